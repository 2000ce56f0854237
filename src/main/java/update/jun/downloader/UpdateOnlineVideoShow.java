/*
 * Handles a tap on a lesson in a grouped lesson list and starts playback of its video in
 * IjkVideoActicity. On each click it loads the student id from shared preferences. It also
 * collects the vids of every lesson in each group whose C_ID matches AutoC_ID, for the player's
 * auto-play list. Online, PlayTask first asks the server for permission and calls PlayVideoPoly
 * only on a usable reply; offline, PlayVideoPoly is called at once. PlayVideoPoly reads the local
 * download list and marks the video as read, then checkSqlReadRecord picks the start position and
 * launches the player.
 */
package update.jun.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jun.jc.bean.LessonInfo;
import jun.jc.utils.HttpUtils;

import update.jun.downloader.bean.VideoStatus;
import update.jun.polyv.IjkVideoActicity;

/**
 * groupPosition indexes m_LessList and childPosition indexes that group's lesson list; both must
 * be in range for onClick and PlayTask to work.
 */
public class UpdateOnlineVideoShow implements View.OnClickListener {
	private Context ctx;
	private List<LessonInfo> m_LessList;
	private int groupPosition, childPosition;
	private String m_ClassID, m_ClassNAME;
	private String PolyVid;
	private String AutoC_ID;
	private String videoLessonID;
	private HttpUtils httpUtls = new HttpUtils();
	private String videoid, StudentID;
	private String classID, lessID;

	SharedPreferences studyID_SharedPreferences;

	/**
	 * Rebuilt on each onClick and handed to the player as the auto-play queue; it holds vid
	 * strings.
	 */
	private ArrayList AutoVidPlay = new ArrayList();

	public UpdateOnlineVideoShow(Context ctx, List<LessonInfo> LessList,
			int groupPosition, int childPosition, String classid,
			String ClassName, String PolyVid, String AutoC_ID) {
		this.ctx = ctx;
		this.m_LessList = LessList;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.m_ClassID = classid;
		this.m_ClassNAME = ClassName;
		this.PolyVid = PolyVid;
		this.AutoC_ID = AutoC_ID;

	}

	private HttpUtils httpUtils = new HttpUtils();

	@Override
	public void onClick(View v) {

		// StudentID is read again on every click and falls back to an empty string when no "S_ID"
		// is stored; PlayTask sends it as-is.
		studyID_SharedPreferences = ctx.getSharedPreferences("JsonArray_Log",
				Context.MODE_PRIVATE);
		StudentID = studyID_SharedPreferences.getString("S_ID", "");

		/****** 自动播放 ********/
		AutoVidPlay.clear();
		// The list is cleared first so repeated clicks do not stack duplicates. Every group whose
		// C_ID equals AutoC_ID adds all its lessons' vids in list order, so two matching groups
		// would both contribute.
		for (int i = 0; i < m_LessList.size(); i++) {
			String cId = m_LessList.get(i).getC_ID();
			if (cId.equals(AutoC_ID)) {
				for (int j = 0; j < m_LessList.get(i).getLesson().size(); j++) {
					AutoVidPlay.add(m_LessList.get(i).getLesson().get(j)
							.getVid());
				}
			}
		}

		/****** 自动播放 End ********/

		if (httpUtils.isNetworkConnected(ctx)) {
			// Online, playback waits for the permission check and is started from
			// PlayTask.onPostExecute.
			PlayTask task = new PlayTask();
			task.execute();
		} else {
			// Offline, the permission check is skipped and the clicked lesson's title and id go
			// straight to PlayVideoPoly.
			String title = m_LessList.get(groupPosition).getLesson()
					.get(childPosition).getL_Name();
			String Lessinid = m_LessList.get(groupPosition).getLesson()
					.get(childPosition).getL_ID();
			PlayVideoPoly(PolyVid, title, Lessinid);
		}

	}

