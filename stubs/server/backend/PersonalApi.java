/*
 * Backend stand-in: the endpoints of the app's Personal area — the profile and its editors (StudentWebService.asmx),
 * the SMS / mail codes for a new phone or email, device unbinding (api/user/unbinddevice/v500), shipping addresses,
 * the order list and the order's address (ClassService.asmx), and the parcel trace (waybillnoquery/waybillnotrace).
 * Tables: students (the login helper's; name, sex, real name, phone, email, address, postcode, password and DeviceId
 * are read and written there), profiles (StudentID, Birthday, PapersTypeID, PapersNumber, NowStatusID, EducationID,
 * QQ, Intro, ProIDs), profile_options (Kind PapersType|NowStatus|Education, ID, Name), addresses (ID, StudentID, Name,
 * Tel, Mail, Province, City, Area, Address, Post, IsDefault), codes (To, Code: codes sent by SMS or mail), orders
 * (the shop helper's: OrderID, StudentID, State, AddTime, AddressID, Items, Total), waybills (BillNo, OrderID,
 * ExpressCode, ExpressName, Traces [{time, processInfo}]). Project names come from projects, course pictures from
 * courses, book pictures from books; order numbers are written as the shop writes them.
 */
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class PersonalApi {

	private static final Random RANDOM = new Random();

	static void register(Backend b) {
		Store s = b.store;

		// ---------------- profile ----------------
		b.on("StudentWebService.asmx/GetUserMainInfo", r -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			Map<String, Object> st = s.row("students", "S_ID", r.field("Student", "StudentID"));
			if (st == null) {
				out.put("ResultState", "0");
				out.put("ResultStr", "用户不存在");
				return out;
			}
			Map<String, Object> p = profile(s, st.get("S_ID"));
			List<Map<String, Object>> pros = projects(s, p);
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("StudentID", text(st.get("S_ID")));
			d.put("S_Head", text(st.get("S_Head")));
			d.put("S_Sex", text(st.get("S_Sex")));
			d.put("S_NickName", text(st.get("S_NickName")));
			d.put("S_RealName", text(st.get("S_RealName")));
			d.put("S_Birthday", text(p.get("Birthday")));
			d.put("S_Age", age(text(p.get("Birthday"))));
			d.put("S_NowStatus", optionName(s, "NowStatus", p.get("NowStatusID")));
			d.put("S_Education", optionName(s, "Education", p.get("EducationID")));
			d.put("S_PapersType", optionName(s, "PapersType", p.get("PapersTypeID")));
			d.put("S_PapersNumber", text(p.get("PapersNumber")));
			d.put("S_Telephone", text(st.get("S_Telephone")));
			d.put("S_Email", text(st.get("S_Email")));
			d.put("S_QQ", text(p.get("QQ")));
			d.put("S_Address", text(st.get("S_Address")));
			d.put("S_MailCode", text(st.get("S_MailCode")));
			d.put("S_Intro", text(p.get("Intro")));
			d.put("ProCount", String.valueOf(pros.size()));
			d.put("ProList", pros);
			out.put("ResultState", "1");
			out.put("ResultStr", "");
			out.put("ResultData", d);
			return out;
		});
		b.on("StudentWebService.asmx/GetPapersTypeList", r -> options(s, r, "PapersType", "PapersTypeID", "PapersTypeName"));
		b.on("StudentWebService.asmx/GetNowStatusList", r -> options(s, r, "NowStatus", "StatusID", "StatusName"));
		b.on("StudentWebService.asmx/GetEducationList", r -> options(s, r, "Education", "EducationID", "EducationName"));
		b.on("StudentWebService.asmx/SetUserBirthday", r -> {
			String day = r.field("Student", "NewBirthday");
			try {
				if (LocalDate.parse(day).isAfter(LocalDate.now())) {
					return "0";
				}
			} catch (DateTimeParseException e) {
				return "0";
			}
			return setProfile(s, r, "Birthday", day);
		});
		b.on("StudentWebService.asmx/SetUserPapersType", r -> setOption(s, r, "PapersType", "NewPapersType", "PapersTypeID"));
		b.on("StudentWebService.asmx/SetUserNowStatus", r -> setOption(s, r, "NowStatus", "NewNowStatus", "NowStatusID"));
		b.on("StudentWebService.asmx/SetUserEducation", r -> setOption(s, r, "Education", "NewEducation", "EducationID"));
		b.on("StudentWebService.asmx/SetUserPapersNumber", r -> setProfile(s, r, "PapersNumber", r.field("Student", "NewPapersNumber")));
		b.on("StudentWebService.asmx/SetUserQQ", r -> setProfile(s, r, "QQ", r.field("Student", "NewQQ")));
		b.on("StudentWebService.asmx/SetUserIntro", r -> setProfile(s, r, "Intro", r.field("Student", "NewIntro")));
		b.on("StudentWebService.asmx/SetUserRealName", r -> setStudent(s, r, "S_RealName", r.field("Student", "NewRealName")));
		b.on("StudentWebService.asmx/SetUserNickName", r -> setStudent(s, r, "S_NickName", r.field("Student", "NewNickName")));
		b.on("StudentWebService.asmx/SetUserAddress", r -> setStudent(s, r, "S_Address", r.field("Student", "NewAddress")));
		b.on("StudentWebService.asmx/SetUserMailCode", r -> setStudent(s, r, "S_MailCode", r.field("Student", "NewMailCode")));
		b.on("StudentWebService.asmx/GetUserProject", r -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			Map<String, Object> st = s.row("students", "S_ID", r.field("Student", "StudentID"));
			out.put("ResultState", st == null ? "0" : "1");
			out.put("ResultData", st == null ? new ArrayList<Object>() : projects(s, profile(s, st.get("S_ID"))));
			return out;
		});
		b.on("StudentWebService.asmx/SetUserProject", r -> {
			Map<String, Object> st = s.row("students", "S_ID", r.field("Student", "StudentID"));
			if (st == null) {
				return "0";
			}
			List<String> ids = new ArrayList<String>();
			for (String id : r.field("Student", "ProID").split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				if (s.row("projects", "CT_ID", id.trim()) == null) {
					return "0";
				}
				ids.add(id.trim());
			}
			profile(s, st.get("S_ID")).put("ProIDs", ids);
			return "1";
		});

		// ---------------- new phone / email: a code is sent, then the change needs the password ----------------
		b.on("StudentWebService.asmx/SendCheckMsgNomal", r -> {
			String phone = r.get("Mobile");
			if (!phone.matches("1[3-9]\\d{9}")) {
				return "-1";
			}
			if (!s.rows("students", "S_Telephone", phone).isEmpty()) {
				return "-2";
			}
			return sendCode(b, phone, "短信");
		});
		b.on("StudentWebService.asmx/SendEmailMsg", r -> {
			String mail = r.field("Student", "NewEmail");
			if (s.row("students", "S_ID", r.field("Student", "StudentID")) == null || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return "-1";
			}
			if (!s.rows("students", "S_Email", mail).isEmpty()) {
				return "-2";
			}
			return sendCode(b, mail, "邮件");
		});
		b.on("StudentWebService.asmx/SetUserPhone", r -> changeWithCode(s, r, "NewPhone", "S_Telephone"));
		b.on("StudentWebService.asmx/SetUserEmail", r -> changeWithCode(s, r, "NewEmail", "S_Email"));

		// ---------------- device unbinding (form POST) ----------------
		b.on("unbinddevice/v500", r -> {
			Map<String, Object> st = s.row("students", "S_ID", r.get("userid"));
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			if (st == null || !text(st.get("S_Name")).equals(r.get("username"))) {
				out.put("Code", 101);
				out.put("Message", "用户不存在");
			} else if (!text(st.get("S_PassWord")).equals(r.get("password"))) {
				out.put("Code", 102);
				out.put("Message", "密码错误");
			} else if (text(st.get("DeviceId")).isEmpty() || !text(st.get("DeviceId")).equals(r.get("deviceid"))) {
				out.put("Code", 103);
				out.put("Message", "本设备未绑定该账号");
			} else {
				st.put("DeviceId", "");
				out.put("Code", 100);
				out.put("Message", "解绑成功");
			}
			return out;
		});

		// ---------------- shipping addresses ----------------
		b.on("ClassService.asmx/GetShoppingAddress", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : s.rows("addresses", "StudentID", r.field("Student", "StudentID"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("AddressID", text(a.get("ID")));
				row.put("StudentID", text(a.get("StudentID")));
				row.put("SetName", a.get("Name"));
				row.put("SetTel", a.get("Tel"));
				row.put("SetMail", a.get("Mail"));
				row.put("SetAddress", a.get("Address"));
				row.put("SetDefault", a.get("IsDefault"));
				out.add(row);
			}
			return out;
		});
		b.on("ClassService.asmx/AddShoppingAddress", r -> {
			String student = r.field("Student", "StudentID");
			if (s.row("students", "S_ID", student) == null || !addressFilled(r)) {
				return "0";
			}
			Map<String, Object> a = new LinkedHashMap<String, Object>();
			a.put("ID", s.nextId("addresses", "ID"));
			a.put("StudentID", Long.parseLong(student));
			fillAddress(a, r);
			a.put("IsDefault", s.rows("addresses", "StudentID", student).isEmpty() || "1".equals(r.field("Student", "SetDefault")) ? "1" : "0");
			if ("1".equals(a.get("IsDefault"))) {
				clearDefault(s, student);
			}
			s.table("addresses").add(a);
			return "1";
		});
		b.on("ClassService.asmx/EditShoppingAddress", r -> {
			Map<String, Object> a = address(s, r);
			if (a == null || !addressFilled(r)) {
				return "0";
			}
			fillAddress(a, r);
			return "1";
		});
		b.on("ClassService.asmx/SetShoppingAddressDefault", r -> {
			Map<String, Object> a = address(s, r);
			if (a == null) {
				return "0";
			}
			clearDefault(s, text(a.get("StudentID")));
			a.put("IsDefault", "1");
			return "1";
		});
		b.on("ClassService.asmx/DeleteShoppingAddress", r -> {
			Map<String, Object> a = address(s, r);
			if (a == null) {
				return "0";
			}
			s.table("addresses").remove(a);
			return "1";
		});
		b.on("ClassService.asmx/SetOrderAddress", r -> {
			Map<String, Object> a = address(s, r);
			Map<String, Object> o = s.row("orders", "OrderID", r.field("Student", "OrderID"));
			if (a == null || o == null || !text(o.get("StudentID")).equals(r.field("Student", "StudentID"))) {
				return "0";
			}
			o.put("AddressID", text(a.get("ID")));
			return "1";
		});

		// ---------------- my orders and parcel tracking ----------------
		b.on("ClassService.asmx/GetAllShoppingOrder", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : s.rows("orders", "StudentID", r.field("Student", "StudentID"))) {
				String pay = "1".equals(text(o.get("State"))) ? "ok" : "wait";
				Map<String, Object> bill = s.row("waybills", "OrderID", o.get("OrderID"));
				List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
				for (Object it : (List<?>) o.get("Items")) {
					Map<?, ?> item = (Map<?, ?>) it;
					boolean course = "class".equals(item.get("Type"));
					Map<String, Object> pic = course ? s.row("courses", "ClassTypeIDVal", item.get("ID")) : s.row("books", "BookID", item.get("ID"));
					Map<String, Object> p = new LinkedHashMap<String, Object>();
					p.put("ProductID", text(item.get("ID")));
					p.put("ProductName", item.get("Name"));
					p.put("ProductPrice", ShopApi.money(ShopApi.num(item.get("Price"))));
					p.put("ProductNum", text(item.get("Count")));
					p.put("ProductMoney", ShopApi.money(ShopApi.num(item.get("Price"))));// shown as the unit price
					// NL: an online class (opened from the order once paid), C: goods that can be bought again
					p.put("ProductCode", (course ? "NL" : "C") + text(item.get("ID")));
					p.put("ProductImg", pic == null ? "" : pic.get(course ? "ClassPic" : "BookPic"));
					p.put("ProductPayStatus", pay);
					products.add(p);
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("OrderID", text(o.get("OrderID")));
				row.put("OrderNum", ShopApi.orderNum(o));
				row.put("OrderDate", text(o.get("AddTime")));
				row.put("OrderMoney", text(o.get("Total")));
				row.put("OrderPayStatus", pay);
				row.put("OrderExpressNum", bill == null ? "" : text(bill.get("BillNo")));
				row.put("OrderProducts", products);
				out.add(0, row);
			}
			return out;
		});
		b.on("waybillnoquery/waybillnotrace", r -> {
			Map<String, Object> bill = s.row("waybills", "BillNo", r.get("billno"));
			boolean found = bill != null && text(bill.get("ExpressCode")).equalsIgnoreCase(r.get("expresscode"));
			List<?> traces = found ? (List<?>) bill.get("Traces") : new ArrayList<Object>();
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("expressName", found ? bill.get("ExpressName") : "");
			out.put("billcode", r.get("billno"));
			out.put("errMsg", found ? "" : "未查到该运单");
			out.put("expressCode", r.get("expresscode"));
			String last = traces.isEmpty() ? "" : text(((Map<?, ?>) traces.get(0)).get("time"));
			out.put("lastQueryTime", last);
			out.put("lastStatusTime", last);
			out.put("queryFrom", "");
			out.put("resultString", "");
			out.put("status", found ? "1" : "0");
			out.put("success", String.valueOf(found));
			out.put("wayBills", traces);
			return out;
		});
	}

	private static String text(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Double && (Double) o == Math.floor((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return String.valueOf(o);
	}

	/** The student's profile row, made empty on first use. */
	private static Map<String, Object> profile(Store s, Object studentId) {
		Map<String, Object> p = s.row("profiles", "StudentID", studentId);
		if (p == null) {
			p = new LinkedHashMap<String, Object>();
			p.put("StudentID", studentId);
			p.put("ProIDs", new ArrayList<Object>());
			s.table("profiles").add(p);
		}
		return p;
	}

	private static List<Map<String, Object>> projects(Store s, Map<String, Object> p) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object id : (List<?>) p.get("ProIDs")) {
			Map<String, Object> pro = s.row("projects", "CT_ID", id);
			if (pro != null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("ProID", text(id));
				row.put("ProName", pro.get("CT_Name"));
				out.add(row);
			}
		}
		return out;
	}

	private static String age(String birthday) {
		try {
			return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
		} catch (DateTimeParseException e) {
			return "";
		}
	}

	private static Map<String, Object> option(Store s, String kind, Object id) {
		for (Map<String, Object> o : s.rows("profile_options", "Kind", kind)) {
			if (text(o.get("ID")).equals(text(id))) {
				return o;
			}
		}
		return null;
	}

	private static String optionName(Store s, String kind, Object id) {
		Map<String, Object> o = option(s, kind, id);
		return o == null ? "" : text(o.get("Name"));
	}

	/** One pick-list; Status 1 marks the student's current choice. */
	private static List<Map<String, Object>> options(Store s, Request r, String kind, String idKey, String nameKey) {
		Map<String, Object> st = s.row("students", "S_ID", r.field("Student", "StudentID"));
		Object current = st == null ? null : profile(s, st.get("S_ID")).get(kind + "ID");
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : s.rows("profile_options", "Kind", kind)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put(idKey, o.get("ID"));
			row.put(nameKey, o.get("Name"));
			row.put("Status", text(o.get("ID")).equals(text(current)) ? 1 : 0);
			out.add(row);
		}
		return out;
	}

	private static String setOption(Store s, Request r, String kind, String param, String key) {
		Map<String, Object> o = option(s, kind, r.field("Student", param));
		return o == null ? "0" : setProfile(s, r, key, text(o.get("ID")));
	}

	private static String setProfile(Store s, Request r, String key, String value) {
		Map<String, Object> st = s.row("students", "S_ID", r.field("Student", "StudentID"));
		if (st == null || value.trim().isEmpty()) {
			return "0";
		}
		profile(s, st.get("S_ID")).put(key, value.trim());
		return "1";
	}

	private static String setStudent(Store s, Request r, String key, String value) {
		Map<String, Object> st = s.row("students", "S_ID", r.field("Student", "StudentID"));
		if (st == null || value.trim().isEmpty()) {
			return "0";
		}
		st.put(key, value.trim());
		return "1";
	}

	private static String sendCode(Backend b, String to, String how) {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		b.store.table("codes").removeAll(b.store.rows("codes", "To", to));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("To", to);
		row.put("Code", code);
		b.store.table("codes").add(row);
		b.log(how + "验证码 " + code + " 发往 " + to);
		return code;
	}

	/** A new phone or email: right password, and a code must have been sent to the new one (used up here). */
	private static String changeWithCode(Store s, Request r, String param, String key) {
		Map<String, Object> st = s.row("students", "S_ID", r.field("Student", "StudentID"));
		String to = r.field("Student", param);
		List<Map<String, Object>> sent = s.rows("codes", "To", to);
		if (st == null || !text(st.get("S_PassWord")).equals(r.field("Student", "Password")) || sent.isEmpty()) {
			return "0";
		}
		s.table("codes").removeAll(sent);
		st.put(key, to);
		return "1";
	}

	/** The address named in the request, if it is the student's. */
	private static Map<String, Object> address(Store s, Request r) {
		Map<String, Object> a = s.row("addresses", "ID", r.field("Student", "AddressID"));
		return a != null && text(a.get("StudentID")).equals(r.field("Student", "StudentID")) ? a : null;
	}

	private static boolean addressFilled(Request r) {
		for (String k : new String[] { "SetName", "SetTel", "SetAddress" }) {
			if (r.field("Student", k).trim().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static void fillAddress(Map<String, Object> a, Request r) {
		a.put("Name", r.field("Student", "SetName"));
		a.put("Tel", r.field("Student", "SetTel"));
		a.put("Mail", r.field("Student", "SetMail"));
		a.put("Address", r.field("Student", "SetAddress"));
		a.put("Post", r.field("Student", "SetPostcode"));
	}

	private static void clearDefault(Store s, String student) {
		for (Map<String, Object> a : s.rows("addresses", "StudentID", student)) {
			a.put("IsDefault", "0");
		}
	}
}
