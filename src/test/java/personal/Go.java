/*
 * Static helpers the personal tests use to follow the app between screens. started takes the next
 * intent a screen fired and checks its target class, and open or launch builds and resumes that
 * Activity. toast waits on Robolectric's record of toasts, while dialogWith and tap wait on its
 * list of shown dialogs. find scans those dialogs newest first, and withText searches a view tree
 * depth first for a visible TextView whose whole trimmed text matches.
 */
package personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Ui;

/** Follows the app from screen to screen, and taps what a user taps in its dialogs. */
final class Go {

	private Go() {
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Intent next) throws Exception {
		// The class is loaded from the intent's component, so the intent must name one. The cast
		// is unchecked, so a wrong T shows up only where the caller uses the result.
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	static <T extends Activity> T launch(Intent next) throws Exception {
		return Go.<T>open(next).get();
	}

	/** Waits for the screen to start another one of the given class and returns its intent. */
	static Intent started(Activity from, Class<?> type) {
		// Peeking leaves the intent queued during the wait. getNextStartedActivity then removes
		// it, so a later call sees the one after.
		Ui.waitUntil(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Waits for this toast, then forgets it so that the next wait needs a new one. */
	static void toast(String text) {
		Ui.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the record means waiting twice for the same text needs the toast shown twice.
		ShadowToast.reset();
	}

	/** The shown dialog that holds the text (a title, message or button), newest first. */
	static Dialog dialogWith(String text) {
		Ui.waitUntil("dialog with " + text, () -> find(text) != null);
		return find(text);
	}

	/** Taps the button with this text in the newest shown dialog that has it. */
	static void tap(String text) {
		Dialog d = dialogWith(text);
		View b = withText(d.getWindow().getDecorView(), text);
		b.performClick();
		Ui.settle(100);
	}

	private static Dialog find(String text) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the end of the list, so the most recently shown dialog wins when several hold
		// the text.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			// Dismissed dialogs stay in the list, so isShowing filters them out.
			if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
				return d;
			}
		}
		return null;
	}

	static View withText(View v, String text) {
		// A hidden view hides its whole subtree, so buttons inside a hidden layout never match.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match after trimming: " 保存 " matches "保存", but "保存地址" does not.
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
