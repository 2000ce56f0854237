/*
 * An Android screen that lists live sessions for one project, page by page, and lets the user book
 * a session, open its replay or live page, or open its details. onCreate reads the project extras
 * and shows a loading dialog, which builds the views and starts GetAllLiveOrder. That result fills
 * liveinfoList, which every later task (login reload, category switch, load more) replaces or
 * extends, and which FirstPagerAdapter renders by reference. Each request URL-encodes a JSON-like
 * parameter string and appends an MD5 digest of that same string plus a fixed suffix. A ShopThread
 * posts a message to mHandler once a second; mHandler recomputes each row's countdown from OLTime
 * and advances OLTime by one second, until onPause or onDestroy sets isExit or every session has
 * ended.
 */
package com.jc.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.live.GetLiveListByPag.LiveList;
import com.jc.live.ac.LiveDetialActivity;
import com.jc.live.ac.LiveWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.PullListView.MyListener;
import jun.jc.PullListView.PullToRefreshLayout;
import jun.jc.PullListView.PullableListView_Index;
import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.DateTimeUtil;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * Implements OnLoadListener so the list calls onLoad when the user pulls up for the next page.
 */
public class LiveListActivity extends Activity implements PullableListView_Index.OnLoadListener{
	private TextView textViewTopic;							// 类别名称
	private LinearLayout linearLayoutTopic;					// 直播分类
	private ImageButton backbtn;							// 返回键
	private Button moreSettingBtn;					        // 分享
	
	/** 刷新 和 下拉加载 */
	private  PullableListView_Index pagerList;       		// 直播列表
	
	/** 下拉刷新布局 */
	private PullToRefreshLayout PullToRefreshLayout;
	
	/** 详情Adapter */
	private FirstPagerAdapter adapter;
	
	/** 加载的数据list */
	private ArrayList<LiveList> liveinfoList = new ArrayList<LiveList>();
	
	/** 用于发送Http请求 */
	private HttpUtils httpUtils = new HttpUtils();
	
	/** 当前页  */
	private int Current_Page = 1;   
	
	/** 最大页数  */
	private int Max_Page;   
	
	/** 直播列表 */
	private String url = "http://m.edu-live.example/LiveService.asmx/GetLiveListByPage?Student=";
	
	/** MD5 加密 */
	private PublicFunc MD5 = new PublicFunc();
	/**
	 * Query separator placed between the encoded parameters and the digest; every request URL is
	 * base URL + encoded params + MD5_Code + digest.
	 */
	private String MD5_Code = "&MD5code=";
	/**
	 * Shared request parameters, rebuilt by each list task and by onLoad before use; this initial
	 * value is always overwritten before a request is sent.
	 */
	private String live_urlParams = "{'StudentID':'26146','ProID':'40','Page':'1'}";
	/**
	 * Scratch digest shared by the list and booking tasks and written on their background threads.
	 */
	private String MD5Result; 
	/**
	 * Passed as the index argument when GetAllLiveOrder_More is created.
	 */
	private final int LOADMORE_INDEX = 2; 
	
	/** 传递过来的 分类ID跟名称 */
	private String flag;
	/**
	 * Sent as StudentID in every request; it starts as the value from the intent and is replaced
	 * by the saved S_ID once the login reload runs.
	 */
	private String C_id; 
	/**
	 * Project id used for page requests until a category is picked in LiveAllCourseActivity.
	 */
	private String P_id;
	private String P_name;
	
	/** 全部课程界面返回 */
	private String Live_peoject_id;
	/**
	 * Shown as the title after a category switch and passed as TextViewtitle to the detail screen;
	 * it is null until a category has been chosen.
	 */
	private String Live_peoject_name;
	/**
	 * Once set by showProcessDialog_other, onLoad requests later pages for this id instead of
	 * P_id.
	 */
	private String TabHorizontal_CID;
	
	
	/** Loading 对话框 */
	private AlertDialog mDialog;
	
	/** 预约参数 */
	private String SetLiveBookUrl = "http://m.edu-live.example/LiveService.asmx/SetLiveBook?Student=";
	/**
	 * Rebuilt from C_id and the tapped LiveID before each booking request.
	 */
	private String SetLiveBoos_Params = "{'StudentID':'26146','LiveID':'167'}";
	
	/** 预约返回 */
	private String SerLiveResult;
	
	/** 线程 */
	private Timer timer = new Timer(true);;
	
	/** 当前时间，用于倒计时 */
	private String OLTime;
	
	/** 是否推出 */
	private boolean isExit = false;
	
