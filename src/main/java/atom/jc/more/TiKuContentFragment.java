/*
 * Inflates one page with a WebView and a progress bar, enables JavaScript and keeps link
 * navigation inside the view. It then loads the URL stored under the argument "title". The
 * progress bar, with a max of 100, goes to QusetionWebChromeClient.
 */
package atom.jc.more;

import jc.cici.android.gfedu.R;
import jun.jc.question.Project_Answer_Fragment.QusetionWebChromeClient;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * One question page of the analysis pager: the question's H5 page (argument "title" = LinkUrl),
 * with its loading progress. The pager that hosts it may hand in its Activity and page-turn
 * Handler.
 */
public class TiKuContentFragment extends Fragment {

	private Activity mActivity;
	private Handler mHandler;

	/**
	 * The platform recreates fragments through this empty constructor; only the other one fills
	 * mActivity and mHandler.
	 */
	public TiKuContentFragment() {
	}

	public TiKuContentFragment(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tiku_content_fragment, container, false);
		WebView webView = (WebView) view.findViewById(R.id.tiku_content_web);
		ProgressBar pb = (ProgressBar) view.findViewById(R.id.tiku_content_pb);
		// 100 matches the 0 to 100 progress range that WebChromeClient reports.
		pb.setMax(100);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps taps from opening an
				// external browser.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new QusetionWebChromeClient(pb));
		// The arguments must hold a "title" string before the view is created; with no arguments
		// set, getArguments() is null and this throws.
		webView.loadUrl(getArguments().getString("title"));
		return view;
	}
}
