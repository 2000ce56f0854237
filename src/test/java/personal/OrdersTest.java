/*
 * Seeds the backend with one paid, already-shipped book order for student 1001, then opens the
 * orders screen with the intent the personal menu uses and waits for its three order rows. Every
 * test reads rows straight from the laid-out ListView children. So setUp must finish the wait
 * before order(i) or productButton(i) is called. Index 0 is the newest order, the seeded one. The
 * tests cover how rows are rendered, the payment hand-off for an unpaid order, opening or
 * re-buying a paid product, and the parcel-tracking dialog built from the seeded waybill.
 */
package personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import atom.jc.cart.activity.EnsurePayAc;
import atom.jc.detail.activity.CourseDetailsActivity;
import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.myorder.MyOrderActivity_New;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** 我的订单: the orders with their products, pay, buy again, open a bought course, parcel tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")// tall enough for every order row
public class OrdersTest extends AppTest {

	private Backend backend;
	private MyOrderActivity_New orders;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// The backend starts before the activity is built, because the screen loads its orders
		// during setup(). Any row added to the store afterwards would miss that first load.
		backend = Backend.start();
		SignIn.as(1001);
		// a paid book order already sent off: its parcel has a waybill
		Map<String, Object> book = new LinkedHashMap<String, Object>();
		book.put("Type", "book");
		book.put("ID", "9001");
		book.put("Name", "CFA一级中文精讲");
		book.put("Price", "40.00");
		book.put("Count", 1);
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("OrderID", "3");
		order.put("StudentID", "1001");
		// "1" marks this order as paid. The unpaid order in the payment test is expected to keep
		// State "0".
		order.put("State", "1");
		order.put("AddTime", "2026/11/02 10:00:00");
		order.put("AddressID", "1");
		order.put("Items", new ArrayList<Object>(Arrays.asList(book)));
		order.put("Total", "40.00");
		// The order row and its waybill must both be in the store before the activity is built.
		// The waybill is linked to the order through the shared OrderID "3".
		backend.store.table("orders").add(order);
		Map<String, Object> bill = new LinkedHashMap<String, Object>();
		bill.put("BillNo", "YT7000000003");
		bill.put("OrderID", "3");
		bill.put("ExpressCode", "YT");
		bill.put("ExpressName", "圆通速递");
		// Exactly two traces are stored. The tracking test waits for two trace rows and looks for
		// one trace's text and the other trace's time.
		bill.put("Traces", Arrays.asList(trace("2026-11-04 09:12", "已签收，签收人：张三"), trace("2026-11-02 18:40", "上海转运中心已发出")));
		backend.store.table("waybills").add(bill);

