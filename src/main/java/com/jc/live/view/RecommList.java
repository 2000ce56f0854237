package com.jc.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The recommended lives of a live's detail (live_detial/recommList). It sits inside a ScrollView, so it measures the full height of all its rows.
 */
public class RecommList extends ListView {

	public RecommList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
