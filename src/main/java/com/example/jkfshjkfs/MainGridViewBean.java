package com.example.jkfshjkfs;

/**
 * One bank project of GetPeojectLeve (CT_ID, CT_Name), shown as a cell of the project grid.
 */
public class MainGridViewBean {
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
