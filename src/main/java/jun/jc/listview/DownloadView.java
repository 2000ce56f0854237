/*
 * Builds one download list row in code: a title line, a grey status line and a horizontal progress
 * bar. The title is fixed once built, while the status text and progress can be changed in place
 * through the two setters.
 */
package jun.jc.listview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载条目: one row of the old download list, showing the title, the status text and a progress
 * bar (0-100).
 */
public class DownloadView extends LinearLayout {

	/**
	 * Kept only so the row can report its title through getTitle; the title view itself is not
	 * held.
	 */
	private String title;
	private TextView statusView;
	private ProgressBar progressBar;

	public DownloadView(Context context, String title, String status, int progress) {
		super(context);
		this.title = title;
		setOrientation(VERTICAL);
		setPadding(20, 10, 20, 10);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xFF333333);
		addView(titleView);

		statusView = new TextView(context);
		statusView.setText(status);
		statusView.setTextColor(0xFF999999);
		addView(statusView);

		// The horizontal style attribute makes this a bar rather than the default spinning circle.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// With a maximum of 100, progress reads as a percent: 50 fills half the bar.
		progressBar.setMax(100);
		progressBar.setProgress(progress);
		addView(progressBar);
	}

	public String getTitle() {
		return title;
	}

	public void setStatus(String status) {
		statusView.setText(status);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
}