		// as MoreView's 我的订单 opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity_New.class);
		// The student id passed here matches the account signed in above.
		intent.putExtra("studentID", "1001");
		orders = Robolectric.buildActivity(MyOrderActivity_New.class, intent).setup().get();
		list = (ListView) orders.findViewById(R.id.my_order_listview);
		// ListView only keeps children for rows on screen, so the tall qualifier on the class is
		// what lets all three rows become children. Without it the count could stay below three
		// and the wait would time out.
		Ui.waitUntil("orders", () -> list.getChildCount() == 3);
	}

	/**
	 * Builds one trace entry with the "time" and "processInfo" keys that the tracking dialog's
	 * list rows display.
	 */
	private static Map<String, Object> trace(String time, String info) {
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		t.put("time", time);
		t.put("processInfo", info);
		return t;
	}

	/** The order row (newest first) and the button of its first product. */
	private View order(int i) {
		// This is a child index, not an adapter position. It equals the order's position only
		// because no row is scrolled off screen.
		return list.getChildAt(i);
	}

	private View productButton(int i) {
		// Each order row holds its own nested product list. The wait covers product rows that are
		// filled in after the order row itself appears.
		ListView products = (ListView) order(i).findViewById(R.id.orderListView_2);
		Ui.waitUntil("products of order " + i, () -> products.getChildCount() > 0);
		// The same again_button is used for two actions. Its label, "进入课程" or "再次购买", tells which
		// one the product offers.
		return products.getChildAt(0).findViewById(R.id.again_button);
	}

	@Test
	public void listsTheOrdersWithTheirProducts() {
		// The collected texts are passed as the assertion message, so a failure shows everything
		// the list rendered.
		List<String> shown = Ui.texts(list);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("订单号 : 202611020003", "订单号 : 202610150002", "订单号 : 202610010001",
				"未支付", "已支付", "CFA精品班1", "单价：￥ 40.00", "数量：x 2", "实付款 : 80.00")));
		// Only the newest order, the one with a waybill, offers tracking. The unpaid order at
		// index 1 hides the button completely.
		assertEquals(View.VISIBLE, order(0).findViewById(R.id.Express_button).getVisibility());
		assertEquals(View.GONE, order(1).findViewById(R.id.Express_button).getVisibility());
	}

	@Test
	public void anUnpaidOrderGoesToPaymentWhichTheBillingStandInLeavesUnpaid() throws Exception {
		// Paying an unpaid order starts EnsurePayAc. It passes the order id "2" as orderResult,
		// and the next screen loads that order's total.
		order(1).findViewById(R.id.play_button).performClick();
		Intent pay = Go.started(orders, EnsurePayAc.class);
		assertEquals("2", pay.getStringExtra("orderResult"));
		Activity ensure = Go.launch(pay);
		Ui.waitUntil("order to pay", () -> Ui.shows(ensure, "80.00"));
		ensure.findViewById(R.id.payBtn_EO).performClick();
		// The payment attempt ends with the "not completed" toast. The stored order therefore
		// stays at State "0".
		Go.toast("支付未完成");
		assertEquals("0", backend.store.row("orders", "OrderID", "2").get("State"));
	}

	@Test
	public void paidProductsOpenTheCourseOrAreBoughtAgain() {
		// The oldest order's product is a course already paid for. Its button opens the course
		// details, carrying ClassTypeIDVal "1".
		View open = productButton(2);
		assertEquals("进入课程", ((TextView) open).getText().toString());
		open.performClick();
		Intent course = Go.started(orders, CourseDetailsActivity.class);
		assertEquals("1", course.getStringExtra("ClassTypeIDVal"));

		View again = productButton(0);
		assertEquals("再次购买", ((TextView) again).getText().toString());
		// The order count is taken before the tap. For example, with 3 rows the re-bought order
		// must appear as row 3, and its OrderID must equal the orderResult handed to payment.
		int before = backend.store.table("orders").size();
		again.performClick();
		Intent pay = Go.started(orders, EnsurePayAc.class);
		assertEquals(before + 1, backend.store.table("orders").size());
		assertEquals(pay.getStringExtra("orderResult"), backend.store.table("orders").get(before).get("OrderID"));
	}

	@Test
	public void closingTheParcelWithBackFreesTheOrders() {
		// Tracking disables the order list while the dialog is open.
		order(0).findViewById(R.id.Express_button).performClick();
		// cancel() acts like the back key. The wait that follows fails unless dismissing this way
		// re-enables the list.
		Go.dialogWith("YT7000000003").cancel();
		Ui.waitUntil("the orders enabled", list::isEnabled);
	}

	@Test
	public void trackingShowsTheParcelOfThatOrder() {
		order(0).findViewById(R.id.Express_button).performClick();
		// The dialog's bill-number field shows the waybill stored for order 3.
		TextView bill = (TextView) Go.dialogWith("YT7000000003").findViewById(R.id.express_ydh_text);
		assertEquals("YT7000000003", bill.getText().toString());
		ListView traces = (ListView) Go.dialogWith("YT7000000003").findViewById(R.id.express_listview);
		// The trace list fills in after the dialog opens, so the test waits for both stored traces
		// before reading their texts.
		Ui.waitUntil("traces", () -> traces.getChildCount() == 2);
		assertTrue(Ui.texts(traces).containsAll(Arrays.asList("已签收，签收人：张三", "2026-11-02 18:40")));
	}
}
