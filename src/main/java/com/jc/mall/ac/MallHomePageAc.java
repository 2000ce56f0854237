/*
 * Shows a book mall home screen: a grid of up to twelve category tiles with book counts, a banner
 * image, a list of new recommended books, and a paged hot-book list. onCreate binds views, sets up
 * the global image loader, then showProcessDialog starts three AsyncTasks (MallItemTask, MallTask,
 * HotTask) whose results fill those views on the UI thread. The hot list grows page by page:
 * tapping its footer label opens moreDialog, onLoad waits five seconds and starts Get_More, and
 * Get_More appends to hotBookList and asks the field handler to refresh the adapter. The same
 * handler also receives the adapter's login request, and a successful login result reloads the hot
 * list with the new StudentID.
 */
package com.jc.mall.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.MoreView;

import com.jc.mall.BookListActivity;
import com.jc.mall.adapter.HotBookAdapter;
import com.jc.mall.adapter.NewBookAdapter;
import com.jc.mall.bean.BookIndex;
import com.jc.mall.bean.BookType;
import com.jc.mall.bean.Bookinfo;
import com.jc.mall.bean.HotBookList;
import com.jc.mall.bean.HotInfo;
import com.jc.mall.view.HotBookView;
import com.jc.mall.view.NewBookRecomm;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * @descriptions:图书首页 
 * 
 */
public class MallHomePageAc extends Activity implements View.OnClickListener{
	
	private Button backMailbtn,moreMallSet_Btn;
	/**
	 * mHDialog is the start-up loading dialog; it is closed by HotTask, or by MallTask when the
	 * index request fails. moreDialog covers one load-more request and is closed by onLoad or
	 * Get_More.
	 */
	private AlertDialog mHDialog,moreDialog;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Replaced wholesale by MallTask's result, so it can become null when the request fails.
	 */
	private BookIndex bookIndex = new BookIndex();
	private BookType typeInfo;
	/**
	 * Category list in server order; index i always drives the i-th fixed tile in both
	 * MallItemTask and onClick. It is empty until MallItemTask finishes, so taps before then do
	 * nothing.
	 */
	private List<BookType.ResultData> proInfo = new ArrayList<BookType.ResultData>();
	
	private Bookinfo bookinfo;
	private List<Bookinfo.BookNew> bookNewList = new ArrayList<Bookinfo.BookNew>();
	
	/**
	 * jsonData and mD5Result are rebuilt before every hot-book request. StudentID is the empty
	 * string when no login is stored.
	 */
	private String binnerUrl,jsonData ,StudentID,mD5Result;
	private ImageView binnerMallImg;
	/**
	 * Name and count TextViews come in pairs, one pair per category tile, filled by MallItemTask
	 * by list index.
	 */
	private TextView countcfaMall_txt,countfamMall_txt,countcpaMall_txt,countcmaMall_txt,congyeMallTxt,countkaoyanMall_txt,
	                 bankMallTxt,countbankMall_txt,cfamMallTxt,countcfamMall_txt,rfpMallTxt,countrfpMall_txt,accaMallTxt,
	                 countaccaMall_txt,midEMallTxt,countmidEMall_txt,kuaijiMallTxt,countkuaijiMall_txt,cfaMallTxt,
	                 famMallTxt,cpaMallTxt,cmaMallTxt,kaoyanMallTxt,countcongyeMall_txt;
	private NewBookAdapter newBookAdapter;
	private HotBookAdapter hotBookAdapter;
	/**
	 * Tiles are in the same order as proInfo indices 0 to 11; rows beyond the second sit inside
	 * hor3Mall_lyaout and hor4Mall_lyaout.
	 */
	private RelativeLayout itemcfaMall_layout,itemfamMall_layout,itemcpaMall_layout,itemcmaMall_layout,
	                      itemkaoyanMall_layout,itemcongyeMall_layout,itembankMall_layout,itemcfamMall_layout,
	                      itemrfpMall_layout,itemaccaMall_layout,itemmidEMall_layout,itemkuaijiMall_layout;
	//查看更多
	private RelativeLayout holderMall_layout,hor3Mall_lyaout,hor4Mall_lyaout,hideMall_layout;
	/**
	 * Only looked up in initSetting; no other code here reads it.
	 */
	private ScrollView sc_Mall;
	private HotBookView hotMallList;
	private NewBookRecomm MallList; 

