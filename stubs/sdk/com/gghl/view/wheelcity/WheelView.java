/*
 * Stand-in for the wheel widget's com.gghl.view.wheelcity.WheelView: a vertical picker showing
 * visibleItems items of its adapter around the current one (the current one between two lines, the
 * others faded). Dragging up or down by an item's height moves the current item; every change is
 * told to the changing listeners.
 */
package com.gghl.view.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();
	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private View currentView;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setWillNotDraw(false);
		linePaint.setColor(0xFF888888);
		linePaint.setStrokeWidth(2);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		adapter = viewAdapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// A new adapter with fewer items than the current index moves the current item to the last
		// one and tells the changing listeners; the library's setViewAdapter leaves the current
		// item as it is.
		if (count > 0 && currentItem >= count) {
			setCurrentItem(count - 1);
		} else {
			rebuild();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// An index out of range is clamped to the first or last item here, while the library's
		// WheelView, when not cyclic, ignores such an index and keeps its current item.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private void rebuild() {
		removeAllViews();
		currentView = null;
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int first = currentItem - (visibleItems - 1) / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item = i >= 0 && i < count ? adapter.getItem(i, null, this) : new TextView(getContext());
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			if (i == currentItem) {
				currentView = item;
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int itemHeight() {
		if (currentView != null && currentView.getHeight() > 0) {
			return currentView.getHeight();
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int step = itemHeight();
			int moved = (int) ((event.getY() - lastY) / step);
			if (moved != 0) {
				lastY += moved * step;
				setCurrentItem(currentItem - moved);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (currentView != null) {
			canvas.drawLine(0, currentView.getTop(), getWidth(), currentView.getTop(), linePaint);
			canvas.drawLine(0, currentView.getBottom(), getWidth(), currentView.getBottom(), linePaint);
		}
	}
}
