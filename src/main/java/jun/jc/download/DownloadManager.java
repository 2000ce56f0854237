/*
 * Owns every download record: it loads them from VideoDao, keeps them in one list and changes
 * status on the main thread. Each public action first maps the caller's VideoInfo onto the stored
 * record, then updates the database, broadcasts the change and, when nothing is downloading,
 * starts the next waiting video. Running downloads are DownloadThreads kept in threads by video
 * id, and they post progress, completion or failure back through the main-thread handler.
 */
package jun.jc.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jun.jc.bean.IsCacheInfo;
import jun.jc.data.DataSet;
import jun.jc.data.Global;

/**
 * 视频下载管理（CCSDKApplication.sDownloadManager）。下载记录存在VideoDao里；同一时间只下载一个，
 * 其余排队等待。文件写到 <SD卡>/JcSchool_Media/<userId>/<title>.pcm，状态变化以广播发给缓存页面：
 * action_download / action_upadte_progress / action_pause / action_finish（extra_video_info），
 * 下载完成后另发 com.jc.service.downloaded，并在Global.XUtilsDb里记一条status为400的IsCacheInfo
 */
public class DownloadManager {

	public static final String ACTION_DOWNLOAD = "action_download";
	public static final String ACTION_UPDATE_PROGRESS = "action_upadte_progress";
	public static final String ACTION_PAUSE = "action_pause";
	public static final String ACTION_FINISH = "action_finish";
	public static final String ACTION_DOWNLOADED = "com.jc.service.downloaded";
	public static final String EXTRA_VIDEO_INFO = "extra_video_info";

	/** 视频文件地址 */
	private static final String VIDEO_URL = "http://m.video.example/video/";

	private Context context;
	private VideoDao videoDao;
	/** 全部下载记录（所有状态） */
	private List<VideoInfo> videos;
	/** videoId → 正在运行的下载线程 */
	private Map<String, DownloadThread> threads = new HashMap<String, DownloadThread>();
	/** 状态都在主线程修改，下载线程把进度发到这里 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadManager(Context context) {
		this.context = context.getApplicationContext();
		videoDao = new VideoDao(this.context);
		videos = videoDao.getVideoInfos();
		// 上次退出时没下完的改为暂停
		for (VideoInfo v : videos) {
			// No thread survives a restart, so a record left as downloading would never move. It
			// is shown as paused instead.
			if (v.status == VideoInfo.STATE_DOWNLOADING) {
				v.status = VideoInfo.STATE_PAUSED;
				videoDao.updateVideoInfo(v.videoId, v.userId, v);
			}
		}
	}

	public List<VideoInfo> getAllVideos() {
		return videos;
	}

	/**
	 * 未下载完成的视频
	 */
	public List<VideoInfo> getDownloadingVideos() {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		for (VideoInfo v : videos) {
			if (v.status != VideoInfo.STATE_FINISHED) {
				list.add(v);
			}
		}
		return list;
	}

	/**
	 * 正在下载的视频数
	 */
	public int getDownloadingNumber() {
		// This counts status, not threads, and startNextWaiting starts a waiting video only when
		// the count is 0.
		int num = 0;
		for (VideoInfo v : videos) {
			if (v.status == VideoInfo.STATE_DOWNLOADING) {
				num++;
			}
		}
		return num;
	}

	public void startDownload(VideoInfo video) {
		// The change is made on the stored record, so every list holding that object sees the new
		// status.
		VideoInfo v = record(video);
		v.status = VideoInfo.STATE_DOWNLOADING;
		videoDao.updateVideoInfo(v.videoId, v.userId, v);
		// Starting a video that is already running keeps its thread, so no second writer opens the
		// same file.
		if (!threads.containsKey(v.videoId)) {
			DownloadThread thread = new DownloadThread(v);
			threads.put(v.videoId, thread);
			thread.start();
		}
		sendVideoBroadcast(ACTION_DOWNLOAD, v);
	}

	public void pauseDownload(VideoInfo video) {
		VideoInfo v = record(video);
		// The thread sees the flag only between reads, so it may write one more buffer. Its late
		// callbacks are dropped because it is no longer in threads.
		stopThread(v);
		v.status = VideoInfo.STATE_PAUSED;
		videoDao.updateVideoInfo(v.videoId, v.userId, v);
		sendVideoBroadcast(ACTION_PAUSE, v);
		startNextWaiting();
	}

