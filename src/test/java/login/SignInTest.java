/*
 * Drives the password sign-in screen end to end under Robolectric, against a backend started
 * before each test. Outcomes are read from the backend's student rows, the activity's result code
 * and intent, and the app's shared preferences. Each test builds its activities from the intents
 * the app records, and types through the Steps helpers. It then answers the account-switch and
 * binding dialogs in the order the app raises them, and waits for the screen to finish before
 * asserting. The switch tests first sign in as another student and seed files and preferences, so
 * that the wipe can be seen.
 */
package login;

import static login.Steps.answer;
import static login.Steps.dialog;
import static login.Steps.signIn;
import static login.Steps.student;
import static login.Steps.tap;
import static login.Steps.text;
import static login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.MainActivity;
import jun.jc.loginActivity.NewLoginActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** Password sign-in with the device binding that follows it, and switching account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		// Called before every test; the assertions rely on student 1001 starting bound to no
		// device and student 1002 starting bound to other-phone-0002.
		Backend.start();
	}

	/** 我的 → 点击登录: an account bound to no device is asked to bind this one, then is signed in; the next sign-in needs no binding. */
	@Test
	public void unboundAccountBindsThisDeviceAndSignsIn() {
		// The activity is set up fully so that its tab host exists; the third tab, index 2, holds
		// the sign-in button tapped below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Lets the switched tab lay out so that button_log is in place and takes the click.
		Ui.settle(200);
		tap(main, R.id.button_log);
		// The sign-in screen is started for a result, so the same recorded intent is used both to
		// build NewLoginActivity and later to hand its result back to main.
		ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, toLogin.intent).setup().get();

		signIn(login, "zhangsan", "abc123");
		// Sign-in does not finish until this prompt is answered; 确定登陆 is what writes this device's
		// UUID into student 1001's row, which is checked just below.
		answer("该账号未在任何设备上绑定", "确定登陆");
		Ui.waitUntil("signed in", login::isFinishing);
		assertEquals(login.getUUID(), student(1001).get("DeviceId"));
		// The finished activity's result is handed back to main by hand; only after it arrives
		// does main show the real name on the button.
		shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Ui.settle(200);
		assertEquals("张三", text(main, R.id.button_log));
		assertFalse(main.isFinishing());

		// A second screen with no extras signs in by phone number; since 1001 is now bound to this
		// UUID no dialog appears, and a plain caller gets result code 10 with S_ID as an int.
		NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		signIn(again, "13800000001", "abc123");
		Ui.waitUntil("signed in without binding", again::isFinishing);
		assertEquals(10, shadowOf(again).getResultCode());
		assertEquals(1001, shadowOf(again).getResultIntent().getIntExtra("S_ID", 0));
	}

	/** An empty field, a wrong password and an account bound to another device keep the user out. */
	@Test
	public void refusals() {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		// The empty password is refused on the screen itself, so the error text is read at once
		// without waiting.
		signIn(login, "zhangsan", "");
		assertEquals("亲，请输入密码。", text(login, R.id.login_error));

		signIn(login, "zhangsan", "abc999");
		// Unlike the empty field, this message comes back from the server, so it is polled for.
		Ui.waitUntil("server's message", () -> "密码错误".equals(text(login, R.id.login_error)));

		signIn(login, "lisi", "lisi888");
		// The refusal dialog is only awaited, not answered; the screen stays open and 1002 keeps
		// its other binding.
		dialog("该账号已在其他任何设备上绑定");
		assertFalse(login.isFinishing());
		assertEquals("other-phone-0002", student(1002).get("DeviceId"));
		// An empty S_ID in JsonArray_Log shows that none of the three refusals stored a sign-in.
		assertEquals("", login.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
	}

	/** A caller that waits for its own result code (the mall: LiveIsLogin "0" → 200) gets it, with S_ID as text. */
	@Test
	public void callerGetsItsResultCode() {
		// LiveIsLogin "0" makes this the mall-style caller, which gets result code 200 and S_ID as
		// a string instead of 10 and an int.
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewLoginActivity.class).putExtra("LiveIsLogin", "0")).setup().get();
		// Pre-binds 1001 to this device so that no binding dialog interrupts the flow.
		student(1001).put("DeviceId", login.getUUID());
		signIn(login, "zhangsan", "abc123");
		Ui.waitUntil("signed in", login::isFinishing);
		assertEquals(200, shadowOf(login).getResultCode());
		assertEquals("1001", shadowOf(login).getResultIntent().getStringExtra("S_ID"));
	}

	/** Signing in as another user than last time asks, then wipes the last user's local data before binding. */
	@Test
	public void switchingAccountWipesThePreviousUsersData() throws Exception {
		// Without mounted storage the files below could not be created, and the wipe could not be
		// observed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Student 1003 becomes the last user, so signing in as zhangsan (1001) raises the
		// account-switch prompt.
		SignIn.as(1003);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("order_share", 0).edit().putString("OrderID", "9").commit();
		File media = new File(Environment.getExternalStorageDirectory(), "JcSchool_Media/lesson.mp4");
		File download = new File(Environment.getExternalStorageDirectory(), "jc_download/vid111.mp4");
		media.getParentFile().mkdirs();
		download.getParentFile().mkdirs();
		// Both files must exist before sign-in, so that their absence afterwards shows the wipe.
		assertTrue(media.createNewFile() && download.createNewFile());

		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		signIn(login, "zhangsan", "abc123");
		// The switch prompt comes before the binding prompt; answering them in the other order
		// would wait on a dialog that is not showing.
		answer("登陆账号和上次不一致,确定登陆将清空之前缓存", "确定");
		answer("该账号未在任何设备上绑定", "确定登陆");
		Ui.waitUntil("signed in", login::isFinishing);

		assertFalse(media.exists());
		assertFalse(download.exists());
		// The wipe clears order_share, and the new user's id and name land in JsonArray_Log and
		// last_SID.
		assertEquals("", app.getSharedPreferences("order_share", 0).getString("OrderID", ""));
		assertEquals("1001", app.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
		assertEquals("张三", app.getSharedPreferences("JsonArray_Log", 0).getString("S_RealName", ""));
		assertEquals(1001, app.getSharedPreferences("last_SID", Activity.MODE_PRIVATE).getInt("S_ID", 0));
	}

	/** The same when the other account is already bound to this device. */
	@Test
	public void switchingToAnAccountBoundHereWipesThePreviousUsersDataToo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignIn.as(1003);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("order_share", 0).edit().putString("OrderID", "9").commit();
		File download = new File(Environment.getExternalStorageDirectory(), "jc_download/vid111.mp4");
		download.getParentFile().mkdirs();
		assertTrue(download.createNewFile());

		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		// Takes the backend's lock while writing its row, as the other tests here do when touching
		// the store directly.
		synchronized (Backend.get()) {
			student(1001).put("DeviceId", login.getUUID());
		}
		// With 1001 already bound here, only the switch prompt shows, yet the download and the
		// order preference are still wiped.
		signIn(login, "zhangsan", "abc123");
		answer("登陆账号和上次不一致,确定登陆将清空之前缓存", "确定");
		Ui.waitUntil("signed in", login::isFinishing);
		assertFalse(download.exists());
		assertEquals("", app.getSharedPreferences("order_share", 0).getString("OrderID", ""));
		assertEquals("1001", app.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
	}
}
