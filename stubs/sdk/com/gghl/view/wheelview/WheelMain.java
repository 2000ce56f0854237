/*
 * Stand-in for the wheel widget's com.gghl.view.wheelview.WheelMain: a year / month / day picker made
 * of the first three com.gghl.view.wheelcity.WheelViews found (in layout order) in the view it is
 * given (the timepicker layout: wheels with ids year, month, day). Days follow the chosen year and
 * month; getTime() gives the date as yyyy-MM-dd.
 */
package com.gghl.view.wheelview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gghl.view.wheelcity.OnWheelChangedListener;
import com.gghl.view.wheelcity.WheelView;
import com.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	public int screenheight;
	private final View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	public WheelMain(View view) {
		this.view = view;
	}

	/** month counts from 0, as Calendar.MONTH does. */
	public void initDateTimePicker(int year, int month, int day) {
		List<WheelView> wheels = new ArrayList<WheelView>();
		findWheels(view, wheels);
		wv_year = wheels.get(0);
		wv_month = wheels.get(1);
		wv_day = wheels.get(2);
		Context context = view.getContext();
		wv_year.setViewAdapter(new NumberAdapter(context, START_YEAR, END_YEAR, "年"));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setViewAdapter(new NumberAdapter(context, 1, 12, "月"));
		wv_month.setCurrentItem(month);
		wv_day.setViewAdapter(new NumberAdapter(context, 1, daysInMonth(), "日"));
		wv_day.setCurrentItem(day - 1);
		OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wv_day.setViewAdapter(new NumberAdapter(wv_day.getContext(), 1, daysInMonth(), "日"));
			}
		};
		wv_year.addChangingListener(daysFollow);
		wv_month.addChangingListener(daysFollow);
	}

	public String getTime() {
		int year = START_YEAR + wv_year.getCurrentItem();
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}

	private int daysInMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static void findWheels(View v, List<WheelView> wheels) {
		if (v instanceof WheelView) {
			wheels.add((WheelView) v);
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				findWheels(group.getChildAt(i), wheels);
			}
		}
	}

	private class NumberAdapter extends AbstractWheelTextAdapter {

		private final int min;
		private final int max;
		private final String unit;

		NumberAdapter(Context context, int min, int max, String unit) {
			super(context, 0, 0);
			this.min = min;
			this.max = max;
			this.unit = unit;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return (min + index) + unit;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View item = super.getItem(index, convertView, parent);
			if (screenheight > 0) {
				((TextView) item).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenheight / 100 * 3);
			}
			return item;
		}
	}
}
