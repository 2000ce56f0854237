/*
 * Tests a project's book list, opened with proID 40 and P_name CFA as the mall's project tile
 * does, against a backend started before each test. The list pages through a 加载更多 footer. books()
 * subtracts footer views from the adapter count, so only book rows are counted. The tests page to
 * the end and switch project through BookAllCourseActivity, feeding its result back by hand. They
 * also check the cart, order and sign-in screens that the row buttons start.
 */
package mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.cart.activity.ShopCartActivity;
import backend.Backend;
import com.jc.mall.BookAllCourseActivity;
import com.jc.mall.BookDetails;
import com.jc.mall.BookListActivity;
import jc.cici.android.gfedu.R;
import jun.jc.loginActivity.NewLoginActivity;
import shop.ProjectHomeTest;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** A project's books (7 CFA books, 5 a page). */
@RunWith(RobolectricTestRunner.class)
public class BookListTest extends AppTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
	}

	/** Opens the list the way the mall's project tile does: extras proID and P_name. */
	private static Activity openList() {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("proID", "40");
		bundle.putString("P_name", "CFA");
		it.putExtras(bundle);
		Activity a = Robolectric.buildActivity(BookListActivity.class, it).setup().get();
		// Waits for the first book, so the first page is in the list.
		Ui.waitUntil("the books", () -> Ui.shows(a, "CFA一级中文精讲"));
		return a;
	}

	private static int books(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.pagerList);
		// Drops footers from the count; five books plus one footer gives 6 − 1 = 5.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Taps the 加载更多 at the list's foot and waits for the load to end. */
	private static void loadMore(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.pagerList);
		// The last adapter position is the footer, which getView hands back as a TextView.
		TextView foot = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("加载更多", foot.getText().toString());
		foot.performClick();
		// The footer text leaves 加载更多 while loading and returns to it afterwards, so waiting for
		// it waits out the load.
		Ui.waitUntil("the load to end", () -> "加载更多".equals(foot.getText().toString()));
	}

	@Test
	public void pagesToTheLastPageAndSwitchesProject() {
		Activity a = openList();
		assertEquals("CFA", ProjectHomeTest.text(a, R.id.textViewTopic));
		assertEquals(5, books(a));
		loadMore(a);
		// Seven CFA books: five on the first page and two on the second.
		assertEquals(7, books(a));
		// the last page: nothing more is fetched
		loadMore(a);
		assertEquals(7, books(a));

		a.findViewById(R.id.linearLayoutTopic).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(BookAllCourseActivity.class.getName(), pick.getComponent().getClassName());
		Activity all = Robolectric.buildActivity(BookAllCourseActivity.class, pick).setup().get();
		ListView projects = (ListView) all.findViewById(R.id.listview_allcourse);
		Ui.waitUntil("the projects", () -> Ui.shows(all, "FRM") && projects.getChildCount() > 1);
		// Clicking the second row finishes the picker with code 2, and that result is then
		// delivered to the list by hand.
		projects.performItemClick(projects.getChildAt(1), 1, 1);
		assertEquals(2, shadowOf(all).getResultCode());
		shadowOf(a).receiveResult(pick, 2, shadowOf(all).getResultIntent());
		Ui.waitUntil("the FRM books", () -> Ui.shows(a, "FRM一级中文精讲") && !Ui.shows(a, "CFA一级中文精讲"));
		assertEquals("FRM", ProjectHomeTest.text(a, R.id.textViewTopic));
		// FRM has four books, which all fit on one page.
		assertEquals(4, books(a));

		ListView list = (ListView) a.findViewById(R.id.pagerList);
		list.getChildAt(0).findViewById(R.id.book_title).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(BookDetails.class.getName(), detail.getComponent().getClassName());
		assertEquals("9008", detail.getStringExtra("BookID"));
		// The detail intent carries the book id and the current project's name.
		assertEquals("FRM", detail.getStringExtra("ProName"));
	}

	@Test
	public void addsToTheCartOnceAndBuysNow() {
		SignIn.as(1001);
		Activity a = openList();
		ListView list = (ListView) a.findViewById(R.id.pagerList);
		list.getChildAt(0).findViewById(R.id.add_cart).performClick();
		Ui.waitUntil("the cart", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent cart = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
		// The first add makes one 9001 row and opens the cart.
		assertEquals(1, backend.store.rows("cart", "ProductID", "9001").size());

		list.getChildAt(0).findViewById(R.id.add_cart).performClick();
		// Adding the same book again is answered with a dialog containing 已存在, and no second row
		// is made.
		Ui.waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("已存在"));
		assertEquals(1, backend.store.rows("cart", "ProductID", "9001").size());

		// Buy-now on the second row makes an order for 9002 owned by 1001.
		list.getChildAt(1).findViewById(R.id.add_buy).performClick();
		Ui.waitUntil("the order", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetials.class.getName(), order.getComponent().getClassName());
		Map<String, Object> o = backend.store.row("orders", "OrderID", order.getStringExtra("orderResult"));
		assertEquals("9002", ((Map<?, ?>) ((List<?>) o.get("Items")).get(0)).get("ID"));
		assertEquals("1001", o.get("StudentID"));
	}

	@Test
	public void addingToTheCartSignsInFirst() {
		// With no one signed in, adding opens NewLoginActivity with LiveIsLogin "500", and after a
		// wait no cart row exists.
		Activity a = openList();
		((ListView) a.findViewById(R.id.pagerList)).getChildAt(0).findViewById(R.id.add_cart).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("500", login.getStringExtra("LiveIsLogin"));
		Ui.settle(300);
		assertTrue(backend.store.rows("cart", "ProductID", "9001").isEmpty());
	}
}
