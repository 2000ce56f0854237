/*
 * Click handler that plays a downloaded video, identified by its vid, in the landscape player. On
 * click it reads the student ID from the JsonArray_Log preferences and calls PlayVideoPoly.
 * PlayVideoPoly looks up that vid's class and video IDs in the download list, records the vid as
 * read in the status table, then hands off to checkSqlReadRecord to start the player. The player
 * resumes from the stored position when a play record for the vid exists, and starts from zero
 * otherwise.
 */
package update.jun.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;

import jun.jc.utils.HttpUtils;

import update.jun.downloader.bean.VideoStatus;
import update.jun.polyv.IjkVideoActicity;

public class UpdateDownLoaderVideoShow implements View.OnClickListener {

		private String StudentID;             //当前学生ID
		private String m_ClassID;       //班课ID
		private String m_ClassNAME;     //班课名称
		private HttpUtils httpUtls = new HttpUtils();
		SharedPreferences studyID_SharedPreferences;
		private Context ctx;
		private String lessID;
		private String PolyVid;
		private String classID;
		private String videoid;
		String lessonid;
		private String title;
	private int groupPosition;
	private int childPosition;

	/**
	 * Only the vid, title and two list positions are stored here; all database lookups happen on
	 * each click.
	 */
	public UpdateDownLoaderVideoShow(final Context ctx, String PolyVid, String Name,int groupPosition, int childPosition) {

			this.ctx = ctx;
			this.title = Name;
			this.PolyVid = PolyVid;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			// Mode 0 is Context.MODE_PRIVATE. The ID is re-read on every click and defaults to an
			// empty string.
			studyID_SharedPreferences = ctx.getSharedPreferences("JsonArray_Log", 0);
			StudentID = studyID_SharedPreferences.getString("S_ID", "");
			PlayVideoPoly(PolyVid,title);
		}

		public void checkSqlReadStatus(String PolyVid,String title){
			String sqlVid = CCSDKApplication.PolyvService.selectStatusVidItem(PolyVid);
			// An existing status row is updated in place. Otherwise a new row is inserted, but
			// only when isAddStatus reports it is not already stored, so repeated clicks add no
			// duplicates.
			if (sqlVid != null && !"".equals(sqlVid)) {
				CCSDKApplication.PolyvService.updateNewReadStatus(PolyVid,"1");//查询到sql,修改状态为已读
			} else {
				VideoStatus videoStatus = new VideoStatus(PolyVid,videoid, title, 0 ,0, 1);
				if (CCSDKApplication.PolyvService != null && !CCSDKApplication.PolyvService.isAddStatus(videoStatus)) {
					CCSDKApplication.PolyvService.insertVideo_Status(videoStatus);
				}
			}
		}

			public void PlayVideoPoly(String PolyVid,  String title) {
				if (!"".equals(PolyVid) && PolyVid != null) {
					Cursor cursor = CCSDKApplication.PolyvService.SelectFromDownloadList(PolyVid);
					// If several rows match, the last row's values win. With no rows, classID and
					// lessID keep whatever they held before, which is null on the first click.
					while (cursor.moveToNext()) {
						classID = cursor.getString(cursor.getColumnIndex("class_id"));
						lessID = cursor.getString(cursor.getColumnIndex("video_id"));

						System.out.println("PolyVid =======>>>>>"+PolyVid+",从数据库中获取的classID ===============>>>>>>>>>" + classID);
					}
					// Closed before the status and record checks so the cursor is not left open.
					cursor.close();
					checkSqlReadStatus(PolyVid,title);   //查询sql是否存在原始记录status
					checkSqlReadRecord(title,lessonid);
				} else {
					Toast.makeText(ctx, "对不起,无法观看该视频", Toast.LENGTH_LONG).show();
				}
			}

		public void checkSqlReadRecord(final String title, final String lessonid) {

			// Both lookups use the PolyVid field set in the constructor, not a parameter.
			String vid = CCSDKApplication.PolyvService.selectRecordItem(PolyVid);
			int current = CCSDKApplication.PolyvService.selectRecordCurrent(PolyVid) ;

			// Example: a stored record with current 120 opens the player at 120. With no record
			// the player opens at 0, and any stored current is ignored.
			if (!"".equals(vid) && vid != null) {
				IjkVideoActicity.intentTo(ctx, IjkVideoActicity.PlayMode.landScape, IjkVideoActicity.PlayType.vid,PolyVid, true, title,lessID,current,classID,null,"0");
			} else {
				IjkVideoActicity.intentTo(ctx, IjkVideoActicity.PlayMode.landScape, IjkVideoActicity.PlayType.vid,PolyVid, true, title,lessID,0,classID,null,"0");
			}
		}
}
