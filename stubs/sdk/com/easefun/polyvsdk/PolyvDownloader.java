/*
 * Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloader: downloads one video for real.
 *
 * URL form: http://video.polyv.example/<vid>.mp4 (the vid URL-encoded; the same bytes for every
 * bitrate). The JVM's proxy setting routes it to the backend stand-in, which serves any path ending in
 * .mp4. A range request (Range: bytes=<n>-) resumes a stopped download when the answer is 206; a 200
 * answer starts the file over.
 *
 * Files: <external storage>/polyvdownload/<vid>_<bitrate>.mp4 once complete, and
 * <vid>_<bitrate>.mp4.part while downloading or stopped (IjkUtil.validateM3U8Video looks at both).
 *
 * start() runs in a thread of its own and does nothing while that thread runs or once the file is
 * complete (then it only reports success again); stop() keeps the part. Progress (with total > 0),
 * success and failure reach the listener on the main thread, whichever listener is set at that time.
 */
package com.easefun.polyvsdk;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PolyvDownloader {

	private final String vid;
	private final int bitrate;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile PolyvDownloadProgressListener listener;
	private volatile boolean stopped;
	private volatile HttpURLConnection connection;
	private Thread thread;

	PolyvDownloader(String vid, int bitrate) {
		this.vid = vid;
		this.bitrate = bitrate;
	}

	static URL videoUrl(String vid, int bitrate) throws IOException {
		return new URL("http://video.polyv.example/" + URLEncoder.encode(vid, "UTF-8") + ".mp4");
	}

	/** The complete local copy of (vid, bitrate). */
	public static File localFile(String vid, int bitrate) {
		return new File(new File(Environment.getExternalStorageDirectory(), "polyvdownload"), vid + "_" + bitrate + ".mp4");
	}

	/** The part of (vid, bitrate) downloaded so far. */
	public static File partFile(String vid, int bitrate) {
		File done = localFile(vid, bitrate);
		return new File(done.getParentFile(), done.getName() + ".part");
	}

	public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
		this.listener = listener;
	}

	public synchronized void start() {
		if (thread != null && thread.isAlive()) {
			return;
		}
		stopped = false;
		thread = new Thread(new Runnable() {
			public void run() {
				download();
			}
		}, "polyv-download-" + vid);
		thread.start();
	}

	public void stop() {
		stopped = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public boolean deleteVideo(String vid, int bitrate) {
		stop();
		boolean done = localFile(vid, bitrate).delete();
		boolean part = partFile(vid, bitrate).delete();
		return done || part;
	}

	/**
	 * Fetches a single .mp4 over plain HTTP, whereas the Polyv SDK also downloads HLS playlists,
	 * segments and keys for encrypted videos.
	 */
	private void download() {
		File done = localFile(vid, bitrate);
		if (done.isFile()) {
			progress(done.length(), done.length());
			success();
			return;
		}
		File part = partFile(vid, bitrate);
		try {
			part.getParentFile().mkdirs();
			long have = part.length();
			HttpURLConnection conn = (HttpURLConnection) videoUrl(vid, bitrate).openConnection();
			connection = conn;
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + conn.getURL());
			}
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			}
			long length = conn.getContentLengthLong();
			long total = length > 0 ? have + length : -1;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part, have > 0);
			try {
				byte[] buf = new byte[8192];
				int n;
				long reported = -1;
				while (!stopped && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					have += n;
					if (total > 0 && (have - reported) * 100 >= total) {
						reported = have;
						progress(have, total);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
				connection = null;
			}
			if (stopped) {
				return;
			}
			if (have == 0 || (total > 0 && have < total)) {
				throw new IOException("connection closed after " + have + " of " + total + " bytes");
			}
			if (!part.renameTo(done)) {
				throw new IOException("cannot move " + part + " to " + done);
			}
			progress(have, have);
			success();
		} catch (final Exception e) {
			if (!stopped) {
				mainHandler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onDownloadFail(new PolyvDownloaderErrorReason(e));
						}
					}
				});
			}
		}
	}

	private void progress(final long downloaded, final long total) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDownload(downloaded, total);
				}
			}
		});
	}

	private void success() {
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onDownloadSuccess();
				}
			}
		});
	}
}
