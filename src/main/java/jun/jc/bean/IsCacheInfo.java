/*
 * Maps one cached lesson record to the SQLite table named cacheinfo through the afinal table
 * annotation. The record holds a user name, class, course and lesson IDs and titles, a selection
 * flag, a status and a total title. One constructor takes no arguments and leaves every field at
 * null or 0. The other fills the user, class, course, lesson and status fields.
 */
package jun.jc.bean;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "cacheinfo")
public class IsCacheInfo{
	
	private int id;
	private String User_Name;
	private String Class_id;
	private String Class_title;
	private String Course_id;
	private String Course_title;
	private String Lesson_id;
	private String Lesson_title;
	private int	 IsSelected;
	private String TotalTitle;
	private int status;

	/**
	 * Declaring the second constructor removes Java's default one, so this explicit no-argument
	 * form keeps new IsCacheInfo() available.
	 */
	public IsCacheInfo() {
		
	}
	
	/**
	 * Leaves id and TotalTitle unset, so they stay 0 and null until setId and setTotalTitle run.
	 */
	public  IsCacheInfo(String User_Name, String Class_id,String Class_title,String Course_id,String Course_title,String Lesson_id,
			String Lesson_title,int IsSelected,int status){
		super();
		this.User_Name=User_Name;
		this.Class_id=Class_id;
		this.Class_title=Class_title;
		this.Course_id=Course_id;
		this.Course_title=Course_title;
		this.Lesson_id=Lesson_id;
		this.Lesson_title=Lesson_title;
		this.IsSelected=0;
		this.status=status;
	}

	public String getTotalTitle() {
		return TotalTitle;
	}

	public void setTotalTitle(String TotalTitle) {
		this.TotalTitle=TotalTitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser_Name() {
		return User_Name;
	}

	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}

	public int  getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(int isSelected) {
		IsSelected = isSelected;
	}
	
	public String getClass_id() {
		return Class_id;
	}

	public void setClass_id(String class_id) {
		Class_id = class_id;
	}
	
	public String getCourse_id() {
		return Course_id;
	}

	public void setCourse_id(String course_id) {
		Course_id = course_id;
	}
	
	public String getLesson_id() {
		return Lesson_id;
	}
	
	public void setLesson_id(String lesson_id) {
		Lesson_id = lesson_id;
	}
	
	public String getClass_title() {
		return Class_title;
	}

	public void setClass_title(String class_title) {
		Class_title = class_title;
	}
	
	public String getCourse_title() {
		return Course_title;
	}

	public void setCourse_title(String course_title) {
		Course_title = course_title;
	}
	
	public String getLesson_title() {
		return Lesson_title;
	}

	public void setLesson_title(String lesson_title) {
		Lesson_title = lesson_title;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	
	
}