	/**
	 * 排队等待；没有正在下载的视频时立即开始
	 */
	public void waitDownload(VideoInfo video) {
		VideoInfo v = record(video);
		stopThread(v);
		v.status = VideoInfo.STATE_WAIT;
		videoDao.updateVideoInfo(v.videoId, v.userId, v);
		// The UI gets the pause broadcast before startNextWaiting runs, and that call may start
		// this same video again right away when nothing else is downloading.
		sendVideoBroadcast(ACTION_PAUSE, v);
		startNextWaiting();
	}

	/**
	 * 取消下载：删除记录和本地文件
	 */
	public void cancelDownload(VideoInfo video) {
		// An untracked video still has its database row and file removed through the object it was
		// given.
		VideoInfo v = find(video);
		if (v == null) {
			v = video;
		}
		stopThread(v);
		videos.remove(v);
		v.status = VideoInfo.STATE_DELETED;
		videoDao.deleteThreadInfo(v.videoId, v.userId);
		getVideoFile(v).delete();
		startNextWaiting();
	}

	/**
	 * 清空全部下载（切换账号时）：停止下载，删除记录和本地文件
	 */
	public void deleteAllVideos_2() {
		for (VideoInfo v : new ArrayList<VideoInfo>(videos)) {
			stopThread(v);
			v.status = VideoInfo.STATE_DELETED;
			videoDao.deleteThreadInfo(v.videoId, v.userId);
			getVideoFile(v).delete();
		}
		videos.clear();
	}

	/** 按videoId和userId找到管理器里的记录 */
	private VideoInfo find(VideoInfo video) {
		for (VideoInfo v : videos) {
			// Records match on video id and user id, and two null user ids count as equal, so one
			// video under two accounts is two records.
			if (v.videoId.equals(video.videoId)
					&& (v.userId == null ? video.userId == null : v.userId.equals(video.userId))) {
				return v;
			}
		}
		return null;
	}

	/** 管理器里的记录，没有则新建一条 */
	private VideoInfo record(VideoInfo video) {
		VideoInfo v = find(video);
		if (v == null) {
			v = video;
			videos.add(v);
			// The row may already be in the database even when it is missing from the list, so it
			// is inserted only when absent.
			if (!videoDao.isExists(v.videoId, v.userId)) {
				videoDao.insertVideoInfo(v);
			}
		}
		return v;
	}

	private void stopThread(VideoInfo v) {
		DownloadThread thread = threads.remove(v.videoId);
		if (thread != null) {
			// This only sets a flag, and the thread ends on its own after its current read.
			thread.stopped = true;
		}
	}

	private void startNextWaiting() {
		// Nothing starts while any record is downloading, and only the first waiting record in
		// list order is started.
		if (getDownloadingNumber() > 0) {
			return;
		}
		for (VideoInfo v : videos) {
			if (v.status == VideoInfo.STATE_WAIT) {
				startDownload(v);
				return;
			}
		}
	}

