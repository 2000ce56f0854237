/*
 * Helpers the study tests share to follow the app between screens and to change the server or the
 * device under them. started() waits for and takes the intent a screen started, and launch()
 * builds the activity that intent names; call them in that order, since a click only records the
 * intent and nothing runs the next screen until launch() builds it. withdrawClasses and offline
 * change the backend's tables and the device's network.
 */
package study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import testing.Ui;

/** Follows the app from screen to screen: the activity a screen started, launched with that intent. */
final class Screens {

	private Screens() {
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T launch(Intent next) throws Exception {
		// The class comes from the intent's component name; T is unchecked, so a caller's variable
		// of the wrong type fails only at the assignment.
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Waits for the screen to start another one of the given class and returns its intent. */
	static Intent started(Activity from, Class<?> type) {
		// Peeking leaves the intent on the queue, so the take below returns that same one.
		Ui.waitUntil(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		// Only the oldest queued intent is checked: an earlier intent of another class that was
		// never taken fails this even if the wanted one comes after it.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Withdraws every bought class on the server: the bought rows and the orders go. */
	static void withdrawClasses(Backend backend) {
		// The backend's lock keeps any request from seeing myclasses cleared while orders still
		// hold rows.
		synchronized (backend) {
			backend.store.table("myclasses").clear();
			backend.store.table("orders").clear();
		}
	}

	/** Takes the device off the network. */
	static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The row of a list (its direct child) that shows the given text. */
	static View row(View list, String text) {
		ViewGroup rows = (ViewGroup) list;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Ui.texts(rows.getChildAt(i)).contains(text)) {
				return rows.getChildAt(i);
			}
		}
		// The message lists every text shown under the list, so a misspelt or missing row can be
		// seen in the failure.
		throw new AssertionError("no row " + text + " in " + Ui.texts(list));
	}
}
