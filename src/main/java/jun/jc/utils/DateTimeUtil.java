/*
 * Both methods normalise their input, parse it with one pattern, work in milliseconds, and return
 * a fallback instead of throwing.
 */
package jun.jc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 直播倒计时用的时间计算，时间格式 yyyy-MM-dd HH:mm:ss（服务器时间也可用“/”分隔）
 */
public class DateTimeUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * now到target的剩余时间，如“2天03时15分08秒”；target不晚于now时返回"0"
	 */
	public static String getRemainTime(String now, String target) {
		try {
			SimpleDateFormat df = new SimpleDateFormat(FORMAT);
			long diff = df.parse(normalize(target)).getTime() - df.parse(normalize(now)).getTime();
			if (diff <= 0) {
				return "0";
			}
			long seconds = diff / 1000;
			// Example: 184508 s is 2 days; 184508 % 86400 = 11708 s is 3 hours; 184508 % 3600 =
			// 908 s is 15 minutes; 8 seconds remain.
			long day = seconds / (24 * 3600);
			long hour = seconds % (24 * 3600) / 3600;
			long minute = seconds % 3600 / 60;
			long second = seconds % 60;
			return String.format("%d天%02d时%02d分%02d秒", day, hour, minute, second);
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * 时间加一秒，返回同样格式
	 */
	public static String getDateAddOneSecond(String date) {
		try {
			SimpleDateFormat df = new SimpleDateFormat(FORMAT);
			return df.format(new Date(df.parse(normalize(date)).getTime() + 1000));
		} catch (Exception e) {
			e.printStackTrace();
			// A value that cannot be parsed comes back unchanged.
			return date;
		}
	}

	/**
	 * “/”换成“-”，“&nbsp;”换成空格，补齐秒
	 */
	private static String normalize(String time) {
		String t = time.replace("&nbsp;", " ").replace('/', '-').trim();
		// Exactly one colon means hours and minutes only, so "9:30" becomes "9:30:00".
		if (t.length() - t.replace(":", "").length() == 1) {
			t = t + ":00";
		}
		return t;
	}
}
