/*
 * Drives the address picker against the fake backend. setUp starts the backend, signs in student
 * 1001, stores "1" as the o_share preference, and opens ChooseAddress the way an order screen does
 * for order 2. It then waits until two rows are shown. The tests click rows and row buttons, then
 * check both the picker's result and the backend store's addresses and orders tables. Editing and
 * adding hand off to CreateAddress through Go, and the edit result is fed back to the picker by
 * hand.
 */
package personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.address.ChooseAddress;
import jun.jc.address.CreateAddress;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** Shipping addresses: list, pick one for an order, set default, delete, edit and add. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTest {

	private Backend backend;
	private ChooseAddress choose;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		SignIn.as(1001);
		// the newest course order, as CourseDetailsActivity keeps it
		RuntimeEnvironment.getApplication().getSharedPreferences("order_share", 0).edit().putString("o_share", "1").commit();
		// as OrderDetials' address_change opens it for order 2, for a result
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAddress.class);
		// These extras are what the order screen sends. OrderID 2 differs from the o_share value
		// 1, so a test can tell which order the picker updates.
		intent.putExtra("S_ID", "1001");
		intent.putExtra("AddressID", "1");
		intent.putExtra("OrderID", "2");
		intent.putExtra("AddressID_Type", "order_class");
		// setup() takes the picker through create, start and resume, so the address list starts
		// loading here.
		choose = Robolectric.buildActivity(ChooseAddress.class, intent).setup().get();
		list = (ListView) choose.findViewById(R.id.listview_address);
		// Every test starts only once exactly two address rows are on screen.
		rows(2);
	}

	private void rows(int n) {
		// Both counts must match: the adapter can hold n items before the ListView has laid out n
		// child views, and row(i) reads children, so getChildAt could still return null.
		Ui.waitUntil(n + " addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
	}

	private List<Map<String, Object>> addresses() {
		// Reads what the app saved rather than what it shows, in the store's own row order.
		return backend.store.rows("addresses", "StudentID", 1001);
	}

	private View row(int i) {
		// getChildAt counts laid-out children, so i matches the list position only while the first
		// row is on screen.
		return list.getChildAt(i);
	}

	@Test
	public void pickingAnAddressSetsItOnTheOrderAndHandsItBack() {
		assertTrue(Ui.shows(choose, "上海市黄浦区南京东路100号"));
		// The deatul_address view shows on row 0 only, so the first address starts as the default.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.deatul_address).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.deatul_address).getVisibility());

		// Position 1 is the second address, whose store ID is 2.
		list.performItemClick(row(1), 1, 1);
		// The caller reads back result code 300 and the SetAddressID and SetAddress extras.
		assertEquals(300, shadowOf(choose).getResultCode());
		Intent picked = shadowOf(choose).getResultIntent();
		assertEquals("2", picked.getStringExtra("SetAddressID"));
		assertEquals("上海市黄浦区南京东路100号", picked.getStringExtra("SetAddress"));
		// The order update runs in the background, so the store is polled until order 2's
		// AddressID turns "2"; the result is set before that request finishes.
		Ui.waitForBackend("order address", () -> "2".equals(backend.store.row("orders", "OrderID", "2").get("AddressID")));
	}

	@Test
	public void manageSetsDefaultDeletesAndEdits() throws Exception {
		// The per-row buttons below are clicked only after manage_address.
		choose.findViewById(R.id.manage_address).performClick();
		row(1).findViewById(R.id.button_moren).performClick();
		// IsDefault is kept as a string. Making address 2 the default must also reset address 1 to
		// "0".
		Ui.waitForBackend("new default", () -> "1".equals(backend.store.row("addresses", "ID", 2).get("IsDefault")));
		assertEquals("0", backend.store.row("addresses", "ID", 1).get("IsDefault"));
		// The rows are redrawn after the change, so this waits for the marker to move from row 0
		// to row 1.
		Ui.waitUntil("default shown", () -> row(1).findViewById(R.id.deatul_address).getVisibility() == View.VISIBLE
				&& row(0).findViewById(R.id.deatul_address).getVisibility() == View.GONE);

		// Row 0 is still address 1, the old default. Deleting it leaves the second address.
		row(0).findViewById(R.id.button_shanchu).performClick();
		rows(1);
		assertEquals(1, addresses().size());
		assertTrue(Ui.shows(choose, "上海市黄浦区南京东路100号"));

		row(0).findViewById(R.id.button_bianji).performClick();
		// The returned intent is reused below as the request intent when the editor's result is
		// handed back.
		Intent editIntent = Go.started(choose, CreateAddress.class);
		CreateAddress edit = Go.launch(editIntent);
		// The editor opens already filled from the chosen row.
		assertEquals("张三（公司）", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_address)).setText("上海市黄浦区南京东路200号");
		edit.findViewById(R.id.add).performClick();
		Ui.waitUntil("edited", () -> edit.isFinishing());
		assertEquals(50, shadowOf(edit).getResultCode());
		// Robolectric does not route results between separately built activities. The editor's
		// result code 50 is therefore delivered here with the intent that started it, and the
		// picker then shows the edited text.
		shadowOf(choose).receiveResult(editIntent, 50, new Intent());
		Ui.waitUntil("edit shown", () -> Ui.shows(choose, "上海市黄浦区南京东路200号"));
		// One row is left, so index 0 is the edited address.
		assertEquals("上海市黄浦区南京东路200号", addresses().get(0).get("Address"));
	}

	@Test
	public void newAddressNeedsEveryFieldThenListsIt() throws Exception {
		choose.findViewById(R.id.new_address_btn).performClick();
		CreateAddress add = Go.launch(Go.started(choose, CreateAddress.class));
		// With an empty form, saving shows the error toast, opens no alert dialog and writes
		// nothing, so the store still holds two addresses.
		add.findViewById(R.id.add).performClick();
		Go.toast("错误,请确认手机号码,地址,邮箱是否填写正确!");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(2, addresses().size());

		String[][] fields = { { "name", "王五" }, { "tel", "13700000007" }, { "city", "杭州市" }, { "mcity", "西湖区" },
				{ "address", "文三路3号" }, { "code", "310012" }, { "mail", "wangwu@mail.example" } };
		// Each key is turned into the id edit_<key> at run time, so a renamed field id fails here
		// with a missing view.
		for (String[] f : fields) {
			((EditText) add.findViewById(add.getResources().getIdentifier("edit_" + f[0], "id", add.getPackageName()))).setText(f[1]);
		}
		add.findViewById(R.id.add).performClick();
		// After the success dialog is confirmed, the editor starts a fresh picker instead of
		// returning a result.
		Go.tap("确定");// 添加地址成功!
		Activity again = Go.launch(Go.started(add, ChooseAddress.class));
		// The list joins city, district and street with no separator: 杭州市 + 西湖区 + 文三路3号.
		Ui.waitUntil("new address listed", () -> Ui.shows(again, "杭州市西湖区文三路3号"));
		// The new address is the third store row and is not made the default.
		Map<String, Object> row = addresses().get(2);
		assertEquals("王五", row.get("Name"));
		assertEquals("310012", row.get("Post"));
		assertEquals("0", row.get("IsDefault"));

		// picked for order 2, not for the newest course order the prefs keep
		ListView againList = (ListView) again.findViewById(R.id.listview_address);
		againList.performItemClick(againList.getChildAt(2), 2, 2);
		// Both IDs are compared as strings, because the address ID is stored as a number while
		// order AddressIDs are compared as strings elsewhere.
		Ui.waitForBackend("order 2's new address", () -> String.valueOf(row.get("ID")).equals(String.valueOf(backend.store.row("orders", "OrderID", "2").get("AddressID"))));
		synchronized (backend) {
			// Order 1, the one o_share names, must still hold address 1.
			assertEquals("1", backend.store.row("orders", "OrderID", "1").get("AddressID"));
		}
	}
}
