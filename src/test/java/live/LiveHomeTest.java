/*
 * Follows the live shortcut from the main screen into the live home and checks the top live
 * caption and the project tiles with their counts. It also checks the latest-lives list with its
 * countdown and booking button, and the replay list. Booking writes a row into the backend's
 * bookings table, which the test reads directly, and the page reload afterwards must keep the
 * booked state. The static helpers message, text and rowOf are shared by the other live tests in
 * this package.
 */
package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import com.jc.live.LiveListActivity;
import com.jc.live.ac.LiveDetialActivity;
import com.jc.live.ac.LivingHomePageAc;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.MainActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** Live home (LivingHomePageAc) from the start: top live, project tiles, latest lives with countdown / booking, replays. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest extends AppTest {

	/**
	 * Kept so the test can inspect the bookings table directly after booking.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		SignIn.as(1001);
	}

	@Test
	public void liveHomeShowsLivesAndBooksOne() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The shortcut belongs to content that appears asynchronously, so the test waits for its
		// view before clicking.
		Ui.waitUntil("home shortcuts", () -> main.findViewById(R.id.im_live) != null);
		main.findViewById(R.id.im_live).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LivingHomePageAc.class.getName(), next.getComponent().getClassName());
		LivingHomePageAc home = Robolectric.buildActivity(LivingHomePageAc.class, next).setup().get();
		ListView latest = (ListView) home.findViewById(R.id.lviList);
		// The hint and the countdown text appear only after rows are bound, so the wait covers
		// both the adapter and the rendered rows.
		Ui.waitUntil("latest lives", () -> latest.getAdapter() != null && Ui.shows(home, "点击按钮,进入直播") && Ui.shows(home, "1天23时"));

		assertEquals("CFA二级 固定收益直播课", text(home, R.id.backTitle));
		assertEquals("张老师", text(home, R.id.backSubTitle));
		// the captions sit on the banner; the replays keep their heading
		assertEquals(home.findViewById(R.id.binnerLVImg).getParent(), home.findViewById(R.id.backTitle).getParent().getParent());
		assertTrue(Ui.shows(home, "直播回放"));
		assertEquals("CFA", text(home, R.id.cfaTxt));
		// The tile counts come from the backend's lives per project, 7 for CFA and 2 for the other
		// tile.
		assertEquals("7", text(home, R.id.countcfa_txt));
		assertEquals("2", text(home, R.id.countfam_txt));
		assertTrue(Ui.shows(home, "CFA三级 组合管理回顾"));

		// the coming live 101 (in two days) books; after the page reloads its row still shows it booked
		View row = rowOf(latest, "CFA一级 道德与职业准则串讲");
		TextView button = (TextView) row.findViewById(R.id.lvingBookBtn);
		assertEquals("立即预约", button.getText().toString());
		button.performClick();
		Ui.waitUntil("预约成功!", () -> "预约成功!".equals(message()));
		// Two bookings for live 101 means one was already present plus this one, which is why the
		// new student id is read at index 1.
		assertEquals(2, backend.store.rows("bookings", "LiveID", "101").size());
		assertEquals("1001", backend.store.rows("bookings", "LiveID", "101").get(1).get("StudentID"));
		Ui.settle(1500); // the reload after booking
		assertEquals("已预约", ((TextView) rowOf(latest, "CFA一级 道德与职业准则串讲").findViewById(R.id.lvingBookBtn)).getText().toString());

		// a tile opens that project's live list; a project without lives says so
		home.findViewById(R.id.itemcfa_layout).performClick();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(LiveListActivity.class.getName(), list.getComponent().getClassName());
		// C_id carries the signed-in student id, while P_id and P_name identify the tapped
		// project.
		assertEquals("1001", list.getStringExtra("C_id"));
		assertEquals("40", list.getStringExtra("P_id"));
		assertEquals("CFA", list.getStringExtra("P_name"));
		home.findViewById(R.id.itemcma_layout).performClick();
		// A project with no lives shows a dialog instead of starting the list.
		assertEquals("暂无直播!", message());

		// a replay opens its detail
		ListView replays = (ListView) home.findViewById(R.id.lviBackList);
		replays.performItemClick(replays.getChildAt(0), 0, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(LiveDetialActivity.class.getName(), detail.getComponent().getClassName());
		// The first replay row maps to live 202.
		assertEquals("202", detail.getStringExtra("LiveID"));
	}

	/** The message of the latest alert dialog shown. */
	static String message() {
		// Returns null when no dialog has been shown, so a wait that compares a literal with
		// equals simply stays false instead of throwing.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Fails with a ClassCastException if the id is not a TextView, or with a NullPointerException
	 * if the activity lacks it.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Scans only the children currently laid out, so a row scrolled out of view is not found; the
	 * error lists every visible text to show what was there.
	 */
	static View rowOf(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Ui.texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title + " in " + Ui.texts(list));
	}
}
