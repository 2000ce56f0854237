/*
 * Makes time pass for the app and reads what it shows. Every wait repeats step(), which runs the
 * main looper 50 ms ahead on its clock and then sleeps 20 ms of real time so that background
 * threads can post their results. Conditions are checked between steps on the test thread. texts()
 * and shows() read the visible, non-blank TextView texts of a view tree in depth-first order.
 */
package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Drives the app the way a user waits: lets background work finish and the main looper run. */
public final class Ui {

	private Ui() {
	}

	/** Runs the main looper (advancing its clock) until the condition holds, or fails after 20 s. */
	public static void waitUntil(String what, BooleanSupplier ok) {
		// The 20 s limit is measured in real time, not looper time; a condition that already holds
		// returns without any step.
		long end = System.currentTimeMillis() + 20000;
		while (!ok.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting for " + what);
			}
			step();
		}
	}

	/** As waitUntil, reading the backend stand-in's state under the lock its handlers hold, so no half-written row is seen. */
	public static void waitForBackend(String what, BooleanSupplier ok) {
		waitUntil(what, () -> {
			// Locking Backend.get() keeps the condition's reads apart only from code that holds
			// the same lock.
			synchronized (Backend.get()) {
				return ok.getAsBoolean();
			}
		});
	}

	/** Lets the app run for about ms milliseconds of real and looper time. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Each step sleeps at least 20 ms, so settle(200) runs at most about ten steps and moves
		// the looper clock about 500 ms ahead.
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	private static void step() {
		// idleFor runs every task that falls due in the next 50 ms of looper time, including
		// delayed posts such as timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// The interrupt flag is set again rather than lost; the wait itself keeps going.
			Thread.currentThread().interrupt();
		}
	}

	/** The texts of the shown TextViews (buttons included) under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Whether some shown text under the activity's window contains the given text. */
	public static boolean shows(Activity a, String text) {
		// Substring match: shows(a, "CFA一级") is also true when only CFA一级基础 is on screen.
		for (String t : texts(a)) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree, so none of its children's texts are
		// taken; the root's own parents are not checked.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Blank texts are left out and the others are trimmed, so matches are made against
			// trimmed text.
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
