/*
 * Holds the question detail response: ResultState next to ResultData, a Question with author,
 * time, class path, lesson id and link, content, praise count and collect flag. Everything is a
 * String with a plain getter and setter, so numbers and flags arrive as text and null means never
 * set.
 */
package com.bokecc.sdk.mobile.demo.bean;

/**
 * GetClassQuesDetail response: ResultState and the question in ResultData.
 */
public class QuestionBean {
	private String ResultState;
	private Question ResultData;

	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
	public Question getResultData() {
		return ResultData;
	}
	public void setResultData(Question resultData) {
		ResultData = resultData;
	}
	/**
	 * Static, so it can be created without an enclosing QuestionBean instance.
	 */
	public static class Question {
		private String QuesID;
		private String UserName;
		private String UserImg;
		private String QuesAddTime;
		private String ClassName;
		private String FarCourseName;
		private String LessionName;
		private String QTBLessionID;
		/**
		 * Stored as received; nothing here checks that it is a well-formed link.
		 */
		private String DetailLink;
		private String QuesContent;
		/**
		 * The praise count is text; to show an increment, parse, add and format back, e.g. "7"
		 * becomes "8".
		 */
		private String QuesPraiseCount;
		/**
		 * No values are checked here, so any text is accepted as the collect flag.
		 */
		private String QuesIsCollect;

		public String getQuesID() {
			return QuesID;
		}
		public void setQuesID(String quesID) {
			QuesID = quesID;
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
		public String getLessionName() {
			return LessionName;
		}
		public void setLessionName(String lessionName) {
			LessionName = lessionName;
		}
		public String getQTBLessionID() {
			return QTBLessionID;
		}
		public void setQTBLessionID(String qTBLessionID) {
			QTBLessionID = qTBLessionID;
		}
		public String getDetailLink() {
			return DetailLink;
		}
		public void setDetailLink(String detailLink) {
			DetailLink = detailLink;
		}
		public String getQuesContent() {
			return QuesContent;
		}
		public void setQuesContent(String quesContent) {
			QuesContent = quesContent;
		}
		public String getQuesPraiseCount() {
			return QuesPraiseCount;
		}
		public void setQuesPraiseCount(String quesPraiseCount) {
			QuesPraiseCount = quesPraiseCount;
		}
		public String getQuesIsCollect() {
			return QuesIsCollect;
		}
		public void setQuesIsCollect(String quesIsCollect) {
			QuesIsCollect = quesIsCollect;
		}
	}
}
