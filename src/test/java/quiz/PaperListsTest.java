/*
 * Drives the practice menu from a signed-in student (1001, project 401) into three list screens
 * and checks what each list shows and what a tap on it starts. Every screen is reached by clicking
 * a menu row and then building the activity that click started, so the menu activity stays the
 * parent throughout. The first test also trims the practice history through its reset button and
 * confirms the backend store lost the student's answers. The second test leaves and re-enters the
 * history screen to check that paging starts from the first page again.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import atom.jc.more.MoreSettingActivity;
import atom.jc.more.TrainHistoryActivity_New;
import backend.Backend;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.Ui;

/** The practice menu's daily test, monthly test and practice history: start, continue, load more and reset. */
@RunWith(RobolectricTestRunner.class)
public class PaperListsTest extends AppTest {

	@Test
	public void eachListStartsContinuesOrResetsTheTappedPaperAndTheHistoryLoadsMore() throws Exception {
		// The backend is kept so the final assertion can read its store after the reset.
		Backend backend = Backend.start();
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)
				.putExtra("S_ID", "1001").putExtra("Pro", "401");
		Activity more = Robolectric.buildActivity(MoreSettingActivity.class, menu).setup().get();

		more.findViewById(R.id.layout_everydaypapers).performClick();
		// Builds the activity the menu click queued; this consumes that started intent, so each
		// later click on the menu must start a new one.
		Activity daily = Screens.open(more);
		ListView days = (ListView) daily.findViewById(R.id.list_everypaper);
		// The adapter is set once the load returns; two rows are the two daily tests this student
		// has.
		Ui.waitUntil("the daily tests", () -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
		View today = row(days, 0);
		assertTrue(Ui.texts(today).containsAll(java.util.Arrays.asList("2016-05", "(20日)", "职业道德")));
		// Builds the second row too, so a failure to render any row fails here rather than going
		// unnoticed.
		row(days, 1);
		// The answer button of the first row starts the answering screen directly, so the started
		// intent carries that paper's id and subject.
		today.findViewById(R.id.everydPbtn_answer).performClick();
		Intent start = shadowOf(daily).getNextStartedActivity();
		assertEquals("9101", start.getStringExtra("testPaKID"));
		assertEquals("职业道德", start.getStringExtra("itemName"));

		more.findViewById(R.id.layout_everymonthtest).performClick();
		Activity monthly = Screens.open(more);
		ListView months = (ListView) monthly.findViewById(R.id.list_everymonth);
		Ui.waitUntil("the monthly tests", () -> months.getAdapter() != null && months.getAdapter().getCount() == 2);
		View april = row(months, 0);
		// "1/3" shows one of three questions already answered, so the same button continues the
		// paper rather than starting it fresh.
		assertTrue(Ui.texts(april).containsAll(java.util.Arrays.asList("04月CFA一级月测", "已做：1/3")));
		row(months, 1);
		april.findViewById(R.id.everyMPbtn_answer).performClick();
		Intent goOn = shadowOf(monthly).getNextStartedActivity();
		assertEquals("9201", goOn.getStringExtra("testPaKID"));
		assertEquals("CFA一级月测", goOn.getStringExtra("itemName"));
		// The monthly list also passes the paper name as the title, unlike the daily list checked
		// above.
		assertEquals("CFA一级月测", goOn.getStringExtra("title"));

		more.findViewById(R.id.layout_exehistory).performClick();
		Activity history = Screens.open(more);
		ListView done = (ListView) history.findViewById(R.id.pull_refresh_list);
		// Five papers on the first page plus one extra row at the end, which is the load-more
		// footer.
		Ui.waitUntil("the first page of the history", () -> done.getAdapter() != null && done.getAdapter().getCount() == 5 + 1);
		// the footer loads the next page
		row(done, done.getAdapter().getCount() - 1).performClick();
		// The second page adds one paper, so the count rises from 5 + 1 to 6 + 1 while the footer
		// stays last.
		Ui.waitUntil("the second page", () -> done.getAdapter().getCount() == 6 + 1);
		// Index 5 is the sixth paper, the one the second page brought in.
		assertTrue(Ui.texts(row(done, 5)).contains("诚信原则"));

		View paper = row(done, 1);
		assertTrue(Ui.texts(paper).containsAll(java.util.Arrays.asList("2015年CFA一级真题", "真题模考", "正确率：66.67%(平均：50.00%)")));
		row(done, 5);
		// The answer button must be tapped before the reset button, which the reset depends on to
		// act.
		paper.findViewById(R.id.btn_Trhistory).performClick();
		paper.findViewById(R.id.reset_btn_Trhistory).performClick();
		// The reset goes through the backend first and only then starts the paper, so the test
		// waits for the started intent instead of reading it at once.
		Ui.waitUntil("the paper after its reset", () -> shadowOf(history).peekNextStartedActivity() != null);
		Intent again = shadowOf(history).getNextStartedActivity();
		assertEquals("9001", again.getStringExtra("testPaKID"));
		assertEquals("2015年CFA一级真题", again.getStringExtra("itemName"));
		// Answers by other users for the same paper may remain; only student 1001's are required
		// to be gone.
		assertTrue(backend.store.rows("quizanswers", "TestPaperID", "9001").stream().noneMatch(a -> "1001".equals(a.get("UserID"))));
	}

	@Test
	public void theHistoryLoadsItsSecondPageAgainAfterComingBack() throws Exception {
		Backend.start();
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)
				.putExtra("S_ID", "1001").putExtra("Pro", "401");
		Activity more = Robolectric.buildActivity(MoreSettingActivity.class, menu).setup().get();
		more.findViewById(R.id.layout_exehistory).performClick();
		// The controller is kept so the history screen can be paused and resumed later in this
		// test.
		ActivityController<TrainHistoryActivity_New> c = Robolectric.buildActivity(TrainHistoryActivity_New.class, shadowOf(more).getNextStartedActivity());
		ListView done = (ListView) c.setup().get().findViewById(R.id.pull_refresh_list);
		Ui.waitUntil("the first page", () -> done.getAdapter() != null && done.getAdapter().getCount() == 5 + 1);
		row(done, done.getAdapter().getCount() - 1).performClick();
		Ui.waitUntil("the second page", () -> done.getAdapter().getCount() == 6 + 1);

		// Runs the lifecycle a return from another screen would; the list must reload its first
		// page, not keep the two loaded pages.
		c.pause().stop().restart().resume();
		Ui.waitUntil("the first page again", () -> done.getAdapter().getCount() == 5 + 1);
		row(done, done.getAdapter().getCount() - 1).performClick();
		// Loading more after coming back must fetch page two again, which fails if the page
		// counter stayed where the first pass left it.
		Ui.waitUntil("the second page again", () -> done.getAdapter().getCount() == 6 + 1);
	}

	/**
	 * Asks the adapter for a fresh view with no recycled view, so clicks go through the listeners
	 * the adapter binds and no list layout is needed.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}
}
