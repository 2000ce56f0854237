/*
 * Robolectric tests of the app's start screen. The first test resolves the launcher activity from
 * the package manager, waits for the home tab's news and banner images, then switches the tab host
 * to each tab and back, checking which fragment sits in the tab content. The second test cuts the
 * banner table down to one entry, then checks that the single banner loads and that a pager page
 * with no banner starts nothing when tapped.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.MyActivity.My_Activity;
import jun.jc.indexActivity.IndexActivity;
import jun.jc.indexActivity.IndexFriend;
import jun.jc.indexActivity.MainActivity;
import testing.AppTest;
import testing.Ui;

/** The start: the LAUNCHER activity opens on the home tab with the stand-in's banners and news; each tab opens its fragment. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void launcherOpensOnHomeAndEachTabOpensItsFragment() throws Exception {
		// The launcher is taken from the manifest rather than named, so the test follows whichever
		// activity is declared there.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		Ui.waitUntil("the news titles", () -> Ui.shows(main, "CFA考试报名时间公布"));
		// The home fragment is the one shown first.
		assertTrue(current(main) instanceof IndexActivity);
		ImageView banner = (ImageView) main.findViewById(R.id.viewpager_image1);
		// Banner images load after the news, so this is a second wait.
		Ui.waitUntil("the banner images", () -> banner.getDrawable() != null);

		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		// Lets the fragment switch run before the current fragment is checked.
		Ui.settle(200);
		assertTrue(current(main) instanceof IndexFriend);
		assertNotNull(current(main).getView());
		// The second tab only shows a placeholder text, with no data to load.
		assertTrue(Ui.shows(main, "敬请期待"));

		tabs.setCurrentTab(2);
		// This tab's content loads asynchronously, so the test waits for it instead of settling
		// for a fixed time.
		Ui.waitUntil("the 我的 tab", () -> current(main) instanceof My_Activity && Ui.shows(main, "点击登录"));

		tabs.setCurrentTab(0);
		Ui.waitUntil("the home tab again", () -> current(main) instanceof IndexActivity && Ui.shows(main, "CFA考试报名时间公布"));
		// The tab host itself reports the first tab as current again.
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void aSingleBannerShowsAndTheEmptyPagesOpenNothing() {
		synchronized (Backend.get()) {
			// Clears the entries at index 1 and 2, so only the first banner is left.
			Backend.get().store.table("banners").subList(1, 3).clear();
		}
		FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the home tab's views may be laid out only after the first wait begins
		Ui.waitUntil("the banner image", () -> {
			ImageView banner = (ImageView) main.findViewById(R.id.viewpager_image1);
			// The loaded image must be a 64-pixel-wide bitmap, not a placeholder drawable.
			return banner != null && banner.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 64;
		});
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(2);
		// Gives the pager time to move to page 3 before the tap.
		Ui.settle(200);
		((View) main.findViewById(R.id.viewpager_image3).getParent()).performClick();
		// Page 3 has no banner behind it, so tapping it starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * The tab host puts each tab's fragment in this container, so the fragment found here is the
	 * current tab's.
	 */
	private static android.support.v4.app.Fragment current(FragmentActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}
}
