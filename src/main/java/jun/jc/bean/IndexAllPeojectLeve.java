/*
 * A plain bean for one catalogue project, whose id, name and course count are all strings that
 * stay null until set.
 */
package jun.jc.bean;

/**
 * One project of the catalogue with the number of its courses.
 */
public class IndexAllPeojectLeve {
	private String CT_ID;
	private String CT_Name;
	/**
	 * The count is a string, so it must be parsed before any arithmetic.
	 */
	private String ClassCount;
	public String getCT_ID() {
		return CT_ID;
	}
	public void setCT_ID(String cT_ID) {
		CT_ID = cT_ID;
	}
	public String getCT_Name() {
		return CT_Name;
	}
	public void setCT_Name(String cT_Name) {
		CT_Name = cT_Name;
	}
	public String getClassCount() {
		return ClassCount;
	}
	public void setClassCount(String classCount) {
		ClassCount = classCount;
	}
}
