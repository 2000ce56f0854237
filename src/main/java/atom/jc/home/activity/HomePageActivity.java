/*
 * Builds a program home screen from a project id and title passed in the launching intent, filling
 * it from several background fetches. Each AsyncTask loads one section (banner ads, question-bank
 * levels, the first live session, recommended public classes, a paged news list) into a field and
 * binds it to views in onPostExecute. One Handler created in onCreate receives messages from those
 * tasks, a TimerTask and a banner thread, and tells them apart by message code. The loading dialog
 * opened in onCreate is closed by the news-list or banner result. onDestroy sets a volatile flag
 * and cancels the timer so that background loops and scheduling stop.
 */
package atom.jc.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.activity.CourseDetailsActivity;
import atom.jc.detail.view.CircleBitmapDisplayer;
import atom.jc.home.adapter.FriendAdapter;
import atom.jc.home.adapter.ItemTypeAdapter;
import atom.jc.home.entity.Ads;
import atom.jc.home.entity.FriendInfo;
import atom.jc.home.entity.Live;
import atom.jc.home.entity.ProjectLeve;
import atom.jc.home.entity.PubClass;
import atom.jc.home.view.ChildView;
import atom.jc.home.view.ListViewForScrollView;

import com.jc.live.LiveListActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import jc.cici.android.gfedu.R;

import jun.jc.indexActivity.IndexCourseActivity_New;
import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;

/**
 * The click handler serves the back button, three quiz-type buttons, the live-list header and the
 * public-class header.
 */
public class HomePageActivity extends Activity implements View.OnClickListener{
	
	/**
	 * The three "every" buttons open a sub-panel, and the matching triangle button (DM, WM or MM)
	 * marks which one is open.
	 */
	private Button bck_Btn,everyDay_Btn,everyDM_Btn,everyWeek_Btn,everyWM_Btn,everymonth_Btn,everyMM_Btn,comm_Btn;
	
	private EditText edText;
	
	/**
	 * Target time string last received by the countdown branch of the handler.
	 */
	protected String OLTime;
	/**
	 * Page number and page size as strings, recomputed before each news request so they can be
	 * spliced into the query text.
	 */
	private String mPage, mCount;
	
	private String pTitle;
	
	//adsFinds
	private ViewPager ads_Vp;

	private ImageView ads,classOne_Img,classtwo_Img,teacher_Img,dots_img;
	private ImageView[] imgViews;
	/**
	 * Filled by AdsTask; its size sets how many pages and dots the banner has.
	 */
	List<Ads> adsList = new ArrayList<Ads>();
	/**
	 * Inflated banner pages that AdsViewAdapter adds to and removes from the ViewPager by
	 * position.
	 */
	private ArrayList<View> adsViews=new ArrayList<View>();
	
	private ChildView itemView;
	private ArrayList<ProjectLeve> itemLeve = new ArrayList<ProjectLeve>();
	
	
	private LinearLayout point_layout;
	private RelativeLayout moreType_layout,moreOL_layout,online_layout,commentky_ly;
	public TextView tv;
	private TextView tv_title,lineCourseName_tv,tv_Class1Name,
			tv_Class2Name, tv_day, tv_hour, tv_mintute;
	/**
	 * Project title and id come from the intent and are used in every request URL; the class
	 * fields keep the ids of the two recommended-class slots.
	 */
	private String title,proID,classTypeID,classID,classType2ID,class2ID,class1Name,class2Name,img1Url,img2Url;
	
	/**
	 * Live sessions from Task; only the first entry is shown.
	 */
	private ArrayList<Live> liveList = new ArrayList<Live>();
	private HttpUtils httpUtils = new HttpUtils();
	//Timer
	private Timer timer = new Timer(true);
	/**
	 * Repeats every minute and posts the live start time so the countdown text refreshes.
	 */
	private TimerTask task;
	
	/**
	 * Shared by all three quiz-type buttons: true means the sub-panel is open, and the next tap on
	 * any of them closes it.
	 */
	private boolean moreContent_flag = false;
	private Handler handler;
	private Dialog mHDialog;
	
