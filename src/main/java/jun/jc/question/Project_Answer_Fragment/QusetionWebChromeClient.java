/*
 * Set as a WebView's chrome client with a page's ProgressBar, it copies each load progress value
 * onto that bar.
 */
package jun.jc.question.Project_Answer_Fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the loading progress of a question's H5 page in its ProgressBar and hides the bar once
 * the page is loaded.
 */
public class QusetionWebChromeClient extends WebChromeClient {

	private ProgressBar pb;

	public QusetionWebChromeClient(ProgressBar pb) {
		this.pb = pb;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		pb.setProgress(newProgress);
		// Any value below 100 shows the bar again, so a later page load brings it back.
		if (newProgress == 100) {
			pb.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
