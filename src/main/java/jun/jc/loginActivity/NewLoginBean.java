/*
 * A read-only reply holder for the newer login call. It has a numeric Code and a Message at the
 * top and a nested Body with the account, all reached through getters only.
 */
package jun.jc.loginActivity;

/**
 * Reply of api/user/login/v500: Code 100 = signed in, else Message says why; Body is the account, with
 * BindStatus 0 = bound to no device, 1 = bound to this device, 2 = bound to another device.
 */
public class NewLoginBean {
	private int Code;
	private String Message;
	/**
	 * The field has the same name as its type, and here the type Body still means the nested
	 * NewLoginBean.Body.
	 */
	private Body Body;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public Body getBody() {
		return Body;
	}

	public static class Body {
		/**
		 * S_ID and BindStatus are ints here, unlike the string fields of LoginBean, so a missing
		 * field reads as 0 and not as null.
		 */
		private int S_ID;
		private int BindStatus;
		private String S_Name;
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

		public int getS_ID() {
			return S_ID;
		}

		public int getBindStatus() {
			return BindStatus;
		}

		public String getS_Name() {
			return S_Name;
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
