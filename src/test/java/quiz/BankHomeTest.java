/*
 * Opens the question bank from the index screen's bank shortcut while signed in as 1001. The local
 * GridLayoutButtonInfo table is cleared first, so its chosen and ticked flags come only from this
 * run. The bank's subject popup drives most steps. subjects() opens it and waits for both its
 * cells and the local rows. choose() taps a subject cell, and the chosen subject then reloads the
 * score panel and the chapter tree. cell(), row() and box() build adapter views with getView
 * instead of reading on-screen children, so they find entries that are not laid out. Nothing here
 * depends on scrolling. The tests also cover the project chooser's round trip and a practice
 * screen whose answers are checked in the backend's quizanswers table.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import com.example.jkfshjkfs.MainActivity;
import jc.cici.android.gfedu.R;
import jun.jc.data.Global;
import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;
import jun.jc.question.Project_Answer_Fragment.KY_SpecialMyQuestionActivity;
import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
import jun.jc.wrongQuestion.WrongExerciseNew;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** The bank home from the home tab's 题库 shortcut: choosing projects and a subject, the score panel, the chapter tree. */
@RunWith(RobolectricTestRunner.class)
public class BankHomeTest extends AppTest {

	private MainActivity bank;
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// Clearing the table is what lets the later loops require an exact flag on every stored
		// row.
		Global.XUtilsDb.deleteAll(GridLayoutButtonInfo.class);
		// The index activity is named in full because the bank's own MainActivity is the one
		// imported.
		jun.jc.indexActivity.MainActivity start = Robolectric.buildActivity(jun.jc.indexActivity.MainActivity.class).setup().get();
		SignIn.as(1001);
		start.findViewById(R.id.im_lib).performClick();
		bank = (MainActivity) Screens.open(start);
		// Before any subject is chosen, the topic shows the project name alone.
		assertEquals("CFA", ((TextView) bank.findViewById(R.id.textViewTopic)).getText().toString());
	}

	@Test
	public void choosingASubjectShowsItsScoreAndTreeAndSwitchingReloadsThem() throws Exception {
		choose("CFA一级");
		// The wait needs both a tree label and the score percentage, because the tree and the
		// score panel load separately.
		Ui.waitUntil("the CFA tree", () -> Ui.shows(bank, "道德与职业标准") && Ui.shows(bank, "50.00%"));
		assertEquals("CFA一级", text(R.id.textViewTopic));
		assertEquals("4", text(R.id.number));
		assertEquals("2", text(R.id.days));
		List<String> shown = Ui.texts(bank.findViewById(R.id.id_tree));
		assertTrue(shown.toString(), shown.contains("3 / 3") && shown.contains("1 / 4") && shown.contains("0 / 0"));

		// a node with no questions says so; an open node shows its chapters
		ListView tree = (ListView) bank.findViewById(R.id.id_tree);
		// row() returns a freshly built row view, not the one on screen. The tap works through
		// whatever listener the adapter attached in getView.
		row(tree, "财务报表分析").findViewById(R.id.no_question).performClick();
		assertEquals("暂无题目~", ShadowToast.getTextOfLatestToast());
		// A null view and id 0 are enough to expand the first node and show its chapters.
		tree.performItemClick(null, 0, 0);
		Ui.waitUntil("the chapters", () -> Ui.shows(bank, "职业行为准则") && Ui.shows(bank, "全球投资业绩标准"));

		row(tree, "数量分析").findViewById(R.id.go_question).performClick();
		// getNextStartedActivity takes the intent off the queue, so each started screen is checked
		// once.
		Intent practice = shadowOf(bank).getNextStartedActivity();
		assertEquals(SpecialMyQuestionActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("数量分析", practice.getStringExtra("itemName"));
		// The practice screen is told which request to use through the URL in Question_Url.
		assertTrue(practice.getStringExtra("Question_Url").contains("GetQuestionNumV500"));

		choose("FRM一级");
		// All three conditions together show that the switch finished: the new tree is present,
		// the old tree is gone, and the number is reset to "0".
		Ui.waitUntil("the FRM tree and score", () -> Ui.shows(bank, "风险管理基础") && !Ui.shows(bank, "道德与职业标准")
				&& "0".equals(text(R.id.number)));
		assertEquals("FRM一级", text(R.id.textViewTopic));
		for (GridLayoutButtonInfo row : Global.XUtilsDb.findAll(GridLayoutButtonInfo.class)) {
			// After the switch only the row with C_id "341" may be chosen ("1"); every other row
			// must read "0". The C_id is the failure message.
			assertEquals(row.getC_id(), "341".equals(row.getC_id()) ? "1" : "0", row.getChoose());
		}
	}

	@Test
	public void aTreeOpenedElsewhereDoesNotTakeOverTheBankTree() throws Exception {
		choose("CFA一级");
		Ui.waitUntil("the CFA tree", () -> Ui.shows(bank, "道德与职业标准"));
		// The wrong-question screen builds its own tree with an id_tree list, alive at the same
		// time as the bank's.
		Intent wrongIntent = new Intent(bank, WrongExerciseNew.class).putExtra("S_ID", "1001").putExtra("Pro", "401");
		Activity wrong = Robolectric.buildActivity(WrongExerciseNew.class, wrongIntent).setup().get();
		Ui.waitUntil("the wrong-question tree", () -> ((ListView) wrong.findViewById(R.id.id_tree)).getAdapter() != null);

		// a tap on the bank tree, as a touch delivers it, opens the tapped bank node
		ListView tree = (ListView) bank.findViewById(R.id.id_tree);
		int at = 1;
		// Unlike the earlier tap, this passes the real adapter item id for position 1. The bank
		// must still expand its own node while the other tree exists.
		tree.performItemClick(null, at, tree.getAdapter().getItemId(at));
		Ui.waitUntil("the chapters of 数量分析", () -> Ui.shows(bank, "货币时间价值"));
	}

	@Test
	public void choosingProjectsSendsEachTickAndKeepsItLocallyAndTheMenuShowsThem() throws Exception {
		GridView grid = subjects();
		// The last cell of the subject grid opens the project chooser rather than choosing a
		// subject.
		cell(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.tv_RelativeLayout).performClick();
		Intent chooser = shadowOf(bank).getNextStartedActivity();
		Activity projects = Screens.open(chooser);
		ListView list = (ListView) projects.findViewById(R.id.peoject_listview);
		Ui.waitUntil("the projects", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		box(list, "考研数学").performClick();
		// Each tick is sent at once. The wait needs both the success toast and the new stored row
		// for project 49.
		Ui.waitForBackend("the new project sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast())
				&& !backend.store.rows("quizprojects", "ProID", "49").isEmpty());
		box(list, "FRM一级").performClick();
		// Unticking removes only this user's row for project 341. Rows of other users are left
		// alone.
		Ui.waitForBackend("the project removed", () -> backend.store.rows("quizprojects", "ProID", "341").stream()
				.noneMatch(r -> "1001".equals(r.get("UserID"))));
		for (GridLayoutButtonInfo row : Global.XUtilsDb.findAll(GridLayoutButtonInfo.class)) {
			// Local flags follow the ticks: only projects 401 and 49 stay checked.
			assertEquals(row.getC_id(), "401".equals(row.getC_id()) || "49".equals(row.getC_id()), row.isCheck());
		}

		projects.findViewById(R.id.save_peoject).performClick();
		// The chooser finishes with result code 10. The test hands that code and intent back to
		// the bank by hand, as the result of the same chooser intent.
		assertEquals(10, shadowOf(projects).getResultCode());
		shadowOf(bank).receiveResult(chooser, 10, shadowOf(projects).getResultIntent());
		// Once the result is back, the subject menu is rebuilt with three cells, and 考研数学 is the
		// second.
		Ui.waitUntil("the menu with the chosen projects", () -> grid.getAdapter().getCount() == 3
				&& Ui.texts(cell(grid, 1)).contains("考研数学"));

		// chosen, 考研数学 is practised on the KY answering screens
		choose("考研数学");
		Ui.waitUntil("the 考研数学 tree", () -> Ui.shows(bank, "高等数学"));
		row((ListView) bank.findViewById(R.id.id_tree), "高等数学").findViewById(R.id.go_question).performClick();
		Intent practice = shadowOf(bank).getNextStartedActivity();
		// Subjects of this project open the KY answering screen instead of the regular one.
		assertEquals(KY_SpecialMyQuestionActivity.class.getName(), practice.getComponent().getClassName());
		ViewPager pager = (ViewPager) Screens.open(practice).findViewById(R.id.viewpager);
		Ui.waitUntil("the first question", () -> pager.getAdapter() != null && Screens.page(pager, 0) != null);
		// Answering the first page moves the pager on to page 1, a true/false page.
		Screens.page(pager, 0).findViewById(R.id.special_answerBtn_B).performClick();
		Ui.waitUntil("the judgement next", () -> pager.getCurrentItem() == 1 && Screens.page(pager, 1) != null);
		// On that page the "no" tap is saved as answer "B".
		Screens.page(pager, 1).findViewById(R.id.special_judge_no).performClick();
		// Both answers must be stored and marked right. The check waits for the backend, because
		// answers are sent asynchronously.
		Ui.waitForBackend("both answers scored", () -> backend.store.rows("quizanswers", "QuestionPKID", "5009").stream()
				.anyMatch(a -> "1".equals(a.get("IsRight"))) && backend.store.rows("quizanswers", "QuestionPKID", "5010").stream()
				.anyMatch(a -> "B".equals(a.get("Answer")) && "1".equals(a.get("IsRight"))));
	}

	private GridView subjects() {
		bank.findViewById(R.id.linearLayoutTopic).performClick();
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.pop_gridView);
		// The table check makes sure the subject rows exist locally before any cell is tapped,
		// since the choose-flag assertions read them.
		Ui.waitUntil("the subject grid and the local table", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
				&& Screens.rows(GridLayoutButtonInfo.class) > 0);
		return grid;
	}

	private static View cell(GridView grid, int i) {
		// A null convertView makes the adapter build a new view on every call, so the view never
		// reflects an earlier recycled state.
		return grid.getAdapter().getView(i, null, grid);
	}

	/**
	 * Searches the project checkboxes of every chooser row and returns the first one whose label
	 * matches exactly. If none matches, it fails the test.
	 */
	private static CheckBox box(ListView list, String project) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			GridLayout row = (GridLayout) list.getAdapter().getView(i, null, list).findViewById(R.id.GridLayout_Button);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (project.equals(((CheckBox) row.getChildAt(j)).getText().toString())) {
					return (CheckBox) row.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no project " + project);
	}

	/**
	 * Opens the popup fresh each time. A subject matches when any text in its cell equals it
	 * exactly, and a missing subject fails the test.
	 */
	private void choose(String subject) {
		GridView grid = subjects();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (Ui.texts(cell).contains(subject)) {
				cell.findViewById(R.id.tv_RelativeLayout).performClick();
				return;
			}
		}
		throw new AssertionError("no cell " + subject);
	}

	/**
	 * Returns the first tree row whose texts include the label, built with getView. A label that
	 * never appears fails the test.
	 */
	private View row(ListView tree, String label) {
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View v = tree.getAdapter().getView(i, null, tree);
			if (Ui.texts(v).contains(label)) {
				return v;
			}
		}
		throw new AssertionError("no row " + label);
	}

	private String text(int id) {
		return ((TextView) bank.findViewById(id)).getText().toString();
	}
}
