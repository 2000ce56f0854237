/* Stand-in for the wheel widget's com.gghl.view.wheelview.ScreenInfo: the size of the activity's screen. */
package com.gghl.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	private final DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
