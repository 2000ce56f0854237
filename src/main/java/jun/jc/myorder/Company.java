/*
 * Serializable holder for one courier tracking query result: the courier's name and code, the bill
 * number, the query and status times, and the status, success and error text, all kept as strings,
 * plus the list of WayBill entries. It has no logic of its own; callers fill it through the
 * setters and read it back through the getters.
 */
package jun.jc.myorder;

import java.io.Serializable;
import java.util.ArrayList;

public class Company implements Serializable{
	
	/**
	 * Fixed serialization version; if the fields change while this stays the same, older
	 * serialized copies can fail to load or come back with missing values.
	 */
	private static final long serialVersionUID = 1L;
	private String expressName;
	private String billcode;
	private String errMsg;
	private String expressCode;
	private String lastQueryTime;
	private String lastStatusTime;
	private String queryFrom;
	private String resultString;
	private String status;
	private String success;
	/**
	 * The setter stores the list and the getter returns the same reference, so changes a caller
	 * makes to it show up in this object.
	 */
	private ArrayList<WayBill> wayBills;
	
	public String getExpressName() {
		return expressName;
	}
	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
	public String getBillcode() {
		return billcode;
	}
	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public String getExpressCode() {
		return expressCode;
	}
	public void setExpressCode(String expressCode) {
		this.expressCode = expressCode;
	}
	public String getLastQueryTime() {
		return lastQueryTime;
	}
	public void setLastQueryTime(String lastQueryTime) {
		this.lastQueryTime = lastQueryTime;
	}
	public String getLastStatusTime() {
		return lastStatusTime;
	}
	public void setLastStatusTime(String lastStatusTime) {
		this.lastStatusTime = lastStatusTime;
	}
	public String getQueryFrom() {
		return queryFrom;
	}
	public void setQueryFrom(String queryFrom) {
		this.queryFrom = queryFrom;
	}
	public String getResultString() {
		return resultString;
	}
	public void setResultString(String resultString) {
		this.resultString = resultString;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public ArrayList<WayBill> getWayBills() {
		return wayBills;
	}
	public void setWayBills(ArrayList<WayBill> wayBills) {
		this.wayBills = wayBills;
	}
	
	

}
