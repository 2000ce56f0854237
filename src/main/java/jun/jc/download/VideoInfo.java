/*
 * Carries one video download record across Android Parcel boundaries. writeToParcel flattens the
 * four string fields, the two long offsets and the two int fields in a fixed order, and CREATOR
 * reads them back in that same order into a fresh instance, so both sequences must always change
 * together.
 */
package jun.jc.download;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
	public String videoId; // 视频ID
	public String userId; // 所属用户的ID
	public String title; // 标题
	public String titleId; // 所属科目

	public long start = 0; // 开始的位置
	public long end = 1; // 结束的位置

	public static final int STATE_WAIT = 0; // 等待下载
	public static final int STATE_DOWNLOADING = 1; // 正在下载
	public static final int STATE_PAUSED = 2; // 暂停
	public static final int STATE_FINISHED = 3; // 已经下载
	public static final int STATE_DELETED = 4; // 被删除
	/**
	 * A new record starts at STATE_WAIT, the first of the five STATE_* codes declared above.
	 */
	public int status = STATE_WAIT;
	public int downloadOrder = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoId);
		dest.writeString(userId);
		dest.writeString(title);
		dest.writeString(titleId);
		dest.writeLong(start);
		dest.writeLong(end);
		dest.writeInt(status);
		dest.writeInt(downloadOrder);
	}

	/**
	 * Parcel looks up this static CREATOR to rebuild instances, and newArray serves typed array
	 * unparceling.
	 */
	public static Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

		@Override
		public VideoInfo createFromParcel(Parcel source) {
			VideoInfo info = new VideoInfo();
			info.videoId = source.readString();
			info.userId = source.readString();
			info.title = source.readString();
			info.titleId = source.readString();
			info.start = source.readLong();
			info.end = source.readLong();
			info.status = source.readInt();
			info.downloadOrder = source.readInt();
			return info;
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};
}
