/*
 * Only measuring is overridden: height becomes a huge AT_MOST limit, so ListView measures every
 * row and reports their sum.
 */
package atom.jc.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The news list of a project home page (homepage_xml/friend_lv). It sits inside a ScrollView, so it measures the full height of all its rows.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The right shift by 2 keeps the limit below the two bits MeasureSpec uses for its mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
