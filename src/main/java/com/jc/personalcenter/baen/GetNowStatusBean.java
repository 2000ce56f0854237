package com.jc.personalcenter.baen;

/**
 * One choice of GetNowStatusList (current status); Status 1 = the user's present choice.
 */
public class GetNowStatusBean {
	private String StatusID;
	private String StatusName;
	private int Status;

	public String getStatusID() {
		return StatusID;
	}

	public String getStatusName() {
		return StatusName;
	}

	public int getStatus() {
		return Status;
	}
}
