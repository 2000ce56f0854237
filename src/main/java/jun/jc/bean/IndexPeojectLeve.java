/*
 * Describes one class listing: its ID, name, a rating value, learner count, start and end times,
 * teachers, class type fields, prices, a picture and a page count. It implements Serializable with
 * a fixed version, so Java serialization can write it. Every field is a String except
 * ClassMaxPage.
 */
package jun.jc.bean;

import java.io.Serializable;

public class IndexPeojectLeve implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String C_ID;
	private String C_Name;
	
	private String NClass_PingjiaVal;
	private String NClass_StudyPeople;
	private String C_StartTime;
	private String C_EndTime;
	private String Teachers;
	private String ClassTypeIDVal;
	private String ClassTypeStudyTime;
	/**
	 * Prices are strings, so their text is kept as given. Comparing ClassTypePrice with
	 * ClassTypeSalePrice numerically needs parsing, since as text "90" sorts after "100".
	 */
	private String ClassTypePrice;
	private String ClassTypeSalePrice;
	private String ClassPic;

	/**
	 * The only int field, it reads 0 rather than null when never set, so a check for a missing
	 * page count must test for 0.
	 */
	private int ClassMaxPage;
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

	public String getNClass_PingjiaVal() {
		return NClass_PingjiaVal;
	}
	public void setNClass_PingjiaVal(String nClass_PingjiaVal) {
		NClass_PingjiaVal = nClass_PingjiaVal;
	}
	public String getNClass_StudyPeople() {
		return NClass_StudyPeople;
	}
	public void setNClass_StudyPeople(String nClass_StudyPeople) {
		NClass_StudyPeople = nClass_StudyPeople;
	}
	public String getC_StartTime() {
		return C_StartTime;
	}
	public void setC_StartTime(String c_StartTime) {
		C_StartTime = c_StartTime;
	}
	public String getC_EndTime() {
		return C_EndTime;
	}
	public void setC_EndTime(String c_EndTime) {
		C_EndTime = c_EndTime;
	}
	public String getTeachers() {
		return Teachers;
	}
	public void setTeachers(String teachers) {
		Teachers = teachers;
	}
	public String getClassTypeIDVal() {
		return ClassTypeIDVal;
	}
	public void setClassTypeIDVal(String classTypeIDVal) {
		ClassTypeIDVal = classTypeIDVal;
	}
	public String getClassTypeStudyTime() {
		return ClassTypeStudyTime;
	}
	public void setClassTypeStudyTime(String classTypeStudyTime) {
		ClassTypeStudyTime = classTypeStudyTime;
	}
	public String getClassTypePrice() {
		return ClassTypePrice;
	}
	public void setClassTypePrice(String classTypePrice) {
		ClassTypePrice = classTypePrice;
	}
	public String getClassTypeSalePrice() {
		return ClassTypeSalePrice;
	}
	public void setClassTypeSalePrice(String classTypeSalePrice) {
		ClassTypeSalePrice = classTypeSalePrice;
	}
	public String getClassPic() {
		return ClassPic;
	}
	public void setClassPic(String classPic) {
		ClassPic = classPic;
	}
	public int getClassMaxPage() {
		return ClassMaxPage;
	}
	public void setClassMaxPage(int classMaxPage) {
		ClassMaxPage = classMaxPage;
	}
	
}
