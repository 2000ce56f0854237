/*
 * Shows a web page full screen. onCreate drops the title bar, sets the layout and reads the
 * "webUrl" extra from the launching intent. initView then finds the WebView and hands off to
 * showView, which configures and loads the page. A back button finishes the activity.
 */
package jun.jc.listview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import jc.cici.android.gfedu.R;

public class InfoContentWebView extends Activity{
	
	private WebView InfoContentContent;
	private ImageButton backbtn;
	
	//页面地址
	private String webUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_info_webview);
		// getExtras() is null when the intent carries no extras, so starting this activity without
		// "webUrl" throws here.
		webUrl = this.getIntent().getExtras().getString("webUrl");
		
		initView();
		
		//返回按钮
		backbtn = (ImageButton)this.findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				InfoContentWebView.this.finish();
			}
		});
	}
	
	/*
	 * 初始化View
	 */
	private void initView(){
		InfoContentContent = (WebView)findViewById(R.id.InfoContentContent);
		showView();
	}
	
	/*
	 * 展示数据
	 */
	private void showView(){
		//显示网页内容
		InfoContentContent.getSettings().setDefaultTextEncodingName("UTF-8");
		InfoContentContent.getSettings().setBuiltInZoomControls(false);//隐藏缩放工具按钮 
		InfoContentContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		InfoContentContent.getSettings().setJavaScriptEnabled(true); 
		InfoContentContent.setHorizontalScrollBarEnabled(false);
		InfoContentContent.setVerticalScrollBarEnabled(false);
		InfoContentContent.loadUrl(webUrl);
		// Returning true after loading the link in this same view keeps followed links inside the
		// WebView instead of handing them to another app.
		InfoContentContent.setWebViewClient(new WebViewClient(){
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        		view.loadUrl(url);
	        		return true;
	            }
	    });
	}

}
