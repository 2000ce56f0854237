/*
 * Robolectric tests of the course notes screens, run as student 1001 against the backend, with
 * native graphics so bitmaps are written as real image files. The hub's "mine" and "class" tabs
 * are followed into note details, the course and lesson picker, the edit and add screens and
 * search. The tests read results from rows, toasts, started intents and the backend's tables.
 * Picture tests write bitmaps under FileUtils.SDPATH and serve a gallery pick through the Gallery
 * provider defined at the end. Helpers open the hub or a note, count and tap rows past header
 * views, and wait for queued AsyncTasks.
 */
package notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.play.AddNoteAc;
import com.bokecc.sdk.mobile.demo.play.EditNoteAc;
import com.bokecc.sdk.mobile.demo.play.InputSearchAc;
import com.bokecc.sdk.mobile.demo.play.MyNoteDetialAc;
import com.bokecc.sdk.mobile.demo.play.MyNoteFragment;
import com.bokecc.sdk.mobile.demo.play.NoteFragmentAc;
import com.bokecc.sdk.mobile.demo.play.NoteProjectAc;
import com.bokecc.sdk.mobile.demo.play.OurNoteDetialAc;
import com.bokecc.sdk.mobile.demo.play.ProContentAc;
import com.bokecc.sdk.mobile.demo.play.SearchNoteActivity;
import com.bokecc.sdk.mobile.demo.utils.FileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** Course notes: the hub's two lists, the lesson filter, a note's detail, writing and editing notes, search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesTest extends AppTest {

	/**
	 * The backend started for this test, kept so its tables can be checked after each action.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// Every screen here acts for student 1001.
		SignIn.as(1001);
		// Pictures are kept where the device keeps them, so the screens send them (they check the path).
		FileUtils.SDPATH = RuntimeEnvironment.getApplication().getCacheDir() + "/storage/emulated/0/jc_photo/";
	}

	@Test
	public void hubListsMyNotesPageByPageAndTheClassPublicNotes() {
		NoteFragmentAc hub = hub();
		ListView mine = list(hub, R.id.notelist);
		// My first page holds five notes.
		Ui.waitUntil("my notes", () -> rows(mine).size() == 5);
		// A note removed by an admin is still listed, showing the removal reason instead of its
		// text.
		assertTrue(rows(mine).get(0).contains("此内容已被网站管理员删除\n删除理由为：含有广告信息"));
		assertTrue(rows(mine).get(1).contains("年金现值要分清期初期末"));
		assertTrue(rows(mine).get(1).contains("CFA一级强化"));
		// Another student's notes never appear in my list.
		assertFalse(String.join("", rows(mine)).contains("李四"));

		((MyNoteFragment) hub.getSupportFragmentManager().findFragmentByTag("0")).onPullUpToRefresh(null);
		// Pulling up loads page 2, which holds one more note: five rows become six.
		Ui.waitUntil("the second page", () -> rows(mine).size() == 6);
		assertTrue(rows(mine).get(5).contains("道德准则的六条要点"));

		tap(mine, 0);
		// Tapping the removed note only shows a toast and opens nothing.
		assertEquals("此贴审核未通过，已被管理员删除", ShadowToast.getTextOfLatestToast());
		tap(mine, 1);
		Intent detail = shadowOf(hub).getNextStartedActivity();
		assertEquals(MyNoteDetialAc.class.getName(), detail.getComponent().getClassName());
		// The second row opens the detail screen for note "5".
		assertEquals("5", detail.getStringExtra("noteID"));

		((RadioGroup) hub.findViewById(R.id.radio_menu)).check(R.id.ournoteRaido);
		// The class tab's fragment builds its views lazily, so the test waits for its list to
		// exist.
		Ui.waitUntil("the class tab", () -> hub.findViewById(R.id.ours_note_list) != null);
		ListView ours = list(hub, R.id.ours_note_list);
		Ui.waitUntil("the class notes", () -> String.join("", rows(ours)).contains("李四的笔记：有效年利率怎么算"));
		// The class list shows classmates' public notes only: private ones and the note "复利公式"
		// stay out.
		assertFalse(String.join("", rows(ours)).contains("李四的私人笔记"));
		assertFalse(String.join("", rows(ours)).contains("复利公式"));
	}

	@Test
	public void pickingACourseAndLessonNarrowsMyNotes() {
		NoteFragmentAc hub = hub();
		ListView mine = list(hub, R.id.notelist);
		Ui.waitUntil("my notes", () -> rows(mine).size() == 5);

		hub.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.all_Pro).performClick();
		Intent toCourses = shadowOf(hub).getNextStartedActivity();
		// Flag "add" makes the course picker return a lesson for filtering, not for editing.
		assertEquals("add", toCourses.getStringExtra("flag"));
		NoteProjectAc courses = Robolectric.buildActivity(NoteProjectAc.class, toCourses).setup().get();
		ListView courseList = (ListView) courses.findViewById(R.id.noteList);
		// The class's two courses are listed in this order.
		Ui.waitUntil("the class's courses", () -> rows(courseList).equals(List.of("CFA一级基础", "CFA一级强化")));
		courseList.performItemClick(null, 0, 0);
		Intent toLessons = shadowOf(courses).getNextStartedActivity();
		ProContentAc lessons = Robolectric.buildActivity(ProContentAc.class, toLessons).setup().get();
		ListView lessonList = (ListView) lessons.findViewById(R.id.note_list_course);
		Ui.waitUntil("the course's lessons", () -> rows(lessonList).size() == 2);
		assertEquals("第2讲 职业行为标准", rows(lessonList).get(1));
		lessonList.getAdapter().getView(1, null, lessonList).findViewById(R.id.layout_note_content).performClick();
		// Tapping a lesson finishes that screen with result code 3.
		assertEquals(3, shadowOf(lessons).getResultCode());

		// The lesson's result is passed on to the course picker, which forwards it to the hub.
		shadowOf(courses).receiveResult(toLessons, 3, shadowOf(lessons).getResultIntent());
		// Filtered to that lesson, my list drops to two notes.
		Ui.waitUntil("the lesson's notes", () -> rows(mine).size() == 2);
		assertTrue(rows(mine).get(1).contains("独立性与客观性的区别"));
	}

	@Test
	public void aLessonPickedAfterPagingDownStartsAtItsFirstPage() {
		NoteFragmentAc hub = hub();
		ListView mine = list(hub, R.id.notelist);
		Ui.waitUntil("my notes", () -> rows(mine).size() == 5);
		MyNoteFragment fragment = (MyNoteFragment) hub.getSupportFragmentManager().findFragmentByTag("0");
		// Moves the list to page 2 before filtering, so the filter must restart at page 1.
		fragment.onPullUpToRefresh(null);
		Ui.waitUntil("the second page", () -> rows(mine).size() == 6);

		fragment.getView().findViewById(R.id.all_Pro).performClick();
		NoteProjectAc courses = Robolectric.buildActivity(NoteProjectAc.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		ListView courseList = (ListView) courses.findViewById(R.id.noteList);
		Ui.waitUntil("the class's courses", () -> rows(courseList).size() == 2);
		courseList.performItemClick(null, 0, 0);
		Intent toLessons = shadowOf(courses).getNextStartedActivity();
		ProContentAc lessons = Robolectric.buildActivity(ProContentAc.class, toLessons).setup().get();
		ListView lessonList = (ListView) lessons.findViewById(R.id.note_list_course);
		Ui.waitUntil("the course's lessons", () -> rows(lessonList).size() == 2);
		lessonList.getAdapter().getView(1, null, lessonList).findViewById(R.id.layout_note_content).performClick();
		shadowOf(courses).receiveResult(toLessons, 3, shadowOf(lessons).getResultIntent());
		// Two rows, not six or an empty page, show that the lesson's list starts at its first
		// page.
		Ui.waitUntil("the lesson's notes", () -> rows(mine).size() == 2);
		assertTrue(rows(mine).get(1).contains("独立性与客观性的区别"));
	}

	@Test
	public void likingMyNoteCountsOneUpAndASecondLikeTakesItBack() {
		// Both hub tabs exist but hold no data, so only the detail screen's own loads are waited
		// on.
		offlineHub();
		MyNoteDetialAc note = myNote("1");
		TextView count = (TextView) note.findViewById(R.id.zan_ourdetail_Count);
		Ui.waitUntil("the note", () -> Ui.shows(note, "道德准则的六条要点"));
		// The note starts with one like, in the backend as well as on screen.
		assertEquals("1", count.getText().toString());
		assertTrue(Ui.shows(note, "第1讲 道德准则") && Ui.shows(note, "00:03:15"));

		note.findViewById(R.id.detail_zan_layout).performClick();
		Ui.waitUntil("the like", () -> "2".equals(count.getText().toString()));
		// The backend holds two like rows for this note after the first tap.
		assertEquals(2, likes("note", "1"));
		note.findViewById(R.id.detail_zan_layout).performClick();
		Ui.waitUntil("the like taken back", () -> "1".equals(count.getText().toString()));
		// A second tap removes the like again, in the backend as well as on screen.
		assertEquals(1, likes("note", "1"));
	}

	@Test
	public void deletingMyNoteAsksFirstThenRemovesIt() {
		NoteFragmentAc hub = hub();
		ListView mine = list(hub, R.id.notelist);
		Ui.waitUntil("my notes", () -> rows(mine).size() == 5);
		MyNoteDetialAc note = myNote("5");
		Ui.waitUntil("the note", () -> Ui.shows(note, "年金现值要分清期初期末"));

		note.findViewById(R.id.notedel_Btn).performClick();
		// Cancelling the dialog keeps the note and the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_negative).performClick();
		assertFalse(note.isFinishing());
		note.findViewById(R.id.notedel_Btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_positive).performClick();
		Ui.waitUntil("the note deleted", note::isFinishing);
		assertEquals("笔记删除成功", ShadowToast.getTextOfLatestToast());
		// Confirming removes the row from the backend's notes table.
		assertNull(backend.store.row("notes", "NoteID", "5"));
		// The hub, opened before the delete, reloads its list and shows four notes.
		Ui.waitUntil("the list without it", () -> rows(mine).size() == 4);

		// opened again, the note is gone: its loading dialog still closes
		myNote("5");
		// Waits for the detail screen's load of the missing note to finish before checking the
		// dialog.
		loaded();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aClassmatesNoteCanBeLikedAndCollected() {
		offlineHub();
		// Note "7" is a classmate's note, opened by user 1001.
		Intent it = new Intent().putExtra("noteID", "7").putExtra("userID", "1001");
		ActivityController<OurNoteDetialAc> screen = Robolectric.buildActivity(OurNoteDetialAc.class, it).setup();
		OurNoteDetialAc note = screen.get();
		TextView count = (TextView) note.findViewById(R.id.zan_ourdetail_Count);
		Ui.waitUntil("the note", () -> Ui.shows(note, "李四的笔记：道德准则案例") && Ui.shows(note, "未收藏"));
		// The screen loads the note twice as it opens (onCreate and its 30 s timer's first run): let both land before the tap.
		loaded();
		assertEquals("1", count.getText().toString());

		// User 1001 has already liked this note, so the tap takes the like back: 1 becomes 0.
		note.findViewById(R.id.our_zan_layout).performClick();
		Ui.waitUntil("the like taken back", () -> "0".equals(count.getText().toString()));
		note.findViewById(R.id.our_favor_layout).performClick();
		Ui.waitUntil("collected", () -> Ui.shows(note, "已收藏"));
		// Collecting adds one row for note "7" to the favourites table.
		assertEquals(1, backend.store.rows("favourites", "ID", "7").size());
		// Takes the screen through pause, stop and destroy at the end of the test.
		screen.pause().stop().destroy();
	}

	@Test
	public void writingANoteWithAPictureNeedsALessonAndText() throws Exception {
		NoteFragmentAc hub = hub();
		hub.findViewById(R.id.add_btn).performClick();
		Intent add = shadowOf(hub).getNextStartedActivity();
		// The add button opens the edit screen in add mode.
		assertEquals("AddClassNote", add.getStringExtra("function"));
		EditNoteAc edit = Robolectric.buildActivity(EditNoteAc.class, add).setup().get();

		edit.findViewById(R.id.send_note).performClick();
		// With no lesson chosen, sending is refused before the text is checked.
		assertEquals("必须选择所属笔记章节", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.edit_note_pro_layout).performClick();
		Intent pickLesson = shadowOf(edit).getNextStartedActivity();
		assertEquals("edit", pickLesson.getStringExtra("flag"));
		// The lesson picker's answer, code 2, carries the lesson's id and a name holding "&nbsp;".
		shadowOf(edit).receiveResult(pickLesson, 2, new Intent().putExtra("lessionID", "121").putExtra("lessionName", "第1讲&nbsp;货币时间价值"));
		// The name is shown with the "&nbsp;" turned into a plain space.
		assertTrue(Ui.shows(edit, "第1讲 货币时间价值"));
		edit.findViewById(R.id.send_note).performClick();
		// Sending without text is refused next.
		assertEquals("添加笔记内容不能为空", ShadowToast.getTextOfLatestToast());

		File photo = photo();
		// Registers the fake gallery under the "media" authority, which the MediaStore image URIs
		// point to.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = photo.getPath();
		edit.findViewById(R.id.add_shotImg_Btn).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		// The picture button asks for a pick through ACTION_PICK; the returned URI resolves
		// through Gallery to the photo file.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		((EditText) edit.findViewById(R.id.note_edit_content)).setText("名义利率要换算成有效年利率");
		edit.findViewById(R.id.send_note).performClick();
		Ui.waitUntil("the note added", edit::isFinishing);
		assertEquals("笔记添加成功", ShadowToast.getTextOfLatestToast());

		Map<String, Object> note = backend.store.row("notes", "NoteContent", "名义利率要换算成有效年利率");
		// The sent note keeps lesson "121" and type "0".
		assertEquals("121", note.get("LessonID"));
		assertEquals("0", note.get("TypeID"));
		// The picture was uploaded, and the note stores the uploaded image's address rather than
		// the local path.
		assertTrue(String.valueOf(note.get("NoteScreenShots")).startsWith("http://image.edu.example/upload/ClassLessionScreen/"));
	}

	@Test
	public void aNoteFromAVideoScreenshotSendsTheShot() throws Exception {
		// The current time in milliseconds serves as a file name that no earlier run used.
		String shot = String.valueOf(System.currentTimeMillis());
		Bitmap bm = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.DKGRAY);
		FileUtils.saveBitmap(bm, shot);
		Intent it = new Intent().putExtra("classID", "1").putExtra("lessID", "111").putExtra("shotTime", "00:06:30")
				.putExtra("filepath", FileUtils.SDPATH + shot + ".JPEG");
		AddNoteAc add = Robolectric.buildActivity(AddNoteAc.class, it).setup().get();
		assertTrue(Ui.shows(add, "00:06:30"));
		add.findViewById(R.id.publish_note_Btn).performClick();
		// The screenshot alone is not enough: text is required.
		assertEquals("添加笔记内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.note_edit_content)).setText("这一页讲的是忠诚义务");
		add.findViewById(R.id.publish_note_Btn).performClick();
		Ui.waitUntil("the note sent", add::isFinishing);
		assertEquals("笔记添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> note = backend.store.row("notes", "NoteContent", "这一页讲的是忠诚义务");
		// The note keeps the video time the shot came from.
		assertEquals("00:06:30", note.get("NoteScreenTime"));
		// The stored picture address ends in ".jpg" even though the local file ends in ".JPEG".
		assertTrue(String.valueOf(note.get("NoteScreenShots")).endsWith(".jpg"));
	}

	@Test
	public void picturesKeptOutsideStorageEmulatedAreSentToo() throws Exception {
		// Moves the picture folder away from the "/storage/emulated/0" path set in setUp, for this
		// test only.
		FileUtils.SDPATH = RuntimeEnvironment.getApplication().getCacheDir() + "/sdcard/jc_photo/";
		String shot = String.valueOf(System.currentTimeMillis());
		Bitmap bm = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		FileUtils.saveBitmap(bm, shot);
		Intent it = new Intent().putExtra("classID", "1").putExtra("lessID", "111").putExtra("shotTime", "00:01:00")
				.putExtra("filepath", FileUtils.SDPATH + shot + ".JPEG");
		AddNoteAc add = Robolectric.buildActivity(AddNoteAc.class, it).setup().get();
		((EditText) add.findViewById(R.id.note_edit_content)).setText("截图存在别处的笔记");
		add.findViewById(R.id.publish_note_Btn).performClick();
		Ui.waitUntil("the note sent", add::isFinishing);
		assertEquals("笔记添加成功", ShadowToast.getTextOfLatestToast());

		// Editing a note also sends its picked picture from the same folder.
		MyNoteDetialAc note = myNote("3");
		Ui.waitUntil("the note", () -> Ui.shows(note, "独立性与客观性的区别"));
		note.findViewById(R.id.noteedit_Btn).performClick();
		EditNoteAc edit = Robolectric.buildActivity(EditNoteAc.class, shadowOf(note).getNextStartedActivity()).setup().get();
		Ui.waitUntil("the note to edit", () -> Ui.shows(edit, "第2讲 职业行为标准"));
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = photo().getPath();
		edit.findViewById(R.id.add_shotImg_Btn).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		edit.findViewById(R.id.send_note).performClick();
		Ui.waitUntil("the note changed", edit::isFinishing);
		// The edit is accepted with its picture.
		assertEquals("笔记修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingMyNoteChangesItsTextAndCanDropItsPicture() {
		MyNoteDetialAc note = myNote("3");
		Ui.waitUntil("the note", () -> Ui.shows(note, "独立性与客观性的区别"));
		note.findViewById(R.id.noteedit_Btn).performClick();
		Intent editIt = shadowOf(note).getNextStartedActivity();
		// The edit button opens the edit screen in update mode.
		assertEquals("UpdateClassNote", editIt.getStringExtra("function"));
		EditNoteAc edit = Robolectric.buildActivity(EditNoteAc.class, editIt).setup().get();
		EditText text = (EditText) edit.findViewById(R.id.note_edit_content);
		// The edit screen loads the note's text for itself, so the test waits for it.
		Ui.waitUntil("the note to edit", () -> "独立性与客观性的区别".equals(text.getText().toString()));
		assertTrue(Ui.shows(edit, "第2讲 职业行为标准"));

		text.setText("独立性：不受利益影响");
		// Removing the picture before sending clears it on the server.
		edit.findViewById(R.id.del_shotImg_Btn).performClick();
		edit.findViewById(R.id.send_note).performClick();
		Ui.waitUntil("the note changed", edit::isFinishing);
		assertEquals("笔记修改成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> row = backend.store.row("notes", "NoteID", "3");
		assertEquals("独立性：不受利益影响", row.get("NoteContent"));
		// A dropped picture is stored as an empty string, not removed.
		assertEquals("", row.get("NoteScreenShots"));
	}

	@Test
	public void searchingFindsMyNotesInMyTabAndPublicOnesInTheClassTab() {
		NoteFragmentAc hub = hub();
		hub.findViewById(R.id.search_btn).performClick();
		Intent input = shadowOf(hub).getNextStartedActivity();
		// Search from the "mine" tab carries type "0".
		assertEquals("0", input.getStringExtra("typeID"));
		InputSearchAc search = Robolectric.buildActivity(InputSearchAc.class, input).setup().get();
		search.findViewById(R.id.search_content_Btn).performClick();
		// An empty search is refused with a toast.
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.editText)).setText("利率");
		search.findViewById(R.id.search_content_Btn).performClick();
		SearchNoteActivity mine = Robolectric.buildActivity(SearchNoteActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		ListView mineList = list(mine, R.id.search_notelist);
		// A fixed wait is used here because an empty list gives no change to wait for.
		Ui.settle(600);
		// No note of mine matches "利率".
		assertEquals(0, rows(mineList).size());

		((RadioGroup) hub.findViewById(R.id.radio_menu)).check(R.id.ournoteRaido);
		hub.findViewById(R.id.search_btn).performClick();
		Intent classInput = shadowOf(hub).getNextStartedActivity();
		// Search from the class tab carries type "1".
		assertEquals("1", classInput.getStringExtra("typeID"));
		InputSearchAc classSearch = Robolectric.buildActivity(InputSearchAc.class, classInput).setup().get();
		((EditText) classSearch.findViewById(R.id.editText)).setText("李四");
		classSearch.findViewById(R.id.search_content_Btn).performClick();
		SearchNoteActivity ours = Robolectric.buildActivity(SearchNoteActivity.class, shadowOf(classSearch).getNextStartedActivity()).setup().get();
		ListView oursList = list(ours, R.id.search_notelist);
		Ui.waitUntil("the class's notes", () -> rows(oursList).size() == 2);
		// The private note of the same classmate is not among the results.
		assertFalse(String.join("", rows(oursList)).contains("私人"));
		tap(oursList, 0);
		// A class search result opens the classmate note screen, not my own note screen.
		assertEquals(OurNoteDetialAc.class.getName(), shadowOf(ours).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------

	/** The class dashboard's 笔记 button. */
	private static NoteFragmentAc hub() {
		// Opens the hub for class "1", as the class screen's notes button does.
		return Robolectric.buildActivity(NoteFragmentAc.class, new Intent().putExtra("classid", "1")).setup().get();
	}

	/** The hub opened offline, both tabs shown: neither list loads, yet both still hear likes and collects. */
	private static void offlineHub() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// No active network while the hub is built, so neither tab starts its load.
		shadowOf(network).setActiveNetworkInfo(null);
		NoteFragmentAc hub = hub();
		((RadioGroup) hub.findViewById(R.id.radio_menu)).check(R.id.ournoteRaido);
		Ui.waitUntil("the class tab", () -> hub.findViewById(R.id.ours_note_list) != null);
		// The network is back before any screen the test opens next.
		shadowOf(network).setActiveNetworkInfo(online);
	}

	/** As MyNoteFragment opens a row. */
	private static MyNoteDetialAc myNote(String id) {
		// The same two extras the list passes when a row is tapped.
		Intent it = new Intent().putExtra("noteID", id).putExtra("userID", "1001");
		return Robolectric.buildActivity(MyNoteDetialAc.class, it).setup().get();
	}

	private static ListView list(Activity a, int id) {
		// The pull-to-refresh widget wraps the real ListView, which holds the adapter and the
		// header and footer views.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Waits until the AsyncTasks started so far have come back: they run one after another, and so does this one. */
	private static void loaded() {
		// A plain execute() queues on AsyncTask's serial executor, so this task finishes only
		// after every task queued before it.
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		Ui.waitUntil("the screen's loads", () -> last.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** The texts of each row the list's adapter shows (header views left out), joined per row. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		if (list.getAdapter() != null) {
			// Counts from the first position after the headers up to the footers, so only note
			// rows are read.
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				out.add(String.join("", Ui.texts(list.getAdapter().getView(i, null, list))));
			}
		}
		return out;
	}

	/** Taps a row as rows() counts them: the list's own position lies past its header views. */
	static void tap(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		// Passes the row's own view, position and id, as a real tap would give them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private int likes(String kind, String id) {
		int n = 0;
		for (Map<String, Object> m : backend.store.rows("likes", "ID", id)) {
			// The likes table holds rows of several kinds for the same ID; only those of the given
			// kind are counted.
			n += kind.equals(m.get("Kind")) ? 1 : 0;
		}
		return n;
	}

	private static File photo() throws Exception {
		// The photo is kept under the cache directory, away from FileUtils.SDPATH.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/photo.jpg");
		f.getParentFile().mkdirs();
		// A 40 by 30 blue bitmap saved as JPEG at quality 90 gives a real, small image file.
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** The phone's picture gallery: one picture, at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so a test sets it before the screen queries the provider.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row whose data column holds path, whatever URI, projection or selection
			// was asked for.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writing is not supported: insert, delete and update change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
