/* Stand-in for the zhudi develop library's com.zhudi.develop.util.ZhudiSharedPreferenceUtil: one String value by file and key in SharedPreferences. */
package com.zhudi.develop.util;

import android.content.Context;

public class ZhudiSharedPreferenceUtil {

	public static void setSharedPreferences(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The stored value, or "" when there is none. */
	public static String getSharedPreferences(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}
}
