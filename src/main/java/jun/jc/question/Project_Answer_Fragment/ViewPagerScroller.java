/*
 * initViewPagerScroll installs this object as a ViewPager's scroller, so every page change runs
 * for mScrollDuration, 500 ms, on a quintic ease-out curve.
 */
package jun.jc.question.Project_Answer_Fragment;

import java.lang.reflect.Field;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that turns the pages of a question ViewPager at a fixed, slower pace.
 */
public class ViewPagerScroller extends Scroller {

	private int mScrollDuration = 500;

	private static final Interpolator sInterpolator = new Interpolator() {
		// f(t) = (t-1)^5 + 1 rises from 0 to 1 and moves fast at first: f(0.5) = 1 - 1/32 ≈ 0.97.
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	public ViewPagerScroller(Context context) {
		super(context, sInterpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the pager asks for is ignored.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/**
	 * Puts this scroller into the pager (its private mScroller field).
	 */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			// If the field cannot be found or set, the exception is printed and the pager keeps
			// its own scroller.
			mScroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
