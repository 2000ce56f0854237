/*
 * Carries one lesson row, made of the parent course ID, the lesson name and the lesson ID, which
 * DBHelper.insertLesson writes; the course ID is the value selectFromLessonT later filters lessons
 * by.
 */
package update.jun.downloader;

public class DBCacheLesson {
	
	private String courseID = "";
	private String lessonN = "";
	private String lessonID = "";

	
	public DBCacheLesson(String courseID, String lessonN, String lessonID){
		this.courseID = courseID;
		this.lessonN = lessonN;
		this.lessonID = lessonID;
	}
	
	
	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getLessonN() {
		return lessonN;
	}

	public void setLessonN(String lessonN) {
		this.lessonN = lessonN;
	}
	
	public String getLessonID() {
		return lessonID;
	}

	public void setLessonID(String lessonID) {
		this.lessonID = lessonID;
	}

}
