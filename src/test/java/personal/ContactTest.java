/*
 * Drives the contact information screen and its viewer and editor screens for phone, email, QQ,
 * postal address and postcode, against the fake backend. setUp signs in student 1001, opens
 * Contact_Information with the extra PersonalSetting passes, and waits until the stored phone is
 * shown. Each test walks from the contact screen to a viewer and then an editor through next. It
 * types into fields and waits for the toast. backToContact then hands the editor's next intent to
 * the same Contact_Information controller, and the test waits for the new value there. Saved
 * values are checked in the students table, except QQ, which is in profiles.
 */
package personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jc.personalcenter.Contact_Information;
import com.jc.personalcenter.Contact_Information_Address;
import com.jc.personalcenter.Contact_Information_Address_Next;
import com.jc.personalcenter.Contact_Information_Code;
import com.jc.personalcenter.Contact_Information_Code_Next;
import com.jc.personalcenter.Contact_Information_Mail;
import com.jc.personalcenter.Contact_Information_Mail_Next;
import com.jc.personalcenter.Contact_Information_QQ;
import com.jc.personalcenter.Contact_Information_QQ_Next;
import com.jc.personalcenter.Contact_Information_Tel;
import com.jc.personalcenter.Contact_Information_Tel_Next;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;

import backend.Backend;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** 联系方式: phone with an SMS code, email with a mailed code, QQ, postal address and postcode. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppTest {

	private Backend backend;
	/**
	 * The controller is kept so that later intents reach this same contact activity instead of a
	 * new one.
	 */
	private ActivityController<Contact_Information> c;
	private Contact_Information contact;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		SignIn.as(1001);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Contact_Information.class);
		intent.putExtra("Jump_type", "PersonalSetting");// as PersonalSetting's lxfs_layout opens it
		c = Robolectric.buildActivity(Contact_Information.class, intent).setup();
		contact = c.get();
		// The stored phone being shown means the student's data has loaded before any test acts.
		Ui.waitUntil("contact shown", () -> Ui.shows(contact, "13800000001"));
	}

	private Map<String, Object> student() {
		return backend.store.row("students", "S_ID", 1001);
	}

	/** Asks for a code; returns the code the backend sent to this phone or mailbox (what the user reads). */
	private String codeSentTo(Activity editor, String to) {
		// Works for both the phone editor and the mail editor, since both use the getMsg id.
		TextView getMsg = (TextView) editor.findViewById(R.id.getMsg);
		getMsg.performClick();
		// A label starting with 重新发送 is taken as the sign that the send finished. Only after it
		// does the test read the codes table.
		Ui.waitUntil("code sent to " + to, () -> getMsg.getText().toString().startsWith("重新发送"));
		// The backend chooses the code, so tests type back whatever it stored for this recipient
		// rather than a fixed value.
		return (String) backend.store.row("codes", "To", to).get("Code");
	}

	private <T extends Activity> T next(Activity from, int button, Class<T> type) throws Exception {
		from.findViewById(button).performClick();
		// Waits until the click has started an activity of the given class, then builds and
		// resumes it.
		return Go.launch(Go.started(from, type));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void backToContact(Activity editor) {
		// newIntent goes to the existing activity's onNewIntent, so the contact field keeps
		// pointing at the screen that refreshes.
		c.newIntent(Go.started(editor, Contact_Information.class));
	}

	@Test
	public void newPhoneNeedsTheSmsCodeAndThePassword() throws Exception {
		// Every stored contact field is visible on the first screen together.
		assertTrue(Ui.texts(contact).containsAll(Arrays.asList("zhangsan@mail.example", "10001001", "上海市浦东新区世纪大道1号", "200120")));
		Contact_Information_Tel tel = next(contact, R.id.nc_layout, Contact_Information_Tel.class);
		assertTrue(Ui.shows(tel, "13800000001"));
		Contact_Information_Tel_Next edit = next(tel, R.id.change_tel, Contact_Information_Tel_Next.class);
		// set_edit_pass2 holds the new number. The code must be requested after it is typed,
		// because the code is sent to that number.
		type(edit, R.id.set_edit_pass2, "13900000009");
		String code = codeSentTo(edit, "13900000009");

		type(edit, R.id.set_edit_pass, "abc123");
		// A wrong code fails with the phone-or-code toast even though the password is right.
		type(edit, R.id.set_edit_pass3, "000000");
		// In the phone editor, the save button's id is change_mail.
		edit.findViewById(R.id.change_mail).performClick();
		Go.toast("您输入的手机号码或验证码不正确");
		type(edit, R.id.set_edit_pass3, code);
		// The right code with a wrong password fails with a different toast and changes nothing.
		type(edit, R.id.set_edit_pass, "abc124");
		edit.findViewById(R.id.change_mail).performClick();
		Go.toast("更换手机号码失败");
		// Neither failed attempt touched the stored phone.
		assertEquals("13800000001", student().get("S_Telephone"));

		type(edit, R.id.set_edit_pass, "abc123");
		edit.findViewById(R.id.change_mail).performClick();
		Go.toast("更换手机号码成功");
		backToContact(edit);
		// The contact screen reloads after the new intent, so this waits until the new number is
		// shown.
		Ui.waitUntil("new phone", () -> Ui.shows(contact, "13900000009"));
		assertEquals("13900000009", student().get("S_Telephone"));
	}

	@Test
	public void newEmailNeedsTheMailedCode() throws Exception {
		Contact_Information_Mail mail = next(contact, R.id.nc_layout2, Contact_Information_Mail.class);
		Contact_Information_Mail_Next edit = next(mail, R.id.change_mail, Contact_Information_Mail_Next.class);
		type(edit, R.id.set_edit_pass2, "zhangsan@new.example");
		// The code is requested for the mailbox typed just above, and the codes row is looked up
		// by that mailbox.
		type(edit, R.id.set_edit_pass3, codeSentTo(edit, "zhangsan@new.example"));
		type(edit, R.id.set_edit_pass, "abc123");
		edit.findViewById(R.id.change_mail).performClick();
		Go.toast("更换邮箱成功");
		backToContact(edit);
		Ui.waitUntil("new email", () -> Ui.shows(contact, "zhangsan@new.example"));
		// The email is stored on the student row under S_Email.
		assertEquals("zhangsan@new.example", student().get("S_Email"));
	}

	@Test
	public void qqAddressAndPostcodeAreSavedAndShownBack() throws Exception {
		Contact_Information_QQ qq = next(contact, R.id.nc_layout3, Contact_Information_QQ.class);
		Contact_Information_QQ_Next qqEdit = next(qq, R.id.change_QQ, Contact_Information_QQ_Next.class);
		// A three-digit QQ is rejected with a format toast, while the six-digit one below is
		// saved.
		type(qqEdit, R.id.set_edit_pass, "123");
		qqEdit.findViewById(R.id.change_QQ_OK).performClick();
		Go.toast("请检查QQ号格式是否正确");
		type(qqEdit, R.id.set_edit_pass, "778899");
		qqEdit.findViewById(R.id.change_QQ_OK).performClick();
		Go.toast("更换QQ号码成功");
		// Each editor returns to the contact screen before the next field is opened, because next
		// starts from the screen passed to it.
		backToContact(qqEdit);

		Contact_Information_Address address = next(contact, R.id.nc_layout4, Contact_Information_Address.class);
		Contact_Information_Address_Next addressEdit = next(address, R.id.change_address, Contact_Information_Address_Next.class);
		// The address editor opens filled with the stored address.
		assertEquals("上海市浦东新区世纪大道1号", ((EditText) addressEdit.findViewById(R.id.set_edit_pass)).getText().toString());
		type(addressEdit, R.id.set_edit_pass, "上海市徐汇区漕溪北路2号");
		addressEdit.findViewById(R.id.change_address_OK).performClick();
		Go.toast("更换地址成功");
		backToContact(addressEdit);

		Contact_Information_Code code = next(contact, R.id.nc_layout5, Contact_Information_Code.class);
		Contact_Information_Code_Next codeEdit = next(code, R.id.change_code, Contact_Information_Code_Next.class);
		type(codeEdit, R.id.set_edit_pass, "200030");
		codeEdit.findViewById(R.id.change_code_OK).performClick();
		Go.toast("更换邮编成功");
		backToContact(codeEdit);

		// After three returns, all three new values must show on the contact screen at once.
		Ui.waitUntil("all shown back", () -> Ui.texts(contact).containsAll(Arrays.asList("778899", "上海市徐汇区漕溪北路2号", "200030")));
		// QQ is saved in profiles by StudentID, while address and postcode go to the students row.
		assertEquals("778899", backend.store.row("profiles", "StudentID", 1001).get("QQ"));
		assertEquals("上海市徐汇区漕溪北路2号", student().get("S_Address"));
		assertEquals("200030", student().get("S_MailCode"));
	}
}
