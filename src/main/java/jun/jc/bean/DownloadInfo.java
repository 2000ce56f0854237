/*
 * An immutable value: the constructor sets all three fields once and the getters only read them.
 */
package jun.jc.bean;

/**
 * 下载信息 of the old download list: the title, a status text and the percent done.
 */
public class DownloadInfo {

	private String title;
	private String statusInfo;
	/**
	 * This is stored exactly as given, with no range check.
	 */
	private int progress;

	public DownloadInfo(String title, String statusInfo, int progress) {
		this.title = title;
		this.statusInfo = statusInfo;
		this.progress = progress;
	}

	public String getTitle() {
		return title;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public int getProgress() {
		return progress;
	}
}
