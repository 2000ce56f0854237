/*
 * Shows one class's study dashboard. It displays the title and last-studied lesson passed in by
 * the launching intent, the student's name and avatar from the "JsonArray_Log" preferences, a
 * study-day count, a round progress bar and a grid of the class's courses. Each fetch runs in its
 * own AsyncTask: doInBackground writes activity fields, and onPostExecute reads them to update
 * views on the UI thread. onCreate opens a loading dialog that StudyDayTask dismisses once the
 * course grid is built, and onResume refreshes the last lesson, the counts and the avatar each
 * time the screen returns. Continuing study chains two tasks: the first fetches the last lesson's
 * course and lesson IDs, and the second fetches a video ID, marks it watched and hands it to the
 * player.
 */
package update.jun.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.play.NoteFragmentAc;
import com.bokecc.sdk.mobile.demo.play.QuestFragmentAc;
import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.jc.live.ac.LivingHomePageAc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.MyCourseInfo;
import jun.jc.ui.CircleImageDrawable;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.ImageDispose;
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

import update.jun.downloader.bean.ClassUserLastStudy;
import update.jun.downloader.bean.LastStudyJson;
import update.jun.downloader.bean.VideoStatus;
import update.jun.downloader.cache.DownloadCacheActivity;
import update.jun.polyv.IjkVideoActicity;

/**
 * Activity that also serves as the click listener for the back button; every other button gets its
 * own anonymous listener in onCreate.
 */
public class NewGetMyCourseVp extends Activity implements OnClickListener
{
	private TextView last_study,lastStudy,Toptitle,user_name,user_xxts;
	private ImageView user_touxiang;
	private Button jxStudyBtn;
	private Button zhiboBtn,taolunBtn,zuoyeBtn,dyBtn,bjBtn;
	private SharedPreferences UserInfoPreferences;
	/**
	 * Endpoint bases end in their first query key. Callers append the URL-encoded params, then
	 * MD5_Code and the hash.
	 */
	private String S_ID,S_RealName,LastStudyUrl="http://m.course-service.example/ClassService.asmx/GetClassUserLastStudy?Student=";
	private String StudyDayCountUrl="http://m.course-service.example/ClassService.asmx/GetMyClassStudyDayCount?Student=";
	/**
	 * Request strings and results shared by the tasks. MD5Result is overwritten by every signed
	 * request, so each task computes it and uses it within one doInBackground.
	 */
	private String StudyDayCountParams="",StudyDayCountResult,LastStudyParams,MD5Result,ClassID,LastStudy,Top_Title,Cache_Title,S_Head;
	private PublicFunc MD5=new PublicFunc();
	/**
	 * Query key placed between the encoded params and their hash in signed requests.
	 */
	private String MD5_Code="&MD5code=";
	private List<MyCourseInfo> MyCourseInfo;
	private Bitmap Head_bitmap;
	private HttpUtils httpUtils=new HttpUtils();
	private JsonUtils jsonUtils=new JsonUtils();
	private RelativeLayout childRelativeLayout;
	private Dialog mDialog;
	private GridLayout GridLayout_Button;
	private int width,height;
	private String Lesson_ID;
	private ImageButton backbtn;
	private LastStudyJson JSON;
	private String RsPercent;
	private String StudyProUrl="http://m.course-service.example/ClassService.asmx/GetStudyProgress?JsonStr=";
	private String StudyProParams="{'ClassID':'"+ClassID+"','UserID':'"+S_ID+"'}";
	/**
	 * Progress value returned by the server and fed to RoundProBar.
	 */
	private int StudyReutes=0;
	private NewRoundProgressBar RoundProBar;
	private int ProBar=0;
	/**
	 * VideoID is set by Continue_StudyTask. ResumeLastStudy holds the lesson name from
	 * LastStudyTask.
	 */
	private String VideoID,ResumeLastStudy;
	String LastLessonTitle,LastLesson_StudyID;
	/**
	 * Filled by Continue_StudyTask_LessonCourseID and read by Continue_StudyTask to build its
	 * request and open the player.
	 */
	String lastLesson_CourseID,lastLesson_LessonID;
	
	/**
	 * Same endpoint as LastStudyUrl, used by the continue-study chain.
	 */
	private String jx_Study_LID="http://m.course-service.example/ClassService.asmx/GetClassUserLastStudy?Student=";
	private String jx_Study_LID_Params;
	private ClassUserLastStudy classUserLastStudy=new ClassUserLastStudy();
	
