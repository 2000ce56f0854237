/*
 * Gson builds one of these from each wayBills entry, matching by field name; being Serializable, a
 * list of steps can go into a Bundle or Intent.
 */
package jun.jc.myorder;

import java.io.Serializable;

/**
 * One step of a parcel's way (processInfo at time) in the waybill trace reply (Company.wayBills).
 */
public class WayBill implements Serializable {
	private String processInfo;
	private String time;

	public String getProcessInfo() {
		return processInfo;
	}
	public void setProcessInfo(String processInfo) {
		this.processInfo = processInfo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
