/*
 * Mirrors the nested response: ResultState beside ResultData, whose NoteCourseList holds id and
 * name pairs. Each getter returns the stored object itself, and any member never set stays null.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

/**
 * GetMyNoteClassCourseList response: the courses of a class that the user can take notes on.
 */
public class ClassCouse {
	private String ResultState;
	private ResultCourse ResultData;

	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
	public ResultCourse getResultData() {
		return ResultData;
	}
	public void setResultData(ResultCourse resultData) {
		ResultData = resultData;
	}
	public static class ResultCourse {
		/**
		 * Null until set, so callers check it before iterating.
		 */
		private ArrayList<NoteCourse> NoteCourseList;

		public ArrayList<NoteCourse> getNoteCourseList() {
			return NoteCourseList;
		}
		public void setNoteCourseList(ArrayList<NoteCourse> noteCourseList) {
			NoteCourseList = noteCourseList;
		}
		public static class NoteCourse {
			private String CourseID;
			private String CourseName;

			public String getCourseID() {
				return CourseID;
			}
			public void setCourseID(String courseID) {
				CourseID = courseID;
			}
			public String getCourseName() {
				return CourseName;
			}
			public void setCourseName(String courseName) {
				CourseName = courseName;
			}
		}
	}
}
