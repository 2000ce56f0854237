/*
 * Covers the personal centre. It checks the third tab of the main activity when signed in and
 * signed out, the profile screen with its nickname, introduction and interest-area editors,
 * signing out, and unbinding the device. Each test starts a fresh backend. student() and profile()
 * read the stored rows for student 1001, so the tests can check what an editor saved. An editor
 * returns to its parent by starting it with Jump_type "EditInformation". The test then delivers
 * that intent to the already-open controller through newIntent, and waits for the parent screen to
 * show the new value.
 */
package personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.jc.personalcenter.Interest_Areas_Edit_Two;
import com.jc.personalcenter.Interest_Areas_Two;
import com.jc.personalcenter.PersonalSetting;
import com.jc.personalcenter.Personal_Introduction;
import com.jc.personalcenter.Revise_NickName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.data.Const;
import jun.jc.indexActivity.MainActivity;
import jun.jc.utils.HttpUtils;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;
import update.jun.downloader.NewGetMyClass;
import update.jun.downloader.cache.DownloadCacheActivity;

/** 我的 tab, the profile and its editors, sign out and device unbinding. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends AppTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// No sign-in happens here. The signed-out test depends on that, and every other test signs
		// in itself.
		backend = Backend.start();
	}

	private Map<String, Object> student() {
		// Students are keyed by S_ID with an integer value, while profiles are keyed by StudentID.
		return backend.store.row("students", "S_ID", 1001);
	}

	private Map<String, Object> profile() {
		return backend.store.row("profiles", "StudentID", 1001);
	}

	private MainActivity myTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// The short settle gives the tab's fragment time to build its views after the tab switch,
		// before any of them are looked up.
		Ui.settle(200);
		return main;
	}

	@Test
	public void myTabShowsTheUserAndOpensClassesCacheAndProfile() throws Exception {
		SignIn.as(1001);
		MainActivity main = myTab();
		// When signed in, the login button shows the student's name instead of a sign-in prompt.
		assertEquals("张三", ((TextView) main.findViewById(R.id.button_log)).getText().toString());

		main.findViewById(R.id.my_class).performClick();
		// My classes passes the signed-in id as S_ID. Cache opens its own screen, the circle entry
		// only shows a toast, and the settings button opens the profile.
		assertEquals("1001", Go.started(main, NewGetMyClass.class).getStringExtra("S_ID"));
		main.findViewById(R.id.my_cache).performClick();
		Go.started(main, DownloadCacheActivity.class);
		main.findViewById(R.id.my_qz).performClick();
		Go.toast("敬请期待!。");
		main.findViewById(R.id.My_set_button).performClick();
		Go.started(main, PersonalSetting.class);
	}

	@Test
	public void signedOutMyTabAsksToSignIn() {
		MainActivity main = myTab();
		// When signed out, the settings button is hidden, and the classes entry refuses with a
		// sign-in toast instead of starting a screen.
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.button_log)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.My_set_button).getVisibility());
		main.findViewById(R.id.my_class).performClick();
		Go.toast("亲，请先登录。");
	}

	private ActivityController<PersonalSetting> profileScreen() {
		SignIn.as(1001);
		// The controller is returned rather than the activity, because backTo later needs it to
		// deliver the editor's return intent to this same instance.
		ActivityController<PersonalSetting> c = Robolectric.buildActivity(PersonalSetting.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalSetting.class)).setup();
		// Seeing the stored nickname proves the profile request has finished, so later lookups
		// never race the first load.
		Ui.waitUntil("profile", () -> Ui.shows(c.get(), "小张"));
		return c;
	}

	/** An editor went back to the profile; singleTask hands the intent to the open screen. */
	private static void backTo(ActivityController<? extends Activity> c, Activity editor, Class<?> type) {
		// Go.started checks that the editor started the parent type. The Jump_type extra marks the
		// return as coming from an edit.
		Intent back = Go.started(editor, type);
		assertEquals("EditInformation", back.getStringExtra("Jump_type"));
		c.newIntent(back);
	}

	@Test
	public void nicknameAndIntroductionAreSavedAndShownBack() throws Exception {
		ActivityController<PersonalSetting> c = profileScreen();
		PersonalSetting ps = c.get();
		// These texts all come from the stored profile: the introduction, a sex symbol, a number
		// and both interest areas.
		assertTrue(Ui.shows(ps, "备考CFA二级，喜欢金融。"));
		assertTrue(Ui.texts(ps).containsAll(Arrays.asList("♂", "2", "CFA", "FRM")));

		ps.findViewById(R.id.nc_layout).performClick();
		Revise_NickName nick = Go.launch(Go.started(ps, Revise_NickName.class));
		EditText name = (EditText) nick.findViewById(R.id.set_edit_pass);
		assertEquals("小张", name.getText().toString());
		// Saving an empty nickname is refused with a prompt toast. Only the second, non-empty save
		// goes through.
		name.setText("");
		nick.findViewById(R.id.savebtn).performClick();
		Go.toast("请输入昵称");
		name.setText("张小三");
		nick.findViewById(R.id.savebtn).performClick();
		Go.toast("更换昵称成功");
		backTo(c, nick, PersonalSetting.class);
		Ui.waitUntil("new nickname", () -> Ui.shows(ps, "张小三"));
		// The nickname is written to the student row, while the introduction below is written to
		// the profile row.
		assertEquals("张小三", student().get("S_NickName"));

		ps.findViewById(R.id.grjs_layout).performClick();
		Personal_Introduction intro = Go.launch(Go.started(ps, Personal_Introduction.class));
		((EditText) intro.findViewById(R.id.content)).setText("FRM二级在读");
		intro.findViewById(R.id.savebtn).performClick();
		Go.toast("更换个人介绍成功");
		backTo(c, intro, PersonalSetting.class);
		Ui.waitUntil("new introduction", () -> Ui.shows(ps, "FRM二级在读"));
		assertEquals("FRM二级在读", profile().get("Intro"));
	}

	@Test
	public void overLongStoredNicknameAndIntroductionOpenCut() throws Exception {
		SignIn.as(1001);
		// The nickname arrives as a 9-character extra, and the editor opens holding only its first
		// 8 characters.
		Revise_NickName nick = Go.launch(new Intent(RuntimeEnvironment.getApplication(), Revise_NickName.class)
				.putExtra("nc", "张小三张小三张小三"));
		assertEquals("张小三张小三张小", ((EditText) nick.findViewById(R.id.set_edit_pass)).getText().toString());
		Personal_Introduction intro = Go.launch(new Intent(RuntimeEnvironment.getApplication(), Personal_Introduction.class)
				.putExtra("grjs", String.join("", Collections.nCopies(6, "备考CFA二级，喜欢金融。"))));
		assertTrue(((EditText) intro.findViewById(R.id.content)).getText().toString().startsWith("备考CFA二级，喜欢金融。备考"));
	}

	@Test
	public void interestAreasAreEditedAndShownBack() throws Exception {
		PersonalSetting ps = profileScreen().get();
		ps.findViewById(R.id.xqly_layout).performClick();
		// Go.open keeps the controller, so the interest editor's return intent can reach this same
		// screen later.
		ActivityController<Interest_Areas_Two> c = Go.open(Go.started(ps, Interest_Areas_Two.class));
		Interest_Areas_Two areas = c.get();
		GridLayout grid = (GridLayout) areas.findViewById(R.id.GridLayout_Button);
		// The grid gets one tile per stored interest area, CFA and FRM.
		Ui.waitUntil("tiles", () -> grid.getChildCount() == 2);
		assertTrue(Ui.texts(grid).containsAll(Arrays.asList("CFA", "FRM")));

		areas.findViewById(R.id.edit_btn).performClick();
		Interest_Areas_Edit_Two edit = Go.launch(Go.started(areas, Interest_Areas_Edit_Two.class));
		GridLayout ticks = (GridLayout) edit.findViewById(R.id.GridLayout_Button);
		Ui.waitUntil("ticked tiles", () -> ticks.getChildCount() == 2);
		((CheckBox) ticks.getChildAt(1).findViewById(R.id.childCheckBtn)).setChecked(false);
		// The second tile is unticked before saving, so only the first area should remain.
		edit.findViewById(R.id.edit_btn).performClick();
		Go.toast("保存成功");
		backTo(c, edit, Interest_Areas_Two.class);
		Ui.waitUntil("one tile", () -> grid.getChildCount() == 1);
		assertEquals(Arrays.asList("CFA"), Ui.texts(grid));
		// After the save, the stored ProIDs list holds a single id, matching the one tile left.
		assertEquals(Arrays.asList("40"), profile().get("ProIDs"));
	}

	@Test
	public void signingOutClearsTheAccountAndGoesHome() throws Exception {
		PersonalSetting ps = profileScreen().get();
		ps.findViewById(R.id.quit_btn).performClick();
		// The quit button only asks for confirmation. The account is cleared after "确定" is tapped.
		Go.tap("确定");
		Go.started(ps, MainActivity.class);
		assertTrue(ps.isFinishing());
		// Signing out leaves an empty S_ID in the JsonArray_Log preferences, and the profile
		// screen finishes after starting the main activity.
		assertEquals("", ps.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
	}

	@Test
	public void unbindingAsksThePasswordAndFreesTheAccountForAnotherDevice() throws Exception {
		PersonalSetting ps = profileScreen().get();
		// The student row is bound to this device's UUID, so the unbind request has a matching
		// device to release.
		student().put("DeviceId", ps.getUUID());// this phone is the bound one

		ps.findViewById(R.id.quit_bind_btn).performClick();
		Go.tap("确定");
		EditText password = (EditText) Go.dialogWith("请输入密码").findViewById(R.id.dialog_edit);
		// A wrong password gives an error toast and leaves the stored DeviceId bound to this
		// phone.
		password.setText("wrong");
		Go.tap("确定");
		Go.toast("密码错误");
		assertEquals(ps.getUUID(), student().get("DeviceId"));

		// The same dialog field is reused for the right password. Success shows a confirmation
		// dialog, and its "确定" returns to the main activity.
		password.setText("abc123");
		Go.tap("确定");
		Go.dialogWith("解绑成功!");
		Go.tap("确定");
		Go.started(ps, MainActivity.class);
		assertEquals("", ps.getSharedPreferences("JsonArray_Log", 0).getString("S_ID", ""));
		// Besides clearing the local sign-in, unbinding empties the stored DeviceId. The binding
		// request below depends on that.
		assertEquals("", student().get("DeviceId"));
		// another phone may now bind the account
		assertEquals(100, new HttpUtils().binddevice("http://mapi.school.example/api/user/binddevice/v500", Const.CLIENT, Const.VERSION,
				"zhangsan", "abc123", "new-phone-0001", HttpUtils.getMD5Str("zhangsan", "abc123"), Const.APPNAME).getCode());
	}
}
