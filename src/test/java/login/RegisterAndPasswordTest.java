/*
 * Covers registration with an SMS code, resetting a forgotten password with an SMS code, and
 * changing the password while signed in, against a fresh backend per test. The screens are
 * chained: each test taps into the next screen and takes the activity started from the previous
 * one. The codes actually sent are read back from the backend through sms, and a wrong code is
 * built to differ from them. Results are checked in three places: the screens' error texts and
 * toasts, the student rows in the backend, and the JsonArray_Log preferences.
 */
package login;

import static login.Steps.answer;
import static login.Steps.dialog;
import static login.Steps.signIn;
import static login.Steps.sms;
import static login.Steps.student;
import static login.Steps.tap;
import static login.Steps.text;
import static login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import com.jc.personalcenter.PersonalSetting;
import com.talvovex.ac.PersonInfoActivity;
import com.talvovex.ac.ResetActivity;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.MainActivity;
import jun.jc.loginActivity.Forget_Password_Activity;
import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.loginActivity.RegisterActivity;
import jun.jc.loginActivity.Set_PasswWord;
import jun.jc.ui.CircleImageDrawable;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** Register with an SMS code, forgotten password with an SMS code, and changing the password while signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh backend, so registrations and password changes do not leak
		// between tests.
		Backend.start();
	}

	/** 快速注册: a code to a free phone, the right code registers and opens the home screen; the new account then signs in. */
	@Test
	public void registerThenSignIn() {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		tap(login, R.id.go_register);
		RegisterActivity reg = Steps.next(login);

		// This phone is already registered, so the server refuses it before any code is sent.
		type(reg, R.id.register_edit_tel, "13800000001");
		tap(reg, R.id.register_get_message_btn);
		Ui.waitUntil("phone taken", () -> "亲，该手机号码已经注册过。".equals(text(reg, R.id.register_error)));

		type(reg, R.id.register_edit_tel, "13900000001");
		tap(reg, R.id.register_get_message_btn);
		// The button turning to 重新发送 shows that the code was sent and its countdown started.
		Ui.waitUntil("code sent", () -> text(reg, R.id.register_get_message_btn).startsWith("重新发送"));
		type(reg, R.id.register_edit_name, "钱七");
		type(reg, R.id.register_edit_pass, "qian777");
		// The typed code is picked to differ from the sent one: 111111 if 000000 was sent,
		// otherwise 000000, so a sent code of 483920 gets 000000.
		type(reg, R.id.register_edit_maeeage, "000000".equals(sms("13900000001")) ? "111111" : "000000");
		tap(reg, R.id.register_button);
		// The mismatch is reported without a wait, so it is checked on the device before any
		// request.
		assertEquals("亲,您输入的手机号码或验证码不正确", text(reg, R.id.register_error));

		type(reg, R.id.register_edit_maeeage, sms("13900000001"));
		tap(reg, R.id.register_button);
		Ui.waitUntil("registered", reg::isFinishing);
		assertEquals("注册成功,返回登陆", ShadowToast.getTextOfLatestToast());
		// A successful registration finishes the screen and opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		signIn(again, "13900000001", "qian777");
		// The first sign-in of a new account raises the device-binding question, and choosing 确定登陆
		// completes it.
		answer("该账号未在任何设备上绑定", "确定登陆");
		Ui.waitUntil("signed in", again::isFinishing);
		// The real name entered at registration ends up in the preferences once sign-in finishes.
		assertEquals("钱七", again.getSharedPreferences("JsonArray_Log", 0).getString("S_RealName", ""));

		// the new account has a head image: 设置 opens and shows it, so its avatar and password can be changed there
		PersonalSetting setting = Robolectric.buildActivity(PersonalSetting.class).setup().get();
		// A CircleImageDrawable on user_iv means the new account's head image has loaded, and only
		// then is it tapped.
		Ui.waitUntil("the head shown", () -> ((ImageView) setting.findViewById(R.id.user_iv)).getDrawable() instanceof CircleImageDrawable);
		tap(setting, R.id.user_iv);
		assertEquals(PersonInfoActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	/** 忘记密码: unknown phone, wrong code, then the right code leads to 设置新密码; the new password signs in. */
	@Test
	public void forgottenPasswordIsReset() {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		tap(login, R.id.forget_password);
		Forget_Password_Activity forget = Steps.next(login);

		type(forget, R.id.forPassowr_edit_tel, "13900000404");
		tap(forget, R.id.forget_password_get_message_btn);
		// A phone with no account gets 未找到用户 instead of a code.
		Ui.waitUntil("no such user", () -> "未找到用户".equals(text(forget, R.id.forget_password_error)));

		type(forget, R.id.forPassowr_edit_tel, "13800000001");
		tap(forget, R.id.forget_password_get_message_btn);
		// The wait checks both that the backend stored a code row for the phone and that the error
		// text is cleared, and the settle lets the screen finish its update.
		Ui.waitForBackend("code sent", () -> Backend.get().store.row("smscodes", "Mobile", "13800000001") != null
				&& "".equals(text(forget, R.id.forget_password_error)));
		Ui.settle(300);
		type(forget, R.id.forPassowr_edit_message, "000000".equals(sms("13800000001")) ? "111111" : "000000");
		tap(forget, R.id.forget_password_button);
		// A wrong code is rejected immediately with the screen's error text.
		assertEquals("亲，手机号码或验证码输入有误。", text(forget, R.id.forget_password_error));

		type(forget, R.id.forPassowr_edit_message, sms("13800000001"));
		tap(forget, R.id.forget_password_button);
		Set_PasswWord set = Steps.next(forget);
		type(set, R.id.set_edit_pass, "newpass1");
		type(set, R.id.set_edit_newPass, "newpass1");
		tap(set, R.id.set_password_button);
		Ui.waitUntil("reset", set::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

		NewLoginActivity again = Steps.next(set);
		// After the reset the old password is refused by the server.
		signIn(again, "zhangsan", "abc123");
		Ui.waitUntil("old password refused", () -> "密码错误".equals(text(again, R.id.login_error)));
		signIn(again, "zhangsan", "newpass1");
		// The new password reaches the binding dialog, which shows that it was accepted.
		dialog("该账号未在任何设备上绑定");
	}

	/** 设置新密码 takes a password with a quote in it. */
	@Test
	public void newPasswordMayHoldAQuote() {
		// The screen is built directly with the phone as an extra, skipping the SMS steps.
		Set_PasswWord set = Robolectric.buildActivity(Set_PasswWord.class,
				new Intent(RuntimeEnvironment.getApplication(), Set_PasswWord.class).putExtra("", "13800000001")).setup().get();
		type(set, R.id.set_edit_pass, "it's-me1");
		type(set, R.id.set_edit_newPass, "it's-me1");
		tap(set, R.id.set_password_button);
		Ui.waitUntil("reset", set::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		synchronized (Backend.get()) {
			// The apostrophe must reach the stored password unchanged; the row is read under the
			// backend lock.
			assertEquals("it's-me1", student(1001).get("S_PassWord"));
		}
	}

	/** 密码设置 while signed in: the same password is refused on the device, a wrong old one by the server; a good change signs out. */
	@Test
	public void passwordIsChangedAndUserSignedOut() {
		SignIn.as(1001);
		PersonalSetting setting = Robolectric.buildActivity(PersonalSetting.class).setup().get();
		// Settling lets the settings screen load before its entry is tapped.
		Ui.settle(500);
		tap(setting, R.id.mmsz_layout);
		ResetActivity reset = Steps.next(setting);

		type(reset, R.id.old_txt, "abc123");
		type(reset, R.id.newpsd_txt, "abc123");
		type(reset, R.id.sure_newPsd_txt, "abc123");
		tap(reset, R.id.setFinish_layout);
		// Identical old and new passwords are refused by a toast with no request made, so no wait
		// is needed.
		assertEquals("修改密码与原密码相同,请从新输入新密码", ShadowToast.getTextOfLatestToast());

		type(reset, R.id.old_txt, "abc999");
		type(reset, R.id.newpsd_txt, "abc1234");
		type(reset, R.id.sure_newPsd_txt, "abc1234");
		tap(reset, R.id.setFinish_layout);
		// A wrong old password passes the device checks and is refused by the server, hence the
		// wait.
		Ui.waitUntil("refused", () -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));

		type(reset, R.id.old_txt, "abc123");
		type(reset, R.id.newpsd_txt, "abc1234");
		type(reset, R.id.sure_newPsd_txt, "abc1234");
		tap(reset, R.id.setFinish_layout);
		Ui.waitUntil("changed", reset::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc1234", student(1001).get("S_PassWord"));
		// An empty S_ID in the preferences shows the user was signed out, and the login screen
		// opens while the settings screen finishes.
		assertEquals("", reset.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
		assertEquals(NewLoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}
}