	/** SharedPreferences 记录值 */
	private String userId;
	
	/** 定时器 */
    private TimerTask timerTask; 
    
    /** 倒计时线程 */
    private volatile ShopThread shopThread;
    
    private long day;
    private long hour;
    private long min;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		System.out.println("onCreateonCreateonCreate.............");
		// requestWindowFeature has to run before setContentView, otherwise Android rejects the
		// feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_list_activity);
		
		// Marks that the first load is started from here, so the first onResume (adapter still
		// null) does not start a second GetAllLiveOrder.
		flag = "1";
		
		// getExtras returns null when the caller put no extras, so this screen must be started
		// with C_id, P_id and P_name in its bundle; any of the three may still be null.
		Bundle bundle = getIntent().getExtras();
		C_id = bundle.getString("C_id");
		P_id =bundle.getString("P_id");
		P_name =bundle.getString("P_name");
		
		System.out.println("C_id " + C_id);
		System.out.println("P_id " + P_id);
		System.out.println("P_name " + P_name);

		// Has to follow setContentView, because the dialog path calls initView, which looks up
		// views in this layout.
		showProcessDialog(LiveListActivity.this, R.layout.loading_process_dialog_color);
		
		// Start point for the countdowns; mHandler advances this string by one second per tick
		// instead of reading the clock again, and onResume resets it to the real time.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		OLTime = df.format(new Date());
	}
	
	//第一次进入加载
	public  void showProcessDialog( Activity mContext,int layout) {
		// The dialog cannot be dismissed by touching outside it; it stays up until a task's
		// onPostExecute dismisses it. When offline it is dismissed at once and no adapter is set.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		initView();
		
		if(httpUtils.isNetworkConnected(this)){
			initShow();
		}else{
			mDialog.dismiss();
			Toast.makeText(this, "网络连接失败!", 4000).show();
		}
	}
	
	//登录加载
		public  void showProcessDialog_Login( Activity mContext,int layout) {
			// Views already exist at this point, so unlike showProcessDialog this skips initView
			// and only starts the login reload.
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			mDialog.setContentView(layout);
			
			if(httpUtils.isNetworkConnected(this)){
				initShow_Login();
			}else{
				mDialog.dismiss();
				Toast.makeText(this, "网络连接失败!", 4000).show();
			}
		}
	
	private void initShow(){
		GetAllLiveOrder getAllLiveOrder = new GetAllLiveOrder();
		// The three nulls become the Void parameters, which doInBackground ignores.
		getAllLiveOrder.execute(null,null,null);
	}
	
	private void initShow_Login(){
			GetAllLiveOrder_Login getAllLiveOrderLogin = new GetAllLiveOrder_Login();
			getAllLiveOrderLogin.execute(null,null,null);
	}
	
	public void initView() {
		textViewTopic = (TextView) findViewById(R.id.textViewTopic);// 直播分类名字
		// Only a non-empty name replaces the layout's text; a null name also passes this check and
		// is set as the text.
		if(!"".equals(P_name)){
			textViewTopic.setText(P_name);
		}
		linearLayoutTopic = (LinearLayout) findViewById(R.id.linearLayoutTopic);// 直播分类
		backbtn = (ImageButton) findViewById(R.id.backbtn);// 返回键
		
		pagerList = (PullableListView_Index) findViewById(R.id.pagerList);
		PullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        // Pull-down refresh goes to MyListener, while pull-up loading goes to onLoad in this
        // activity.
        PullToRefreshLayout.setOnRefreshListener(new MyListener());
        pagerList.setOnLoadListener(LiveListActivity.this);
		
		backbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The category screen is started with request code 1 and reports a choice back with result
		// code 2.
		linearLayoutTopic.setOnClickListener(new OnClickListener() {// 跳转直播分类
			@Override
			public void onClick(View v) {
			Intent intent = new Intent(LiveListActivity.this, LiveAllCourseActivity.class);
			startActivityForResult(intent, 1); 
		}
	   });
		moreSettingBtn = (Button) findViewById(R.id.moreSet_Btn);
		moreSettingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to the button that opened it.
				LiveMoreView popView = new LiveMoreView (LiveListActivity.this);
				popView.showPopWindow(moreSettingBtn);

			}
		});
	}
	
	/** 加载更多 */
	@Override
	public void onLoad(final PullableListView_Index pullableListView) {
		System.out.println("当前页: "+Current_Page+", 总共:"+Max_Page+", 加载第"+(Current_Page+1)+"页");
		// Advances the page before checking it, and rolls back below if no request is sent.
		// Example: with Current_Page 3 and Max_Page 3 it becomes 4, the check fails, and it is
		// reset to 3 before finishLoading.
		++Current_Page;
		if(Current_Page <= Max_Page){
			try {
				// A chosen category takes priority over the project id from the intent.
				if(!"".equals(TabHorizontal_CID) && TabHorizontal_CID != null ){
					live_urlParams = "{'StudentID':'" + C_id + "','ProID':'" + TabHorizontal_CID + "','Page':'"+Current_Page+"'}";					
				}else {
					live_urlParams = "{'StudentID':'" + C_id + "','ProID':'" + P_id + "','Page':'"+Current_Page+"'}";
				}
				String urlEncoding = URLEncoder.encode(live_urlParams,"UTF-8");
				// The digest covers the unencoded parameter string, not the URL-encoded one.
				MD5Result = PublicFunc.getMD5Str(live_urlParams + "API_SECRET_KEY");
				String Live_More_Url = url + urlEncoding + MD5_Code + MD5Result;
				
				GetAllLiveOrder_More getAllLiveOrder_More = new GetAllLiveOrder_More(this,LOADMORE_INDEX);
				getAllLiveOrder_More.execute(Live_More_Url);
				// Returning here skips the rollback; GetAllLiveOrder_More ends the loading state
				// itself and undoes the page step on failure.
				return;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Reached when the last page was already loaded or encoding failed.
		--Current_Page;
		// finishLoading is posted to run on a later main-thread turn instead of inside this
		// listener call.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				pullableListView.finishLoading();
			}
		});
	}
	
	/** 跳转全部课程界面返回刷新 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by the category screen and the login screen; the result code
		// tells them apart.
		if(requestCode == 1){
			// Result 2 means a category was chosen; its id and name arrive as extras.
			if(resultCode == 2){
				System.out.println("-----------返回2-----------");
				
				Live_peoject_id = data.getStringExtra("Live_peoject_id");
				Live_peoject_name = data.getStringExtra("Live_peoject_name");
			
				System.out.println("接受返回的参数 :  id------ " + Live_peoject_id);
				System.out.println("接受返回的参数 :  name------ " + Live_peoject_name);
			
				/** 切换课程类别加载 */
				if(httpUtils.isNetworkConnected(this)){
					showProcessDialog_other(LiveListActivity.this, R.layout.loading_process_dialog_color);
				}else{
					// Offline, only the dialog still held in mDialog is dismissed and the current
					// list stays.
					mDialog.dismiss();
					Toast.makeText(this, "请检查网络设置", 0).show();
				}
				/** 登录界面返回更新 */
			}else if(resultCode == 200){
				System.out.println("返回200-------------------");
				
				showProcessDialog_Login(LiveListActivity.this, R.layout.loading_process_dialog_color);
				
				// Redraws the current rows at once; the reloaded list replaces the adapter later,
				// in GetAllLiveOrder_Login.onPostExecute.
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/** 再次加载 */
	public  void showProcessDialog_other( Activity mContext,int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);

		// Stored first so that TabHorizontal_Task and later onLoad calls both use the chosen
		// category.
		TabHorizontal_CID = Live_peoject_id;
		TabHorizontal_Task tabHorizontal_TaskList = new TabHorizontal_Task();
		tabHorizontal_TaskList.execute();
	}
	
	/**
	 * Holds one row's views so getView finds them once per inflated row and reuses them through
	 * the view tag.
	 */
	public final class ViewHolder {
		private ImageView ClassPic; // 图片
		private TextView live_data; // 日期
		private TextView live_info; // 直播详情
		private Button join_live;   // 参与直播

		private TextView day;      // 天数
		private TextView hour;     // 时
		private TextView mintute;  // 分钟

		private TextView Teachers; // 直播标题
		private TextView ClassTypeStudyTime; // 价格

		private TextView NClass_StudyPeople; // 划线价格

		private TextView iprice_name; // 讲师

		private TextView live_item_info; // 直播详细描述
	}

	/**
	 * Renders each LiveList as a row and wires the row's buttons; it keeps the list reference it
	 * is given, so items added to liveinfoList appear after notifyDataSetChanged.
	 */
	class FirstPagerAdapter extends BaseAdapter {

		List<LiveList> mData;// 添加的数据
		Activity mContext; // 上下文布局

		// 图片缓存
		private ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Built once per adapter and shared by every displayImage call.
		 */
		DisplayImageOptions options;

		public FirstPagerAdapter(Activity activity,
				List<LiveList> data) {
			mContext = activity;
			this.mData = data;
			
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(io.vov.vitamio.R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(io.vov.vitamio.R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(io.vov.vitamio.R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
					.build();// 构建完成
		}

		/** setData会覆盖ListView数据 */
		public void setData(List<LiveList> data) {
			// Replaces the reference, after which changes to liveinfoList no longer reach this
			// adapter.
			this.mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Only a fresh row is inflated and gets a holder; a recycled row keeps the holder in
			// its tag.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.live_list_items , null);
				ViewHolder holder = new ViewHolder();
				view.setTag(holder);
				holder.ClassPic = (ImageView) view.findViewById(R.id.ClassPic); // 图片
				holder.live_data = (TextView) view.findViewById(R.id.live_data); // 日期
				holder.join_live = (Button) view.findViewById(R.id.join_live);  //参与直播
				
				holder.live_info = (TextView) view.findViewById(R.id.live_info); // 直播详情
				holder.day = (TextView) view.findViewById(R.id.day);             // 天数
				holder.hour = (TextView) view.findViewById(R.id.hour);           // 时
				holder.mintute = (TextView) view.findViewById(R.id.mintute);     // 分钟
				holder.Teachers = (TextView) view.findViewById(R.id.Teachers);   // 直播标题
				
				holder.ClassTypeStudyTime = (TextView) view.findViewById(R.id.ClassTypeStudyTime); // 价格
				holder.NClass_StudyPeople = (TextView) view.findViewById(R.id.NClass_StudyPeople); // 划线价格
				holder.iprice_name = (TextView) view.findViewById(R.id.iprice_name);               // 讲师
				holder.live_item_info = (TextView) view.findViewById(R.id.live_item_info);         // 直播描述
			}

			// 把Holder从已编译的datasource中拿出
			ViewHolder holder = (ViewHolder) view.getTag();

			// 图片
			imageLoader.displayImage(mData.get(position).getLivePic(),holder.ClassPic, options);

			// 直播时间
			final LiveList liveListInfo = mData.get(position);
			String LiveBeginTime = liveListInfo.getLiveBeginTime();
			// For a "yyyy-MM-dd HH:mm:ss" string, cutting from index 5 to length-3 drops the year
			// and seconds, giving "MM-dd HH:mm".
			LiveBeginTime = LiveBeginTime.substring(5, LiveBeginTime.length()-3);
			String LiveEndTime = liveListInfo.getLiveEndTime();
			// Keeps the last 8 characters ("HH:mm:ss"), and the next line drops ":ss", so the end
			// shows only "HH:mm"; a string shorter than 8 characters throws here.
			LiveEndTime = LiveEndTime.substring(LiveEndTime.length()-8, LiveEndTime.length());
			LiveEndTime = LiveEndTime.substring(0, LiveEndTime.length()-3);
			holder.live_data.setText( LiveBeginTime  + " - " + LiveEndTime);
			
			//直播标题
			holder.Teachers.setText(liveListInfo.getLiveTitle().replaceAll("&nbsp;", " ").replaceAll("&amp;", "&"));

			//价格
			holder.ClassTypeStudyTime.setText("￥" + liveListInfo.getLivePrice());
			//划线价格
			holder.NClass_StudyPeople.setText("￥" + liveListInfo.getLiveMoney());
			// setFlags replaces all paint flags, so anti-alias is set again together with the
			// strike-through.
			holder.NClass_StudyPeople.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			//讲师
			holder.iprice_name.setText(liveListInfo.getLiveTeacher().replaceAll("&nbsp;", " "));
			//介绍
			holder.live_item_info.setText(liveListInfo.getLiveSummary().replaceAll("&nbsp;", " ").replaceAll("<br/>", ""));
			
			// 倒计时
			holder.day.setText(liveListInfo.getRaminTime());
			
			//设置 "立即预约"   "已预约"   "查看回放"   "进入直播"
			String isJoin = liveListInfo.getLiveIsBook();
			// Booking state is set first, and the over/live state below overrides it. Example:
			// LiveIsBook "1" with LiveIsOver "0" ends as "进入直播".
			if("1".equals(isJoin)){
				holder.join_live.setText("已预约");
				holder.join_live.setBackgroundResource(R.drawable.live_btn_shape_ok);
			}else if("0".equals(isJoin)){
				holder.join_live.setText("立即预约");
				holder.join_live.setBackgroundResource(R.drawable.live_btn_shape_on_ok);
				
					/** 间接判断是否登录的逻辑"立即预约"
					 * "立即预约" 0
					 * "已预约"   1
					 * "进入直播"  1,1
					 * "查看回放"  1,  1
					 * 
					 * 间接判断是否登录的逻辑"立即预约"?
					 * "立即预约" 0,   0
					 * "已预约"   1,   0
					 * "进入直播"  1,  0
					 * "查看回放"  1,  0
					 * */
					String isLocJoin = liveListInfo.getIsCheckLive();
					// IsCheckLive is the local mark set on click, so a server value of "0" still
					// shows as booked after the user tapped the button.
					if("1".equals(isLocJoin)){
						holder.join_live.setText("已预约");
						holder.join_live.setBackgroundResource(R.drawable.live_btn_shape_ok);
					}else{
						holder.join_live.setText("立即预约");
						holder.join_live.setBackgroundResource(R.drawable.live_btn_shape_on_ok);
					}
				
			}
			
			// Applied after the booking text, so any item with LiveIsOver "1" or "0" shows replay
			// or live, whatever its booking state.
			final String isOver = liveListInfo.getLiveIsOver();
			if("1".equals(isOver)){
				holder.join_live.setText("查看回放");
				holder.join_live.setBackgroundResource(R.drawable.live_btn_shape_over);
				
			}else if("0".equals(isOver)){
				holder.join_live.setText("进入直播");
				holder.join_live.setBackgroundResource(R.drawable.live_btn_shape_living);
			}
			
			// 参与直播
			final ViewHolder DataServiceHolder = holder;
			holder.join_live.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// getUserInfo returns true when no student id is saved, after it has opened
					// the login screen; only a logged-in user gets past here.
					if(!getUserInfo()){
						final String live_id = liveListInfo.getLiveID();
						
						/** 调取预约接口之前,如果用户登录过,置为已预约 */
						liveListInfo.setIsCheckLive("1");
						
						/** 从后台传过来的链接跳转 */
						final String isOver_Click = liveListInfo.getLiveIsOver();
						// "1" opens the replay URL, "0" opens the live URL, both in LiveWebView
						// with a matching type flag; any other value sends a booking request.
						if("1".equals(isOver_Click)){
							String LivePastUrl = liveListInfo.getLivePastUrl();
							System.out.println("1111111111111 : " + LivePastUrl);
							
							Intent intentLivePast = new Intent(LiveListActivity.this,LiveWebView.class);
							Bundle bundleLivePast = new Bundle();
							bundleLivePast.putString("LiveWebViewType", "1");
							bundleLivePast.putString("LiveWebViewUrl", LivePastUrl);
							intentLivePast.putExtras(bundleLivePast);
							
							startActivity(intentLivePast);
							Toast.makeText(LiveListActivity.this, "查看回放" ,4000).show();
						}else if("0".equals(isOver_Click)){
							String LiveOnUrl = liveListInfo.getLiveOnUrl();
							
							Intent intentLiveOn = new Intent(LiveListActivity.this,LiveWebView.class);
							Bundle bundleLiveOn = new Bundle();
							bundleLiveOn.putString("LiveWebViewType", "0");
							bundleLiveOn.putString("LiveWebViewUrl", LiveOnUrl);
							intentLiveOn.putExtras(bundleLiveOn);
							
							startActivity(intentLiveOn);
							Toast.makeText(LiveListActivity.this, "进入直播" ,4000).show();
						}else{
							// The loading dialog is shown before the network check, which is why
							// the offline branch dismisses it.
							showProcessDialogSetLiveBookTask(LiveListActivity.this,R.layout.loading_process_dialog_color);
							
							if(httpUtils.isNetworkConnected(LiveListActivity.this)){
								SetLiveBookTask setLiveBookTask = new SetLiveBookTask(DataServiceHolder);
								setLiveBookTask.execute(live_id);
							}else{
								mDialog.dismiss();
								Toast.makeText(LiveListActivity.this, "网络连接失败!" ,4000).show();
							}
						}
					}
				}
			});
			
			// The description, the picture and the title all open the same detail screen for this
			// LiveID.
			holder.live_info.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String live_id = liveListInfo.getLiveID();
					Intent Live_intent = new Intent(LiveListActivity.this, LiveDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("LiveID", live_id);
					bundle.putString("StudentID", C_id);
					bundle.putString("TextViewtitle", Live_peoject_name);
					Live_intent.putExtras(bundle);
					startActivity(Live_intent);
					System.out.println("点击查看详情传递的PID ----- " + live_id);
				}
			});
			holder.ClassPic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String live_id = liveListInfo.getLiveID();
					Intent Live_intent = new Intent(LiveListActivity.this, LiveDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("LiveID", live_id);
					bundle.putString("StudentID",C_id);
					bundle.putString("TextViewtitle",Live_peoject_name);
					Live_intent.putExtras(bundle);
					startActivity(Live_intent);
					System.out.println("点击图片传递的PID ----- " + live_id);
				}
			});
			holder.Teachers.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String live_id = liveListInfo.getLiveID();
					Intent Live_intent = new Intent(LiveListActivity.this, LiveDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("LiveID", live_id);
					bundle.putString("StudentID", C_id);
					bundle.putString("TextViewtitle", Live_peoject_name);
					Live_intent.putExtras(bundle);
					startActivity(Live_intent);
					System.out.println("点击标题文字传递的PID ----- " + live_id);
				}
			});
			return view;
		}
	}

	/** 第一次加载所有预约订单 */
	class GetAllLiveOrder extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Always asks for page 1 of P_id and adds the result to liveinfoList without clearing
			// it.
			try {
				live_urlParams = "{'StudentID':'" + C_id + "','ProID':'" + P_id + "','Page':'1'}";
				String urlEncoding = URLEncoder.encode(live_urlParams,"UTF-8");
				MD5Result = PublicFunc.getMD5Str(live_urlParams+ "API_SECRET_KEY");
				GetLiveListByPag glp = httpUtils.getLiveListByPageList(url+ urlEncoding+ MD5_Code+ MD5Result);
				System.out.println("glp ---- 1: "+ glp.getLiveList_info().get(0).getLiveIsBook());
				
				if (glp != null) {
					// Page numbers come from the server; Max_Page limits how far onLoad will go.
					Current_Page = glp.getPage();
					Max_Page = glp.getPageCount();
					System.out.println("获取当前页码 ---- : OnResume " + Max_Page);

					if (glp.getLiveList_info() != null) {
						liveinfoList.addAll(glp.getLiveList_info());
					}
				}
				System.out.println("liveinfoList ---- 1: "+ liveinfoList.get(0).getLiveIsBook());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Runs on the main thread, so the dialog, adapter and list view can be touched here.
			mDialog.dismiss();
			adapter = new FirstPagerAdapter(LiveListActivity.this,liveinfoList);
			pagerList.setAdapter(adapter);
			
			// Reset so the new thread's loop can run after an earlier pause or end-of-list stop.
			isExit = false;
			// Assigning the field makes any older ShopThread leave its loop, because that loop
			// checks shopThread == this.
			shopThread = new ShopThread();
			shopThread.start();// 启动线程，刷新界面
		}
	}
	
	/** 登录之后加载所有预约订单 */
	class GetAllLiveOrder_Login extends AsyncTask<Void, Void, Void> {
		/**
		 * Kept in a field so onPostExecute can use the background result.
		 */
		private GetLiveListByPag glp;

		@Override
		protected Void doInBackground(Void... arg0) {
			// The login screen's saved id replaces C_id, so every later request uses the logged-in
			// student.
			String Login_userId = getSharedPreferences("JsonArray_Log",Activity.MODE_PRIVATE).getString("S_ID", "");
			C_id = Login_userId;
			// Holds for the empty string and for any non-null id, so the request is skipped only
			// when getString returns null.
			if("".equals(Login_userId) || Login_userId != null){
				try {
					live_urlParams = "{'StudentID':'" + Login_userId + "','ProID':'" + P_id + "','Page':'1'}";
					String urlEncoding = URLEncoder.encode(live_urlParams,"UTF-8");
					MD5Result = PublicFunc.getMD5Str(live_urlParams+ "API_SECRET_KEY");
					glp = httpUtils.getLiveListByPageList(url+ urlEncoding+ MD5_Code+ MD5Result);

					System.out.println("Login获取的列表 : "+url + live_urlParams+MD5_Code+MD5Result);
					if (glp != null) {
						Current_Page = glp.getPage();
						Max_Page = glp.getPageCount();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (glp != null) {
				// The list is cleared and refilled only on a non-null response; on failure the old
				// rows stay.
				liveinfoList.clear();
				if (glp.getLiveList_info() != null) {
					liveinfoList.addAll(glp.getLiveList_info());
				}
			}
			mDialog.dismiss();
			adapter = new FirstPagerAdapter(LiveListActivity.this,liveinfoList);
			pagerList.setAdapter(adapter);
		}
	}

	/** 加载更多 */
	class GetAllLiveOrder_More extends AsyncTask<String, Void, Boolean> {

		private Context context;
		private int index;
		/**
		 * Holds the fetched page until onPostExecute can add it on the main thread.
		 */
		private List<LiveList> moreList;

		public GetAllLiveOrder_More(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// This local shadows the activity's base URL; it is the full page URL built by onLoad.
			String url = params[0];
			System.out.println("--- url --- "+ url);
			try {
				GetLiveListByPag glp = httpUtils.getLiveListByPageList_More(url);
				if (glp != null) {
					// The server's page number replaces the value onLoad advanced to.
					Current_Page = glp.getPage();
					if (glp.getLiveList_info() != null) {
						moreList = glp.getLiveList_info();
					}
					// A non-null response counts as success even when it carries no list.
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (moreList != null) {
					liveinfoList.addAll(moreList);
				}
				adapter.notifyDataSetChanged();
				pagerList.invalidate();
			} else {
				// Undoes onLoad's step so the same page is asked for again. Example: page 2 was
				// current, onLoad moved to 3, the request failed, so it goes back to 2 and the
				// next pull requests 3 again.
				--Current_Page;
				Toast.makeText(LiveListActivity.this, "加载失败,请稍后再试",0).show();
			}
			// 加载完后调用该方法
			pagerList.finishLoading();
		}
	}

	/** 启动一个线程,更新界面 */
	private class ShopThread extends Thread {
		/**
		 * Sends message 1 every second until isExit is set or a newer thread has been assigned to
		 * shopThread, which is volatile so the change is seen here.
		 */
		public void run() {
			while (!isExit && shopThread == this) {
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);// 线程暂停1秒，单位毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there and may
	 * change liveinfoList and the adapter.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 1) { // 刷新界面
				int LiveEndCount = 0;

				for (int i = 0; i < liveinfoList.size(); i++) {
					// The branches below treat the text "0" as meaning that moment has passed; any
					// other text is kept as the countdown.
					String remainDateTime = DateTimeUtil.getRemainTime(OLTime,liveinfoList.get(i).getLiveBeginTime());
					String endDateTime = DateTimeUtil.getRemainTime(OLTime,liveinfoList.get(i).getLiveEndTime());

					// Both start and end have passed, so the session counts as ended.
					if ("0".equals(remainDateTime) && "0".equals(endDateTime)) {
						LiveEndCount++;
						remainDateTime = "直播已结束，点击详情查看回放";
						liveinfoList.get(i).setRaminTime(remainDateTime);
					}else if("0".equals(remainDateTime) && !"0".equals(endDateTime)){
						remainDateTime = "直播已开始，点击详情进入直播";
						liveinfoList.get(i).setRaminTime(remainDateTime);
						
					}else{
						liveinfoList.get(i).setRaminTime(remainDateTime);
					}
				}
				// When every session has ended the countdown stops; an empty list also gives 0 ==
				// 0, so the thread stops after its first tick.
				if (LiveEndCount == liveinfoList.size()) {
					isExit = true;
				}
				// Steps the shared clock by exactly one tick, matching the thread's one-second
				// sleep.
				OLTime = DateTimeUtil.getDateAddOneSecond(OLTime);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Loads page 1 of the chosen category, replaces the list and adapter, and puts the category
	 * name in the title bar.
	 */
	class TabHorizontal_Task extends AsyncTask<Void, Void, Void> {
		private GetLiveListByPag glp;
		
		@Override
		protected Void doInBackground(Void... params) {
			System.out.println("切换的直播项目的ID -----  : " + TabHorizontal_CID);
			
			try {
				// Uses TabHorizontal_CID, set just before this task started, instead of P_id.
				live_urlParams = "{'StudentID':'" + C_id + "','ProID':'" + TabHorizontal_CID + "','Page':'1'}";
				String urlEncoding = URLEncoder.encode(live_urlParams,"UTF-8");
				 
				MD5Result = PublicFunc.getMD5Str(live_urlParams + "API_SECRET_KEY");
				System.out.println("liveinfoListliveinfoList 111111 : " + liveinfoList.size());
				glp = httpUtils.getLiveListByPageList(url + urlEncoding + MD5_Code + MD5Result);
				System.out.println("..切换的直播 URL ..... : "+url + live_urlParams+MD5_Code+MD5Result);
				System.out.println("liveinfoListliveinfoList 222222 : " + liveinfoList.size());
				// Page numbers are updated only when the server answered, so a failed switch keeps
				// the old paging.
				if (glp != null) {
					Current_Page = glp.getPage();
					Max_Page = glp.getPageCount();
					System.out.println("获取当前页面......... + " + Max_Page);
					
					System.out.println("liveinfoListliveinfoList 333333 : " + liveinfoList.size());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The list is replaced only on a non-null response; otherwise the old rows stay under
			// the new title.
			if (glp != null) {
				liveinfoList.clear();
				if (glp.getLiveList_info() != null) {
					liveinfoList.addAll(glp.getLiveList_info());
				}
			}
			mDialog.dismiss();
			adapter = new FirstPagerAdapter(LiveListActivity.this,liveinfoList);
			pagerList.setAdapter(adapter);
			textViewTopic.setText(Live_peoject_name);
		}
	}
	
	/** 预约加载 */
	public  void showProcessDialogSetLiveBookTask(Activity mContext,
			int layout) {
		// Keeps the new dialog in mDialog, so the booking result or the offline path can dismiss
		// it.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
	}

	/** 预约接口 */
	class SetLiveBookTask extends AsyncTask<String, Void, Void> {
		/**
		 * The row whose button shows the booking result.
		 */
		ViewHolder holder;
		public SetLiveBookTask(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		protected Void doInBackground(String... params) {
			String getLiveID = params[0];
			try {
				// Books the tapped session for the current C_id, so after login it uses the saved
				// id.
				SetLiveBoos_Params = "{'StudentID':'"+ C_id +"','LiveID':'"+ getLiveID + "'}";
				String urlEncoding = URLEncoder.encode(SetLiveBoos_Params,"UTF-8");
				MD5Result = PublicFunc.getMD5Str(SetLiveBoos_Params + "API_SECRET_KEY");
				
				// The service's reply is kept as plain text and read in onPostExecute.
				SerLiveResult = httpUtils.getBookInfo(SetLiveBookUrl + urlEncoding + MD5_Code + MD5Result);
				
				System.out.println("预约按钮 ___ " + SetLiveBookUrl + SetLiveBoos_Params + MD5_Code +MD5Result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// "1" is a new booking, "0" an existing one, and anything else, null included, is a
			// failure; each case shows its message and then closes the loading dialog.
			if("1".equals(SerLiveResult)){
				holder.join_live.setText("已预约");
				ShowDialog("预约成功!");
				mDialog.dismiss();
			}else if("0".equals(SerLiveResult)){
				ShowDialog("已经预约过,请勿重复预约!");
				mDialog.dismiss();
			}else{
				ShowDialog("预约失败,请稍后再试!");
				mDialog.dismiss();
			}
		}
	}

	/**
	 * Plain message dialog whose OK button only closes it.
	 */
	public void ShowDialog(String str) {
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(str);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/** 提示后关闭当前界面 */
	public void ShowDialogPoject(String str) {
		// Same as ShowDialog, but OK closes this whole screen.
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(str);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.create().show();
	}
	
	/**
	 * 获取用户信息
	 */
	private boolean getUserInfo() {
		// Returns true when the user is not logged in; in that case it has already opened the
		// login screen, whose result comes back on request code 1.
		boolean isLogin = false; 
		
		userId = getSharedPreferences("JsonArray_Log", Activity.MODE_PRIVATE).getString("S_ID","");
		// Both null and empty count as not logged in.
		if(userId == null || "".equals(userId)){
			Intent loginIt = new Intent(this, NewLoginActivity.class);
			loginIt.putExtra("LiveIsLogin", "0");
			startActivityForResult(loginIt, 1);
			isLogin = true;
		}

		return isLogin;
	}
	
	/** 未登录提示 */
	public void ShowDialogIsLogin(String str) {
		// Asks the user first and then opens the same login screen with request code 1.
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(str);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Intent loginIt = new Intent(LiveListActivity.this, NewLoginActivity.class);
						loginIt.putExtra("LiveIsLogin", "0");
						startActivityForResult(loginIt, 1);
					}
				});
		builder.create().show();
	}

	@Override
	protected void onResume() {
		// With no adapter yet, a load starts here only when flag is not "1"; the code here only
		// ever sets it to "1".
		if(adapter == null){
			System.out.println("adapter null null ");
			System.out.println("flag flag flag "+ flag);
			if(!"1".equals(flag)){
				System.out.println("flag flag flag 启动");
				/** 启动加载每一页的数据  */
				GetAllLiveOrder  getAllLiveOrder = new GetAllLiveOrder();
				getAllLiveOrder.execute(null,null,null);
			}
		}
		// After a pause, the countdown restarts from the real clock, and assigning the new thread
		// retires any older one.
		if(adapter != null){
			isExit = false;
			OLTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			shopThread = new ShopThread();
			shopThread.start();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown thread and closes any loading dialog that is still showing.
		isExit = true;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		// Stops the countdown while the screen is hidden; onResume starts a new thread.
		isExit = true;
		super.onPause();
	}
}
