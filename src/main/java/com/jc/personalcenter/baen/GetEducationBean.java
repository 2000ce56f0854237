package com.jc.personalcenter.baen;

/**
 * One choice of GetEducationList (education); Status 1 = the user's present choice.
 */
public class GetEducationBean {
	private String EducationID;
	private String EducationName;
	private int Status;

	public String getEducationID() {
		return EducationID;
	}

	public String getEducationName() {
		return EducationName;
	}

	public int getStatus() {
		return Status;
	}
}
