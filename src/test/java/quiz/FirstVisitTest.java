/*
 * Walks the 我的 tab's bank entry twice. The first tap starts the project picker. Picking its second
 * cell starts the bank with that project's main_id and main_name. The second tap then goes
 * straight to the bank and passes the user id. So the second tap relies on the choice made in the
 * first.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import com.example.jkfshjkfs.MainActivity;
import com.example.jkfshjkfs.MainQuestionActivity;
import jc.cici.android.gfedu.R;
import jun.jc.MyActivity.My_Activity;
import testing.AppTest;
import testing.SignIn;
import testing.Ui;

/** The 我的 tab's bank entry: the first time it asks for a project, afterwards it opens the bank directly. */
@RunWith(RobolectricTestRunner.class)
public class FirstVisitTest extends AppTest {

	@Test
	public void theFirstVisitChoosesAProjectAndLaterVisitsOpenTheBank() throws Exception {
		Backend.start();
		SignIn.as(1001);
		FragmentActivity main = Robolectric.buildActivity(jun.jc.indexActivity.MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// The wait covers both the tab's fragment being attached and its my_note entry existing
		// before the tap.
		Ui.waitUntil("the 我的 tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof My_Activity
				&& main.findViewById(R.id.my_note) != null);

		main.findViewById(R.id.my_note).performClick();
		Intent first = shadowOf(main).getNextStartedActivity();
		assertEquals(MainQuestionActivity.class.getName(), first.getComponent().getClassName());
		Activity projects = Screens.open(first);
		GridView grid = (GridView) projects.findViewById(R.id.main_question_gridview);
		Ui.waitUntil("the projects", () -> grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		// The picker's second cell carries main_id "34" and the name "FRM".
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_RelativeLayout).performClick();
		Intent bank = shadowOf(projects).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), bank.getComponent().getClassName());
		assertEquals("34", bank.getStringExtra("main_id"));
		assertEquals("FRM", bank.getStringExtra("main_name"));

		// This tap comes after the choice above and skips the picker.
		main.findViewById(R.id.my_note).performClick();
		Intent later = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
		assertEquals("1001", later.getStringExtra("userid"));
	}
}
