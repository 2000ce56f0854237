/*
 * Holds one saved address record as seven strings with plain accessors. Nothing here validates the
 * phone, mail or address text.
 */
package atom.jc.cart.bean;

public class ProAddress {
	
	private String AddressID;
	private String StudentID;
	private String SetName;
	private String SetTel;
	private String SetMail;
	private String SetAddress;
	/**
	 * The default marker is a string, not a boolean, so callers must agree on which text means
	 * default. It is null until set.
	 */
	private String SetDefault;

	public String getAddressID() {
		return AddressID;
	}

	public void setAddressID(String addressID) {
		AddressID = addressID;
	}

	public String getStudentID() {
		return StudentID;
	}

	public void setStudentID(String studentID) {
		StudentID = studentID;
	}

	public String getSetName() {
		return SetName;
	}

	public void setSetName(String setName) {
		SetName = setName;
	}

	public String getSetTel() {
		return SetTel;
	}

	public void setSetTel(String setTel) {
		SetTel = setTel;
	}

	public String getSetMail() {
		return SetMail;
	}

	public void setSetMail(String setMail) {
		SetMail = setMail;
	}

	public String getSetAddress() {
		return SetAddress;
	}

	public void setSetAddress(String setAddres) {
		SetAddress = setAddres;
	}

	public String getSetDefault() {
		return SetDefault;
	}

	public void setSetDefault(String setDefault) {
		SetDefault = setDefault;
	}

}
