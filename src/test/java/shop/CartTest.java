/*
 * Opens the shopping cart for a signed-in student and checks the rows it lists, the total of the
 * selected rows, ordering them, deleting one and the empty cart. Each test starts the backend
 * afresh, signs in and builds the cart screen with the student id as an extra. Selections are made
 * by clicking the checkbox in the first row of the course list and of the book list. Order results
 * are read back from the backend store by the id the order screen is started with.
 */
package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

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
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.IndexCourseActivity_New;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** The cart (seeded for student 1001: course CFA冲刺班2, two copies of book 9004). */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTest {

	/**
	 * Kept so tests can read the orders and cart tables.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
	}

	/** Opens the cart the way MoreView and the mall do: extra userId. */
	private static Activity openCart(String userId) {
		// Signing in takes the numeric id, while the screen gets the same id as a string extra.
		SignIn.as(Long.parseLong(userId));
		Intent it = new Intent();
		it.putExtra("userId", userId);
		return Robolectric.buildActivity(ShopCartActivity.class, it).setup().get();
	}

	private static CheckBox row(Activity a, int list, int checkbox) {
		// Uses the first child view of the list, so it needs the list to have laid out at least
		// one row.
		return (CheckBox) ((ListView) a.findViewById(list)).getChildAt(0).findViewById(checkbox);
	}

	@Test
	public void mixedRowsAddUpTheirLineTotalsAndCheckOutTogether() {
		Activity a = openCart("1001");
		Ui.waitUntil("the cart rows", () -> Ui.shows(a, "CFA冲刺班2") && Ui.shows(a, "CFA二级公式手册"));
		// The course's line total is shown with the currency sign.
		assertTrue(Ui.shows(a, "￥3000.00"));
		// The book's line is its quantity times its price: 2 x 100 = 200.00.
		assertTrue(Ui.shows(a, "200.00"));

		row(a, R.id.cartList, R.id.item_selectBtn).performClick();
		row(a, R.id.libConList, R.id.lib_selectBtn).performClick();
		// 3000 for the course plus 2 x 100 for the book
		Ui.waitUntil("the total", () -> "￥3200.0".equals(ProjectHomeTest.text(a, R.id.totalPay)));

		a.findViewById(R.id.ensureOrder_Btn).performClick();
		// Ordering goes through the backend before the order screen starts, so the test waits for
		// it.
		Ui.waitUntil("the order screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetials.class.getName(), order.getComponent().getClassName());
		// The order id comes from the extra the order screen is started with.
		Map<String, Object> o = backend.store.row("orders", "OrderID", order.getStringExtra("orderResult"));
		// The stored total keeps two decimals, while the screen showed one.
		assertEquals("3200.00", o.get("Total"));
		assertEquals(2, ((List<?>) o.get("Items")).size());
		// Ordered rows are removed from student 1001's cart.
		assertTrue(backend.store.rows("cart", "StudentID", "1001").isEmpty());
	}

	@Test
	public void orderingTheWholeCartLeavesItEmpty() {
		Activity a = openCart("1001");
		Ui.waitUntil("the cart rows", () -> Ui.shows(a, "CFA冲刺班2") && Ui.shows(a, "CFA二级公式手册"));
		row(a, R.id.cartList, R.id.item_selectBtn).performClick();
		row(a, R.id.libConList, R.id.lib_selectBtn).performClick();
		a.findViewById(R.id.ensureOrder_Btn).performClick();
		Ui.waitUntil("the order screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		// Answers the order screen with result code 30 and an empty intent, as that screen would
		// when it returns.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 30, new Intent());
		// With every row ordered the cart switches to its empty layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.cartNull_layout).getVisibility());
	}

	@Test
	public void deletingTheSelectedBookRemovesItFromTheCart() {
		Activity a = openCart("1001");
		Ui.waitUntil("the cart rows", () -> Ui.shows(a, "CFA二级公式手册"));
		row(a, R.id.libConList, R.id.lib_selectBtn).performClick();
		a.findViewById(R.id.lib_delectBtn).performClick();
		// Deleting asks for confirmation first.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitUntil("the book gone", () -> !Ui.shows(a, "CFA二级公式手册"));
		// The book's cart row, id 2, is gone from the store.
		assertNull(backend.store.row("cart", "ShopingCartID", "2"));
		// The course row stays.
		assertTrue(Ui.shows(a, "CFA冲刺班2"));
	}

	@Test
	public void anEmptyCartLeadsToTheCourses() {
		// Student 1003 has nothing in the cart.
		Activity a = openCart("1003");
		Ui.waitUntil("the empty cart", () -> a.findViewById(R.id.cartNull_layout).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.go_Btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IndexCourseActivity_New.class.getName(), next.getComponent().getClassName());
		// Leading to the course list also finishes the cart screen.
		assertTrue(a.isFinishing());
	}
}
