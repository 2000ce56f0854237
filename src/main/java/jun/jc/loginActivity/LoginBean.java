/*
 * A plain bean that mirrors one account object of the login reply. Every field is a string with a
 * getter and a setter, filled by matching JSON names.
 */
package jun.jc.loginActivity;

/**
 * One account of the CheckLoginTwo reply (a JSON array), read by JsonUtils.parseJsonArray. S_ID is the
 * student id, or "-2" (banned), "-3" (wrong password), "-4" (no such account).
 */
public class LoginBean {
	/**
	 * The error codes are strings as well, so this must be tested as text before it is used as an
	 * id.
	 */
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
	/**
	 * Dates are kept as plain strings here, and no parsing or format is applied to them.
	 */
	private String S_RegDate;
	private String S_LastLogin;
	private String S_Type;
	private String S_State;
	/**
	 * The amount arrives as a string and must be parsed before any arithmetic.
	 */
	private String S_Money;
	private String S_Head;

	public String getS_ID() {
		return S_ID;
	}
	public void setS_ID(String s_ID) {
		S_ID = s_ID;
	}

	public String getS_Name() {
		return S_Name;
	}
	public void setS_Name(String s_Name) {
		S_Name = s_Name;
	}

	public String getS_PassWord() {
		return S_PassWord;
	}
	public void setS_PassWord(String s_PassWord) {
		S_PassWord = s_PassWord;
	}

	public String getS_NickName() {
		return S_NickName;
	}
	public void setS_NickName(String s_NickName) {
		S_NickName = s_NickName;
	}

	public String getS_RealName() {
		return S_RealName;
	}
	public void setS_RealName(String s_RealName) {
		S_RealName = s_RealName;
	}

	public String getS_Sex() {
		return S_Sex;
	}
	public void setS_Sex(String s_Sex) {
		S_Sex = s_Sex;
	}

	public String getS_Email() {
		return S_Email;
	}
	public void setS_Email(String s_Email) {
		S_Email = s_Email;
	}

	public String getS_Telephone() {
		return S_Telephone;
	}
	public void setS_Telephone(String s_Telephone) {
		S_Telephone = s_Telephone;
	}

	public String getS_Address() {
		return S_Address;
	}
	public void setS_Address(String s_Address) {
		S_Address = s_Address;
	}

	public String getS_MailCode() {
		return S_MailCode;
	}
	public void setS_MailCode(String s_MailCode) {
		S_MailCode = s_MailCode;
	}

	public String getS_RegDate() {
		return S_RegDate;
	}
	public void setS_RegDate(String s_RegDate) {
		S_RegDate = s_RegDate;
	}

	public String getS_LastLogin() {
		return S_LastLogin;
	}
	public void setS_LastLogin(String s_LastLogin) {
		S_LastLogin = s_LastLogin;
	}

	public String getS_Type() {
		return S_Type;
	}
	public void setS_Type(String s_Type) {
		S_Type = s_Type;
	}

	public String getS_State() {
		return S_State;
	}
	public void setS_State(String s_State) {
		S_State = s_State;
	}

	public String getS_Money() {
		return S_Money;
	}
	public void setS_Money(String s_Money) {
		S_Money = s_Money;
	}

	public String getS_Head() {
		return S_Head;
	}
	public void setS_Head(String s_Head) {
		S_Head = s_Head;
	}
}