	private void sendVideoBroadcast(String action, VideoInfo v) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_VIDEO_INFO, v);
		context.sendBroadcast(intent);
	}

	private static String getFileTitle(VideoInfo v) {
		// "&nbsp;" in a title becomes a space, in file names and in DataSet keys alike.
		return v.title.replaceAll("&nbsp;", " ");
	}

	/** <SD卡>/JcSchool_Media/<userId>/<title>.pcm，与已缓存列表删除、播放时的路径一致 */
	private static File getVideoFile(VideoInfo v) {
		// For example, userId "u1" and title "Lesson&nbsp;1" give <external
		// storage>/JcSchool_Media/u1/Lesson 1.pcm.
		return new File(Environment.getExternalStorageDirectory() + "/JcSchool_Media/" + v.userId + "/"
				+ getFileTitle(v) + ".pcm");
	}

	/** 主线程：进度 */
	private void onProgress(DownloadThread thread, long start, long end) {
		// Posts from a thread that was stopped or replaced are dropped, otherwise a paused video
		// would keep updating.
		if (threads.get(thread.video.videoId) != thread) {
			return;
		}
		VideoInfo v = thread.video;
		boolean endChanged = v.end != end;
		v.start = start;
		v.end = end;
		if (endChanged) {
			// VideoDao的update不写end，总大小变化时重写这条记录
			videoDao.deleteThreadInfo(v.videoId, v.userId);
			videoDao.insertVideoInfo(v);
		} else {
			videoDao.updateVideoInfo(v.videoId, v.userId, v);
		}
		sendVideoBroadcast(ACTION_UPDATE_PROGRESS, v);
	}

	/** 主线程：下载完成 */
	private void onFinish(DownloadThread thread, long size) {
		if (threads.get(thread.video.videoId) != thread) {
			return;
		}
		threads.remove(thread.video.videoId);
		VideoInfo v = thread.video;
		v.status = VideoInfo.STATE_FINISHED;
		v.start = size;
		v.end = size;
		videoDao.deleteThreadInfo(v.videoId, v.userId);
		videoDao.insertVideoInfo(v);

		IsCacheInfo cacheInfo = new IsCacheInfo(v.userId, v.titleId, v.titleId, v.titleId, v.titleId, v.videoId,
				v.title, 0, 400);
		cacheInfo.setTotalTitle(v.titleId);
		try {
			Global.XUtilsDb.save(cacheInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The key is the cleaned title, so two videos with the same title share one entry and the
		// later path wins.
		DataSet.addDownloadInfo(getFileTitle(v), getVideoFile(v).getAbsolutePath());
		DataSet.saveData();

		sendVideoBroadcast(ACTION_FINISH, v);
		context.sendBroadcast(new Intent(ACTION_DOWNLOADED));
		startNextWaiting();
	}

	/** 主线程：网络出错，转为暂停 */
	private void onError(DownloadThread thread) {
		if (threads.get(thread.video.videoId) != thread) {
			return;
		}
		// A network or file error ends as a pause, and the partly written file is kept for the
		// next Range request.
		pauseDownload(thread.video);
	}

	/**
	 * 下载一个视频：从已下载的位置续传（服务器不支持Range时从头下载）
	 */
	private class DownloadThread extends Thread {

		final VideoInfo video;
		/**
		 * The flag is volatile because the main thread sets it while this thread reads it on every
		 * loop pass.
		 */
		volatile boolean stopped = false;

		DownloadThread(VideoInfo video) {
			this.video = video;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			try {
				File file = getVideoFile(video);
				file.getParentFile().mkdirs();
				// The download resumes only when the file holds at least the saved byte count. For
				// example, a 5000-byte file with start 4000 requests "bytes=4000-", while a
				// missing or shorter file starts over at 0.
				long start = file.exists() && file.length() >= video.start ? video.start : 0;

				conn = (HttpURLConnection) new URL(VIDEO_URL + URLEncoder.encode(video.videoId, "UTF-8") + ".mp4")
						.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = conn.getResponseCode();
				// A 200 reply means the server sent the whole file, so writing restarts at 0. A
				// 206 reply continues at start, and any other code fails into onError.
				if (code == HttpURLConnection.HTTP_OK) {
					start = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new Exception("HTTP " + code);
				}
				// The total is the resume offset plus this response's length, for example 4000 +
				// 6000 = 10000.
				final long end = start + conn.getContentLength();

				raf = new RandomAccessFile(file, "rw");
				// This cuts off anything past the resume point, so stale bytes from an earlier run
				// never remain, and with start 0 it empties the file.
				raf.setLength(start);
				raf.seek(start);
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[8192];
				long done = start;
				long lastPost = 0;
				int len;
				while (!stopped && (len = in.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					done += len;
					long now = System.currentTimeMillis();
					// Progress is posted at most about every 300 ms, plus once when the last byte
					// arrives, so the main thread is not flooded.
					if (now - lastPost > 300 || done == end) {
						lastPost = now;
						final long progress = done;
						handler.post(new Runnable() {
							@Override
							public void run() {
								onProgress(DownloadThread.this, progress, end);
							}
						});
					}
				}
				in.close();
				// A stopped thread posts nothing here, so a pause never turns into a finish.
				if (!stopped) {
					final long size = done;
					handler.post(new Runnable() {
						@Override
						public void run() {
							onFinish(DownloadThread.this, size);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onError(DownloadThread.this);
					}
				});
			} finally {
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (Exception e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
