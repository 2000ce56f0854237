/*
 * Stand-in for the Polyv (ijk) player screen. Playback itself is not rebuilt: no video is decoded
 * or drawn. A timer moves the play position one second a second over the length the Polyv
 * metadata gives (Video.loadVideo), and the screen says whether the local copy or the online video
 * is "playing". What the screen does around playback is the app's own and real: it resumes at the
 * position it is given, keeps the position in video_record, marks a video watched to the end in
 * video_status_list (read_status 2, study_status 1) as the lesson lists read them, plays on through
 * the autoplay list, and its note and question buttons save a screenshot of the player view and
 * open AddNoteAc / AddQuestion.
 */
package update.jun.polyv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.play.AddNoteAc;
import com.bokecc.sdk.mobile.demo.play.AddQuestion;
import com.bokecc.sdk.mobile.demo.utils.FileUtils;
import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkUtil;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import update.jun.downloader.bean.VideoRecord;
import update.jun.downloader.bean.VideoStatus;

public class IjkVideoActicity extends Activity implements View.OnClickListener {

	public enum PlayMode {
		landScape
	}

	public enum PlayType {
		vid
	}

	protected String vid; // 保利威视频ID
	protected String title; // 课时名字
	protected String lessonId; // 课时ID
	protected String classId; // 班级ID
	protected int startPos; // 开始播放的位置(毫秒)
	protected boolean startNow; // 是否马上播放
	/**
	 * A raw list searched with indexOf(vid) and cast to String on read, so it must hold vid
	 * strings. It is null when the caller sent none, which turns autoplay off.
	 */
	private ArrayList autoVids; // 自动播放列表

	/**
	 * Zero until prepared runs. While it is zero, the play button and saveCurrent do nothing.
	 */
	private int duration; // 总时长(毫秒)
	private int current; // 当前位置(毫秒)
	private boolean playing;
	private boolean paused;
	/**
	 * Set when the length arrives while the screen is paused, so the timer starts in onResume
	 * instead of ticking behind a hidden screen.
	 */
	private boolean startOnResume;

	private TextView titleTxt, sourceTxt, timeTxt;
	private Button playBtn;
	private SeekBar seekBar;
	private View videoLayout;

