/*
 * Robolectric tests of the home tab. Each test starts Backend, builds MainActivity and waits for
 * the news list, then taps views and checks the started intents, shown text, WebView loads, toasts
 * and dialogs. Shares are read from OnekeyShare.SHARED: its size is taken before a tap, so only
 * the new entry is checked. open is package-visible and builds whatever screen was started last,
 * using that screen's own intent.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import atom.jc.home.activity.HomePageActivity;
import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.jc.live.ac.LivingHomePageAc;
import com.jc.mall.ac.MallHomePageAc;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.IndexBannerClick;
import jun.jc.indexActivity.MainActivity;
import jun.jc.listview.Index_NewsListViewAdapterInfo;
import jun.jc.loginActivity.NewLoginActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** The home tab: news and its detail and share, the banners, the exam-category buttons and the shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Every test starts from a home tab whose news has already loaded.
		Ui.waitUntil("the news list", () -> Ui.shows(main, "CFA考试报名时间公布"));
	}

	@Test
	public void newsRowOpensItsDetailWithMoreNewsAndShares() throws Exception {
		ListView list = (ListView) main.findViewById(R.id.index_list);
		list.performItemClick(null, 1, 1);
		Activity detail = open(main);
		Ui.waitUntil("the news detail", () -> Ui.shows(detail, "发表时间: 2026-11-01 09:00") && Ui.shows(detail, "FRM一级备考指南"));
		assertTrue(Ui.shows(detail, "来源: 教研组"));
		assertTrue(Ui.shows(detail, "CFA考试报名时间公布：要点速览"));
		WebView body = (WebView) detail.findViewById(R.id.InfoContentContent);
		// The body is loaded as HTML data with a base URL, so the check reads the last
		// loadDataWithBaseURL data rather than a loaded URL.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>CFA考试报名时间公布</p>"));

		int shared = OnekeyShare.SHARED.size();
		// Taken before the tap: a different latest dialog means the share has finished, and the
		// new share sits at index shared.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(R.id.wechat_fx).performClick();
		Ui.waitUntil("the share result", () -> ShadowAlertDialog.getLatestAlertDialog() != loading);
		Map<String, String> share = OnekeyShare.SHARED.get(shared);
		assertEquals("CFA考试报名时间公布", share.get("title"));
		assertEquals("http://www.school.example/news/101.html", share.get("url"));
		assertEquals("http://img.school.example/news/101.jpg", share.get("imageUrl"));
		assertEquals("分享成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ListView more = (ListView) detail.findViewById(R.id.news_more_list);
		more.performItemClick(null, 0, 0);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(Index_NewsListViewAdapterInfo.class.getName(), next.getComponent().getClassName());
		// The first more-news row opens news 102 in the same detail screen.
		assertEquals("102", next.getStringExtra("newsID"));
	}

	@Test
	public void sharingNewsWhoseContentIsGoneDoesNothing() {
		synchronized (Backend.get()) {
			// Deletes the news content. The detail screen still loads its more-news list, but a
			// share tap must add nothing to SHARED.
			Backend.get().store.table("news").removeIf(n -> "101".equals(String.valueOf(n.get("InfoContentPKID"))));
		}
		Intent it = new Intent();
		it.putExtra("newsID", "101");
		Activity detail = Robolectric.buildActivity(Index_NewsListViewAdapterInfo.class, it).setup().get();
		Ui.waitUntil("the more news", () -> Ui.shows(detail, "FRM一级备考指南"));
		int shared = OnekeyShare.SHARED.size();
		detail.findViewById(R.id.wechat_fx).performClick();
		assertEquals(shared, OnekeyShare.SHARED.size());
	}

	@Test
	public void bannerShowsItsImageAndOpensItsPage() throws Exception {
		ImageView image = (ImageView) main.findViewById(R.id.viewpager_image1);
		// Waits until the drawable is a bitmap 64 pixels wide. width returns -1 for any other
		// drawable, so a non-bitmap image keeps the wait going.
		Ui.waitUntil("the banner image", () -> width(image.getDrawable()) == 64);
		((View) image.getParent()).performClick();
		// The banner tap starts IndexBannerClick, which is built here from that intent.
		IndexBannerClick page = (IndexBannerClick) open(main);
		WebView web = (WebView) page.findViewById(R.id.index_webview);
		assertEquals("http://www.school.example/activity/1.html", shadowOf(web).getLastLoadedUrl());

		// a link on the page opens in the same WebView
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.school.example/activity/2.html"));
		// shouldOverrideUrlLoading returned true, and the same view loaded the link.
		assertEquals("http://www.school.example/activity/2.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void examCategoriesOpenTheirProject() {
		main.findViewById(R.id.cfa_icon).performClick();
		Intent cfa = shadowOf(main).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), cfa.getComponent().getClassName());
		assertEquals("40", cfa.getStringExtra("ProID"));
		assertEquals("CFA", cfa.getStringExtra("cfaTitle"));

		View moreContent = main.findViewById(R.id.more_content);
		main.findViewById(R.id.more_icon).performClick();
		// more_icon toggles more_content: the first tap shows it and the second hides it.
		assertEquals(View.VISIBLE, moreContent.getVisibility());
		main.findViewById(R.id.More_ACCA).performClick();
		Intent acca = shadowOf(main).getNextStartedActivity();
		assertEquals("25", acca.getStringExtra("ProID"));
		assertEquals("ACCA", acca.getStringExtra("cfaTitle"));
		main.findViewById(R.id.more_icon).performClick();
		assertEquals(View.GONE, moreContent.getVisibility());
	}

	@Test
	public void shortcutsSendTheSignedOutToLoginAndTheSignedInToTheirScreen() {
		// While signed out, each of the four shortcuts must open login with the jumpLogin extra
		// and a toast.
		for (int id : new int[] { R.id.im_live, R.id.im_course, R.id.im_lib, R.id.im_book }) {
			main.findViewById(id).performClick();
			Intent login = shadowOf(main).getNextStartedActivity();
			assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals("jumpLogin", login.getStringExtra("jumpLogin"));
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}

		// After signing in as user 1001, the same shortcuts open their screens and pass the user
		// id along.
		SignIn.as(1001);
		assertEquals(LivingHomePageAc.class.getName(), click(R.id.im_live).getComponent().getClassName());
		assertEquals(LivingHomePageAc.class.getName(), click(R.id.im_course).getComponent().getClassName());
		Intent bank = click(R.id.im_lib);
		// im_lib opens the other package's MainActivity with the user id and main_name CFA.
		assertEquals(com.example.jkfshjkfs.MainActivity.class.getName(), bank.getComponent().getClassName());
		assertEquals("1001", bank.getStringExtra("userid"));
		assertEquals("CFA", bank.getStringExtra("main_name"));
		Intent book = click(R.id.im_book);
		assertEquals(MallHomePageAc.class.getName(), book.getComponent().getClassName());
		assertEquals("1001", book.getStringExtra("S_ID"));
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity consumes the intent it returns, so each click reads only its own
		// start.
		return shadowOf(main).getNextStartedActivity();
	}

	private static int width(Drawable d) {
		// Gives -1 for anything but a BitmapDrawable, including null.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/** Opens the screen the activity started last, with the intent it started it with. */
	static Activity open(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(c, next).setup().get();
	}
}
