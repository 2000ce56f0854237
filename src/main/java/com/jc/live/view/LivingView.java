package com.jc.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The latest lives of the live home page (living_home/lviList). It sits inside a ScrollView, so it measures the full height of all its rows.
 */
public class LivingView extends ListView {

	public LivingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
