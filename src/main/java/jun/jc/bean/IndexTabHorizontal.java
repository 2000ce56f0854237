/*
 * A plain bean of an id and a display name for one tab, both strings that stay null until set.
 */
package jun.jc.bean;

/**
 * One tab of the course catalogue's navigation bar: a project or one of its levels.
 */
public class IndexTabHorizontal {
	private String CT_ID;
	private String CT_Name;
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
}
