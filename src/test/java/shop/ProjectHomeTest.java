/*
 * Tests the home page of an exam project against the test backend. openCfaHome starts the app from
 * its real launcher intent, taps the CFA category button, and builds the home activity from the
 * intent that tap produced. Other tests build the home activity directly with the ProID and
 * cfaTitle extras. The checks cover the news, the next live class and its countdown, the two
 * public classes, the "more" links, the practice grid, and the sign-in guard on practice. text and
 * find are public static helpers that OrderTest also uses: one reads a TextView by id, the other
 * locates a TextView by its exact text.
 */
package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import atom.jc.detail.activity.CourseDetailsActivity;
import atom.jc.home.activity.HomePageActivity;
import atom.jc.more.EveryDayTest;
import backend.Backend;
import com.jc.live.LiveListActivity;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.IndexCourseActivity_New;
import jun.jc.loginActivity.NewLoginActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** A project's home page, opened from the home tab's exam-category button. */
@RunWith(RobolectricTestRunner.class)
public class ProjectHomeTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		// setUp signs nobody in. The first test signs in itself, while practiceAsksToSignInFirst
		// deliberately does not.
		Backend.start();
	}

	private static Activity openCfaHome() throws Exception {
		// The launcher activity is resolved through the package manager, so the test enters the
		// app the same way the launcher does, whichever class that is.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		// The test waits until cfa_icon exists, because the launcher screen may add the category
		// buttons after setup.
		Ui.waitUntil("the category buttons", () -> main.findViewById(R.id.cfa_icon) != null);
		main.findViewById(R.id.cfa_icon).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
	}

	@Test
	public void showsTheProjectsBannersNextLiveClassesNewsAndPractice() throws Exception {
		SignIn.as(1001);
		Activity home = openCfaHome();
		Ui.waitUntil("the project's news", () -> Ui.shows(home, "CFA考试报名时间公布"));
		Ui.waitUntil("the next live", () -> Ui.shows(home, "CFA一级 道德与职业准则串讲"));
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.point_layout)).getChildCount());
		// the live begins in 2880 minutes: the countdown shows 1 day 23 h 59 min or 2 days 0 h 0 min
		Ui.waitUntil("the countdown", () -> !"".equals(text(home, R.id.day)));
		// The countdown fields are folded into total minutes. For example, 1 day 23 h 59 min is
		// 1440 + 1380 + 59 = 2879, and 2 days 0 h 0 min is 2880. The range 2878 to 2880 allows for
		// time passing between seeding and reading.
		long minutes = Long.parseLong(text(home, R.id.day)) * 1440 + Long.parseLong(text(home, R.id.hour)) * 60
				+ Long.parseLong(text(home, R.id.mintute));
		assertTrue("countdown " + minutes, minutes >= 2878 && minutes <= 2880);
		// the two CFA classes with the most students
		Ui.waitUntil("the public classes", () -> "CFA全程班12".equals(text(home, R.id.name_new1PC)));
		assertEquals("CFA冲刺班11", text(home, R.id.name_new2PC));
		// the two "更多 >" open the project's live list and its course catalogue; a picture opens its course
		home.findViewById(R.id.titleOL_layout).performClick();
		Intent lives = shadowOf(home).getNextStartedActivity();
		assertEquals(LiveListActivity.class.getName(), lives.getComponent().getClassName());
		// Project id "40" is the same one that aPublicClassWithoutANameStillShowsTheOther passes
		// as ProID for CFA.
		assertEquals("40", lives.getStringExtra("P_id"));
		home.findViewById(R.id.publicOL_layout).performClick();
		Intent catalogue = shadowOf(home).getNextStartedActivity();
		assertEquals(IndexCourseActivity_New.class.getName(), catalogue.getComponent().getClassName());
		assertEquals("40", catalogue.getStringExtra("other_peoject_id"));
		home.findViewById(R.id.classOne_Btn).performClick();
		// The first picture's intent is launched, and the course screen must show the same class
		// name that name_new1PC showed.
		Activity course = Robolectric.buildActivity(CourseDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Ui.waitUntil("the public class's details", () -> Ui.shows(course, "CFA全程班12"));

		home.findViewById(R.id.everydayT_Btn).performClick();
		// The practice button must reveal moreContent_layout and fill gridItem with the project's
		// levels. find then searches the grid for the level's exact text.
		Ui.waitUntil("the project's levels", () -> home.findViewById(R.id.moreContent_layout).getVisibility() == View.VISIBLE
				&& find(home.findViewById(R.id.gridItem), "CFA一级") != null);
		find(home.findViewById(R.id.gridItem), "CFA一级").performClick();
		Intent quiz = shadowOf(home).getNextStartedActivity();
		assertEquals(EveryDayTest.class.getName(), quiz.getComponent().getClassName());
		// The tapped level passes its id as Pro and fixes the quiz title.
		assertEquals("401", quiz.getStringExtra("Pro"));
		assertEquals("每日一题", quiz.getStringExtra("title"));
	}

	@Test
	public void practiceAsksToSignInFirst() throws Exception {
		Activity home = openCfaHome();
		Ui.waitUntil("the project's news", () -> Ui.shows(home, "CFA考试报名时间公布"));
		// With no one signed in, the practice button shows a toast and opens the login screen, and
		// the levels panel stays GONE.
		home.findViewById(R.id.everyMonthTest_Btn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(NewLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, home.findViewById(R.id.moreContent_layout).getVisibility());
	}

	@Test
	public void aProjectWithoutAComingLiveStillOpens() {
		// This test skips the launcher and opens project 23 directly, with the same two extras the
		// category button would put.
		Intent it = new Intent();
		it.putExtra("ProID", "23");
		it.putExtra("cfaTitle", "CMA");
		Activity home = Robolectric.buildActivity(HomePageActivity.class, it).setup().get();
		Ui.waitUntil("the project's news", () -> Ui.shows(home, "CMA考试大纲调整"));
		Ui.waitUntil("the public classes", () -> "CMA冲刺班2".equals(text(home, R.id.name_new1PC)));
		// With no coming live class for this project, the live-class name stays empty while the
		// news and public classes still load.
		assertEquals("", text(home, R.id.lineCourseName_tv));
	}

	@Test
	public void aPublicClassWithoutANameStillShowsTheOther() {
		// Before the screen opens, the class CFA全程班12 has its name set to null under the backend's
		// lock. The test only needs the other class's name to show.
		synchronized (Backend.get()) {
			Backend.get().store.row("courses", "C_Name", "CFA全程班12").put("C_Name", null);
		}
		Intent it = new Intent();
		it.putExtra("ProID", "40");
		it.putExtra("cfaTitle", "CFA");
		Activity home = Robolectric.buildActivity(HomePageActivity.class, it).setup().get();
		Ui.waitUntil("the news and the second public class", () -> Ui.shows(home, "CFA考试报名时间公布")
				&& "CFA冲刺班11".equals(text(home, R.id.name_new2PC)));
	}

	public static String text(Activity a, int id) {
		// This throws if the view is absent or is not a TextView. Callers pass ids they know
		// belong to text views.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * This is a depth-first, pre-order search that returns the first view whose text equals the
	 * given text exactly, or null if none does. Buttons extend TextView, so a button's label
	 * matches too.
	 */
	public static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
