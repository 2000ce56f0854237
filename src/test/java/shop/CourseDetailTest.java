/*
 * Opens a course's detail screen the way the catalogue does and checks its price, dates, teachers
 * and video, how choosing a class type and city changes them, and the consultation and cart links.
 * It then covers signing up: an unpaid order is stored and its screen opened, an anonymous student
 * is sent to sign in first, and after signing in the chosen class type is kept. Tests sign in
 * through SignIn before opening the course when they need a student. Orders are checked in the
 * backend store, counted before and after the tap, or found by the id passed to the order screen.
 */
package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.cart.activity.ShopCartActivity;
import atom.jc.detail.activity.CourseDetailsActivity;
import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.loginActivity.NewLoginActivity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** A course's details and signing up for it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends AppTest {

	/**
	 * Kept so tests can read the orders table.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
	}

	/** Opens course 1 the way the course catalogue's list item does. */
	private static Activity openCourse() {
		// The extras go in a bundle, the form the catalogue's list item passes.
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", "课程详情");
		bundle.putString("C_ID", "1");
		bundle.putString("ClassTypeIDVal", "1");
		it.putExtras(bundle);
		// Waiting for the course name means the details have loaded before any test reads them.
		Activity a = Robolectric.buildActivity(CourseDetailsActivity.class, it).setup().get();
		Ui.waitUntil("the course details", () -> Ui.shows(a, "CFA精品班1"));
		return a;
	}

	@Test
	public void showsDetailsTeachersChoicesTrialConsultationAndCart() {
		SignIn.as(1001);
		Activity a = openCourse();
		assertEquals("￥2900.00", ProjectHomeTest.text(a, R.id.price));
		assertEquals("21课时", ProjectHomeTest.text(a, R.id.couseCount));
		assertEquals("2027.1.1至2027.12.31", ProjectHomeTest.text(a, R.id.cTime));
		Ui.waitUntil("the teachers", () -> Ui.shows(a, "李老师") && Ui.shows(a, "张老师"));
		// The video view loads the app video page for class type 1.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.video_webview)).getLastLoadedUrl().endsWith("appvideo.html?classtypeid=1"));

		// 面授课程: the first region's places, the first place's price and dates
		((Spinner) a.findViewById(R.id.cType)).setSelection(2);
		// Choosing face-to-face selects the first region's first place, whose price replaces the
		// online one.
		Ui.waitUntil("the Beijing Haidian class", () -> "￥5800.00".equals(ProjectHomeTest.text(a, R.id.price)));
		// The area choices show only for this class type.
		assertEquals(View.VISIBLE, a.findViewById(R.id.area_Layout).getVisibility());
		assertEquals("2027.10.12至2028.1.15", ProjectHomeTest.text(a, R.id.cTime));
		Spinner city = (Spinner) a.findViewById(R.id.city);
		// The first region offers two places.
		assertEquals(2, city.getAdapter().getCount());
		city.setSelection(1);
		// The second place has its own price.
		Ui.waitUntil("the Chaoyang class", () -> "￥5600.00".equals(ProjectHomeTest.text(a, R.id.price)));

		a.findViewById(R.id.Online_consultation).performClick();
		Intent consult = shadowOf(a).getNextStartedActivity();
		// Consultation opens a link for class 1 in a viewer rather than a screen of the app.
		assertEquals(Intent.ACTION_VIEW, consult.getAction());
		assertEquals("http://chat.school.example/consult?classid=1", consult.getDataString());

		a.findViewById(R.id.moreSet_Btn).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.shopCart_Layout).performClick();
		Intent cart = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopCartActivity.class.getName(), cart.getComponent().getClassName());
		// The cart is started for the signed-in student.
		assertEquals("1001", cart.getStringExtra("userId"));
	}

	@Test
	public void consultationWithoutLoadedDetailsDoesNothing() {
		// a class type the server no longer has: no details, so no consultation link
		Intent it = new Intent();
		it.putExtra("title", "课程详情");
		it.putExtra("C_ID", "1");
		// Class type 999 returns no details, so no consultation link is set.
		it.putExtra("ClassTypeIDVal", "999");
		Activity a = Robolectric.buildActivity(CourseDetailsActivity.class, it).setup().get();
		// Waits until the loading dialog is dismissed, meaning the details request has answered.
		Ui.waitUntil("the details answered", () -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		a.findViewById(R.id.Online_consultation).performClick();
		// No intent is started, so the tap does nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void signingUpMakesAnUnpaidOrderAndOpensIt() {
		SignIn.as(1001);
		Activity a = openCourse();
		// 在线课程 → 下载课程: its price shows, and 报名 orders it
		((Spinner) a.findViewById(R.id.cType)).setSelection(1);
		Ui.waitUntil("the download type's price", () -> "￥2700.00".equals(ProjectHomeTest.text(a, R.id.price)));
		// Counting orders first lets the test prove exactly one was added.
		int before = backend.store.table("orders").size();
		a.findViewById(R.id.The_registration).performClick();
		Ui.waitUntil("the order screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetials.class.getName(), order.getComponent().getClassName());
		assertEquals(before + 1, backend.store.table("orders").size());
		Map<String, Object> row = backend.store.row("orders", "OrderID", order.getStringExtra("orderResult"));
		assertEquals("1001", row.get("StudentID"));
		// State "0" marks the order unpaid.
		assertEquals("0", row.get("State"));
		assertEquals("2700.00", row.get("Total"));
		// The order holds the course by its name.
		assertEquals("CFA精品班1", ((Map<?, ?>) ((List<?>) row.get("Items")).get(0)).get("Name"));
	}

	@Test
	public void signingUpSignsInFirst() {
		// No SignIn here, so no student is signed in.
		Activity a = openCourse();
		int before = backend.store.table("orders").size();
		a.findViewById(R.id.The_registration).performClick();
		// The login screen is started at once, with no backend call.
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
		// The login is started with the extra LiveIsLogin set to "1".
		assertEquals("1", login.getStringExtra("LiveIsLogin"));
		// Gives any background order request time to land before counting.
		Ui.settle(300);
		assertEquals(before, backend.store.table("orders").size());
	}

	@Test
	public void signingInKeepsTheChosenType() {
		Activity a = openCourse();
		((Spinner) a.findViewById(R.id.cType)).setSelection(1);
		Ui.waitUntil("the download type's price", () -> "￥2700.00".equals(ProjectHomeTest.text(a, R.id.price)));
		a.findViewById(R.id.The_registration).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		// Signs in through the started login screen and returns it, so its result can be handed
		// back.
		NewLoginActivity login = SignIn.as(1001, started);
		shadowOf(a).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Handing back the result reloads the details behind a loading dialog.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		Ui.waitUntil("the details reloaded", () -> !loading.isShowing());
		// After the reload the download type is still selected, so its price shows.
		assertEquals("￥2700.00", ProjectHomeTest.text(a, R.id.price));
		a.findViewById(R.id.The_registration).performClick();
		Ui.waitUntil("the order screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		String orderId = shadowOf(a).getNextStartedActivity().getStringExtra("orderResult");
		// The order is read inside a lock on the backend object.
		synchronized (backend) {
			assertEquals("2700.00", backend.store.row("orders", "OrderID", orderId).get("Total"));
		}
	}
}
