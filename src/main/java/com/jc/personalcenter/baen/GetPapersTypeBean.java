/*
 * Holds one papers-type record (an ID, a display name and an integer status) through plain getters
 * and setters that do no validation.
 */
package com.jc.personalcenter.baen;

public class GetPapersTypeBean {
	private String PapersTypeID;
	private String PapersTypeName;
	private int Status;
	public String getPapersTypeID() {
		return PapersTypeID;
	}
	public void setPapersTypeID(String papersTypeID) {
		PapersTypeID = papersTypeID;
	}
	public String getPapersTypeName() {
		return PapersTypeName;
	}
	public void setPapersTypeName(String papersTypeName) {
		PapersTypeName = papersTypeName;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	
}
