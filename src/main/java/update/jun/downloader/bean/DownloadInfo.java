/*
 * Value object for one download row. The constructor fills the video, lesson, class, size and
 * status columns. Afterwards only the title, percent, lesson id and lesson name can be set.
 * Statuses are plain ints whose meanings are not defined here.
 */
package update.jun.downloader.bean;

/**
 * 下载信息: one row of the downloadlist table. percent and title are not taken by the
 * constructor and are set afterwards.
 */
public class DownloadInfo {

	private String vid;
	private String title;
	private String duration;
	/**
	 * A long, so sizes above Integer.MAX_VALUE still fit.
	 */
	private long filesize;
	private int bitrate;
	private int percent;
	private String video_id;
	private String video_name;
	private String lesson_id;
	private String lesson_name;
	/**
	 * Public and non-final, so other code can read or change it without the getter. It is the only
	 * field open this way.
	 */
	public int cache_status;
	private int study_status;
	private int read_status;
	private String class_id;
	/**
	 * An int flag rather than a boolean. Its values come from whoever builds the row.
	 */
	private int isSelect;

	public DownloadInfo(String vid, String duration, long filesize, int bitrate,
			String video_id, String video_name, String lesson_id, String lesson_name,
			int cache_status, int study_status, int read_status, String class_id, int isSelect) {
		this.vid = vid;
		this.duration = duration;
		this.filesize = filesize;
		this.bitrate = bitrate;
		this.video_id = video_id;
		this.video_name = video_name;
		this.lesson_id = lesson_id;
		this.lesson_name = lesson_name;
		this.cache_status = cache_status;
		this.study_status = study_status;
		this.read_status = read_status;
		this.class_id = class_id;
		this.isSelect = isSelect;
	}

	public String getVid() {
		return vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public long getFilesize() {
		return filesize;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public String getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
	}

	public String getLesson_name() {
		return lesson_name;
	}

	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}

	public int getCache_status() {
		return cache_status;
	}

	public String getClass_id() {
		return class_id;
	}

	public int getIsSelect() {
		return isSelect;
	}
}
