/*
 * Checks phone and email text with regular expressions and turns server JSON arrays into bean
 * lists through one shared Gson instance. The class and course loaders both read their text
 * through getJson, a GET that requires status 200 and reads the whole body as UTF-8. They then
 * hand the text to Gson with a TypeToken so the generic element type survives, and any failure
 * along the way becomes a null list.
 */
package jun.jc.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jun.jc.bean.MyClassInfo;
import jun.jc.bean.MyCourseInfo;
import jun.jc.loginActivity.LoginBean;

/**
 * JSON解析与格式校验
 */
public class JsonUtils {

	private Gson gson = new Gson();

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// The pattern needs a 1, then a digit from 3 to 9, then nine more digits, 11 in all, so a
		// number starting 13 passes while one starting 12 fails.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 邮箱格式校验
	 */
	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 登录返回的JSON数组解析为用户信息
	 */
	public ArrayList<LoginBean> parseJsonArray(String json, Context context) {
		// The anonymous TypeToken subclass keeps the full ArrayList<LoginBean> type, so Gson
		// builds LoginBean elements instead of generic maps.
		return gson.fromJson(json, new TypeToken<ArrayList<LoginBean>>() {
		}.getType());
	}

	/**
	 * 我的班级，失败时返回null
	 */
	public ArrayList<MyClassInfo> getClassInfo(String url) {
		try {
			return gson.fromJson(getJson(url), new TypeToken<ArrayList<MyClassInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 班级下的阶段，失败时返回null
	 */
	public ArrayList<MyCourseInfo> getCourseInfo(String url) {
		try {
			return gson.fromJson(getJson(url), new TypeToken<ArrayList<MyCourseInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET请求，返回UTF-8正文；非200时抛出异常
	 */
	private String getJson(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200, including redirects, becomes an exception, which
			// getClassInfo and getCourseInfo turn into null. The finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8").trim();
		} finally {
			conn.disconnect();
		}
	}
}
