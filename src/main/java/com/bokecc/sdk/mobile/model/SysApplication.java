package com.bokecc.sdk.mobile.model;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity
 */
public class SysApplication {

	private static SysApplication instance;

	private List<Activity> mList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public synchronized static SysApplication getInstance() {
		if (null == instance) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}
}