	/**
	 * Lets PlayTask's background thread show a toast by posting it to the UI thread; ctx must be
	 * an Activity or the cast throws ClassCastException.
	 */
	private void showToastOnUiThread(final String text) {
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	/*** 检查数据库是否需要更新验证id表 ***/
	public void checkSqlReadStatus(String PolyVid, String title, String lessonid) {
		/**** 检查视频状态数据库 *****/
		String sqlVid = CCSDKApplication.PolyvService
				.selectStatusVidItem(PolyVid);
		System.out.println("查询数据库 ==== " + sqlVid);
		// A non-empty vid from the status table means a row already exists, so only its read flag
		// is set to "1"; otherwise a new status row is built with the numeric fields 0, 0, 1 and
		// inserted if the service allows it.
		if (sqlVid != null && !"".equals(sqlVid)) {
			/**** 修改数据库 ****/
			System.out.println("修改数据库");
			CCSDKApplication.PolyvService.updateNewReadStatus(PolyVid, "1");
		} else {
			VideoStatus videoStatus = new VideoStatus(PolyVid, lessonid, title,
					0, 0, 1);
			System.out.println("插入新数据===== " + PolyVid + " , " + lessonid
					+ " , " + title);
			if (CCSDKApplication.PolyvService != null) {
				if (!CCSDKApplication.PolyvService.isAddStatus(videoStatus)) {
					System.out.println(" -- - - -插入 --- - - - -");
					CCSDKApplication.PolyvService
							.insertVideo_Status(videoStatus);
				}
			}
		}
	}

	public void PlayVideoPoly(String PolyVid, String title, String videoid) {
		// 检查该视频是否已经缓存到数据库，如有，需要获取相关信息(根据保利威视频id获取)
		System.out.println("");
		// An empty or null PolyVid cannot be looked up or played, so the user only gets a toast
		// and nothing is launched.
		if (!"".equals(PolyVid) && PolyVid != null) {
			Cursor cursor = CCSDKApplication.PolyvService
					.SelectFromDownloadList(PolyVid);
			// Each row overwrites classID and lessID, so after the loop they hold the last
			// matching row's values, or keep their earlier values when the cursor is empty.
			while (cursor.moveToNext()) {
				classID = cursor.getString(cursor
						.getColumnIndex("class_id"));
				lessID = cursor.getString(cursor
						.getColumnIndex("video_id"));
				System.out.println("PolyVid =======>>>>>" + PolyVid
						+ ",从数据库中获取的classID ===============>>>>>>>>>" + classID);
			}
			cursor.close();
			/********* 检查数据库是否需要更新验证id表 ***********/
			videoLessonID = videoid;
			checkSqlReadStatus(PolyVid, title, videoLessonID);
			checkSqlReadRecord(title);
		} else {
			Toast.makeText(ctx, "对不起,无法观看该视频", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks the server whether this student may watch the lesson. videoid is cleared first and set
	 * only for a non-empty reply other than "-1" to "-4".
	 */
	class PlayTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Cleared first so a value left from an earlier run cannot let onPostExecute start
			// playback after a failed or rejected check.
			videoid = null;
			String CourseID = m_LessList.get(groupPosition).getC_ID();
			String LessonID = m_LessList.get(groupPosition).getLesson()
					.get(childPosition).getL_ID();
			videoLessonID = m_LessList.get(groupPosition).getLesson()
					.get(childPosition).getL_ID();
			// 检查登录用户是否具有访问视频的权限
			String Parama = "{'ClassID':'" + m_ClassID + "','CourseID':'"
					+ CourseID + "','LessionID':'" + LessonID + "','Student':'"
					+ StudentID + "'}";
			System.out.println("权限地址 :" + Parama);
			try {
				String prama = URLEncoder.encode(Parama, "utf-8");
				String checkLimit = "http://m.edu-service.example/ClassService.asmx/GetLessionIncodeUrlNew?Class="
						+ prama;
				String result = httpUtls.getRequest(checkLimit);
				System.out.println("获取http权限请求返回结果=" + result);
				// A null or empty reply, or any exception thrown in this block, leaves videoid
				// null. For example, a reply of "-2" shows the permission toast, videoid stays
				// null, and onPostExecute then also shows its generic failure toast.
				if (result != null && !"".equals(result)) {
					if ("-1".equals(result)) {
						// 视频格式不支持
						showToastOnUiThread("播放器不支持该视频格式,无法正常播放");
					} else if ("-2".equals(result)) {
						showToastOnUiThread("对不起,您没有相关视频的权限");
					} else if ("-3".equals(result)) {
						showToastOnUiThread("没有相关课件资料");
					} else if ("-4".equals(result)) {
						showToastOnUiThread("没有相关课件资料");
					} else {
						videoid = httpUtls.getLimit(result);
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A non-empty videoid from getLimit only acts as a gate; PlayVideoPoly receives the
			// constructor's PolyVid, not videoid.
			if (!"".equals(videoid) && videoid != null) {
				String title = m_LessList.get(groupPosition).getLesson()
						.get(childPosition).getL_Name();
				String lessonid = m_LessList.get(groupPosition).getLesson()
						.get(childPosition).getL_ID();

				System.out.println("...PolyVid." + PolyVid);
				System.out.println("...title." + title);
				System.out.println("...lessonid." + lessonid);

				PlayVideoPoly(PolyVid, title, lessonid);
			} else {
				Toast.makeText(ctx, "暂时无法播放该视频", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*** 检查数据库是否有阅读记录 ***/
	public void checkSqlReadRecord(String title) {
		/**** 查找播放记录信息 *****/
		String vid = CCSDKApplication.PolyvService.selectRecordItem(PolyVid);
		// Both lookups use the PolyVid field, not a parameter. When a play record exists the
		// player resumes at the stored current value; otherwise it starts at 0.
		int current = CCSDKApplication.PolyvService
				.selectRecordCurrent(PolyVid);
		if (!"".equals(vid) && vid != null) {
			System.out.println("继续播放");
			IjkVideoActicity.intentTo(ctx, IjkVideoActicity.PlayMode.landScape,
					IjkVideoActicity.PlayType.vid, PolyVid, true, title,
					videoLessonID, current, m_ClassID, AutoVidPlay, "1");
		} else {
			IjkVideoActicity.intentTo(ctx, IjkVideoActicity.PlayMode.landScape,
					IjkVideoActicity.PlayType.vid, PolyVid, true, title,
					videoLessonID, 0, m_ClassID, AutoVidPlay, "1");
		}
	}

}