	// ----------------------热门图书 Start------------------------------//
	private HotInfo hotBookinfo;
	/**
	 * Flipped to false after the first footer is inflated, so a later HotTask run, such as the
	 * reload after login, does not add a second footer.
	 */
	private Boolean viewLog=true;//尚未添加"加载更多"底部视图
	private HotInfo.HotResultState hotresultData;
	
	/**
	 * Main-thread handler passed into every HotBookAdapter and used by Get_More. A message with
	 * what == 1 opens the login screen. Any other message refreshes the list only when its data
	 * bundle has "total" == 2. Get_More's message leaves what at its default of 0, so it always
	 * reaches the refresh branch.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				Toast.makeText(MallHomePageAc.this, "请先登录", Toast.LENGTH_LONG).show();
				Intent loginIt = new Intent(MallHomePageAc.this,NewLoginActivity.class);
				loginIt.putExtra("LiveIsLogin", "0");
				// Request code 1 is the one onActivityResult checks for to pick up the new student
				// ID.
				startActivityForResult(loginIt,1);
			}else if (msg.getData().getInt("total") == 2) {
				 // 获取后台数据后，刷新列表数据
				if(hotBookAdapter!=null){
					// Get_More appends to the same hotBookList instance the adapter holds, so
					// notifying is enough and no new adapter is needed.
					hotBookAdapter.notifyDataSetChanged();
					// 刷新视图
					hotMallList.invalidate();
				}
			}
		};
	};
	/**
	 * Footer label of the hot list. It stays null until the first HotTask returns at least one
	 * book, which is why HotTask's onPostExecute returns early on null.
	 */
	public TextView tv;
	/**
	 * Grows across pages via addAll; only showProcessNewDialog clears it.
	 */
	private  List<HotBookList> hotBookList = new ArrayList<HotBookList>();
	/**
	 * Starts at 1 for the first request. After each successful response it is overwritten with the
	 * page the server reports, and mall_MaxPage with the server's page count.
	 */
	private int mall_CurrPage = 1;
	private int mall_MaxPage;
	//----------------------热门图书  End------------------------------//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; Android rejects window features requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_home);
		// Views must be bound before showProcessDialog, because it calls setOnclick, which
		// dereferences them.
		initSetting();
		// 获取登录状态
		SharedPreferences myDateShared = this.getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		// Read once here; onResume reads it again only while it is still empty.
		StudentID = myDateShared.getString("S_ID", "");
		// The singleton loader must be initialised before MallTask calls displayImage for the
		// banner.
		ImageLoader();
		// Besides showing the dialog, this starts all three data tasks.
		showProcessDialog(MallHomePageAc.this, R.layout.loading_process_dialog_color);
	}
    // 显示加载框
	private void showProcessDialog(MallHomePageAc ctx, int layout) {
		// The custom layout is set after show(), because AlertDialog installs its own content the
		// first time it is shown and would otherwise replace it.
		mHDialog = null;
		mHDialog = new AlertDialog.Builder(ctx).create();
		mHDialog.show();
		mHDialog.setContentView(layout);
		mHDialog.setCanceledOnTouchOutside(false);
		// When online, the three tasks are started in this order. Only HotTask dismisses the
		// dialog on success, so the spinner can close while categories or the banner are still
		// loading.
		if(httpUtils.isNetworkConnected(this)){
		MallItemTask mItTask = new MallItemTask();
		mItTask.execute();
		
		MallTask mallTask = new MallTask();
		mallTask.execute();
		
		HotTask hotTask=new HotTask();
		hotTask.execute();
		}else{
			Toast.makeText(this, "网络连接失败,请检查网络连接", Toast.LENGTH_LONG).show();
			// finish() does not return early, so setOnclick below still runs after the activity is
			// asked to close.
			this.finish();
		}
		setOnclick();
	}
	
	/**
	 * Every clickable view reports to this activity's onClick, which dispatches by view id.
	 */
	private void setOnclick(){
		moreMallSet_Btn.setOnClickListener(this);
		backMailbtn.setOnClickListener(this);
		holderMall_layout.setOnClickListener(this);
		itemcfaMall_layout.setOnClickListener(this);
		itemfamMall_layout.setOnClickListener(this);
		itemcpaMall_layout.setOnClickListener(this);
		itemcmaMall_layout.setOnClickListener(this);
		itemkaoyanMall_layout.setOnClickListener(this);
		itemcongyeMall_layout.setOnClickListener(this);
		itembankMall_layout.setOnClickListener(this);
		itemcfamMall_layout.setOnClickListener(this);
		itemrfpMall_layout.setOnClickListener(this);
		itemaccaMall_layout.setOnClickListener(this);
		itemmidEMall_layout.setOnClickListener(this);
		itemkuaijiMall_layout.setOnClickListener(this);
		hideMall_layout.setOnClickListener(this);
	}

	/**
	 * Configures the process-wide ImageLoader: memory and disk caching by default, MD5-hashed
	 * cache file names, one cached size per image in memory, lower-priority threads, and LIFO
	 * order so the most recently requested images load first.
	 */
	private void ImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Looks up every view from mall_home; names and casts must match that layout, or a
	 * ClassCastException or null follows.
	 */
	private void initSetting() {
		moreMallSet_Btn = (Button) findViewById(R.id.moreMallSet_Btn);
		backMailbtn = (Button) findViewById(R.id.backMailbtn);
		binnerMallImg = (ImageView) findViewById(R.id.binnerMallImg);
	    sc_Mall = (ScrollView) findViewById(R.id.sc_Mall);
		cfaMallTxt = (TextView) findViewById(R.id.cfaMallTxt);
		countcfaMall_txt = (TextView) findViewById(R.id.countcfaMall_txt);
		famMallTxt = (TextView) findViewById(R.id.famMallTxt);
		countfamMall_txt = (TextView) findViewById(R.id.countfamMall_txt);
		cpaMallTxt = (TextView) findViewById(R.id.cpaMallTxt);
		countcpaMall_txt = (TextView) findViewById(R.id.countcpaMall_txt);
		cmaMallTxt = (TextView) findViewById(R.id.cmaMallTxt);
		countcmaMall_txt = (TextView) findViewById(R.id.countcmaMall_txt);
		kaoyanMallTxt = (TextView) findViewById(R.id.kaoyanMallTxt);
		countkaoyanMall_txt = (TextView) findViewById(R.id.countkaoyanMall_txt);
		congyeMallTxt = (TextView) findViewById(R.id.congyeMallTxt);
		countcongyeMall_txt = (TextView) findViewById(R.id.countcongyeMall_txt);
		bankMallTxt = (TextView) findViewById(R.id.bankMallTxt);
		countbankMall_txt = (TextView) findViewById(R.id.countbankMall_txt);
		cfamMallTxt = (TextView) findViewById(R.id.cfamMallTxt);
		countcfamMall_txt = (TextView) findViewById(R.id.countcfamMall_txt);
		rfpMallTxt = (TextView) findViewById(R.id.rfpMallTxt);
		countrfpMall_txt = (TextView) findViewById(R.id.countrfpMall_txt);
		accaMallTxt = (TextView) findViewById(R.id.accaMallTxt);
		countaccaMall_txt = (TextView) findViewById(R.id.countaccaMall_txt);
		midEMallTxt = (TextView) findViewById(R.id.midEMallTxt);
		countmidEMall_txt = (TextView) findViewById(R.id.countmidEMall_txt);
		kuaijiMallTxt = (TextView) findViewById(R.id.kuaijiMallTxt);
		countkuaijiMall_txt = (TextView) findViewById(R.id.countkuaijiMall_txt);
		
		itemcfaMall_layout = (RelativeLayout) findViewById(R.id.itemcfaMall_layout);
		itemfamMall_layout = (RelativeLayout) findViewById(R.id.itemfamMall_layout);
		itemcpaMall_layout = (RelativeLayout) findViewById(R.id.itemcpaMall_layout);
		itemcmaMall_layout = (RelativeLayout) findViewById(R.id.itemcmaMall_layout);
		itemkaoyanMall_layout = (RelativeLayout) findViewById(R.id.itemkaoyanMall_layout);
		itemcongyeMall_layout = (RelativeLayout) findViewById(R.id.itemcongyeMall_layout);
		itembankMall_layout = (RelativeLayout) findViewById(R.id.itembankMall_layout);
		itemcfamMall_layout = (RelativeLayout) findViewById(R.id.itemcfamMall_layout);
		itemrfpMall_layout = (RelativeLayout) findViewById(R.id.itemrfpMall_layout);
		itemaccaMall_layout = (RelativeLayout) findViewById(R.id.itemaccaMall_layout);
		itemmidEMall_layout = (RelativeLayout) findViewById(R.id.itemmidEMall_layout);
		itemkuaijiMall_layout = (RelativeLayout) findViewById(R.id.itemkuaijiMall_layout);
		//查看更多
		holderMall_layout = (RelativeLayout) findViewById(R.id.holderMall_layout);
		hor3Mall_lyaout = (RelativeLayout) findViewById(R.id.hor3Mall_lyaout);
		hor4Mall_lyaout = (RelativeLayout) findViewById(R.id.hor4Mall_lyaout);
		hideMall_layout = (RelativeLayout) findViewById(R.id.hideMall_layout);
		
		MallList = (NewBookRecomm) findViewById(R.id.MallList);

		hotMallList=(HotBookView) findViewById(R.id.hotMallList);
	}
	//点击事件
	@Override
	public void onClick(View v) {
		// P_ID, P_Name and countBook are reused by every category case; each case reads one fixed
		// index of proInfo.
		String P_ID, P_Name, countBook;
		switch (v.getId()) {
		case R.id.backMailbtn:
			MallHomePageAc.this.finish();
			break;
		case R.id.moreMallSet_Btn:
			// Builds a popup with the current StudentID, anchored under the settings button.
			final MoreView popView = new MoreView(MallHomePageAc.this,StudentID);
			popView.showPopWindow(moreMallSet_Btn);
			break;
		// Each category case follows this pattern. A count of exactly the string "0" shows a
		// notice dialog; any other value, including null, opens BookListActivity with the category
		// id under "proID" and its name under "P_name".
		case R.id.itemcfaMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(0).getProID();
				P_Name = proInfo.get(0).getProName();
				countBook=proInfo.get(0).getProBookCount();
				// The comparison is on strings, so a count of "00" or " 0" would still open the
				// list.
				if("0".equals(countBook)){

					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}
			}
			break;
		// Same pattern as the first tile, using index 1.
		case R.id.itemfamMall_layout:
			if (proInfo != null && proInfo.size() > 1) {
				P_ID = proInfo.get(1).getProID();
				P_Name = proInfo.get(1).getProName();
				countBook=proInfo.get(1).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}
			}
			break;
		// Same pattern using index 2; the following cases step up to index 11 for the kuaiji tile.
		case R.id.itemcpaMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(2).getProID();
				P_Name = proInfo.get(2).getProName();
				countBook=proInfo.get(2).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}
			}
			break;
		case R.id.itemcmaMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(3).getProID();
				P_Name = proInfo.get(3).getProName();
				countBook=proInfo.get(3).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}
			}
			break;
		case R.id.itemkaoyanMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(4).getProID();
				P_Name = proInfo.get(4).getProName();
				countBook=proInfo.get(4).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}}
			break;
		case R.id.itemcongyeMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(5).getProID();
				P_Name = proInfo.get(5).getProName();
				countBook=proInfo.get(5).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}}
			break;
		case R.id.itembankMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(6).getProID();
				P_Name = proInfo.get(6).getProName();
				countBook=proInfo.get(6).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}
			}
			break;
		case R.id.itemcfamMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(7).getProID();
				P_Name = proInfo.get(7).getProName();
				countBook=proInfo.get(7).getProBookCount();
				if("0".equals(countBook)){

					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}}
			break;
		case R.id.itemrfpMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(8).getProID();
				P_Name = proInfo.get(8).getProName();
				countBook=proInfo.get(8).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}}
			break;
		case R.id.itemaccaMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(9).getProID();
				P_Name = proInfo.get(9).getProName();
				countBook=proInfo.get(9).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}}
			break;
		case R.id.itemmidEMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(10).getProID();
				P_Name = proInfo.get(10).getProName();
				countBook=proInfo.get(10).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}}
			break;
		case R.id.itemkuaijiMall_layout:
			if (proInfo != null && proInfo.size() > 0) {
				P_ID = proInfo.get(11).getProID();
				P_Name = proInfo.get(11).getProName();
				countBook=proInfo.get(11).getProBookCount();
				if("0".equals(countBook)){
					ShowDialogPojectLibNull("暂无图书");
				}else{
				Intent cfaIt = new Intent(MallHomePageAc.this, BookListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("proID", P_ID);
				bundle.putString("P_name", P_Name);
				cfaIt.putExtras(bundle);
				startActivity(cfaIt);
			}}
			break;
		// Expands or collapses the extra rows. With 7 to 9 categories only the third row exists;
		// with 10 or more both the third and fourth rows toggle; with 6 or fewer nothing happens.
		// Example: with 8 categories and row 3 hidden, a tap shows row 3 and the hide button and
		// hides this button.
		case R.id.holderMall_layout:
			if (proInfo != null && proInfo.size() > 6 && proInfo.size() <= 9) {
				// 8 is View.GONE in the Android API; the comparison uses the raw value.
				if (hor3Mall_lyaout.getVisibility() == 8) {
					hor3Mall_lyaout.setVisibility(View.VISIBLE);
					holderMall_layout.setVisibility(View.GONE);
					hideMall_layout.setVisibility(View.VISIBLE);
					
				}else{
					hor3Mall_lyaout.setVisibility(View.GONE);
					holderMall_layout.setVisibility(View.VISIBLE);
					hideMall_layout.setVisibility(View.GONE);
				}
				
			} else if (proInfo != null && proInfo.size() > 9) {
				// Both rows must be hidden to expand; if either is shown, both are collapsed.
				if (hor3Mall_lyaout.getVisibility() == 8 && hor4Mall_lyaout.getVisibility() == 8) {
					hor3Mall_lyaout.setVisibility(View.VISIBLE);
					hor4Mall_lyaout.setVisibility(View.VISIBLE);
					hideMall_layout.setVisibility(View.VISIBLE);
					holderMall_layout.setVisibility(View.GONE);
				}else{
					hor3Mall_lyaout.setVisibility(View.GONE);
					hor4Mall_lyaout.setVisibility(View.GONE);
					hideMall_layout.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.hideMall_layout:
			// 0 is View.VISIBLE. This collapses what the expand button opened and brings the
			// expand button back.
			if (hor3Mall_lyaout.getVisibility() == 0 && proInfo.size() > 6 && proInfo.size() <= 9) {
				hor3Mall_lyaout.setVisibility(View.GONE);
				hideMall_layout.setVisibility(View.GONE);
				holderMall_layout.setVisibility(View.VISIBLE);
			} else if(proInfo.size() > 9){
				if ( hor3Mall_lyaout.getVisibility() == 0 && hor4Mall_lyaout.getVisibility() == 0) {
					hor3Mall_lyaout.setVisibility(View.GONE);
					hor4Mall_lyaout.setVisibility(View.GONE);
					hideMall_layout.setVisibility(View.GONE);
					holderMall_layout.setVisibility(View.VISIBLE);
				}
			}

			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1){
			if(resultCode==200){
				StudentID=data.getStringExtra("S_ID");
				     // Reloads the hot list so the new adapter is built with the new StudentID.
				     showProcessNewDialog(MallHomePageAc.this,R.layout.loading_process_dialog_color);
              }
		}
	}
	
	/**
	 * No dialog is shown here; the ctx and layout parameters are not read. The list is cleared
	 * first because HotTask appends with addAll, so without this, a reload would repeat the books
	 * already shown.
	 */
	private void showProcessNewDialog(MallHomePageAc ctx, int layout) {
		if (httpUtils.isNetworkConnected(this)) {
			hotBookList.clear();
			HotTask hotTask=new HotTask();
			hotTask.execute();
		}else{
			Toast.makeText(this, "网络连接失败,请检查网络连接", Toast.LENGTH_LONG).show();
			this.finish();
		}

	}
	
	/**
	 * 点击按钮，只执行一次----加载更多
	 * 
	 */
	@SuppressLint("HandlerLeak")
	public void onLoad(HotBookView hotMallList) {
		// 加载更多
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs once, five seconds after onLoad posts it. It moves mall_CurrPage forward,
				// then either requests that page or, when it is past the last page, undoes the
				// step and restores the footer. Example: current 2, max 3 gives page 3 and a
				// request; current 3, max 3 gives 4 > 3, so it goes back to 3 and closes
				// moreDialog.
				super.handleMessage(msg);
				System.out.println("当前页: " + mall_CurrPage + ", 总共:" + mall_MaxPage
						+ ", 加载第" + (mall_MaxPage + 1) + "页");
				// The page number moves forward before the request. Get_More replaces it with the
				// server's page on success and decrements it on failure.
				mall_CurrPage++;
				if (mall_CurrPage <= mall_MaxPage) {
					//拼接url
					try {
						// Same payload format as HotTask. Example for page 3: {'Page':'3'}. The
						// query carries the URL-encoded text, while the MD5 is computed over the
						// unencoded text with a fixed suffix appended.
						jsonData = "{'Page':'" + mall_CurrPage + "'}";
						String urlEncoding = URLEncoder.encode(jsonData, "UTF-8");
						mD5Result = PublicFunc.getMD5Str(jsonData+"YOUR_API_SECRET_KEY");
						//Url
						String url ="http://mall.example/BookService.asmx/GetHotBookByPage?Student="+urlEncoding+"&MD5code="+mD5Result;
						System.out.println("url刷新 >>>:" + url);
						if (url != null) {
							Get_More getAllLiveOrder_More = new Get_More();
							getAllLiveOrder_More.execute(url);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					// No page was loaded, so the counter goes back to the last real page, and a
					// later tap runs the same check again.
					mall_CurrPage--;
					moreDialog.dismiss();
					tv.setVisibility(View.VISIBLE);
				}
			}

		};
		// The delay keeps moreDialog visible for at least five seconds before the request starts.
		// The handler is created on the main thread, so execute() is called from the UI thread as
		// AsyncTask requires.
		handler.sendEmptyMessageDelayed(0, 5000);
	}
	
	/**
	 * Modal notice with a single OK button that only dismisses it; used for categories whose book
	 * count is "0".
	 */
	public void ShowDialogPojectLibNull(String message) {
		AlertDialog.Builder builderlib = new AlertDialog.Builder(this);
		builderlib.setMessage(message);
		builderlib.setTitle("温馨提示");
		builderlib.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builderlib.create().show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only when no student ID is known, the stored preference is read again, which picks up a
		// login completed in another screen. On the first resume after onCreate it still reads ""
		// and triggers nothing.
		if (StudentID == null || "".equals(StudentID)) {
			SharedPreferences myDateShared = this.getSharedPreferences(
					"JsonArray_Log", MODE_PRIVATE);
			StudentID = myDateShared.getString("S_ID", "");
			if (StudentID != null && !"".equals(StudentID)) {
				// A newly found ID reloads the hot list so its adapter gets the ID.
				showProcessNewDialog(MallHomePageAc.this,
						R.layout.loading_process_dialog_color);
			}
		} 
    }

	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed would leak their window, so both
		// are dismissed first.
		if (mHDialog != null && mHDialog.isShowing()) {
			mHDialog.dismiss();
		}
		if (moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
		}
		super.onDestroy();
	}

   /**
    * 1.图书分类
    *
    */
	class MallItemTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Fetches the category list off the UI thread into the shared typeInfo field, which
		 * onPostExecute then reads on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			String url = "http://mall.example/BookService.asmx/GetBookType";
			System.out.println("url >>>:" + url);
			typeInfo = (BookType) httpUtils.getMallType(url);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// For each tile index i: if the list has more than i entries, the name and count are
			// set, but only when both are non-null; otherwise the tile is hidden. Example: 8
			// categories fill tiles 0 to 7 and hide tiles 8 to 11. A null response leaves the
			// tiles as laid out and shows a toast.
			super.onPostExecute(result);
			if(typeInfo != null){
				// Replacing proInfo here is what makes the onClick category cases and the expand
				// toggles work.
				proInfo = typeInfo.getResultData();
				if(proInfo != null && proInfo.size() > 0){
					String pro0 = proInfo.get(0).getProName();
					String count0 = proInfo.get(0).getProBookCount();
					if(pro0 != null && count0 != null){
						cfaMallTxt.setText(pro0);
						countcfaMall_txt.setText(count0);
					}
				}else{
					itemcfaMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 1){
					String pro1 = proInfo.get(1).getProName();
					String count1 = proInfo.get(1).getProBookCount();
					if(pro1 != null && count1 != null){
						famMallTxt.setText(pro1);
						countfamMall_txt.setText(count1);
					}
				}else{
					itemfamMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 2){
					String pro2 = proInfo.get(2).getProName();
					String count2 = proInfo.get(2).getProBookCount();
					if(pro2 != null && count2 != null){
						cpaMallTxt.setText(pro2);
						countcpaMall_txt.setText(count2);
					}
				}else{
					itemcpaMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 3){
					String pro3 = proInfo.get(3).getProName();
					String count3 = proInfo.get(3).getProBookCount();
					if(pro3 != null && count3 != null){
						cmaMallTxt.setText(pro3);
						countcmaMall_txt.setText(count3);
					}
				}else{
					itemcmaMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 4){
					String pro4 = proInfo.get(4).getProName();
					String count4 = proInfo.get(4).getProBookCount();
					if(pro4 != null && count4 != null){
						kaoyanMallTxt.setText(pro4);
						countkaoyanMall_txt.setText(count4);
					}
				}else{
					itemkaoyanMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 5){
					String pro5 = proInfo.get(5).getProName();
					String count5 = proInfo.get(5).getProBookCount();
					if(pro5 != null && count5 != null){
						congyeMallTxt.setText(pro5);
						countcongyeMall_txt.setText(count5);
					}
				}else{
					itemcongyeMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 6){
					String pro6 = proInfo.get(6).getProName();
					String count6 = proInfo.get(6).getProBookCount();
					if(pro6 != null && count6 != null){
						bankMallTxt.setText(pro6);
						countbankMall_txt.setText(count6);
					}
				}else{
					itembankMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 7){
					String pro7 = proInfo.get(7).getProName();
					String count7 = proInfo.get(7).getProBookCount();
					if(pro7 != null && count7 != null){
						cfamMallTxt.setText(pro7);
						countcfamMall_txt.setText(count7);
					}
				}else{
					itemcfamMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 8){
					String pro8 = proInfo.get(8).getProName();
					String count8 = proInfo.get(8).getProBookCount();
					if(pro8 != null && count8 != null){
						rfpMallTxt.setText(pro8);
						countrfpMall_txt.setText(count8);
					}
				}else{
					itemrfpMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 9){
					String pro9 = proInfo.get(9).getProName();
					String count9 = proInfo.get(9).getProBookCount();
					if(pro9 != null && count9 != null){
						accaMallTxt.setText(pro9);
						countaccaMall_txt.setText(count9);
					}
				}else{
					itemaccaMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 10){
					String pro10 = proInfo.get(10).getProName();
					String coun10 = proInfo.get(10).getProBookCount();
					if(pro10 != null && coun10 != null){
						midEMallTxt.setText(pro10);
						countmidEMall_txt.setText(coun10);
					}
				}else{
					itemmidEMall_layout.setVisibility(View.GONE);
				}
				if(proInfo != null && proInfo.size() > 11){
					String pro11 = proInfo.get(11).getProName();
					String coun11 = proInfo.get(11).getProBookCount();
					if(pro11 != null && coun11 != null){
						kuaijiMallTxt.setText(pro11);
						countkuaijiMall_txt.setText(coun11);
					}
				}else{
					itemkuaijiMall_layout.setVisibility(View.GONE);
				}

			}else{

				Toast.makeText(MallHomePageAc.this, "网络获取失败,请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 2.首页Banner与最新推荐图书
	 *
	 */
	class MallTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Fetches the banner and new-book data. It closes the loading dialog only on failure; on
		 * success that is left to HotTask.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String url = "http://mall.example/BookService.asmx/GetBookIndex";
			System.out.println("url >>>:" + url);
			bookIndex = (BookIndex) httpUtils.getMallInfo(url);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(bookIndex != null){
				bookinfo = bookIndex.getResultData();
				if(bookinfo != null){
					//Banner
					binnerUrl = bookinfo.getIndexBanner();
					// When the banner URL is empty, the empty-URI image is shown; when loading
					// fails, the failure drawable is shown.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.ic_empty)
							.showImageOnFail(R.drawable.video_icon).build();
					if(binnerUrl != null){
						ImageLoader.getInstance().displayImage(binnerUrl,binnerMallImg,options);
					}
					//最新推荐图书
					bookNewList = bookinfo.getBookNewList();
					if(bookNewList != null){
						// The adapter is built once with the returned list; nothing here modifies
						// that list afterwards.
						newBookAdapter = new NewBookAdapter(MallHomePageAc.this,bookNewList);
						MallList.setAdapter(newBookAdapter);
					}
				}
			}else{
				Toast.makeText(MallHomePageAc.this, "网络获取失败,请检查网络连接", Toast.LENGTH_SHORT).show();
				mHDialog.dismiss();
			}
		}
	}
	
		/**
		 * 3. 热销图书
		 * 
		 */
		class HotTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... arg0) {

				try {
					jsonData = "{'Page':'" + mall_CurrPage + "'}";
					String urlEncoding = URLEncoder.encode(jsonData, "UTF-8");
					mD5Result = PublicFunc.getMD5Str(jsonData+"YOUR_API_SECRET_KEY");
					String urlMForm = "http://mall.example/BookService.asmx/GetHotBookByPage?Student="+urlEncoding+"&MD5code="+mD5Result;
					System.out.println("url下拉 >>>:" + urlMForm);
					hotBookinfo = (HotInfo) httpUtils.getHotMallInfo(urlMForm);
					if (hotBookinfo != null) {
						hotresultData = hotBookinfo.getResultData();
						// The server's page and page count replace the local values, and onLoad
						// and Get_More use them to decide whether another page exists.
						mall_CurrPage = Integer.parseInt(hotresultData.getPage());
						mall_MaxPage = Integer.parseInt(hotresultData.getPageCount());
						if (hotresultData != null) {
							hotBookList.addAll(hotresultData.getHotBookList());
						}
				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				// With at least one book, the footer is added once, and a new adapter is built
				// every run over the shared list with the current StudentID and the field handler.
				// The loading dialog is closed whether or not books arrived.
				super.onPostExecute(result);
				if(hotBookList!=null&&hotBookList.size()>0){
				//加载更多的
				if(viewLog){
				View v = LayoutInflater.from(MallHomePageAc.this).inflate(R.layout.load_more_lib, null);
				tv = (TextView) v.findViewById(R.id.loadstate_lib_tv);
				tv.setText("点击加载更多");
				hotMallList.addFooterView(v, null, false);
				viewLog=false;
				}
				 hotBookAdapter = new HotBookAdapter(MallHomePageAc.this, hotBookList,StudentID,handler);
				 hotMallList.setAdapter(hotBookAdapter);
				}
				mHDialog.dismiss();
				// 没有热门图书时不会创建底部视图
				if (tv == null) {
					return;
				}
				// Set again on every run, replacing the earlier listener on the same label. A tap
				// hides the label until onLoad or Get_More makes it visible again, so the label
				// can't start a second request while one is pending.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setVisibility(View.GONE);
						showMoreProcessDialog(MallHomePageAc.this,R.layout.loading_process_dialog_color);	
					}
					   
					// Opens a dialog that a touch outside cannot cancel, then schedules the
					// delayed page request through onLoad.
					private void showMoreProcessDialog(MallHomePageAc ctx,int layout){
						moreDialog= null;
						moreDialog = new AlertDialog.Builder(ctx).create();
						moreDialog.show();
						moreDialog.setCanceledOnTouchOutside(false);
						moreDialog.setContentView(layout);
						onLoad(hotMallList);
	
					}
				});
			}	
		}
		
		class Get_More extends AsyncTask<String, Void, Boolean> {

			@Override
			protected Boolean doInBackground(String... params) {
				// Loads the URL built by onLoad. Returns true only when a response object was
				// parsed; a null response or any exception gives false, with nothing logged.
				try {
					String moreUrl = params[0];
					hotBookinfo = (HotInfo) httpUtils
							.getHotMallInfo(moreUrl);
					if (hotBookinfo != null) {
						hotresultData = hotBookinfo.getResultData();
						mall_CurrPage = Integer.parseInt(hotresultData.getPage());
						mall_MaxPage = Integer.parseInt(hotresultData.getPageCount());
						if (hotresultData != null) {
							hotBookList.addAll(hotresultData.getHotBookList());
						}
						return true;
						
					}
				} catch (Exception e) {
				}
				return false;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// On success, the refresh is posted to the field handler, which notifies
				// hotBookAdapter. On failure, the increment made in onLoad is undone, so the next
				// tap retries the same page. Example: page 2 moves to 3, the request fails, and
				// the counter returns to 2. Both paths close moreDialog and show the footer label
				// again.
				if (result) {
					 Message msg = handler.obtainMessage();
					 Bundle b = new Bundle();
					 b.putInt("total", 2);
					 msg.setData(b);
					 handler.sendMessage(msg);
					 moreDialog.dismiss();
					 tv.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(MallHomePageAc.this, "加载失败,请稍后再试", Toast.LENGTH_SHORT).show();
					mall_CurrPage--;
					moreDialog.dismiss();
					tv.setVisibility(View.VISIBLE);
				}
			}
		}
}
