/*
 * A read-only reply holder that Gson fills by field name. ResultState is a string, so it must be
 * compared with "1" as text.
 */
package jun.jc.loginActivity;

/**
 * Reply of BindUserThirdAccount: ResultState "1" = the QQ/Weibo id is now bound to the account in ResultData,
 * else ResultStr says why.
 */
public class BindUser {
	private String ResultState;
	private String ResultStr;
	private LoginBean ResultData;

	public String getResultState() {
		return ResultState;
	}

	public String getResultStr() {
		return ResultStr;
	}

	public LoginBean getResultData() {
		return ResultData;
	}
}
