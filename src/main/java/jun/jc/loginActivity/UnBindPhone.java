/*
 * Gson fills Code and Message by field name from the HttpUtils.unbinddevice reply; renaming either
 * field breaks parsing.
 */
package jun.jc.loginActivity;

/**
 * Reply of api/user/unbinddevice/v500: Code 100 = this device is no longer bound to the account, else Message
 * says why.
 */
public class UnBindPhone {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}
}
