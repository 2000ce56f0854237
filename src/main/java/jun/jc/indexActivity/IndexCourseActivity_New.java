/*
 * Shows a paged course list under a row of top navigation tabs, loaded from two web services
 * through HttpUtils. On create, the launching extras pick a project, a tab fetch runs
 * (TabHorizontal_Task), and it then chains a first-page fetch (IndexDefault_Task) that builds the
 * tabs and the list adapter through initView. A tab click reloads either the tabs and the list or
 * only the list, and pulling up at the list end appends later pages through IndexDefault_More_Task
 * and the shared handler. The topic bar opens IndexAllCourseActivity for a result, and the chosen
 * project triggers a full reload. The tasks share Horizontal_list, Peoject_Page_list, the paging
 * fields and mDialog: background threads write them and UI-thread callbacks read them.
 */
package jun.jc.indexActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.activity.CourseDetailsActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.PullListView.MyListener;
import jun.jc.PullListView.PullToRefreshLayout;
import jun.jc.PullListView.PullableListView_Index;
import jun.jc.PullListView.PullableListView_Index.OnLoadListener;
import jun.jc.bean.IndexPeojectLeve;
import jun.jc.bean.IndexTabHorizontal;
import jun.jc.utils.HttpUtils;

/**
 * 首页所有课程(包含一级导航和二级导航)
 * 
 */
@SuppressWarnings("deprecation")
public class IndexCourseActivity_New extends FragmentActivity implements OnClickListener , OnLoadListener {
	
