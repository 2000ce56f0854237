/*
 * Plain holder for one saved shipping address of a student: every getter and setter reads or
 * writes its field directly with no checks, and all values are kept as strings.
 */
package jun.jc.address;

/** 获取会员的收货地址 */
public class GetShoppingAddress {
	private String AddressID;
	private String StudentID;
	private String SetName;
	private String SetTel;
	private String SetMail;
	private String SetAddress;
	private String SetDefault;
	/**
	 * Starts as "1" on every new instance until setSetShow replaces it; no logic in this class
	 * depends on its value.
	 */
	private String SetShow = "1";// 默认要1
	
	
	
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
	public void setSetAddress(String setAddress) {
		SetAddress = setAddress;
	}
	public String getSetDefault() {
		return SetDefault;
	}
	public void setSetDefault(String setDefault) {
		SetDefault = setDefault;
	}
	public String getSetShow() {
		return SetShow;
		
	}
	public void setSetShow(String setShow) {
		SetShow = setShow;
	}
	
	
	
}
