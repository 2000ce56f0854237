/*
 * Exercises the mall's book detail screen for signed-in student 1001, opening BookDetails with the
 * extras the hot list uses. It checks the labels, the cart badge, the recommendations, the share
 * content, and the cart and order rows the backend stores. openBook waits for the title before any
 * assertion, because the details load in the background. The failure test records the cart and
 * order table sizes and the share count first, then taps the buttons and checks that nothing
 * changed.
 */
package mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.cart.activity.ShopCartActivity;
import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.jc.mall.BookDetails;
import jc.cici.android.gfedu.R;
import shop.ProjectHomeTest;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** A book's details (student 1001's cart already holds two copies of book 9004). */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest extends AppTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// Sign-in comes before opening, so the badge and cart belong to 1001, whose cart already
		// holds two copies of 9004.
		SignIn.as(1001);
	}

	/** Opens book 9001 the way the mall's hot list does: extras BookID and BookName. */
	private static Activity openBook() {
		Activity a = book("9001", "CFA一级中文精讲");
		Ui.waitUntil("the book", () -> "CFA一级中文精讲".equals(ProjectHomeTest.text(a, R.id.porject_title)));
		return a;
	}

	private static Activity book(String id, String name) {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("BookID", id);
		bundle.putString("BookName", name);
		it.putExtras(bundle);
		return Robolectric.buildActivity(BookDetails.class, it).setup().get();
	}

	/** The count badge BadgeView puts over the cart button. */
	private static TextView badge(Activity a) {
		// The badge is taken as the second child of the cart button's parent, so this depends on
		// the badge being placed beside go_js.
		return (TextView) ((ViewGroup) a.findViewById(R.id.go_js).getParent()).getChildAt(1);
	}

	@Test
	public void showsTheBookBadgeRecommendationsAndShares() {
		Activity a = openBook();
		assertEquals("CFA", ProjectHomeTest.text(a, R.id.title));
		assertEquals("￥40.00", ProjectHomeTest.text(a, R.id.Price));
		assertEquals("￥48.00", ProjectHomeTest.text(a, R.id.last_Price));
		assertEquals("库存 20 件", ProjectHomeTest.text(a, R.id.Inventory));
		assertEquals("作者: 王明", ProjectHomeTest.text(a, R.id.zuozhe));
		// 2 is the two copies of 9004 already in the cart, before anything is added.
		assertEquals("2", badge(a).getText().toString());
		// the best-selling other books of the same project
		assertEquals("CFA一级历年真题解析", ProjectHomeTest.text(a, R.id.tj1_text));
		assertEquals("CFA二级中文精讲", ProjectHomeTest.text(a, R.id.tj2_text));
		assertEquals("CFA二级公式手册", ProjectHomeTest.text(a, R.id.tj3_text));

		// The second recommendation opens another BookDetails carrying its own id, 9003.
		a.findViewById(R.id.tj2_image).performClick();
		Intent other = shadowOf(a).getNextStartedActivity();
		assertEquals(BookDetails.class.getName(), other.getComponent().getClassName());
		assertEquals("9003", other.getStringExtra("BookID"));

		a.findViewById(R.id.go_js).performClick();
		Intent cart = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals("1001", cart.getStringExtra("userId"));

		// SHARED records each share, so its size before the tap is the index the new share lands
		// at.
		int shared = OnekeyShare.SHARED.size();
		a.findViewById(R.id.fenxiang).performClick();
		HashMap<String, String> share = OnekeyShare.SHARED.get(shared);
		// The share text is the book name and the project name joined by a newline.
		assertEquals("CFA一级中文精讲\nCFA", share.get("text"));
		assertEquals("http://www.mall.example/store/book/9001.html", share.get("url"));
	}

	@Test
	public void aBookThatFailedToLoadLeavesItsButtonsQuiet() {
		// An id the backend has no book for fails to load and shows the toast awaited below.
		Activity a = book("9999", "不存在");
		Ui.waitUntil("the failure", () -> "数据异常,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		int cart, orders;
		// Sizes are read under the backend's lock, the same lock the later reads take.
		synchronized (backend) {
			cart = backend.store.table("cart").size();
			orders = backend.store.table("orders").size();
		}
		int shared = OnekeyShare.SHARED.size();
		a.findViewById(R.id.add_cart).performClick();
		a.findViewById(R.id.one_buy).performClick();
		a.findViewById(R.id.fenxiang).performClick();
		// A fixed wait gives any request the taps might start time to reach the backend before the
		// counts are compared.
		Ui.settle(300);
		synchronized (backend) {
			assertEquals(cart, backend.store.table("cart").size());
			assertEquals(orders, backend.store.table("orders").size());
		}
		assertEquals(shared, OnekeyShare.SHARED.size());
	}

	@Test
	public void addsToTheCartAndBuysTheChosenQuantity() {
		Activity a = openBook();
		a.findViewById(R.id.add_cart).performClick();
		// The badge goes from 2 to 3, with a single new cart row for 9001.
		Ui.waitUntil("the badge", () -> "3".equals(badge(a).getText().toString()));
		assertEquals(1, backend.store.rows("cart", "ProductID", "9001").size());

		// The quantity starts at 1: two Plus and one Minus give 2, and 2 × ￥40.00 is the 80.00
		// total checked below.
		a.findViewById(R.id.Plus).performClick();
		a.findViewById(R.id.Plus).performClick();
		a.findViewById(R.id.Minus_sign).performClick();
		assertEquals("2", ProjectHomeTest.text(a, R.id.num_edit));
		a.findViewById(R.id.one_buy).performClick();
		Ui.waitUntil("the order", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetials.class.getName(), order.getComponent().getClassName());
		// The orderResult extra carries the order id used to find the backend's row.
		Map<String, Object> o = backend.store.row("orders", "OrderID", order.getStringExtra("orderResult"));
		Map<?, ?> item = (Map<?, ?>) ((List<?>) o.get("Items")).get(0);
		assertEquals("9001", item.get("ID"));
		assertEquals(2, ((Number) item.get("Count")).intValue());
		assertEquals("80.00", o.get("Total"));
	}
}
