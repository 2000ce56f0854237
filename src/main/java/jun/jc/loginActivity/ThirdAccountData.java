/*
 * Plain holder that Gson fills by field name from the reply JSON, so renaming a field breaks
 * parsing; ResultData is public and has no getter.
 */
package jun.jc.loginActivity;

/**
 * Reply of CheckThirdAccountLogin: ResultState "1" = the QQ/Weibo id belongs to the account in ResultData
 * (DeviceId: the device it is bound to, empty if none), "0" = the id is bound to no account.
 */
public class ThirdAccountData {
	private String ResultState;
	private String ResultStr;
	private String DeviceId;
	public LoginBean ResultData;

	public String getResultState() {
		return ResultState;
	}

	public String getResultStr() {
		return ResultStr;
	}

	public String getDeviceId() {
		return DeviceId;
	}
}
