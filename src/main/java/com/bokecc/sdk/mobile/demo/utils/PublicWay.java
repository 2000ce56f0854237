/*
 * Holds static state shared across the process: a mutable activity list and two integer fields.
 */
package com.bokecc.sdk.mobile.demo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
	
	public static int num = 9;
	public static int  num_two = 3;
}
