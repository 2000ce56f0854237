/*
 * Thin helpers that act as the user on a screen: they set text and click views by id, read text
 * back, and wait for and answer alert dialogs. The tests call signIn and then answer in the order
 * the app raises its dialogs. student and sms read rows straight from the backend's store.
 */
package login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import backend.Backend;
import jun.jc.loginActivity.NewLoginActivity;
import testing.Ui;

/** What a user does on the sign-in screens: types, taps, answers the dialog. */
final class Steps {

	private Steps() {
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a shown dialog whose message holds the text, and returns it. */
	static AlertDialog dialog(String message) {
		// Polls because dialogs appear after background work. The latest dialog must be showing,
		// and its message must contain the text, so an earlier dismissed dialog never matches.
		Ui.waitUntil("dialog \"" + message + "\"", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(message);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Answers the shown dialog whose message holds the text with its button labelled label. */
	static void answer(String message, String label) {
		AlertDialog d = dialog(message);
		// Only the positive and negative buttons are checked; a label found on neither ends in the
		// AssertionError.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (d.getButton(which) != null && label.contentEquals(d.getButton(which).getText())) {
				d.getButton(which).performClick();
				// Runs queued main-thread work so that whatever the click posts, such as the next
				// dialog or request, is under way before the caller goes on.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Opens the activity the given one started, with the intent it started it with. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// Builds the class named by the recorded intent's component, passing that same intent
			// so that the new screen sees its extras; an unknown class fails the test.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types the account and password into the sign-in screen and taps 登录. */
	static void signIn(NewLoginActivity a, String user, String pass) {
		type(a, jc.cici.android.gfedu.R.id.login_edit_user, user);
		type(a, jc.cici.android.gfedu.R.id.login_edit_pass, pass);
		tap(a, jc.cici.android.gfedu.R.id.login_button);
	}

	static Map<String, Object> student(Object id) {
		// Looks up the students row by S_ID; tests pass ints such as 1001 and also put into the
		// returned map to prepare state.
		return Backend.get().store.row("students", "S_ID", id);
	}

	static String sms(String mobile) {
		return String.valueOf(Backend.get().store.row("smscodes", "Mobile", mobile).get("Code"));
	}
}
