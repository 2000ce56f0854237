package jun.jc.loginActivity;

/**
 * Reply of BindNewUserThirdAccount: ResultState "1" = a new account (ResultData) was made and bound to the
 * QQ/Weibo id.
 */
public class BindNewUser {
	private String ResultState;
	private ResultData ResultData;

	public String getResultState() {
		return ResultState;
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

		public String getS_Head() {
			return S_Head;
		}
	}
}
