/*
 * Walks signed-in student 1001 from the main screen to the class list and on to one class's
 * dashboard. It checks that 继续学习 on the row and on the dashboard start the player with vid111, and
 * that notes and Q&A open with classid 1. It then changes the backend's data and checks that the
 * same buttons are refused with toasts and start nothing. A second test checks that a class fetch
 * that fails, or never starts because the device is offline, leaves no loading dialog showing.
 * Screens carries each started intent into a built activity, and Ui runs the main looper until the
 * expected text appears.
 */
package study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.MainActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;
import update.jun.downloader.NewGetMyClass;
import update.jun.downloader.NewGetMyCourseVp;
import update.jun.polyv.IjkVideoActicity;

/** 我的 tab → 我的课程 → a class's dashboard → continue the last lesson, notes and Q&A. */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest extends AppTest {

	/**
	 * A new one is started in every setUp; the first test edits its store in the middle of the run
	 * to change what later requests see.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Must come before SignIn.as, which reads the student's row from Backend.get() to type the
		// name and password.
		backend = Backend.start();
		SignIn.as(1001);
	}

	@Test
	public void myClassesOpenTheDashboardWhichContinuesTheLastLesson() throws Exception {
		// setup() takes the activity through create, start and resume; tab index 2 must hold the
		// view with R.id.my_class, because the click below finds it through main.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Gives the newly selected tab time to attach and lay out its views before the lookup
		// below.
		Ui.settle(200);
		main.findViewById(R.id.my_class).performClick();
		// The click only queues the intent; launch builds NewGetMyClass from it, so the extras the
		// app set are what the list screen receives.
		Activity classes = Screens.launch(Screens.started(main, NewGetMyClass.class));
		Ui.waitUntil("my classes", () -> Ui.shows(classes, "CFA精品班1"));
		ListView list = (ListView) classes.findViewById(R.id.my_class_listview);
		// Exactly one drawn row: the seeded student must have a single class, and getChildAt(0)
		// below depends on it.
		Ui.waitUntil("row drawn", () -> list.getChildCount() == 1);
		// studied before: the row offers 继续学习, which plays the last lesson straight away
		list.getChildAt(0).findViewById(R.id.myclass_student).performClick();
		// The player is only asserted as started and never built, so no video plays in the test.
		assertEquals("vid111", Screens.started(classes, IjkVideoActicity.class).getStringExtra("value"));

		// The row's image leads to the dashboard, while myclass_student above went straight to the
		// player.
		list.getChildAt(0).findViewById(R.id.myclass_item_iv).performClick();
		Activity home = Screens.launch(Screens.started(classes, NewGetMyCourseVp.class));
		// The condition waits for both the studied-days line and a stage name, so the dashboard's
		// data has been drawn before the exact texts below are checked.
		Ui.waitUntil("dashboard", () -> Ui.shows(home, "已学2天") && Ui.shows(home, "CFA一级强化"));
		assertTrue(Ui.shows(home, "上次学习到: 第1讲 道德准则"));
		assertTrue(Ui.shows(home, "CFA一级基础"));

		home.findViewById(R.id.jx_study).performClick();
		assertEquals("vid111", Screens.started(home, IjkVideoActicity.class).getStringExtra("value"));

		home.findViewById(R.id.biji_btn).performClick();
		// getNextStartedActivity removes the intent from the queue, so each button's intent is
		// read right after its own click; these screens are checked by class name only and never
		// built.
		Intent notes = shadowOf(home).getNextStartedActivity();
		assertEquals("com.bokecc.sdk.mobile.demo.play.NoteFragmentAc", notes.getComponent().getClassName());
		assertEquals("1", notes.getStringExtra("classid"));
		home.findViewById(R.id.dayi_btn).performClick();
		Intent questions = shadowOf(home).getNextStartedActivity();
		assertEquals("com.bokecc.sdk.mobile.demo.play.QuestFragmentAc", questions.getComponent().getClassName());
		assertEquals("1", questions.getStringExtra("classid"));

		// the last lesson moved to another class on the server: the dashboard's 继续学习 says why it is refused
		synchronized (backend) {
			// The row is changed under the backend's lock so a request in flight never reads it
			// half-changed; the dashboard is not reloaded, so the refusal below has to come from
			// what the click itself fetches.
			backend.store.row("lessons", "L_ID", "111").put("ClassID", "2");
		}
		home.findViewById(R.id.jx_study).performClick();
		// showedToast matches any toast since the last reset and the latest must be 视频还未上传!, so
		// both toasts appear, the refusal first.
		Ui.waitUntil("no material", () -> ShadowToast.showedToast("没有相关课件资料")
				&& "视频还未上传!".equals(ShadowToast.getTextOfLatestToast()));
		// Clears the recorded toasts so the next wait cannot be met by the toasts already shown.
		ShadowToast.reset();

		// the class withdrawn on the server: 继续学习 is refused on the list and on the dashboard, no player opens
		Screens.withdrawClasses(backend);
		// The list was drawn before the withdrawal and is not refreshed, so the row still offers
		// 继续学习.
		list.getChildAt(0).findViewById(R.id.myclass_student).performClick();
		Ui.waitUntil("the list's refusal", () -> ShadowToast.showedToast("对不起,您没有看相关视频的权限")
				&& "视频还未上传!".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		home.findViewById(R.id.jx_study).performClick();
		Ui.waitUntil("the dashboard's refusal", () -> ShadowToast.showedToast("对不起,您没有看相关视频的权限")
				&& "视频还未上传!".equals(ShadowToast.getTextOfLatestToast()));
		// No refused click may have started a screen; the intents from before were already taken
		// off both queues.
		assertNull(shadowOf(classes).getNextStartedActivity());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void classesThatCannotBeFetchedLeaveNoLoadingDialog() throws Exception {
		// S_ID matches the signed-in student; the same intent is used for both launches below.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewGetMyClass.class).putExtra("S_ID", "1001");
		// the server does not answer: the no-class background shows
		String port = System.getProperty("http.proxyPort");
		// With the proxy on port 1 the class request cannot connect, so the screen takes its
		// failure path.
		System.setProperty("http.proxyPort", "1");
		try {
			Activity failed = Screens.launch(open);
			Ui.waitUntil("no classes", () -> failed.findViewById(R.id.no_class_bg).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The latest dialog must exist (this line would throw on null) and must no longer be
		// showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Clears the active network info, so the screen's network check fails and it shows
		// 请检查网络设置.
		Screens.offline();
		// Nothing is waited for here: the toast is expected to appear while setup() runs.
		Screens.launch(open);
		assertEquals("请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
