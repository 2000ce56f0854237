/*
 * Tests the book mall home against a backend started before each test, reaching it as a user
 * would. The package's launcher activity is built and its 图书 shortcut tapped, and the intent that
 * shortcut records builds MallHomePageAc. Tests read the project tiles and counts, and page the
 * hot list through the loadstate footer. They check that row buttons add to the cart, create an
 * order, or send a user who is not signed in to sign-in. Started activities are read from the
 * shadow's queue and built by hand when needed.
 */
package mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.cart.activity.ShopCartActivity;
import backend.Backend;
import com.jc.mall.BookListActivity;
import com.jc.mall.ac.MallHomePageAc;
import jc.cici.android.gfedu.R;
import jun.jc.loginActivity.NewLoginActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** The book mall's home, opened from the home tab's 图书 shortcut. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest extends AppTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
	}

	/** The home tab's 图书 shortcut (the shortcut itself asks for a sign-in first). */
	private static Activity openMall() throws Exception {
		// Uses the package's launch intent, so the test starts from whichever activity the
		// manifest names as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		// im_book is awaited because the shortcuts appear only after the launcher has loaded.
		Ui.waitUntil("the shortcuts", () -> main.findViewById(R.id.im_book) != null);
		main.findViewById(R.id.im_book).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MallHomePageAc.class.getName(), next.getComponent().getClassName());
		Activity mall = Robolectric.buildActivity(MallHomePageAc.class, next).setup().get();
		// Both a shown book name and an adapter are needed before rows can be read.
		Ui.waitUntil("the hot books", () -> Ui.shows(mall, "CFA一级中文精讲") && hot(mall).getAdapter() != null);
		return mall;
	}

	private static ListView hot(Activity mall) {
		return (ListView) mall.findViewById(R.id.hotMallList);
	}

	private static View hotRow(Activity mall, int i) {
		return hot(mall).getChildAt(i);
	}

	@Test
	public void showsTilesNewAndHotBooksAndLoadsMore() throws Exception {
		SignIn.as(1001);
		Activity mall = openMall();
		assertEquals("CFA", text(mall, R.id.cfaMallTxt));
		assertEquals("7", text(mall, R.id.countcfaMall_txt));
		assertEquals("RFP", text(mall, R.id.cfamMallTxt));
		// RFP's count is 0, and its tile later raises the 暂无图书 dialog instead of opening a list.
		assertEquals("0", text(mall, R.id.countcfamMall_txt));
		// the newest books in the grid
		Ui.waitUntil("the new books", () -> Ui.shows(mall, "金融市场基础知识") && Ui.shows(mall, "考研数学复习全书"));
		// Five hot books on the first page, counted without footers.
		assertEquals(5, hot(mall).getAdapter().getCount() - hot(mall).getFooterViewsCount());

		TextView more = (TextView) mall.findViewById(R.id.loadstate_lib_tv);
		more.performClick();
		// The footer is hidden while loading and shown again once the next page is in, giving 10
		// rows.
		Ui.waitUntil("the second page", () -> more.getVisibility() == View.VISIBLE);
		assertEquals(10, hot(mall).getAdapter().getCount() - hot(mall).getFooterViewsCount());

		mall.findViewById(R.id.itemcfaMall_layout).performClick();
		Intent list = shadowOf(mall).getNextStartedActivity();
		assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("40", list.getStringExtra("proID"));
		assertEquals("CFA", list.getStringExtra("P_name"));

		mall.findViewById(R.id.holderMall_layout).performClick();
		mall.findViewById(R.id.itemcfamMall_layout).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("暂无图书"));
	}

	@Test
	public void loadingMoreAfterTheLastPageGivesTheFooterBack() throws Exception {
		synchronized (backend) {
			List<Map<String, Object>> books = backend.store.table("books");
			// Keeps only the first ten books, so there are exactly two pages of five.
			books.subList(10, books.size()).clear();// two pages of hot books
		}
		SignIn.as(1001);
		Activity mall = openMall();
		TextView more = (TextView) mall.findViewById(R.id.loadstate_lib_tv);
		more.performClick();
		Ui.waitUntil("the second page", () -> more.getVisibility() == View.VISIBLE);
		// Loading past the last page still brings the footer back, and the count stays at 10.
		more.performClick();
		Ui.waitUntil("the footer back", () -> more.getVisibility() == View.VISIBLE);
		assertEquals(10, hot(mall).getAdapter().getCount() - hot(mall).getFooterViewsCount());
	}

	@Test
	public void hotBooksGoToTheCartOrStraightToAnOrder() throws Exception {
		SignIn.as(1001);
		Activity mall = openMall();
		Ui.waitUntil("the rows", () -> hotRow(mall, 0) != null);
		hotRow(mall, 0).findViewById(R.id.bCartBtn_layout).performClick();
		Ui.waitUntil("the cart", () -> shadowOf(mall).peekNextStartedActivity() != null);
		Intent cart = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals("1001", cart.getStringExtra("userId"));
		// The first hot row is 9001; its cart button adds one row and opens the cart for 1001.
		assertEquals(1, backend.store.rows("cart", "ProductID", "9001").size());

		hotRow(mall, 1).findViewById(R.id.bpayBtn_layout).performClick();
		Ui.waitUntil("the order", () -> shadowOf(mall).peekNextStartedActivity() != null);
		Intent order = shadowOf(mall).getNextStartedActivity();
		assertEquals(OrderDetials.class.getName(), order.getComponent().getClassName());
		Map<String, Object> o = backend.store.row("orders", "OrderID", order.getStringExtra("orderResult"));
		assertEquals("9002", ((Map<?, ?>) ((List<?>) o.get("Items")).get(0)).get("ID"));
		// The second row, 9002, is bought at once, giving an order total of 115.00.
		assertEquals("115.00", o.get("Total"));
	}

	@Test
	public void hotBooksAskToSignInFirst() {
		Intent it = new Intent();
		// An empty S_ID extra opens the mall with no one signed in, so the cart button only toasts
		// 请先登录 and opens sign-in.
		it.putExtra("S_ID", "");
		Activity mall = Robolectric.buildActivity(MallHomePageAc.class, it).setup().get();
		Ui.waitUntil("the rows", () -> hot(mall).getChildCount() > 0);
		hotRow(mall, 0).findViewById(R.id.bCartBtn_layout).performClick();
		Ui.waitUntil("the sign-in", () -> shadowOf(mall).peekNextStartedActivity() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(NewLoginActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(backend.store.rows("cart", "ProductID", "9001").isEmpty());
	}

	/**
	 * Reads a TextView's text by id; the other mall tests use ProjectHomeTest.text for the same
	 * thing.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
