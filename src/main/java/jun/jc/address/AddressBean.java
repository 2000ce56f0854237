/*
 * Holds one delivery address: recipient name, phone, address text, postal code, email and a
 * default-address marker. Each field has a plain getter and setter that store values as given,
 * with no checks.
 */
package jun.jc.address;

public class AddressBean {

	/**
	 * 收货人名称.
	 */
	private String address_name;
	/**
	 * 收货人联系方式.
	 */
	private String address_tel;
	/**
	 * 地址.
	 */
	private String address_address;
	/**
	 * 邮政编码.
	 */
	private int address_code;
	/**
	 * 邮箱.
	 */
	private String address_mail;
	/**
	 * 默认地址.
	 */
	private String address_default;

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public String getAddress_tel() {
		return address_tel;
	}

	public void setAddress_tel(String address_tel) {
		this.address_tel = address_tel;
	}

	public String getAddress_address() {
		return address_address;
	}

	public void setAddress_address(String address_address) {
		this.address_address = address_address;
	}

	/**
	 * The postal code is an int, so any leading zeros are lost, and it reads 0 until set.
	 */
	public int getAddress_code() {
		return address_code;
	}

	public void setAddress_code(int address_code) {
		this.address_code = address_code;
	}

	public String getAddress_mail() {
		return address_mail;
	}

	public void setAddress_mail(String address_mail) {
		this.address_mail = address_mail;
	}

	/**
	 * The default marker is a String rather than a boolean, and it stays null until set.
	 */
	public String getAddress_default() {
		return address_default;
	}

	public void setAddress_default(String address_default) {
		this.address_default = address_default;
	}

}
