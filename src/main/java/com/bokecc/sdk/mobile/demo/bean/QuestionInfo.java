/*
 * Wraps a question search result, with ResultState and ResultStr beside a QuestionResult holding
 * KeyName, a list of QuesCourse and ListMaxPage. QuestionResult is a non-static inner class, so it
 * is created through an enclosing QuestionInfo instance.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

public class QuestionInfo {
	
	private String ResultState;
	private String ResultStr;
	private QuestionResult ResultData;
	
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
	public QuestionResult getResultData() {
		return ResultData;
	}
	public void setResultData(QuestionResult resultData) {
		ResultData = resultData;
	}


	public class QuestionResult {
		private String KeyName;
		private ArrayList<QuesCourse> QuesCourseList;
		/**
		 * ListMaxPage is an int and reads 0 when never set, while the course list is returned by
		 * reference and stays null until set.
		 */
		private int ListMaxPage;

		public int getListMaxPage() {
			return ListMaxPage;
		}
		public void setListMaxPage(int listMaxPage) {
			ListMaxPage = listMaxPage;
		}
		public String getKeyName() {
			return KeyName;
		}
		public void setKeyName(String keyName) {
			KeyName = keyName;
		}
		public ArrayList<QuesCourse> getQuesCourseList() {
			return QuesCourseList;
		}
		public void setQuesCourseList(ArrayList<QuesCourse> quesCourseList) {
			QuesCourseList = quesCourseList;
		}
		
	}
	
}
