/*
 * Shows one course's details and lets the user pick a course type, region and place, then place an
 * order. onCreate reads the IDs from the intent extras, shows a loading dialog and starts
 * CDetailTask, whose onPostExecute fills the title, price, hours, dates, teachers, HTML
 * description and trial-video WebView, and builds the three spinners on the first result only.
 * Spinner listeners write the shared classCid field and start new requests, so the tasks chain: a
 * region choice runs ChildTask for places, and ChildTask then reloads details for the current
 * classCid. Registration checks the stored student ID, sends the user to login when it is empty,
 * and otherwise runs OrderTask and opens the order screen with its result. xWebChromeClient swaps
 * the page for a fullscreen video container and back, and the back key leaves fullscreen before it
 * finishes the activity.
 */
package atom.jc.detail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.activity.OrderDetials;
import atom.jc.detail.adapter.CTeachAdapter;
import atom.jc.detail.bean.ClassDetail;
import atom.jc.detail.bean.ClassNewPlace;
import atom.jc.detail.view.MoreView;
import atom.jc.detail.view.TeachTeamView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class CourseDetailsActivity extends Activity implements View.OnClickListener {
	private String title;
	private String cid; // 传入的课程ID，用来请求课程地点
	private String classCid; // 课程类型ID，用来请求详情和试听视频URL
	private String videoID;
	private String studentID;   // 学生ID
	private Spinner cType;                 // 课程类型
	private Spinner province;              // 省
	private Spinner city;                  // 市
	private ScrollView sc_View ;             // 根 View
	private RelativeLayout  back_layout ;   // 返回以上父布局，全屏时隐藏
	private FrameLayout videoview;         // 视频View父布局，全屏时显示
	private LinearLayout  area_Layout ;      // 地点布局
	private TextView cTitle_tv;              // 标题栏
	private WebView videowebview;          // 显示试听视频
	private TextView cTitle;                // 课程名
	private TextView price ;              // 课程价格
	private Button  bckDetalsBtn ;  // 返回按钮
	private String ClassTypeBuy ;  // 在线咨询链接地址
	private Button moreSettingBtn ; // 更多按钮
	private TextView couseCount;    // 课时
	private TextView cTime;            // 课程时间
	private String cName ;  // 课程名
	private WebView content_Web; // 显示课程详情
	private LinearLayout Online_consultation; // 在线咨询
	private LinearLayout The_registration ; // 报名
	private TeachTeamView teachList ;   // 显示老师
	/**
	 * Replaced wholesale by each CDetailTask background run; may be null if the request yields
	 * nothing, which onPostExecute checks.
	 */
	private ArrayList<ClassDetail> classDetailList = new ArrayList<ClassDetail>();
	private ArrayList<ClassDetail.ClassType> cTypeList = new ArrayList<ClassDetail.ClassType>(); // 课程类型
	private ArrayList<ClassDetail.ClassArea> cAreaList = new ArrayList<ClassDetail.ClassArea>(); // 课程区域
	private ArrayList<ClassDetail.ClassPlace> cPlaceList = new ArrayList<ClassDetail.ClassPlace>(); // 课程地点
	/**
	 * Filled by ChildTask; when non-empty, the city listener maps spinner positions into this list
	 * instead of cPlaceList.
	 */
	private ArrayList<ClassNewPlace> newPlaceList = new ArrayList<ClassNewPlace>();    // 最新的课程地点
	private ArrayList<ClassDetail.TeacherInfo> cTeacherList = new ArrayList<ClassDetail.TeacherInfo>(); // 老师
	private CTeachAdapter adapter; // 老师adapter
	private HttpUtils httpUtils = new HttpUtils(); 
	/**
	 * dataList and areaList are only appended to, so they must be filled once; placeList is
	 * cleared and refilled by ChildTask.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();  // 课程类型数据
	private ArrayList<String> areaList = new ArrayList<String>();  // 课程区域数据
	private ArrayList<String> placeList = new ArrayList<String>(); // 课程地点数据
	/**
	 * One field shared by the detail and order loading dialogs; creating a new dialog overwrites
	 * the reference, so only the latest one is dismissed later.
	 */
	private AlertDialog mDialog;
	public String  studyTime ;  // 课时 
	public String  startTime ;  // 课程开始时间
	public String  endTime ;    // 课程结束时间
	/**
	 * True means portrait; kept current by onConfigurationChanged.
	 */
	private Boolean islandport = true;
	/**
	 * Non-null exactly while a fullscreen video view is shown; inCustomView and the back key rely
	 * on this.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private xWebChromeClient xwebchromeclient;
	/**
	 * Base address for the trial video; CDetailTask appends classCid, loads it, then restores this
	 * value so IDs never pile up.
	 */
	private String url = "http://www.course-site.example/appvideo.html?classtypeid=";
	private SharedPreferences Order_preferences; // 保存下单返回的数据
	/**
	 * Fallback ClassID for place requests when no C_ID extra was passed.
	 */
	private String Order_ClassID ; // 课程详情返回的ClassID
	public String cPrice; // 课程价格
	/**
	 * Type ID of the details currently shown; OrderTask sends it, and the type listener compares
	 * against it to skip needless reloads.
	 */
	private String productID ; // 下单用的产品ID
	protected String classNewTypeID;   // 选中课程类型的ClassNewTypeID
	public String classTypeContent;  // 课程详情
	public boolean flag = true;    // 第一次进入界面标志，避免多次调用课程类型接口
	public boolean fristFlag = true;     // 标志第一次进入
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, as Android rejects window features once content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coures_details);
		// initSetting must come before initwidget, which uses videowebview looked up there.
		initSetting();
		initwidget();
		// The launching intent must carry extras; title and C_ID may be absent, and later code
		// checks for null or empty values.
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("title");
		cid = bundle.getString("C_ID");
		classCid = bundle.getString("ClassTypeIDVal");
		// Also starts the first detail request, so classCid must already be read from the extras.
		showProcessDialog(CourseDetailsActivity.this,
				R.layout.loading_process_dialog_color);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initwidget() {
		 // JavaScript and DOM storage are enabled for the trial-video page; the chrome client is
		 // kept in a field so hideCustomView can reach it.
		 WebSettings ws = videowebview.getSettings();
        ws.setBuiltInZoomControls(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadWithOverviewMode(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);
        videowebview.setWebViewClient(new xWebViewClientent());
	}

	/**
	 * Shows the loading dialog, then requests details for classCid: a single-quoted JSON-like
	 * string is URL-encoded as UTF-8 and passed as the Class parameter, e.g. classCid "12" gives
	 * {'ClassTypeID':'12'}, sent as %7B%27ClassTypeID%27%3A%2712%27%7D.
	 */
	private void showProcessDialog(Context ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		// The custom layout is applied after show(), once the dialog window exists.
		mDialog.setContentView(layout);
		try {
			String jsonData = "{'ClassTypeID':'" + classCid + "'}";

			String encoding = URLEncoder.encode(jsonData, "UTF-8");
			String urlStr = "http://m.course-site.example/ClassService.asmx/GetClassDetails?Class="
					+ encoding;

			if (httpUtils.isNetworkConnected(this)) {
				CDetailTask cTask = new CDetailTask();
				cTask.execute(urlStr);
			} else {
				Toast.makeText(CourseDetailsActivity.this,
						"网络连接失败，请检查网络连接情况", 1).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same loading dialog as the detail load; OrderTask.onPostExecute dismisses it whatever the
	 * outcome.
	 */
	private void showProcessDialog_Order(Context ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setContentView(layout);
		OrderTask orderTask = new OrderTask();
		orderTask.execute();
	}

	/**
	 * Binds the views, routes four controls to onClick, and reads the cached student ID, which is
	 * an empty string when nobody is logged in.
	 */
	private void initSetting() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		sc_View = (ScrollView) findViewById(R.id.sc_View);
		cTitle_tv = (TextView) findViewById(R.id.cTitle_tv);
		bckDetalsBtn = (Button) findViewById(R.id.bckDetail_Btn);
		moreSettingBtn = (Button) findViewById(R.id.moreSet_Btn);
		videoview = (FrameLayout) findViewById(R.id.video_view);
		videowebview = (WebView) findViewById(R.id.video_webview);
		cTitle = (TextView) findViewById(R.id.cTitle);
		price = (TextView) findViewById(R.id.price);
		couseCount = (TextView) findViewById(R.id.couseCount);
		cTime = (TextView) findViewById(R.id.cTime);
		area_Layout = (LinearLayout) findViewById(R.id.area_Layout);
		cType = (Spinner) findViewById(R.id.cType);
		province = (Spinner) findViewById(R.id.province);
		city = (Spinner) findViewById(R.id.city);
		teachList = (TeachTeamView) findViewById(R.id.teachList);
		content_Web = (WebView) findViewById(R.id.content_Web);
		Online_consultation = (LinearLayout) findViewById(R.id.Online_consultation);
		The_registration = (LinearLayout) findViewById(R.id.The_registration);
		bckDetalsBtn.setOnClickListener(this);
		moreSettingBtn.setOnClickListener(this);
		Online_consultation.setOnClickListener(this);
		The_registration.setOnClickListener(this);
		SharedPreferences preferences = getSharedPreferences("JsonArray_Log",
				MODE_PRIVATE);
		studentID = preferences.getString("S_ID", ""); // 默认空
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreSet_Btn:
			MoreView popView = new MoreView(CourseDetailsActivity.this,
					studentID);
			popView.showPopWindow(moreSettingBtn);
			break;

		case R.id.bckDetail_Btn:
			finish();
			break;

		case R.id.Online_consultation: // 在线咨询

			// ClassTypeBuy stays null until a detail response sets it, so a tap before loading
			// does nothing.
			if (ClassTypeBuy == null) {
				break;
			}
			Uri uri_Online = Uri.parse(ClassTypeBuy);
			Intent it_Online = new Intent(Intent.ACTION_VIEW, uri_Online);
			startActivity(it_Online);

			break;
		case R.id.The_registration: // 报名
			// True means login was started instead; ordering continues only when a student ID is
			// stored, and a return from login reloads details rather than ordering.
			Boolean isGo = getUserInfo();
			if (!isGo) { // 已登录时进入下面
				Boolean isNetwork = httpUtils.isNetworkConnected(this);
				if (isNetwork) { // 调用加载下单接口
					showProcessDialog_Order(CourseDetailsActivity.this,
							R.layout.loading_process_dialog_color);
				} else {
					Toast.makeText(CourseDetailsActivity.this, "购买失败，请检查网络连接",
							Toast.LENGTH_SHORT).show();
					mDialog.dismiss(); // 如果无网删除加载中的提示
				}

			}
			break;
		default:
			break;
		}
	}

	// 判断是否登录状态，未登录时跳转登录页面并返回true
	private boolean getUserInfo() {
		SharedPreferences getPreferences_Log = getSharedPreferences(
				"JsonArray_Log", MODE_PRIVATE);
		String userID = getPreferences_Log.getString("S_ID", "");

		// getString returns the "" default when the key is missing, so both checks cover a
		// logged-out user.
		if (userID == null || "".equals(userID)) {

			Intent login_Intent = new Intent(CourseDetailsActivity.this,
					NewLoginActivity.class);
			login_Intent.putExtra("LiveIsLogin", "1");
			// Request code 1 is matched, together with result code 1, in onActivityResult.
			startActivityForResult(login_Intent, 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fetches course details off the main thread into classDetailList; onPostExecute repaints the
	 * page on the main thread from whatever that field holds when it finishes.
	 */
	class CDetailTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (url != null) {
				System.out.println("url>>>:" + url);
				classDetailList = httpUtils.getClassDetals(url);
			}
			return null;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (classDetailList != null) {
				// Every field is overwritten on each pass, so with several entries the last one
				// wins; an empty list leaves the previous values in place.
				for (int i = 0; i < classDetailList.size(); i++) {

					Order_ClassID = classDetailList.get(i).getClassID();
					cTypeList = classDetailList.get(i).getClassTypeTypeVal();
					cAreaList = classDetailList.get(i).getClassTypeArea();
					cPlaceList = classDetailList.get(i).getClassTypeAreaChild();
					cTeacherList = classDetailList.get(i).getClassTypeTeachers();
					cName = classDetailList.get(i).getClassName();
					videoID = classDetailList.get(i).getClassTypeVideoUrl();
					cPrice = classDetailList.get(i).getClassTypeSalePrice();
					studyTime = classDetailList.get(i).getClassTypeStudyTime();
					startTime = classDetailList.get(i).getClassTypeStartTime();
					endTime = classDetailList.get(i).getClassTypeEndTime();
					ClassTypeBuy = classDetailList.get(i).getClassTypeBuy();
					classTypeContent = classDetailList.get(i)
							.getClassTypeContent();
					productID = classDetailList.get(i).getClassTypeID();
				}

				if (cName != null) {
					// Turns the two HTML entities into plain text, e.g. "A&amp;B&nbsp;C" becomes
					// "A&B C".
					cName = cName.replaceAll("&nbsp;", " ");
					cName = cName.replaceAll("&amp;", "&");
					cTitle.setText(cName);
				}
				if (cPrice != null) {
					price.setText("￥" + cPrice);
				}
				// A null or empty value shows as "0课时".
				if (studyTime != null&&!"".equals(studyTime)) {
					couseCount.setText(studyTime.replaceAll("&nbsp;", " ") + "课时");
				}
				else{
					couseCount.setText("0课时");
				}
				// Keeps the text before the first space and swaps slashes for dots, e.g. "yyyy/m/d
				// hh:mm:ss" becomes "yyyy.m.d"; each value must contain a space, since indexOf
				// returns -1 otherwise and substring throws.
				if (startTime != null && endTime != null) {
					startTime = startTime.substring(0,startTime.indexOf(" "));
					endTime =endTime.substring(0,endTime.indexOf(" "));
					 startTime=startTime.replaceAll("/", ".");
					 endTime=endTime.replaceAll("/", ".");
					cTime.setText(startTime+ "至" + endTime );
				}
				
				// Later detail loads started by the spinners skip this, so dataList and areaList
				// are not appended to twice and listeners are not attached again.
				if (flag) {// 判断自身标志，避免多次调用接口
					setSpinnerContent();
					flag = false;
				}
				// With no teachers returned, the previous adapter and list stay on screen.
				if (cTeacherList != null && cTeacherList.size() > 0) {
					adapter = new CTeachAdapter(CourseDetailsActivity.this,
							cTeacherList);
					teachList.setAdapter(adapter);
				}

				if (classTypeContent != null) {

					content_Web.getSettings().setDefaultTextEncodingName("utf-8");
					content_Web.getSettings().setBuiltInZoomControls(false);
					content_Web.getSettings().setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					content_Web.getSettings().setJavaScriptEnabled(true);
					content_Web.setHorizontalScrollBarEnabled(false);
					content_Web.setVerticalScrollBarEnabled(false);
					// A null base URL gives relative links in the description no base to resolve
					// against.
					content_Web
							.loadDataWithBaseURL(null, classTypeContent,
									"text/html", "utf-8", null);
				}
				// Loads started from the spinners show no new dialog; dismissing a dialog that is
				// no longer showing has no effect.
				mDialog.dismiss();
				if (title != null) { // 标题栏
					title = title.replaceAll("&amp;", "&");
					cTitle_tv.setText(title);
				}
				/**
				 * ScrollView 命令 重新设置滚动条位置 布局加载完成滚动条定在顶部
				 * */
				sc_View.smoothScrollTo(0, 0);

				if (classCid != null) {
					// E.g. classCid "12" loads the base address followed by "12".
					url += classCid;
					System.out.println("试听视频url >>>:" + url);
					videowebview.loadUrl(url);
					url = "http://www.course-site.example/appvideo.html?classtypeid=";
				} else {
					Toast.makeText(CourseDetailsActivity.this, "暂无试听视频",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	// <!--====================设置下拉框内容实体================-->
	public void setSpinnerDataStyle(Spinner spinner,
			ArrayList<String> datas) {
		// ArrayAdapter keeps the given list itself, so the spinner shows whatever that list holds.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				CourseDetailsActivity.this, android.R.layout.simple_spinner_item,
				datas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * 设置下拉框内容
	 */
	private void setSpinnerContent() {
		// Contents and initial selections are set by setItemContent before any listener is
		// attached.
		if (cTypeList != null) {
			setItemContent();
			// 监听课程类型下拉框的内容
			setTypeChoiceItem();
			setAreaChoicItem();
			setPlaceChoiceItem();

		}
	}

	/**
	 * 监听地点选择下拉框的内容
	 */
	private void setPlaceChoiceItem() {
		city.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()

		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The position indexes newPlaceList when ChildTask has filled it, otherwise the
				// places from the details; each choice makes that place's ClassTypeNewID the new
				// classCid and reloads details for it.
				if (newPlaceList != null && newPlaceList.size() > 0) {
					classCid = newPlaceList.get(pos).getClassTypeNewID();

					try {

						String jsonData = "{'ClassTypeID':'" + classCid + "'}";

						String encoding = URLEncoder.encode(jsonData, "UTF-8");
						String urlStr = "http://m.course-site.example/ClassService.asmx/GetClassDetails?Class="
								+ encoding;

						if (httpUtils.isNetworkConnected(CourseDetailsActivity.this)) {
							CDetailTask cTask = new CDetailTask();
							cTask.execute(urlStr);
						} else {
							Toast.makeText(CourseDetailsActivity.this,
									"网络连接失败，请检查网络连接情况", 1).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					classCid = cPlaceList.get(pos).getClassTypeNewID();
					try {
						String jsonData = "{'ClassTypeID':'" + classCid + "'}";

						String encoding = URLEncoder.encode(jsonData, "UTF-8");
						String urlStr = "http://m.course-site.example/ClassService.asmx/GetClassDetails?Class="
								+ encoding;

						if (httpUtils.isNetworkConnected(CourseDetailsActivity.this)) {
							CDetailTask cTask = new CDetailTask();
							cTask.execute(urlStr);
						} else {
							Toast.makeText(CourseDetailsActivity.this,
									"网络连接失败，请检查网络连接情况", 1).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * 监听 课程区域类型 下拉框的内容
	 */
	private void setAreaChoicItem() {
		province.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()

		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// trim drops the four-space padding added when areaList was built, e.g. "    X"
				// becomes "X".
				String area = areaList.get(pos).trim();
				try {
					String jsonData = null;
					if (!"".equals(cid) && cid != null) { // 有传入的课程ID时使用它
						jsonData = "{'ClassID':'" + cid + "','ClassTypeArea':'"
								+ area + "'}";
					} else { // 否则使用详情返回的ClassID
						jsonData = "{'ClassID':'" + Order_ClassID
								+ "','ClassTypeArea':'" + area + "'}";
					}
					String encoding = URLEncoder.encode(jsonData, "UTF-8");
					String urlStr = "http://m.course-site.example/ClassService.asmx/GetClassTypeAreaChild?Class="
							+ encoding;
					// ChildTask fetches the region's places and then reloads details for the
					// current classCid.
					ChildTask cTask = new ChildTask();
					cTask.execute(urlStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * 监听课程类型下拉框的内容
	 */
	private void setTypeChoiceItem() {
		cType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()

		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				// Any type other than these two literal names counts as face-to-face: the region
				// row appears and DefaultEnsure loads places for the first region.
				if (!"在线课程".equals(dataList.get(pos).trim())
						&& !"下载课程".equals(dataList.get(pos).trim())) {

					area_Layout.setVisibility(View.VISIBLE);  // 当选择面授课程时，布局显示
					DefaultEnsure();
                    } 
				else {
					// Reloads when leaving face-to-face mode or when the chosen type's ID differs
					// from productID; once a load sets productID to that ID, picking the same type
					// again does nothing.
					if (area_Layout.getVisibility() == View.VISIBLE || !cTypeList.get(pos).getClassTypeNewID().equals(productID)) { // 当切换为另一课程类型时重新加载详情

						area_Layout.setVisibility(View.GONE);
						// classCid changes too, so the trial video and later place requests follow
						// the new type.
						classCid = classNewTypeID = cTypeList.get(pos)
								.getClassTypeNewID();

						try {

							String jsonData = "{'ClassTypeID':'"
									+ classNewTypeID + "'}";

							String encoding = URLEncoder.encode(jsonData,
									"UTF-8");
							String urlStr = "http://m.course-site.example/ClassService.asmx/GetClassDetails?Class="
									+ encoding;

							CDetailTask cTask = new CDetailTask();
							cTask.execute(urlStr);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * 设置课程默认选择的位置
	 */
	private void setChoiced() { // 选择当前课程类型，否则第一个
		// Selects the first type whose ClassTypeTypeNow is "1", otherwise position 0; e.g. flags
		// ["0","1"] select 0, then 1, and stop.
		SpinnerAdapter apsAdapter = cType.getAdapter();
		int k = apsAdapter.getCount();
		for (int i = 0; i < k; i++) {
			if ("1".equals(cTypeList.get(i).getClassTypeTypeNow())) {
				cType.setSelection(i, false);
				break;
			} else {
				cType.setSelection(0, true);
			}
		}
	}

	/**
	 * 设置课程类型，地区显示名字
	 */
	// 1.设置课程类型内容
	private void setItemContent() {
		// Names get two leading spaces; the region row is shown only when the current type is the
		// literal face-to-face name.
		for (int i = 0; i < cTypeList.size(); i++) {

			if ("1".equals(cTypeList.get(i).getClassTypeTypeNow())
					&& "面授课程".equals(cTypeList.get(i).getClassTypeTypeName())) {
				area_Layout.setVisibility(View.VISIBLE); // 当默认为面授课程时，布局显示
			}
			dataList.add("  " + cTypeList.get(i).getClassTypeTypeName());
		}
		setSpinnerDataStyle(cType, dataList);
		setChoiced();
		// 2.设置课程区域内容
		if (area_Layout.getVisibility() == View.VISIBLE) {
			if (cAreaList != null) {
				for (int i = 0; i < cAreaList.size(); i++) {
					areaList.add("    " + cAreaList.get(i).getClassTypeAreaName());
				}
				setSpinnerDataStyle(province, areaList);
				setDefaultChoice(province);
			}
			// 3.设置课程地点内容
			if (cPlaceList != null) {
				for (int i = 0; i < cPlaceList.size(); i++) {
					placeList.add("   "
							+ cPlaceList.get(i).getClassTypeAreaChildName());
				}
				setSpinnerDataStyle(city, placeList);
				setPlaceChoice(city);
			}
		}
	}

	/**
	 * 设置课程地点默认选择的位置
	 */
	private void setPlaceChoice(Spinner sp) { // 只检查第一个选项
		// Always selects position 0 when any item exists; the "now" flag of the first place only
		// decides the animate argument.
		SpinnerAdapter apsAdapter = sp.getAdapter();
		int k = apsAdapter.getCount();
		if (k > 0) {
			if (cPlaceList.size() > 0
					&& "1".equals(cPlaceList.get(0).getClassTypeAreaChildNow())) {
				city.setSelection(0, false);
			} else {
				city.setSelection(0, true);
			}
		}
	}

	/**
	 * 设置课程区域默认选择的位置
	 */
	private void setDefaultChoice(Spinner sp) { // 只检查第一个选项
		// Like setPlaceChoice, always position 0; cAreaList must be non-empty whenever the spinner
		// has items.
		SpinnerAdapter apsAdapter = sp.getAdapter();
		int k = apsAdapter.getCount();
		if (k > 0) {
			if ("1".equals(cAreaList.get(0).getClassTypeAreaNow())) {
				province.setSelection(0, false);
			} else {
				province.setSelection(0, true);
			}
		}
	}

	/**
	 * 选择面授课程时选择课程地区类型 默认选择课程地区中的第一条，并加载课程地点
	 */
	private void DefaultEnsure() {
		// Requires cAreaList to have at least one entry for get(0). If regions are already listed
		// it just reselects the first; otherwise it adds that one region so the spinner has
		// something to show.
		if (cAreaList != null) {
			String place = cAreaList.get(0).getClassTypeAreaName().trim();
			if (areaList != null && areaList.size() > 0) { // 当地区参数存在时，直接默认第一个
				province.setSelection(0, true);
			} else {                                // 否则再添加到 spinner
				areaList.add("    " + place);
				setSpinnerDataStyle(province, areaList);
				setDefaultChoice(province);
			}

			if (place != null) {
				try {
					String jsonData = null;
					// Same ClassID fallback as the region listener, so both paths fetch places the
					// same way.
					if (!"".equals(cid) && cid != null) { // 有传入的课程ID时使用它
						jsonData = "{'ClassID':'" + cid + "','ClassTypeArea':'"
								+ place + "'}";
					} else { // 否则使用详情返回的ClassID
						jsonData = "{'ClassID':'" + Order_ClassID
								+ "','ClassTypeArea':'" + place + "'}";
					}
					String encoding = URLEncoder.encode(jsonData, "UTF-8");
					String urlStr = "http://m.course-site.example/ClassService.asmx/GetClassTypeAreaChild?Class="
							+ encoding;
					ChildTask cTask = new ChildTask();
					cTask.execute(urlStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 返回键：全屏时退出全屏，否则关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is the back key; while a video is fullscreen it only leaves fullscreen.
		if (keyCode == 4) {
			if (inCustomView()) {
				hideCustomView();
			} else {
					// Loading a blank page stops the trial video before the activity closes.
					videowebview.loadUrl("about:blank");
					finish();
			}
			// Returning true consumes the back key so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		// Does nothing when no fullscreen view is showing, since onHideCustomView returns early.
		xwebchromeclient.onHideCustomView();
	}

	public class xWebViewClientent extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);

			// Returning false lets this WebView load the link itself instead of passing it to
			// another app.
			return false;
		}

	}

	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Both branches request landscape, so fullscreen video always starts in landscape.
			if (islandport) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			videowebview.setVisibility(View.GONE);

			// If a fullscreen view is already shown, the new one is told it was hidden and the
			// current one stays.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The view is placed in the container and remembered with its callback, and the page
			// and header are hidden.
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;

			sc_View.setVisibility(View.GONE);
			back_layout.setVisibility(View.GONE);
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Restores portrait, removes the fullscreen view and shows the page again; the
			// callback tells the WebView that fullscreen ended.
			if (xCustomView == null)
				return;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			sc_View.setVisibility(View.VISIBLE);
			back_layout.setVisibility(View.VISIBLE);
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			// 把视频View显示出来
			videowebview.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once and reused for every later video load.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(CourseDetailsActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		/**
		 * Copies the loaded page's title onto the activity.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) CourseDetailsActivity.this).setTitle(title);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "   现在是竖屏1");
			islandport = true;
		}

	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away so its window is not left
		// attached.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
		// 释放资源
		if (videowebview != null) {
			videowebview.destroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a login that returns result code 1 counts; its intent supplies the new student ID
		// and the details are reloaded.
		if ((1 == requestCode) && (1 == resultCode)) {
			studentID = data.getStringExtra("S_ID");
			showProcessDialog(CourseDetailsActivity.this,
					R.layout.loading_process_dialog_color);
		}

	}

	/**
	 * Fetches places for a region into newPlaceList. On a non-empty result it refills placeList
	 * and reloads details for the current classCid; on an empty or null result the city spinner
	 * keeps its previous places.
	 */
	class ChildTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			if (url != null) {
				System.out.println("url >>>:" + url);
				newPlaceList = httpUtils.getClassPlace(url);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (newPlaceList != null && newPlaceList.size() > 0) {
				if (placeList != null) {
					placeList.clear();
				}
				for (int i = 0; i < newPlaceList.size(); i++) {
					placeList.add("    "
							+ newPlaceList.get(i).getClassTypeAreaChildName());
				}
				try {
					String jsonData = "{'ClassTypeID':'" + classCid + "'}";

					String encoding = URLEncoder.encode(jsonData, "UTF-8");
					String urlStr = "http://m.course-site.example/ClassService.asmx/GetClassDetails?Class="
							+ encoding;

					if (httpUtils.isNetworkConnected(CourseDetailsActivity.this)) {
						CDetailTask cTask = new CDetailTask();
						cTask.execute(urlStr);
					} else {
						Toast.makeText(CourseDetailsActivity.this,
								"网络连接失败，请检查网络连接情况", 1).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs in every case, so the city adapter is always rebuilt and position 0 selected.
			setSpinnerDataStyle(city, placeList);
			setPlaceChoice(city);
		}

	}

	@SuppressLint("CommitPrefEdits")
	class OrderTask extends AsyncTask<Void, Void, Void> {
		private String orderResult;

		@Override
		protected Void doInBackground(Void... param) {
			try {
				String jsonData = "{'StudentID':'" + studentID
						+ "','ProductID':'" + productID
						+ "','SystemName':'来自Android'}";
				String encoding = URLEncoder.encode(jsonData, "UTF-8");
				// The MD5code parameter is the MD5 of the unencoded payload followed by a fixed
				// key string, sent along with the encoded payload.
				String strMD5 = PublicFunc.getMD5Str(jsonData
						+ "YOUR_API_SECRET_KEY");
				String url = "http://m.course-site.example/ClassService.asmx/SubmitBuy?Student="
						+ encoding + "&MD5code=" + strMD5;
				System.out.println("url >>>:" + url);

				// If encoding fails, orderResult stays null and onPostExecute treats the order as
				// failed.
				orderResult = httpUtils.getOrderInfo(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Null or "-1" counts as failure; anything else is passed on unchanged.
			if (orderResult != null && !"-1".equals(orderResult)) {
				Intent it = new Intent(CourseDetailsActivity.this,
						OrderDetials.class);
				it.putExtra("studentID", studentID);
				it.putExtra("orderResult", orderResult);
				startActivity(it);
				// 存储订单数据到本地
				Order_preferences = getSharedPreferences("order_share",
						MODE_PRIVATE);
				// The raw result is also stored under "o_share"; commit writes it synchronously.
				SharedPreferences.Editor editor = Order_preferences.edit();
				editor.putString("o_share", orderResult);
				editor.commit();
			} else {
				Toast.makeText(CourseDetailsActivity.this, "加入订单列表失败",
						Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches, closing the dialog shown by showProcessDialog_Order.
			mDialog.dismiss();
		}
	}
}
