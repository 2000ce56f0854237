/*
 * A read-only reply holder that Gson fills by field name. ResultData is null when the reply
 * carries no account.
 */
package jun.jc.loginActivity;

/**
 * Reply of BindNewUserThirdAccount: ResultState "1" = a new account (ResultData) was made and bound to the
 * QQ/Weibo id.
 */
public class BindNewUser {
	private String ResultState;
	private LoginBean ResultData;

	public String getResultState() {
		return ResultState;
	}

	public LoginBean getResultData() {
		return ResultData;
	}
}
