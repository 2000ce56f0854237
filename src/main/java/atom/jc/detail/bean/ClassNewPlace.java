/*
 * Top-level record with the same three string fields as ClassDetail.ClassPlace, so it can be
 * created without an enclosing ClassDetail. Each field is null until its setter runs.
 */
package atom.jc.detail.bean;

public class ClassNewPlace {
	private String ClassTypeAreaChildName;
	private String ClassTypeAreaChildNow;
	private String ClassTypeNewID;
	public String getClassTypeAreaChildName() {
		return ClassTypeAreaChildName;
	}
	public void setClassTypeAreaChildName(String classTypeAreaChildName) {
		ClassTypeAreaChildName = classTypeAreaChildName;
	}
	public String getClassTypeAreaChildNow() {
		return ClassTypeAreaChildNow;
	}
	public void setClassTypeAreaChildNow(String classTypeAreaChildNow) {
		ClassTypeAreaChildNow = classTypeAreaChildNow;
	}
	public String getClassTypeNewID() {
		return ClassTypeNewID;
	}
	public void setClassTypeNewID(String classTypeNewID) {
		ClassTypeNewID = classTypeNewID;
	}


}
