/*
 * Tests a stage's lesson list under Robolectric: chapters and lessons shown with their learned
 * state, toggling learned against the backend store, and starting the player with a resume
 * position and an autoplay list. It also covers the refusals once a lesson's class no longer
 * matches or is withdrawn, offline playback, and a player that does not advance while paused.
 * openStage is also used by DownloadsTest to reach the download chooser. Before each test the
 * backend is started and kept in a field for reading and editing its store, and the user signs in
 * as 1001.
 */
package study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import backend.Media;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;
import update.jun.downloader.NewMyLessonExpandableList;
import update.jun.polyv.IjkVideoActicity;

/** A stage's lessons: chapters → lessons with learned and watched state; watching a lesson online. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest extends AppTest {

	/**
	 * The started backend; edits to its store are made while holding its lock.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		SignIn.as(1001);
	}

	/**
	 * Stage 11, CFA一级基础, opened once 第2讲 shows.
	 */
	static NewMyLessonExpandableList openStage() throws Exception {
		return openStage("11", "CFA一级基础", "第2讲 职业行为标准");
	}

	/** The lesson list of a stage of class 1, opened with the extras the class dashboard puts. */
	static NewMyLessonExpandableList openStage(String stage, String name, String shown) throws Exception {
		// C_FullName is the stage name with 阶段 appended; Cache_Title and top_title both carry the
		// class name.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewMyLessonExpandableList.class);
		i.putExtra("Class_ID", "1");
		i.putExtra("Lesson_ID", stage);
		i.putExtra("LessonTitle", name);
		i.putExtra("Cache_Title", "CFA精品班1");
		i.putExtra("top_title", "CFA精品班1");
		i.putExtra("C_FullName", name + "阶段");
		NewMyLessonExpandableList list = Screens.launch(i);
		// Returns only once the given lesson name shows, so callers get a list whose rows can
		// already be found.
		Ui.waitUntil("lessons", () -> Ui.shows(list, shown));
		return list;
	}

	/** The row of the lesson list that shows the lesson name. */
	static View lesson(Activity list, String name) {
		return Screens.row(list.findViewById(R.id.MyPlanList), name);
	}

	static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void lessonsShowByChapterAndTheUserMarksThemLearned() throws Exception {
		NewMyLessonExpandableList list = openStage();
		assertTrue(Ui.shows(list, "第一章 职业道德"));
		assertEquals("我会了", label(lesson(list, "第1讲 道德准则"), R.id.btn_study_textview));
		View second = lesson(list, "第2讲 职业行为标准");
		assertEquals("未学会", label(second, R.id.btn_study_textview));

		second.findViewById(R.id.btn_study).performClick();
		// Waits until the server holds exactly one learned record for lesson 112 before checking
		// the label.
		Ui.waitForBackend("learned on the server", () -> backend.store.rows("learned", "LessonID", "112").size() == 1);
		assertEquals("我会了", label(second, R.id.btn_study_textview));
		ExpandableListView lessons = (ExpandableListView) list.findViewById(R.id.MyPlanList);
		// Child 1 of group 0 is built anew from the adapter, so the learned state is checked in
		// the adapter's data and not only in the row already on screen.
		assertEquals("我会了", label(lessons.getExpandableListAdapter().getChildView(0, 1, false, null, lessons), R.id.btn_study_textview));
		second.findViewById(R.id.btn_study).performClick();
		Ui.waitForBackend("unlearned on the server", () -> backend.store.rows("learned", "LessonID", "112").isEmpty());
		assertEquals("未学会", label(second, R.id.btn_study_textview));
		Ui.settle(200);
		// No toast was shown by either toggle.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watchingOnlineResumesWhereTheUserStoppedAndMarksTheLessonWatched() throws Exception {
		NewMyLessonExpandableList list = openStage();
		lesson(list, "第2讲 职业行为标准").findViewById(R.id.tv_content).performClick();
		Intent play = Screens.started(list, IjkVideoActicity.class);
		assertEquals("vid112", play.getStringExtra("value"));
		// The first play starts at position 0 and leaves one studylog row for lesson 112.
		assertEquals(0, play.getIntExtra("startPos", -1));
		assertEquals(1, backend.store.rows("studylog", "LessonID", "112").size());

		IjkVideoActicity player = Screens.launch(play);
		// Waits for online playback at 3 seconds of 8.
		Ui.waitUntil("playing", () -> Ui.shows(player, "在线视频") && Ui.shows(player, "00:00:03/00:00:08"));
		player.findViewById(R.id.note_btn).performClick();
		Intent note = Screens.started(player, Class.forName("com.bokecc.sdk.mobile.demo.play.AddNoteAc"));
		assertEquals("1", note.getStringExtra("classID"));
		assertEquals("112", note.getStringExtra("lessID"));
		player.findViewById(R.id.question_btn).performClick();
		Screens.started(player, Class.forName("com.bokecc.sdk.mobile.demo.play.AddQuestion"));

		lesson(list, "第2讲 职业行为标准").findViewById(R.id.tv_content).performClick();
		Intent replay = Screens.started(list, IjkVideoActicity.class);
		// The second start resumes at 3000 ms, where the player stood when the lesson was tapped
		// again.
		assertEquals(3000, replay.getIntExtra("startPos", -1));
		// autoplay goes through the course's lessons once, however often the lesson is tapped
		assertEquals(Arrays.asList("vid111", "vid112"), replay.getSerializableExtra("autoVids"));

		player.findViewById(R.id.btnPlay).performClick();
		Ui.waitUntil("played to the end", () -> Ui.shows(player, "00:00:08/00:00:08"));
		NewMyLessonExpandableList again = openStage();
		// A freshly opened list shows the lesson as watched with the readfull drawable.
		View watched = lesson(again, "第2讲 职业行为标准").findViewById(R.id.img_title);
		assertEquals(R.drawable.readfull, shadowOf(watched.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aLessonOfAClassNoLongerBoughtIsNotPlayed() throws Exception {
		NewMyLessonExpandableList list = openStage();
		View lesson = lesson(list, "第1讲 道德准则").findViewById(R.id.tv_content);
		lesson.performClick();
		Screens.started(list, IjkVideoActicity.class);
		// the lesson moved to another class on the server (-3), then the class withdrawn (-2): each reason shows, nothing plays
		synchronized (backend) {
			// Lesson 111 now belongs to class 2 while the list was opened for class 1.
			backend.store.row("lessons", "L_ID", "111").put("ClassID", "2");
		}
		lesson.performClick();
		Ui.waitUntil("no material", () -> ShadowToast.showedToast("没有相关课件资料")
				&& "暂时无法播放该视频".equals(ShadowToast.getTextOfLatestToast()));
		Screens.withdrawClasses(backend);
		lesson.performClick();
		Ui.waitUntil("no right", () -> ShadowToast.showedToast("对不起,您没有相关视频的权限"));
		assertNull(shadowOf(list).getNextStartedActivity());
		synchronized (backend) {
			// The three taps leave two studylog rows for user 1001.
			assertEquals(2, backend.store.rows("studylog", "UserID", "1001").size());
		}
	}

	@Test
	public void offlineALessonPlaysWithItsLessonId() throws Exception {
		NewMyLessonExpandableList list = openStage();
		Screens.offline();
		lesson(list, "第2讲 职业行为标准").findViewById(R.id.tv_content).performClick();
		Intent play = Screens.started(list, IjkVideoActicity.class);
		assertEquals("vid112", play.getStringExtra("value"));
		// Offline, the intent carries the lesson id 112 besides the vid.
		assertEquals("112", play.getStringExtra("lessonId"));
	}

	@Test
	public void thePlayerDoesNotRunWhileTheUserIsAway() throws Exception {
		Intent play = new Intent(RuntimeEnvironment.getApplication(), IjkVideoActicity.class);
		play.putExtra("value", "vid112");
		// The response is held before setup and released in finally, so a failing pause cannot
		// leave it held.
		Media.hold("/vid112.mp4", 0);
		ActivityController<IjkVideoActicity> player = Robolectric.buildActivity(IjkVideoActicity.class, play).setup();
		try {
			// the user leaves before the video's length is known
			player.pause();
		} finally {
			Media.release("/vid112.mp4");
		}
		// Once loaded the time reads 0 of 8 and still does after a second of settling, so the
		// paused player did not advance; only resume moves it to 1 second.
		Ui.waitUntil("loaded", () -> Ui.shows(player.get(), "00:00:00/00:00:08"));
		Ui.settle(1000);
		assertTrue(Ui.shows(player.get(), "00:00:00/00:00:08"));
		player.resume();
		Ui.waitUntil("playing on return", () -> Ui.shows(player.get(), "00:00:01/00:00:08"));
	}
}
