/*
 * Lists the user's enrolled classes, binding each MyClassInfo row to a title, a cover image and
 * either a continue or a go-study button, and turns taps into navigation. Taps on the cover or the
 * go-study button open NewGetMyCourseVp with the class id, a rounded progress percent and
 * last-lesson details in a Bundle. The continue button starts a chain of two AsyncTasks. The first
 * asks the class service for the user's last studied lesson. The second trades the class, course
 * and lesson ids for a video id, records a read status and launches IjkVideoActicity. The tasks
 * pass data only through adapter fields such as ClassID, LastLesson_StudyID, lastLesson_LessonID
 * and lastLesson_CourseID_two, so they must run in that order, and a later tap overwrites what an
 * earlier one set.
 */
package update.jun.downloader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.vov.vitamio.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jun.jc.bean.MyClassInfo;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

import update.jun.downloader.bean.ClassUserLastStudy;
import update.jun.downloader.bean.VideoStatus;
import update.jun.polyv.IjkVideoActicity;

/**
 * Keeps the caller's ArrayList reference rather than a copy, so rows change only through that list
 * and a notifyDataSetChanged call.
 */
public class NewGetMyClassInfoAdapter extends BaseAdapter {

	private ArrayList<MyClassInfo> mlist;
	private Activity context;
	/**
	 * Universal Image Loader requires init on this singleton before displayImage is used.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options;
	private PublicFunc publicFunc = new PublicFunc();
	private int ProBar;
	/**
	 * Set on a continue tap and read by both background tasks as the class whose last lesson and
	 * video are looked up.
	 */
	private String ClassID;
	HttpUtils httpUtils = new HttpUtils();

	private LinkedList<TextView> tvlist = null;

	/**
	 * Student id from the "S_ID" key of the JsonArray_Log preferences. It is sent as UserID to the
	 * last-study lookup and as Student to the video lookup.
	 */
	String LastLesson_StudyID;
	private String jx_Study_LID_Params;
	/**
	 * Base of the last-study request. The URL-encoded parameter object and the MD5code parameter
	 * are appended to it in Continue_StudyTask_LessonCourseID.
	 */
	private String jx_Study_LID = "http://m.school.example/ClassService.asmx/GetClassUserLastStudy?Student=";

	/**
	 * Written both by the click handlers from the tapped row and by the last-study response. The
	 * response value replaces the row's before Continue_StudyTask reads lastLesson_LessonID.
	 */
	String lastLesson_CourseID;
	String lastLesson_LessonID;
	/**
	 * Filled only from the server's last-study response and decides whether the video lookup runs.
	 */
	String lastLesson_CourseID_two;
	/**
	 * Result of Continue_StudyTask. A null or empty value means there is no playable video.
	 */
	String VideoID;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";

	private String MD5Result;
	private ClassUserLastStudy classUserLastStudy = new ClassUserLastStudy();
	String Cache_tltle;
	String Cache_tltle_iv;
	String Cache_tltle_goStduy;
    private String C_ID;
    String LastLessonTitle;

