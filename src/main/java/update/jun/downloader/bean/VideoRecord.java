/*
 * Immutable triple of vid, position and length, built once and read through getters. Nothing here
 * checks that current stays within duration.
 */
package update.jun.downloader.bean;

/**
 * 播放记录 (one row of video_record): the play position and the length of a video, both in
 * milliseconds.
 */
public class VideoRecord {

	private String vid;
	private int current;
	private int duration;

	public VideoRecord(String vid, int current, int duration) {
		this.vid = vid;
		this.current = current;
		this.duration = duration;
	}

	public String getVid() {
		return vid;
	}

	public int getCurrent() {
		return current;
	}

	public int getDuration() {
		return duration;
	}
}
