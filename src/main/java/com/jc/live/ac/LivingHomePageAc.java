/*
 * Shows the live-broadcast home screen: a banner, up to fifteen program tiles with live counts, a
 * list of upcoming broadcasts with per-second countdowns, and a list of replays. onCreate binds
 * the views, sets up the global ImageLoader and opens a progress dialog that also starts
 * LiveIndexTask. The task fetches a LiveIndex in the background, and its onPostExecute fills every
 * view, installs both adapters and starts a one-second timer. Each timer tick posts message 0 to
 * mHandler, which recomputes every upcoming item's countdown through getLTime and its shared
 * day/hour/min/second fields. Tile taps open LiveListActivity for the program at the tile's fixed
 * index, and a login result or a later resume reloads the data.
 */
package com.jc.live.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.live.LiveListActivity;
import com.jc.live.adapter.BackLivAdapter;
import com.jc.live.adapter.LastLiveAdapter;
import com.jc.live.bean.LiveIndex;
import com.jc.live.view.BackView;
import com.jc.live.view.LivingView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 直播首页
 * */
public class LivingHomePageAc extends Activity implements View.OnClickListener {
 
	/**
	 * Scroll container that runnable resets to the top after each successful load.
	 */
	private ScrollView sc_lving;
	/**
	 * Extra tile rows that holder_layout and hide_layout show or hide, depending on how many
	 * programs indexList holds.
	 */
	private RelativeLayout hor3_lyaout,hor4_lyaout,hor5_lyaout;
	/**
	 * Student id read from the JsonArray_Log preferences under S_ID, where an empty string means
	 * none is stored. It is sent with every index request and passed on to LiveListActivity and
	 * LiveDetialActivity.
	 */
	private String studentID;
	/**
	 * Fallback id that the tile handlers use only when studentID is empty; it is assigned only in
	 * onActivityResult, from a login result.
	 */
	private String C_id;
	private Button backLvbtn;	 //返回
	private Button moreLVBtn;    //更多按钮
	private ImageView binnerLVImg;//广告图
	private TextView livTitle,livSubTitle;	//广告图对应文字标题
	private TextView cfaTxt,famTxt,cpaTxt,cmaTxt,kaoyanTxt,congyeTxt;	// 六行参数
	private TextView bankTxt,cfamTxt,rfpTxt,accaTxt,addleft_Txt;
    private TextView midETxt,kuaijiTxt,addmidETxt,addrightTxt;
    /**
     * Progress dialog opened by showProcessDialog. It is dismissed when LiveIndexTask finishes,
     * whether the load fails or succeeds, and again in onDestroy if it is still showing.
     */
    private AlertDialog mHDialog; 
    /**
     * Shared by the connectivity check in showProcessDialog and the background fetch in
     * LiveIndexTask.
     */
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Whole-tile layouts. Each one is a click target bound to one fixed index of indexList, and
     * onPostExecute hides it when the list is too short to have that index.
     */
    private RelativeLayout itemcfa_layout,itemfam_layout,itemcpa_layout,itemcma_layout,itemkaoyan_layout;
    private RelativeLayout itemcongye_layout,itembank_layout,itemcfam_layout,itemrfp_layout,itemacca_layout;
    private RelativeLayout itemmid_layout,itemadd_layout,itemkuaiji_layout,itemmidE_layout;
    private RelativeLayout itemaddright_layout;
    private RelativeLayout holder_layout,hide_layout;
    /**
     * Count labels shown beside each program name, filled from getProLiveCount of the matching
     * entry.
     */
    private TextView countcfa_txt,countfam_txt,countcpa_txt,countcma_txt,countkaoyan_txt,countcongye_txt;
    private TextView countbank_txt,countcfam_txt,countrfp_txt,countacca_txt,countaddleft_txt;
    private TextView countmidE_txt,countkuaiji_txt,countaddmidE_txt,countaddright_txt;
    
    /**
     * Opens the progress dialog and, only if the device reports a network connection, starts the
     * first LiveIndexTask. Without a connection it shows a toast and finishes the activity, and
     * onDestroy then dismisses the dialog.
     */
    private void showProcessDialog(LivingHomePageAc ctx,int layout) {
        mHDialog = new AlertDialog.Builder(ctx).create();
        mHDialog.show(); 
        mHDialog.setContentView(layout);
		if(httpUtils.isNetworkConnected(this)){
			LiveIndexTask liveTask = new LiveIndexTask();
			liveTask.execute();
		}else{
			Toast.makeText(this, "网络连接失败,请检查网络连接", Toast.LENGTH_LONG).show();
			// finish only schedules destruction, so onCreate still goes on to setOnclick after
			// this returns.
			finish();
		}
    }
	
	/**
	 * Custom list views for upcoming broadcasts and replays; they get their adapters only in
	 * onPostExecute.
	 */
	private LivingView livRecentView; // 最近直播
	private BackView livBackView;      // 回放列表 
	
	/**
	 * Starts as an empty LiveIndex so that mTop can be created at construction. It is replaced
	 * only when a fetch returns a non-null index, so a failed reload keeps the previous data.
	 */
	private LiveIndex lvIndex = new LiveIndex();
	/**
	 * Banner data, replaced by lvIndex.getLiveTop() after every fetch attempt that does not throw.
	 */
	private LiveIndex.TopLive mTop = lvIndex.new TopLive();//Top广告对象
	private ArrayList<LiveIndex.LiveRev> lvRe = new ArrayList<LiveIndex.LiveRev>();
	/**
	 * Program entries in display order. Tile n always reads entry n, so the server's order decides
	 * which program each tile shows and opens.
	 */
	private ArrayList<LiveIndex.LivePro> indexList = new ArrayList<LiveIndex.LivePro>();
	/**
	 * Upcoming broadcasts whose flag text the timer rewrites every second. LastLiveAdapter
	 * receives this same list object, so notifyDataSetChanged shows the new flags.
	 */
	private ArrayList<LiveIndex.LastList> lastLvList = new ArrayList<LiveIndex.LastList>();
	
