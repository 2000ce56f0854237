package com.bokecc.sdk.mobile.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The replies under an answer (comment_item, ques_comment_detial_view). It sits inside a ScrollView, so it
 * measures the full height of all its rows.
 */
public class ReCallList extends ListView {

	public ReCallList(Context context) {
		super(context);
	}

	public ReCallList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
