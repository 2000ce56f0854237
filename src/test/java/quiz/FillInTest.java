/*
 * Checks that leaving a fill-in page sends what was typed there. Robolectric runs no JavaScript,
 * so the tests watch each page's WebView: leaving a page must load the submit script URL into that
 * WebView only. send() then replays the script's request against the page's content URL, which was
 * recorded before the page was left. One test leaves pages by swiping, the other by jumping
 * through the answer card. Both end by checking the two stored answers for paper 9405.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import jc.cici.android.gfedu.R;
import jun.jc.question.Project_Answer_Fragment.SpecialMyQuestionActivity;
import testing.AppTest;
import testing.Ui;

/** A fill-in question is answered on its page: leaving the page runs the page's submit_tiankong(), which sends the typed answer. */
@RunWith(RobolectricTestRunner.class)
public class FillInTest extends AppTest {

	/**
	 * This is the URL the WebView last loads when its page is left, and the marker the tests wait
	 * for.
	 */
	private static final String SUBMIT = "javascript:submit_tiankong()";

	/** Two fill-ins side by side: each page left runs its own script, swiped forward (the first) or back (the second). */
	@Test
	public void sideBySideEachFillInLeftBySwipeSubmitsItsOwn() throws Exception {
		Backend backend = Backend.start();
		ViewPager pager = (ViewPager) open("9405").findViewById(R.id.viewpager);
		WebView first = fillIn(pager, 0);
		WebView second = fillIn(pager, 1);
		// Both content URLs are read before any page is left. Afterwards the last loaded URL is
		// the script, so these recorded values are what send() fetches.
		String firstUrl = url(first);
		String secondUrl = url(second);

		pager.setCurrentItem(1);
		Ui.waitUntil("the first page's script run", () -> SUBMIT.equals(url(first)));
		// Leaving the first page must not touch the second page's WebView.
		assertEquals(secondUrl, url(second));
		// The backend replies "1" to the replayed request with the typed value.
		assertEquals("1", send(firstUrl, "10.25%"));
		// Swiping back to page 0 is what leaves the second page.
		pager.setCurrentItem(0);
		Ui.waitUntil("the second page's script run", () -> SUBMIT.equals(url(second)));
		assertEquals("1", send(secondUrl, "8.24%"));
		assertKept(backend);
	}

	@Test
	public void sideBySideEachFillInLeftByAJumpThroughTheAnswerCardSubmitsItsOwn() throws Exception {
		Backend backend = Backend.start();
		Activity answering = open("9405");
		ViewPager pager = (ViewPager) answering.findViewById(R.id.viewpager);
		WebView first = fillIn(pager, 0);
		WebView second = fillIn(pager, 1);
		String firstUrl = url(first);
		String secondUrl = url(second);

		// Jumping to the third cell leaves the first page without a swipe.
		jump(answering, 2);
		Ui.waitUntil("the first page's script run", () -> SUBMIT.equals(url(first)));
		assertEquals(secondUrl, url(second));
		assertEquals("1", send(firstUrl, "10.25%"));
		// A swipe to page 1 comes first, so the jump back to 0 leaves the second page.
		pager.setCurrentItem(1);
		jump(answering, 0);
		Ui.waitUntil("the second page's script run", () -> SUBMIT.equals(url(second)));
		assertEquals("1", send(secondUrl, "8.24%"));
		assertKept(backend);
	}

	private static Activity open(String paper) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SpecialMyQuestionActivity.class)
				.putExtra("userId", "1001").putExtra("testPaKID", paper).putExtra("itemName", "有效年利率填空");
		return Robolectric.buildActivity(SpecialMyQuestionActivity.class, start).setup().get();
	}

	private static WebView fillIn(ViewPager pager, int i) {
		// The adapter may not exist yet, so the wait also covers page i being created.
		Ui.waitUntil("the fill-in page " + i, () -> pager.getAdapter() != null && Screens.page(pager, i) != null);
		return (WebView) Screens.page(pager, i).findViewById(R.id.special_tiankong_tv_content_type);
	}

	private static String url(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** Opens the answer card and taps the page's cell. */
	private static void jump(Activity answering, int page) throws Exception {
		// The answer card opens as its own activity. Tapping a cell finishes it with a result,
		// which is handed back to the answering screen by hand.
		answering.findViewById(R.id.answerbtn_dopapers).performClick();
		Intent card = shadowOf(answering).getNextStartedActivity();
		Activity cards = Screens.open(card);
		GridView cells = (GridView) cards.findViewById(R.id.gridBtn_view);
		cells.getAdapter().getView(page, null, cells).findViewById(R.id.asbtn_card).performClick();
		shadowOf(answering).receiveResult(card, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
	}

	/** Robolectric runs no JavaScript: requests what the page's script requests with the answer typed; gives the reply. */
	private static String send(String pageUrl, String typed) throws Exception {
		String html = read(new URL(pageUrl));
		// Group 1 is the JSON object assigned to ans, matched lazily up to the first "});". Group
		// 2 is the quoted GET path before the "+". Since "." does not cross newlines, both must
		// sit on one line of the page.
		Matcher script = Pattern.compile("var ans=(\\{.*?\\});.*x\\.open\\('GET','([^']*)'\\+").matcher(html);
		// The whole page is the failure message, so a page the pattern misses is shown in full.
		assertTrue(html, script.find());
		JsonObject ans = JsonParser.parseString(script.group(1)).getAsJsonObject();
		// Only QuesRightAns is replaced. All other fields of the page's object are sent back
		// unchanged.
		ans.addProperty("QuesRightAns", typed);
		// The path is resolved against the page URL, then the URL-encoded JSON is appended, as the
		// script's concatenation would do.
		return read(new URL(new URL(pageUrl), script.group(2) + URLEncoder.encode(ans.toString(), "UTF-8")));
	}

	/** Both typed answers kept for the user, each under its own question of the paper, and scored. */
	private static void assertKept(Backend backend) {
		synchronized (backend) {
			// Exactly two rows for the paper: one per fill-in, with no duplicate from leaving a
			// page.
			assertEquals(2, backend.store.rows("quizanswers", "TestPaperID", "9405").size());
			Map<String, Object> first = backend.store.row("quizanswers", "QuestionPKID", "5005");
			assertEquals("1001", first.get("UserID"));
			assertEquals("10.25%", first.get("Answer"));
			assertEquals("1", first.get("IsRight"));
			// The second answer is checked only for its stored value, under its own question.
			assertEquals("8.24%", backend.store.row("quizanswers", "QuestionPKID", "5012").get("Answer"));
		}
	}

	private static String read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			// The whole reply is read and decoded as UTF-8 before the stream is closed.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