	/**
	 * Created only by a successful load. onResume and onActivityResult treat a non-null adapter as
	 * the sign that the first load has finished.
	 */
	private LastLiveAdapter adapter;
	private BackLivAdapter bkAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features are fixed once content has been
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.living_home);
		
		// Views are looked up before listeners are attached and before the task that fills them
		// can deliver its result.
		initSetting();
		
		// The empty default means no stored login; onClick then falls back to C_id.
		studentID = getSharedPreferences("JsonArray_Log", MODE_PRIVATE)
				.getString("S_ID", "");
		 
		System.out.println("studentID =---------- "+studentID);
		
		//ImageLoader 初始化
		ImageLoader();
		
		//进度dialog
		showProcessDialog(this, R.layout.loading_process_dialog_color);
        
		setOnclick();
	}
	
	private void ImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()   
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中   
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中   
		.build();    
		
		// Loader threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, below the normal priority
		// of the UI thread. Requests are served newest first (LIFO), only one size per image is
		// kept in memory, and disc cache files are named by MD5. init must run before the
		// displayImage call in onPostExecute.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration . 
				Builder(this ) . 
				defaultDisplayImageOptions(defaultOptions) 
			.threadPriority( Thread . NORM_PRIORITY - 2 ) 
			.denyCacheImageMultipleSizesInMemory() 
			.discCacheFileNameGenerator( new  Md5FileNameGenerator() ) 
			.tasksProcessingOrder(QueueProcessingType. LIFO ) . 
			writeDebugLogs()
			.build(); 
		
		ImageLoader.getInstance().init( config );
	}

	/**
	 * Latest TimerTask scheduled by onPostExecute; onDestroy cancels it.
	 */
	private TimerTask task;
	/**
	 * Daemon timer (argument true), so its thread does not keep the process alive. Its tasks run
	 * on the timer thread and only post messages to mHandler.
	 */
	private Timer timer = new Timer(true);    //定时器
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Each item's flag becomes the enter-live text once the start time is reached, or
				// otherwise a countdown that drops leading zero units.
				for (int i = 0; i < lastLvList.size(); i++) {
					String strBeginTime = lastLvList.get(i).getLiveBeginTime();
				//判断时间是否为空
					if(strBeginTime != null && !" ".equals(strBeginTime)){
					try {
					  // Slashes become dashes so that slash-separated dates match the yyyy-MM-dd
					  // HH:mm:ss pattern used in getLTime.
					  strBeginTime = strBeginTime.replaceAll("/", "-");
					    // getLTime returns the milliseconds left until the start and, as a side
					    // effect, sets day, hour, min and second, which the branches below read.
					    long beginTime = getLTime(strBeginTime);
						if (beginTime <= 0) {
							lastLvList.get(i).setFlag("进入直播");
						} else if (beginTime > 0) {
							// Example: 90061000 ms left gives day 1, hour 1, min 1 and second 1,
							// so the flag reads 1天1时1分1秒. With 45000 ms left, only the seconds
							// branch applies and the flag reads 45秒.
							if (day > 0) {
								String time = day + "天" + hour + "时" + min+ "分" + second + "秒";
								lastLvList.get(i).setFlag(time);
							} else if (day<=0 && hour > 0) {
								String time = hour + "时" + min + "分" + second+ "秒";
								lastLvList.get(i).setFlag(time);
							}else if(day <= 0 && hour <= 0 && min > 0 ){
								String time = min + "分" + second+ "秒";
								lastLvList.get(i).setFlag(time);
							}else if(day <= 0 && hour <= 0 && min <= 0 && second >= 0){
								String time = second+ "秒";
							  	lastLvList.get(i).setFlag(time);
							}
						}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
			}
				// Runs after every tick, even when the list is empty. adapter is non-null here
				// because the first tick is queued behind the onPostExecute call that creates it.
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Login prompt: NewLoginActivity is started with request code 1 and LiveIsLogin
				// set to "0", and onActivityResult reads its result.
				Toast.makeText(LivingHomePageAc.this, "请先登录",Toast.LENGTH_LONG).show();
				Intent loginIt = new Intent(
						LivingHomePageAc.this, NewLoginActivity.class);
				loginIt.putExtra("LiveIsLogin", "0");
				startActivityForResult(loginIt, 1);
				break;
			case 2:	
				// Message 2 reloads the whole index. An AsyncTask instance can run only once, so
				// each reload needs a new task.
				LiveIndexTask liveTask = new LiveIndexTask();
				liveTask.execute();
			break;
			}
		}
	};
	
	/**
	 * Posted 200 ms after a load so the scroll view returns to the top after the lists have been
	 * filled.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			sc_lving.scrollTo(0, 0);
		}
	};

	/**
	 * Attaches this activity to every clickable tile and control. initSetting must have found all
	 * these views first, or these calls throw NullPointerException.
	 */
	private void setOnclick() {
		backLvbtn.setOnClickListener(this);
		moreLVBtn.setOnClickListener(this);
		holder_layout.setOnClickListener(this);
		itemcfa_layout.setOnClickListener(this);itemfam_layout.setOnClickListener(this);
		itemcpa_layout.setOnClickListener(this);itemcma_layout.setOnClickListener(this);
		itemkaoyan_layout.setOnClickListener(this);itemcongye_layout.setOnClickListener(this);
		itembank_layout.setOnClickListener(this);itemcfam_layout.setOnClickListener(this);
		itemrfp_layout.setOnClickListener(this);itemacca_layout.setOnClickListener(this);
		itemadd_layout.setOnClickListener(this);itemmid_layout.setOnClickListener(this);
		itemaddright_layout.setOnClickListener(this);itemmidE_layout.setOnClickListener(this);
		itemkuaiji_layout.setOnClickListener(this);
		hide_layout.setOnClickListener(this);
	}

	/**
	 * Binds every view field by id but writes no data, so the tiles show the layout's own text
	 * until onPostExecute fills them.
	 */
	private void initSetting() {
		sc_lving = (ScrollView)findViewById(R.id.sc_lving);
		backLvbtn = (Button) findViewById(R.id.backLvbtn);
		moreLVBtn = (Button) findViewById(R.id.moreLVBtn);
		binnerLVImg = (ImageView) findViewById(R.id.binnerLVImg);
		livTitle = (TextView) findViewById(R.id.backTitle);
		livSubTitle = (TextView) findViewById(R.id.backSubTitle);
		cfaTxt = (TextView) findViewById(R.id.cfaTxt);			//cfa
		countcfa_txt = (TextView) findViewById(R.id.countcfa_txt);
		famTxt = (TextView) findViewById(R.id.famTxt);			//fam
		countfam_txt = (TextView) findViewById(R.id.countfam_txt);
		cpaTxt = (TextView) findViewById(R.id.cpaTxt); 			//cpa
		countcpa_txt = (TextView) findViewById(R.id.countcpa_txt);
		cmaTxt = (TextView) findViewById(R.id.cmaTxt);			//cma
		countcma_txt = (TextView) findViewById(R.id.countcma_txt);
		kaoyanTxt = (TextView) findViewById(R.id.kaoyanTxt);	//考研
		countkaoyan_txt = (TextView) findViewById(R.id.countkaoyan_txt);
		congyeTxt = (TextView) findViewById(R.id.congyeTxt);	//从业
		countcongye_txt = (TextView) findViewById(R.id.countcongye_txt);
		bankTxt = (TextView) findViewById(R.id.bankTxt); 		//银行
		countbank_txt = (TextView) findViewById(R.id.countbank_txt);
		cfamTxt = (TextView) findViewById(R.id.cfamTxt); 		//cfam
		countcfam_txt = (TextView) findViewById(R.id.countcfam_txt);
		rfpTxt = (TextView) findViewById(R.id.rfpTxt); 			//rfp
		countrfp_txt = (TextView) findViewById(R.id.countrfp_txt);
		accaTxt = (TextView) findViewById(R.id.accaTxt); 		//acca
		countacca_txt = (TextView) findViewById(R.id.countacca_txt);
		//添加的专业
		midETxt = (TextView) findViewById(R.id.midETxt); 		//中级经济师
		countmidE_txt = (TextView) findViewById(R.id.countmidE_txt);
		kuaijiTxt = (TextView) findViewById(R.id.kuaijiTxt); 	//会计中级职称
		countkuaiji_txt = (TextView) findViewById(R.id.countkuaiji_txt);
		addleft_Txt = (TextView) findViewById(R.id.addleft_Txt);
		countaddleft_txt = (TextView) findViewById(R.id.countaddleft_txt);
		addmidETxt = (TextView) findViewById(R.id.addmidETxt);
		countaddmidE_txt = (TextView) findViewById(R.id.countaddmidE_txt);
		addrightTxt = (TextView) findViewById(R.id.addrightTxt);
		countaddright_txt = (TextView) findViewById(R.id.countaddright_txt);
		//item整体
		itemcfa_layout = (RelativeLayout) findViewById(R.id.itemcfa_layout);
		itemfam_layout = (RelativeLayout) findViewById(R.id.itemfam_layout);
		itemcpa_layout = (RelativeLayout) findViewById(R.id.itemcpa_layout);
		itemcma_layout = (RelativeLayout) findViewById(R.id.itemcma_layout);
		itemkaoyan_layout = (RelativeLayout) findViewById(R.id.itemkaoyan_layout);
		itemcongye_layout = (RelativeLayout) findViewById(R.id.itemcongye_layout);
		itembank_layout = (RelativeLayout) findViewById(R.id.itembank_layout);
		itemcfam_layout = (RelativeLayout) findViewById(R.id.itemcfam_layout);
		itemrfp_layout = (RelativeLayout) findViewById(R.id.itemrfp_layout);
		itemacca_layout = (RelativeLayout) findViewById(R.id.itemacca_layout);
		itemadd_layout = (RelativeLayout) findViewById(R.id.itemadd_layout);
		itemmid_layout = (RelativeLayout) findViewById(R.id.itemmid_layout);
		itemaddright_layout = (RelativeLayout) findViewById(R.id.itemaddright_layout);
		itemmidE_layout = (RelativeLayout) findViewById(R.id.itemmidE_layout);
		itemkuaiji_layout = (RelativeLayout) findViewById(R.id.itemkuaiji_layout);
		holder_layout = (RelativeLayout) findViewById(R.id.holder_layout);
		hor3_lyaout = (RelativeLayout) findViewById(R.id.hor3_lyaout);
		hor4_lyaout = (RelativeLayout) findViewById(R.id.hor4_lyaout);
		hor5_lyaout = (RelativeLayout) findViewById(R.id.hor5_lyaout);
		hide_layout = (RelativeLayout) findViewById(R.id.hide_layout);
		//列表控件
		livRecentView = (LivingView) findViewById(R.id.lviList);
		livBackView = (BackView) findViewById(R.id.lviBackList);

	}

	/**
	 * Each program tile reads the entry at its fixed index of indexList: cfa 0, fam 1, cpa 2, cma
	 * 3, kaoyan 4, congye 5, bank 6, cfam 7, rfp 8, acca 9, midE 10, kuaiji 11, add 12, mid 13,
	 * addright 14. A count of exactly "0" shows a notice instead of navigating. Otherwise
	 * LiveListActivity gets C_id, P_id and P_name.
	 */
	@Override
	public void onClick(View v) {

		Intent cfaIt;Intent famIt;Intent cpaIt;Intent cmaIt;Intent kaoyanIt;
		Intent congyeIt;Intent bankIt;Intent cfamIt;Intent rfpIt;Intent accaIt;
		Intent mmidEIt;Intent kuaijiIt;
		
		switch (v.getId()) {
		case R.id.backLvbtn:
			finish();
			break;
		case R.id.itemcfa_layout:
			// The size test guards the get. The list is empty before the first load, so a tap at
			// that point is ignored.
			if(indexList != null && indexList.size() > 0){
				String cfaStr = indexList.get(0).getProID();	
				String name = indexList.get(0).getProName();
				String num = indexList.get(0).getProLiveCount();
				// Only the exact string "0" counts as having no broadcasts; a null count or any
				// other text goes on to open the list.
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					// The stored id takes precedence; C_id is used only when no id is stored in
					// preferences.
					if(! "".equals(studentID)){
						 cfaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", cfaStr);
						 bundle.putString("P_name", name);
						cfaIt.putExtras(bundle);
						startActivity(cfaIt);
					}else if(! "".equals(C_id)){
						 cfaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", cfaStr);
						 bundle.putString("P_name", name);
						cfaIt.putExtras(bundle);
						startActivity(cfaIt);
					}
				}
			}
			break;
		case R.id.itemfam_layout:
			if(indexList != null && indexList.size() > 1){
				 String famStr = indexList.get(1).getProID();
			 String name = indexList.get(1).getProName();
				String num = indexList.get(1).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						famIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", famStr);
						 bundle.putString("P_name", name);
					    famIt.putExtras(bundle);
						startActivity(famIt);
					}else if(! "".equals(C_id)){
						famIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", famStr);
						 bundle.putString("P_name", name);
					    famIt.putExtras(bundle);
						startActivity(famIt);
					}
				}
			}
			break;
		case R.id.itemcpa_layout:
			if(indexList != null && indexList.size() > 2){
			 String cpaStr = indexList.get(2).getProID();
			 String name = indexList.get(2).getProName();
				String num = indexList.get(2).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						cpaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", cpaStr);
						 bundle.putString("P_name", name);
						cpaIt.putExtras(bundle);
						startActivity(cpaIt);
					}else if(! "".equals(C_id)){
						cpaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", cpaStr);
						 bundle.putString("P_name", name);
						cpaIt.putExtras(bundle);
						startActivity(cpaIt);
					}
				}
			}
			break;
		case R.id.itemcma_layout:
			if(indexList != null && indexList.size() > 3){
			 String cmaStr = indexList.get(3).getProID();
			 String name = indexList.get(3).getProName();
				String num = indexList.get(3).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
								     cmaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", cmaStr);
						 bundle.putString("P_name", name);
						cmaIt.putExtras(bundle);
						startActivity(cmaIt);
					}else if(! "".equals(C_id)){
								     cmaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", cmaStr);
						 bundle.putString("P_name", name);
						cmaIt.putExtras(bundle);
						startActivity(cmaIt);
					}	
				}
			}
			break;
		case R.id.itemkaoyan_layout:
			if(indexList != null && indexList.size() > 4){
				String kaoyanStr = indexList.get(4).getProID();	
				String name = indexList.get(4).getProName();
				String num = indexList.get(4).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						  kaoyanIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", kaoyanStr);
						 bundle.putString("P_name", name);
						kaoyanIt.putExtras(bundle);
						startActivity(kaoyanIt);
					}else if(! "".equals(C_id)){
						  kaoyanIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", kaoyanStr);
						 bundle.putString("P_name", name);
						kaoyanIt.putExtras(bundle);
						startActivity(kaoyanIt);
					}
				}
			 }
			break;
		case R.id.itemcongye_layout:
			if(indexList != null && indexList.size() > 5){
			 String congyeStr = indexList.get(5).getProID();
			 String name = indexList.get(5).getProName();
				String num = indexList.get(5).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						 congyeIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", congyeStr);
						 bundle.putString("P_name", name);
						congyeIt.putExtras(bundle);
						startActivity(congyeIt);
					}else if(! "".equals(C_id)){
						congyeIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", congyeStr);
						 bundle.putString("P_name", name);
						congyeIt.putExtras(bundle);
						startActivity(congyeIt);
					}
				}
			}
			break;
		// Expands the extra rows. With 7 to 9 programs only hor3 is toggled; with more than 9,
		// hor3, hor4 and hor5 are toggled together; with 6 or fewer the tap does nothing.
		case R.id.holder_layout:
			if(indexList != null && indexList.size() > 6 && indexList.size() <= 9){
				// holder and hide swap visibility, so only one of expand or collapse is offered at
				// a time.
				if(hor3_lyaout.getVisibility() == View.GONE){
					hor3_lyaout.setVisibility(View.VISIBLE);
					holder_layout.setVisibility(View.GONE);
					hide_layout.setVisibility(View.VISIBLE);
				}else{
					hor3_lyaout.setVisibility(View.GONE);
					holder_layout.setVisibility(View.VISIBLE);
					hide_layout.setVisibility(View.GONE);
				}
			}else if (indexList != null && indexList.size() > 9) {
				if (hor3_lyaout.getVisibility() == View.GONE
						&& hor4_lyaout.getVisibility() == View.GONE) {
					hor3_lyaout.setVisibility(View.VISIBLE);
					hor4_lyaout.setVisibility(View.VISIBLE);
					hor5_lyaout.setVisibility(View.VISIBLE);
					hide_layout.setVisibility(View.VISIBLE);
					holder_layout.setVisibility(View.GONE);
				} else {
					hor3_lyaout.setVisibility(View.GONE);
					hor4_lyaout.setVisibility(View.GONE);
					hor5_lyaout.setVisibility(View.GONE);
					hide_layout.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.itembank_layout:
			if(indexList != null && indexList.size() > 6){
			 String bankStr = indexList.get(6).getProID();
			 String name = indexList.get(6).getProName();
				String num = indexList.get(6).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						     bankIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", bankStr);
						 bundle.putString("P_name", name);
						bankIt.putExtras(bundle);
						startActivity(bankIt);
					}else if(! "".equals(C_id)){
						bankIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", bankStr);
						 bundle.putString("P_name", name);
						bankIt.putExtras(bundle);
						startActivity(bankIt);
					}
				}
			}
			break;
		case R.id.itemcfam_layout:
			if(indexList != null && indexList.size() > 7){
			 String cfamStr = indexList.get(7).getProID();
			 String name = indexList.get(7).getProName();
				String num = indexList.get(7).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						     cfamIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", cfamStr);
						 bundle.putString("P_name", name);
						cfamIt.putExtras(bundle);
						startActivity(cfamIt);
					}else if(! "".equals(C_id)){
						cfamIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", cfamStr);
						 bundle.putString("P_name", name);
						cfamIt.putExtras(bundle);
						startActivity(cfamIt);
					}
				}
			}
			break;
		case R.id.itemrfp_layout:
			if(indexList != null && indexList.size() > 8){
			 String rfpStr = indexList.get(8).getProID();
			 String name = indexList.get(8).getProName();
				String num = indexList.get(8).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						     rfpIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", rfpStr);
						 bundle.putString("P_name", name);
						rfpIt.putExtras(bundle);
						startActivity(rfpIt);
					}else if(! "".equals(C_id)){
						     rfpIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", rfpStr);
						 bundle.putString("P_name", name);
						rfpIt.putExtras(bundle);
						startActivity(rfpIt);
					}
				}
			}
			break;
		case R.id.itemacca_layout:
			if(indexList != null && indexList.size() > 9){
			 String accaStr = indexList.get(9).getProID();
			 String name = indexList.get(9).getProName();
				String num = indexList.get(9).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						 accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}else if(! "".equals(C_id)){
						accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}
				}
			}
			break;
		// Index 10 pairs with midETxt, which onPostExecute fills from entry 10.
		case R.id.itemmidE_layout:
			if(indexList != null && indexList.size() > 10){
			String mmidEStr = indexList.get(10).getProID();
			String name = indexList.get(10).getProName();
				String num = indexList.get(10).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						 mmidEIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", mmidEStr);
						 bundle.putString("P_name", name);
						mmidEIt.putExtras(bundle);
						startActivity(mmidEIt);
					}else if(! "".equals(C_id)){
						mmidEIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", mmidEStr);
						 bundle.putString("P_name", name);
						mmidEIt.putExtras(bundle);
						startActivity(mmidEIt);
					}
				}
			}
			break;
		case R.id.itemkuaiji_layout:
			if(indexList != null && indexList.size() > 11){
			 String kuaijiStr = indexList.get(11).getProID();
			 String name = indexList.get(11).getProName();
				String num = indexList.get(11).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						 kuaijiIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", kuaijiStr);
						 bundle.putString("P_name", name);
						kuaijiIt.putExtras(bundle);
						startActivity(kuaijiIt);
					}else if(! "".equals(C_id)){
						kuaijiIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", kuaijiStr);
						 bundle.putString("P_name", name);
						kuaijiIt.putExtras(bundle);
						startActivity(kuaijiIt);
					}
				}
			}
			break;
		// Indexes 12 to 14 feed the tiles that onPostExecute makes visible only when those entries
		// exist.
		case R.id.itemadd_layout:
			if(indexList != null && indexList.size() > 12){
			 String accaStr = indexList.get(12).getProID();
			 String name = indexList.get(12).getProName();
				String num = indexList.get(12).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						 accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}else if(! "".equals(C_id)){
						accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}
				}
			}
			break;
		case R.id.itemmid_layout:
			if(indexList != null && indexList.size() > 13){
			 String accaStr = indexList.get(13).getProID();
			 String name = indexList.get(13).getProName();
				String num = indexList.get(13).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						 accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}else if(! "".equals(C_id)){
						accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}
				}
			}
			break;
		case R.id.itemaddright_layout:
			if(indexList != null && indexList.size() > 14){
			 String accaStr = indexList.get(14).getProID();
			 String name = indexList.get(14).getProName();
				String num = indexList.get(14).getProLiveCount();
				if("0".equals(num)){
					ShowDialogPojectNull("暂无直播!");
				}else{
					if(! "".equals(studentID)){
						 accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", studentID);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}else if(! "".equals(C_id)){
						accaIt = new Intent(
								LivingHomePageAc.this,
								LiveListActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("C_id", C_id);
						 bundle.putString("P_id", accaStr);
						 bundle.putString("P_name", name);
						accaIt.putExtras(bundle);
						startActivity(accaIt);
					}
				}
			}
			break;
		// Collapses the rows that holder_layout opened and shows holder_layout again. The
		// visibility tests keep it from acting when the rows are already hidden.
		case R.id.hide_layout:
			if(hor3_lyaout.getVisibility() == View.VISIBLE && indexList.size() > 6 && indexList.size() <=9){
				    hor3_lyaout.setVisibility(View.GONE);
				    hide_layout.setVisibility(View.GONE);
				    holder_layout.setVisibility(View.VISIBLE);
			}else if(indexList.size() > 9 && hor3_lyaout.getVisibility()==View.VISIBLE && hor4_lyaout.getVisibility() == View.VISIBLE){
				hor3_lyaout.setVisibility(View.GONE);
				hor4_lyaout.setVisibility(View.GONE);
				hor5_lyaout.setVisibility(View.GONE);
				hide_layout.setVisibility(View.GONE);
				holder_layout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Results of the most recent getLTime call. Only the main thread writes and reads them, and
	 * each tick reads them right after the call that set them.
	 */
	private long hour = 0,min = 0,day=0, second = 0;
	@SuppressLint("SimpleDateFormat")
	private long getLTime(String sTime) throws ParseException{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime = df.format(new Date());
		
		// A start string that does not match the pattern throws ParseException here, and the
		// handler catches it for that item.
		Date prTime = df.parse(sTime);
		Date nTime = df.parse(nowTime);
		long lineTime = prTime.getTime() - nTime.getTime() ;
		// Example: 3725000 ms gives day 0, hour 1, min 2 (62 - 60) and second 5 (3725 - 3600 -
		// 120). For a start in the past every part is zero or negative, but the caller checks the
		// return value before reading them.
		day = lineTime/(24*60*60*1000);
		hour = lineTime / (60 * 60 * 1000) - day * 24;
        min = ((lineTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
        second = lineTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        
        return lineTime;
	}
	
	 /**
	  * Dismissing a dialog that is still showing, before its window goes away, avoids a
	  * leaked-window error. Cancelling task stops further countdown ticks from reaching mHandler.
	  */
	 @Override
	protected void onDestroy() {
		if (mHDialog != null && mHDialog.isShowing()) {
			mHDialog.dismiss();
		}
		super.onDestroy();
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
	
	/**
	 * 没项目提示
	 * @param str
	 */
	public void ShowDialogPojectNull(String str){
		 // Shows a titled message with a single confirm button that only closes it; the tiles
		 // whose live count is "0" use it.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage(str);
		 builder.setTitle("温馨提示");
		 builder.setPositiveButton("确定",
				 new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});									
		 builder.create().show();
	}
	
	/**
	 * Handles the login started by message 1 (request code 1); only result code 200 counts as
	 * success. The returned S_ID becomes both studentID and C_id, and the index reloads only if an
	 * earlier load created adapter. onResume runs after this method and starts its own reload as
	 * well.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1 && resultCode == 200) {
			studentID = data.getStringExtra("S_ID");
			C_id = data.getStringExtra("S_ID");
			if (adapter != null) {
				studentID = data.getStringExtra("S_ID");
				LiveIndexTask liveTask = new LiveIndexTask();
				liveTask.execute();
			}
		}
	}
	
	/**
	 * Re-reads the stored id on every return to the screen and reloads once adapter exists. The
	 * adapter test skips the first resume after onCreate, where showProcessDialog has already
	 * started a task.
	 */
	@Override
	protected void onResume() {
		studentID = getSharedPreferences("JsonArray_Log", MODE_PRIVATE).getString("S_ID", "");
		if(adapter != null){
			LiveIndexTask liveTask = new LiveIndexTask();
			liveTask.execute();
		}
		super.onResume();
	}
	
	/**直播首页数据加载异步处理类*/
	class LiveIndexTask extends AsyncTask<Void,Void,Void>{
		private boolean failed;
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// The request body is a small JSON object holding StudentID. It is URL-encoded for
				// the query, while MD5code is computed over the unencoded JSON with a fixed suffix
				// appended, so the two must change together.
				String jsonData = "{'StudentID':'" + studentID + "'}";
				String encoding = URLEncoder.encode(jsonData,"UTF-8");
				String strMD5 = PublicFunc.getMD5Str(jsonData+ "YOUR_API_SECRET_KEY");
				String url = "http://m.edu.example/LiveService.asmx/GetLiveIndex?Student="
						+ encoding + "&MD5code=" + strMD5;
				System.out.println("url >>>:http://m.edu.example/LiveService.asmx/GetLiveIndex?Student="+ jsonData + "&MD5code=" + strMD5);
				// A null result marks failure and keeps the previous lvIndex. Any exception, from
				// encoding or from the HTTP call, also marks failure.
				LiveIndex index = httpUtils.getLiveIndexList(url);
				failed = index == null;
				if (!failed) lvIndex = index;
				
				// mTop is read even after a null result, in which case it reflects the previously
				// loaded index.
				mTop = lvIndex.getLiveTop();	

			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(failed){
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(LivingHomePageAc.this, "获取直播列表失败", 0).show();
				mHDialog.dismiss();
			}else{
				
				// A null banner leaves the banner image and texts untouched.
				if (mTop == null || " ".equals(mTop)) {
				}else{
					//设置广告文字和图片
					String imgUrl = mTop.getLivePic();
					// Empty URIs show ic_empty, and failed loads show video_icon.
					DisplayImageOptions options = new DisplayImageOptions.Builder()  
					    .showImageForEmptyUri(R.drawable.ic_empty)  
					    .showImageOnFail(R.drawable.video_icon)  
					    .build(); 
					
					if(imgUrl != null){
						ImageLoader.getInstance().displayImage(imgUrl, binnerLVImg,options);		
					}
					
					//设置广告文字
					String binStr = mTop.getLiveTitle();
					
					if(binStr != null){
						// &nbsp; is replaced before &amp;, so text such as &amp;nbsp; ends up as
						// the literal &nbsp; rather than a space. Swapping the two replacements
						// would change that result.
						binStr = binStr.replace("&nbsp;", " ");
						binStr = binStr.replace("&amp;", "&");
						livTitle.setText(binStr);
					}
									
					String subBinStr = mTop.getLiveTeacher();
					if(subBinStr != null){
						subBinStr = subBinStr.replace("&nbsp;", " ");
						subBinStr = subBinStr.replace("&amp;", "&");
						livSubTitle.setText(subBinStr);
					}
				}
				
				//设置专业列表名称和直播数量
				indexList = lvIndex.getListLivePro();
				
				/* cfa */
				if (indexList != null && indexList.size() > 0) {
					// indexList now refers to the newly loaded list, which onClick also reads, so
					// tiles and taps stay aligned by index. Each block fills tile n from entry n
					// when the list is long enough and hides the tile otherwise. When an entry
					// exists but its name or count is null, the tile keeps its previous text and
					// visibility.
					String pro0 = indexList.get(0).getProName();
					String count0 = indexList.get(0).getProLiveCount();
					
					if (pro0 != null && count0 !=null ) {
						cfaTxt.setText(pro0);
						countcfa_txt.setText(count0);
					}
				} else {
					itemcfa_layout.setVisibility(View.GONE);
				}

				/* fam */
				if (indexList != null && indexList.size() > 1) {
					String pro1 = indexList.get(1).getProName();
					String count1 = indexList.get(1).getProLiveCount();
					
					if (pro1 != null && count1 != null) {
						famTxt.setText(pro1);
						countfam_txt.setText(count1);
					}
				} else {
					itemfam_layout.setVisibility(View.GONE);
				}

				/* cpa*/
				if (indexList != null && indexList.size() > 2) {
					String pro2 = indexList.get(2).getProName();
					String count2 = indexList.get(2).getProLiveCount();
					
					if (pro2 != null && count2 != null) {
						cpaTxt.setText(pro2);
						countcpa_txt.setText(count2);
					}
				} else {
					itemcpa_layout.setVisibility(View.GONE);
				}

				/* cma */
				if (indexList != null && indexList.size() > 3) {
					String pro3 = indexList.get(3).getProName();
					String count3 = indexList.get(3).getProLiveCount();
					
					if (pro3 != null && count3 != null) {
						cmaTxt.setText(pro3);
						countcma_txt.setText(count3);
					}
				} else {
					itemcma_layout.setVisibility(View.GONE);
				}
				
				/*考研*/
				if(indexList != null && indexList.size() > 4){
					String pro4 = indexList.get(4).getProName();
					String count4 = indexList.get(4).getProLiveCount();
					
					if (pro4 != null && count4 != null) {
						kaoyanTxt.setText(pro4);
						countkaoyan_txt.setText(count4);
					}
				}else{
					itemkaoyan_layout.setVisibility(View.GONE);
				}
				
				/*从业*/
				if(indexList != null && indexList.size() > 5){
					String pro5 = indexList.get(5).getProName();
					String count5 = indexList.get(5).getProLiveCount();
					
					if (pro5 != null && count5 != null) {
						congyeTxt.setText(pro5);
						countcongye_txt.setText(count5);
					}
				}else{
					itemcongye_layout.setVisibility(View.GONE);
				}
				
				/*银行*/
				if(indexList != null && indexList.size() > 6){
					String pro6 = indexList.get(6).getProName();
					String count6 = indexList.get(6).getProLiveCount();
					
					if (pro6 != null && count6 != null) {
						bankTxt.setText(pro6);
						countbank_txt.setText(count6);
					}
				}else{
					itembank_layout.setVisibility(View.GONE);
				}
				
				/*cfam*/
				if(indexList != null && indexList.size() > 7){
					String pro7 = indexList.get(7).getProName();
					String count7 = indexList.get(7).getProLiveCount();
					
					if (pro7 != null && count7 != null) {
						cfamTxt.setText(pro7);
						countcfam_txt.setText(count7);
					}
				}else{
					itemcfam_layout.setVisibility(View.GONE);
				}
				
				/*rfp*/
				if(indexList != null && indexList.size() > 8){
					String pro8 = indexList.get(8).getProName();
					String count8 = indexList.get(8).getProLiveCount();
					
					if (pro8 != null && count8 != null) {
						rfpTxt.setText(pro8);
						countrfp_txt.setText(count8);
					}
				}else{
					itemrfp_layout.setVisibility(View.GONE);
				}
				
				/*acca*/
				if(indexList != null && indexList.size() > 9){
					String pro9 = indexList.get(9).getProName();
					String count9 = indexList.get(9).getProLiveCount();
					
					if (pro9 != null && count9 != null) {
						accaTxt.setText(pro9);
						countacca_txt.setText(count9);
					}
				}else{
					itemacca_layout.setVisibility(View.GONE);
				}
				
				/*中级经济师*/
				if(indexList != null && indexList.size() > 10){
					String pro10 = indexList.get(10).getProName();
					String coun10 = indexList.get(10).getProLiveCount();
					
					if (pro10 != null && coun10 != null) {
						midETxt.setText(pro10);
						countmidE_txt.setText(coun10);
					}
				}else{
					itemmidE_layout.setVisibility(View.GONE);
				}
				
				/*会计中级职称*/
				if(indexList != null && indexList.size() > 11){
					String pro11 = indexList.get(11).getProName();
					String coun11 = indexList.get(11).getProLiveCount();
					
					if (pro11 != null && coun11 != null) {
						kuaijiTxt.setText(pro11);
						countkuaiji_txt.setText(coun11);
					}
				}else{
					itemkuaiji_layout.setVisibility(View.GONE);
				}
				
				/*增加的专业*/
				if(indexList != null && indexList.size() > 12){
					String pro12 = indexList.get(12).getProName();
					String coun12 = indexList.get(12).getProLiveCount();
					
					if (pro12 != null && coun12 != null) {
						addleft_Txt.setText(pro12);
						countaddleft_txt.setText(coun12);
						// Only tiles 12 to 14 are set visible here, so they reappear when a later
						// load has those entries. Tiles 0 to 11 are only ever hidden by this
						// method.
						itemadd_layout.setVisibility(View.VISIBLE);
					}
				}else{
					itemadd_layout.setVisibility(View.GONE);
				}
				
				if(indexList != null && indexList.size() > 13){
					String pro13 = indexList.get(13).getProName();
					String coun13 = indexList.get(13).getProLiveCount();
					
					if (pro13 != null && coun13 != null) {
						addmidETxt.setText(pro13);
						countaddmidE_txt.setText(coun13);
						itemmid_layout.setVisibility(View.VISIBLE);
					}
				}else{
					itemmid_layout.setVisibility(View.GONE);
				}
				
				if(indexList != null && indexList.size() > 14){
					String pro14 = indexList.get(14).getProName();
					String coun14 = indexList.get(14).getProLiveCount();
					
					if (pro14 != null && coun14 != null) {
						addrightTxt.setText(pro14);
						countaddright_txt.setText(coun14);
						itemaddright_layout.setVisibility(View.VISIBLE);
					}
				}else{
					itemaddright_layout.setVisibility(View.GONE);
				}
				
				//获取最近直播列表
				lastLvList = lvIndex.getLiveLatest();
				// A null latest list becomes an empty one, so the timer tick and the adapter
				// always have a list to iterate.
				if (lastLvList == null) lastLvList = new ArrayList<LiveIndex.LastList>();

				// Each tick only posts message 0, which keeps all list and view changes on the
				// main thread.
				task = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
				};
				// Zero delay and a 1000 ms period. The first tick is queued at once but handled
				// only after this method returns, by which time adapter exists.
				timer.schedule(task, 0, 1000);
				
				for (int i = 0; i < lastLvList.size(); i++) {
					if (! lastLvList.get(i).isBook()) {
						lastLvList.get(i).setBook(false);
					}
				}
				
				if (lastLvList == null || " ".equals(lastLvList)) {
				}else{
					// The adapter receives the same lastLvList object that the ticks update, along
					// with studentID and mHandler.
					adapter = new LastLiveAdapter(LivingHomePageAc.this, lastLvList,studentID,mHandler);
					livRecentView.setAdapter(adapter);
				}
				
				//获取回放列表
				lvRe = lvIndex.getLiveReview();
				
				// A null replay list leaves livBackView with whatever adapter it already had.
				if(lvRe == null || " ".equals(lvRe)){
				}else{
					// The replay adapter is rebuilt on every successful load from the newly
					// fetched review list.
					bkAdapter = new BackLivAdapter(LivingHomePageAc.this, lvRe);
					livBackView.setAdapter(bkAdapter);
				}
				
				// The dialog is dismissed once all views are filled; on later reloads it has
				// already been dismissed.
				mHDialog.dismiss();
				
				mHandler.postDelayed(runnable, 200);
				/*
				 * 回放列表的item监听
				 */
				livBackView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// Only positions 0 to 3 open LiveDetialActivity; other positions do nothing.
					// The LiveID is read from lvIndex at tap time, so after a reload it comes from
					// the newest index. TextViewtitle is always an empty string.
					@Override
					public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
						Intent it;
						switch (position) {
						case 0:
							it = new Intent(LivingHomePageAc.this, LiveDetialActivity.class);
							Bundle bundle = new Bundle();
							// position indexes the replay list directly, so its order must match
							// the rows the replay adapter shows.
							bundle.putString("LiveID", lvIndex.getLiveReview().get(position).getLiveID());
							bundle.putString("StudentID", studentID);
							bundle.putString("TextViewtitle", "");	
							it.putExtras(bundle);
							startActivity(it);
							break;
						case 1:
							it = new Intent(LivingHomePageAc.this, LiveDetialActivity.class);
							Bundle bundle1 = new Bundle();
							bundle1.putString("LiveID", lvIndex.getLiveReview().get(position).getLiveID());
							bundle1.putString("StudentID", studentID);
							bundle1.putString("TextViewtitle", "");	
							it.putExtras(bundle1);
							startActivity(it);
							break;
						case 2:
							it = new Intent(LivingHomePageAc.this, LiveDetialActivity.class);
							Bundle bundle2 = new Bundle();
							bundle2.putString("LiveID", lvIndex.getLiveReview().get(position).getLiveID());
							bundle2.putString("StudentID", studentID);
							bundle2.putString("TextViewtitle", "");	
							it.putExtras(bundle2);
							startActivity(it);
							break;
						case 3:
							it = new Intent(LivingHomePageAc.this, LiveDetialActivity.class);
							Bundle bundle3 = new Bundle();
							bundle3.putString("LiveID", lvIndex.getLiveReview().get(position).getLiveID());
							bundle3.putString("StudentID", studentID);
							bundle3.putString("TextViewtitle", "");	
							it.putExtras(bundle3);
							startActivity(it);
							break;
						}
					}
				});
			}
		}
	}
}