	private Handler handler = new Handler();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Each tick adds 1000 ms and posts itself again. Once the step reaches the end,
			// current is clamped to duration and complete runs instead of posting again. With
			// duration 3500 from 0, the ticks give 1000, 2000, 3000, then 4000 is clamped to 3500
			// and playback completes.
			current += 1000;
			if (current >= duration) {
				current = duration;
				complete();
			} else {
				showTime();
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Opens the player. The screen is landscape (set in the manifest) and plays by vid, the only
	 * mode and type there are. flag is "1" from the lesson list (which sends its autoplay list) and
	 * "0" otherwise; the screen needs nothing more from it.
	 */
	public static void intentTo(Context context, PlayMode playMode, PlayType playType,
			String value, boolean startNow, String title, String lessonId, int startPos,
			String classId, ArrayList autoVids, String flag) {
		Intent intent = new Intent(context, IjkVideoActicity.class);
		intent.putExtra("value", value);
		intent.putExtra("startNow", startNow);
		intent.putExtra("title", title);
		intent.putExtra("lessonId", lessonId);
		intent.putExtra("startPos", startPos);
		intent.putExtra("classId", classId);
		intent.putExtra("autoVids", autoVids);
		if (!(context instanceof Activity)) {
			// Android requires this flag when starting an activity from a non-activity context, or
			// startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ijk_video_acticity);

		titleTxt = (TextView) findViewById(R.id.video_title);
		sourceTxt = (TextView) findViewById(R.id.play_source_txt);
		timeTxt = (TextView) findViewById(R.id.playDuration);
		playBtn = (Button) findViewById(R.id.btnPlay);
		seekBar = (SeekBar) findViewById(R.id.skbProgress);
		videoLayout = findViewById(R.id.video_layout);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.note_btn).setOnClickListener(this);
		findViewById(R.id.question_btn).setOnClickListener(this);
		playBtn.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is in milliseconds because setMax was given duration, so it goes
				// straight into current. A running tick keeps counting from there.
				current = seekBar.getProgress();
				showTime();
				saveCurrent();
			}
		});

		readExtras();
		titleTxt.setText(title == null ? "" : title.replaceAll("&nbsp;", " "));
		loadVideo();
	}

	protected void readExtras() {
		Intent intent = getIntent();
		vid = intent.getStringExtra("value");
		title = intent.getStringExtra("title");
		lessonId = intent.getStringExtra("lessonId");
		classId = intent.getStringExtra("classId");
		startPos = intent.getIntExtra("startPos", 0);
		// Defaults to true when the extra is absent.
		startNow = intent.getBooleanExtra("startNow", true);
		autoVids = (ArrayList) intent.getSerializableExtra("autoVids");
	}

	/** Gets the length of vid and calls prepared; the local copy is used when it is complete. */
	protected void loadVideo() {
		// Checked once before the asynchronous load, and captured for the callback.
		final boolean local = IjkUtil.validateM3U8Video(vid, 1, Video.HlsSpeedType.SPEED_1X) == 1;
		Video.loadVideo(vid, new Video.OnVideoLoaded() {
			@Override
			public void onloaded(Video v) {
				if (v != null) {
					// The length arrives as a string of seconds and is multiplied by 1000: "125"
					// gives 125000 ms. parseInt throws on anything but digits.
					prepared(Integer.parseInt(v.getDuration()) * 1000, local ? "本地视频" : "在线视频");
				} else {
					Toast.makeText(IjkVideoActicity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void prepared(int duration, String source) {
		this.duration = duration;
		current = startPos;
		seekBar.setMax(duration);
		sourceTxt.setText(source);
		// 第一次播放时加入播放记录
		VideoRecord record = new VideoRecord(vid, current, duration);
		// Inserts a record only when isAddRecord reports none. The first play adds it; after that,
		// saveCurrent updates the position.
		if (!CCSDKApplication.PolyvService.isAddRecord(record)) {
			CCSDKApplication.PolyvService.insertVideo_Record(record);
		}
		showTime();
		if (startNow) {
			if (paused) {
				startOnResume = true;
			} else {
				start();
			}
		}
	}

	private void start() {
		if (current >= duration) {
			// A video already at its end starts again from 0, for example after complete has left
			// current equal to duration.
			current = 0;
		}
		playing = true;
		playBtn.setText("暂停");
		handler.postDelayed(tick, 1000);
	}

	private void pause() {
		playing = false;
		// Removing the pending tick keeps one more second from counting after the pause.
		handler.removeCallbacks(tick);
		playBtn.setText("播放");
		saveCurrent();
	}

	/** 播放完成: the position goes back to 0 and the video counts as watched. */
	private void complete() {
		playing = false;
		playBtn.setText("播放");
		showTime();
		saveCurrent();
		VideoStatus status = new VideoStatus(vid, lessonId, title, 0, 1, 2);
		CCSDKApplication.PolyvService.insertVideo_StudyStatus(status);
		CCSDKApplication.PolyvService.updateNewStudyStatus(vid, "1");
		CCSDKApplication.PolyvService.updateNewReadStatus(vid, "2");

		/****** 自动播放下一节 ********/
		if (autoVids != null) {
			// indexOf relies on equals, so vid must be in the list as a String. If vid is the last
			// entry or is not in the list at all, autoplay stops.
			int index = autoVids.indexOf(vid);
			if (index >= 0 && index + 1 < autoVids.size()) {
				// The list holds only vids, so the next lesson's name and id are not known here.
				vid = (String) autoVids.get(index + 1);
				title = null;
				lessonId = null;
				titleTxt.setText("");
				// The next video resumes from its own stored position.
				startPos = CCSDKApplication.PolyvService.selectRecordCurrent(vid);
				startNow = true;
				// loadVideo calls prepared again, which overwrites duration, current and the seek
				// bar for the new vid.
				loadVideo();
			}
		}
	}

	private void saveCurrent() {
		// Nothing is saved before prepared has set a length.
		if (duration > 0) {
			CCSDKApplication.PolyvService.updateVideoCurrent(vid, current);
		}
	}

	private void showTime() {
		seekBar.setProgress(current);
		timeTxt.setText(formatTime(current) + "/" + formatTime(duration));
	}

	private String formatTime(int ms) {
		int s = ms / 1000;
		// Whole seconds as hh:mm:ss, dropping any fraction: 3725400 ms gives 3725 s, shown as
		// 01:02:05.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/** 截图: draws the player view into a file and opens the note or question screen with it. */
	private void shot(Class<?> target) {
		// Pausing first stops the timer and saves the position before the other screen opens.
		pause();
		Bitmap bitmap = Bitmap.createBitmap(videoLayout.getWidth(), videoLayout.getHeight(),
				Bitmap.Config.ARGB_8888);
		videoLayout.draw(new Canvas(bitmap));
		String name = String.valueOf(System.currentTimeMillis());
		FileUtils.saveBitmap(bitmap, name);

		Intent it = new Intent(this, target);
		Bundle bundle = new Bundle();
		bundle.putString("classID", classId);
		bundle.putString("lessID", lessonId);
		bundle.putString("shotTime", formatTime(current));
		// The path handed on is built here from SDPATH, the time-based name and .JPEG; saveBitmap
		// does not return it.
		bundle.putString("filepath", FileUtils.SDPATH + name + ".JPEG");
		it.putExtras(bundle);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnPlay:
			// The button does nothing until the length is known.
			if (duration > 0) {
				if (playing) {
					pause();
				} else {
					start();
				}
			}
			break;
		case R.id.note_btn:
			shot(AddNoteAc.class);
			break;
		case R.id.question_btn:
			shot(AddQuestion.class);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (startOnResume) {
			startOnResume = false;
			start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		if (playing) {
			// Leaving the screen pauses and saves the position. Coming back does not restart
			// playback unless startOnResume was set.
			pause();
		}
	}
}