	private TextView textViewTopic;
	private RelativeLayout rl;
	private RadioGroup rg;
	private RelativeLayout rl_tab;
	private ImageView iv_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	/**
	 * One HttpUtils instance serves all background fetches and the connectivity checks made before
	 * a reload.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private PullableListView_Index pagerList;
	private PullToRefreshLayout PullToRefreshLayout;
	/**
	 * Rows currently listed; each fresh fetch replaces it, and load-more passes it to the fetch
	 * and takes back the grown list when the fetch succeeds.
	 */
	private ArrayList<IndexPeojectLeve> Peoject_Page_list;
	private int currentIndicatorLeft = 0;
	private LinearLayout linearLayoutTopic = null;
	private String GetAllProject_CID;//课程的ID
	private String GetAllProject_Parameter;//传入的参数
	/**
	 * Holds the page number last requested, not a maximum; new loads reset it to 1 and onLoad
	 * raises it by one per pull.
	 */
	private int GetAllProject_MaxPage;
	/**
	 * Written in the adapter's getView from the drawn row's ClassMaxPage; onLoad stops paging once
	 * the next page would exceed it.
	 */
	private int Max_Page;//课程最大页码
	/**
	 * Built in showProcessDialog_Click and fetched either right away or after
	 * TabHorizontal_Click_Task has rebuilt the tabs.
	 */
	private String Click_GetAllProjectUrl;//点击下拉列表,重新获取数据的URL
	/**
	 * The Class query value is a single-quoted JSON-like string with Pro and Page keys,
	 * URL-encoded before it is appended.
	 */
	private String GetAllProject = "http://m.app.example/ClassService.asmx/GetClassList?Class=";
	/**
	 * The tab fetch appends the project ID to this without encoding.
	 */
	private String GetProjectLeve = "http://m.app.example/AppQuestionBank.asmx/GetPeojectLeve?CTID=";
	private String TabHorizontal_CID;//顶部导航栏每个输入的ID
	/**
	 * Each showProcessDialog_* call replaces this reference, and the tasks dismiss whichever
	 * dialog it points to when they finish.
	 */
	private AlertDialog mDialog;
	private List<IndexTabHorizontal> Horizontal_list;
	/**
	 * Number of tab slots that share the screen width; at most 4 and at least 1.
	 */
	private int cardinality;
	private int currentNavItemWidth;
	private FirstPagerAdapter adapter;
	/**
	 * Set only from the IndexAllCourseActivity result, together with peoject_name.
	 */
	private String peoject_id;
	private String peoject_name;
	private ImageButton backbtn;
	/**
	 * Read from the launching extras; when all three hold the empty string, no project was passed
	 * in.
	 */
	private String other_peoject_id;
	private String other_peoject_name;
	private String other_tab;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_course_activity_new);
		
		Intent intent = getIntent();
		// The activity must be started with an extras bundle, because getString is called on it
		// directly.
		Bundle bundle = intent.getExtras();
		other_peoject_id = bundle.getString("other_peoject_id");
		other_peoject_name = bundle.getString("other_peoject_name");
		other_tab = bundle.getString("other_tab");
		
		// Views are looked up before the loading chain starts, since its callbacks write to
		// textViewTopic, the tab group and the list.
		findView();
		showProcessDialog_frist(this, R.layout.loading_process_dialog_color);

		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Must follow findView, which assigns pagerList.
		ListItemClick();
	}

	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Sends the tapped row's C_ID and ClassTypeIDVal with a fixed title to CourseDetailsActivity;
	 * the list position indexes adapter.mData directly.
	 */
	public void ListItemClick(){
		pagerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				String C_ID = adapter.mData.get(position).getC_ID();
				String ClassTypeIDVal = adapter.mData.get(position).getClassTypeIDVal();
				Intent intent = new Intent(IndexCourseActivity_New.this, CourseDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("C_ID",C_ID);
				bundle.putString("title", "课程详情");
				bundle.putString("ClassTypeIDVal", ClassTypeIDVal);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/** 显示等待加载的Dialog */
	public void showProcessDialog_frist(Activity mContext, int layout) {
		// The layout is set after show() because an AlertDialog installs its own content when it
		// is first shown and would replace an earlier setContentView.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);// 设置点击外部不能取消Dialog
		mDialog.show();
		mDialog.setContentView(layout);
		
		//先判断是否有传参过来的
		if(("").equals(other_peoject_id) && ("").equals(other_tab) && ("").equals(other_peoject_name) ){
			// Only when all three extras equal "" does the tab fetch use "0"; if any extra
			// differs, including a null one, the passed project ID is used even if it is itself
			// empty or null.
			TabHorizontal_CID = "0";//根据顶部导航确定TAB的所有课程,0是所有课程
			IndexCourseActivity_New.TabHorizontal_Task TabHorizontal_Task = new IndexCourseActivity_New.TabHorizontal_Task();
			TabHorizontal_Task.execute();
		}else{
			TabHorizontal_CID = other_peoject_id;//根据顶部导航确定TAB的所有课程,0是所有课程
			IndexCourseActivity_New.TabHorizontal_Task TabHorizontal_Task = new IndexCourseActivity_New.TabHorizontal_Task();
			TabHorizontal_Task.execute();
		}
		
	}
	
	
	/**
	 * 全部课程点击请求
	 */
	public void showProcessDialog_other(Activity mContext, int layout) {
		// Reached from the handler after a project was picked in IndexAllCourseActivity; the tab
		// fetch is keyed by that project's ID.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);// 设置点击外部不能取消Dialog
		mDialog.show();
		mDialog.setContentView(layout);
		TabHorizontal_CID = peoject_id;//根据顶部导航确定TAB的所有课程,0是所有课程
		IndexCourseActivity_New.TabHorizontal_Task TabHorizontal_Task = new IndexCourseActivity_New.TabHorizontal_Task();
		TabHorizontal_Task.execute();
		
	}
	
	/**
	 * 导航栏的子栏点击请求;并根据点击的子栏的ID确定是否还有二级或三级导航;
	 */
	public void showProcessDialog_Click(Activity mContext, int layout,String C_ID) {
		// Shows a loading dialog and reloads the list for one tab; whichever task runs last
		// dismisses the dialog.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);// 设置点击外部不能取消Dialog
		mDialog.show();
		mDialog.setContentView(layout);
		
		try {
			// Resetting the list, page and CID here makes a later onLoad page through this tab's
			// courses, starting after page 1.
			Peoject_Page_list = new ArrayList<IndexPeojectLeve>();
			GetAllProject_MaxPage = 1;
			GetAllProject_CID = C_ID;
			// For C_ID "12" this gives {'Pro':'12','Page':'1'}; Java guarantees UTF-8 support, so
			// the catch block is not reached for this charset.
			GetAllProject_Parameter = "{'Pro':'" + C_ID + "','Page':'"	+ GetAllProject_MaxPage + "'}";
			String pEncoding = URLEncoder.encode(GetAllProject_Parameter, "UTF-8");
			Click_GetAllProjectUrl = GetAllProject + pEncoding;
			System.out.println("。。。。点击的 CID ---- > " + C_ID);
			
			// For these twelve IDs the tab row is fetched again with GetProjectLeve plus the ID
			// before the list is loaded; for any other ID the current tabs stay and only the list
			// is fetched.
			if("40".equals(C_ID) ||"34".equals(C_ID)||"10".equals(C_ID) || "23".equals(C_ID) ||
				"25".equals(C_ID) ||"30".equals(C_ID) || "3".equals(C_ID) ||  "31".equals(C_ID) ||
				"14".equals(C_ID) ||"90".equals(C_ID) || "8".equals(C_ID) ||  "19".equals(C_ID)){
				TabHorizontal_Click_Task TabHorizontal_Click_Task = new TabHorizontal_Click_Task();
				TabHorizontal_Click_Task.execute(GetProjectLeve + C_ID);
			}else{
				IndexDefault_Click_Task IndexDefault_Click_Task = new IndexDefault_Click_Task();
				IndexDefault_Click_Task.execute(Click_GetAllProjectUrl);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	
	private void findView() {
		textViewTopic = (TextView) findViewById(R.id.textViewTopic);
		rl = (RelativeLayout) findViewById(R.id.rl_nav);
		rg = (RadioGroup) findViewById(R.id.rg_nav);
		pagerList = (PullableListView_Index) findViewById(R.id.pagerList);
		
		//下拉刷新效果
		PullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Pull-down refresh goes to MyListener, and pull-up load-more goes to this activity's
		// onLoad.
		PullToRefreshLayout.setOnRefreshListener(new MyListener());
		pagerList.setOnLoadListener(this);
		
		rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
		iv_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		linearLayoutTopic= (LinearLayout) findViewById(R.id.linearLayoutTopic);
		// A tap on the topic bar reaches onClick, which opens the project picker.
		linearLayoutTopic.setOnClickListener(this);

	}
	
	/**
	 * Rebuilds the tab row the same way as initView but does not replace the list adapter.
	 */
	private void Click_initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cardinality = 4;
		if (Horizontal_list.size() < 4 && Horizontal_list.size() != 0) {
			cardinality = Horizontal_list.size();
			iv_indicator.setVisibility(View.GONE);
		}else if(Horizontal_list.size() == 0){
			cardinality = 1;
			iv_indicator.setVisibility(View.GONE);
		}
		 currentNavItemWidth = dm.widthPixels / cardinality;
		ViewGroup.LayoutParams param = iv_indicator.getLayoutParams();
		param.width = currentNavItemWidth;
		iv_indicator.setLayoutParams(param);
		
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rg.removeAllViews();
		
		if(Horizontal_list.size() != 0 ){
			for (int i = 0; i < Horizontal_list.size(); i++) {
				final IndexTabHorizontal tab = Horizontal_list.get(i);
				RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_rg_item, null);
				
				rb.setLayoutParams(new LayoutParams(currentNavItemWidth, LayoutParams.MATCH_PARENT));
				rb.setId(i);
				rb.setText(tab.getCT_Name());
				rb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (httpUtils.isNetworkConnected(IndexCourseActivity_New.this)) {
							showProcessDialog_Click(IndexCourseActivity_New.this, R.layout.loading_process_dialog_color,tab.getCT_ID());
						}else {
							Toast.makeText(IndexCourseActivity_New.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
						}
					}
				});
				rg.addView(rb);
			}
		}
		iv_nav_left.setVisibility(View.GONE);
		if (Horizontal_list.size() <= 4 ) {
			iv_nav_right.setVisibility(View.GONE);
		}
		
	}

	
	
	
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With 1 to 3 tabs each one gets an equal share of the width and the indicator is hidden;
		// with 0 tabs the divisor is 1 so the width division cannot fail; 4 or more tabs each get
		// a quarter of the width.
		cardinality = 4;
		if (Horizontal_list.size() < 4 && Horizontal_list.size() != 0) {
			cardinality = Horizontal_list.size();
			iv_indicator.setVisibility(View.GONE);
		}else if(Horizontal_list.size() == 0){
			cardinality = 1;
			iv_indicator.setVisibility(View.GONE);
		}
		 // Example: widthPixels 1080 with 3 tabs gives 360 per tab; with 6 tabs it gives 270 each,
		 // so the row is wider than the screen.
		 currentNavItemWidth = dm.widthPixels / cardinality;
		ViewGroup.LayoutParams param = iv_indicator.getLayoutParams();
		param.width = currentNavItemWidth;
		iv_indicator.setLayoutParams(param);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Old buttons are cleared first so a reload does not stack new tabs onto the previous
		// ones.
		rg.removeAllViews();
		
		if(Horizontal_list.size() != 0 ){
			for (int i = 0; i < Horizontal_list.size(); i++) {
				final IndexTabHorizontal tab = Horizontal_list.get(i);
				RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_rg_item, null);
				
				rb.setLayoutParams(new LayoutParams(currentNavItemWidth, LayoutParams.MATCH_PARENT));
				// Button IDs are the list indexes 0 to n-1 within the group.
				rb.setId(i);
				rb.setText(tab.getCT_Name());
				// The tab is captured per iteration, so each button reloads with its own CT_ID,
				// but only when the network is connected.
				rb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (httpUtils.isNetworkConnected(IndexCourseActivity_New.this)) {
							showProcessDialog_Click(IndexCourseActivity_New.this, R.layout.loading_process_dialog_color,tab.getCT_ID());
						}else {
							Toast.makeText(IndexCourseActivity_New.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
						}
					}
				});
				rg.addView(rb);
			}
		}
		
		// The left arrow is always hidden, and the right arrow only stays visible when more than 4
		// tabs overflow the width.
		iv_nav_left.setVisibility(View.GONE);
		if (Horizontal_list.size() <= 4 ) {
			iv_nav_right.setVisibility(View.GONE);
		}
		
		// A new adapter wraps whatever Peoject_Page_list holds now, so this has to run after the
		// list is fetched or reset.
		adapter = new FirstPagerAdapter(IndexCourseActivity_New.this, Peoject_Page_list);
		pagerList.setAdapter(adapter);
	}

	private void setListener() {

	}
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 1 is the one onActivityResult checks for.
		case  R.id.linearLayoutTopic:
			Intent intent = new Intent(IndexCourseActivity_New.this, IndexAllCourseActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	

	
	final int LOADMORE_INDEX = 2;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread; a
	 * "total" of 1 refreshes the list after a page is appended, and 3 reloads after a project is
	 * picked.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int total = msg.getData().getInt("total");
			if (total == 1) {	
				synchronized (adapter) {
					adapter.notifyDataSetChanged();
					pagerList.invalidate();
				}
			}
			if(total == 3){
				// A reload is only started when the network is connected; otherwise a toast asks
				// the user to check the network.
				if(httpUtils.isNetworkConnected(IndexCourseActivity_New.this)){
					showProcessDialog_other(IndexCourseActivity_New.this, R.layout.loading_process_dialog_color);
				} else {
					Toast.makeText(IndexCourseActivity_New.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	
	/**
	 * Work is delayed 5000 ms through a new Handler, and finishLoading runs right after the fetch
	 * starts, not when it returns. Example: with Max_Page 3 and page 3 loaded, the next pull makes
	 * the page 4 and shows the "no more data" toast.
	 */
	@Override
	public void onLoad(final PullableListView_Index pullableListView) {
		// 加载更多
		new Handler() {
			public void handleMessage(Message msg) {
				// The page number rises even when the guard below fails, so each further pull past
				// the last page raises it again.
				GetAllProject_MaxPage = GetAllProject_MaxPage + 1;
				System.out.println("加载更多的 课程ID ---- : " + GetAllProject_CID);
				System.out.println("加载更多的 页码 ---- : " + GetAllProject_MaxPage);
				
				if(GetAllProject_MaxPage <= Max_Page){
					try {
						GetAllProject_Parameter = "{'Pro':'" + GetAllProject_CID + "','Page':'" + GetAllProject_MaxPage + "'}";
						String pEncoding = URLEncoder.encode(GetAllProject_Parameter, "UTF-8");
						String GetAllProjectUrl = GetAllProject + pEncoding;
						IndexCourseActivity_New.IndexDefault_More_Task IndexDefault_More_Task = new IndexDefault_More_Task(IndexCourseActivity_New.this, LOADMORE_INDEX);
						IndexDefault_More_Task.execute(GetAllProjectUrl);
	
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					pullableListView.finishLoading();
				}else{
					Toast.makeText(IndexCourseActivity_New.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					pullableListView.finishLoading();
				}
				
				
			};

		}.sendEmptyMessageDelayed(0, 5000);
	}

	
	/**
	 * TAB导航点击请求
	 *
	 */
	class TabHorizontal_Click_Task extends AsyncTask<String, Void, Void> {

		/**
		 * Fetches the tab list for the URL given; a null result means the fetch failed.
		 */
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			System.out.println("点击。。。导航条的项目ID -----  : " + url);
			Horizontal_list = httpUtils.getIndexTabHorizontalList(url);
			System.out.println("点击。。。Horizontal_list === : " + (Horizontal_list == null ? 0 : Horizontal_list.size()));
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// On success the tabs and an adapter over the list just reset to empty are rebuilt,
			// and then the course list fetch runs; that fetch dismisses the dialog, so only the
			// failure branch dismisses it here.
			if(Horizontal_list != null){
				initView();
				
				IndexCourseActivity_New.IndexDefault_Click_Task IndexDefault_Click_Task = new IndexCourseActivity_New.IndexDefault_Click_Task();
				IndexDefault_Click_Task.execute(Click_GetAllProjectUrl);
			}else {
				Toast.makeText(IndexCourseActivity_New.this, "暂无课程", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
		}

	}
	
	/**
	 * 点击事件获取Json数据
	 * 
	 */
	@SuppressWarnings("rawtypes")
	class IndexDefault_Click_Task extends AsyncTask<String, Void, Void> {

		/**
		 * Replaces Peoject_Page_list with the first page fetched from the given URL.
		 */
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			Peoject_Page_list = httpUtils.getIndexPeojectList_Click(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A new adapter is set on success, and the dialog is dismissed whether or not the
			// fetch returned rows.
			if(Peoject_Page_list != null){
				adapter = new FirstPagerAdapter(IndexCourseActivity_New.this, Peoject_Page_list);
				pagerList.setAdapter(adapter);
			}else if(Peoject_Page_list == null){
				Toast.makeText(IndexCourseActivity_New.this, "暂无课程", Toast.LENGTH_SHORT).show();
			}
			
			mDialog.dismiss();
			
		}

	}

	
	/**
	 * Fetches one further page; index and context are stored when the task is built.
	 */
	class IndexDefault_More_Task extends AsyncTask<String, Void, Void> {
		private int index;
		private Context context;
		/**
		 * Result of the fetch, read by onPostExecute to choose between refreshing and a failure
		 * toast.
		 */
		private ArrayList<IndexPeojectLeve> more;
		public IndexDefault_More_Task(Context context, int index) {
			this.context = context;
			this.index = index;
		}
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			// The current list is passed in and the returned list, when not null, becomes
			// Peoject_Page_list. The adapter is only told to refresh when the result is not null.
			more = httpUtils.getIndexPeojectList_More(url, Peoject_Page_list);
			if (more != null) Peoject_Page_list = more;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The refresh goes through the handler with "total" 1 rather than calling the adapter
			// directly.
			if(more != null){
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("total", 1);
				msg.setData(b);
				handler.sendMessage(msg);
			}else{
				Toast.makeText(IndexCourseActivity_New.this, "加载失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 默认的加载数据
	 *
	 */
	@SuppressWarnings("rawtypes")
	class IndexDefault_Task extends AsyncTask<Void, Void, Void> {

		/**
		 * Always loads page 1 for the GetAllProject_CID chosen by TabHorizontal_Task.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				GetAllProject_MaxPage = 1;
				GetAllProject_Parameter = "{'Pro':'" + GetAllProject_CID + "','Page':'" + GetAllProject_MaxPage + "'}";
				String pEncoding = URLEncoder.encode(GetAllProject_Parameter, "UTF-8");
				String GetAllProjectUrl = GetAllProject + pEncoding;
				Peoject_Page_list = httpUtils.getIndexPeojectList(GetAllProjectUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			System.out.println("页面项目的ID -----  : " + GetAllProject_CID);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On success initView builds the tabs from the earlier tab fetch and the adapter from
			// this page.
			if(Peoject_Page_list != null){
				initView();
				setListener();
				mDialog.dismiss();
			}else if(Peoject_Page_list == null){
				Toast.makeText(IndexCourseActivity_New.this, "暂无课程", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
		}

	}
	/**
	 * 顶部导航栏
	 * 
	 */
	class TabHorizontal_Task extends AsyncTask<Void, Void, Void> {

		/**
		 * Fetches the tab row for TabHorizontal_CID, which was set before the task was started.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			System.out.println("导航条的项目ID -----  : " + TabHorizontal_CID);
			Horizontal_list = httpUtils.getIndexTabHorizontalList(GetProjectLeve + TabHorizontal_CID);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if(Horizontal_list != null){
				
				System.out.println("peoject_id ---- " + peoject_id);
				System.out.println("peoject_name ---- " + peoject_name);
				
				// If any extra is empty the picked project is used, with "0" and "全部课程" as
				// defaults for a missing ID or name; otherwise the extras are used. After a pick,
				// onActivityResult empties other_peoject_id, so this branch is taken.
				if(("").equals(other_peoject_id) || ("").equals(other_tab) || ("").equals(other_peoject_name) ){
					
					if(("").equals(peoject_id) || peoject_id == null){
						GetAllProject_CID = "0";
					}else {
						GetAllProject_CID = peoject_id;
					}
					if(("").equals(peoject_name)  || peoject_name == null){
							textViewTopic.setText("全部课程");
						}else{
							textViewTopic.setText(peoject_name);
						}
				}else{
					GetAllProject_CID = other_peoject_id;
					textViewTopic.setText(other_peoject_name);
				}
				
				System.out.println("GetAllProject_CID ---- " + GetAllProject_CID);
				
				// The list fetch is chained from here so that it runs after Horizontal_list is
				// set, since its onPostExecute builds the tabs from it.
				IndexCourseActivity_New.IndexDefault_Task IndexDefault_Task = new IndexCourseActivity_New.IndexDefault_Task();
				IndexDefault_Task.execute();
				
			}else {
				Toast.makeText(IndexCourseActivity_New.this, "网络连接不通畅,请稍后再试！", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
		}

	}
	
	/****
	 * 重写回调用刷新页面方法,重新加载数据
	 * **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// IndexAllCourseActivity signals a pick with result code 2; other codes leave the page
		// unchanged.
		if (requestCode == 1 && resultCode == 2) {
			peoject_id = data.getStringExtra("peoject_id");
			peoject_name = data.getStringExtra("peoject_name");
			// 选中的项目取代传入的项目
			other_peoject_id = "";
			
			//收到消息时通知主线程
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("total", 3);//通知主线程重新加载
			msg.setData(b);
			// A "total" of 3 makes the handler call showProcessDialog_other, which reloads the
			// tabs and the list for peoject_id.
			handler.sendMessage(msg);

		}
	}
	
	/**
	 * Wraps the list it is given, not a copy, so a handler refresh only shows rows added to that
	 * same list object.
	 */
	class FirstPagerAdapter extends BaseAdapter {
		Activity mContext;
		List<IndexPeojectLeve> mData;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		com.nostra13.universalimageloader.core.DisplayImageOptions options;
		
		public FirstPagerAdapter(Activity scourseDetailsActivity,
				List<IndexPeojectLeve> list) {
			super();
			this.mContext = scourseDetailsActivity;
			this.mData = list;
			
			// The launcher icon stands in while loading, for an empty URI and on failure; images
			// are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
			options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(io.vov.vitamio.R.drawable.ic_launcher) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(io.vov.vitamio.R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(io.vov.vitamio.R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY).build();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		/**
		 * Returns the position rather than a row, so callers read mData directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A row is inflated once, and its child views are cached in a ViewHolder stored as the
			// view's tag; recycled rows reuse the holder.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.index_refres_items, null);
				holder = new ViewHolder();
				view.setTag(holder);

				holder.ClassPic = (ImageView) view.findViewById(R.id.ClassPic);
				holder.title_C_Name = (TextView) view.findViewById(R.id.title_C_Name);
				holder.Teachers = (TextView) view.findViewById(R.id.Teachers);
				holder.ClassTypeStudyTime = (TextView) view.findViewById(R.id.ClassTypeStudyTime);
				holder.NClass_PingjiaVal_1 = (ImageView) view.findViewById(R.id.NClass_PingjiaVal_1);
				holder.NClass_PingjiaVal_2 = (ImageView) view.findViewById(R.id.NClass_PingjiaVal_2);
				holder.NClass_PingjiaVal_3 = (ImageView) view.findViewById(R.id.NClass_PingjiaVal_3);
				holder.NClass_PingjiaVal_4 = (ImageView) view.findViewById(R.id.NClass_PingjiaVal_4);
				holder.NClass_PingjiaVal_5 = (ImageView) view.findViewById(R.id.NClass_PingjiaVal_5);
				holder.NClass_StudyPeople = (TextView) view.findViewById(R.id.NClass_StudyPeople);
				holder.price = (TextView) view.findViewById(R.id.iprice);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// &nbsp; is replaced before &amp;, so "&amp;nbsp;" ends up as the literal text
			// "&nbsp;" and is not turned into a space.
			String title_C = mData.get(position).getC_Name().replaceAll("&nbsp;", " ").replaceAll("&amp;","&");
			holder.title_C_Name.setText(title_C);
			holder.Teachers.setText(mData.get(position).getTeachers());
			String PingjiaVal = mData.get(position).getNClass_PingjiaVal();

			// A PingjiaVal of "1" to "5" lights that many stars. "0" or any other value leaves all
			// five grey, also on a recycled row.
			holder.NClass_PingjiaVal_1.setBackgroundResource(R.drawable.graystar_icon);
			holder.NClass_PingjiaVal_2.setBackgroundResource(R.drawable.graystar_icon);
			holder.NClass_PingjiaVal_3.setBackgroundResource(R.drawable.graystar_icon);
			holder.NClass_PingjiaVal_4.setBackgroundResource(R.drawable.graystar_icon);
			holder.NClass_PingjiaVal_5.setBackgroundResource(R.drawable.graystar_icon);
			if(!("0").equals(PingjiaVal)){
				if (("1").equals(PingjiaVal)) {
					holder.NClass_PingjiaVal_1.setBackgroundResource(R.drawable.orangestar_icon);
				} else if (("2").equals(PingjiaVal)) {
					holder.NClass_PingjiaVal_1.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_2.setBackgroundResource(R.drawable.orangestar_icon);
				} else if (("3").equals(PingjiaVal)) {
					holder.NClass_PingjiaVal_1.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_2.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_3.setBackgroundResource(R.drawable.orangestar_icon);
				} else if (("4").equals(PingjiaVal)) {
					holder.NClass_PingjiaVal_1.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_2.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_3.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_4.setBackgroundResource(R.drawable.orangestar_icon);
				} else if (("5").equals(PingjiaVal)) {
					holder.NClass_PingjiaVal_1.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_2.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_3.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_4.setBackgroundResource(R.drawable.orangestar_icon);
					holder.NClass_PingjiaVal_5.setBackgroundResource(R.drawable.orangestar_icon);
				}
			}
			
			// A value of "12" shows "12 课时"; an empty value shows "0  课时".
			String ks = mData.get(position).getClassTypeStudyTime();
			if (!("").equals(ks)) {
				holder.ClassTypeStudyTime.setText(mData.get(position).getClassTypeStudyTime() + " 课时");
			} else {
				holder.ClassTypeStudyTime.setText("0  课时");
			}

			holder.NClass_StudyPeople.setText(mData.get(position).getNClass_StudyPeople());
			// The sale price is shown as text behind a yuan sign.
			holder.price.setText("￥ " + mData.get(position).getClassTypeSalePrice());
			imageLoader.displayImage(mData.get(position).getClassPic(), holder.ClassPic, options);
			

			// Max_Page takes the page count of whichever row was drawn last, and onLoad compares
			// against that value.
			Max_Page = mData.get(position).getClassMaxPage();
			return view;
		}

	}

	/**
	 * Holds one row's child views so getView does not repeat findViewById on recycled rows.
	 */
	public final class ViewHolder {
		public ImageView ClassPic;
		public TextView title_C_Name;
		public TextView Teachers;
		public TextView ClassTypeStudyTime;
		public ImageView NClass_PingjiaVal_1;
		public ImageView NClass_PingjiaVal_2;
		public ImageView NClass_PingjiaVal_3;
		public ImageView NClass_PingjiaVal_4;
		public ImageView NClass_PingjiaVal_5;
		public TextView NClass_StudyPeople;
		public TextView price;
	}
}
