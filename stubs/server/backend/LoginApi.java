/*
 * Backend stand-in: the endpoints of the app's Login area — password sign-in and device binding (one device per
 * account), QQ / Weibo ids bound to accounts, registration and passwords with SMS codes (kept in table
 * "smscodes" and logged, not sent), and the avatar upload.
 */
package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class LoginApi {

	/** What the sign-in replies carry of an account (login/v500 leaves out the password). */
	static final String[] ACCOUNT = { "S_ID", "S_Name", "S_PassWord", "S_NickName", "S_RealName", "S_Sex", "S_Email",
			"S_Telephone", "S_Address", "S_MailCode", "S_RegDate", "S_LastLogin", "S_Type", "S_State", "S_Money", "S_Head" };

	private static final Random random = new Random();

	static void register(Backend b) {
		Store s = b.store;

		b.on("login/v500", r -> {
			Map<String, Object> row = account(s, r.get("username"));
			String refused = refusal(row, r);
			if (refused != null) {
				return reply(101, refused);
			}
			Map<String, Object> body = new LinkedHashMap<String, Object>();
			for (String k : ACCOUNT) {
				if (!"S_PassWord".equals(k)) {
					body.put(k, row.get(k));
				}
			}
			String device = text(row.get("DeviceId"));
			body.put("BindStatus", device.isEmpty() ? 0 : device.equals(r.get("deviceid")) ? 1 : 2);
			Map<String, Object> out = reply(100, "登录成功");
			out.put("Body", body);
			return out;
		});
		b.on("binddevice/v500", r -> {
			Map<String, Object> row = account(s, r.get("username"));
			String refused = refusal(row, r);
			if (refused != null) {
				return reply(101, refused);
			}
			String device = text(row.get("DeviceId"));
			if (!device.isEmpty() && !device.equals(r.get("deviceid"))) {
				return reply(102, "该账号已绑定其他设备");
			}
			row.put("DeviceId", r.get("deviceid"));
			return reply(100, "绑定成功");
		});

		b.on("StudentWebService.asmx/CheckThirdAccountLogin", r -> {
			String type = thirdType(r.field("Student", "ThirdType"));
			Map<String, Object> row = type == null || r.field("Student", "OpenID").isEmpty() ? null
					: s.row("students", type, r.field("Student", "OpenID"));
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("ResultState", row == null ? "0" : "1");
			out.put("ResultStr", row == null ? "该账号未绑定网校账号" : "");
			out.put("DeviceId", row == null ? "" : text(row.get("DeviceId")));
			out.put("ResultData", row == null ? null : Store.pick(row, ACCOUNT));
			return out;
		});
		b.on("StudentWebService.asmx/BindUserThirdAccount", r -> {
			// the screen sends the name (account or real name) as UserName and the phone number as UserPwd
			String type = thirdType(r.field("Student", "ThirdType"));
			String name = r.field("Student", "UserName");
			Map<String, Object> row = null;
			for (Map<String, Object> st : s.rows("students", "S_Telephone", r.field("Student", "UserPwd"))) {
				if (name.equals(st.get("S_Name")) || name.equals(st.get("S_RealName"))) {
					row = st;
				}
			}
			if (type == null || row == null || r.field("Student", "OpenID").isEmpty()) {
				return thirdReply("0", "姓名或手机号不正确", null);
			}
			bindThird(s, row, type, r.field("Student", "OpenID"));
			return thirdReply("1", "绑定成功", row);
		});
		b.on("StudentWebService.asmx/BindNewUserThirdAccount", r -> {
			String type = thirdType(r.field("Student", "ThirdType"));
			String tel = r.field("Student", "UserName");
			String refused = registrationError(s, r.field("Student", "UserRealName"), tel, r.field("Student", "UserPwd"));
			if (type == null || r.field("Student", "OpenID").isEmpty()) {
				refused = "第三方账号不正确";
			}
			if (refused != null) {
				return thirdReply("0", refused, null);
			}
			Map<String, Object> row = newStudent(s, r.field("Student", "UserRealName"), tel, r.field("Student", "UserPwd"));
			bindThird(s, row, type, r.field("Student", "OpenID"));
			return thirdReply("1", "绑定成功", row);
		});

		b.on("StudentWebService.asmx/SendRegCheckMsg", r -> sendCode(b, r.get("Mobile"), true));
		b.on("StudentWebService.asmx/SendCheckMsg", r -> sendCode(b, r.get("Mobile"), true));
		b.on("StudentWebService.asmx/CheckRegister", r -> {
			String name = r.field("Student", "SRealName");
			String tel = r.field("Student", "STelephone");
			String pass = r.field("Student", "SPassword");
			if (!tel.matches("1[3-9]\\d{9}")) {
				return "-1";
			}
			if (name.isEmpty()) {
				return "-2";
			}
			if (pass.length() < 6 || pass.length() > 20) {
				return "-3";
			}
			if (account(s, tel) != null) {
				return "-4";
			}
			newStudent(s, name, tel, pass);
			return "1";
		});
		b.on("StudentWebService.asmx/SNameOrSTelephoneExistence", r -> {
			String type = r.field("Student", "Type");
			Map<String, Object> row = "S_Telephone".equals(type) || "S_Name".equals(type)
					? s.row("students", type, r.field("Student", "Code")) : null;
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("Type", row == null ? "-1" : "1");
			out.put("Msg", row == null ? "" : sendCode(b, text(row.get("S_Telephone")), false));
			out.put("SName", row == null ? "" : row.get("S_Name"));
			return out;
		});
		b.on("StudentWebService.asmx/ChangeUserPass", r -> {
			String type = r.field("Student", "Type");
			String pass = r.field("Student", "SPassword");
			if (pass.length() < 6 || pass.length() > 20) {
				return "-1";
			}
			Map<String, Object> row = "S_Telephone".equals(type) || "S_Name".equals(type)
					? s.row("students", type, r.field("Student", "Code")) : null;
			if (row == null) {
				return "-2";
			}
			row.put("S_PassWord", pass);
			return "1";
		});
		b.on("StudentWebService.asmx/SetUserPassword", r -> {
			Map<String, Object> row = s.row("students", "S_ID", r.field("Student", "StudentID"));
			String pass = r.field("Student", "NewPassword");
			if (row == null || !text(row.get("S_PassWord")).equals(r.field("Student", "OldPassword")) || pass.length() < 6) {
				return "-1";
			}
			row.put("S_PassWord", pass);
			return "1";
		});
	}

	/**
	 * Function/AppApi.ashx func SetUserHeadImg (NotesApi holds that path and hands this func here): the uploaded
	 * field "file" becomes the account's new head image; reply {ResultState "1"/"error", ResultStr = its URL}.
	 */
	static Object setHeadImage(Backend b, Request r) {
		Map<String, Object> row = b.store.row("students", "S_ID", r.field("Student", "StudentID"));
		byte[] img = r.files.get("file");
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (row == null || img == null || img.length == 0) {
			out.put("ResultState", "error");
			out.put("ResultStr", "");
			return out;
		}
		String url = "http://img.school.example/head/" + row.get("S_ID") + "-" + md5(img).substring(0, 8) + ".png";
		row.put("S_Head", url);
		out.put("ResultState", "1");
		out.put("ResultStr", url);
		return out;
	}

	/** The account signed in with this name: the account name or its phone number. */
	private static Map<String, Object> account(Store s, String name) {
		Map<String, Object> row = s.row("students", "S_Name", name);
		return row != null || name.isEmpty() ? row : s.row("students", "S_Telephone", name);
	}

	/** Why a v500 request is refused (no such account, wrong password, bad md5), or null. */
	private static String refusal(Map<String, Object> row, Request r) {
		if (row == null) {
			return "账号不存在";
		}
		if (!text(row.get("S_PassWord")).equals(r.get("password"))) {
			return "密码错误";
		}
		if (!md5((r.get("username") + r.get("password")).getBytes(java.nio.charset.StandardCharsets.UTF_8)).equals(r.get("md5"))) {
			return "校验失败";
		}
		return null;
	}

	private static Map<String, Object> reply(int code, String message) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("Code", code);
		out.put("Message", message);
		return out;
	}

	private static Map<String, Object> thirdReply(String state, String message, Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ResultState", state);
		out.put("ResultStr", message);
		out.put("ResultData", row == null ? null : Store.pick(row, ACCOUNT));
		return out;
	}

	/** The students column that holds ids of this third party ("QQ", "SINA"), or null. */
	private static String thirdType(String type) {
		return "QQ".equals(type) || "SINA".equals(type) ? type : null;
	}

	/** A third-party id belongs to one account: taken from any other before it is given to this one. */
	private static void bindThird(Store s, Map<String, Object> row, String type, String openId) {
		for (Map<String, Object> other : s.rows("students", type, openId)) {
			other.put(type, "");
		}
		row.put(type, openId);
	}

	/** Why a new account can't be made (CheckRegister's rules), or null. */
	private static String registrationError(Store s, String realName, String tel, String pass) {
		if (!tel.matches("1[3-9]\\d{9}")) {
			return "手机号码格式不正确";
		}
		if (realName.isEmpty()) {
			return "真实姓名必须填写";
		}
		if (pass.length() < 6 || pass.length() > 20) {
			return "密码由6-20位字符组成";
		}
		return account(s, tel) != null ? "该手机号码已经注册过" : null;
	}

	/** A new account, signed in with its phone number, with a placeholder head image; bound to no device. */
	private static Map<String, Object> newStudent(Store s, String realName, String tel, String pass) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("S_ID", s.nextId("students", "S_ID"));
		row.put("S_Name", tel);
		row.put("S_PassWord", pass);
		row.put("S_NickName", realName);
		row.put("S_RealName", realName);
		row.put("S_Sex", 1);
		row.put("S_Email", "");
		row.put("S_Telephone", tel);
		row.put("S_Address", "");
		row.put("S_MailCode", "");
		row.put("S_RegDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		row.put("S_LastLogin", "");
		row.put("S_Type", 1);
		row.put("S_State", 1);
		row.put("S_Money", 0);
		row.put("S_Head", "http://img.school.example/head/" + row.get("S_ID") + ".jpg");
		row.put("DeviceId", "");
		row.put("QQ", "");
		row.put("SINA", "");
		s.table("students").add(row);
		return row;
	}

	/**
	 * "Sends" a 6-digit code to the phone: kept in table smscodes and logged. For a new account (forNew) the
	 * phone must be free: "-2" bad format, "-1" already registered; else the code itself.
	 */
	private static String sendCode(Backend b, String mobile, boolean forNew) {
		if (!mobile.matches("1[3-9]\\d{9}")) {
			return "-2";
		}
		if (forNew && account(b.store, mobile) != null) {
			return "-1";
		}
		String code = String.format("%06d", random.nextInt(1000000));
		Map<String, Object> row = b.store.row("smscodes", "Mobile", mobile);
		if (row == null) {
			row = new LinkedHashMap<String, Object>();
			row.put("Mobile", mobile);
			b.store.table("smscodes").add(row);
		}
		row.put("Code", code);
		b.log("SMS to " + mobile + ": code " + code);
		return code;
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
