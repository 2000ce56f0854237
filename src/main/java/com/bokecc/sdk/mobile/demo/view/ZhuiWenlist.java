package com.bokecc.sdk.mobile.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The 追问/追答 entries of an answer (zhuiwen_detail_view). It sits inside a ScrollView, so it
 * measures the full height of all its rows.
 */
public class ZhuiWenlist extends ListView {

	public ZhuiWenlist(Context context) {
		super(context);
	}

	public ZhuiWenlist(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
