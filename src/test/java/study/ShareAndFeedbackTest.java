/*
 * Checks two buttons on the lesson list that LessonsTest.openStage opens. Sharing must end in the
 * 分享成功! dialog and record the app's download page URL as the latest entry of OnekeyShare.SHARED.
 * Feedback opens Fk_Activity, where the typed text must reach the backend's feedback table as its
 * only row, after the 已经提交! dialog. A second test checks that an empty submission gives 请填写意见! and
 * adds no row. Both tests start a Backend and sign in as 1001 in setUp, and both read dialogs
 * through the most recent AlertDialog's message.
 */
package study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;
import update.jun.downloader.NewMyLessonExpandableList;
import update.jun.downloader.activity.Fk_Activity;

/** The lesson list's 分享 (the app's download page) and 反馈 buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndFeedbackTest extends AppTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		SignIn.as(1001);
	}

	/**
	 * Reads the newest AlertDialog only, so once a later dialog has been created an earlier
	 * dialog's message is no longer seen.
	 */
	private static String dialogMessage() {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return dialog.getMessage().toString();
	}

	@Test
	public void shareTheAppAndSendFeedback() throws Exception {
		NewMyLessonExpandableList list = LessonsTest.openStage();
		list.findViewById(R.id.fenxiang).performClick();
		// The null check comes first because dialogMessage reads the latest dialog directly.
		Ui.waitUntil("share result", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "分享成功!".equals(dialogMessage()));
		// SHARED holds shares oldest first, so its last entry is the share this click made.
		assertEquals("http://www.school.example/app.shtml", OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1).get("titleUrl"));

		list.findViewById(R.id.fankui).performClick();
		Fk_Activity feedback = Screens.launch(Screens.started(list, Fk_Activity.class));
		((EditText) feedback.findViewById(R.id.content)).setText("视频能否加倍速播放");
		feedback.findViewById(R.id.tjyj_btn).performClick();
		// The table is fetched before the submission has finished and is checked after the wait,
		// so the test relies on it showing rows added later.
		List<Map<String, Object>> sent = backend.store.table("feedback");
		Ui.waitUntil("submitted", () -> "已经提交!".equals(dialogMessage()));
		// Exactly one row: a repeated or retried submission would fail here.
		assertEquals(1, sent.size());
		assertEquals("视频能否加倍速播放", sent.get(0).get("Message"));
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		Fk_Activity feedback = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), Fk_Activity.class));
		feedback.findViewById(R.id.tjyj_btn).performClick();
		// A fixed wait is used because no condition can mark that nothing was sent; the empty
		// table is checked only after the app has had this time to send.
		Ui.settle(300);
		assertEquals("请填写意见!", dialogMessage());
		assertTrue(backend.store.table("feedback").isEmpty());
	}
}
