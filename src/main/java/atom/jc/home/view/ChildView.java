/*
 * The GridView's height request is swapped for a huge AT_MOST limit, so it measures to the total
 * height of all its cell rows.
 */
package atom.jc.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of practice levels of a project home page (homepage_xml/gridItem). It sits inside a ScrollView, so it measures the full height of all its cells.
 */
public class ChildView extends GridView {

	public ChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted by 2 so the size does not overlap the mode kept in the top two MeasureSpec bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
