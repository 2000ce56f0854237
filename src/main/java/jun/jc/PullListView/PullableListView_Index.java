/*
 * Gives callers a load callback typed with this subclass: setOnLoadListener wraps the given
 * listener in a base listener that forwards each onLoad with this view.
 */
package jun.jc.PullListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页、直播、图书列表用的PullableListView：到底部时回调本类的OnLoadListener
 */
public class PullableListView_Index extends PullableListView {

	public PullableListView_Index(Context context) {
		super(context);
	}

	public PullableListView_Index(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView_Index(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnLoadListener {
		void onLoad(PullableListView_Index pullableListView);
	}

	/**
	 * This replaces any earlier listener, and the listener must not be null, because the wrapper
	 * calls it without a check.
	 */
	public void setOnLoadListener(final OnLoadListener listener) {
		super.setOnLoadListener(new PullableListView.OnLoadListener() {
			@Override
			public void onLoad(PullableListView pullableListView) {
				listener.onLoad(PullableListView_Index.this);
			}
		});
	}
}
