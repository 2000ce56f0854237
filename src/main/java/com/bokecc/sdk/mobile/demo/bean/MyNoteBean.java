/*
 * Holds one page of notes: ResultState plus MyNote, which carries the page count ListMaxPage and
 * that page's Note entries. Despite its name, NoteCourseList here holds Note elements.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

/**
 * GetClassNoteListByPage response: ResultState and a page of notes in ResultData.
 */
public class MyNoteBean {
	private String ResultState;
	private MyNote ResultData;

	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
	public MyNote getResultData() {
		return ResultData;
	}
	public void setResultData(MyNote resultData) {
		ResultData = resultData;
	}
	public static class MyNote {
		/**
		 * A primitive int, so it is 0 until set, while the object fields start as null.
		 */
		private int ListMaxPage;
		private ArrayList<Note> NoteCourseList;

		public int getListMaxPage() {
			return ListMaxPage;
		}
		public void setListMaxPage(int listMaxPage) {
			ListMaxPage = listMaxPage;
		}
		public ArrayList<Note> getNoteCourseList() {
			return NoteCourseList;
		}
		public void setNoteCourseList(ArrayList<Note> noteCourseList) {
			NoteCourseList = noteCourseList;
		}
	}
}
