/*
 * A flat holder of one question row: author, time, class and course path, content, counters, the
 * viewer's praise and collect flags, moderation state and image list. Every field has a plain
 * getter and setter, and nothing is computed or checked. Counts and flags are kept as received
 * strings, so callers parse them before doing arithmetic; CheckStatus is the only int.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

/**
 * One question row of GetClassQuesListByPage (QuesCourseList). QuesStatus: 0 unanswered, 1
 * unresolved, 2 resolved; CheckStatus -1 = deleted by the admin.
 */
public class QuesCourse {
	private String QuesID;
	private String UserID;
	private String UserName;
	private String UserImg;
	private String QuesAddTime;
	private String ClassName;
	private String FarCourseName;
	private String CourseName;
	private String LessionName;
	private String QuesContent;
	/**
	 * Kept as text, so the states listed in the class comment are compared as strings, e.g.
	 * "2".equals(status).
	 */
	private String QuesStatus;
	/**
	 * A reply count stored as text; adding one means parsing "3" to 3 and storing "4" back.
	 */
	private String QuesPeplyCount;
	private String QuesPraiseCount;
	private String QuesIsPraise;
	private String QuesIsCollect;
	/**
	 * An int, so a row whose value was never set reads 0, not -1.
	 */
	private int CheckStatus;
	private String CheckReason;
	/**
	 * Null when unset, so check it before iterating.
	 */
	private ArrayList<String> QuesImgs;

	public String getQuesID() {
		return QuesID;
	}
	public void setQuesID(String quesID) {
		QuesID = quesID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserImg() {
		return UserImg;
	}
	public void setUserImg(String userImg) {
		UserImg = userImg;
	}
	public String getQuesAddTime() {
		return QuesAddTime;
	}
	public void setQuesAddTime(String quesAddTime) {
		QuesAddTime = quesAddTime;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getFarCourseName() {
		return FarCourseName;
	}
	public void setFarCourseName(String farCourseName) {
		FarCourseName = farCourseName;
	}
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getLessionName() {
		return LessionName;
	}
	public void setLessionName(String lessionName) {
		LessionName = lessionName;
	}
	public String getQuesContent() {
		return QuesContent;
	}
	public void setQuesContent(String quesContent) {
		QuesContent = quesContent;
	}
	public String getQuesStatus() {
		return QuesStatus;
	}
	public void setQuesStatus(String quesStatus) {
		QuesStatus = quesStatus;
	}
	public String getQuesPeplyCount() {
		return QuesPeplyCount;
	}
	public void setQuesPeplyCount(String quesPeplyCount) {
		QuesPeplyCount = quesPeplyCount;
	}
	public String getQuesPraiseCount() {
		return QuesPraiseCount;
	}
	public void setQuesPraiseCount(String quesPraiseCount) {
		QuesPraiseCount = quesPraiseCount;
	}
	public String getQuesIsPraise() {
		return QuesIsPraise;
	}
	public void setQuesIsPraise(String quesIsPraise) {
		QuesIsPraise = quesIsPraise;
	}
	public String getQuesIsCollect() {
		return QuesIsCollect;
	}
	public void setQuesIsCollect(String quesIsCollect) {
		QuesIsCollect = quesIsCollect;
	}
	public int getCheckStatus() {
		return CheckStatus;
	}
	public void setCheckStatus(int checkStatus) {
		CheckStatus = checkStatus;
	}
	public String getCheckReason() {
		return CheckReason;
	}
	public void setCheckReason(String checkReason) {
		CheckReason = checkReason;
	}
	/**
	 * Returns the stored list itself, so a caller's changes show up in this row.
	 */
	public ArrayList<String> getQuesImgs() {
		return QuesImgs;
	}
	public void setQuesImgs(ArrayList<String> quesImgs) {
		QuesImgs = quesImgs;
	}
}
