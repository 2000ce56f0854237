/*
 * Changes only measuring: the height request is replaced by an AT_MOST limit so large that
 * ListView adds up every row.
 */
package atom.jc.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The book rows of the shopping cart (cart/libConList). It sits inside a ScrollView, so it measures the full height of all its rows.
 */
public class LibsinfoList extends ListView {

	public LibsinfoList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 because MeasureSpec keeps its mode in the top two bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
