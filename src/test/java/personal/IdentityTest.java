/*
 * Drives the identity information screen and its name and papers-number editors against the fake
 * backend. setUp only starts the backend and signs in, so a test can change the store before open
 * starts Identity_Information. open then waits for the stored papers number and for the loading
 * dialog to close. Wheel pickers are reached through Go.dialogWith by dialog title, and wheels
 * collects their WheelView instances depth first. Go.tap and Go.toast then press buttons and read
 * the outcome. Saved values are checked in profiles, and the real name in students and the
 * JsonArray_Log preferences.
 */
package personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gghl.view.wheelcity.WheelView;
import com.jc.personalcenter.Identity_Information;
import com.jc.personalcenter.Identity_Information_IDEdit;
import com.jc.personalcenter.Identity_Information_NameEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** 身份信息: real name, birthday wheel, papers type and number (身份证 check), current status and education. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest extends AppTest {

	private Backend backend;
	/**
	 * Kept so that returning from an editor delivers a new intent to the same screen.
	 */
	private ActivityController<Identity_Information> c;
	private Identity_Information id;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		SignIn.as(1001);
	}

	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Identity_Information.class);
		intent.putExtra("Jump_type", "PersonalSetting");// as PersonalSetting's sfxx_layout opens it
		c = Robolectric.buildActivity(Identity_Information.class, intent).setup();
		id = c.get();
		// The papers number is shown only once the profile has loaded.
		Ui.waitUntil("identity shown", () -> Ui.shows(id, "31011519950618001X"));
		loaded();
	}

	/** The loading dialog closes once the profile and the three pick-lists are in. */
	private static void loaded() {
		// The latest dialog is the loading dialog only while no wheel dialog has been opened
		// since, so this is called right after the screen loads.
		Ui.waitUntil("identity loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private Map<String, Object> profile() {
		return backend.store.row("profiles", "StudentID", 1001);
	}

	private String shown(int textId) {
		return ((TextView) id.findViewById(textId)).getText().toString();
	}

	/**
	 * Does not look inside a WheelView, so a wheel's own children are never collected.
	 */
	private static List<WheelView> wheels(View v, List<WheelView> out) {
		if (v instanceof WheelView) {
			out.add((WheelView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				wheels(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The wheels of the dialog that has this title. */
	private static List<WheelView> wheelsOf(String title) {
		Dialog d = Go.dialogWith(title);
		return wheels(d.getWindow().getDecorView(), new ArrayList<WheelView>());
	}

	@Test
	public void showsTheIdentityAndSavesBirthdayStatusAndEducation() {
		open();
		assertTrue(Ui.texts(id).containsAll(Arrays.asList("张三", "1995-06-18", "身份证", "在职")));

		id.findViewById(R.id.nc_layout2).performClick();
		// The first wheel is the year, and it counts from 1900. 1996 - 1900 = 96 selects 1996,
		// month and day stay, and the result is 1996-06-18.
		wheelsOf("选择生日").get(0).setCurrentItem(1996 - 1900);
		Go.tap("保存");
		Go.toast("修改成功");
		assertEquals("1996-06-18", shown(R.id.set_edit_pass2));
		assertEquals("1996-06-18", profile().get("Birthday"));

		id.findViewById(R.id.nc_layout6).performClick();
		// Education IDs follow list order: item 0 is ID 21, so item 3 is 硕士 with ID 24.
		wheelsOf("教育程度").get(0).setCurrentItem(3);
		Go.tap("保存");
		Go.toast("修改成功");
		assertEquals("硕士", shown(R.id.set_edit_pass6));
		assertEquals("24", profile().get("EducationID"));
	}

	@Test
	public void savingAWheelWithoutScrollingSendsItsOwnChoice() {
		// The store row is changed before the screen loads, so the education wheel opens already
		// on its first item.
		profile().put("EducationID", "21");// the first of the list: opening its wheel moves nothing
		open();
		id.findViewById(R.id.nc_layout5).performClick();
		wheelsOf("当前状态").get(0).setCurrentItem(2);// 待业, then thought better of it
		// Scrolling the status wheel and then cancelling must leave NowStatusID at its stored
		// "12".
		Go.tap("取消");

		id.findViewById(R.id.nc_layout6).performClick();
		// Saving the education wheel untouched must still send its current item, 21, rather than
		// nothing.
		Go.tap("保存");
		Go.toast("修改成功");
		assertEquals("高中及以下", shown(R.id.set_edit_pass6));
		assertEquals("21", profile().get("EducationID"));
		assertEquals("12", profile().get("NowStatusID"));
	}

	@Test
	public void idCardNumberIsCheckedThenSavedWithANewPapersType() throws Exception {
		open();
		id.findViewById(R.id.nc_layout4).performClick();
		Identity_Information_IDEdit edit = Go.launch(Go.started(id, Identity_Information_IDEdit.class));
		EditText number = (EditText) edit.findViewById(R.id.set_edit_pass);
		// Eighteen characters ending in A fail the check, as do sixteen digits below. Eighteen
		// digits pass.
		number.setText("31011519950618001A");
		edit.findViewById(R.id.savebtn).performClick();
		Go.toast("请检查身份证号格式是否正确");
		number.setText("1101011990010112");
		edit.findViewById(R.id.savebtn).performClick();
		Go.toast("请检查身份证号格式是否正确");
		number.setText("110101199001011234");
		edit.findViewById(R.id.savebtn).performClick();
		Go.toast("更换证件号码成功");
		assertEquals("110101199001011234", profile().get("PapersNumber"));
		// The screen reloads after the new intent, which shows the loading dialog again, so loaded
		// is waited on once more.
		c.newIntent(Go.started(edit, Identity_Information.class));
		Ui.waitUntil("new number", () -> Ui.shows(id, "110101199001011234"));
		loaded();

		// another type: shown at once, sent with the number typed next
		id.findViewById(R.id.nc_layout3).performClick();
		// Item 1 of the papers-type wheel is 护照, and it is stored as PapersTypeID "2".
		wheelsOf("证件类型").get(0).setCurrentItem(1);
		Go.tap("保存");
		assertEquals("护照", shown(R.id.set_edit_pass3));
		// Choosing a new type clears the shown number.
		assertEquals("", shown(R.id.set_edit_pass4));
		// The type is not sent on its own: the store keeps "1" until a number is saved with it.
		assertEquals("1", profile().get("PapersTypeID"));
		id.findViewById(R.id.nc_layout4).performClick();
		edit = Go.launch(Go.started(id, Identity_Information_IDEdit.class));
		((EditText) edit.findViewById(R.id.set_edit_pass)).setText("E7654321");
		edit.findViewById(R.id.savebtn).performClick();
		Go.toast("更换证件号码成功");
		assertEquals("2", profile().get("PapersTypeID"));
		assertEquals("E7654321", profile().get("PapersNumber"));
	}

	@Test
	public void anEmptyEducationListDoesNotCloseTheScreen() {
		synchronized (backend) {
			// All Education options are removed under the backend's lock before the screen opens,
			// so the education list it loads is empty.
			backend.store.table("profile_options").removeIf(o -> "Education".equals(o.get("Kind")));
		}
		open();
		id.findViewById(R.id.nc_layout6).performClick();
		Go.tap("取消");
		// The status text is still readable on the same screen after cancelling the empty
		// education wheel.
		assertEquals("在职", shown(R.id.set_edit_pass5));
	}

	@Test
	public void realNameIsSavedToTheAccount() throws Exception {
		open();
		id.findViewById(R.id.nc_layout).performClick();
		Identity_Information_NameEdit edit = Go.launch(Go.started(id, Identity_Information_NameEdit.class));
		EditText name = (EditText) edit.findViewById(R.id.set_edit_pass);
		assertEquals("张三", name.getText().toString());
		// An empty name is rejected with a toast and nothing is saved.
		name.setText("");
		edit.findViewById(R.id.savebtn).performClick();
		Go.toast("请输入真实姓名");
		name.setText("张三丰");
		edit.findViewById(R.id.savebtn).performClick();
		Go.toast("更换真实姓名成功");
		assertEquals("张三丰", backend.store.row("students", "S_ID", 1001).get("S_RealName"));
		// The new name is also written to the JsonArray_Log preferences under S_RealName.
		assertEquals("张三丰", edit.getSharedPreferences("JsonArray_Log", 0).getString("S_RealName", ""));
	}
}
