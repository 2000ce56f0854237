/*
 * Stand-in for the Polyv SDK's com.easefun.polyvsdk.Video: a video's metadata. loadVideo asks the video
 * URL (PolyvDownloader.videoUrl) for its size and answers onloaded on the main thread, with null when
 * the video cannot be reached. Having no metadata service, it reckons the duration from the size at a
 * nominal 250 kbit/s (31250 bytes a second), in whole seconds.
 */
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

public class Video {

	public enum HlsSpeedType {
		SPEED_1X
	}

	public interface OnVideoLoaded {
		void onloaded(Video v);
	}

	private static final long BYTES_PER_SECOND = 31250;

	private final String vid;
	private final long fileSize;

	private Video(String vid, long fileSize) {
		this.vid = vid;
		this.fileSize = fileSize;
	}

	public String getVid() {
		return vid;
	}

	public String getDuration() {
		return String.valueOf(Math.max(1, fileSize / BYTES_PER_SECOND));
	}

	public long getFileSize(int bitrate) {
		return fileSize;
	}

	public static void loadVideo(final String vid, final OnVideoLoaded listener) {
		new Thread(new Runnable() {
			public void run() {
				Video video = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) PolyvDownloader.videoUrl(vid, 1).openConnection();
					try {
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && conn.getContentLengthLong() > 0) {
							video = new Video(vid, conn.getContentLengthLong());
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Video loaded = video;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onloaded(loaded);
					}
				});
			}
		}, "polyv-load-" + vid).start();
	}
}
