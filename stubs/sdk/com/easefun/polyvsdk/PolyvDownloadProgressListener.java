/* Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloadProgressListener: progress and result of a video download, called on the main thread. */
package com.easefun.polyvsdk;

public interface PolyvDownloadProgressListener {

	void onDownload(long downloaded, long total);

	void onDownloadSuccess();

	void onDownloadFail(PolyvDownloaderErrorReason errorReason);
}
