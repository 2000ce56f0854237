/*
 * Carries one downloaded video's user id, video id, title, download status and play status, all as
 * strings, between Android components as a Parcelable.
 */
package update.jun.downloader.activity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewDownloaderInfo implements Parcelable {

	private String userid;
	private String videoid;
	private String videotitle;
	private String downStatus;
	private String playStatus;

	/**
	 * createFromParcel must read the five strings in exactly the order writeToParcel writes them,
	 * or the values land in the wrong fields.
	 */
	public static Parcelable.Creator<NewDownloaderInfo> CREATOR = new Parcelable.Creator<NewDownloaderInfo>() {

		@Override
		public NewDownloaderInfo[] newArray(int size) {
			return new NewDownloaderInfo[size];
		}

		@Override
		public NewDownloaderInfo createFromParcel(Parcel source) {

			NewDownloaderInfo NewDownloaderInfo = new NewDownloaderInfo();
			NewDownloaderInfo.userid = source.readString();
			NewDownloaderInfo.videoid = source.readString();
			NewDownloaderInfo.videotitle = source.readString();
			NewDownloaderInfo.downStatus = source.readString();
			NewDownloaderInfo.playStatus = source.readString();

			return NewDownloaderInfo;
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 reports that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(videoid);
		dest.writeString(videotitle);
		dest.writeString(downStatus);
		dest.writeString(playStatus);
	}
}
