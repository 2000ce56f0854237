/*
 * Adds a load-more footer to a ListView: tapping it, or a scroll that stops with it in view, calls
 * load(). load() sets isLoading, and any further trigger is dropped until the owner calls
 * finishLoading(). canPullDown() answers the Pullable question of whether the list sits at its
 * very top.
 */
package jun.jc.PullListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、滑到底部自动加载更多的ListView。到底部（或点底部的“加载更多”）时回调OnLoadListener，
 * 加载完调用finishLoading
 */
public class PullableListView extends ListView implements Pullable, AbsListView.OnScrollListener {

	private OnLoadListener onLoadListener;
	/** 底部的加载状态 */
	private TextView loadStateTextView;
	private boolean isLoading = false;

	public PullableListView(Context context) {
		super(context);
		init(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		loadStateTextView = new TextView(context);
		loadStateTextView.setGravity(Gravity.CENTER);
		loadStateTextView.setTextColor(Color.DKGRAY);
		// The padding is 12 dp in pixels, so a density of 2.0 gives 24 px on every side.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		loadStateTextView.setPadding(pad, pad, pad, pad);
		loadStateTextView.setText("加载更多");
		loadStateTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		// The footer is added as a non-selectable footer with no data object, so getCount()
		// includes it as the last position.
		addFooterView(loadStateTextView, null, false);
		setOnScrollListener(this);
	}

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	/**
	 * 加载结束，底部恢复为可再次加载
	 */
	public void finishLoading() {
		isLoading = false;
		loadStateTextView.setText("加载更多");
	}

	private void load() {
		// A second trigger while a load is running, or a trigger with no listener, does nothing,
		// so repeated scroll stops never fire onLoad twice.
		if (isLoading || onLoadListener == null) {
			return;
		}
		isLoading = true;
		loadStateTextView.setText("正在加载...");
		onLoadListener.onLoad(this);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		// This is true only when row 0 is shown and its top edge is not above the list's top, that
		// is, fully scrolled up.
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停下时已到最后一项则加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			// The last position is the footer, so this fires only when the footer is on screen as
			// a fling or drag comes to rest.
			load();
		}
	}

	/**
	 * Left empty, because only state changes matter here, but the interface requires the method.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
