package jun.jc.loginActivity;

/**
 * Reply of BindUserThirdAccount: ResultState "1" = the QQ/Weibo id is now bound to the account in ResultData,
 * else ResultStr says why.
 */
public class BindUser {
	private String ResultState;
	private String ResultStr;
	private ResultData ResultData;

	public String getResultState() {
		return ResultState;
	}

	public String getResultStr() {
		return ResultStr;
	}

	public ResultData getResultData() {
		return ResultData;
	}

	public static class ResultData {
		private String S_ID;
		private String S_Name;
		private String S_PassWord;
		private String S_NickName;
		private String S_RealName;
		private String S_Sex;
		private String S_Email;
		private String S_Telephone;
		private String S_Address;
		private String S_MailCode;
		private String S_RegDate;
		private String S_LastLogin;
		private String S_Type;
		private String S_State;
		private String S_Money;
		private String S_Head;

		public String getS_ID() {
			return S_ID;
		}

		public String getS_Name() {
			return S_Name;
		}

		public String getS_PassWord() {
			return S_PassWord;
		}

		public String getS_NickName() {
			return S_NickName;
		}

		public String getS_RealName() {
			return S_RealName;
		}

		public String getS_Sex() {
			return S_Sex;
		}

		public String getS_Email() {
			return S_Email;
		}

		public String getS_Telephone() {
			return S_Telephone;
		}

		public String getS_Address() {
			return S_Address;
		}

		public String getS_MailCode() {
			return S_MailCode;
		}

		public String getS_RegDate() {
			return S_RegDate;
		}

		public String getS_LastLogin() {
			return S_LastLogin;
		}

		public String getS_Type() {
			return S_Type;
		}

		public String getS_State() {
			return S_State;
		}

		public String getS_Money() {
			return S_Money;
		}

		public String getS_Head() {
			return S_Head;
		}
	}
}