	/**
	 * Cleared while a finger is down on the banner so the scroll thread stops advancing pages.
	 */
	private boolean isContinue = true;
	/**
	 * Volatile because the banner thread reads it in its loop condition while onDestroy writes it
	 * on the UI thread.
	 */
	private volatile boolean destroyed = false;
	/**
	 * Index of the banner page the scroll thread posts next; it wraps to 0 after the last page.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	
	private ArrayList<PubClass> recommList = new ArrayList<PubClass>();
	
	/**
	 * Replaced by FdsTask and then by each MoreTask result.
	 */
	private ArrayList<FriendInfo> fdsList = new ArrayList<FriendInfo>();
	/**
	 * Created once in FdsTask; MoreTask only asks the handler to refresh it.
	 */
	private FriendAdapter adapter;
	private ListViewForScrollView lvFriends;
	/**
	 * Countdown parts computed by getOnLineTime.
	 */
	private long day, hour, min;
	
	private RelativeLayout more_ReLayout;
	
	private String userId;
	private ScrollView sc;
	
	private int start = 0;
	/**
	 * Page counter used by onLoad; getItems(1) passes its page as a parameter, so the first "load
	 * more" request asks for page 2.
	 */
	private int page = 1;
	/**
	 * Page size sent as "Top" in each news request.
	 */
	private int count = 10;
	/**
	 * Dialog shown while a "load more" request is running; it is separate from the initial loading
	 * dialog mHDialog.
	 */
	public AlertDialog mDialog;
	protected boolean kbflag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_xml);
		
		// initSetting reads these to set the title, so they must be read before it runs.
		title = getIntent().getStringExtra("cfaTitle");
		proID = getIntent().getStringExtra("ProID");
		System.out.println("title >>>:" + title + ",proID >>>:" + proID);
		//init Settings
		initSetting();
		//ImageLoader config
		ImageLoader();
		//show loading Pd
		showProcessDialog(this,R.layout.loading_process_dialog_color);
		//itemTask
		ItemTask itTask = new ItemTask();
		// The tasks run in parallel, and each writes its own list field, so their completion order
		// does not matter.
		itTask.execute();
		//Online Show
		Task onLineTask = new Task();
		onLineTask.execute();
		//Recommend public Class
		RecommTask reTask = new RecommTask();
		reTask.execute();
		//friendTask
		getItems(1);
		// Message routing: what 20 updates the countdown, a data bundle with total 8 refreshes the
		// news list, what 510 reveals commentky_ly, and any other what is a banner page index.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A failed parse only prints a trace; the countdown keeps its previous values.
				if (msg.what == 20) {
					try {
						OLTime = (String) msg.obj;
						getOnLineTime(OLTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else if(msg.getData().getInt("total") == 8){
					System.out.println("excute 1111>>>>");
					if(adapter != null){
						adapter.notifyDataSetChanged();
						lvFriends.invalidate();
					}
				}else if(msg.what == 510){
					commentky_ly.setVisibility(View.VISIBLE);  
				}else {
					//Auto Scroll Adv
					if(ads_Vp != null)
						ads_Vp.setCurrentItem(msg.what);
				}
			}
		};
		
		setOnClick();
		
	}
	//获取网络数据
		private void showProcessDialog(HomePageActivity ctx, int layout) {
			// The dialog is shown before setContentView, so the custom layout replaces the default
			// AlertDialog content.
			mHDialog = new AlertDialog.Builder(ctx).create();
			mHDialog.show();
			mHDialog.setContentView(layout);
			
			// Only the banner request depends on this check; when offline, finish() does not
			// return from onCreate, so the other tasks are still started.
			if(httpUtils.isNetworkConnected(this)){
				AdsTask adTask = new AdsTask();
				adTask.execute();
			}else{
				Toast.makeText(this, "网络连接失败,请检查网络连接", Toast.LENGTH_LONG).show();
				this.finish();
			}
		}
	
	private void getItems(int page) {
   	try {
   		// Also writes the shared string fields that onLoad later overwrites for the next page.
   		mPage = String.valueOf(page);
   		mCount = String.valueOf(count);
   		
   		System.out.println("mPage >>>:" + mPage + ",mCount >>>:" + mCount);
			// The query is a single-quoted JSON-like object, URL-encoded into one parameter; for
			// example, proID "5" and page 1 give
			// {'ClassType':'5','ComId':'0','Page':'1','Top':'10'}.
			String encoding = URLEncoder
					.encode("{'ClassType':'" + proID + "','ComId':'0','Page':'" + mPage + "','Top':'" + mCount + "'}", "UTF-8");
			String url = "http://m.training.example/NewsWebService.asmx/GetNews?news=" + encoding;
			FdsTask fdsTask = new FdsTask();
			fdsTask.execute(url);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

/**
 * Initializes the singleton loader that every displayImage call in the tasks uses, so it runs in
 * onCreate before any task starts. Images are cached in memory and on disk, with MD5-hashed file
 * names and one size per URL in memory. Loading threads run at NORM_PRIORITY - 2 (3), and LIFO
 * order serves the newest request first.
 */
private void ImageLoader(){
	//ImageLoader
	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true).build();
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
			HomePageActivity.this)
			.defaultDisplayImageOptions(defaultOptions)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
	// Initialize ImageLoader with configuration.
	ImageLoader.getInstance().init(config);
}
	//Init Settings
	private void initSetting() {
		
		// The title is set only when the intent supplied one; otherwise the layout's text stays.
		tv_title = (TextView) findViewById(R.id.program_tv);
		if(title != null){
			tv_title.setText(title);
		}
		
		tv_day = (TextView)findViewById(R.id.day);
		tv_hour = (TextView)findViewById(R.id.hour);
		tv_mintute = (TextView)findViewById(R.id.mintute);
		
		bck_Btn = (Button) findViewById(R.id.bckPro_Btn);
		everyDay_Btn = (Button) findViewById(R.id.everydayT_Btn);
		everyDM_Btn = (Button) findViewById(R.id.triangle_CFA);
		everyWeek_Btn = (Button) findViewById(R.id.everyWeekTest_Btn);
		everyWM_Btn = (Button) findViewById(R.id.triangleW_CFA);
		everymonth_Btn = (Button) findViewById(R.id.everyMonthTest_Btn);
		everyMM_Btn = (Button) findViewById(R.id.triangleM_CFA);
		//adsFinds
		ads_Vp = (ViewPager) findViewById(R.id.ads_vp);
		point_layout = (LinearLayout) findViewById(R.id.point_layout);
		
		moreType_layout = (RelativeLayout) findViewById(R.id.moreContent_layout);
	
		moreOL_layout = (RelativeLayout) findViewById(R.id.titleOL_layout);
		online_layout = (RelativeLayout) findViewById(R.id.onlineShow_layout);
		
		teacher_Img = (ImageView) findViewById(R.id.teacher_img);
		itemView = (ChildView) findViewById(R.id.gridItem);
		lineCourseName_tv = (TextView) findViewById(R.id.lineCourseName_tv);
		
		classOne_Img = (ImageView) findViewById(R.id.classOne_Btn);
		tv_Class1Name = (TextView) findViewById(R.id.name_new1PC);
		classtwo_Img = (ImageView) findViewById(R.id.classTwo_Btn);
		tv_Class2Name = (TextView) findViewById(R.id.name_new2PC);
		
		more_ReLayout = (RelativeLayout) findViewById(R.id.publicOL_layout);
		
		lvFriends = (ListViewForScrollView) findViewById(R.id.friend_lv);
		
		sc = (ScrollView) findViewById(R.id.sc);
	}
	
	//Set Click Listener
	private void setOnClick() {
		// The triangle buttons receive no listener; they only mark which sub-panel is open.
		bck_Btn.setOnClickListener(this);
		online_layout.setOnClickListener(this);
		moreOL_layout.setOnClickListener(this);
		more_ReLayout.setOnClickListener(this);
		
		everyDay_Btn.setOnClickListener(this);
		everyWeek_Btn.setOnClickListener(this);
		everymonth_Btn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Each quiz-type case checks login first and then toggles the shared panel flag. For
		// example, a tap on day opens the panel with the day marker, and a later tap on week
		// closes everything instead of switching to week.
		switch(v.getId()){
		case R.id.bckPro_Btn:
			finish();
			break;
		case R.id.everydayT_Btn:
			pTitle  = "每日一题";
			// When login is needed, the panel state is left unchanged.
			if(!getUserInfo()){
				if(moreContent_flag == false){
					moreContent_flag = true;
					everyDM_Btn.setVisibility(View.VISIBLE);
					moreType_layout.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.obj = pTitle;
					// The static handler of ItemTypeAdapter receives the chosen quiz-type title as
					// obj with what 0.
					ItemTypeAdapter.mhander.sendMessage(msg);
				}else if(moreContent_flag == true){
					moreContent_flag = false;
					everyDM_Btn.setVisibility(View.GONE);
					everyWM_Btn.setVisibility(View.GONE);
					everyMM_Btn.setVisibility(View.GONE);
					moreType_layout.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.everyWeekTest_Btn:
			pTitle  = "每周一讲";
			if(!getUserInfo()){
				if(moreContent_flag == false){
					moreContent_flag = true;
					everyWM_Btn.setVisibility(View.VISIBLE);
					moreType_layout.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.obj = pTitle;
					ItemTypeAdapter.mhander.sendMessage(msg);
				}else if(moreContent_flag == true){
					moreContent_flag = false;
					everyDM_Btn.setVisibility(View.GONE);
					everyWM_Btn.setVisibility(View.GONE);
					everyMM_Btn.setVisibility(View.GONE);
					moreType_layout.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.everyMonthTest_Btn:
			pTitle  = "每月一测";
			if(!getUserInfo()){
				if(moreContent_flag == false){
					moreContent_flag = true;
					everyMM_Btn.setVisibility(View.VISIBLE);
					moreType_layout.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.obj = pTitle;
					ItemTypeAdapter.mhander.sendMessage(msg);
				}else if(moreContent_flag == true){
					moreContent_flag = false;
					everyDM_Btn.setVisibility(View.GONE);
					everyWM_Btn.setVisibility(View.GONE);
					everyMM_Btn.setVisibility(View.GONE);
					moreType_layout.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.titleOL_layout:
			// This case reads the stored user id without a login check and passes it even when it
			// is empty.
			SharedPreferences jsonstorage_Log=getSharedPreferences("JsonArray_Log", MODE_PRIVATE);  
			String S_ID = jsonstorage_Log.getString("S_ID", "");
			Intent ilive = new Intent(this,LiveListActivity.class);
			Bundle bundlelive = new Bundle();
			bundlelive.putString("C_id", S_ID);
			bundlelive.putString("P_id", proID);
			bundlelive.putString("P_name", title);			
			ilive.putExtras(bundlelive);
			startActivity(ilive);
			break;
		case R.id.onlineShow_layout:
			Toast.makeText(this, "直播页", Toast.LENGTH_SHORT).show();
			break;
		case R.id.publicOL_layout:
			Intent it = new Intent(this,IndexCourseActivity_New.class);
			Bundle bundle = new Bundle();
			bundle.putString("other_peoject_id", proID);
			bundle.putString("other_peoject_name",title);
			bundle.putString("other_tab","1");
			it.putExtras(bundle);
			startActivity(it);
			
			break;
		}
	}
	/**
	 * Returns true, and starts the login screen, when no user id is stored under S_ID. The result
	 * code 1 is not handled in onActivityResult, so the tapped action is not resumed after login.
	 */
	private boolean getUserInfo() {
		boolean needLogin = false;
		SharedPreferences jsonstorage_Log=getSharedPreferences("JsonArray_Log", MODE_PRIVATE);  
		userId = jsonstorage_Log.getString("S_ID", "");
		if(userId == null || "".equals(userId)){
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			Intent loginIt = new Intent(this,NewLoginActivity.class);
			loginIt.putExtra("jumpLogin", "jumpLogin");
			startActivityForResult(loginIt, 1);
			needLogin = true;
		}
		return needLogin;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to the superclass; nothing on this screen reloads after the login screen
		// returns.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Set first so that the banner thread exits its loop and Task skips scheduling if its
		// result arrives late.
		destroyed = true;
		// Cancelling stops the minute countdown TimerTask; the timer cannot be scheduled again
		// after this.
		timer.cancel();
		if (mHDialog != null && mHDialog.isShowing()) {
			mHDialog.dismiss();
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	@SuppressLint("SimpleDateFormat")
	private void getOnLineTime(String time) throws ParseException {
		//time uses '/' as the date separator
		String strTime = time.replaceAll("/", "-");
		// The current time is formatted and parsed back so both dates have whole-second precision
		// before they are subtracted.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime = df.format(new Date());
		Date prTime = df.parse(strTime);
		Date nTime = df.parse(nowTime);
		// The difference is in milliseconds and is negative once the start time has passed.
		long lineTime = prTime.getTime() - nTime.getTime();
		// For example, 90,061,000 ms gives day = 1, hour = 25 - 24 = 1 and min = 1501 - 1440 - 60
		// = 1; a negative difference truncates toward zero and gives -1, -1, -1.
		day = lineTime/(24*60*60*1000);  
    hour = (lineTime/(60*60*1000)-day*24);  
    min = ((lineTime/(60*1000))-day*24*60-hour*60);  
    
    tv_day.setText(String.valueOf(day));
    tv_hour.setText(String.valueOf(hour));
    tv_mintute.setText(String.valueOf(min));
		
	}
	
	//AutoScrollView
	public void setAutoScroll() {
		// Runs off the UI thread and changes pages only by posting the index to the handler. With
		// 3 banners it posts 0, 1, 2, 0, … every 5 seconds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!destroyed) {
					// While paused by a touch, no page is posted and the loop does not sleep.
					if (isContinue){
						handler.sendEmptyMessage(what.get());
						what.incrementAndGet();
						// imgViews has one entry per banner, so its length bounds the page index.
						if (what.get() > imgViews.length - 1) {
							what.set(0);
						}
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}).start();
	}
	public void onLoad(final ListView pullableListView) {
		// Waits 5 seconds on the UI thread and then requests the next page, so the load-more
		// dialog stays up for at least that long.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Advances the shared page counter before building the same query that
					// getItems builds.
					page = page + 1;
					mPage = String.valueOf(page);
					mCount = String.valueOf(count);
					
					System.out.println("mPage >>>:" + mPage);
					String encoding = URLEncoder
							.encode("{'ClassType':'" + proID + "','ComId':'0','Page':'" + mPage + "','Top':'" + mCount + "'}", "UTF-8");
					String url = "http://m.training.example/NewsWebService.asmx/GetNews?news=" + encoding;
					MoreTask mTask = new MoreTask();
					mTask.execute(url);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}
	
	/**
	 * Binds one recommended-class image to open the course detail screen; classId and classTypeId
	 * are captured at bind time.
	 */
	private void setImageOnClick(ImageView img, final String classId, final String classTypeId) {
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(HomePageActivity.this, "最新公开课", Toast.LENGTH_SHORT).show();
				Intent it = new Intent(HomePageActivity.this, CourseDetailsActivity.class);
				Bundle bunder = new Bundle();
				bunder.putString("title", "课程详情");
				bunder.putString("C_ID", classId);
				bunder.putString("ClassTypeIDVal", classTypeId);
				System.out.println("classTypeId ---- : " + classTypeId);
				it.putExtras(bunder);
				startActivity(it);
			}
		});
	}
	
	/**
	 * Loads the first news page and installs the list adapter with a "load more" footer.
	 */
	class FdsTask extends AsyncTask<String, Void, Void>{
		@Override
		protected Void doInBackground(String... pramas) {
			String url = pramas[0];
			if(url != null){
				System.out.println("url >>>:" + url);
				// Runs on a background thread; onPostExecute reads fdsList afterwards on the UI
				// thread.
				fdsList = httpUtils.getFriendList(url);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result skips the footer and adapter and only closes the loading dialog.
			if(fdsList != null && !"".equals(fdsList)){
				
				View v = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.load_more, null);
				tv = (TextView) v.findViewById(R.id.loadstate_tv);
				tv.setText("点击加载更多");
				// The footer is added before setAdapter and passed as not selectable, so tapping
				// it does not fire the list's item click.
				lvFriends.addFooterView(v,null,false);
				adapter = new FriendAdapter(HomePageActivity.this, fdsList,handler);
				lvFriends.setAdapter(adapter);
				// Closes the loading dialog opened in onCreate.
				mHDialog.dismiss();
				
				sc.scrollTo(0, 0);
				// Tapping the footer text hides it until MoreTask makes it visible again, so a
				// second request cannot start while one is pending.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProcessDialog(HomePageActivity.this,R.layout.loading_process_dialog_color);
						v.setVisibility(View.GONE);
					}
				});
		
			}else{
				mHDialog.dismiss();
			}
		}
		/**
		 * Uses mDialog rather than mHDialog and blocks outside taps, so the dialog stays until
		 * MoreTask dismisses it.
		 */
		protected void showProcessDialog(HomePageActivity ctx, int layout) {
			mDialog = new AlertDialog.Builder(ctx).create();
			mDialog.show();
			mDialog.setContentView(layout);
			mDialog.setCanceledOnTouchOutside(false);
			onLoad(lvFriends);
		}

		
	}
	
	//ItemType
	class ItemTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Loads the project's question-bank levels into the grid; a null result leaves the grid
		 * empty.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String url = "http://m.training.example/AppQuestionBank.asmx/GetPeojectLeve?CTID=" + proID;
			itemLeve = httpUtils.getPorjectLeve(url);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(itemLeve != null && !"".equals(itemLeve)){
				ItemTypeAdapter adapter = new ItemTypeAdapter(HomePageActivity.this, itemLeve);
				itemView.setAdapter(adapter);
			}
		}
		
	}
	
	/**
	 * Fetches the next news page, passing the current list to getMorefds and storing the list it
	 * returns.
	 */
	class MoreTask extends AsyncTask<String, Void, Void>{
		@Override
		protected Void doInBackground(String... params) {
			String moreUrl = params[0];
			System.out.println("url >>>:" + moreUrl);
			if(moreUrl != null){
				fdsList = httpUtils.getMorefds(moreUrl, fdsList);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result is read as "no more data"; the footer stays hidden in that case, so no
			// further pages can be requested.
			if(fdsList != null){
				// Only the "total" value identifies this message; its what stays at the
				// obtainMessage default of 0.
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("total", 8);
				msg.setData(b);
				handler.sendMessage(msg);
				mDialog.dismiss();
				tv.setVisibility(View.VISIBLE);
			}else{
				mDialog.dismiss();
				Toast.makeText(HomePageActivity.this, "已加载当前所有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Builds the banner pages and their indicator dots, then starts paging and the auto-scroll
	 * thread.
	 */
	class AdsTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			String url = "http://m.training.example/NewsWebService.asmx/GetProBanner?ProID="+ proID;
			adsList = httpUtils.getAdsList(url);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null list shows an error toast and closes the loading dialog, but the adapter and
			// listeners below are still attached.
			if(adsList != null && !"".equals(adsList)){
				ViewGroup group = (ViewGroup) findViewById(R.id.point_layout);
				// Sized to the ad count so the dots array and page list stay the same length.
				imgViews = new ImageView[adsList.size()];
				for (int i = 0; i < adsList.size(); i++) {
					View view = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.adsview, null);
					ads = (ImageView) view.findViewById(R.id.adsImage);
					ImageLoader.getInstance().displayImage(
							adsList.get(i).getBannerImg(), ads);
					adsViews.add(view);
					
					// Each dot is a 20×20 px ImageView; the first starts as focused to match page
					// 0.
					dots_img = new ImageView(HomePageActivity.this);
					dots_img.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
					imgViews[i] = dots_img;
					if (i == 0) {
						imgViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
					} else {
						imgViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
					}
					
					// Dots are added in ad order, so dot i belongs to page i.
					group.addView(imgViews[i]);
				}
			}else{
				Toast.makeText(HomePageActivity.this, "网络请求失败，检查网络连接", Toast.LENGTH_LONG).show();
				mHDialog.dismiss();
			}
			//Auto Scroll
			ads_Vp.setAdapter(new AdsViewAdapter());
			// Only onPageSelected does any work; it moves the focused dot to the selected page.
			ads_Vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				//当滑动状态改变时调用
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				//当当前页面被滑动时调用
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				//当新的页面被选中时调用
				@Override
				public void onPageSelected(int arg0) {
					// Every dot except the selected one is set to the blur drawable, so exactly
					// one dot shows focus.
					for (int i = 0; i < imgViews.length; i++) {
						imgViews[arg0].setBackgroundResource(R.drawable.banner_dian_focus);
						if (arg0 != i) {
							imgViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
						}
					}
				}
			});
			ads_Vp.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Down and hover-move pause auto-scroll; up falls through to default, and
					// every other action (including move) resumes it.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_HOVER_MOVE:
						isContinue = false;
						break;
					case MotionEvent.ACTION_UP:
						isContinue = true;
					default:
						isContinue = true;
						break;
					}
					// Returning false lets the ViewPager still handle the touch and swipe.
					return false;
				}
			});
			// imgViews stays null when the ad list was null, so no scroll thread is started then.
			if(imgViews != null)
				setAutoScroll();
		}
	}
	 /**
	  * Pages come from adsViews by position; the views are inflated once in AdsTask and reused
	  * when the pager adds them again.
	  */
	 class AdsViewAdapter extends PagerAdapter {

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(adsViews.get(position));
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public int getCount() {
				return adsViews.size();
			}

			/**
			 * Adds the page at index 0 and returns the view itself as the key, which
			 * isViewFromObject matches by identity.
			 */
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(adsViews.get(position), 0);
				return adsViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			/**
			 * Returning null means no pager state is kept across configuration changes.
			 */
			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}
		}
	
	/**
	 * Online Show 
	 */
	 class Task extends AsyncTask<Void, Void, Void>{
		/**
		 * Shows the first live session's teacher image, name and a countdown to its start time.
		 */
		@Override
		protected Void doInBackground(Void... pramas) {
			String url = "http://m.training.example/NewsWebService.asmx/GetProLive?ProID=" + proID;
			System.out.println("url >>>:" + url);
			liveList = httpUtils.getProLiveList(url);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An empty or null list leaves the section as laid out and starts no timer.
			if(liveList != null && liveList.size() > 0){
				
				//直播图片
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.ic_error).displayer(new CircleBitmapDisplayer()).build();
				ImageLoader.getInstance().displayImage(liveList.get(0).getLiveImg(),teacher_Img,options);
				lineCourseName_tv.setText(liveList.get(0).getLiveName());
				
				// Kept final so the TimerTask can send the same start time on every run.
				final String onLineTime = liveList.get(0).getLiveDateTime();
				
				// The timer thread only posts the string, so getOnLineTime runs on the UI thread
				// where the text views can be changed.
				task = new TimerTask() {
		        @Override
		        public void run() {
		        	Message msg = new Message();
		        	msg.what = 20;
		        	msg.obj = onLineTime;
		          handler.sendMessage(msg);
		        }
		    	};
		    	// A delay of 0 updates the countdown at once, and then every 60,000 ms.
		    	if (!destroyed)
		    		timer.schedule(task, 0 ,1000*60);
			}
		}
	}
	
	 /**
	  * The first one or two public classes fill the two fixed slots, with &nbsp; turned into a
	  * space and the amp entity into &.
	  */
	 class RecommTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Only lists of exactly one or two entries fill the slots; a longer list leaves both slots
		 * as laid out.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String url = "http://m.training.example/NewsWebService.asmx/GetProPublicClass?ProID=" + proID;
			recommList = httpUtils.getPublicClass(url);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The branch taken depends only on the list size, so each pass of the loop repeats the
			// same binding.
			if(recommList != null && !"".equals(recommList)){
				for(int i=0;i<recommList.size();i++){
					if(recommList.size() == 1){
						
						img1Url = recommList.get(0).getClassImg();
						class1Name = recommList.get(0).getClassName();
						classID = recommList.get(0).getClassID();
						classTypeID = recommList.get(0).getClassTypeID();
						
						ImageLoader.getInstance().displayImage(img1Url, classOne_Img);
						setImageOnClick(classOne_Img, classID, classTypeID);
						
						if(class1Name != null){
							class1Name = class1Name.replaceAll("&amp;amp;", "&");
							class1Name = class1Name.replaceAll("&nbsp;", " ");
							tv_Class1Name.setText(class1Name);
						}
					}else if(recommList.size() == 2){
						// Slot one gets index 0 and slot two gets index 1, each with its own
						// image, click target and cleaned name.
						img1Url = recommList.get(0).getClassImg();
						class1Name = recommList.get(0).getClassName();
						classID = recommList.get(0).getClassID();
						classTypeID = recommList.get(0).getClassTypeID();
						
						ImageLoader.getInstance().displayImage(img1Url, classOne_Img);
						setImageOnClick(classOne_Img, classID, classTypeID);
						
						if(class1Name != null){
							// Slot one replaces the literal "&amp;amp;", while slot two replaces
							// "&amp;", so the same name can come out differently in each slot.
							class1Name = class1Name.replaceAll("&amp;amp;", "&");
							class1Name = class1Name.replaceAll("&nbsp;", " ");
							tv_Class1Name.setText(class1Name);
						}
						
						img2Url = recommList.get(1).getClassImg();
						class2Name = recommList.get(1).getClassName();
						class2ID = recommList.get(1).getClassID();
						classType2ID = recommList.get(1).getClassTypeID();
						
						ImageLoader.getInstance().displayImage(img2Url, classtwo_Img);
						setImageOnClick(classtwo_Img, class2ID, classType2ID);
						
						if(class2Name != null){
							class2Name = class2Name.replaceAll("&amp;", "&");
							class2Name = class2Name.replaceAll("&nbsp;", " ");
							tv_Class2Name.setText(class2Name);
						}
					
					}
				}
				
			}
		}
	}
}
