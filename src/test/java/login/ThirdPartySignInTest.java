package login;

import static login.Steps.answer;
import static login.Steps.dialog;
import static login.Steps.sms;
import static login.Steps.student;
import static login.Steps.tap;
import static login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import jc.cici.android.gfedu.R;
import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.loginActivity.Third_AccountBind;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** QQ / Weibo sign-in: an id bound to an account signs in; one bound to none is bound to an old or a new account. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@After
	public void tearDown() {
		ShareSDK.setAccount(QQ.NAME, null);
		ShareSDK.setAccount(SinaWeibo.NAME, null);
	}

	/** A Weibo id bound to an account on no device: the account binds this device and is signed in. */
	@Test
	public void boundWeiboIdSignsIn() {
		ShareSDK.setAccount(SinaWeibo.NAME, "sina-uid-1003");
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		tap(login, R.id.sina_login);
		answer("登陆账号和上次不一致", "确定");
		answer("该账号未在任何设备上绑定", "确定登陆");
		Ui.waitUntil("signed in", login::isFinishing);
		assertEquals(10, shadowOf(login).getResultCode());
		assertEquals(1003, shadowOf(login).getResultIntent().getIntExtra("S_ID", 0));
		assertEquals(login.getUUID(), student(1003).get("DeviceId"));
	}

	/** A QQ id whose account is bound to another device is refused; the account signed in before stays. */
	@Test
	public void qqIdOfAccountBoundElsewhereIsRefused() {
		SignIn.as(1001);
		ShareSDK.setAccount(QQ.NAME, "qq-openid-1002");
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		tap(login, R.id.qq_login);
		answer("登陆账号和上次不一致", "确定");
		dialog("该账号已在其他任何设备上绑定");
		assertEquals("other-phone-0002", student(1002).get("DeviceId"));
		assertEquals("1001", login.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
	}

	/** A QQ id bound to no account goes to 账号绑定; binding it to an existing account (姓名 + 手机号) signs that account in. */
	@Test
	public void unboundQqIdIsBoundToExistingAccount() {
		ShareSDK.setAccount(QQ.NAME, "qq-openid-new");
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		tap(login, R.id.qq_login);
		answer("请先绑定网校账号", "确定");
		Third_AccountBind bind = Steps.next(login);
		assertEquals("QQ", bind.getIntent().getStringExtra("ThirdType"));

		type(bind, R.id.name_edit, "张三");
		type(bind, R.id.tel_edit, "1380000");
		tap(bind, R.id.bind_btn);
		answer("手机号码格式不正确", "确定");
		type(bind, R.id.tel_edit, "13800000002");
		tap(bind, R.id.bind_btn);
		answer("绑定失败!姓名或手机号不正确", "确定");

		type(bind, R.id.tel_edit, "13800000001");
		tap(bind, R.id.bind_btn);
		answer("该账号未在任何设备上绑定", "确定");
		Ui.waitUntil("bound and signed in", bind::isFinishing);
		assertEquals("qq-openid-new", student(1001).get("QQ"));
		assertEquals(login.getUUID(), student(1001).get("DeviceId"));
		assertEquals("1001", bind.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
	}

	/** 新用户注册绑定 with a code other than the one sent is refused. */
	@Test
	public void newAccountNeedsTheSentCode() {
		Third_AccountBind bind = newUserBind();
		type(bind, R.id.tel_edit_new, "13900000009");
		tap(bind, R.id.register_get_message_btn);
		Ui.waitUntil("code sent", () -> Steps.text(bind, R.id.register_get_message_btn).startsWith("重新发送"));
		type(bind, R.id.name_edit_new, "赵六");
		type(bind, R.id.register_edit_maeeage, "000000".equals(sms("13900000009")) ? "111111" : "000000");
		type(bind, R.id.login_edit_pass, "zhao666");
		tap(bind, R.id.checkbox_new);
		tap(bind, R.id.bind_btn_new);
		answer("请输入正确的手机号和验证码", "确定");
		synchronized (Backend.get()) {
			assertEquals(null, Backend.get().store.row("students", "S_Telephone", "13900000009"));
		}
	}

	/** 新用户注册绑定: an SMS code to the phone, then a new account holding the QQ id is made, bound to this device and signed in. */
	@Test
	public void unboundQqIdRegistersNewAccount() {
		Third_AccountBind bind = newUserBind();
		type(bind, R.id.tel_edit_new, "13800000001");
		tap(bind, R.id.register_get_message_btn);
		Ui.waitUntil("already registered", () -> "该手机号码已经注册过!".equals(ShadowToast.getTextOfLatestToast()));

		type(bind, R.id.tel_edit_new, "13900000009");
		tap(bind, R.id.register_get_message_btn);
		Ui.waitUntil("code sent", () -> Steps.text(bind, R.id.register_get_message_btn).startsWith("重新发送"));
		type(bind, R.id.name_edit_new, "赵六");
		type(bind, R.id.register_edit_maeeage, sms("13900000009"));
		type(bind, R.id.login_edit_pass, "zhao666");
		tap(bind, R.id.bind_btn_new);
		assertEquals("点击同意用户示例协议", ShadowToast.getTextOfLatestToast());
		tap(bind, R.id.checkbox_new);
		tap(bind, R.id.bind_btn_new);
		answer("该账号未在任何设备上绑定", "确定");
		Ui.waitUntil("registered and signed in", bind::isFinishing);

		Map<String, Object> made = Backend.get().store.row("students", "S_Telephone", "13900000009");
		assertEquals("赵六", made.get("S_RealName"));
		assertEquals("qq-openid-new", made.get("QQ"));
		assertEquals(bind.getUUID(), made.get("DeviceId"));
		assertTrue(bind.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", "").equals(String.valueOf(made.get("S_ID"))));
	}

	/** The bind screen for an unbound QQ id, on its 新用户注册绑定 tab. */
	private static Third_AccountBind newUserBind() {
		Third_AccountBind bind = Robolectric.buildActivity(Third_AccountBind.class,
				new Intent().setClassName("jc.cici.android.gfedu", Third_AccountBind.class.getName())
						.putExtra("OpenID", "qq-openid-new").putExtra("ThirdType", "QQ")).setup().get();
		tap(bind, R.id.New_Bind);
		return bind;
	}
}
