/*
 * Wraps the result for one answer in an envelope, with ResultState and ResultStr beside a Result
 * that holds the answer's fields, its reply list, DetailLink and IsAssistant. Result is a
 * non-static inner class, so it must be created through an enclosing ReplyAnswer. Accessors read
 * and write fields directly with no checks.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

import jun.jc.bean.CommentReplay;

public class ReplyAnswer {
	private String ResultState;
	private String ResultStr;
	private Result ResultData;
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
	public Result getResultData() {
		return ResultData;
	}
	public void setResultData(Result resultData) {
		ResultData = resultData;
	}

	/**
	 * Result has the same answer fields as Comment except AnswerZhuiList, CanZhuiWen, CanZhuiDa
	 * and QuesImgs, and adds DetailLink; the shared fields keep the same names and types.
	 */
	public class Result {

		private String DetailLink ;//详情链接
		/**
		 * IsAssistant is an int and reads 0 until set, unlike the String fields, which read null.
		 */
		private int IsAssistant ;
		
		public int getIsAssistant() {
			return IsAssistant;
		}
		public void setIsAssistant(int isAssistant) {
			IsAssistant = isAssistant;
		}
		public String getDetailLink() {
			return DetailLink;
		}
		public void setDetailLink(String detailLink) {
			DetailLink = detailLink;
		}
		/**
		 * These fields are declared below the DetailLink and IsAssistant accessors, but their
		 * placement inside the class does not change their behaviour.
		 */
		private String AnswerStatus;
		private String AnswerID;
		private String AnswerUserName;
		private String AnswerUserImg;
		private String AnswerReplyName;
		private String AnswerContent;
		private String AnswerAddTime;
		private String AnswerPraiseCount;
		private String AnswerIsPraise;
		/**
		 * The reply list is stored and returned by reference, so edits made through the getter
		 * change this Result.
		 */
		private ArrayList<CommentReplay> AnswerReplyList;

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

		public String getAnswerStatus() {
			return AnswerStatus;
		}

		public void setAnswerStatus(String answerStatus) {
			AnswerStatus = answerStatus;
		}

		public ArrayList<CommentReplay> getAnswerReplyList() {
			return AnswerReplyList;
		}
		public void setAnswerReplyList(ArrayList<CommentReplay> answerReplyList) {
			AnswerReplyList = answerReplyList;
		}

	}
}