	/**
	 * The display options show the launcher icon while loading, for an empty URI and on failure.
	 * They cache in memory and on disk, and decode as RGB_565 (two bytes per pixel instead of
	 * four) scaled exactly to the view.
	 */
	public NewGetMyClassInfoAdapter(Activity context,
			ArrayList<MyClassInfo> mData) {
		this.mlist = mData;
		this.context = context;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		tvlist = new LinkedList<TextView>();

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the MyClassInfo, so callers that need the row must read
		// mlist.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a row is
	 * first inflated. Every call then rebinds all fields because a recycled row still shows its
	 * previous position's data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					jc.cici.android.gfedu.R.layout.new_my_class_listview_items, null);

			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.myclass_item_title = (TextView) convertView
					.findViewById(jc.cici.android.gfedu.R.id.myclass_item_title);
			holder.myclass_item_iv = (ImageView) convertView
					.findViewById(jc.cici.android.gfedu.R.id.myclass_item_iv);

			holder.myclass_student = (Button) convertView
					.findViewById(jc.cici.android.gfedu.R.id.myclass_student);
			holder.Go_Study = (Button) convertView
					.findViewById(jc.cici.android.gfedu.R.id.myclass_goStduy);

			holder.Study_Relative = (RelativeLayout) convertView
					.findViewById(jc.cici.android.gfedu.R.id.study_Relative);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// C_ID and Cache_tltle are adapter-wide fields, so after scrolling they hold the values of
		// whichever row was bound last.
		C_ID = mlist.get(position).getC_ID();
		System.out.println("C_ID : " + C_ID);
		imageLoader.displayImage(mlist.get(position).getC_ImageView(),
				holder.myclass_item_iv, options, animateFirstListener);

		String ZJSCount = mlist.get(position).getZJSCount();
		String TKCount = mlist.get(position).getTKCount();
		float ZJS = publicFunc.getFloat(ZJSCount);
		float TK = publicFunc.getFloat(TKCount);
		System.out.println("//// : " + TK / ZJS * 100);
		System.out.println("四舍五入 : " + Math.round((TK / ZJS * 100)));
		// The ratio of TKCount to ZJSCount is turned into a rounded percent. With TK 3 and ZJS 8
		// it is 3/8*100 = 37.5, which Math.round turns into 38. With ZJS 0 the float division
		// gives Infinity or NaN, which Math.round maps to Integer.MAX_VALUE or 0.
		ProBar = Math.round(TK / ZJS * 100);
		mlist.get(position).getRsPercent();

		String LastLessoin = mlist.get(position).getLastLessoin();
		System.out.println("LastLessoin -- " + LastLessoin);
		// Both branches set every visibility, so a recycled row never keeps the other button
		// state.
		if (!"".equals(LastLessoin) && LastLessoin != null) {
			// 继续
			holder.Study_Relative.setVisibility(View.VISIBLE);
			holder.myclass_student.setVisibility(View.VISIBLE);
			holder.Go_Study.setVisibility(View.GONE);
		} else {
			// 去学习
			holder.myclass_student.setVisibility(View.GONE);
			holder.Go_Study.setVisibility(View.VISIBLE);
			holder.Study_Relative.setVisibility(View.VISIBLE);
		}

		// The shown title has "&nbsp;" turned into spaces, while Cache_tltle keeps the raw name.
		holder.myclass_item_title.setText(mlist.get(position).getC_Name()
				.replace("&nbsp;", " "));
		Cache_tltle = mlist.get(position).getC_Name();
		System.out.println("点击之后Cache_tltle : " + Cache_tltle);

		// A new listener per bind captures the current position, so a recycled row's buttons never
		// act on the row it showed before.
		Class_Info_ItemListener lsn = new Class_Info_ItemListener(position);
		holder.myclass_item_iv.setOnClickListener(lsn);
		holder.Go_Study.setOnClickListener(lsn);
		holder.myclass_student.setOnClickListener(lsn);
		return convertView;
	}

	/**
	 * Starts only the second task. It uses whatever ClassID, lastLesson_CourseID_two and
	 * lastLesson_LessonID an earlier last-study lookup left in the fields.
	 */
	public void ContinueStudy() {

		SharedPreferences sp = context.getSharedPreferences("JsonArray_Log", 0);
		LastLesson_StudyID = sp.getString("S_ID", "");
		if ("".equals(LastLesson_StudyID) || LastLesson_StudyID == null) {
			Toast.makeText(context, "出错啦!", 4000).show();
		} else {
			Continue_StudyTask Continue_StudyTask = new Continue_StudyTask();
			Continue_StudyTask.execute();
		}
	}

