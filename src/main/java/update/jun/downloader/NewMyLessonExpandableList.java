/*
 * Shows a class's courses and their lessons as an expandable list that is fetched from a web
 * service in the background each time the screen resumes. It also lets the user toggle each
 * lesson's learned mark, open a download screen, send feedback or share an app link. onCreate
 * reads the launching intent's extras and the stored student ID; onResume then opens a modal
 * loading dialog, and showProcessDialog starts IndexCouseTask, whose onPostExecute dismisses the
 * dialog and installs LessonListAdapter over courseList with every group expanded. Child rows
 * combine courseList with download and reading-status lists taken from a static service on
 * CCSDKApplication to pick labels and icons. Toggling a lesson flips its in-memory Learned flag
 * and look at once, while SetLessonlearned reports the change and toasts unless the reply is "1".
 */
package update.jun.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.easefun.polyvsdk.RestVO;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.MyCache.DownloadListActivity_two;
import jun.jc.bean.LessonInfo;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

import update.jun.downloader.activity.Fk_Activity;
import update.jun.downloader.bean.DownloadInfo;
import update.jun.downloader.bean.VideoStatus;

public class NewMyLessonExpandableList extends Activity implements OnClickListener{
	/**
	 * Read from the "S_ID" preference in onCreate, defaulting to an empty string; both requests
	 * and the adapter use it.
	 */
	public static String StudentID;
	private Button btn_back;
	private RelativeLayout btn_more;
	private PublicFunc MD5 = new PublicFunc();
	/**
	 * Query prefix placed before the signature that SetLessonlearned appends to its URL.
	 */
	private String MD5_Code = "&MD5code=";
	/**
	 * Written by SetLessonlearned on its background thread just before the request is sent.
	 */
	private String MD5Result;
	private Gson gson = new Gson();
	private HttpUtils httpUtls = new HttpUtils();
	private TextView tv_course;
	/**
	 * Starts empty and is replaced by each fetch, so pressing download before a fetch finishes
	 * passes an empty list; if the request throws, the previous value stays in place.
	 */
	private ArrayList<LessonInfo> courseList = new ArrayList<LessonInfo>();
	private ExpandableListView mycourseList;
	/**
	 * CourseID is overwritten by getGroupView with the C_ID of whichever group was drawn last, and
	 * that value is what the download screen receives.
	 */
	private String CourseID, Cache_Title, Class_ID, top_title;
	private String Lesson_ID;
	private String C_FullName;
	private String PolyVid;
	/**
	 * Reply of the last learned-state request, read in SetLessonlearned.onPostExecute to decide
	 * whether to toast.
	 */
	String Lessonlearned_Status;
	private List<RestVO> videos;

	private LessonListAdapter adapter;
	private AlertDialog mDialog ;
	private String AutoC_ID;
	private String LessonTitle;
	/**
	 * These three lists are overwritten on every getChildView call from the static service on
	 * CCSDKApplication.
	 */
	private LinkedList<DownloadInfo> data = null;
	private LinkedList<VideoStatus> data_status= null;
	private LinkedList<VideoStatus> data_readyStatus= null;


	/**
	 * getChildView appends a widget to each of these four lists for every row it builds, and
	 * nothing in this class removes entries.
	 */
	private LinkedList<Button> btn_playList = null;
	private LinkedList<TextView> tv_content_statusList= null;
	private LinkedList<Button> btn_studyList= null;
	private LinkedList<TextView> btn_study_textviewList= null;
	public DownloadInfo info;
	public VideoStatus info_Status;
    private ArrayList AutoVidPlay = new ArrayList();
    /**
     * Screen size in pixels, captured once in onCreate and used to place the overflow popup.
     */
    private int width;
    private int height;
    
    /**
     * Runs after onCreate and on every return to the screen, so the lesson list and learned marks
     * are fetched again each time.
     */
    protected void onResume() {
    	AutoVidPlay.clear();
    	super.onResume();
		mycourseList = (ExpandableListView) findViewById(R.id.MyPlanList);
		showProcessDialog(NewMyLessonExpandableList.this, R.layout.loading_process_dialog_color);
    }
    
