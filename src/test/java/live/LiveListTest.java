/*
 * Opens a project's live list with the extras the home entry passes and covers paging through the
 * load-more footer and switching project through the picker's result. It also covers the 更多 popup,
 * a countdown that must keep running across pause and resume, and a picker longer than twenty
 * projects. Booking while signed out routes to login, and the login result's S_ID then reloads the
 * list so booking succeeds. The controller helper returns the activity controller so lifecycle
 * steps can be driven, and it blocks until the first page is bound.
 */
package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import com.jc.live.LiveAllCourseActivity;
import com.jc.live.LiveListActivity;
import com.jc.live.ac.LiveWebView;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.MainActivity;
import jun.jc.loginActivity.NewLoginActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** A project's live list (LiveListActivity): pages, switching project, booking (signing in first), the 更多 popup. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest extends AppTest {

	/**
	 * Kept so tests can seed projects and read bookings directly.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
	}

	/** Opened as HomePageActivity's 直播 entry opens it: C_id = the prefs' S_ID, P_id, P_name. */
	private static LiveListActivity open(String studentId) {
		// Used by tests that never need to pause or resume the activity.
		return controller(studentId).get();
	}

	/**
	 * Waits for more than one adapter item, meaning at least one live besides the load-more
	 * footer, so callers always see a loaded first page.
	 */
	private static ActivityController<LiveListActivity> controller(String studentId) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class);
		Bundle b = new Bundle();
		b.putString("C_id", studentId);
		b.putString("P_id", "40");
		b.putString("P_name", "CFA");
		it.putExtras(b);
		ActivityController<LiveListActivity> c = Robolectric.buildActivity(LiveListActivity.class, it).setup();
		ListView lives = (ListView) c.get().findViewById(R.id.pagerList);
		Ui.waitUntil("first page", () -> lives.getAdapter() != null && lives.getAdapter().getCount() > 1);
		return c;
	}

	@Test
	public void pagesAndSwitchesProject() throws Exception {
		SignIn.as(1001);
		LiveListActivity list = open("1001");
		ListView lives = (ListView) list.findViewById(R.id.pagerList);
		// Six items are a first page of five lives plus the footer at the last position.
		assertEquals(5 + 1, lives.getAdapter().getCount()); // a page of 5 and the load-more footer
		Ui.waitUntil("rows", () -> Ui.shows(list, "直播已开始，点击详情进入直播"));

		// The last adapter position holds the load-more footer, which is clicked to request the
		// next page.
		TextView footer = (TextView) lives.getAdapter().getView(lives.getAdapter().getCount() - 1, null, lives);
		footer.performClick();
		// Eight items are seven lives plus the footer, and the footer text returning to 加载更多 shows
		// that the load has finished.
		Ui.waitUntil("second page", () -> lives.getAdapter().getCount() == 7 + 1 && "加载更多".equals(footer.getText().toString()));
		footer.performClick(); // the last page: nothing more
		Ui.settle(500);
		// The count stays at eight, so an empty page appends nothing.
		assertEquals(7 + 1, lives.getAdapter().getCount());
		assertEquals("加载更多", footer.getText().toString());

		list.findViewById(R.id.linearLayoutTopic).performClick();
		Intent pick = shadowOf(list).getNextStartedActivity();
		assertEquals(LiveAllCourseActivity.class.getName(), pick.getComponent().getClassName());
		LiveAllCourseActivity all = Robolectric.buildActivity(LiveAllCourseActivity.class, pick).setup().get();
		ListView projects = (ListView) all.findViewById(R.id.listview_allcourse);
		Ui.waitUntil("projects", () -> projects.getAdapter() != null && projects.getChildCount() > 1);
		assertTrue(Ui.shows(all, "FRM"));
		assertTrue(Ui.shows(all, "(2)"));
		// Position 1 is the FRM project, which the picker shows with its count of two.
		projects.performItemClick(projects.getChildAt(1), 1, 1);
		assertTrue(all.isFinishing());
		// Robolectric does not deliver results by itself, so the picker's result code and intent
		// are handed to the list, which then reloads for the new project.
		shadowOf(list).receiveResult(pick, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		Ui.waitUntil("FRM lives", () -> Ui.shows(list, "FRM一级 市场风险VaR"));
		assertEquals("FRM", ((TextView) list.findViewById(R.id.textViewTopic)).getText().toString());
		// One is subtracted for the footer, leaving FRM's two lives.
		assertEquals(2, lives.getAdapter().getCount() - 1);

		// 更多 → 首页 goes back to MainActivity
		list.findViewById(R.id.moreSet_Btn).performClick();
		// The popup is reached through the application's most recently shown popup window, and its
		// 首页 item is clicked.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.first_Layout).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void countdownGoesOnAfterComingBackToTheList() {
		// The controller is needed so the test can pause and resume the list as a covering screen
		// would.
		ActivityController<LiveListActivity> c = controller("1001");
		ListView lives = (ListView) c.get().findViewById(R.id.pagerList);
		// A countdown ending in 秒 shows that it has reached its per-second display and is ticking.
		Ui.waitUntil("the countdown", () -> countdown(lives).endsWith("秒"));
		c.pause(); // a detail page opens over the list
		Ui.settle(1500);
		c.resume();
		String shown = countdown(lives);
		// The text is captured just after resume, and the test waits for it to change, which
		// proves the timer runs again after the pause.
		Ui.waitUntil("the countdown going on", () -> !shown.equals(countdown(lives)));
	}

	private static String countdown(ListView lives) {
		return ((TextView) LiveHomeTest.rowOf(lives, "CFA一级 道德与职业准则串讲").findViewById(R.id.day)).getText().toString();
	}

	@Test
	public void projectPickerListsMoreThanTwentyProjects() {
		// Ten top-level projects (Parent "0") with ids 70 to 79 are appended under the backend
		// lock so no request reads the table mid-change.
		synchronized (backend) {
			for (int i = 0; i < 10; i++) {
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("CT_ID", "7" + i);
				p.put("CT_Name", "项目" + i);
				p.put("Parent", "0");
				backend.store.table("projects").add(p);
			}
		}
		LiveAllCourseActivity all = Robolectric.buildActivity(LiveAllCourseActivity.class).setup().get();
		ListView projects = (ListView) all.findViewById(R.id.listview_allcourse);
		// Twenty-two rows are expected, and position 21 holds the last added project, showing the
		// list is not cut off at twenty.
		Ui.waitUntil("the projects", () -> projects.getAdapter() != null && projects.getAdapter().getCount() == 22);
		assertTrue(Ui.texts(projects.getAdapter().getView(21, null, projects)).contains("项目9"));
	}

	@Test
	public void bookingSignsInFirstThenBooksWithTheNewId() throws Exception {
		// An empty C_id opens the list as a signed-out user, so booking must go through login.
		LiveListActivity list = open("");
		ListView lives = (ListView) list.findViewById(R.id.pagerList);
		TextView book = (TextView) LiveHomeTest.rowOf(lives, "CFA一级 道德与职业准则串讲").findViewById(R.id.join_live);
		assertEquals("立即预约", book.getText().toString());
		book.performClick();
		Intent login = shadowOf(list).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries LiveIsLogin "0".
		assertEquals("0", login.getStringExtra("LiveIsLogin"));

		SignIn.as(1001);
		// Signing in first keeps the preferences in line with the result code 200 and S_ID that
		// login hands back, and the list reloads using that id.
		shadowOf(list).receiveResult(login, 200, new Intent().putExtra("S_ID", "1001"));
		Ui.waitUntil("reloaded", () -> lives.getAdapter().getCount() > 1 && LiveHomeTest.rowOf(lives, "CFA一级 道德与职业准则串讲") != null);
		TextView again = (TextView) LiveHomeTest.rowOf(lives, "CFA一级 道德与职业准则串讲").findViewById(R.id.join_live);
		again.performClick();
		Ui.waitUntil("预约成功!", () -> "预约成功!".equals(LiveHomeTest.message()));
		// The booking is checked in the backend's table, not only in the success dialog.
		assertTrue(backend.store.rows("bookings", "StudentID", "1001").stream().anyMatch(k -> "101".equals(k.get("LiveID"))));

		// booking the same live again: the server refuses, the user is told
		again.performClick();
		Ui.waitUntil("已经预约过", () -> "已经预约过,请勿重复预约!".equals(LiveHomeTest.message()));

		// a running live opens in LiveWebView
		TextView enter = (TextView) LiveHomeTest.rowOf(lives, "CFA二级 固定收益直播课").findViewById(R.id.join_live);
		// A running live's row shows 进入直播 in place of a booking button.
		assertEquals("进入直播", enter.getText().toString());
		enter.performClick();
		Intent web = shadowOf(list).getNextStartedActivity();
		assertEquals(LiveWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://live.school.example/room/102", web.getStringExtra("LiveWebViewUrl"));
	}
}
