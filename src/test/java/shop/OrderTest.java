/*
 * Drives the order-details screen of one seeded unpaid order against the test backend, with
 * student 1001 signed in. Every test opens the screen the same way through openOrder, waits for
 * the product name, and then works the UI: changing the delivery address, moving to the pay screen
 * and paying, the path with no address, an item without a unit price, and abandoning the order.
 * The backend from setUp is shared by a test's steps, so a test can edit rows before the screen
 * opens and read back the rows the screen wrote. tearDown resets the pay stub so that a payment
 * marked successful in one test does not carry into the next.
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
import android.widget.ListView;

import com.pay.stub.PayStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import atom.jc.cart.activity.EnsurePayAc;
import atom.jc.cart.activity.OrderDetials;
import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.address.ChooseAddress;
import jun.jc.address.CreateAddress;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** The order screen and paying (seeded unpaid order 2 of student 1001: two copies of book 9001). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

	/**
	 * Kept from setUp so tests can edit the store's "orders" and "addresses" rows before the
	 * screen loads, and check what the screen wrote afterwards.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// The signed-in student is the same 1001 that openOrder passes as studentID, and order 2
		// is seeded for that student.
		SignIn.as(1001);
	}

	@After
	public void tearDown() {
		// reviewsTheOrderAndPaysThroughTheBillingService switches the stub to paid, so it is
		// switched back after every test, whether the test passed or not.
		PayStub.setPaid(false);
	}

	/** Opens an order the way the cart and the buy buttons do: extras studentID and orderResult. */
	private static Activity openOrder(String orderId) {
		Intent it = new Intent();
		// Both extras are strings, the order id included, exactly as the callers put them.
		it.putExtra("studentID", "1001");
		it.putExtra("orderResult", orderId);
		// setup() takes the activity through create, start and resume, so its views exist and its
		// loading has begun before the test touches it.
		return Robolectric.buildActivity(OrderDetials.class, it).setup().get();
	}

	@Test
	public void reviewsTheOrderAndPaysThroughTheBillingService() {
		Activity order = openOrder("2");
		// The order loads asynchronously, so the test waits for the product name first; assertions
		// made earlier would read empty views.
		Ui.waitUntil("the order", () -> Ui.shows(order, "CFA一级中文精讲"));
		assertEquals("202610150002", ProjectHomeTest.text(order, R.id.orderNum_tv));
		assertEquals("￥80.00", ProjectHomeTest.text(order, R.id.totalPrice));
		// This shows the unit price of 40.00 times the quantity of 2, which gives the 80.00 total
		// asserted above.
		assertTrue(Ui.shows(order, "￥40.00 x 2 ="));
		assertEquals("张三", ProjectHomeTest.text(order, R.id.name_deliver));
		// 修改地址: the picked address becomes this order's, not that of the course order a sign-up left in the prefs
		RuntimeEnvironment.getApplication().getSharedPreferences("order_share", 0).edit().putString("o_share", "1").commit();
		order.findViewById(R.id.address_change).performClick();
		// The click only records the started intent; the test builds the picker itself from that
		// intent.
		Activity choose = Robolectric.buildActivity(ChooseAddress.class, shadowOf(order).getNextStartedActivity()).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.listview_address);
		Ui.waitUntil("the addresses", () -> list.getChildCount() == 2);
		// Tapping position 1, the second of the two addresses, is what is expected to set
		// AddressID "2" on order 2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Ui.waitForBackend("the order's new address", () -> "2".equals(backend.store.row("orders", "OrderID", "2").get("AddressID"))
				&& "1".equals(backend.store.row("orders", "OrderID", "1").get("AddressID")));

		// The pay button must open EnsurePayAc; the test builds that screen from the captured
		// intent.
		order.findViewById(R.id.jumpPayBtn).performClick();
		Intent next = shadowOf(order).getNextStartedActivity();
		assertEquals(EnsurePayAc.class.getName(), next.getComponent().getClassName());
		Activity pay = Robolectric.buildActivity(EnsurePayAc.class, next).setup().get();
		Ui.waitUntil("the amount", () -> "￥80.00".equals(ProjectHomeTest.text(pay, R.id.yuan_EO)));
		pay.findViewById(R.id.payBtn_EO).performClick();
		// While the stub reports unpaid, a tap on pay leaves the state at "支付未完成".
		assertEquals("支付未完成", ProjectHomeTest.text(pay, R.id.payState_tv));

		// Once the stub reports paid, the same button yields "支付成功". This is the shared stub state
		// that tearDown resets.
		PayStub.setPaid(true);
		pay.findViewById(R.id.payBtn_EO).performClick();
		assertEquals("支付成功", ProjectHomeTest.text(pay, R.id.payState_tv));
	}

	@Test
	public void withoutAnAddressThereIsNoPayingUntilOneIsAdded() {
		// This removes every address of student 1001. String.valueOf lets the filter match whether
		// StudentID is stored as a number or as a string.
		backend.store.table("addresses").removeIf(a -> "1001".equals(String.valueOf(a.get("StudentID"))));
		// The order's own AddressID is also cleared, so the screen has no stored address to fall
		// back on.
		backend.store.row("orders", "OrderID", "2").put("AddressID", "");
		Activity order = openOrder("2");
		Ui.waitUntil("the order", () -> Ui.shows(order, "CFA一级中文精讲"));
		assertEquals(View.VISIBLE, order.findViewById(R.id.addAdress_layout).getVisibility());
		order.findViewById(R.id.jumpPayBtn).performClick();
		// Paying is refused with a toast, and the assertion on the next line checks that no
		// activity was started.
		assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(order).getNextStartedActivity());

		order.findViewById(R.id.addAdress_layout).performClick();
		Intent create = shadowOf(order).getNextStartedActivity();
		assertEquals(CreateAddress.class.getName(), create.getComponent().getClassName());
		// what CreateAddress leaves: the student's new (default) address, and result 100
		Map<String, Object> address = new LinkedHashMap<String, Object>();
		address.put("ID", 9);
		address.put("StudentID", 1001);
		address.put("Name", "张三");
		address.put("Tel", "13800000001");
		address.put("Address", "上海市徐汇区漕溪北路1号");
		address.put("IsDefault", "1");
		backend.store.table("addresses").add(address);
		// This delivers result code 100 for the CreateAddress intent. The wait that follows only
		// passes once the screen shows the newly added address.
		shadowOf(order).receiveResult(create, 100, new Intent());
		Ui.waitUntil("the delivery address", () -> "上海市徐汇区漕溪北路1号".equals(ProjectHomeTest.text(order, R.id.address_deliver)));
		order.findViewById(R.id.jumpPayBtn).performClick();
		// With an address present, the same pay button now opens EnsurePayAc.
		assertEquals(EnsurePayAc.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aProductWithoutAUnitPriceStillShows() {
		// The first item's map loses its Price key under the backend's lock, before the screen
		// opens. The test passes as long as the order still renders its name and number.
		synchronized (backend) {
			((Map<?, ?>) ((List<?>) backend.store.row("orders", "OrderID", "2").get("Items")).get(0)).remove("Price");
		}
		Activity order = openOrder("2");
		Ui.waitUntil("the order", () -> Ui.shows(order, "CFA一级中文精讲"));
		assertEquals("202610150002", ProjectHomeTest.text(order, R.id.orderNum_tv));
	}

	@Test
	public void abandoningTheOrderAnswers30() {
		Activity order = openOrder("2");
		Ui.waitUntil("the order", () -> Ui.shows(order, "CFA一级中文精讲"));
		// The back button asks for confirmation first. Answering with the positive button must
		// finish the screen with result code 30.
		order.findViewById(R.id.bckOrder_Btn).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitUntil("the order screen closed", order::isFinishing);
		assertEquals(30, shadowOf(order).getResultCode());
	}
}
