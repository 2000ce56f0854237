/*
 * Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloaderManager: one PolyvDownloader per
 * (vid, bitrate), whichever form of getPolyvDownloader asks for it.
 */
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PolyvDownloaderManager {

	private static final Map<String, PolyvDownloader> downloaders = new LinkedHashMap<String, PolyvDownloader>();

	private static String key(String vid, int bitrate) {
		return vid + "_" + bitrate;
	}

	public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
		PolyvDownloader downloader = downloaders.get(key(vid, bitrate));
		if (downloader == null) {
			downloader = new PolyvDownloader(vid, bitrate);
			downloaders.put(key(vid, bitrate), downloader);
		}
		return downloader;
	}

	/**
	 * speedType is ignored here, so both speeds share one downloader; the Polyv SDK uses it to
	 * choose which speed's HLS video to download.
	 */
	public static PolyvDownloader getPolyvDownloader(String vid, int bitrate, Video.HlsSpeedType speedType) {
		return getPolyvDownloader(vid, bitrate);
	}

	/** Stops and forgets the downloader of (vid, bitrate) and returns it, so its files can be deleted. */
	public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitrate) {
		PolyvDownloader downloader = downloaders.remove(key(vid, bitrate));
		if (downloader == null) {
			downloader = new PolyvDownloader(vid, bitrate);
		}
		downloader.stop();
		return downloader;
	}

	public static void startAll() {
		for (PolyvDownloader downloader : all()) {
			downloader.start();
		}
	}

	public static void stopAll() {
		for (PolyvDownloader downloader : all()) {
			downloader.stop();
		}
	}

	private static synchronized ArrayList<PolyvDownloader> all() {
		return new ArrayList<PolyvDownloader>(downloaders.values());
	}
}
