/*
 * Exercises the past-paper list reached from the practice menu and the answering, report and
 * analysis screens behind it, checking both the screens and the rows the backend store keeps. The
 * set-up opens the list for student 1001 and waits for both papers, and each test taps its way on
 * from there. Screens are opened by reading the intent the previous screen started and building
 * that activity. Where a screen returns a result, the test hands it back by hand, because
 * separately built activities do not deliver results to each other. Backend rows are read through
 * answers(), which keeps only this student's rows, and some reads happen inside a lock on the
 * backend object.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import atom.jc.more.AnalysisActivity;
import atom.jc.more.FindErrorAc;
import atom.jc.more.MoreSettingActivity;
import backend.Backend;
import com.bokecc.sdk.mobile.demo.utils.Bimp;
import jc.cici.android.gfedu.R;
import jun.jc.question.Project_Answer_Fragment.SpecialMyFragment;
import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
import jun.jc.wrongQuestion.WrongCardAnswer;
import testing.AppTest;
import testing.Ui;

/** The practice menu's past papers: the report with its analysis, favourite, error report and card; reset, answering and its scoring, timer, mark, photo. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest extends AppTest {

	/**
	 * Kept from set-up so tests can read the store after the app has written to it.
	 */
	private Backend backend;
	/**
	 * The past-paper list screen every test starts from.
	 */
	private Activity papers;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Intent menu = new Intent().putExtra("S_ID", "1001").putExtra("Pro", "401");
		// The same extras as the other menu tests; setClass targets the menu activity on the
		// application context.
		Activity more = Robolectric.buildActivity(MoreSettingActivity.class, menu.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
		more.findViewById(R.id.layout_zhenti).performClick();
		papers = Screens.open(more);
		Ui.waitUntil("the past papers", () -> Ui.shows(papers, "2016年CFA一级真题") && Ui.shows(papers, "2015年CFA一级真题"));
		// The 2015 paper shows its accuracy and the average, proving it was done before the tests
		// begin.
		assertTrue(Ui.shows(papers, "正确率：66.67%(平均：50.00%)"));
	}

	@Test
	public void reportShowsTheResultAndTheAnswersAndKeepsAFavouriteAndTakesAnErrorReport() throws Exception {
		// Rows are found by paper name, not position, so reordering the list does not break the
		// tests.
		View done = row("2015年CFA一级真题");
		done.findViewById(R.id.btn_answer).performClick();
		// The report button is reached after the answer button, and the report screen is built
		// from what it started.
		done.findViewById(R.id.checkPro_btn).performClick();
		Activity result = Screens.open(papers);
		GridView card = (GridView) result.findViewById(R.id.cardresult_layout);
		// Two of three questions right; the card grid's adapter must be set before its cells can
		// be built.
		Ui.waitUntil("the result", () -> Ui.shows(result, "答对2题") && Ui.shows(result, "共3题") && card.getAdapter() != null);
		card.getAdapter().getView(0, null, card).findViewById(R.id.btn_analysiscard).performClick();
		Intent first = shadowOf(result).getNextStartedActivity();
		// A controller, not just the activity, so the analysis can be stopped and restarted around
		// the error report.
		ActivityController<AnalysisActivity> c = Robolectric.buildActivity(AnalysisActivity.class, first).setup();
		AnalysisActivity analysis = c.get();
		Ui.waitUntil("the analysis pages", () -> Ui.shows(analysis, "1/3") && Ui.shows(analysis, "2015年CFA一级真题"));

		analysis.findViewById(R.id.txt_favor).performClick();
		Ui.waitUntil("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one favourite row for question 5001 after one tap.
		assertEquals(1, backend.store.rows("quizfavourites", "QuestionPKID", "5001").size());

		analysis.findViewById(R.id.txt_error).performClick();
		Intent errorIntent = shadowOf(analysis).getNextStartedActivity();
		// The error screen is started for the question currently shown, the first one.
		assertEquals("5001", errorIntent.getStringExtra("QuesID"));
		// Pauses and stops the analysis as the framework would when the error screen covers it, so
		// the later restart matches a real return.
		c.pause().stop();
		Activity error = Screens.open(errorIntent);
		error.findViewById(R.id.txt_answerError).performClick();
		((EditText) error.findViewById(R.id.edit_Error)).setText("答案应为 B");
		error.findViewById(R.id.errsubmitBtn).performClick();
		// The report is sent asynchronously, so the test waits for the single stored error.
		Ui.waitForBackend("the error report", () -> backend.store.table("quizerrors").size() == 1);
		Map<String, Object> sent = backend.store.table("quizerrors").get(0);
		// The row is given as the failure message so a mismatch shows what was stored.
		assertTrue(sent.toString(), String.valueOf(sent.get("QuesErrorType")).contains("答案有误") && "5001".equals(sent.get("QuesID")));

		// back on the analysis the favourite is not toggled again
		c.restart().resume();
		// Lets any work the resume posts run before the favourites are counted; a second toggle
		// would remove the row or add a second one.
		Ui.settle(300);
		assertEquals(1, backend.store.rows("quizfavourites", "QuestionPKID", "5001").size());

		// the analysis card shows each question right or wrong and jumps to the tapped one
		analysis.findViewById(R.id.txt_card).performClick();
		Intent cardIntent = shadowOf(analysis).getNextStartedActivity();
		Activity analysisCard = Screens.open(cardIntent);
		GridView cells = (GridView) analysisCard.findViewById(R.id.gridBtn_view_analysis);
		View wrong = cells.getAdapter().getView(1, null, cells).findViewById(R.id.btn_analysiscard);
		// The second cell is red-filled because the second question was answered wrong, matching
		// two right of three.
		assertEquals(R.drawable.l_circle_redfill, shadowOf(wrong.getBackground()).getCreatedFromResId());
		cells.getAdapter().getView(2, null, cells).findViewById(R.id.btn_analysiscard).performClick();
		// Delivers the card's result to the analysis by hand, since the two activities were built
		// separately.
		shadowOf(analysis).receiveResult(cardIntent, shadowOf(analysisCard).getResultCode(), shadowOf(analysisCard).getResultIntent());
		// The analysis moves to the tapped third question.
		Ui.waitUntil("the tapped question", () -> Ui.shows(analysis, "3/3"));
	}

	@Test
	public void resetStartsThePaperAgainAndEachAnswerIsScored() throws Exception {
		View done = row("2015年CFA一级真题");
		done.findViewById(R.id.btn_answer).performClick();
		done.findViewById(R.id.reset_btn).performClick();
		// The reset clears the answers through the backend before starting the paper, so the test
		// waits for the start.
		Ui.waitUntil("the paper after its reset", () -> shadowOf(papers).peekNextStartedActivity() != null);
		// No answers of student 1001 remain for paper 9001 once the paper starts again.
		assertTrue(answers("9001").isEmpty());
		Intent start = shadowOf(papers).getNextStartedActivity();
		// The paper's length, "180", is passed on to the answering screen.
		assertEquals("180", start.getStringExtra("TestPaAllLong"));
		Activity answering = Screens.open(start);
		ViewPager pager = (ViewPager) answering.findViewById(R.id.viewpager);
		// Page 0 must have a view before its option buttons can be tapped.
		Ui.waitUntil("the questions", () -> pager.getAdapter() != null && Ui.shows(answering, "/3") && Screens.page(pager, 0) != null);

		Screens.page(pager, 0).findViewById(R.id.Special_single_btnA).performClick();
		// Option A is wrong, so one row is stored with IsRight "0".
		Ui.waitForBackend("a wrong answer scored", () -> answers("9001").size() == 1 && "0".equals(answers("9001").get(0).get("IsRight")));
		Screens.page(pager, 0).findViewById(R.id.Special_single_btnB).performClick();
		// Choosing B on the same question updates that first row to right; the size check further
		// on shows no second row was added.
		Ui.waitForBackend("the answer replaced and right", () -> "1".equals(answers("9001").get(0).get("IsRight")));

		// Jumps to the third question by index.
		pager.setCurrentItem(2);
		Ui.waitUntil("the last question", () -> Screens.page(pager, 2) != null);
		Screens.page(pager, 2).findViewById(R.id.Special_single_btnF).performClick();
		// The second stored row is the third question's answer F, scored right; two rows in all
		// means the first question kept one row.
		Ui.waitForBackend("option F scored", () -> answers("9001").size() == 2 && "F".equals(answers("9001").get(1).get("Answer"))
				&& "1".equals(answers("9001").get(1).get("IsRight")));
		// Answering the last question opens the answer card on its own, without a tap on the card
		// button.
		Ui.waitUntil("the answer card after the last question", () -> {
			Intent card = shadowOf(answering).peekNextStartedActivity();
			return card != null && WrongCardAnswer.class.getName().equals(card.getComponent().getClassName());
		});
	}

	@Test
	public void aRestoredMultipleChoiceIsSentWithTheNewChoice() throws Exception {
		// Monthly paper 9201, which already has one answer, opened directly on the answering
		// screen.
		Intent month = new Intent().putExtra("userId", "1001").putExtra("testPaKID", "9201").putExtra("itemName", "CFA一级月测");
		Activity answering = Robolectric.buildActivity(SpecialMyQuestionActivity.class,
				month.setClass(papers, SpecialMyQuestionActivity.class)).setup().get();
		ViewPager pager = (ViewPager) answering.findViewById(R.id.viewpager);
		Ui.waitUntil("the questions", () -> pager.getAdapter() != null && Screens.page(pager, 1) != null);
		// The second question is a multiple choice already answered A; tapping C adds to that
		// choice.
		Screens.page(pager, 1).findViewById(R.id.Special_multiselect_btnC).performClick();
		// The stored answer joins both options, restored and new, and is scored right.
		Ui.waitForBackend("the multiple choice scored right", () -> "A、C".equals(answers("9201").get(0).get("Answer"))
				&& "1".equals(answers("9201").get(0).get("IsRight")));
	}

	@Test
	public void aShortAnswerIsSentWithItsPhotoAndRefusedWhenEmpty() throws Exception {
		// Builds the question request the special practice screen loads, with a URL-encoded filter
		// for student 1001, a knowledge point, five questions and project 401.
		String url = "http://m.training.example/AppQuestionBank.asmx/GetQuestionNumV500?Student=" + URLEncoder.encode(
				"{UserId:'1001',QType:'',QCulty:'',QIsTop:'',NumSId:'',NumCId:'',NumCCId:'',NumKId:'4012111',Numval:'5',Pro:'401'}", "UTF-8");
		Intent special = new Intent().putExtra("Question_Type", "Special_Question").putExtra("Question_Url", url)
				.putExtra("itemName", "有效年利率").putExtra("userId", "1001");
		Activity answering = Robolectric.buildActivity(SpecialMyQuestionActivity.class,
				special.setClass(papers, SpecialMyQuestionActivity.class)).setup().get();
		ViewPager pager = (ViewPager) answering.findViewById(R.id.viewpager);
		Ui.waitUntil("the questions", () -> pager.getAdapter() != null);
		pager.setCurrentItem(1);
		Ui.waitUntil("the short answer", () -> Screens.page(pager, 1) != null);
		// The short-answer fragment on page 1, taken from the adapter so its result method can be
		// called directly.
		SpecialMyFragment shortAnswer = (SpecialMyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		// Clears the shared static photo selection so no picture from another test counts as part
		// of this answer.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		// A result with these codes and no data, while the answer is empty and has no photo, must
		// be refused and store nothing.
		shortAnswer.onActivityResult(3, 1, null);
		Ui.waitUntil("the refusal", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.store.rows("quizanswers", "QuestionPKID", "5006").isEmpty());

		// its text with a photo from the camera is sent and kept
		((EditText) Screens.page(pager, 1).findViewById(R.id.edit_tkt)).setText("资金在不同时点价值不同");
		// Opens the popup for adding a photo.
		Screens.page(pager, 1).findViewById(R.id.no_gridview_relative).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(answering).getNextStartedActivity();
		// The camera item starts image capture.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Returns the bitmap under the "data" extra, the way a camera returns a thumbnail.
		shadowOf(answering).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Ui.waitForBackend("the short answer kept", () -> !backend.store.rows("quizanswers", "QuestionPKID", "5006").isEmpty());
		Map<String, Object> kept = backend.store.rows("quizanswers", "QuestionPKID", "5006").get(0);
		assertEquals("资金在不同时点价值不同", kept.get("Answer"));
		// The stored answer keeps the typed text and exactly one image.
		assertEquals(1, ((List<?>) kept.get("Images")).size());
	}

	@Test
	public void aPhotoAddedToASavedShortAnswerKeepsThatAnswerNotADraftTypedElsewhere() throws Exception {
		// Opens paper 9404 and types an answer on its short-answer page.
		SpecialMyFragment first = shortAnswerOf9404();
		((EditText) first.getView().findViewById(R.id.edit_tkt)).setText("资金在不同时点价值不同");
		// Adding a photo sends the answer with it, which stores the first row.
		photo(first);
		Ui.waitForBackend("the short answer kept", () -> answers("9404").size() == 1);
		Object seq;
		// The row is read inside a lock on the backend object, as the later read is.
		synchronized (backend) {
			seq = answers("9404").get(0).get("Seq");
		}
		((EditText) first.getView().findViewById(R.id.edit_tkt)).setText("草稿");

		// A second answering screen of the same paper gets a photo; its answer must come from what
		// was saved, not from the draft on the first screen.
		photo(shortAnswerOf9404());
		// The Seq field changes when the row is written again, which shows the photo was sent.
		Ui.waitForBackend("the photo sent", () -> !seq.equals(answers("9404").get(0).get("Seq")));
		synchronized (backend) {
			assertEquals("资金在不同时点价值不同", answers("9404").get(0).get("Answer"));
		}
	}

	/**
	 * Opens the answering screen for paper 9404 and returns its short-answer fragment on page 1
	 * once that page has a view.
	 */
	private SpecialMyFragment shortAnswerOf9404() {
		Intent paper = new Intent().putExtra("userId", "1001").putExtra("testPaKID", "9404").putExtra("itemName", "有效年利率");
		Activity answering = Robolectric.buildActivity(SpecialMyQuestionActivity.class,
				paper.setClass(papers, SpecialMyQuestionActivity.class)).setup().get();
		ViewPager pager = (ViewPager) answering.findViewById(R.id.viewpager);
		Ui.waitUntil("the questions", () -> pager.getAdapter() != null);
		pager.setCurrentItem(1);
		Ui.waitUntil("the short answer", () -> Screens.page(pager, 1) != null);
		return (SpecialMyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
	}

	/**
	 * Clears the static photo selection and hands the page a 40 by 30 camera result, as a
	 * successful capture would.
	 */
	private static void photo(SpecialMyFragment page) {
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		page.onActivityResult(SpecialMyFragment.TAKE_PICTURE, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theTimerPausesAndGoesOnAndAMarkShowsOnTheAnswerCard() throws Exception {
		Intent year = new Intent().putExtra("userId", "1001").putExtra("testPaKID", "9202").putExtra("itemName", "CFA一级年终测");
		Activity answering = Robolectric.buildActivity(SpecialMyQuestionActivity.class,
				year.setClass(papers, SpecialMyQuestionActivity.class)).setup().get();
		TextView clock = (TextView) answering.findViewById(R.id.time_dopapers);
		// The clock starts counting from zero, so its text begins "00:0" within the first ten
		// seconds.
		Ui.waitUntil("the clock", () -> clock.getText().toString().startsWith("00:0"));
		clock.performClick();
		// Short settle so a tick already under way lands before the paused text is read.
		Ui.settle(200);
		String paused = clock.getText().toString();
		// Longer than a second, so a running clock would have changed its text.
		Ui.settle(1200);
		assertEquals(paused, clock.getText().toString());
		// The pause dialog's button resumes the clock.
		ShadowDialog.getLatestDialog().findViewById(R.id.go_on).performClick();
		Ui.waitUntil("the clock going on", () -> !paused.equals(clock.getText().toString()));

		answering.findViewById(R.id.flagbtn_dopapers).performClick();
		// Marking the current question answers with a toast at once, with no backend wait.
		assertEquals("标记成功", ShadowToast.getTextOfLatestToast());
		answering.findViewById(R.id.answerbtn_dopapers).performClick();
		Activity card = Screens.open(answering);
		GridView cells = (GridView) card.findViewById(R.id.gridBtn_view);
		View first = cells.getAdapter().getView(0, null, cells).findViewById(R.id.asbtn_card);
		// The first card cell shows the flag drawable because that question was marked.
		assertEquals(R.drawable.yellow_marker_icon_flag, shadowOf(first.getBackground()).getCreatedFromResId());
	}

	/**
	 * Reads paper rows from the store and drops those of other users, so the checks concern
	 * student 1001 alone.
	 */
	private List<Map<String, Object>> answers(String paper) {
		List<Map<String, Object>> mine = backend.store.rows("quizanswers", "TestPaperID", paper);
		mine.removeIf(a -> !"1001".equals(a.get("UserID")));
		return mine;
	}

	/**
	 * Scans every adapter row as a fresh view and returns the first whose texts include the paper
	 * name.
	 */
	private View row(String name) {
		ListView list = (ListView) papers.findViewById(R.id.list_zhenti);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (Ui.texts(v).contains(name)) {
				return v;
			}
		}
		// Fails the test naming the missing paper rather than returning null.
		throw new AssertionError("no row " + name);
	}
}
