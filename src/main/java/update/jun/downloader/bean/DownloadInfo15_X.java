/*
 * Adds no fields or behaviour: the constructor passes all thirteen columns straight to
 * DownloadInfo, so instances differ from DownloadInfo only in their class.
 */
package update.jun.downloader.bean;

/**
 * A downloadlist row still being downloaded (cache_status=0), as getDownloadFiles_Status15_X
 * maps it. It holds the same columns as DownloadInfo.
 */
public class DownloadInfo15_X extends DownloadInfo {

	public DownloadInfo15_X(String vid, String duration, long filesize, int bitrate,
			String video_id, String video_name, String lesson_id, String lesson_name,
			int cache_status, int study_status, int read_status, String class_id, int isSelect) {
		super(vid, duration, filesize, bitrate, video_id, video_name, lesson_id, lesson_name,
				cache_status, study_status, read_status, class_id, isSelect);
	}
}
