package com.bokecc.sdk.mobile.demo.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers of the notes and Q&A screens.
 */
public class Tools {

	/**
	 * A server time ("yyyy-MM-dd HH:mm:ss", "/" also taken between the date parts) as the time
	 * gone since: "刚刚", "N分钟前", "N小时前", "N天前". A time that can't be read is shown as it is.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String format(String time) {
		if (time == null) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date serTime = df.parse(time.replaceAll("/", "-"));
			long l = new Date().getTime() - serTime.getTime();
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			if (day > 0) {
				return day + "天前";
			} else if (hour > 0) {
				return hour + "小时前";
			} else if (min > 0) {
				return min + "分钟前";
			}
			return "刚刚";
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * Escapes user text so that it can stand inside a JSON string.
	 */
	public static String stringToJson(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '/':
				sb.append("\\/");
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns the HTML the server stores back into plain text.
	 */
	public static String replaceAllChar(String str) {
		return str.replaceAll("<br/>", "\n").replaceAll("<br>", "\n")
				.replaceAll("&nbsp;", " ").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">").replaceAll("&quot;", "\"")
				.replaceAll("&amp;", "&");
	}

	/**
	 * all with name (its start) coloured.
	 */
	public static CharSequence setStringColorForPos(String all, String name) {
		SpannableString ss = new SpannableString(all);
		colorAt(ss, all.indexOf(name), name);
		return ss;
	}

	/**
	 * all with name1 (its start) and name2 (after name1) coloured.
	 */
	public static CharSequence setStringColorForPos(String all, String name1, String name2) {
		SpannableString ss = new SpannableString(all);
		int start1 = all.indexOf(name1);
		colorAt(ss, start1, name1);
		colorAt(ss, all.indexOf(name2, start1 < 0 ? 0 : start1 + name1.length()), name2);
		return ss;
	}

	private static void colorAt(SpannableString ss, int start, String name) {
		if (start >= 0 && name.length() > 0) {
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3A8EE6")), start,
					start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
