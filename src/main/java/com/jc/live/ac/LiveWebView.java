/*
 * Shows a titled web page inside the app. onCreate reads the page type, URL and title from the
 * launching intent, then showProcessDialog puts up a loading dialog. Only when HttpUtils reports a
 * network connection does it call initView, which binds the back button and title and passes on to
 * ShowWebView to close the dialog and load the URL. Without a connection the dialog is closed, a
 * toast is shown, and the views stay unbound. onDestroy releases the WebView only if it was ever
 * bound.
 */
package com.jc.live.ac;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;

public class LiveWebView extends Activity{
	
	private String LiveWebViewType;
	private String LiveWebViewUrl;
	private String liveTitleStr;
	
	private Button liveDetail_bckBtn;
	private TextView liveTitle_tv;
	private WebView liveWebView;
	private HttpUtils httpUtils = new HttpUtils();
	private AlertDialog mDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView; the platform throws if the
		// content has already been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_webview);
		//接收传输参数
		Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this lookup needs the
        // caller to pass a bundle; in this class LiveWebViewType is only printed.
        LiveWebViewType = bundle.getString("LiveWebViewType");
        LiveWebViewUrl = bundle.getString("LiveWebViewUrl");
        liveTitleStr = getIntent().getStringExtra("TextViewtitle");
        
        showProcessDialog(LiveWebView.this,R.layout.loading_process_dialog_color);
        System.out.println( "LiveWebViewUrl : "+ LiveWebViewUrl);
        System.out.println("LiveWebViewType : "+LiveWebViewType);
		
	}
	
    /**
     * mDialog is shared with ShowWebView, which dismisses it, so it must be created here before
     * initView can run.
     */
    public void showProcessDialog(Activity mContext,int layout) {
    	mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // Calling setContentView after show() replaces the dialog's whole window content with the
        // given layout.
        mDialog.setContentView(layout);
		if (httpUtils.isNetworkConnected(LiveWebView.this)) {
			initView();
	    }else{
	    	mDialog.dismiss();
			Toast.makeText(LiveWebView.this, "网络连接失败!", 4000).show();
	    }
	}
    
	public void initView() {
		liveDetail_bckBtn = (Button)findViewById(R.id.liveDetail_bckBtn);
		liveDetail_bckBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		liveTitle_tv = (TextView)findViewById(R.id.liveTitle_tv);
		liveTitle_tv.setText(liveTitleStr);
		liveWebView = (WebView)findViewById(R.id.liveWebView);
		ShowWebView();
	}
	
	public void ShowWebView() {
		mDialog.dismiss();
		
		WebSettings settings = liveWebView.getSettings();
		// The wide viewport together with overview mode makes wide pages start zoomed out to the
		// screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		//适应屏幕  
		liveWebView.loadUrl(LiveWebViewUrl);
		//启用javascript
		settings.setJavaScriptEnabled(true);
		//设置webview拦截客户端
		liveWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // liveWebView stays null when the network check failed, so the null check is needed.
        if (liveWebView != null) {
            liveWebView.destroy();
        }
    }
			
}
