/*
 * Inflates every layout id found by reflection on R.layout into a throwaway FrameLayout under a
 * Robolectric activity. Failures are collected instead of stopping at the first, so one run lists
 * every broken layout in the assertion message.
 */
package app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;
import testing.AppTest;

/** Every layout a screen sets or inflates builds its views (a wrong or missing view class fails here). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest extends AppTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(host);
		List<String> failed = new ArrayList<String>();
		for (Field f : R.layout.class.getFields()) {
			try {
				// Passing a parent with attachToRoot false lets the XML root's layout parameters
				// resolve without adding the view.
				inflater.inflate(f.getInt(null), new FrameLayout(host), false);
			} catch (RuntimeException e) {
				failed.add(f.getName() + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
