package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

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
import testing.Ui;

/** A fill-in question is answered on its page: leaving the page runs the page's submit_tiankong(), which sends the typed answer. */
@RunWith(RobolectricTestRunner.class)
public class FillInTest {

	@Test
	public void aFillInTypedOnItsPageIsStoredAndScored() throws Exception {
		Backend backend = Backend.start();
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), SpecialMyQuestionActivity.class)
				.putExtra("userId", "1001").putExtra("testPaKID", "9404").putExtra("itemName", "有效年利率");
		Activity answering = Robolectric.buildActivity(SpecialMyQuestionActivity.class, paper).setup().get();
		ViewPager pager = (ViewPager) answering.findViewById(R.id.viewpager);
		Ui.waitUntil("the fill-in page", () -> pager.getAdapter() != null && Screens.page(pager, 0) != null);
		WebView web = (WebView) Screens.page(pager, 0).findViewById(R.id.special_tiankong_tv_content_type);
		String pageUrl = shadowOf(web).getLastLoadedUrl();
		pager.setCurrentItem(1);
		Ui.waitUntil("the page's script run", () -> "javascript:submit_tiankong()".equals(shadowOf(web).getLastLoadedUrl()));

		// Robolectric runs no JavaScript: request what the page's script requests with "10.25%" typed
		String html = read(new URL(pageUrl));
		Matcher script = Pattern.compile("var ans=(\\{.*?\\});.*x\\.open\\('GET','([^']*)'\\+").matcher(html);
		assertTrue(html, script.find());
		JsonObject ans = JsonParser.parseString(script.group(1)).getAsJsonObject();
		ans.addProperty("QuesRightAns", "10.25%");
		assertEquals("1", read(new URL(new URL(pageUrl), script.group(2) + URLEncoder.encode(ans.toString(), "UTF-8"))));
		synchronized (backend) {
			Map<String, Object> kept = backend.store.row("quizanswers", "TestPaperID", "9404");
			assertEquals("1001", kept.get("UserID"));
			assertEquals("5005", kept.get("QuestionPKID"));
			assertEquals("10.25%", kept.get("Answer"));
			assertEquals("1", kept.get("IsRight"));
		}
	}

	private static String read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
