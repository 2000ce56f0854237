/*
 * Shows the details of one live lesson and lets the student book it, watch it, view its replay or
 * share it. onCreate binds the views, reads the live and student ids from the intent, sets up the
 * global image loader and shows a loading dialog while LTask fetches the details over HTTP.
 * LTask's onPostExecute fills every view, saves the stream URLs and starts a timer that, once a
 * minute, works out whether the lesson is upcoming, live or over and sends the result to a Handler
 * that relabels the action button. onClick dispatches on that button's label, and BookTask reuses
 * the request JSON that LTask built. A missing student id sends the user to login, and the result
 * of that login reloads the page.
 */
package com.jc.live.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.CircleBitmapDisplayer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jc.live.adapter.RecommAdapter;
import com.jc.live.bean.LivingData;
import com.jc.live.view.RecommList;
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
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class LiveDetialActivity extends Activity implements View.OnClickListener {
	private Button lDbckBtn, zan_Btn, share_Btn;
	private ImageView live_img, teacher_img;
	private TextView liveCName, subCName, lTimeContent_tv, lTimeMM_tv, lCContent_tv, lRemainContent_tv, lCPContent_tv,
			liveFixPContent_tv, tName_tv, fieldLC_tv, fieldLTC_tv, areaLTHC_tv, areaFL_tv, living_tv, liveTitle_tv;
	private WebView intro_web;
	/**
	 * Starts as an empty object so Share_News has something to read before LTask finishes, then is
	 * replaced by the parsed server response.
	 */
	private LivingData livinglist = new LivingData();
	private String liveId, studentID, liveTitleStr;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Request body built by LTask and reused unchanged by BookTask, so a booking always targets
	 * the student and live that were last loaded.
	 */
	public String jsonData;
	private AlertDialog mHDialog;
	private RecommList recommList;
	private RecommAdapter adapter;
	private ArrayList<LivingData.Recommend> dataList;
	private LivingData.LiveTeacher lt;
	/**
	 * Start and end times after LTask has turned them into the dash form that getLTime parses; the
	 * timer thread reads them.
	 */
	public String strEndTime;
	/**
	 * strLivOn and strLivPast are assigned only at the end of LTask.onPostExecute, so before the
	 * first load completes they are null.
	 */
	private String strStartTime, strLivOn, strLivPast;
	private RelativeLayout liveBtnC_layout, introBtnC_layout;
	/**
	 * Daemon timer, so its thread does not keep the process alive; task holds the job it runs so
	 * that onDestroy can cancel it.
	 */
	private Timer timer = new Timer(true);
	private TimerTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_detial);
		// Views must be bound before setOnClick and LTask touch them, and the extras must be read
		// before showProcessDialog, because LTask builds its request from liveId and studentID.
		initSetting();

		liveId = getIntent().getStringExtra("LiveID");
		studentID = getIntent().getStringExtra("StudentID");
		System.out.println("11111 ---- " + studentID);
		liveTitleStr = getIntent().getStringExtra("TextViewtitle");
		System.out.println("liveTitleStr : " + liveTitleStr);

		ImageLoader();
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		setOnClick();
	}

	/**
	 * Configures the global ImageLoader singleton with memory and disc caching, MD5-named cache
	 * files and LIFO loading, so the newest requested image loads first; LTask's displayImage
	 * calls depend on this having run.
	 */
	private void ImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Shows a loading dialog that touching outside cannot cancel, then starts LTask only when a
	 * network is available; without one it shows a toast and closes the activity.
	 * LTask.onPostExecute is what dismisses the dialog.
	 */
	private void showProcessDialog(LiveDetialActivity ctx, int layout) {
		mHDialog = new AlertDialog.Builder(ctx).create();
		mHDialog.setCanceledOnTouchOutside(false);
		mHDialog.show();
		mHDialog.setContentView(layout);

		if (httpUtils.isNetworkConnected(this)) {
			LTask lTask = new LTask();
			lTask.execute();
		} else {
			Toast.makeText(this, "网络连接失败,请检查网络连接", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void setOnClick() {
		lDbckBtn.setOnClickListener(this);
		// 点赞按钮
		zan_Btn.setOnClickListener(this);
		// 分享按钮
		share_Btn.setOnClickListener(this);
		// 预约按钮
		liveBtnC_layout.setOnClickListener(this);
		// 下载按钮
		introBtnC_layout.setOnClickListener(this);
	}

	private void initSetting() {
		lDbckBtn = (Button) findViewById(R.id.liveDetail_bckBtn);
		live_img = (ImageView) findViewById(R.id.live_img);
		liveCName = (TextView) findViewById(R.id.liveCName);
		subCName = (TextView) findViewById(R.id.subCName);
		zan_Btn = (Button) findViewById(R.id.zan_Btn);
		share_Btn = (Button) findViewById(R.id.share_Btn);
		lTimeContent_tv = (TextView) findViewById(R.id.lTimeContent_tv);
		lTimeMM_tv = (TextView) findViewById(R.id.lTimeMM_tv);
		lCContent_tv = (TextView) findViewById(R.id.lCContent_tv);
		lRemainContent_tv = (TextView) findViewById(R.id.lRemainContent_tv);
		lCPContent_tv = (TextView) findViewById(R.id.lCPContent_tv);
		liveFixPContent_tv = (TextView) findViewById(R.id.liveFixPContent_tv);
		liveBtnC_layout = (RelativeLayout) findViewById(R.id.liveBtnC_layout);
		intro_web = (WebView) findViewById(R.id.intro_web);
		introBtnC_layout = (RelativeLayout) findViewById(R.id.introBtnC_layout);
		teacher_img = (ImageView) findViewById(R.id.teacher_img);
		tName_tv = (TextView) findViewById(R.id.tName_tv);
		fieldLC_tv = (TextView) findViewById(R.id.fieldLC_tv);
		fieldLTC_tv = (TextView) findViewById(R.id.fieldLTC_tv);
		areaLTHC_tv = (TextView) findViewById(R.id.areaLTHC_tv);
		areaFL_tv = (TextView) findViewById(R.id.areaFL_tv);
		this.recommList = (RecommList) findViewById(R.id.recommList);
		this.living_tv = (TextView) findViewById(R.id.living_tv);
		this.liveTitle_tv = (TextView) findViewById(R.id.liveTitle_tv);
	}

	/**
	 * Builds a ShareSDK one-key share dialog for the current lesson, using the live stream URL
	 * first, then the replay URL, then a fixed site address for both the title link and the site
	 * link.
	 */
	private void Share_News() {
		String On_url = livinglist.getLiveOnUrl(), Past_url = livinglist.getLivePastUrl();
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		if (!"".equals(On_url)) {
			oks.setTitleUrl(On_url);
		} else if (!"".equals(Past_url)) {
			oks.setTitleUrl(Past_url);
		} else {
			oks.setTitleUrl("http://www.live-school.example/");
		}
		oks.setDialogMode();
		oks.setText(livinglist.getLiveTitle());
		oks.setImageUrl(livinglist.getLivePic());
		oks.setUrl("http://www.live-school.example/");
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		if (!"".equals(On_url)) {
			oks.setSiteUrl(On_url);
		} else if (!"".equals(Past_url)) {
			oks.setSiteUrl(Past_url);
		} else {
			oks.setSiteUrl("http://www.live-school.example/");
		}
		oks.show(this);
		// The share results are not shown here directly: each callback sends a code (0 failure, 1
		// success, 2 cancel) to mHandler, which builds the dialog on the main thread that created
		// mHandler.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				System.out.println("分享操作失败 action----- " + action);
				System.out.println("分享操作失败----- " + t);
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				System.out.println("分享操作成功 action----- " + action);
				System.out.println("分享操作成功----- " + res);
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				System.out.println("分享操作取消 action----- " + action);
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Any code other than 0 or 1 is reported as a cancel.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				ShowDialogIsLogin("分享成功!");
			} else if (msg.what == 0) {
				ShowDialogIsLogin("分享失败!");
			} else {
				ShowDialogIsLogin("取消分享!");
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveDetail_bckBtn:
			finish();
			break;
		case R.id.share_Btn:
			Share_News();
			break;
		// The action button's behavior depends only on its current label text, which LTask
		// (booking state) and the timer handler (live or over) set.
		case R.id.liveBtnC_layout:
			String txtBtn = living_tv.getText().toString().trim();
			// A non-empty student id is required for every action; without one the login screen
			// opens with request code 1, which onActivityResult listens for.
			if (studentID != null && !"".equals(studentID)) {
				if ("立即预约".equals(txtBtn)) {
					// The booking label starts BookTask, which posts the jsonData that LTask
					// already built.
					BookTask bookTask = new BookTask();
					bookTask.execute();
				} else if ("点击观看".equals(txtBtn)) {
					// The watch label opens the live URL in whatever app handles ACTION_VIEW for
					// it.
					if (strLivOn != null) {
						Uri uri_Online = Uri.parse(strLivOn);
						Intent it_Online = new Intent(Intent.ACTION_VIEW, uri_Online);
						startActivity(it_Online);
					}
				} else if ("查看回放".equals(txtBtn)) {
					// The replay label opens LiveWebView with type "1", passing the replay URL, or
					// the live URL when there is no replay URL.
					if (strLivPast != null && !"".equals(strLivPast)) {
						Intent intentPast = new Intent(LiveDetialActivity.this, LiveWebView.class);
						Bundle bundle = new Bundle();
						bundle.putString("LiveWebViewType", "1");
						bundle.putString("LiveWebViewUrl", strLivPast);
						bundle.putString("TextViewtitle", liveTitleStr);
						intentPast.putExtras(bundle);
						startActivity(intentPast);
					} else {
						Intent intentPast = new Intent(LiveDetialActivity.this, LiveWebView.class);
						Bundle bundle = new Bundle();
						bundle.putString("LiveWebViewType", "1");
						bundle.putString("LiveWebViewUrl", strLivOn);
						bundle.putString("TextViewtitle", liveTitleStr);
						intentPast.putExtras(bundle);
						startActivity(intentPast);
					}
				}
			} else {
				Toast.makeText(LiveDetialActivity.this, "请先登录", Toast.LENGTH_LONG).show();
				Intent loginIt = new Intent(LiveDetialActivity.this, NewLoginActivity.class);
				loginIt.putExtra("LiveIsLogin", "0");
				startActivityForResult(loginIt, 1);
			}
			break;
		case R.id.introBtnC_layout:
			Toast.makeText(this, "暂无下载内容", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 1 while the lesson is running, 0 after it has ended and -1 before it starts. Both
	 * inputs must be in yyyy-MM-dd HH:mm:ss form. The current time is formatted and parsed again,
	 * so its milliseconds are dropped.
	 */
	@SuppressLint("SimpleDateFormat")
	private int getLTime(String sTime, String eTime) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 时间格式
		String nowTime = df.format(new Date());
		Date prTime = df.parse(sTime);
		Date erTime = df.parse(eTime);
		Date nTime = df.parse(nowTime);
		long duringTime = erTime.getTime() - prTime.getTime();
		long lineTime = prTime.getTime() - nTime.getTime();
		System.out.println("duringTime>>>:" + duringTime + ",lineTime >>>:" + lineTime);
		// Example: start 10:00, end 11:00. At 10:30 lineTime is -30 min and 30 < 60, so 1. At
		// 11:30 it is -90 min, which is not below 60 but is negative, so 0. At 09:00 it is +60
		// min, so -1. Exactly at the end time the result is 0.
		return lineTime <= 0 && -lineTime < duringTime ? 1 : lineTime < 0 ? 0 : -1;
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed first so it does not outlive the activity's window.
		if (mHDialog != null && mHDialog.isShowing()) {
			mHDialog.dismiss();
		}
		super.onDestroy();
		// Cancelling the task stops the minute-by-minute checks, so no further state messages
		// reach handler after destruction.
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int timeR = (Integer) msg.obj;
				System.out.println("timeR >>>:" + timeR);
				// Because the message is queued behind the running onPostExecute, these labels
				// always replace the booking label during and after the lesson.
				if (timeR == 1) {
					living_tv.setText("点击观看");
					liveBtnC_layout.setBackgroundResource(R.drawable.live_btn_shape_living);
				} else if (timeR == 0) {
					living_tv.setText("查看回放");
					liveBtnC_layout.setBackgroundResource(R.drawable.live_btn_shape_over);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login result (code 200 for request 1) is handled: the new id from the
		// S_ID extra replaces studentID and the details are reloaded. This rebuilds jsonData, so a
		// later booking uses that id.
		if (requestCode == 1 && resultCode == 200) {
			studentID = data.getStringExtra("S_ID");
			System.out.println("studentID >>>:" + studentID);
			LTask liveTask = new LTask(studentID);
			liveTask.execute();
		}
	}

	/**
	 * Fetches the lesson details. The no-argument form uses the studentID field, and the other
	 * form uses the id passed from a login result.
	 */
	class LTask extends AsyncTask<Void, Void, Void> {
		private String mSt;

		public LTask() {
		}

		public LTask(String studentID) {
			this.mSt = studentID;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url;
			try {
				if (mSt == null)
					jsonData = "{'StudentID':'" + studentID + "','LiveID':'" + liveId + "'}";
				else {
					System.out.println("mSt >>>:" + mSt);
					jsonData = "{'StudentID':'" + mSt + "','LiveID':'" + liveId + "'}";
				}
				// The query carries the URL-encoded JSON, plus an MD5 of the raw, unencoded JSON
				// followed by a fixed suffix string. The server can then check the body against
				// that hash.
				String encoding = URLEncoder.encode(jsonData, "UTF-8"),
						strMD5 = PublicFunc.getMD5Str(jsonData + "YOUR_API_SECRET_KEY");
				url = "http://m.live-school.example/LiveService.asmx/GetLiveDetails?Student=" + encoding
						+ "&MD5code=" + strMD5;
				System.out.println("url >>>:" + url);
				livinglist = (LivingData) httpUtils.getDetialListInfo(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Fills the views from the response. Each text field has &amp; and &nbsp; entities
			// replaced before it is shown.
			if (livinglist != null && !" ".equals(livinglist)) {
				String imgUrl = livinglist.getLivePic();
				// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_empty)
						// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.ic_error)
						// 设置图片加载/解码过程中错误时候显示的图片
						.build();
				if (live_img != null) {
					ImageLoader.getInstance().displayImage(imgUrl, live_img, options);
				}
				String strTitle = livinglist.getLiveTitle();
				if (strTitle != null) {
					strTitle = strTitle.replaceAll("&amp;", "&");
					liveCName.setText(strTitle.replaceAll("&nbsp;", " "));
				}
				String strSubTitle = livinglist.getLiveTeacherName();
				if (strSubTitle != null) {
					strSubTitle = strSubTitle.replaceAll("&amp;", "&");
					subCName.setText(strSubTitle.replaceAll("&nbsp;", " "));
				}
				strStartTime = livinglist.getLiveBeginTime();
				strEndTime = livinglist.getLiveEndTime();
				// A time shaped like yyyy/MM/dd&nbsp;HH:mm:ss becomes yyyy-MM-dd HH:mm:ss. The
				// date part before the last space is shown with slashes again. The time part keeps
				// its leading space and loses ":ss" through length - 3, so the range shows as "
				// HH:mm- HH:mm". Each value must contain a space.
				if (strStartTime != null && strEndTime != null) {
					strStartTime = strStartTime.replaceAll("&nbsp;", " ");
					strStartTime = strStartTime.replaceAll("/", "-");
					String strDate = strStartTime.substring(0, strStartTime.lastIndexOf(" ")).replaceAll("-", "/");
					String sTime = strStartTime.substring(strStartTime.lastIndexOf(" "),
							strStartTime.length() - 3);
					strEndTime = strEndTime.replaceAll("&nbsp;", " ");
					strEndTime = strEndTime.replaceAll("/", "-");
					String eTime = strEndTime.substring(strEndTime.lastIndexOf(" "),
							strEndTime.length() - 3);
					lTimeContent_tv.setText(strDate);
					lTimeMM_tv.setText(sTime + "-" + eTime);
				}
				// The task is created even when a time is missing, but it is scheduled only when
				// both times exist. With no times, the timer never runs and the label stays as the
				// booking state sets it.
				task = new TimerTask() {
					public void run() {
						try {
							int timeResult = getLTime(strStartTime, strEndTime);
							Message msg = new Message();
							msg.what = 0;
							msg.obj = timeResult;
							handler.sendMessage(msg);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				};
				if (strStartTime != null && strEndTime != null) {
					// Runs at once and then every 60 seconds, so the label switches to live or
					// replay within about a minute of the real boundary.
					timer.schedule(task, 0, 60 * 1000);
				}
				String strCount = livinglist.getLiveAlreadyPeople();
				if (strCount != null) {
					strCount = strCount.replaceAll("&amp;", "&");
					lCContent_tv.setText(strCount.replaceAll("&nbsp;", " "));
				}
				String strRemain = livinglist.getLiveRemainPeople();
				if (strRemain != null) {
					strRemain = strRemain.replaceAll("&amp;", "&");
					lRemainContent_tv.setText(strRemain.replaceAll("&nbsp;", " "));
				}
				String strLivePrice = livinglist.getLivePrice();
				if (strLivePrice != null) {
					strLivePrice = strLivePrice.replaceAll("&amp;", "&");
					lCPContent_tv.setText("￥" + strLivePrice.replaceAll("&nbsp;", " "));
				}
				String strLiveMoney = livinglist.getLiveMoney();
				if (strLiveMoney != null) {
					strLiveMoney = strLiveMoney.replaceAll("&amp;", "&");
					liveFixPContent_tv.setText("￥" + strLiveMoney.replaceAll("&nbsp;", " "));
					// Draws the fixed price with a line through it, next to the actual price shown
					// above.
					liveFixPContent_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
				}
				String LiveProName = livinglist.getLiveProName();
				System.out.println("LiveProName : " + LiveProName);
				// The page title prefers the title passed in the intent, then the lesson's project
				// name, then a default text.
				if (!"".equals(liveTitleStr) && liveTitleStr != null) {
					liveTitle_tv.setText(liveTitleStr);
				} else if (!"".equals(LiveProName) && LiveProName != null) {
					liveTitle_tv.setText(LiveProName);
				} else {
					liveTitle_tv.setText("直播详情");
				}
				String strCon = livinglist.getLiveContent();
				if (strCon != null) {
					String CSS_STYLE = "<style>*{font-size:16px;line-height:30px;}" + "p {color:#A2A2A2;}</style>";
					// The lesson content is HTML. It is shown with a small inline stylesheet for
					// font size, line height and paragraph color, and it has no base URL.
					intro_web.loadDataWithBaseURL(null, CSS_STYLE + strCon, "text/html", "utf-8",
							null);
				}
				String book = livinglist.getLiveIsBook();
				// Booking state "1" shows the booked label and "0" shows the book-now label. Any
				// other value leaves the button as the layout defines it.
				if (book != null && "1".equals(book)) {
					living_tv.setText("已预约");
					liveBtnC_layout.setBackgroundResource(R.drawable.live_btn_shape_ok);
				} else if (book != null && "0".equals(book)) {
					living_tv.setText("立即预约");
					liveBtnC_layout.setBackgroundResource(R.drawable.live_btn_shape_on_ok);
				}
				lt = livinglist.getLiveTeacher();
				if (lt != null) {
					String strImg = lt.getTeacherPic();
					if (strImg != null) {
						// The teacher photo is drawn through CircleBitmapDisplayer, and the
						// empty-image drawable is used for both a missing URL and a failed load.
						DisplayImageOptions op = new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.ic_empty)
								.showImageOnFail(R.drawable.ic_empty)
								.displayer(new CircleBitmapDisplayer()).build();
						ImageLoader.getInstance().displayImage(strImg, teacher_img, op);
					}
					String strTName = lt.getTeacherName();
					if (strTName != null) {
						strTName = strTName.replaceAll("&amp;", "&");
						strTName = strTName.replaceAll("&nbsp;", " ");
						tName_tv.setText(strTName);
					}
					String strField = lt.getTeacherProject();
					if (strField != null) {
						strField = strField.replaceAll("&amp;", "&");
						fieldLC_tv.setText(strField.replaceAll("&nbsp;", " "));
					}
					String strTeachClass = lt.getTeacherTeachingClass();
					if (strTeachClass != null) {
						strTeachClass = strTeachClass.replaceAll("&amp;", "&");
						fieldLTC_tv.setText(strTeachClass.replaceAll("&nbsp;", " "));
					}
					String strSatisfaciton = lt.getTeacherSatisfaction();
					if (strSatisfaciton != null) {
						strSatisfaciton = strSatisfaciton.replaceAll("&amp;", "&");
						areaLTHC_tv.setText(strSatisfaciton.replaceAll("&nbsp;", " "));
					}
					String strIntro = lt.getTeacherIntro();
					if (strIntro != null) {
						strIntro = strIntro.replaceAll("&amp;", "&");
						areaFL_tv.setText(strIntro.replaceAll("&nbsp;", " "));
					}
				}
				strLivOn = livinglist.getLiveOnUrl();
				strLivPast = livinglist.getLivePastUrl();
				dataList = livinglist.getLiveRecommend();
				System.out.println("dataList " + (dataList != null ? dataList.size() : 0));
				// The recommendation list is filled only when the response has at least one entry.
				// Otherwise it stays as the layout defines it.
				if (dataList != null && dataList.size() > 0) {
					adapter = new RecommAdapter(LiveDetialActivity.this, dataList);
					recommList.setAdapter(adapter);
					recommList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Tapping a recommendation opens a new instance of this activity for
							// that lesson, passing the current student id and this lesson's
							// project name as the title.
							String live_id = livinglist.getLiveRecommend().get(position).getLiveRecommendID();
							String live_title = livinglist.getLiveProName();
							Intent Live_intent = new Intent(LiveDetialActivity.this, LiveDetialActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("LiveID", live_id);
							bundle.putString("StudentID", studentID);
							bundle.putString("TextViewtitle", live_title);
							Live_intent.putExtras(bundle);
							startActivity(Live_intent);
						}
					});
				}
				// The loading dialog is dismissed only after all views are filled.
				mHDialog.dismiss();
			} else {
				Toast.makeText(LiveDetialActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
				mHDialog.dismiss();
				finish();
			}
		}
	}

	/**
	 * Books the lesson. It depends on LTask having set jsonData first, and it reports success only
	 * when the server returns exactly "1".
	 */
	class BookTask extends AsyncTask<Void, Void, Void> {
		private String succBookStr;

		@Override
		protected Void doInBackground(Void... params) {
			String url;
			try {
				String encodingStr = URLEncoder.encode(jsonData, "UTF-8"),
						MD5 = PublicFunc.getMD5Str(jsonData + "YOUR_API_SECRET_KEY");
				url = "http://m.live-school.example/LiveService.asmx/SetLiveBook?Student=" + encodingStr
						+ "&MD5code=" + MD5;
				System.out.println("url >>>:" + url);
				succBookStr = httpUtils.getBookInfo(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On success the button shows the booked label and booked style at once, without
			// reloading the details.
			if (succBookStr != null && "1".equals(succBookStr)) {
				living_tv.setText("已预约");
				liveBtnC_layout.setBackgroundResource(R.drawable.live_btn_shape_ok);
				Toast.makeText(LiveDetialActivity.this, "您已成功预约直播课程，请到准时参加，谢谢！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(LiveDetialActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a simple titled message dialog whose confirm button only closes it. The share results
	 * use it.
	 */
	public void ShowDialogIsLogin(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LiveDetialActivity.this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
}
