/* Stand-in for the wheel widget's com.gghl.view.wheelview.JudgeDate: whether a text is a date in a given pattern. */
package com.gghl.view.wheelview;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(date, position) != null && position.getIndex() == date.length();
	}
}
