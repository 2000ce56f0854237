/*
 * Robolectric tests of the course catalogue screen, driven the way its callers open it: three
 * intent extras naming a project, its display name and a tab. Each test opens the screen, waits
 * for the first page to load with the loading dialog closed, then taps rows, tabs or the list
 * footer. The test reads results from started intents, toasts and the row views the adapter
 * builds. Some tests change the backend's tables first to set up empty or larger data. The helpers
 * at the end open the screen, build its extras, count rows without the footer, read a row's course
 * name and find a view by its text.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import atom.jc.detail.activity.CourseDetailsActivity;
import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.indexActivity.IndexAllCourseActivity;
import jun.jc.indexActivity.IndexCourseActivity_New;
import testing.AppTest;
import testing.Ui;

/** The course catalogue: a project's courses page by page, its tabs, picking another project, opening a course. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so the backend is up before any screen is built.
		Backend.start();
	}

	@Test
	public void projectFromHomeShowsItsCoursesOpensOneAndSwitchesToAPickedProject() throws Exception {
		// Project "40" on tab "1" shows a first page whose rows carry teachers, lesson count and
		// price.
		IndexCourseActivity_New catalogue = open("40", "CFA", "1");
		assertTrue(Ui.shows(catalogue, "CFA一级") && Ui.shows(catalogue, "CFA三级"));
		assertTrue(Ui.shows(catalogue, "李老师 张老师") && Ui.shows(catalogue, "21 课时") && Ui.shows(catalogue, "￥ 2900"));
		ListView courses = (ListView) catalogue.findViewById(R.id.pagerList);
		// Taps the first row; the detail screen should get that course's id "1" and class type "1"
		// in its extras.
		courses.performItemClick(null, 0, 0);
		Intent details = shadowOf(catalogue).getNextStartedActivity();
		assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("C_ID"));
		assertEquals("课程详情", details.getStringExtra("title"));
		assertEquals("1", details.getStringExtra("ClassTypeIDVal"));

		// The topic bar opens the project picker instead of changing the list in place.
		catalogue.findViewById(R.id.linearLayoutTopic).performClick();
		Intent pick = shadowOf(catalogue).getNextStartedActivity();
		assertEquals(IndexAllCourseActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is built from the exact intent the catalogue started, so it sees the same
		// extras.
		Activity picker = Robolectric.buildActivity(IndexAllCourseActivity.class, pick).setup().get();
		Ui.waitUntil("the projects", () -> Ui.shows(picker, "FRM") && Ui.shows(picker, "(12)"));
		((ListView) picker.findViewById(R.id.listview_allcourse)).performItemClick(null, 1, 1);
		// Picking a row finishes the picker with result code 2, which the catalogue treats as a
		// new project.
		assertTrue(picker.isFinishing());
		assertEquals(2, shadowOf(picker).getResultCode());

		// Robolectric does not carry results between activities it builds, so the picker's result
		// is handed back by hand.
		shadowOf(catalogue).receiveResult(pick, 2, shadowOf(picker).getResultIntent());
		Ui.waitUntil("the picked project's courses", () -> Ui.shows(catalogue, "FRM精品班1"));
		// The topic bar now names the picked project.
		assertEquals("FRM", ((TextView) catalogue.findViewById(R.id.textViewTopic)).getText().toString());
		assertTrue(Ui.shows(catalogue, "FRM二级"));
		// The old project's courses are replaced, not kept alongside the new ones.
		assertFalse(Ui.shows(catalogue, "CFA精品班1"));
	}

	@Test
	public void loadMoreAddsTheNextPageUntilTheLast() throws Exception {
		IndexCourseActivity_New catalogue = open("40", "CFA", "1");
		ListView courses = (ListView) catalogue.findViewById(R.id.pagerList);
		// The first page holds 10 course rows, the footer left out.
		assertEquals(10, rows(courses));
		loadMore(courses);
		Ui.waitUntil("page 2", () -> rows(courses) > 10);
		// The second page adds only two, so 10 becomes 12 and row 11 is the twelfth course.
		assertEquals(12, rows(courses));
		assertEquals("CFA全程班12", name(courses, 11));

		loadMore(courses);
		// A third load finds nothing more: it shows the "没有更多数据了" toast and the count stays at 12.
		Ui.waitUntil("the last-page toast", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(courses));
	}

	@Test
	public void tabOfAllCoursesThenLoadMorePagesThatTab() throws Exception {
		// the shopping cart's caller passes no project: all courses, one tab a project
		IndexCourseActivity_New catalogue = open("", "", "");
		// With empty extras the topic bar reads "全部课程" and each project gets its own tab.
		assertEquals("全部课程", ((TextView) catalogue.findViewById(R.id.textViewTopic)).getText().toString());
		// The tab is found by its label text, since its view has no id to look up.
		find(catalogue.getWindow().getDecorView(), "CFA").performClick();
		// The wait also needs the loading dialog closed, so the list is read only after the tab's
		// first page is in.
		Ui.waitUntil("CFA's levels and first page", () -> Ui.shows(catalogue, "CFA二级") && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ListView courses = (ListView) catalogue.findViewById(R.id.pagerList);
		assertEquals(10, rows(courses));
		loadMore(courses);
		Ui.waitUntil("CFA's second page", () -> rows(courses) > 10);
		assertEquals(12, rows(courses));
		// Every row of both pages starts with the tab's name, so the load-more request keeps the
		// tab's filter.
		for (int i = 0; i < 12; i++) {
			assertTrue(name(courses, i).startsWith("CFA"));
		}
	}

	@Test
	public void aRecycledRowShowsItsOwnCourseRating() throws Exception {
		IndexCourseActivity_New catalogue = open("40", "CFA", "1");
		ListView courses = (ListView) catalogue.findViewById(R.id.pagerList);
		// Row 0 is built fresh; its view is then passed back as the recycled view for row 2.
		View fiveStars = courses.getAdapter().getView(0, null, courses);
		View threeStars = courses.getAdapter().getView(2, fiveStars, courses);
		// Row 2 has three stars, so star 3 must be orange and star 4 grey even though the recycled
		// view came from a five-star row.
		assertEquals(R.drawable.orangestar_icon, shadowOf(threeStars.findViewById(R.id.NClass_PingjiaVal_3).getBackground()).getCreatedFromResId());
		ImageView fourth = (ImageView) threeStars.findViewById(R.id.NClass_PingjiaVal_4);
		assertEquals(R.drawable.graystar_icon, shadowOf(fourth.getBackground()).getCreatedFromResId());
		// Star colour is set as the background; a leftover foreground image would hide it.
		assertNull("nothing covers the star's colour", fourth.getDrawable());
	}

	@Test
	public void projectWithNoCourseSaysSo() throws Exception {
		// Empties project "31" before its catalogue opens, so the first request returns no
		// courses.
		Backend.get().store.table("courses").removeIf(c -> "31".equals(c.get("Pro")));
		// The screen is built directly rather than through open(), whose wait needs at least one
		// row.
		IndexCourseActivity_New catalogue = Robolectric.buildActivity(IndexCourseActivity_New.class, extras("31", "会计从业", "1")).setup().get();
		Ui.waitUntil("the empty-page toast", () -> "暂无课程".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog must close even when there is nothing to show.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, rows((ListView) catalogue.findViewById(R.id.pagerList)));
	}

	@Test
	public void aTabWithoutCoursesSaysSoAndTheShownCoursesStillOpen() throws Exception {
		// Project "19" has courses on its first tab but none on the "考研数学" tab.
		IndexCourseActivity_New catalogue = open("19", "示例考研", "1");
		find(catalogue.getWindow().getDecorView(), "考研数学").performClick();
		Ui.waitUntil("the empty-tab toast", () -> "暂无课程".equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((ListView) catalogue.findViewById(R.id.pagerList)).performItemClick(null, 0, 0);
		// After the empty tab's toast, the rows already shown still open the course detail screen.
		assertEquals(CourseDetailsActivity.class.getName(), shadowOf(catalogue).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickerListsMoreThanTwentyProjects() {
		// The projects table is changed while holding the backend's lock.
		synchronized (Backend.get()) {
			// Ten top-level projects ("Parent" "0") with ids "70" to "79" and names "项目0" to
			// "项目9".
			for (int i = 0; i < 10; i++) {
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("CT_ID", "7" + i);
				p.put("CT_Name", "项目" + i);
				p.put("Parent", "0");
				Backend.get().store.table("projects").add(p);
			}
		}
		Activity picker = Robolectric.buildActivity(IndexAllCourseActivity.class).setup().get();
		ListView projects = (ListView) picker.findViewById(R.id.listview_allcourse);
		// The picker must list all 22 projects, with the ten added ones at the end.
		Ui.waitUntil("the projects", () -> projects.getAdapter() != null && projects.getAdapter().getCount() == 22);
		// Position 21, the last row, shows the tenth added project.
		assertTrue(Ui.texts(projects.getAdapter().getView(21, null, projects)).contains("项目9"));
	}

	/** Opens the catalogue with the extras its callers put, and waits for its first page. */
	private static IndexCourseActivity_New open(String id, String name, String tab) {
		IndexCourseActivity_New catalogue = Robolectric.buildActivity(IndexCourseActivity_New.class, extras(id, name, tab)).setup().get();
		ListView courses = (ListView) catalogue.findViewById(R.id.pagerList);
		// A page counts as loaded only once it has rows and the loading dialog has closed.
		Ui.waitUntil("the first page", () -> rows(courses) > 0 && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return catalogue;
	}

	private static Intent extras(String id, String name, String tab) {
		Intent it = new Intent();
		// The key names are the ones the catalogue reads and must stay spelled as they are.
		it.putExtra("other_peoject_id", id);
		it.putExtra("other_peoject_name", name);
		it.putExtra("other_tab", tab);
		return it;
	}

	/** Taps the list's "加载更多" footer at its bottom. */
	private static void loadMore(ListView courses) {
		// The footer sits at the last adapter position, so getView there returns the footer view
		// itself.
		TextView footer = (TextView) courses.getAdapter().getView(courses.getCount() - 1, null, courses);
		// Fails at once if the footer is missing or shows other text, rather than tapping the
		// wrong view.
		assertEquals("加载更多", footer.getText().toString());
		footer.performClick();
	}

	private static int rows(ListView list) {
		// A list with no adapter yet counts as empty; otherwise the footer is not counted as a
		// course.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
	}

	private static String name(ListView list, int row) {
		// Builds the row fresh with no recycled view, so the name read belongs to that row alone.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.title_C_Name)).getText().toString();
	}

	/**
	 * Searches depth-first in child order and returns the first TextView whose whole text matches,
	 * or null if none does.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
