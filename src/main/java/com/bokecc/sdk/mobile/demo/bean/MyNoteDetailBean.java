/*
 * Wraps one note's details in a result envelope, with ResultState and ResultStr beside a single
 * NoteDetail in ResultData. NoteDetail is a non-static inner class, so each instance is bound to
 * an enclosing MyNoteDetailBean and must be created through one, for example outer.new
 * NoteDetail(). All fields are Strings that stay null until set, and every accessor reads or
 * writes its field directly with no checks.
 */
package com.bokecc.sdk.mobile.demo.bean;

public class MyNoteDetailBean {
	
	/**
	 * The state is plain text, and this class neither checks it nor ties it to whether ResultData
	 * is set, so callers must null-check ResultData themselves.
	 */
	private String ResultState;
	private String ResultStr;
	private NoteDetail ResultData;
	
	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
	public String getResultStr() {
		return ResultStr;
	}
	public void setResultStr(String resultStr) {
		ResultStr = resultStr;
	}
	public NoteDetail getResultData() {
		return ResultData;
	}
	public void setResultData(NoteDetail resultData) {
		ResultData = resultData;
	}


	/**
	 * Holds eighteen String fields, repeating every field of Note except CheckStatus and
	 * CheckReason and adding ReprintMyID, NTBLessionID and NTBClassID, so values copied between
	 * the two types line up name for name.
	 */
	public class NoteDetail {
		private String NoteID;
		private String NoteAddTime;
		private String UserID;
		private String UserName;
		private String UserImg;
		private String NoteContent;
		/**
		 * The screenshots are held as one String rather than a list, and this class does not split
		 * it.
		 */
		private String NoteScreenShots;
		private String NoteScreenTime;
		private String ClassName;
		private String CourseName;
		private String LessionName;
		/**
		 * The praise count, praise flag and collect flag are all text, so a caller that counts or
		 * toggles them must parse and format the values itself.
		 */
		private String NotePraiseCount;
		private String NoteIsPraise;
		private String NoteIsCollect;
		private String ReprintMyID;
		private String NTBLessionID;
		private String NTBClassID;
		private String FarCourseName;
		
		public String getFarCourseName() {
			return FarCourseName;
		}

		public void setFarCourseName(String farCourseName) {
			FarCourseName = farCourseName;
		}

		public String getNTBClassID() {
			return NTBClassID;
		}

		public void setNTBClassID(String nTBClassID) {
			NTBClassID = nTBClassID;
		}

		public String getNTBLessionID() {
			return NTBLessionID;
		}

		public void setNTBLessionID(String nTBLessionID) {
			NTBLessionID = nTBLessionID;
		}

		public String getReprintMyID() {
			return ReprintMyID;
		}

		public void setReprintMyID(String reprintMyID) {
			ReprintMyID = reprintMyID;
		}

		public String getNoteIsCollect() {
			return NoteIsCollect;
		}

		public void setNoteIsCollect(String noteIsCollect) {
			NoteIsCollect = noteIsCollect;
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

		public String getNoteContent() {
			return NoteContent;
		}

		public void setNoteContent(String noteContent) {
			NoteContent = noteContent;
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
	
}
