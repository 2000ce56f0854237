/*
 * Holds one note as a flat record of String fields plus an int CheckStatus. Every accessor reads
 * or writes one field directly with no validation, and the Strings stay null until set.
 */
package com.bokecc.sdk.mobile.demo.bean;

public class Note {
	/**
	 * NoteID is a String like the other identifiers, so ids must be compared with equals, not ==.
	 */
	private String NoteID;
	private String NoteAddTime;
	private String UserID;
	private String UserName;
	private String UserImg;
	private String NoteContent;
	private String NoteScreenShots;
	private String NoteScreenTime;
	private String ClassName;
	private String CourseName;
	private String LessionName;
	/**
	 * The praise count stays text, so summing or incrementing it needs parsing, and null or
	 * non-numeric text will not parse.
	 */
	private String NotePraiseCount;
	private String NoteIsPraise;
	/**
	 * CheckStatus is the only int field, so an unset status reads as 0 rather than null and cannot
	 * be told apart from a status explicitly set to 0.
	 */
	private int CheckStatus;
	/**
	 * Nothing here links CheckReason to CheckStatus, so either can be set without the other.
	 */
	private String CheckReason;
	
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
	 * These two fields are declared after the check-status accessors but are ordinary private
	 * fields like the rest, since declaration order has no effect on behaviour.
	 */
	private String NoteIsCollect;
	private String FarCourseName;
	
	public String getFarCourseName() {
		return FarCourseName;
	}

	public void setFarCourseName(String farCourseName) {
		FarCourseName = farCourseName;
	}

	public String getNoteIsCollect() {
		return NoteIsCollect;
	}

	public void setNoteIsCollect(String noteIsCollect) {
		NoteIsCollect = noteIsCollect;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNoteScreenShots() {
		return NoteScreenShots;
	}

	public void setNoteScreenShots(String noteScreenShots) {
		NoteScreenShots = noteScreenShots;
	}

	public String getNoteScreenTime() {
		return NoteScreenTime;
	}

	public void setNoteScreenTime(String noteScreenTime) {
		NoteScreenTime = noteScreenTime;
	}

	public String getNoteID() {
		return NoteID;
	}

	public void setNoteID(String noteID) {
		NoteID = noteID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
	}

	public String getNoteContent() {
		return NoteContent;
	}

	public void setNoteContent(String noteContent) {
		NoteContent = noteContent;
	}

	public String getNoteAddTime() {
		return NoteAddTime;
	}

	public void setNoteAddTime(String noteAddTime) {
		NoteAddTime = noteAddTime;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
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

	public String getNotePraiseCount() {
		return NotePraiseCount;
	}

	public void setNotePraiseCount(String notePraiseCount) {
		NotePraiseCount = notePraiseCount;
	}

	public String getNoteIsPraise() {
		return NoteIsPraise;
	}

	public void setNoteIsPraise(String noteIsPraise) {
		NoteIsPraise = noteIsPraise;
	}
	
}
