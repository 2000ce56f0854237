/* Stand-in for the Polyv SDK's com.easefun.polyvsdk.ijk.IjkUtil: tells whether a video's local copy (see PolyvDownloader) is there. */
package com.easefun.polyvsdk.ijk;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.Video;

public class IjkUtil {

	/** 1: the whole video is on disk; 2: nothing is; 3: a part is. */
	public static int validateM3U8Video(String vid, int bitrate, Video.HlsSpeedType speedType) {
		if (PolyvDownloader.localFile(vid, bitrate).isFile()) {
			return 1;
		}
		if (PolyvDownloader.partFile(vid, bitrate).isFile()) {
			return 3;
		}
		return 2;
	}
}
