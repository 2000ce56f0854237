/*
 * Holds endpoint prefixes for class lookups. GetMyClass and GetMyCourse end at a query parameter
 * name, so callers append the parameter value.
 */
package jun.jc.data;

public class ClassConst {

	public static final String GetMyClass = "http://m.school.example/ClassService.asmx/GetMyClass?Student=";
	public static final String GetMyCourse = "http://m.school.example/ClassService.asmx/GetMyClassCourse?ClassId=";

	public static final int UserInfo = 10;

	public static final String GetLessonUrl = "";

	public static final String LessonClass_ID = "";

	public static final String LessonCourse_ID = "";

	public static final String LessonUser_ID = "";

}
