/*
 * Signs a seeded student in through NewLoginActivity. The name and password come from the
 * student's row in Backend.get(), so a backend must already be started. After the button is
 * clicked, the main looper runs until the screen finishes, and the device-binding and
 * account-change questions are answered with their negative button. The app must then have stored
 * the student's S_ID in the JsonArray_Log preferences.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.loginActivity.NewLoginActivity;

/** Signs a seeded student in through the sign-in screen, answering its questions as a user going ahead would. */
public final class SignIn {

	private SignIn() {
	}

	public static void as(long studentId) {
		as(studentId, null);
	}

	/** Signs in on the sign-in screen a caller started with the given intent; returns that screen, finished. */
	public static NewLoginActivity as(long studentId, Intent started) {
		// String.valueOf types the row's values as text, so a missing column would be typed as the
		// word null.
		Map<String, Object> s = Backend.get().store.row("students", "S_ID", studentId);
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, started).setup().get();
		((TextView) login.findViewById(R.id.login_edit_user)).setText(String.valueOf(s.get("S_Name")));
		((TextView) login.findViewById(R.id.login_edit_pass)).setText(String.valueOf(s.get("S_PassWord")));
		login.findViewById(R.id.login_button).performClick();
		Ui.waitUntil("signed in as " + studentId, () -> {
			// the screen asks before binding this device and before switching from the last account
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			// With no dialog yet the message is empty and nothing is clicked.
			String message = ask == null ? "" : String.valueOf(shadowOf(ask).getMessage());
			// isShowing keeps an already answered dialog from being clicked again on later polls,
			// since it stays the latest one.
			if (ask != null && ask.isShowing() && (message.contains("未在任何设备上绑定") || message.contains("和上次不一致"))) {
				ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			}
			// The wait ends only once the screen has called finish().
			return login.isFinishing();
		});
		// The saved S_ID is compared as text, which proves that this student, and not the previous
		// account, is the one signed in.
		assertEquals(String.valueOf(studentId),
				RuntimeEnvironment.getApplication().getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
		return login;
	}
}
