/*
 * Holds one class record as plain strings, filled through setters and read back through getters
 * with no validation or conversion. Every field starts null and stays null until its setter runs.
 * Counts and percentages such as ZJSCount, TKCount and RsPercent are stored as text, so any
 * parsing or range check falls on the caller.
 */
package jun.jc.bean;

public class MyClassInfo {
	
	private String C_ID;
	private String C_Name;
	private String C_ImageView;

	private String ZJSCount;

	private String LastLessoin;

	private String TKCount;
	
	/**
	 * RsPercent and the two LastLesson_ fields below are set independently of LastLessoin; nothing
	 * here keeps them consistent.
	 */
	private String RsPercent;
	private String LastLesson_LessonID;
	private String LastLesson_CourseID;
	
	public String getRsPercent() {
		return RsPercent;
	}
	public void setRsPercent(String rsPercent) {
		RsPercent = rsPercent;
	}
	
	
	public String getLastLesson_LessonID() {
		return LastLesson_LessonID;
	}
	public void setLastLesson_LessonID(String lastLesson_LessonID) {
		LastLesson_LessonID = lastLesson_LessonID;
	}
	public String getLastLesson_CourseID() {
		return LastLesson_CourseID;
	}
	public void setLastLesson_CourseID(String lastLesson_CourseID) {
		LastLesson_CourseID = lastLesson_CourseID;
	}
	
	public String getC_ID() {
		return C_ID;
	}
	public void setC_ID(String c_ID) {
		C_ID = c_ID;
	}
	public String getC_Name() {
		return C_Name;
	}
	public void setC_Name(String c_Name) {
		C_Name = c_Name;
	}
	public String getC_ImageView() {
		return C_ImageView;
	}
	public void setC_ImageView(String c_ImageView) {
		C_ImageView = c_ImageView;
	}
	public String getLastLessoin() {
		return LastLessoin;
	}
	public void setLastLessoin(String lastLessoin) {
		LastLessoin = lastLessoin;
	}
	public String getTKCount() {
		return TKCount;
	}
	public void setTKCount(String tKCount) {
		TKCount = tKCount;
	}
	public String getZJSCount() {
		return ZJSCount;
	}
	public void setZJSCount(String zJSCount) {
		ZJSCount = zJSCount;
	}
	
}
