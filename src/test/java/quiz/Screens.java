/*
 * Turns an intent started by one screen into a running activity, standing in for the framework,
 * and offers two small helpers the tests share. Tests click something, then call open() to build
 * the activity that click queued; page() gives the view of an answering screen's pager page and
 * rows() counts the rows stored for a class in the app's local database.
 */
package quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.Robolectric;

import java.util.List;

import jun.jc.data.Global;

/** Opens the screen an activity started, as the framework would. */
final class Screens {

	private Screens() {
	}

	/**
	 * Takes the next started intent, which removes it from the queue, so a second call opens the
	 * one after it.
	 */
	static Activity open(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent next) throws Exception {
		// The class is loaded by name from the intent's component, so an intent with no component
		// fails here.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// setup() runs the activity through creation to a resumed, visible state.
		return Robolectric.buildActivity(c, next).setup().get();
	}

	/** The view of an answering screen's page i, once its fragment has one. */
	static View page(ViewPager pager, int i) {
		// Measures and lays out the pager at a fixed 480 by 800 so it attaches its page fragments;
		// the view may still be null if page i is not created yet, which callers wait out.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	/**
	 * Counts stored rows of the given class; a null result or any exception counts as zero.
	 */
	static int rows(Class<?> table) {
		try {
			List<?> rows = Global.XUtilsDb.findAll(table);
			return rows == null ? 0 : rows.size();
		} catch (Exception e) {
			return 0;
		}
	}
}
