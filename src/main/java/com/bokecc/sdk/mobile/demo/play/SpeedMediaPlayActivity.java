/*
 * Stand-in for the CC player screen: playback is not rebuilt. It is the Polyv player stand-in
 * (IjkVideoActicity: a timer-driven position, the play record, the finished state, the note and
 * question buttons) fed with this screen's extras. A local play "plays" the downloaded file
 * <sdcard>/JcSchool_Media[/<userId>]/<videoId>.pcm, reckoning its length from the file size at a
 * nominal rate; an online play takes the length from the Polyv stand-in's metadata.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;

import java.io.File;

import update.jun.polyv.IjkVideoActicity;

public class SpeedMediaPlayActivity extends IjkVideoActicity {

	private static final long BYTES_PER_SECOND = 31250;

	private boolean isLocalPlay;
	private String userId;

	@Override
	protected void readExtras() {
		Intent intent = getIntent();
		vid = intent.getStringExtra("videoId");
		isLocalPlay = intent.getBooleanExtra("isLocalPlay", false);
		userId = intent.getStringExtra("userId");
		title = intent.getStringExtra("title");
		if (title == null) {
			// Local plays send the lesson title as videoId and no title.
			title = vid;
		}
		startNow = true;
		startPos = CCSDKApplication.PolyvService.selectRecordCurrent(vid);
	}

	@Override
	protected void loadVideo() {
		if (isLocalPlay) {
			String dir = Environment.getExternalStorageDirectory() + "/JcSchool_Media/";
			if (userId != null) {
				dir = dir + userId + "/";
			}
			File file = new File(dir + vid + ".pcm");
			if (file.exists()) {
				prepared((int) Math.max(1, file.length() / BYTES_PER_SECOND) * 1000, "本地视频");
			} else {
				Toast.makeText(this, "本地视频不存在", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.loadVideo();
		}
	}
}
