/*
 * Drives the app's download flow end to end under Robolectric. Each test opens a stage's lesson
 * list, ticks lessons in the download chooser and waits for PolyvDownloader to write the video
 * file. It then works in the cache manager's downloading and downloaded tabs to play, pause,
 * resume or delete. The helpers chain in that order: download returns the finishing chooser,
 * cacheManager and courses reach a course's row in a tab, and confirm accepts the delete dialog
 * that a long press raises. Whether a video exists is always checked on disk through onDisk, not
 * through the lists.
 */
package study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import com.easefun.polyvsdk.PolyvDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;
import backend.Media;
import jc.cici.android.gfedu.R;
import jun.jc.MyCache.DownloadListActivity_two;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;
import update.jun.downloader.ItemContent;
import update.jun.downloader.NewDownLoaderActivity;
import update.jun.downloader.NewMyLessonExpandableList;
import update.jun.downloader.UpdateDownloaderNext_NEW;
import update.jun.downloader.adapter.ChildView;
import update.jun.downloader.cache.DownloadCacheActivity;
import update.jun.polyv.IjkVideoActicity;

/** Choosing lessons to download (缓存), then the cache manager: downloading and downloaded per course. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppTest {

	/** Where the Polyv stand-in fetches vid112 from. */
	private static final String VIDEO_112 = "/vid112.mp4";

	@Before
	public void setUp() throws Exception {
		Backend.start();
		SignIn.as(1001);
	}

	/**
	 * Runs after every test, whether or not it held VIDEO_112, so the held state of that response
	 * is not carried into the next test.
	 */
	@After
	public void tearDown() {
		Media.release(VIDEO_112);
	}

	/**
	 * A video counts as on disk if either its finished file or its partial file exists, so the
	 * deletion checks also catch a half-written download.
	 */
	private static boolean onDisk(String vid) {
		return PolyvDownloader.localFile(vid, 1).isFile() || PolyvDownloader.partFile(vid, 1).isFile();
	}

	/** Opens 缓存 from the stage's lesson list, taps the lessons' boxes in turn and starts the download. */
	private static NewDownLoaderActivity download(NewMyLessonExpandableList lessons, String... taps) throws Exception {
		// The lesson list's xiazai button must start NewDownLoaderActivity with the same Lesson_ID
		// extra the list itself was opened with.
		lessons.findViewById(R.id.xiazai).performClick();
		Intent choose = Screens.started(lessons, NewDownLoaderActivity.class);
		assertEquals(lessons.getIntent().getStringExtra("Lesson_ID"), choose.getStringExtra("Lesson_ID"));
		NewDownLoaderActivity chooser = Screens.launch(choose);
		for (String tap : taps) {
			// 全选 is a toggle, so tapping it twice deselects everything; any other string names a
			// lesson row whose ChildView box is tapped, so naming a lesson twice unticks it again.
			if ("全选".equals(tap)) {
				chooser.findViewById(R.id.all).performClick();
			} else {
				((ChildView) Screens.row(chooser.findViewById(R.id.list_course), tap)).getSelectChild().performClick();
			}
		}
		// The chooser's own xiazai button starts downloading whatever is ticked; callers then wait
		// for chooser.isFinishing() together with the file.
		chooser.findViewById(R.id.xiazai).performClick();
		return chooser;
	}

	/**
	 * Opened from the application context each time, so it does not depend on which screen is in
	 * front.
	 */
	private static DownloadCacheActivity cacheManager() throws Exception {
		return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), DownloadCacheActivity.class));
	}

	/** The course list of the cache manager's tab ("0" downloading, "1" downloaded) once it shows the course. */
	private static View courses(DownloadCacheActivity cache, String tab, String course) {
		// The fragment for tag "0" or "1" may not yet exist, have a view, be shown or list the
		// course right after launch or a tab switch, so all four are waited for before the row is
		// looked up.
		Ui.waitUntil("tab " + tab + " with " + course, () -> {
			Fragment f = cache.getSupportFragmentManager().findFragmentByTag(tab);
			return f != null && f.getView() != null && f.getView().isShown() && Ui.texts(f.getView()).contains(course);
		});
		return Screens.row(cache.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(android.R.id.list), course);
	}

	private static void confirm() {
		// Takes the most recent dialog, checks it asks 确定删除? and presses its positive button;
		// callers settle briefly afterwards before checking the disk.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void chosenLessonsDownloadThenPlayFromTheCacheAndAreDeleted() throws Exception {
		NewMyLessonExpandableList lessons = LessonsTest.openStage();
		// ticking and unticking 第1讲 again leaves only 第2讲 chosen
		NewDownLoaderActivity chooser = download(lessons, "第2讲 职业行为标准", "第1讲 道德准则", "第1讲 道德准则");
		// Waits for the chooser to finish and for vid112's file, then settles so that a wrongly
		// started vid111 download would have time to leave a file before the check.
		Ui.waitUntil("downloaded", () -> chooser.isFinishing() && PolyvDownloader.localFile("vid112", 1).isFile());
		Ui.settle(300);
		assertFalse(onDisk("vid111"));
		// then 第1讲 too: two videos of equal length in one chapter
		NewDownLoaderActivity more = download(lessons, "第1讲 道德准则");
		Ui.waitUntil("downloaded too", () -> more.isFinishing() && PolyvDownloader.localFile("vid111", 1).isFile());

		// nothing listened while it downloaded: the downloading list finds the finished file on disk
		// and hands it to the downloaded list
		DownloadCacheActivity cache = cacheManager();
		courses(cache, "0", "CFA一级基础").findViewById(R.id.rl).performClick();
		UpdateDownloaderNext_NEW downloading = Screens.launch(Screens.started(cache, UpdateDownloaderNext_NEW.class));
		// 第2讲 is no longer listed as downloading, because its file was already complete when the
		// list opened.
		assertFalse(Ui.shows(downloading, "第2讲 职业行为标准"));
		downloading.finish();

		// tab_rb_2 switches the cache manager to the downloaded tab, whose fragment has tag "1".
		cache.findViewById(R.id.tab_rb_2).performClick();
		courses(cache, "1", "CFA一级基础").findViewById(R.id.rl).performClick();
		ItemContent done = Screens.launch(Screens.started(cache, ItemContent.class));
		View item = Screens.row(done.findViewById(android.R.id.list), "第2讲 职业行为标准");
		// 00:08 is the length each of the two videos shows in the downloaded list.
		assertTrue(Ui.texts(item).contains("00:08"));
		assertTrue(Ui.texts(Screens.row(done.findViewById(android.R.id.list), "第1讲 道德准则")).contains("00:08"));

		// In the downloaded list this button plays the file: the started player gets the vid as
		// its value extra and, once launched, shows 本地视频.
		item.findViewById(R.id.cache_downBtn).performClick();
		Intent play = Screens.started(done, IjkVideoActicity.class);
		assertEquals("vid112", play.getStringExtra("value"));
		IjkVideoActicity player = Screens.launch(play);
		Ui.waitUntil("local playback", () -> Ui.shows(player, "本地视频"));

		// The long press raises the delete question; once confirmed, both the file and the row of
		// 第2讲 go, while 第1讲 stays until it is deleted in turn.
		item.findViewById(R.id.relat_chick).performLongClick();
		confirm();
		Ui.settle(200);
		assertFalse(onDisk("vid112"));
		assertFalse(Ui.shows(done, "第2讲 职业行为标准"));
		Screens.row(done.findViewById(android.R.id.list), "第1讲 道德准则").findViewById(R.id.relat_chick).performLongClick();
		confirm();
		Ui.settle(200);
		assertFalse(onDisk("vid111"));
	}

	/** Taps the row of the lesson in the downloading list and returns the icon it then shows. */
	private static int tap(UpdateDownloaderNext_NEW downloading, String lesson) {
		// Clicking relat_chick toggles pause and resume; the icon is read back as the drawable
		// resource id that its background was created from.
		View row = Screens.row(downloading.findViewById(android.R.id.list), lesson).findViewById(R.id.relat_chick);
		row.performClick();
		return shadowOf(row.findViewById(R.id.cache_downBtn).getBackground()).getCreatedFromResId();
	}

	/** Holds a finger on the view past the long-press time, then lifts it. */
	private static void longPress(View v) {
		// A real touch sequence rather than performLongClick: the main looper is advanced 200 ms
		// past the long-press timeout between DOWN and UP, so the view's own long-press callback
		// fires as it would for a user holding a finger down.
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDownloadUnderWayIsPausedAndResumedFromItsCourse() throws Exception {
		// the chooser's look-up of the video is answered; the download itself then waits for the server
		Media.hold(VIDEO_112, 1);
		NewDownLoaderActivity chooser = download(LessonsTest.openStage(), "第2讲 职业行为标准");
		// Media.waiting(VIDEO_112) turning true shows that the download's request has reached the
		// held response.
		Ui.waitUntil("download under way", () -> chooser.isFinishing() && Media.waiting(VIDEO_112));

		DownloadCacheActivity cache = cacheManager();
		courses(cache, "0", "CFA一级基础").findViewById(R.id.rl).performClick();
		UpdateDownloaderNext_NEW downloading = Screens.launch(Screens.started(cache, UpdateDownloaderNext_NEW.class));
		// The first tap shows cache_pausebtn; a later tap shows cache_downwait, so the icon flips
		// on each tap.
		assertEquals(R.drawable.cache_pausebtn, tap(downloading, "第2讲 职业行为标准"));
		// a long press only asks to delete: the download is neither paused nor resumed
		View held = Screens.row(downloading.findViewById(android.R.id.list), "第2讲 职业行为标准").findViewById(R.id.relat_chick);
		longPress(held);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除?", shadowOf(ask).getMessage().toString());
		ask.dismiss();
		// After the dialog is dismissed, the icon is still cache_pausebtn, showing the long press
		// left the download's state alone.
		assertEquals(R.drawable.cache_pausebtn, shadowOf(held.findViewById(R.id.cache_downBtn).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.cache_downwait, tap(downloading, "第2讲 职业行为标准"));
		// paused: the server's answer no longer reaches the file
		Media.release(VIDEO_112);
		Ui.settle(300);
		assertFalse(PolyvDownloader.localFile("vid112", 1).isFile());

		// A third tap resumes; the wait needs both cache_load_ok and progress 100, not only the
		// finished file.
		assertEquals(R.drawable.cache_pausebtn, tap(downloading, "第2讲 职业行为标准"));
		Ui.waitUntil("resumed download finished", () -> {
			View row = Screens.row(downloading.findViewById(android.R.id.list), "第2讲 职业行为标准");
			return shadowOf(row.findViewById(R.id.cache_downBtn).getBackground()).getCreatedFromResId() == R.drawable.cache_load_ok
					&& ((ProgressBar) row.findViewById(R.id.myprogressBar)).getProgress() == 100;
		});
		assertTrue(PolyvDownloader.localFile("vid112", 1).isFile());
	}

	@Test
	public void deletingInOneCourseRemovesThatCoursesVideo() throws Exception {
		// both courses' first chapters bear one name: each course still lists its own
		Backend backend = Backend.get();
		// Lesson 121 of stage 12 gets the same chapter name as stage 11's first chapter, so only
		// the course ids keep the two downloaded lists apart.
		synchronized (backend) {
			backend.store.row("lessons", "L_ID", "121").put("ChapterName", "第一章&nbsp;职业道德");
		}
		// 全选 then 全不选 chooses nothing; only the lesson ticked afterwards downloads
		NewDownLoaderActivity first = download(LessonsTest.openStage(), "全选", "全选", "第1讲 道德准则");
		Ui.waitUntil("first download", () -> first.isFinishing() && PolyvDownloader.localFile("vid111", 1).isFile());
		// Stage 12 is opened with its own name and with the lesson that must show before the
		// download is chosen.
		NewDownLoaderActivity second = download(LessonsTest.openStage("12", "CFA一级强化", "第1讲 货币时间价值"), "第1讲 货币时间价值");
		Ui.waitUntil("second download", () -> second.isFinishing() && PolyvDownloader.localFile("vid121", 1).isFile());
		Ui.settle(300);
		// vid112 is absent, so tapping 全选 twice chose nothing and only 第1讲 was downloaded.
		assertFalse(onDisk("vid112"));

		DownloadCacheActivity cache = cacheManager();
		// Each course's downloading list is opened and closed so that both finished files reach
		// the downloaded tab.
		for (String course : new String[] { "CFA一级基础", "CFA一级强化" }) {
			courses(cache, "0", course).findViewById(R.id.rl).performClick();
			Screens.launch(Screens.started(cache, UpdateDownloaderNext_NEW.class)).finish();
		}
		cache.findViewById(R.id.tab_rb_2).performClick();
		courses(cache, "1", "CFA一级强化").findViewById(R.id.rl).performClick();
		ItemContent done = Screens.launch(Screens.started(cache, ItemContent.class));
		Screens.row(done.findViewById(android.R.id.list), "第1讲 货币时间价值").findViewById(R.id.relat_chick).performLongClick();
		confirm();
		Ui.settle(200);
		// Deleting in course 12 removes vid121 only; vid111 of course 11 stays on disk.
		assertFalse(onDisk("vid121"));
		assertTrue(onDisk("vid111"));
	}

	/** The course's downloading list, opened and closed: it hands finished files to the downloaded list. */
	private static void lookAtDownloading() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateDownloaderNext_NEW.class);
		// Same course id and title (course name with the id appended) that the cache manager would
		// pass for course 11.
		i.putExtra("course_id", "11");
		i.putExtra("titleName", "CFA一级基础11");
		Screens.launch(i).finish();
	}

	@Test
	public void aLessonFinishedWhileTheDownloadedListIsOpenIsDeletedFromIt() throws Exception {
		NewMyLessonExpandableList lessons = LessonsTest.openStage();
		NewDownLoaderActivity first = download(lessons, "第2讲 职业行为标准");
		Ui.waitUntil("downloaded", () -> first.isFinishing() && PolyvDownloader.localFile("vid112", 1).isFile());
		lookAtDownloading();
		Intent list = new Intent(RuntimeEnvironment.getApplication(), ItemContent.class);
		list.putExtra("course_id", "11");
		list.putExtra("titleName", "CFA一级基础11");
		// Built through an ActivityController and left open, so the test can pause and resume it
		// later as a user coming back would.
		ActivityController<ItemContent> done = Robolectric.buildActivity(ItemContent.class, list).setup();

		// 第1讲 finishes while the downloaded list stays open; the user comes back to it
		NewDownLoaderActivity more = download(lessons, "第1讲 道德准则");
		Ui.waitUntil("downloaded too", () -> more.isFinishing() && PolyvDownloader.localFile("vid111", 1).isFile());
		lookAtDownloading();
		// Pausing and resuming the open list makes it show 第1讲, which finished while the list was
		// open.
		done.pause().resume();
		Ui.waitUntil("shown", () -> Ui.shows(done.get(), "第1讲 道德准则"));

		Screens.row(done.get().findViewById(android.R.id.list), "第1讲 道德准则").findViewById(R.id.relat_chick).performLongClick();
		confirm();
		Ui.settle(200);
		assertFalse(onDisk("vid111"));
		assertTrue(onDisk("vid112"));
	}

	@Test
	public void selectingAllWithALessonWithoutVideoThenUntickingOneDownloadsTheOther() throws Exception {
		// Lesson 113 holds only ids and names, so it has no video; adding it at index 0 of course
		// 11's first chapter makes it the first lesson in the list.
		Map<String, Object> reading = new LinkedHashMap<String, Object>();
		reading.put("L_ID", "113");
		reading.put("L_Name", "第0讲 导读");
		reading.put("ChapterID", "110");
		reading.put("ChapterName", "第一章&nbsp;职业道德");
		reading.put("CourseID", "11");
		reading.put("ClassID", "1");
		Backend backend = Backend.get();
		synchronized (backend) {
			backend.store.table("lessons").add(0, reading);
		}
		// 全选 ticks all three lessons, including the one with no video; unticking 第1讲 leaves only
		// 第2讲 with a video to download.
		NewDownLoaderActivity chooser = download(LessonsTest.openStage(), "全选", "第1讲 道德准则");
		Ui.waitUntil("downloaded", () -> chooser.isFinishing() && PolyvDownloader.localFile("vid112", 1).isFile());
		Ui.settle(300);
		assertFalse(onDisk("vid111"));
	}

	/** The old cache list (CC download manager, xUtils records): nothing in the app adds a download to it. */
	@Test
	public void theLessonListsMenuOpensTheOldCacheListEmpty() throws Exception {
		NewMyLessonExpandableList lessons = LessonsTest.openStage();
		lessons.findViewById(R.id.btn_more).performClick();
		// btn_more opens a popup window whose btnMyCache entry starts DownloadListActivity_two and
		// finishes the lesson list.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnMyCache).performClick();
		DownloadListActivity_two old = Screens.launch(Screens.started(lessons, DownloadListActivity_two.class));
		assertTrue(lessons.isFinishing());
		// Each tab's list view is waited for before its rows are counted; the downloaded tab's
		// list is looked up only after switching to tab 1.
		Ui.waitUntil("downloading tab", () -> old.findViewById(R.id.DownLoading_List) != null);
		assertEquals(0, ((ListView) old.findViewById(R.id.DownLoading_List)).getCount());
		((TabHost) old.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		Ui.waitUntil("downloaded tab", () -> old.findViewById(R.id.DownLoaded_List) != null);
		assertEquals(0, ((ListView) old.findViewById(R.id.DownLoaded_List)).getCount());
	}
}
