/*
 * Drives the profile-picture screen through picking a gallery image, cropping it and uploading it,
 * and also through cancelling both the gallery and the camera. Picker and crop results are fed
 * back by hand through the shadow activity, in the order the screen starts them: pick, then crop.
 * A successful upload must change the student's S_Head in the backend, store the same value in the
 * JsonArray_Log preferences, and return to the settings screen.
 */
package login;

import static login.Steps.student;
import static login.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import com.jc.personalcenter.PersonalSetting;
import com.talvovex.ac.PersonInfoActivity;
import jc.cici.android.gfedu.R;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** 个人头像: a picture from the gallery, cropped, uploaded; the account's head is then the new one. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// External storage is reported as mounted before each test, so the screen's storage checks
		// pass.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SignIn.as(1001);
	}

	@Test
	public void pickedPictureBecomesTheHead() throws Exception {
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("userID", "1001")).setup().get();
		// Finishing before anything is picked only toasts and uploads nothing.
		tap(info, R.id.finish_layout);
		Ui.waitUntil("nothing picked", () -> "请先选择修改图片".equals(ShadowToast.getTextOfLatestToast()));

		// A real 300 by 300 PNG is written so the URI returned from the gallery points at a
		// readable file.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		tap(info, R.id.pic_layout);
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		// The gallery result leads the screen to start a crop request, which the test expects
		// next.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result returns a 150 by 150 bitmap in the "data" extra, and this is what gets
		// uploaded.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

		tap(info, R.id.finish_layout);
		// The screen finishes only after the upload succeeds, so finishing marks the end of the
		// round trip.
		Ui.waitUntil("uploaded", info::isFinishing);
		assertEquals("图像修改成功", ShadowToast.getTextOfLatestToast());
		String head;
		// The student row is read under the backend lock while the upload handler may still be
		// writing.
		synchronized (Backend.get()) {
			head = String.valueOf(student(1001).get("S_Head"));
		}
		// The head must differ from the seeded address, and the preferences must hold exactly the
		// stored value.
		assertNotEquals("http://img.school.example/head/1001.jpg", head);
		assertEquals(head, info.getSharedPreferences("JsonArray_Log", 0).getString("S_Head", ""));
		Intent back = shadowOf(info).getNextStartedActivity();
		assertEquals(PersonalSetting.class.getName(), back.getComponent().getClassName());
		// The return trip carries Jump_type "EditInformation" to the settings screen.
		assertEquals("EditInformation", back.getStringExtra("Jump_type"));
	}

	@Test
	public void cancelledPickerLeavesNothingToUpload() throws Exception {
		// Built without a userID extra, since nothing is meant to reach the server.
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		tap(info, R.id.pic_layout);
		// A cancelled result with null data must not start a crop.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		tap(info, R.id.takepic_layout);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Null means neither cancellation started any further activity.
		assertEquals(null, shadowOf(info).getNextStartedActivityForResult());
		tap(info, R.id.finish_layout);
		Ui.waitUntil("nothing picked", () -> "请先选择修改图片".equals(ShadowToast.getTextOfLatestToast()));
		// The head stays the seeded one.
		assertEquals("http://img.school.example/head/1001.jpg", student(1001).get("S_Head"));
	}
}
