/*
 * A read-only reply holder, in which Code is 0 and Message is null when the JSON lacks those
 * fields.
 */
package jun.jc.loginActivity;

/**
 * Reply of api/user/binddevice/v500: Code 100 = the account is now bound to this device, else Message says why.
 */
public class BindPhone {
	private int Code;
	private String Message;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}
}
