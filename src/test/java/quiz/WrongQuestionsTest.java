/*
 * Covers the wrong-question and favourite trees of the practice menu for student 1001: browsing a
 * branch opens its questions with analysis, practising a branch asks them again, and a removed
 * favourite opens nothing. Each test opens a tree from the menu, taps the first row's go button
 * and builds the screen that tap started. openTree also expands the first branch and checks that
 * only its chapter shows. The menu activity from set-up is shared by all the helpers.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import atom.jc.more.MoreSettingActivity;
import backend.Backend;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.Ui;

/** The wrong and favourite questions of the practice menu, browsed with their analysis; wrong ones practised again. */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionsTest extends AppTest {

	/**
	 * The menu screen, built once per test in set-up.
	 */
	private Activity more;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Intent menu = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MoreSettingActivity.class)
				.putExtra("S_ID", "1001").putExtra("Pro", "401");
		more = Robolectric.buildActivity(MoreSettingActivity.class, menu).setup().get();
	}

	@Test
	public void browsingAWrongBranchShowsItsQuestionsWithAnalysis() throws Exception {
		// The same tree helper serves both wrong-question menu rows.
		Activity tree = openTree(R.id.layout_wrongbrowse);
		go(tree);
		Activity analysis = Screens.open(tree);
		// Two wrong questions in the branch, the first shown.
		Ui.waitUntil("the wrong questions", () -> Ui.shows(analysis, "1/2") && Ui.shows(analysis, "道德与职业标准"));
	}

	@Test
	public void practisingAWrongBranchAsksItsWrongQuestionsAgain() throws Exception {
		Activity tree = openTree(R.id.layout_exewrong);
		go(tree);
		Activity answering = Screens.open(tree);
		// The practice screen is titled as wrong-question practice and holds both questions.
		Ui.waitUntil("the wrong-question practice", () -> Ui.shows(answering, "专项练习  (错题练习)") && Ui.shows(answering, "/2"));
	}

	@Test
	public void browsingTheFavouritesShowsTheirAnalysis() throws Exception {
		Activity tree = favouritesTree();
		go(tree);
		Activity analysis = Screens.open(tree);
		// The single favourite opens already marked as a favourite.
		Ui.waitUntil("the favourite question", () -> Ui.shows(analysis, "1/1") && Ui.shows(analysis, "道德与职业标准")
				&& analysis.findViewById(R.id.txt_favor).isSelected());
	}

	@Test
	public void aFavouriteRemovedMeanwhileOpensNoQuestionsAndTheScreenStays() throws Exception {
		Activity tree = favouritesTree();
		go(tree);
		Activity analysis = Screens.open(tree);
		Ui.waitUntil("the favourite question", () -> analysis.findViewById(R.id.txt_favor).isSelected());
		// Tapping the marked favourite removes it.
		analysis.findViewById(R.id.txt_favor).performClick();
		Ui.waitUntil("the favourite removed", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		// The tree is reused as it stood, so its first row still leads to the removed favourite.
		go(tree);
		Activity none = Screens.open(tree);
		// With nothing to show the screen reports that no questions are uploaded.
		Ui.waitUntil("no questions", () -> "试题暂未上传".equals(ShadowToast.getTextOfLatestToast()));
		none.findViewById(R.id.txt_favor).performClick();
		Ui.settle(300);
		// Tapping favourite with no question loaded leaves the screen open.
		assertFalse(none.isFinishing());
	}

	/**
	 * Opens the favourites tree and waits until its count shows one question.
	 */
	private Activity favouritesTree() throws Exception {
		more.findViewById(R.id.layout_favoritetopics).performClick();
		Activity tree = Screens.open(more);
		ListView list = (ListView) tree.findViewById(R.id.id_tree);
		Ui.waitUntil("the favourites tree", () -> list.getAdapter() != null && Ui.shows(tree, "1道"));
		return tree;
	}

	/**
	 * Opens a wrong-question tree, checks its first branch holds two questions and expands it.
	 */
	private Activity openTree(int row) throws Exception {
		more.findViewById(row).performClick();
		Activity tree = Screens.open(more);
		ListView list = (ListView) tree.findViewById(R.id.id_tree);
		Ui.waitUntil("the wrong-question tree", () -> list.getAdapter() != null && Ui.shows(tree, "2道"));
		assertEquals("道德与职业标准", Ui.texts(list.getAdapter().getView(0, null, list)).get(0));
		// A position click expands the branch; no view is needed for it.
		list.performItemClick(null, 0, 0);
		// The branch's chapter appears while a chapter of another branch stays hidden.
		Ui.waitUntil("its chapter", () -> Ui.shows(tree, "职业行为准则") && !Ui.shows(tree, "全球投资业绩标准"));
		return tree;
	}

	/**
	 * Taps the go button on the first row; the started intent stays queued for the caller's
	 * open().
	 */
	private static void go(Activity tree) {
		ListView list = (ListView) tree.findViewById(R.id.id_tree);
		View first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.go_question).performClick();
		// Peeking leaves the intent in the queue; if nothing was started the peek gives null and
		// this line throws, failing the test.
		shadowOf(tree).peekNextStartedActivity().getComponent();
	}
}