	// Toasts must be shown from the UI thread
	private void showToastOnUiThread(final String text) {
		// The background tasks call this from doInBackground, where a Toast cannot be shown
		// directly, so the Runnable posts it to the activity's main thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, 1).show();
			}
		});
	}

	/**
	 * Dispatches on the clicked view's id. The navigation cases fill the same Bundle keys for
	 * NewGetMyCourseVp, while myclass_student starts the continue chain.
	 */
	class Class_Info_ItemListener implements View.OnClickListener {

		private int m_position;
		List list;

		// 构造函数
		Class_Info_ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case jc.cici.android.gfedu.R.id.RelativeLayout_Button:
				String Class_Title = mlist.get(m_position).getC_Name();
				String C_ID_Click = mlist.get(m_position).getC_ID();
				String LastLesson_Click = mlist.get(m_position).getLastLessoin();
				String ZJSCount_RlBut = mlist.get(m_position).getZJSCount();
				String TKCount_RlBut = mlist.get(m_position).getTKCount();
				float ZJS_RlBut = publicFunc.getFloat(ZJSCount_RlBut);
				float TK_RlBut = publicFunc.getFloat(TKCount_RlBut);
				// Uses the same rounding as getView, recomputed from the tapped row at click time
				// rather than read from ProBar.
				int ProBar_Click = Math.round(TK_RlBut / ZJS_RlBut * 100);
				String RsPercent_Click = mlist.get(m_position).getRsPercent();
				Cache_tltle = mlist.get(m_position).getC_Name();

				Intent vpintent = new Intent(context, NewGetMyCourseVp.class);
				Bundle bundle = new Bundle();
				bundle.putString("C_ID", C_ID_Click);
				bundle.putString("LastLesson", LastLesson_Click);
				bundle.putInt("ProBar", ProBar_Click);
				bundle.putString("topTitle", Class_Title);
				bundle.putString("RsPercent", RsPercent_Click);
				bundle.putString("Cache_tltle", Cache_tltle);

				// 最近一次学习部分
				LastLessonTitle = mlist.get(m_position).getLastLessoin()
						.replace("&nbsp;", "");
				lastLesson_CourseID = mlist.get(m_position)
						.getLastLesson_CourseID();
				lastLesson_LessonID = mlist.get(m_position)
						.getLastLesson_LessonID();
				bundle.putString("jx_lessontitle", LastLessonTitle);
				bundle.putString("jx_lessonid", lastLesson_LessonID);
				bundle.putString("jx_courseid", lastLesson_CourseID);

				vpintent.putExtras(bundle);
				context.startActivity(vpintent);
				break;
			case jc.cici.android.gfedu.R.id.myclass_item_iv:
				String Class_Title_iv = mlist.get(m_position).getC_Name();
				String C_ID_Click_iv = mlist.get(m_position).getC_ID();
				String LastLesson_Click_iv = mlist.get(m_position).getLastLessoin();
				String ZJSCount_iv = mlist.get(m_position).getZJSCount();
				String TKCount_iv = mlist.get(m_position).getTKCount();
				float ZJS_iv = publicFunc.getFloat(ZJSCount_iv);
				float TK_iv = publicFunc.getFloat(TKCount_iv);
				int ProBar_Click_iv = Math.round(TK_iv / ZJS_iv * 100);
				String RsPercent_iv = mlist.get(m_position).getRsPercent();
				Cache_tltle_iv = mlist.get(m_position).getC_Name();

				Intent vpintent_iv = new Intent(context, NewGetMyCourseVp.class);
				Bundle bundle_iv = new Bundle();
				bundle_iv.putString("C_ID", C_ID_Click_iv);
				System.out.println("new  ---- class_id === " + C_ID_Click_iv);
				bundle_iv.putString("LastLesson", LastLesson_Click_iv);
				bundle_iv.putInt("ProBar", ProBar_Click_iv);
				bundle_iv.putString("topTitle", Class_Title_iv);
				bundle_iv.putString("RsPercent", RsPercent_iv);
				bundle_iv.putString("Cache_tltle", Cache_tltle_iv);

				// 最近一次学习部分
				LastLessonTitle = LastLesson_Click_iv == null ? null
						: LastLesson_Click_iv.replace("&nbsp;", "");
				lastLesson_CourseID = mlist.get(m_position)
						.getLastLesson_CourseID();
				lastLesson_LessonID = mlist.get(m_position)
						.getLastLesson_LessonID();
				bundle_iv.putString("jx_lessontitle", LastLessonTitle);
				bundle_iv.putString("jx_lessonid", lastLesson_LessonID);
				bundle_iv.putString("jx_courseid", lastLesson_CourseID);

				vpintent_iv.putExtras(bundle_iv);
				context.startActivity(vpintent_iv);
				break;
			case jc.cici.android.gfedu.R.id.myclass_goStduy:
				String Class_Title_goStduy = mlist.get(m_position).getC_Name();
				String C_ID_Click_goStduy = mlist.get(m_position).getC_ID();
				String LastLesson_Click_goStduy = mlist.get(m_position)
						.getLastLessoin();
				String ZJSCount_goStduy = mlist.get(m_position).getZJSCount();
				String TKCount_goStduy = mlist.get(m_position).getTKCount();
				float ZJS_goStduy = publicFunc.getFloat(ZJSCount_goStduy);
				float TK_goStduy = publicFunc.getFloat(TKCount_goStduy);
				int ProBar_Click_goStduy = Math.round(TK_goStduy / ZJS_goStduy * 100);
				Cache_tltle_goStduy = mlist.get(m_position).getC_Name();

				Intent vpintent_goStduy = new Intent(context, NewGetMyCourseVp.class);
				Bundle bundle_goStduy = new Bundle();
				bundle_goStduy.putString("C_ID", C_ID_Click_goStduy);
				bundle_goStduy.putString("LastLesson", LastLesson_Click_goStduy);
				bundle_goStduy.putInt("ProBar", ProBar_Click_goStduy);
				bundle_goStduy.putString("topTitle", Class_Title_goStduy);
				// This case puts no RsPercent, so go-study taps deliver a Bundle without that key.
				bundle_goStduy.putString("Cache_tltle", Cache_tltle_goStduy);

				// 最近一次学习部分
				LastLessonTitle = LastLesson_Click_goStduy == null ? null
						: LastLesson_Click_goStduy.replace("&nbsp;", "");
				lastLesson_CourseID = mlist.get(m_position)
						.getLastLesson_CourseID();
				lastLesson_LessonID = mlist.get(m_position)
						.getLastLesson_LessonID();
				bundle_goStduy.putString("jx_lessontitle", LastLessonTitle);
				bundle_goStduy.putString("jx_lessonid", lastLesson_LessonID);
				bundle_goStduy.putString("jx_courseid", lastLesson_CourseID);

				vpintent_goStduy.putExtras(bundle_goStduy);
				context.startActivity(vpintent_goStduy);

				break;
			case jc.cici.android.gfedu.R.id.myclass_student:

				// The class id comes from the tapped row and the student id from preferences. Only
				// an empty or null class id is rejected here, so an empty student id still reaches
				// the server.
				ClassID = mlist.get(m_position).getC_ID();
				SharedPreferences sp_Continue = context.getSharedPreferences(
						"JsonArray_Log", 0);
				LastLesson_StudyID = sp_Continue.getString("S_ID", "");
				// 不为空时 继续
				if (!"".equals(ClassID) && ClassID != null) {
					Continue_StudyTask_LessonCourseID Continue_StudyTask_LessonCourseID = new Continue_StudyTask_LessonCourseID();
					Continue_StudyTask_LessonCourseID.execute();
				} else {
					Toast.makeText(context, "出错啦!", 4000).show();
				}
				break;

			default:
				break;

			}
		}
	}

	// 继续学习部分
	class Continue_StudyTask_LessonCourseID extends AsyncTask<Void, Void, Void> {
		/**
		 * The parameter object is a single-quoted, JSON-like string. It is URL-encoded as UTF-8
		 * for the query and signed with the MD5 of the unencoded string plus a fixed suffix, sent
		 * as MD5code.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Clearing both results first means a failed request leaves them null, and
			// onPostExecute then shows the error toast instead of reusing a previous class's
			// lesson.
			classUserLastStudy = null;
			lastLesson_CourseID_two = null;
			// Any exception here is swallowed, leaving the results null.
			try {
				jx_Study_LID_Params = "{'ClassID':'" + ClassID
						+ "','UserID':'" + LastLesson_StudyID + "'}";

				String params_URL = URLEncoder.encode(jx_Study_LID_Params,
						"UTF-8");

				MD5Result = MD5.getMD5Str(jx_Study_LID_Params
						+ "YOUR_API_SECRET_KEY");

				classUserLastStudy = httpUtils
						.GetClassUserLastStudy(jx_Study_LID + params_URL
								+ MD5_Code + MD5Result);
				System.out.println("继续学习 === " + jx_Study_LID
						+ jx_Study_LID_Params + MD5_Code + MD5Result);

				System.out.println("Continue_StudyTask == "
						+ jx_Study_LID_Params);
				System.out.println("Continue_StudyTask 22 == "
						+ jx_Study_LID + jx_Study_LID_Params + MD5_Code
						+ MD5Result);
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When a response exists, its ResultData replaces the lesson id and title taken from
			// the row and supplies the course id that the video lookup sends.
			if (!"".equals(classUserLastStudy) && classUserLastStudy != null) {
				System.out.println("1 = "
						+ classUserLastStudy.getResultData().getL_ID());
				System.out.println("2 = "
						+ classUserLastStudy.getResultData().getL_CourseID());
				System.out.println("3 = "
						+ classUserLastStudy.getResultData().getL_Name());

				lastLesson_LessonID = classUserLastStudy.getResultData()
						.getL_ID();
				LastLessonTitle = classUserLastStudy.getResultData().getL_Name();
				lastLesson_CourseID_two = classUserLastStudy.getResultData()
						.getL_CourseID();
			}

			// The second task runs only when a course id came back, so the video lookup is never
			// sent with a null course.
			if (!"".equals(lastLesson_CourseID_two)
					&& lastLesson_CourseID_two != null) {
				Continue_StudyTask Continue_StudyTask = new Continue_StudyTask();
				Continue_StudyTask.execute();
			} else {
				Toast.makeText(context, "出错啦!", 4000).show();
			}
		}

	}

	class Continue_StudyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// VideoID is reset so that any failure or negative code ends with the "video not
			// uploaded" toast rather than a previous video.
			VideoID = null;
			try {

				// Sends the class, course, lesson and student ids. The key is spelled LessionID in
				// this request.
				String uid_params = "{'ClassID':'" + ClassID
						+ "','CourseID':'" + lastLesson_CourseID_two
						+ "','LessionID':'" + lastLesson_LessonID
						+ "','Student':'" + LastLesson_StudyID + "'}";
				System.out.println("Continue == " + uid_params);

				String url = uid_params;
				System.out.println("继续学习的VideoID地址 :" + uid_params);
				String params_URL = URLEncoder.encode(url, "utf-8");
				String Video_URL = "http://m.school.example/ClassService.asmx/GetLessionIncodeUrlNew?Class="
						+ params_URL;

				// The reply is either a negative status code or a payload from which
				// httpUtils.getLimit extracts the video id.
				String VideoLimit = httpUtils.getRequest(Video_URL);

				System.out.println("继续学习的VideoID返回结果= : " + VideoLimit);
				// Codes -1 to -4 show their own message from the background thread and leave
				// VideoID null, so onPostExecute also shows its toast. An empty or null reply
				// shows only that later toast.
				if (VideoLimit != null && !"".equals(VideoLimit)) {
					if ("-1".equals(VideoLimit)) {
						showToastOnUiThread("播放器不支持该视频格式,无法正常播放");
					} else if ("-2".equals(VideoLimit)) {
						showToastOnUiThread("对不起,您没有看相关视频的权限");
					} else if ("-3".equals(VideoLimit)) {
						showToastOnUiThread("没有相关课件资料");
					} else if ("-4".equals(VideoLimit)) {
						showToastOnUiThread("没有相关课件资料");
					} else {
						VideoID = httpUtils.getLimit(VideoLimit);
					}
				}
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null or empty VideoID ends the chain here. Otherwise the read status is recorded
			// before the player starts.
			if ("".equals(VideoID) || VideoID == null) {
				Toast.makeText(context, "视频还未上传!", 4000).show();
			} else {
				// SQL 数据库部分
				checkSqlReadStatus(VideoID,LastLessonTitle,lastLesson_LessonID);
				// Opens the player in landscape by video id, passing the lesson title and id
				// resolved by the last-study lookup and the class id.
				IjkVideoActicity.intentTo(context,
						IjkVideoActicity.PlayMode.landScape,
						IjkVideoActicity.PlayType.vid, VideoID, true,
						LastLessonTitle, lastLesson_LessonID, 0, ClassID, null,"0");
			}
		}
	}
	
	
	/**
	 * 数据库连接部分方法 
	 */
	public void checkSqlReadStatus(String VideoID,String Videotitle,String LessonID){
		// Looks up the stored status for this video through the PolyvService held by
		// CCSDKApplication.
		String VidRead_Status = CCSDKApplication.PolyvService
				.selectStatusVidItem(VideoID);
		System.out.println("查询数据库 ==== " + VidRead_Status);
		// With no stored status, a VideoStatus is built from the lesson id, the title and the
		// fixed values 0, 0 and 1. It is inserted only when isAddStatus reports it absent, which
		// keeps duplicate rows out.
		if (VidRead_Status == null || "".equals(VidRead_Status)) {
			VideoStatus videoStatus = new VideoStatus(VideoID, LessonID,
					Videotitle, 0, 0, 1);
			System.out.println("插入新数据===== " + VideoID + " , " + LessonID
					+ " , " + Videotitle);
			if (CCSDKApplication.PolyvService != null) {
				if (!CCSDKApplication.PolyvService.isAddStatus(videoStatus)) {
					System.out.println(" -- - - -插入 --- - - - -");
					CCSDKApplication.PolyvService.insertVideo_Status(videoStatus);
				}
			}
		} else {
			// An existing record for the video has its read status set to "1".
			System.out.println("修改数据库");
			CCSDKApplication.PolyvService.updateNewReadStatus(VideoID, "1");
		}
	}

	/**
	 * Holds a row's views once they are found, so rebinding a recycled row skips the lookups.
	 */
	public final class ViewHolder {
		public ImageView myclass_item_iv;
		public TextView LastLessoin;
		public TextView myclass_item_title;
		public Button myclass_student;
		public RelativeLayout Study_Relative;
		public Button Go_Study;
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. displayedImages
	 * is static, so the record is shared by every adapter for the life of the process.
	 * Collections.synchronizedList serializes the contains and add calls.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load gives a null bitmap and is not recorded, so a later successful load
			// still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