	protected void onResume()
	{
		super.onResume();
		// Preferences are reread on every resume, so a name or avatar changed since the last visit
		// is picked up. S_Head is read only here, so SetIvHead relies on this having run.
		UserInfoPreferences = getSharedPreferences("JsonArray_Log", 0);
		S_ID=UserInfoPreferences.getString("S_ID", "");
		S_RealName=UserInfoPreferences.getString("S_RealName", "");
		S_Head=UserInfoPreferences.getString("S_Head", "");
		
		// All three fetches need the network. When offline, only a toast appears and the views
		// keep what they last showed.
		if(httpUtils.isNetworkConnected(this))
		{
			LastStudyTask lastStudyTask=new LastStudyTask();	
			lastStudyTask.execute(null, null, null);
			
			// GetMyCourseTask also runs from onCreate, so on first launch the day count and
			// progress are requested twice.
			GetMyCourseTask task = new GetMyCourseTask();
			task.execute(null, null, null);
			
			SetIvHead();
		}
		else 
		{
			Toast.makeText(this, "请检查网络设置", 4000).show();
		}
	}
	
	public void SetIvHead() 
	{
		// Both an empty value and the literal text "null" mean there is no avatar URL, and both
		// fall back to the bundled avatar drawn as a circle.
		if("".equals(S_Head))
		{
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
			user_touxiang.setImageDrawable(new CircleImageDrawable(b));
		}
		else if("null".equals(S_Head))
		{
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
			user_touxiang.setImageDrawable(new CircleImageDrawable(b));
		}
		else
		{
			// A real URL is downloaded off the UI thread by Head_ImageTask, which sets the image
			// when done.
			Head_ImageTask task = new Head_ImageTask();
			task.execute(null, null, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_get_my_course_vp);
		
		// The loading dialog stays up until StudyDayTask.onPostExecute dismisses it after the
		// course grid is built.
		showProcessDialog(NewGetMyCourseVp.this, R.layout.loading_process_dialog_color);
		
		UserInfoPreferences = getSharedPreferences("JsonArray_Log", 0);
		S_ID=UserInfoPreferences.getString("S_ID", "");
		S_RealName=UserInfoPreferences.getString("S_RealName", "");
		
		// The launching activity must pass these extras; getExtras returns null when there are
		// none, and the next line would then throw.
		Bundle bundle=getIntent().getExtras();
		ClassID=bundle.getString("C_ID");
		LastStudy=bundle.getString("LastLesson");
		Top_Title=bundle.getString("topTitle");
		RsPercent=bundle.getString("RsPercent");
		Cache_Title=bundle.getString("Cache_tltle");
		
		Toptitle=(TextView)findViewById(R.id.title);
		
		// Titles arrive with HTML non-breaking-space entities, which are replaced by plain spaces
		// before display. A missing title falls back to a default heading.
		if(!"".equals(Top_Title) && Top_Title!=null)
		{
			Toptitle.setText(Top_Title.replace("&nbsp;", " "));
		}
		else
		{
			Toptitle.setText("我的课程");
		}
		
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		
		RoundProBar=(NewRoundProgressBar)findViewById(R.id.roundProgressBar);
		
		
		// Starts as an empty list until StudyDayTask replaces it with the server's course list;
		// MyListAdapter also reads it.
		MyCourseInfo=new ArrayList<MyCourseInfo>();
		GetMyCourseTask task = new GetMyCourseTask();
		task.execute(null, null, null);
		
		//获取屏幕宽高
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Screen width drives the course grid: each of the three columns gets a third of it.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		//获取管理指定动态组件的引用
		GridLayout_Button = (GridLayout)findViewById(R.id.GridLayout_Button);
		last_study=(TextView)findViewById(R.id.last_study);
		lastStudy=(TextView)findViewById(R.id.lastStudy);
		user_touxiang=(ImageView)findViewById(R.id.user_touxiang);
		jxStudyBtn=(Button)findViewById(R.id.jx_study);
		user_xxts=(TextView)findViewById(R.id.user_xxts);
		user_name=(TextView)findViewById(R.id.user_name);
		user_name.setText(S_RealName);
		
		//如果LastStudy中的值不等于空
		if(!"".equals(LastStudy) && LastStudy!=null)
		{
			last_study.setText("上次学习到: "+LastStudy.replaceAll("&nbsp;", " "));
			lastStudy.setText(Top_Title.replaceAll("&nbsp;", " "));
		}
		else
		{
			last_study.setText("");
			lastStudy.setText("选课阶段");
			jxStudyBtn.setText("开始学习");
		}
		
		// Despite its name, this task loads the class's course list and builds the button grid.
		StudyDayTask StudyDayTask=new StudyDayTask();
		StudyDayTask.execute(null, null, null);
		
		//开始学习or继续学习
		jxStudyBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The button's own label picks the action. The continue label runs ContinueStudy;
				// the start label, set above when no lesson was studied, only asks the user to
				// pick a course.
				String str=jxStudyBtn.getText().toString().trim();
				if("继续学习".equals(str))
				{
					ContinueStudy();
				}else if("开始学习".equals(str))
				{
					Toast.makeText(NewGetMyCourseVp.this, "请选择上面科目开始学习", 1).show();
				}
			}
		});
		
		//笔记
		bjBtn=(Button)findViewById(R.id.biji_btn);
		bjBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(NewGetMyCourseVp.this,NoteFragmentAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classid", ClassID);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		//答疑
		dyBtn=(Button)findViewById(R.id.dayi_btn);
		dyBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(NewGetMyCourseVp.this,QuestFragmentAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classid", ClassID);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		//直播
		zhiboBtn=(Button)findViewById(R.id.zhibo);
		zhiboBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(NewGetMyCourseVp.this,LivingHomePageAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("S_ID", S_ID);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		//讨论按钮(打开下载缓存)
		taolunBtn=(Button)findViewById(R.id.taolunBtn);
		taolunBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(NewGetMyCourseVp.this,DownloadCacheActivity.class);
				startActivity(i);
			}
		});
		//作业
		zuoyeBtn=(Button)findViewById(R.id.zuoyeBtn);
		zuoyeBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Toast.makeText(NewGetMyCourseVp.this, "即将上线", 1).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving its activity's
		// window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	public void showProcessDialog(Activity mContext, int layout) 
	{
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// Content is set after show(), once the dialog's window exists, so the given layout
		// replaces the default alert layout.
		mDialog.setContentView(layout);
	}
	
	/**
	 * Builds the same kind of dialog as showProcessDialog and likewise stores it in mDialog, which
	 * onDestroy and StudyDayTask dismiss.
	 */
	public void showRoundProcessDialog(Activity mContext, int layout) 
	{
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
	}

	@Override
	public void onClick(View v) 
	{
		// Handles only the back button, which closes this screen.
		switch (v.getId())
		{
			case R.id.backbtn:
				finish();
				break;
			default:
				break;
		}
	}
	
	public void ContinueStudy() 
	{
		SharedPreferences pref = getSharedPreferences("JsonArray_Log", 0);
		LastLesson_StudyID=pref.getString("S_ID", "");
		//如果学员ID为空
		if("".equals(LastLesson_StudyID) || LastLesson_StudyID==null)
		{
			Toast.makeText(this, "出错啦!", 4000).show();
		}
		else
		{
			Continue_StudyTask_LessonCourseID task = new Continue_StudyTask_LessonCourseID();
			task.execute();
		}
	}
	
	/**
	 * 将视频的观看状态记为1(已看过)
	 */
	public void checkSqlReadStatus(String PolyVid , String title , String lessonid)
	{
		//select new CC mode sql db isHaveThisLesson
		String sqlVid = CCSDKApplication.PolyvService.selectStatusVidItem(PolyVid);
		
		System.out.println("查询数据库 ==== " +sqlVid);

		// A null or empty result means this video has no row yet. A new VideoStatus is built with
		// its last field 1 and inserted only when isAddStatus reports it is not already there. An
		// existing row just has its read status updated to "1".
		if(sqlVid ==null || "".equals(sqlVid))
		{
			//添加数据库 , 状态为1
			VideoStatus videoStatus=new VideoStatus(PolyVid,lessonid,title,0,0,1);
			
			System.out.println("插入新数据===== "+PolyVid+" , "+lessonid+" , "+title);
			
			if(CCSDKApplication.PolyvService != null )
			{
				if(CCSDKApplication.PolyvService.isAddStatus(videoStatus)==false)
				{
					System.out.println(" -- - - -插入 --- - - - -");
					CCSDKApplication.PolyvService.insertVideo_Status(videoStatus);
				}
			}
		}
		else
		{
			System.out.println("修改数据库");
			//已有记录则更新状态为 1 已看过
			CCSDKApplication.PolyvService.updateNewReadStatus(PolyVid, "1");
		}
	}
	
	/**
	 * Lets doInBackground show a toast by posting it to the UI thread, where toasts are created.
	 */
	private void showToastOnUiThread(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NewGetMyCourseVp.this, text, 1).show();
			}
		});
	}

	/**
	 * Second step of continuing study: turns the course and lesson IDs into a video ID and starts
	 * playback.
	 */
	class Continue_StudyTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Reset first, so that a video ID from an earlier run is never replayed when this
			// request fails.
			VideoID = null;
			// Example: ClassID 12, course 3, lesson 40 and student 7 give
			// {'ClassID':'12','CourseID':'3','LessionID':'40','Student':'7'}, which is URL-encoded
			// into the Class parameter. This request carries no MD5 code.
			String limit = "{'ClassID':'"+ClassID+"','CourseID':'"+lastLesson_CourseID+"','LessionID':'"+lastLesson_LessonID+"','Student':'"+LastLesson_StudyID+"'}";
			System.out.println("继续学习的VideoID地址 :"+limit);
			
			try 
			{
				String prama = URLEncoder.encode(limit, "utf-8");
				String checkLimit = "http://m.course-service.example/ClassService.asmx/GetLessionIncodeUrlNew?Class=" + prama;
				String limitStr = httpUtils.getRequest(checkLimit);
				
				System.out.println("继续学习的VideoID返回结果= : "+limitStr);
				
				// Replies -1 to -4 are error codes shown as toasts, and VideoID stays null for
				// them, so onPostExecute also takes its empty branch. Any other reply is parsed by
				// getLimit into the video ID. Any exception likewise leaves VideoID null.
				if(limitStr!=null && !"".equals(limitStr))
				{
					if("-1".equals(limitStr))
					{
						showToastOnUiThread("播放器不支持该视频格式,无法正常播放");
					}else if("-2".equals(limitStr))
					{
						showToastOnUiThread("对不起,您没有看相关视频的权限");
					}else if("-3".equals(limitStr))
					{
						showToastOnUiThread("没有相关课件资料");
					}else if("-4".equals(limitStr))
					{
						showToastOnUiThread("没有相关课件资料");
					}
					else
					{
						VideoID=httpUtils.getLimit(limitStr);
					}
				}
			} 
			catch (Exception e) 
			{
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// An empty ID means there is nothing to play. Otherwise the video is recorded as
			// watched before the player opens in landscape with the lesson's title and ID.
			if("".equals(VideoID) || VideoID==null)
			{
				Toast.makeText(NewGetMyCourseVp.this, "视频还未上传!", 4000).show();
			}
			else
			{
				checkSqlReadStatus(VideoID, LastLessonTitle,lastLesson_LessonID);
				
				//polyv播放器播放视频
				IjkVideoActicity.intentTo(NewGetMyCourseVp.this, IjkVideoActicity.PlayMode.landScape, IjkVideoActicity.PlayType.vid, VideoID, true,LastLessonTitle, lastLesson_LessonID, 0,ClassID, null,"0");
			}
		}
	}
	
	/**
	 * First step of continuing study: asks the server for the student's last lesson in this class.
	 */
	class Continue_StudyTask_LessonCourseID extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Both are cleared, so a failed lookup ends in the error toast instead of reusing a
			// previous course ID.
			classUserLastStudy = null;
			lastLesson_CourseID = null;
			try 
			{
				// Signed request: the params go URL-encoded into the Student parameter, followed
				// by MD5code with the MD5 of the raw params plus a fixed suffix.
				jx_Study_LID_Params="{'ClassID':'"+ClassID+"','UserID':'"+S_ID+"'}";
				String urlEncoding = URLEncoder.encode(jx_Study_LID_Params,"UTF-8");
				MD5Result=PublicFunc.getMD5Str(jx_Study_LID_Params+"YOUR_API_SECRET_KEY");
				classUserLastStudy = httpUtils.GetClassUserLastStudy(jx_Study_LID+urlEncoding+MD5_Code+MD5Result);
				
				System.out.println("继续学习 === "+jx_Study_LID+jx_Study_LID_Params+MD5_Code+MD5Result);
			} 
			catch (Exception e)
			{
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// The lesson ID, course ID and title are copied into fields for Continue_StudyTask to
			// read.
			if(!"".equals(classUserLastStudy) && classUserLastStudy!=null)
			{
				System.out.println("1 = "+classUserLastStudy.getResultData().getL_ID());
				System.out.println("2 = "+classUserLastStudy.getResultData().getL_CourseID());
				System.out.println("3 = "+classUserLastStudy.getResultData().getL_Name());
				
				lastLesson_LessonID=classUserLastStudy.getResultData().getL_ID();
				lastLesson_CourseID=classUserLastStudy.getResultData().getL_CourseID();
				LastLessonTitle=classUserLastStudy.getResultData().getL_Name();
			}
			
			// The course ID decides whether the second step runs; it is also null when the
			// response had no result.
			if("".equals(lastLesson_CourseID) || lastLesson_CourseID==null)
			{
				Toast.makeText(NewGetMyCourseVp.this, "出错啦!", 4000).show();
			}
			else
			{
				Continue_StudyTask task = new Continue_StudyTask();
				task.execute();
			}
		}
	}
	
	//获取学习天数和学习进度
	class GetMyCourseTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try
			{
				// The day count uses a signed request keyed by UserID then ClassID. The progress
				// request below is unsigned and keyed by ClassID then UserID.
				StudyDayCountParams="{'UserID':'"+S_ID+"','ClassID':'"+ClassID+"'}";
				String urlEncoding = URLEncoder.encode(StudyDayCountParams,"UTF-8");
				MD5Result=PublicFunc.getMD5Str(StudyDayCountParams+"YOUR_API_SECRET_KEY");
				StudyDayCountResult = httpUtils.getStudyDayCount(StudyDayCountUrl+ urlEncoding+MD5_Code+MD5Result);
				
				// Progress URL and params are rebuilt here so they use the current ClassID and
				// S_ID, which were read after the field initialisers ran.
				StudyProUrl="http://m.course-service.example/ClassService.asmx/GetStudyProgress?JsonStr=";
				StudyProParams="{'ClassID':'" + ClassID + "','UserID':'"
						+ S_ID + "'}";
				String urlEncoding_jd = URLEncoder.encode(StudyProParams, "UTF-8");
				StudyReutes = httpUtils.getStudyProgress(StudyProUrl+ urlEncoding_jd);
				// Both branches set the bar; a result of 0 leaves it empty.
				if(StudyReutes!=0)
				{
					RoundProBar.setProgress(StudyReutes);
				}else
				{
					RoundProBar.setProgress(0);
				}
			}
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// When the server returns no count, the view shows zero days.
			if(!"".equals(StudyDayCountResult) && StudyDayCountResult!=null)
			{
				user_xxts.setText("已学"+StudyDayCountResult+"天");
			}
			else
			{
				user_xxts.setText("已学0天");
			}
		}
	}
	
	/**
	 * Downloads the avatar from S_Head in the background and shows it as a circular drawable.
	 */
	class Head_ImageTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			//下载头像
			Head_bitmap = ImageDispose.returnBitMap(S_Head);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			// Runs on the UI thread, where the view may be updated.
			user_touxiang.setImageDrawable(new CircleImageDrawable(Head_bitmap));
			super.onPostExecute(result);
		}
	}

	/**
	 * Refreshes the "last studied" line from the server each time the screen resumes.
	 */
	class LastStudyTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			LastStudyParams="{'ClassID':'" + ClassID + "','UserID':'"+ S_ID + "'}";
			try 
			{
				String urlEncoding = URLEncoder.encode(LastStudyParams, "UTF-8");
				MD5Result=PublicFunc.getMD5Str(LastStudyParams+"YOUR_API_SECRET_KEY");
				JSON=(LastStudyJson)httpUtils.RefreshLastStudyLesson(LastStudyUrl+ urlEncoding+MD5_Code+MD5Result);
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// State "1" shows the lesson name. Any other state clears the line but still keeps the
			// name in ResumeLastStudy. A null response leaves the text set in onCreate.
			if(JSON!=null)
			{
				if("1".equals(JSON.getResultState()))
				{
					ResumeLastStudy=JSON.getResultData().getL_Name();
					last_study.setText("上次学习到: "+ResumeLastStudy.replaceAll("&nbsp;", " "));
				}else
				{
					ResumeLastStudy=JSON.getResultData().getL_Name();
					last_study.setText(" ");
				}
			}
		}
	}
	
	//GridView Item
	public class MyListAdapter extends BaseAdapter
	{
		/**
		 * Adapter over one six-item page of MyCourseInfo, copied at construction.
		 */
		ArrayList<MyCourseInfo> gridInfo = new ArrayList<MyCourseInfo>();
		
		//从哪里开始填充
		public MyListAdapter(int page)
		{
			// Each page holds up to six courses. Example: page 1 with 8 courses visits indexes 6
			// and 7 and stops at 8, so the page shows two items.
			for(int i=page*6; i<page*6+6;i++)
			{
				if(i == MyCourseInfo.size())
				{
					break;
				}
				gridInfo.add(MyCourseInfo.get(i));
			}
		}
		
		/**
		 * Shared holder, reassigned on each getView call; only the holder tagged on each view is
		 * relied on.
		 */
		ViewHolder holder = null;
		@Override
		public int getCount() 
		{
			return gridInfo == null? 0:gridInfo.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return gridInfo == null? null:gridInfo.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Recycled views reuse the holder stored in their tag, which skips inflation and view
			// lookups.
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.gridview_item_vp,parent, false);
				holder.iconiView =  (ImageView) convertView.findViewById(R.id.image);
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final MyCourseInfo info = gridInfo.get(position);
			
			System.out.println("赋值阶段 size : "+gridInfo.size());
			System.out.println("赋值阶段 getCourse_C_Name : "+info.getCourse_C_Name());
			
			holder.textView.setText(info.getCourse_C_Name());
			// A fresh listener is set on every bind, so a recycled view opens the course it is
			// currently bound to.
			holder.iconiView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Lesson_ID=info.getCourse_C_ID();
					// The course ID goes into the "temp" preferences editor. The course screen
					// receives the class ID, course ID, course name and cache title.
					SharedPreferences sp = getSharedPreferences("temp",0);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("id", Lesson_ID);
					String LessonTitle=info.getCourse_C_Name();
					
					Intent i = new Intent(NewGetMyCourseVp.this,NewMyLessonExpandableList.class);
					Bundle bundle = new Bundle();
					bundle.putString("Class_ID", ClassID);
					bundle.putString("Lesson_ID", Lesson_ID);
					bundle.putString("LessonTitle", LessonTitle);
					bundle.putString("Cache_Title", Cache_Title);
					i.putExtras(bundle);
					startActivity(i);
				}
			});	
			return convertView;
		}
		private class ViewHolder
		{
			ImageView iconiView;
			TextView textView;
		}
	}
	
	class StudyDayTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			//得到我的课程下的阶段信息
			MyCourseInfo=(ArrayList<MyCourseInfo>)jsonUtils.getCourseInfo("http://m.course-service.example/ClassService.asmx/GetMyClassCourse?ClassId="+ClassID);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// Three buttons per row. Index 4 goes to row 1, column 1, and on a 1080-pixel-wide
			// screen each cell is 360 pixels wide.
			for (int i = 0; i < MyCourseInfo.size(); i++)
			{
				GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
				//指定行号 列号
				lp.rowSpec=GridLayout.spec(i/3);
				lp.columnSpec=GridLayout.spec(i%3);
				lp.width = width/3;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// 将R.layout.new_get_my_vp_gridview_items对应的布局文件填充成View组件
				childRelativeLayout=(RelativeLayout)LayoutInflater.from(NewGetMyCourseVp.this).inflate(R.layout.new_get_my_vp_gridview_items, null);
				
				Button mbtn=(Button)childRelativeLayout.findViewById(R.id.CheckBox);
				// The index is stored as the tag, so the shared listener code can find its course
				// when clicked.
				mbtn.setTag(i);
				mbtn.setText(MyCourseInfo.get(i).getCourse_C_Name());
				
				GridLayout_Button.addView(childRelativeLayout, lp);
				mbtn.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{ 
						 int tag = (Integer) v.getTag();
						 // Besides the extras MyListAdapter passes, this also sends the page title
						 // and the course's full name.
						 Lesson_ID=MyCourseInfo.get(tag).getCourse_C_ID();
						 String FullName=MyCourseInfo.get(tag).getCourse_C_FullName();
						 SharedPreferences sp = getSharedPreferences("temp",0);
						 SharedPreferences.Editor editor = sp.edit();
						 editor.putString("id", Lesson_ID);
						 String LessonTitle=MyCourseInfo.get(tag).getCourse_C_Name();
						 
						 Intent i = new Intent(NewGetMyCourseVp.this,NewMyLessonExpandableList.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("Class_ID", ClassID);
						 bundle.putString("Lesson_ID", Lesson_ID);
						 bundle.putString("LessonTitle", LessonTitle);
						 bundle.putString("Cache_Title", Cache_Title);
						 bundle.putString("top_title", Top_Title);
						 bundle.putString("C_FullName", FullName);
						 i.putExtras(bundle);
						 startActivity(i);
					}
				});	
			}
			// Closes the loading dialog opened in onCreate, now that the grid is in place.
			mDialog.dismiss();
		}
	}
}
