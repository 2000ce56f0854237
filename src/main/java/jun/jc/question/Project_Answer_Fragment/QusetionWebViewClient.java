/*
 * Keeps link navigation inside the WebView. On a load error it replaces the page with an offline
 * notice and hides the navigation bar. It then shows a reload button that loads the URL given at
 * construction again.
 */
package jun.jc.question.Project_Answer_Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class QusetionWebViewClient extends WebViewClient{
	
	private Activity mActivity;
	private Button reloadBtn;
	/**
	 * The page to reload after an error. It is the constructor's url, not the failing one.
	 */
	private String url;
	private RelativeLayout hsvnav;

	public QusetionWebViewClient(Activity ctx,Button reloadBtn,String url,RelativeLayout hsvNav){
		this.mActivity=ctx;
		this.reloadBtn = reloadBtn;
		this.url = url;
		this.hsvnav = hsvNav;
	}
	// 如果不做这个配置，当我们点击webview中的一个url的时候在webview中不显示跳转页面，会打开一个浏览器
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the load was handled here, because the URL was already
		// loaded into this same view.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	//加载出错时显示断网提示，并提供重新加载按钮
	@Override
	@Deprecated
	public void onReceivedError(final WebView view, int errorCode, String description,final String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		hsvnav.setVisibility(View.GONE);
		view.loadData("<html><body><h1>网络已断开，若想继续答题，恢复网络连接后点击重新加载即可!</h1></body></html>", "text/html; charset=UTF-8", "UTF-8");
		reloadBtn.setVisibility(View.VISIBLE);
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Qualified because the outer url field is meant here, not a loaded URL. The
				// button hides and the bar returns as soon as the reload is requested, before its
				// outcome is known.
				view.loadUrl(QusetionWebViewClient.this.url);
				reloadBtn.setVisibility(View.GONE);
				hsvnav.setVisibility(View.VISIBLE);
			}
		});
	}
}
