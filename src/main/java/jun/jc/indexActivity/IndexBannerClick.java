/*
 * Opens the web address passed in the "weburl" extra in a WebView with JavaScript on,
 * single-column layout, no zoom controls and no scroll bars, and it loads link clicks in the same
 * WebView.
 */
package jun.jc.indexActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jc.cici.android.gfedu.R;

@SuppressLint("SetJavaScriptEnabled")
public class IndexBannerClick extends Activity {
	private WebView wb;
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This comes after super.onCreate but still before setContentView, after which requesting
		// a window feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_bannerclick);
		// getExtras returns null when the Intent carries no extras, so callers must supply
		// "weburl" or this line throws.
		webUrl = this.getIntent().getExtras().getString("weburl");

		initView();
	}

	private void initView() {
		wb = (WebView) findViewById(R.id.index_webview);
		showView();
	}

	private void showView() {
		// 默认编码
		wb.getSettings().setDefaultTextEncodingName("UTF-8");
		wb.getSettings().setBuiltInZoomControls(false);
		wb.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.setHorizontalScrollBarEnabled(false);// 水平滚动条
		wb.setVerticalScrollBarEnabled(false);
		wb.loadUrl(webUrl);
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps navigation inside this WebView
				// instead of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}
		});

	}
}
