/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase: a vertical
 * layout holding a header (see addHeader), the refreshable view and a footer. Pulling down at the top of the content
 * (or setRefreshing()) calls onPullDownToRefresh; with Mode.BOTH, pulling up at its end calls
 * onPullUpToRefresh. The header or footer then says it is refreshing until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only BOTH here; the library also has DISABLED, PULL_FROM_START, PULL_FROM_END and
	 * MANUAL_REFRESH_ONLY, with PULL_FROM_START its default, which the unset (null) mode mimics by
	 * allowing only the pull down.
	 */
	public enum Mode {
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_START = 1;
	private static final int PULL_END = 2;

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mThreshold;
	private Mode mMode;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private CharSequence mLastUpdatedLabel;
	private boolean mRefreshing;
	private int mPull = PULL_NONE;
	private float mInitialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = newLoadingView(context);
		mFooter = newLoadingView(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeader(mHeader);
	}

	/** Puts the pull header above the refreshable view; a list takes it in as its first row instead. */
	protected void addHeader(View header) {
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setVisibility(View.GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the content shows its very top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the content shows its very end, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedLabel = label;
				// The label shows only in the header here, while the library's proxy sets it on
				// the footer's loading layout as well.
				showState(mHeader, mHeader.getVisibility() == View.VISIBLE ? mHeader.getTag() : null);
			}
		};
	}

	/** Shows the header as refreshing and calls onPullDownToRefresh, as a pull down would. */
	public final void setRefreshing() {
		startRefresh(PULL_START);
	}

	/**
	 * Header and footer vanish at once here; the library scrolls them smoothly out of sight.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPull = PULL_NONE;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	private boolean pullAllowed(int direction) {
		if (direction == PULL_START) {
			return isReadyForPullStart();
		}
		return mMode == Mode.BOTH && isReadyForPullEnd();
	}

	private int pullFor(float dy) {
		if (dy > mTouchSlop && pullAllowed(PULL_START)) {
			return PULL_START;
		}
		if (dy < -mTouchSlop && pullAllowed(PULL_END)) {
			return PULL_END;
		}
		return PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			mPull = pullFor(ev.getY() - mInitialY);
			return mPull != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		float dy = ev.getY() - mInitialY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPull = PULL_NONE;
			return pullAllowed(PULL_START) || pullAllowed(PULL_END);
		case MotionEvent.ACTION_MOVE:
			if (mPull == PULL_NONE) {
				mPull = pullFor(dy);
			}
			if (mPull == PULL_START) {
				showState(mHeader, dy >= mThreshold ? "松开刷新" : "下拉刷新");
			} else if (mPull == PULL_END) {
				showState(mFooter, -dy >= mThreshold ? "松开加载" : "上拉加载更多");
			}
			return mPull != PULL_NONE;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pull = mPull;
			mPull = PULL_NONE;
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& ((pull == PULL_START && dy >= mThreshold) || (pull == PULL_END && -dy >= mThreshold))) {
				startRefresh(pull);
			} else {
				onRefreshComplete();
			}
			return pull != PULL_NONE;
		}
		return false;
	}

	private void startRefresh(int direction) {
		mRefreshing = true;
		if (direction == PULL_START) {
			showState(mHeader, "正在刷新...");
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		} else {
			showState(mFooter, "正在加载...");
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void showState(TextView view, Object state) {
		if (state == null) {
			return;
		}
		view.setTag(state);
		if (view == mHeader && mLastUpdatedLabel != null) {
			view.setText(state + "\n最后更新: " + mLastUpdatedLabel);
		} else {
			view.setText(state.toString());
		}
		view.setVisibility(View.VISIBLE);
	}
}