	private Button downBtn;
	private Button fankBtn;
	private Button shareBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_get_my_newlesson);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
 	    width = wm.getDefaultDisplay().getWidth();
 	    height = wm.getDefaultDisplay().getHeight();  
		// The launching intent must carry extras; C_FullName in particular is dereferenced right
		// away when the header text is set.
		Bundle bundle = this.getIntent().getExtras();
		Cache_Title = bundle.getString("Cache_Title");
		Lesson_ID = bundle.getString("Lesson_ID");
		LessonTitle = bundle.getString("LessonTitle");
		C_FullName = bundle.getString("C_FullName");
		top_title = bundle.getString("top_title");
		mycourseList = (ExpandableListView) findViewById(R.id.MyPlanList);
		//获取SharePreferences对象
		SharedPreferences UserInfoPreferences = this.getSharedPreferences("JsonArray_Log", 0);
		StudentID = UserInfoPreferences.getString("S_ID", "");
		Class_ID = bundle.getString("Class_ID");
		tv_course = (TextView) findViewById(R.id.tv_course);
		// Turns HTML non-breaking-space entities from the server into plain spaces.
		tv_course.setText(C_FullName.replace("&nbsp;", " "));
		
		initClickBackMore();
		initBtn();
		// Created here and appended to by the adapter, which only exists after the first fetch
		// completes.
		btn_playList = new LinkedList<Button>();
		tv_content_statusList= new LinkedList<TextView>();
		btn_studyList= new LinkedList<Button>();
		btn_study_textviewList= new LinkedList<TextView>();
	}



	private void initBtn() {
		downBtn = (Button) findViewById(R.id.xiazai);
		fankBtn = (Button) findViewById(R.id.fankui);
		shareBtn = (Button) findViewById(R.id.fenxiang);
		downBtn.setOnClickListener(this);
		fankBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}


	/**
	 * Shows a dialog that outside touches cannot dismiss; with a connection it starts the fetch,
	 * which dismisses it, and otherwise it dismisses it at once and shows a toast.
	 */
	public void showProcessDialog(Activity mContext,int layout) {
		System.out.println("show --- show --- show");
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The custom layout replaces the dialog's content only after show(), when the dialog
		// window exists.
		mDialog.setContentView(layout);
		if (httpUtls.isNetworkConnected(this)) {
			IndexCouseTask task = new IndexCouseTask();
			task.execute();
		} else {
			mDialog.dismiss();
			Toast.makeText(this, "网络连接失败!", 4000).show();
		}
	}
	
	/**
	 * Wires the back button to close the screen and the more button to show a popup menu with two
	 * shortcuts.
	 */
	public void initClickBackMore() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_more = (RelativeLayout) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				System.out.println("点击事件 : --------- >");
				//LayoutInflater 用来找view，LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)
				//我们平常用的setContentView就是一个inflate，作用是找出res/layout/下的xml布局文件，并且实例化
				View view = LayoutInflater.from(NewMyLessonExpandableList.this).inflate(R.layout.slt_cnt_type, null);
				//初始化Popopwindows
				final PopupWindow pop = new PopupWindow(view,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,false);
                
				// Giving the popup a background drawable is what lets outside touches and the back
				// key dismiss it on older Android versions.
				pop.setBackgroundDrawable(new BitmapDrawable());
				
				// 设置点击外部可取消
				pop.setOutsideTouchable(true);
				pop.setFocusable(true);
				//根据按钮的位置，展示
				pop.showAtLocation(v, Gravity.TOP, width-100, height-height+100);
				pop.showAsDropDown(v);
				
				//获取View的Button对象
				Button btn1 = (Button) view.findViewById(R.id.btnMyClass);
				Button btn2 = (Button) view.findViewById(R.id.btnMyCache);
				// Re-reads S_ID and S_Name from preferences on each tap rather than using the
				// StudentID field, then opens NewGetMyClass with them.
				btn1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//获取SharePreferences对象
						SharedPreferences UserInfoPreferences = NewMyLessonExpandableList.this.getSharedPreferences("JsonArray_Log", 0);
						String S_ID = UserInfoPreferences.getString("S_ID", "");
						String S_Name = UserInfoPreferences.getString("S_Name", "");
						System.out.println("取回本地账户 :" + S_ID);
						System.out.println("取回本地账户 S_Name:" + S_Name);
						Intent i = new Intent(NewMyLessonExpandableList.this, NewGetMyClass.class);
						Bundle bundle = new Bundle();  
						bundle.putString("S_ID", S_ID); //将值传入Bundle中
						bundle.putString("S_Name", S_Name); //将值传入Bundle中
						i.putExtras(bundle);  
						startActivity(i);
						pop.dismiss();
					}
				});
				// 设置按钮的点击事件
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(NewMyLessonExpandableList.this, DownloadListActivity_two.class);
						startActivity(i);
						finish();
						pop.dismiss();
					}
				});
			}
		});
	}
	/**
	 * Routes taps from the three bottom buttons set up in initBtn: share, download and feedback.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenxiang:
			//分享菜
			Share_News();
			break;
		case R.id.xiazai:
			Intent down_intent = new Intent();
			// The target activity is named by a string, so renaming that class without updating
			// this string would only fail when the button is pressed.
			down_intent.setClassName(this,"update.jun.downloader.NewDownLoaderActivity");  
			Bundle bundle = new Bundle();  
			bundle.putString("LessonTitle", LessonTitle); //将值传入Bundle中
			bundle.putString("Lesson_ID", Lesson_ID); //将值传入Bundle中
			bundle.putString("Cache_Title", Cache_Title); //将值传入Bundle中
			bundle.putString("Class_ID", Class_ID); //将值传入Bundle中
			bundle.putString("Course_ID", CourseID); //将值传入Bundle中
			// The whole lesson tree goes through the intent as a Serializable ArrayList, so
			// LessonInfo and its nested lessons must stay serializable.
			bundle.putSerializable("downlistf_info",courseList); //将值传入Bundle中
			bundle.putString("top_title", top_title);
			down_intent.putExtras(bundle); 
			startActivity(down_intent);
			overridePendingTransition(R.drawable.activity_open, 0); 
			break;
		case R.id.fankui://反馈
			Intent fk_intent = new Intent(this, Fk_Activity.class);
			startActivity(fk_intent);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	
	 /**
	  * Created on the main thread, so share callbacks post here to show their result dialog on
	  * that thread; code 1 means success, 0 failure, and any other code cancellation.
	  */
	 private Handler mHandler = new Handler() {
			//2.重写消息处理函数 
			public void handleMessage(Message msg) { 
			    //3.处理消息 
			   if(msg.what==1){
				   ShowDialogIsLogin("分享成功!");
			   }else if(msg.what==0){
				   ShowDialogIsLogin("分享失败!");
			   }else{
				   ShowDialogIsLogin("取消分享!");
			   }
			   
	}};

	/**
	 * Builds a one-click share of the app's download page in dialog mode, then registers a
	 * callback that maps error, complete and cancel to handler codes 0, 1 and 2.
	 */
	private void Share_News(){
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("示例网校app客户端下载");// 分享的时候需要的标题
		oks.setTitleUrl("http://www.school.example/app.shtml");// 在QQ空间分享的链接地址
		oks.setDialogMode();
		oks.setText("示例网校app客户端下载"+"\nhttp://www.school.example/app.shtml");// 在QQ空间面向的对象
		oks.setImageUrl("http://www.school.example/images2015/weapp/app/logo.png");	
		oks.setUrl("");
		oks.setComment("http://www.school.example/app.shtml");// 我对此分享的评论
		oks.setSite(getString(R.string.app_name));// 分享APP的时候需要用到的
		oks.setSiteUrl("http://www.school.example/app.shtml");// 分享APP的时候需要用到的
		oks.show(this);	
		//回调的方法   
	    oks.setCallback(new PlatformActionListener(){   
	        public void onError(cn.sharesdk.framework.Platform platform,   
	            int action, Throwable t){   
	    		System.out.println("分享操作失败 action----- "+action);
	    		System.out.println("分享操作失败----- "+t);
	        	Message msg = Message.obtain();
	        	msg.what=0;
	        	NewMyLessonExpandableList.this.mHandler.sendMessage(msg);
	        };   
	        public void onComplete(cn.sharesdk.framework.Platform platform,   
	            int action, HashMap<String, Object> res){   
	    		System.out.println("分享操作成功 action----- "+action);
	    		System.out.println("分享操作成功----- "+res);
	        	Message msg = Message.obtain();
	        	msg.what=1;
	        	NewMyLessonExpandableList.this.mHandler.sendMessage(msg);
	        };  
	        public void onCancel(cn.sharesdk.framework.Platform platform,   
	            int action){   
	    		System.out.println("分享操作取消 action----- "+action);
	        	Message msg = Message.obtain();
	        	msg.what=2;
	        	NewMyLessonExpandableList.this.mHandler.sendMessage(msg);
	        };   
	    });   
	}
	
	/**
	 * Shows a titled message dialog whose only button just closes it; used for the share results.
	 */
	public void ShowDialogIsLogin(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewMyLessonExpandableList.this);
		builder.setMessage(str);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * Fetches the course and lesson tree for the current class and student, then binds it to the
	 * list on the main thread.
	 */
	class IndexCouseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String url_new = "http://m.school.example/ClassService.asmx/GetMyCourseAndLessonNew03?JSONStr=";
				// With Class_ID "12", StudentID "34" and Lesson_ID "56" this yields
				// {'ClassID':'12','UserID':'34','CourseId':'56'}; note that Lesson_ID is sent as
				// CourseId.
				String url_new_para = "{'ClassID':'" + Class_ID + "','UserID':'" + StudentID + "','CourseId':'"+Lesson_ID+"'}";
				// URL编码
				String urlEncoding = URLEncoder.encode(url_new_para, "UTF-8");
				courseList = (ArrayList<LessonInfo>) httpUtls.GetMyCourseAndLessonNew02(url_new + urlEncoding);
				System.out.println("url_new - " + url_new + urlEncoding);
				System.out.println("courseList -- " + courseList.size());
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before checking the result, so the loading dialog closes on both success
			// and failure.
			mDialog.dismiss();
			if(courseList != null){
				adapter = new LessonListAdapter(NewMyLessonExpandableList.this, courseList);
				mycourseList.setAdapter(adapter);
				
				// Right after setAdapter every group is collapsed, so the visible item count
				// equals the group count; expandGroup takes group positions, so expanding earlier
				// groups does not shift later indexes.
				int groupCount = mycourseList.getCount();
				for(int i = 0; i < groupCount; i++) {
				    mycourseList.expandGroup(i);
				}
			}else{
				Toast.makeText(NewMyLessonExpandableList.this, "课程暂未更新!", 4000).show();
			}
		}
	}
	
	
	/**
	 * Groups are the fetched LessonInfo entries and children are each entry's getLesson() items;
	 * mLessList and the outer courseList are the same list when the adapter is built.
	 */
	public class LessonListAdapter extends BaseExpandableListAdapter {
		private Activity ctx;
		private List<LessonInfo> mLessList;
		private String userId;

		public LessonListAdapter(Activity ctx, ArrayList<LessonInfo> myLessons) {
			this.ctx = ctx;
			this.mLessList = myLessons;
			userId = StudentID;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Reads from mLessList, while getChildView and getGroupView read the outer courseList
			// field.
			return mLessList.get(groupPosition).getLesson().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// IDs are positions, which hasStableIds below reports as stable.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call, so convertView is not reused and each redraw
			// appends again to the four per-row widget lists.
			View view = LayoutInflater.from(ctx).inflate(R.layout.child_item, null);
			final ChildViewHolder holder = new ChildViewHolder();
			holder.img_title = (ImageView) view.findViewById(R.id.img_title);
			
			holder.btn_play = (Button) view.findViewById(R.id.btn_play);
			btn_playList.add(holder.btn_play);
			holder.btn_study = (Button) view.findViewById(R.id.btn_study);
			btn_studyList.add(holder.btn_study);
			holder.btn_study_textview = (TextView) view.findViewById(R.id.btn_study_textview);
			btn_study_textviewList.add(holder.btn_study_textview);
			holder.btn_readTag = (Button) view.findViewById(R.id.btn_readTag);
			holder.layout_content = (RelativeLayout) view.findViewById(R.id.layout_content);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			
			// Both text views carry the child position as a tag.
			holder.tv_content.setTag(Integer.valueOf(childPosition));
			holder.tv_content_status = (TextView) view.findViewById(R.id.tv_content_status);
			
			tv_content_statusList.add(holder.tv_content_status);
			
			holder.tv_content_status.setTag(Integer.valueOf(childPosition));
			holder.tv_content.setText(courseList.get(groupPosition).getLesson().get(childPosition).getL_Name().replaceAll("&nbsp;", " "));
			//获取VID放入回显 传入新的播放类
		
			PolyVid = courseList.get(groupPosition).getLesson().get(childPosition).getVid();
			
			System.out.println("列表获取的VID ---- "+PolyVid);
			AutoC_ID = courseList.get(groupPosition).getC_ID();
			String videoid = courseList.get(groupPosition).getLesson().get(childPosition).getL_ID();
			System.out.println("videoid === " + videoid);
			System.out.println("点击的VID PolyVid --- " + PolyVid);
			
			// Tapping the lesson title hands the whole list, the row's positions and the class,
			// cache, video and course IDs to UpdateOnlineVideoShow.
			holder.tv_content.setOnClickListener(new UpdateOnlineVideoShow(ctx,courseList,groupPosition,childPosition,Class_ID,Cache_Title,PolyVid,AutoC_ID));
			holder.btn_readTag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("按下 --- "+childPosition);
				}
			});
			
			//课程学习状态更改
			String Learned = courseList.get(groupPosition).getLesson().get(childPosition).getLearned();
			// Learned "0" shows the grey not-learned look and "1" the green learned look; any
			// other value keeps the layout defaults.
			if("0".equals(Learned)){
				holder.btn_study.setBackgroundResource(R.drawable.btn_unstudy);
				holder.btn_study_textview.setText("未学会");
				holder.btn_study_textview.setTextColor(Color.parseColor("#999999"));
			}else if("1".equals(Learned)){
				holder.btn_study.setBackgroundResource(R.drawable.btn_studt);
				holder.btn_study_textview.setText("我会了");
				holder.btn_study_textview.setTextColor(Color.parseColor("#00AB68"));
			}
			// The direction of the toggle is decided by the label currently shown, not by the
			// Learned field, and the in-memory flag and look flip at once without waiting for the
			// server reply.
			holder.btn_study.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					String PolyVid_ = courseList.get(groupPosition).getLesson().get(childPosition).getVid();
					String LessonID = courseList.get(groupPosition).getLesson().get(childPosition).getL_ID();
					String LessonName = courseList.get(groupPosition).getLesson().get(childPosition).getL_Name();
					String LessonTextView = holder.btn_study_textview.getText().toString();
					String Learned_status = courseList.get(groupPosition).getLesson().get(childPosition).getLearned();
					//根据状态更改背景
					String LessonID_ = courseList.get(groupPosition).getLesson().get(childPosition).getL_ID();
					String GetText = holder.btn_study_textview.getText().toString();
					if("我会了".equals(GetText)){
						SetLessonlearned s1 = new SetLessonlearned();
						// Both directions send the same request, which carries only the lesson ID.
						s1.execute(LessonID_);
						courseList.get(groupPosition).getLesson().get(childPosition).setLearned("0");
						holder.btn_study.setBackgroundResource(R.drawable.btn_unstudy);
						holder.btn_study_textview.setText("未学会");
						holder.btn_study_textview.setTextColor(Color.parseColor("#999999"));
					}else if("未学会".equals(GetText)){
						SetLessonlearned s1 = new SetLessonlearned();
						s1.execute(LessonID_);
						courseList.get(groupPosition).getLesson().get(childPosition).setLearned("1");
						holder.btn_study.setBackgroundResource(R.drawable.btn_studt);
						holder.btn_study_textview.setText("我会了");
						holder.btn_study_textview.setTextColor(Color.parseColor("#00AB68"));
					}
				}
			});
			
			
			//已下载 列表显示逻辑
			data = CCSDKApplication.PolyvService.getDownloadFiles_Status_Ready();
			//已下载 的已阅状态列表
			data_status = CCSDKApplication.PolyvService.getDownloadStudy_Status_OK();
			//本地资源降低的视频是否学习中 处理中的列表
			data_readyStatus =  CCSDKApplication.PolyvService.getDownloadReady_Status_OK();
			
			if(CCSDKApplication.PolyvService.getDownloadFiles_Status_Ready() != null){
				data = CCSDKApplication.PolyvService.getDownloadFiles_Status_Ready();
			}
			if(CCSDKApplication.PolyvService.getDownloadStudy_Status_OK() != null){
				data_status = CCSDKApplication.PolyvService.getDownloadStudy_Status_OK();
			}
			if(CCSDKApplication.PolyvService.getDownloadReady_Status_OK() != null){
				data_readyStatus =  CCSDKApplication.PolyvService.getDownloadReady_Status_OK();
			}
			
			String LessonVid = courseList.get(groupPosition).getLesson().get(childPosition).getVid();
			// Every downloaded entry is scanned; a matching video with cache status 1 shows as
			// downloaded, 0 as not downloaded, and if several entries match the last one wins.
			if(data != null && data.size() > 0) { 
				for(int i=0 ; i<data.size(); i++) { 
					info = data.get(i);
					if(info.getVid().equals(LessonVid) && info.getCache_status() == 1){
						holder.tv_content_status.setText("已下载");
						holder.tv_content_status.setTextColor(Color.parseColor("#00AB68"));
						//更新Btn显示已下载背景
						holder.btn_play.setBackgroundResource(R.drawable.down_ok_normal_icon);
					}else if(info.getVid().equals(LessonVid) && info.getCache_status() == 0){
						holder.tv_content_status.setText("未下载");
						holder.btn_play.setBackgroundResource(R.drawable.normal_icon);
					}
				} 
			}
			
			// A matching video's read status picks the title icon: 0 normal, 1 half (in progress),
			// 2 full (finished); unmatched rows keep the layout default.
			if(data_readyStatus != null ){
				//更新Title前置状态
				for(int i=0 ; i<data_readyStatus.size(); i++) { 
					info_Status = data_readyStatus.get(i);
					if(info_Status.getVID().equals(LessonVid) && info_Status.getRead_status() == 1 ){
						//处理中
				
						holder.img_title.setBackgroundResource(R.drawable.redstatushalf);
					}else if(info_Status.getVID().equals(LessonVid) && info_Status.getRead_status() == 0 ){
						//未处理
						holder.img_title.setBackgroundResource(R.drawable.normal_icon);
					}else if(info_Status.getVID().equals(LessonVid) && info_Status.getRead_status() == 2 ){
						//完成
						holder.img_title.setBackgroundResource(R.drawable.readfull);
					}
				}
			}
			return view;
		}
		
 
		/**
		 * A plain holder filled on each getChildView call; it is not stored on the view with
		 * setTag.
		 */
		class ChildViewHolder {
			public Button btn_play;
			public RelativeLayout layout_content;
			public TextView tv_content;
			public TextView tv_content_status;
			public Button btn_study;
			public Button btn_readTag;
			public ImageView img_title;
			public TextView btn_study_textview;
		}

		@Override
		public int getChildrenCount(int postion) {
			// Number of lessons inside the course at this group position.
			return mLessList.get(postion).getLesson().size();
		}

		@Override
		public long getCombinedChildId(long arg0, long arg1) {
			return 0;
		}

		@Override
		public long getCombinedGroupId(long arg0) {
			return 0;
		}

		@Override
		public Object getGroup(int postion) {
			return mLessList.get(postion);
		}

		@Override
		public int getGroupCount() {
			return mLessList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Group rows, unlike child rows, reuse the recycled view when one is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.group_item, null);
			}
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			ImageView jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
			tv_title.setText(courseList.get(groupPosition).getC_Name().replaceAll("&nbsp;", " "));
			// Overwritten on each group draw, so CourseID ends up as the course of the last group
			// rendered.
			CourseID = courseList.get(groupPosition).getC_ID();
			
			//根据点击状态箭头转向
			if (isExpanded) {
				jiantou.setBackgroundResource(R.drawable.xiangxia);
			} else {
				jiantou.setBackgroundResource(R.drawable.xiangshang);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public void onGroupCollapsed(int arg0) {
		}

		@Override
		public void onGroupExpanded(int arg0) {
		}

		@Override
		public void registerDataSetObserver(DataSetObserver arg0) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver arg0) {
		}
		
	}
	//课程学习状态异步处理
	class SetLessonlearned extends AsyncTask<String, Void, Void> {
		/**
		 * Sends the learned-state change for one lesson ID, signed with an MD5 of the parameters;
		 * any exception is swallowed and leaves the reply from the previous request in place.
		 */
		@Override
		protected Void doInBackground(String... params) {
			String params_ = params[0];
			try {
				String url_new = "http://m.school.example/ClassService.asmx/SetLessonlearned?Student=";
				// With Class_ID "12", StudentID "34" and lesson "56" this gives
				// {'ClassId':'12','UserID':'34','LessonId':'56'}; note ClassId is spelled
				// differently from the fetch request.
				String url_new_para = "{'ClassId':'" + Class_ID +"','UserID':'" + StudentID + "','LessonId':'" + params_ +"'}";
				//URL编码
				String urlEncoding = URLEncoder.encode(url_new_para,"UTF-8");
				//参数加密钥生成MD5签名
				MD5Result = PublicFunc.getMD5Str(url_new_para+"YOUR_API_SECRET_KEY");
				Lessonlearned_Status = httpUtls.getLessonlearned(url_new + urlEncoding +MD5_Code + MD5Result);
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any reply other than "1", including a null reply when no request has succeeded yet,
			// shows the busy toast; the row's already-flipped look is not reverted.
			if(!"1".equals(Lessonlearned_Status)){
				Toast.makeText(NewMyLessonExpandableList.this, "网络忙", 1).show();
			}
		}
	}
	
}
