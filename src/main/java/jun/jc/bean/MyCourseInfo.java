/*
 * Holds one course entry: three string fields plus Course_ImageView, the only int, which reads 0
 * rather than null until set. Accessors only copy values in and out, with no checks.
 */
package jun.jc.bean;

public class MyCourseInfo {

	private String Course_C_ID;
	private String Course_C_Name;
	private String Course_C_FullName;
	
	private int Course_ImageView;

	public int getCourse_ImageView() {
		return Course_ImageView;
	}

	public void setCourse_ImageView(int course_ImageView) {
		Course_ImageView = course_ImageView;
	}

	public String getCourse_C_ID() {
		return Course_C_ID;
	}

	public void setCourse_C_ID(String course_C_ID) {
		Course_C_ID = course_C_ID;
	}

	public String getCourse_C_Name() {
		return Course_C_Name;
	}

	public void setCourse_C_Name(String course_C_Name) {
		Course_C_Name = course_C_Name;
	}

	public String getCourse_C_FullName() {
		return Course_C_FullName;
	}

	public void setCourse_C_FullName(String course_C_FullName) {
		Course_C_FullName = course_C_FullName;
	}

	
	
}
