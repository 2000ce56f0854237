/*
 * Immutable value holding a course's class id, name and id. The fields start as empty strings, but
 * the constructor overwrites all three, so null arguments are stored as given.
 */
package update.jun.downloader;

/**
 * Holds one course row for jc_course. classID is the parent class that selectFromCourseT
 * filters on.
 */
public class DBCacheCourse {

	private String classID = "";
	private String courseN = "";
	private String courseID = "";

	public DBCacheCourse(String classID, String courseN, String courseID){
		this.classID = classID;
		this.courseN = courseN;
		this.courseID = courseID;
	}

	public String getClassID() {
		return classID;
	}

	public String getCourseN() {
		return courseN;
	}

	public String getCourseID() {
		return courseID;
	}

}
