/*
 * Drives the class question-and-answer screens the same way NotesTest drives the notes screens,
 * and reuses its rows and tap helpers so that rows are counted past header views alike. Each test
 * starts a backend, signs in as 1001, and resets both SDPATH and the shared Bimp.tempSelectBitmap
 * list. It then acts on screens built from the intents their callers send, and checks the views
 * together with the classques, classanswers, replies, zhuiwen and favourites tables. Reply and
 * follow-up threads are reached by clicking views inside freshly inflated answer rows. Asking with
 * a picture goes through a popup and the album screen before the chosen bitmap is sent.
 */
package notes;

import static notes.NotesTest.rows;
import static notes.NotesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.play.AddCommentAc;
import com.bokecc.sdk.mobile.demo.play.AddMyQuestion;
import com.bokecc.sdk.mobile.demo.play.AddQuestion;
import com.bokecc.sdk.mobile.demo.play.AlbumActivity;
import com.bokecc.sdk.mobile.demo.play.MyQuestionDetialAc;
import com.bokecc.sdk.mobile.demo.play.MyQuestionFragment;
import com.bokecc.sdk.mobile.demo.play.OursQuestionDetialAc;
import com.bokecc.sdk.mobile.demo.play.QestionCommentDetialAc;
import com.bokecc.sdk.mobile.demo.play.QuestFragmentAc;
import com.bokecc.sdk.mobile.demo.play.ZhuiWenDetialAc;
import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.utils.FileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import backend.Backend;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** Class Q&A: the hub's two lists, a question with its answers, reply and follow-up threads, asking with pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionsTest extends AppTest {

	/**
	 * Set by setUp before every test; tests read its store tables to check what each screen sent.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		SignIn.as(1001);
		FileUtils.SDPATH = RuntimeEnvironment.getApplication().getCacheDir() + "/storage/emulated/0/jc_photo/";
		// tempSelectBitmap is static and holds the album's choices across screens, so it is
		// emptied so that each test starts with no picture chosen.
		Bimp.tempSelectBitmap.clear();
	}

	@Test
	public void hubListsMyQuestionsPageByPageAndTheClassPublicOnes() {
		QuestFragmentAc hub = hub();
		ListView mine = list(hub, R.id.notelist);
		// My questions follow the same paging as my notes: five rows first, then six after a
		// pull-up.
		Ui.waitUntil("my questions", () -> rows(mine).size() == 5);
		assertTrue(rows(mine).get(0).contains("GIPS 在一级考多少？"));
		((MyQuestionFragment) hub.getSupportFragmentManager().findFragmentByTag("0")).onPullUpToRefresh(null);
		Ui.waitUntil("the second page", () -> rows(mine).size() == 6);
		assertTrue(rows(mine).get(5).contains("道德准则里的“勤勉尽责”怎么理解？"));

		((RadioGroup) hub.findViewById(R.id.radio_question_menu)).check(R.id.ourquestionRaido);
		Ui.waitUntil("the class tab", () -> hub.findViewById(R.id.ours_note_list) != null);
		ListView ours = list(hub, R.id.ours_note_list);
		Ui.waitUntil("the class's questions", () -> String.join("", rows(ours)).contains("有效年利率和名义利率的区别？"));
		// A classmate's private question and one more seeded question must stay out of the class
		// list.
		assertFalse(String.join("", rows(ours)).contains("李四的私密提问"));
		assertFalse(String.join("", rows(ours)).contains("复利和单利"));
		// The test does not fix where the classmate's question sits in the class list, so it scans
		// for its row.
		int lisi = 0;
		while (!rows(ours).get(lisi).contains("有效年利率")) {
			lisi++;
		}
		// This tap must open the classmate-detail screen for question 507.
		tap(ours, lisi);
		Intent other = shadowOf(hub).getNextStartedActivity();
		assertEquals(OursQuestionDetialAc.class.getName(), other.getComponent().getClassName());
		assertEquals("507", other.getStringExtra("qustionID"));
		// Any other row in the class list is expected to be one of mine, and it opens my own
		// question detail instead.
		tap(ours, lisi == 0 ? 1 : 0);
		assertEquals(MyQuestionDetialAc.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myQuestionShowsItsAnswersAndIAcceptOne() {
		MyQuestionDetialAc q = myQuestion("501");
		ListView answers = (ListView) q.findViewById(R.id.cc_list);
		Ui.waitUntil("the answers", () -> rows(answers).size() == 2);
		assertTrue(Ui.shows(q, "第1讲 道德准则"));
		// The first answer, from the teaching assistant, also offers a follow-up link on its row.
		assertTrue(rows(answers).get(0).contains("王助教") && rows(answers).get(0).contains("勤勉尽责指在做投资分析时要有合理充分的依据。"));
		assertTrue(rows(answers).get(0).contains("追问"));
		assertTrue(rows(answers).get(1).contains("阿四") && rows(answers).get(1).contains("可以看看原版书第二章的案例。"));

		TextView count = (TextView) q.findViewById(R.id.zan_ourdetail_Count);
		assertEquals("0", count.getText().toString());
		// This question starts with no likes, so one tap takes the count to 1.
		q.findViewById(R.id.detail_zan_layout).performClick();
		Ui.waitUntil("the like", () -> "1".equals(count.getText().toString()));

		// A fresh view of the second answer's row still offers accepting.
		View second = answers.getAdapter().getView(1, null, answers);
		assertEquals("采纳", ((TextView) second.findViewById(R.id.accept_reply_txt)).getText().toString());
		second.findViewById(R.id.accept_reply_txt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_positive).performClick();
		// Confirming in the dialog sets the second answer's AnswerStatus to "3" in the store.
		Ui.waitForBackend("the answer accepted", () -> "3".equals(backend.store.row("classanswers", "AnswerID", "602").get("AnswerStatus")));
		// Once an answer is accepted, the first row's accept control is expected to be GONE, so no
		// second answer can be accepted.
		Ui.waitUntil("no more accepting", () -> answers.getAdapter().getView(0, null, answers).findViewById(R.id.accept_reply_txt).getVisibility() == View.GONE);
	}

	@Test
	public void deletingMyQuestionTakesItsAnswersWithIt() {
		MyQuestionDetialAc q = myQuestion("501");
		Ui.waitUntil("the answers", () -> rows((ListView) q.findViewById(R.id.cc_list)).size() == 2);
		q.findViewById(R.id.notedel_Btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_positive).performClick();
		Ui.waitUntil("the question deleted", q::isFinishing);
		assertEquals("问题删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting the question also removes every answer to it and the replies under answer 601.
		assertNull(backend.store.row("classques", "QuesID", "501"));
		assertTrue(backend.store.rows("classanswers", "QuesID", "501").isEmpty());
		assertTrue(backend.store.rows("replies", "AnswerID", "601").isEmpty());
	}

	@Test
	public void aClassmatesQuestionCanBeCollectedAndAnswered() {
		// The question id extra key is spelled as the screens expect it, and the class id is
		// passed alongside.
		Intent it = new Intent().putExtra("qustionID", "507").putExtra("userID", "1001").putExtra("classID", "1");
		OursQuestionDetialAc q = Robolectric.buildActivity(OursQuestionDetialAc.class, it).setup().get();
		Ui.waitUntil("the question", () -> Ui.shows(q, "阿四") && Ui.shows(q, "第1讲 货币时间价值"));
		q.findViewById(R.id.our_qes_favor_layout).performClick();
		// Collecting adds one favourites row keyed by the question id.
		Ui.waitForBackend("collected", () -> backend.store.rows("favourites", "ID", "507").size() == 1);

		// On this screen, send_note opens the answer screen rather than sending anything itself.
		q.findViewById(R.id.send_note).performClick();
		Intent answer = shadowOf(q).getNextStartedActivity();
		assertEquals(AddCommentAc.class.getName(), answer.getComponent().getClassName());
		AddCommentAc add = Robolectric.buildActivity(AddCommentAc.class, answer).setup().get();
		((EditText) add.findViewById(R.id.add_comment_content)).setText("名义利率不考虑复利");
		add.findViewById(R.id.send_note).performClick();
		Ui.waitUntil("the answer sent", add::isFinishing);
		assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = backend.store.row("classanswers", "AnswerContent", "名义利率不考虑复利");
		assertEquals("507", row.get("QuesID"));
		// The answer is stored against question 507 and the signed-in user.
		assertEquals("1001", row.get("UserID"));
	}

	@Test
	public void anAnswersReplyThreadShowsRepliesAndTakesAComment() {
		MyQuestionDetialAc q = myQuestion("501");
		ListView answers = (ListView) q.findViewById(R.id.cc_list);
		Ui.waitUntil("the answers", () -> rows(answers).size() == 2);
		// The go_reply control on the first answer's row opens that answer's reply thread, which
		// belongs to answer 601.
		answers.getAdapter().getView(0, null, answers).findViewById(R.id.go_reply).performClick();
		Intent thread = shadowOf(q).getNextStartedActivity();
		QestionCommentDetialAc c = Robolectric.buildActivity(QestionCommentDetialAc.class, thread).setup().get();
		ListView replies = (ListView) c.findViewById(R.id.reCallList);
		Ui.waitUntil("the replies", () -> rows(replies).size() == 2);
		assertTrue(rows(replies).get(0).contains("讲得很清楚，谢谢老师"));
		assertTrue(rows(replies).get(1).contains("阿四") && rows(replies).get(1).contains("同感"));

		TextView likes = (TextView) c.findViewById(R.id.zan_reply_txt);
		// The reply count starts at 1, a like the test expects to be 1001's own, so the tap takes
		// it back to 0.
		assertEquals("1", likes.getText().toString());
		c.findViewById(R.id.zan_reply_Btn).performClick();
		Ui.waitUntil("the like taken back", () -> "0".equals(likes.getText().toString()));

		((EditText) c.findViewById(R.id.editText)).setText("请问有例题吗");
		c.findViewById(R.id.comm_Btn).performClick();
		Ui.waitUntil("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> row = backend.store.row("replies", "ReplyContent", "请问有例题吗");
		assertEquals("601", row.get("AnswerID"));
		// After a successful comment the thread reloads and shows the new reply as a third row.
		Ui.waitUntil("the comment listed", () -> rows(replies).size() == 3);
	}

	@Test
	public void aCommentAfterClosingAReplyGoesToTheAnswer() {
		MyQuestionDetialAc q = myQuestion("501");
		ListView answers = (ListView) q.findViewById(R.id.cc_list);
		Ui.waitUntil("the answers", () -> rows(answers).size() == 2);
		answers.getAdapter().getView(0, null, answers).findViewById(R.id.go_reply).performClick();
		QestionCommentDetialAc c = Robolectric.buildActivity(QestionCommentDetialAc.class, shadowOf(q).getNextStartedActivity()).setup().get();
		ListView replies = (ListView) c.findViewById(R.id.reCallList);
		Ui.waitUntil("the replies", () -> rows(replies).size() == 2);

		// Clicking the first reply aims the next comment at that reply; send_note then closes that
		// aim.
		replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
		c.findViewById(R.id.send_note).performClick();
		((EditText) c.findViewById(R.id.editText)).setText("这题还有别的解法吗");
		c.findViewById(R.id.comm_Btn).performClick();
		Ui.waitUntil("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the stored row while holding the backend object's lock, so the read does not
		// interleave with code that also locks on that object.
		synchronized (backend) {
			Map<String, Object> row = backend.store.row("replies", "ReplyContent", "这题还有别的解法吗");
			assertEquals("601", row.get("AnswerID"));
			// With the reply aim closed, the comment goes to answer 601 itself, and ToID is stored
			// as an empty string.
			assertEquals("", row.get("ToID"));
		}
	}

	@Test
	public void theAskerFollowsUpOnAnAnswer() {
		MyQuestionDetialAc q = myQuestion("501");
		ListView answers = (ListView) q.findViewById(R.id.cc_list);
		Ui.waitUntil("the answers", () -> rows(answers).size() == 2);
		// three follow-ups: two shown and 还有1条追问; none: neither the thread nor 查看更多
		assertTrue(rows(answers).get(0).contains("还有1条追问"));
		// The first answer row's nested reCallList shows two of its three follow-ups.
		assertEquals(2, rows((ListView) answers.getAdapter().getView(0, null, answers).findViewById(R.id.reCallList)).size());
		assertFalse(rows(answers).get(1).contains("查看更多"));
		// The second answer has no follow-ups, so its nested list is hidden rather than left
		// empty.
		assertEquals(View.GONE, answers.getAdapter().getView(1, null, answers).findViewById(R.id.reCallList).getVisibility());
		// The follow-up link opens the follow-up screen with replyType 1 as an int extra.
		answers.getAdapter().getView(0, null, answers).findViewById(R.id.zhuiWen_txt).performClick();
		Intent follow = shadowOf(q).getNextStartedActivity();
		assertEquals(1, follow.getIntExtra("replyType", 0));
		ZhuiWenDetialAc z = Robolectric.buildActivity(ZhuiWenDetialAc.class, follow).setup().get();
		ListView list = (ListView) z.findViewById(R.id.zhuiwen_list);
		Ui.waitUntil("the follow-ups", () -> rows(list).size() == 3);
		assertTrue(String.join("", rows(list)).contains("忠诚义务针对的是客户和雇主。"));

		z.findViewById(R.id.send_note).performClick();
		// An empty follow-up is refused before anything is sent.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) z.findViewById(R.id.add_zhuiwen_content)).setText("考试会考这个区别吗");
		z.findViewById(R.id.send_note).performClick();
		Ui.waitUntil("the follow-up", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		Ui.waitUntil("the follow-up listed", () -> rows(list).size() == 4);
		Map<String, Object> row = backend.store.row("zhuiwen", "ReplyContent", "考试会考这个区别吗");
		// ReplyType is stored as the string "1", though the intent carried the int 1.
		assertEquals("1", row.get("ReplyType"));
		assertEquals("601", row.get("AnswerID"));

		// a 追问 from the answer's follow-up list goes to that answer too
		ListView thread = (ListView) answers.getAdapter().getView(0, null, answers).findViewById(R.id.reCallList);
		// Clicking the first follow-up in the nested list, with no view, starts a follow-up screen
		// whose input starts hidden.
		thread.performItemClick(null, 0, 0);
		ZhuiWenDetialAc fromList = Robolectric.buildActivity(ZhuiWenDetialAc.class, shadowOf(q).getNextStartedActivity()).setup().get();
		assertEquals("追问", ((TextView) fromList.findViewById(R.id.send_note)).getText().toString());
		Ui.waitUntil("the answer and its thread", () -> Ui.shows(fromList, "勤勉尽责指在做投资分析时要有合理充分的依据。") && Ui.shows(fromList, "考试会考这个区别吗"));
		assertFalse(fromList.findViewById(R.id.add_zhuiwen_content).isShown());
		((EditText) fromList.findViewById(R.id.add_zhuiwen_content)).setText("那雇主和客户冲突时呢");
		fromList.findViewById(R.id.send_note).performClick();
		Ui.waitForBackend("the follow-up from the list stored", () -> {
			Map<String, Object> r = backend.store.row("zhuiwen", "ReplyContent", "那雇主和客户冲突时呢");
			return r != null && "601".equals(r.get("AnswerID")) && "1".equals(r.get("ReplyType"));
		});
		// After sending, the input is hidden again and the answer shows with the new follow-up in
		// its thread.
		Ui.waitUntil("the answer and its thread after the send", () -> !fromList.findViewById(R.id.add_zhuiwen_content).isShown()
				&& Ui.shows(fromList, "勤勉尽责指在做投资分析时要有合理充分的依据。") && Ui.shows(fromList, "那雇主和客户冲突时呢"));
	}

	@Test
	public void askingAQuestionWithAPictureFromTheAlbum() throws Exception {
		// The asking screen is expected to take its class and lesson from these preferences: the
		// intent carries neither, yet the lesson shows on screen and lesson 112 is stored.
		RuntimeEnvironment.getApplication().getSharedPreferences("guide_page", 0).edit()
				.putString("ClassID", "1").putString("lessonId", "112").putString("lessName", "第2讲&nbsp;职业行为标准").commit();
		// A picture in the public DCIM folder gives the album something to list.
		picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "board.jpg"));
		QuestFragmentAc hub = hub();
		hub.findViewById(R.id.add_btn).performClick();
		AddMyQuestion ask = Robolectric.buildActivity(AddMyQuestion.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		assertTrue(Ui.shows(ask, "第2讲 职业行为标准"));
		ask.findViewById(R.id.send_note).performClick();
		assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast());

		ask.findViewById(R.id.add_quesimg_Btn).performClick();
		GridView grid = (GridView) ask.findViewById(R.id.scrollgridView);
		// Tapping the first grid cell opens a popup whose Photo item starts the album screen.
		grid.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent toAlbum = shadowOf(ask).getNextStartedActivity();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
		GridView photos = (GridView) album.findViewById(R.id.album_gridView);
		((CheckBox) photos.getAdapter().getView(0, null, photos).findViewById(R.id.album_item_check)).setChecked(true);
		album.findViewById(R.id.album_ok_Btn).performClick();
		// Confirming the album puts exactly one bitmap in the shared list that the asking screen
		// sends.
		assertEquals(1, Bimp.tempSelectBitmap.size());

		((EditText) ask.findViewById(R.id.add_myquesition_content)).setText("这块白板上的例题怎么做？");
		ask.findViewById(R.id.send_note).performClick();
		Ui.waitUntil("the question sent", ask::isFinishing);
		Map<String, Object> row = backend.store.row("classques", "QuesContent", "这块白板上的例题怎么做？");
		assertEquals("112", row.get("LessonID"));
		// The question is stored with one image, and sending empties the shared list again.
		assertEquals(1, ((List<?>) row.get("QuesImgs")).size());
		assertEquals(0, Bimp.tempSelectBitmap.size());
	}

	@Test
	public void aQuestionFromAVideoScreenshotSendsTheShot() throws Exception {
		// The shot file lies under SDPATH with the .JPEG suffix that screenshots use.
		File shot = new File(FileUtils.SDPATH + System.currentTimeMillis() + ".JPEG");
		picture(shot);
		Intent it = new Intent().putExtra("classID", "1").putExtra("lessID", "111").putExtra("shotTime", "00:06:30")
				.putExtra("filepath", shot.getPath());
		AddQuestion ask = Robolectric.buildActivity(AddQuestion.class, it).setup().get();
		// A width of 40 matches the bitmap that picture() writes, so the screen shows the file
		// decoded at its full size.
		assertEquals(40, ((BitmapDrawable) ((ImageView) ask.findViewById(R.id.shot_ques_pic)).getDrawable()).getBitmap().getWidth());
		ask.findViewById(R.id.publish_question_Btn).performClick();
		// The empty-content toast here uses the same wording as the notes screen.
		assertEquals("添加笔记内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.ques_edit_content)).setText("这一页的公式怎么推出来？");
		ask.findViewById(R.id.publish_question_Btn).performClick();
		Ui.waitUntil("the question sent", ask::isFinishing);
		assertEquals("问题添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = backend.store.row("classques", "QuesContent", "这一页的公式怎么推出来？");
		// The lesson comes from the intent's lessID, and the shot is stored as the question's one
		// image.
		assertEquals("111", row.get("LessonID"));
		assertEquals(1, ((List<?>) row.get("QuesImgs")).size());
	}

	// ---------------------------------------------------------------

	/** The class dashboard's 答疑 button. */
	private static QuestFragmentAc hub() {
		return Robolectric.buildActivity(QuestFragmentAc.class, new Intent().putExtra("classid", "1")).setup().get();
	}

	/** As MyQuestionFragment opens a row. */
	private static MyQuestionDetialAc myQuestion(String id) {
		Intent it = new Intent().putExtra("questionID", id).putExtra("userID", "1001").putExtra("classID", "1");
		return Robolectric.buildActivity(MyQuestionDetialAc.class, it).setup().get();
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static void picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		// A 40 by 30 green JPEG, whose width the screenshot test checks on screen.
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
