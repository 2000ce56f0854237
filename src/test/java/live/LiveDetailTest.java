/*
 * Opens the live detail screen with the same extras the live list passes, then checks its fields
 * and the button state for a coming, a running and a past live. For a coming live it checks
 * booking, sharing and a recommended row. Each test starts the backend and signs in as student
 * 1001 first. The open helper blocks until the asynchronous detail load has filled both the course
 * name and the button. Its assertions therefore read settled values, and reopening the same live
 * proves that state comes from the backend.
 */
package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.jc.live.ac.LiveDetialActivity;
import com.jc.live.ac.LiveWebView;
import jc.cici.android.gfedu.R;
import jun.jc.loginActivity.NewLoginActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** Live detail (LiveDetialActivity): what it shows, its button for coming / running / past lives, booking, share. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// Signing in gives the screen a user who can book; the signed-out test instead passes an
		// empty StudentID.
		SignIn.as(1001);
	}

	/** Opened as LiveListActivity opens it: LiveID, StudentID, TextViewtitle. */
	private static LiveDetialActivity open(String liveId, String studentId) {
		// open builds the intent with the three extras the list sends, then waits until the course
		// name and the button text are non-empty, since both are filled only after the detail
		// fetch returns.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LiveDetialActivity.class);
		Bundle b = new Bundle();
		b.putString("LiveID", liveId);
		b.putString("StudentID", studentId);
		b.putString("TextViewtitle", "CFA");
		it.putExtras(b);
		LiveDetialActivity d = Robolectric.buildActivity(LiveDetialActivity.class, it).setup().get();
		Ui.waitUntil("detail", () -> !LiveHomeTest.text(d, R.id.liveCName).isEmpty() && !LiveHomeTest.text(d, R.id.living_tv).isEmpty());
		return d;
	}

	@Test
	public void comingLiveShowsAndBooksAndShares() throws Exception {
		LiveDetialActivity d = open("101", "1001");
		assertEquals("CFA一级 道德与职业准则串讲", LiveHomeTest.text(d, R.id.liveCName));
		assertEquals("李老师", LiveHomeTest.text(d, R.id.tName_tv));
		// The booking count reads 1 before this test books and 2 on the reopened page, so it comes
		// from the backend rather than from the screen.
		assertEquals("1", LiveHomeTest.text(d, R.id.lCContent_tv));
		assertEquals("199", LiveHomeTest.text(d, R.id.lRemainContent_tv));
		assertEquals("￥0", LiveHomeTest.text(d, R.id.lCPContent_tv));
		// The time range is matched by pattern because its digits depend on when the backend
		// schedules the live.
		assertTrue(LiveHomeTest.text(d, R.id.lTimeMM_tv).matches(" \\d\\d:\\d\\d- \\d\\d:\\d\\d"));
		assertTrue(Ui.shows(d, "CFA一级 财务报表分析入门")); // recommended
		// Settling lets the button reach its final text, which is set after the detail has loaded.
		Ui.settle(300);
		assertEquals("立即预约", LiveHomeTest.text(d, R.id.living_tv));

		d.findViewById(R.id.liveBtnC_layout).performClick();
		Ui.waitUntil("booked", () -> "已预约".equals(LiveHomeTest.text(d, R.id.living_tv)));
		assertEquals("您已成功预约直播课程，请到准时参加，谢谢！", ShadowToast.getTextOfLatestToast());
		// A freshly built activity for the same live shows that the booked state and the new count
		// were persisted, not kept in the first screen.
		LiveDetialActivity again = open("101", "1001");
		assertEquals("2", LiveHomeTest.text(again, R.id.lCContent_tv));
		assertEquals("已预约", LiveHomeTest.text(again, R.id.living_tv));

		// SHARED accumulates entries across clicks, so its size is read before sharing and the
		// entry this click added is read at exactly that index.
		int before = OnekeyShare.SHARED.size();
		d.findViewById(R.id.share_Btn).performClick();
		Ui.waitUntil("分享成功!", () -> "分享成功!".equals(LiveHomeTest.message()));
		Map<String, String> shared = OnekeyShare.SHARED.get(before);
		assertEquals("CFA一级 道德与职业准则串讲", shared.get("text"));
		assertEquals("http://live.school.example/room/101", shared.get("titleUrl"));

		ListView recommended = (ListView) d.findViewById(R.id.recommList);
		// Clicking the first recommended row opens another detail screen for that row's live, 102.
		recommended.performItemClick(recommended.getChildAt(0), 0, 0);
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(LiveDetialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("LiveID"));
	}

	@Test
	public void runningLiveIsWatchedAndPastLiveIsReplayed() throws Exception {
		LiveDetialActivity running = open("102", "1001");
		// The button text tells the three states apart: 点击观看 for running, 查看回放 for past, and 立即预约
		// or 已预约 for coming.
		Ui.waitUntil("running", () -> "点击观看".equals(LiveHomeTest.text(running, R.id.living_tv)));
		running.findViewById(R.id.liveBtnC_layout).performClick();
		Intent watch = shadowOf(running).getNextStartedActivity();
		// A running live leaves the app through ACTION_VIEW on the room address, while a past one
		// stays in-app in LiveWebView with the replay address as an extra.
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("http://live.school.example/room/102", watch.getDataString());

		LiveDetialActivity past = open("103", "1001");
		Ui.waitUntil("past", () -> "查看回放".equals(LiveHomeTest.text(past, R.id.living_tv)));
		past.findViewById(R.id.liveBtnC_layout).performClick();
		Intent replay = shadowOf(past).getNextStartedActivity();
		assertEquals(LiveWebView.class.getName(), replay.getComponent().getClassName());
		assertEquals("http://live.school.example/replay/103.mp4", replay.getStringExtra("LiveWebViewUrl"));
		// Building LiveWebView from the captured intent checks that the title extra and the replay
		// address arrive as the shown title and the loaded URL.
		LiveWebView web = Robolectric.buildActivity(LiveWebView.class, replay).setup().get();
		assertEquals("CFA", LiveHomeTest.text(web, R.id.liveTitle_tv));
		assertEquals("http://live.school.example/replay/103.mp4", shadowOf((android.webkit.WebView) web.findViewById(R.id.liveWebView)).getLastLoadedUrl());
	}

	@Test
	public void signedOutUserIsSentToSignIn() throws Exception {
		// An empty StudentID counts as signed out: the button only toasts and routes to the login
		// screen.
		LiveDetialActivity d = open("101", "");
		d.findViewById(R.id.liveBtnC_layout).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(d).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
