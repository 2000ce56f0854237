/*
 * Carries one answer entry as strings, flags and lists, and every accessor reads or writes one
 * field directly with no validation, conversion or copying. String and list fields stay null until
 * set and IsAssistant stays 0, so callers must null-check before use. The two answer lists and the
 * image list are stored and returned by reference, so changes a caller makes through a getter show
 * up in this object.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

import jun.jc.bean.CommentReplay;

public class Comment {

	private String AnswerStatus;
	private String AnswerID;
	private String AnswerUserName;
	private String AnswerUserImg;
	private String AnswerReplyName;
	private String AnswerContent;
	private String AnswerAddTime;
	/**
	 * The praise count is kept as text, so any arithmetic on it needs parsing first, and a null or
	 * non-numeric value will not parse.
	 */
	private String AnswerPraiseCount;
	private String AnswerIsPraise;
	/**
	 * This list is kept apart from AnswerZhuiList, and the two use different element types,
	 * CommentReplay and ZhuiPing.
	 */
	private ArrayList<CommentReplay> AnswerReplyList;
	private ArrayList<ZhuiPing> AnswerZhuiList;

	/**
	 * CanZhuiWen and CanZhuiDa are Strings here, while ZhuiPingContent.ZPContent declares fields
	 * of the same names as int, so moving values between the two types needs a conversion.
	 */
	private String  CanZhuiWen;
	private String  CanZhuiDa;
	private int  IsAssistant;
	private ArrayList<String> QuesImgs;

	public String getCanZhuiWen() {
		return CanZhuiWen;
	}

	public void setCanZhuiWen(String canZhuiWen) {
		CanZhuiWen = canZhuiWen;
	}

	public String getCanZhuiDa() {
		return CanZhuiDa;
	}

	public void setCanZhuiDa(String canZhuiDa) {
		CanZhuiDa = canZhuiDa;
	}

	public int getIsAssistant() {
		return IsAssistant;
	}

	public void setIsAssistant(int isAssistant) {
		IsAssistant = isAssistant;
	}



	public ArrayList<String> getQuesImgs() {
		return QuesImgs;
	}

	public void setQuesImgs(ArrayList<String> quesImgs) {
		QuesImgs = quesImgs;
	}

	public String getAnswerStatus() {
		return AnswerStatus;
	}

	public void setAnswerStatus(String answerStatus) {
		AnswerStatus = answerStatus;
	}

	public String getAnswerID() {
		return AnswerID;
	}
	public void setAnswerID(String answerID) {
		AnswerID = answerID;
	}
	public String getAnswerUserName() {
		return AnswerUserName;
	}
	public void setAnswerUserName(String answerUserName) {
		AnswerUserName = answerUserName;
	}
	public String getAnswerUserImg() {
		return AnswerUserImg;
	}
	public void setAnswerUserImg(String answerUserImg) {
		AnswerUserImg = answerUserImg;
	}
	public String getAnswerReplyName() {
		return AnswerReplyName;
	}
	public void setAnswerReplyName(String answerReplyName) {
		AnswerReplyName = answerReplyName;
	}
	public String getAnswerContent() {
		return AnswerContent;
	}
	public void setAnswerContent(String answerContent) {
		AnswerContent = answerContent;
	}
	public String getAnswerAddTime() {
		return AnswerAddTime;
	}
	public void setAnswerAddTime(String answerAddTime) {
		AnswerAddTime = answerAddTime;
	}
	public String getAnswerPraiseCount() {
		return AnswerPraiseCount;
	}
	public void setAnswerPraiseCount(String answerPraiseCount) {
		AnswerPraiseCount = answerPraiseCount;
	}
	public String getAnswerIsPraise() {
		return AnswerIsPraise;
	}
	public void setAnswerIsPraise(String answerIsPraise) {
		AnswerIsPraise = answerIsPraise;
	}
	
	public ArrayList<CommentReplay> getAnswerReplyList() {
		return AnswerReplyList;
	}
	public void setAnswerReplyList(ArrayList<CommentReplay> answerReplyList) {
		AnswerReplyList = answerReplyList;
	}
	public ArrayList<ZhuiPing> getAnswerZhuiList() {
		return AnswerZhuiList;
	}
	public void setAnswerZhuiList(ArrayList<ZhuiPing> answerZhuiList) {
		AnswerZhuiList = answerZhuiList;
	}
}
