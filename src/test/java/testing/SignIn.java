package testing;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;

/** Leaves the app in the state a password sign-in leaves it (NewLoginActivity's prefs), for a seeded student. */
public final class SignIn {

	private SignIn() {
	}

	public static void as(long studentId) {
		Map<String, Object> s = Backend.get().store.row("students", "S_ID", studentId);
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor e = app.getSharedPreferences("JsonArray_Log", 0).edit();
		for (String key : new String[] { "S_Name", "S_PassWord", "S_NickName", "S_RealName", "S_Sex", "S_Email", "S_Telephone",
				"S_Address", "S_MailCode", "S_RegDate", "S_LastLogin", "S_Type", "S_State", "S_Money", "S_Head" }) {
			e.putString(key, String.valueOf(s.get(key)));
		}
		e.putString("S_ID", String.valueOf(studentId)).commit();
		app.getSharedPreferences("last_SID", 0).edit().putInt("S_ID", (int) studentId).commit();
	}
}
