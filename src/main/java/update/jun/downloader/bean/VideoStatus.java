package update.jun.downloader.bean;

/**
 * 视频状态
 * */
public class VideoStatus {
	/**
	 * Holds one video's identifiers and name together with three int status codes for cache, study
	 * and read state. The status fields are public as well as having getters and setters, so they
	 * can be changed either way.
	 */
	private String VID ;
	private String video_id;
	private String video_name;
	public int cache_status;
	public int study_status;
	public int read_status;
	
	/**
	 * The only constructor, so every instance needs all three strings and all three status codes
	 * up front.
	 */
	public VideoStatus(String VID, String video_id, String video_name,
			int cache_status, int study_status, int read_status) {
		super();
		this.VID = VID;
		this.video_id = video_id;
		this.video_name = video_name;
		this.cache_status = cache_status;
		this.study_status = study_status;
		this.read_status = read_status;
	}

	public String getVID() {
		return VID;
	}

	public void setVID(String vID) {
		VID = vID;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public int getCache_status() {
		return cache_status;
	}

	public void setCache_status(int cache_status) {
		this.cache_status = cache_status;
	}

	public int getStudy_status() {
		return study_status;
	}

	public void setStudy_status(int study_status) {
		this.study_status = study_status;
	}

	public int getRead_status() {
		return read_status;
	}

	public void setRead_status(int read_status) {
		this.read_status = read_status;
	}
}
