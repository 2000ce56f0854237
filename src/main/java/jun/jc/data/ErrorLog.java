/*
 * Supplies fixed user-facing messages for login, registration, verification-code and
 * password-reset errors, plus a check that a name holds only Chinese characters. The messages are
 * static constants, but the two checks are instance methods, so a caller needs an ErrorLog object
 * to run them. checkNameChese walks the string and asks isChinese about each char.
 */
package jun.jc.data;

import java.lang.Character.UnicodeBlock;

public class ErrorLog {

	public static final String LoginNameError = "亲，请填写用户名/手机号。";
	public static final String LoginPassError = "亲，请输入密码。";
	public static final String LoginNameStop = "亲，用户已经被禁止登陆。";
	public static final String LoginCheckPassError = "亲，密码错误。";
	public static final String LoginOnID = "亲，帐号不存在。";
	public static final String LoginOK = "亲，登陆成功。";

	public static final String RegisterNameError = "亲，真实姓名必须填写。";
	public static final String RegisterNameCHError = "亲，请输入中文汉字。";

	public static final String RegisterTelError = "亲，输入的手机号码格式有错误。";
	public static final String RegisterLMSError = "亲，您的账号在LMS已被注册。";
	public static final String RegisterBBSError = "亲，您的账号在BBS已被注册。";
	public static final String RegistereShopError = "亲，您的账号在eShop已被注册。";
	public static final String RegisterUSERError = "亲，您的账号在USER已被注册。";

	public static final String RegisterPassError = "亲，密码由6-20位字符组成。";
	public static final String RegisterMsgNullError = "亲，请输入获取到的验证码。";

	public static final String SendRegCheckMsgError1 = "亲，请输入手机号。";

	public static final String ForgetPassError = "亲，请确认手机号是否填写正确。";

	public static final String ForgetMsgError = "亲，手机号码或验证码输入有误。";
	public static final String SetNewPassError = "亲，密码长度为6-20位。";
	public static final String SetNewPassNullError = "亲，请输入密码。";
	public static final String SetNewPassToError = "亲，两次密码输入不正确。";
	public static final String SetNewPassOtherError = "其他错误。";
	public static final String SetNewPassServerError = "亲，服务器错误，请稍后再试。";

	public static final String SendRegMsg_Code0 = "亲，服务出错啦。请稍后再试";
	public static final String SendRegMsg_Code1 = "亲，该手机号码已经注册过。";
	public static final String SendRegMsg_Code2 = "亲，输入的手机号码格式有错误。";

	/**
	 * 判断是否是中文的方法
	 */
	public boolean isChinese(char c) {
		// Classifies by Unicode block, so besides ideographs it also accepts general punctuation,
		// CJK punctuation and full-width forms: '张' and '，' return true, while 'a' returns false.
		// Characters outside the Basic Multilingual Plane arrive as surrogate halves, whose block
		// is not listed, so they return false.
		Character.UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * 检查字符串是否全部为中文，含有非中文字符则返回false。
	 */
	public boolean checkNameChese(String name) {
		// An empty name never enters the loop and returns true, and a null name throws
		// NullPointerException at toCharArray. The loop stops at the first failing char; for
		// example, "张三a" fails at index 2.
		boolean res = true;
		char[] cTemp = name.toCharArray();
		for (int i = 0; i < name.length(); i++) {
			if (!isChinese(cTemp[i])) {
				res = false;
				break;
			}
		}
		return res;
	}
}
