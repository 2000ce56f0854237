/*
 * Shows one question's detail screen: it reads the question, user and class IDs from the launching
 * intent, fetches the question detail, and after a successful detail load fetches its replies,
 * filling header text, a WebView body, praise and favorite state and a reply list. A timer repeats
 * the detail fetch every 30 seconds, and onResume shows a loading dialog and fetches again. Each
 * detail fetch chains a reply fetch, and the reply task's completion dismisses that dialog. Praise
 * and share results come back through the handler, while the favorite result comes back through
 * its AsyncTask's onPostExecute; both update the views on the main thread. Every request sends a
 * small JSON of question and user ID, URL-encoded, plus an MD5 of the raw JSON joined with a fixed
 * suffix.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.CircleBitmapDisplayer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bokecc.sdk.mobile.demo.adapter.OurCommentAdapter;
import com.bokecc.sdk.mobile.demo.bean.Comment;
import com.bokecc.sdk.mobile.demo.bean.CommentBean;
import com.bokecc.sdk.mobile.demo.bean.QuestionBean;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.view.ReplyList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class OursQuestionDetialAc extends Activity implements View.OnClickListener{
	private Button backBtn;
	private Button our_comment_img;
	private Button send_note;
	private TextView title_txt;
	private WebView our_ques_content_web;
	private String questionID;
	private String userID;
	private ReplyList our_ques_list;
	private ScrollView our_sc_question;
	private TextView our_name_detail_txt;
	private TextView our_chapterName_detail_txt;
	private TextView our_subChapter_detail_txt;
	private TextView our_detail_charpter_name;
	private TextView our_commentCount, zan_ourqesdetail_Count;
	private LinearLayout our_qes_zan_layout, our_qes_favor_layout;
	private LinearLayout our_qesshare_layout;
	private ImageView favor_ourqesdetail_img;
	private ImageView zan_ourqesdetail_img, our_vip_img;
	private RelativeLayout our_comment_content_layout;
	/**
	 * One HttpUtils instance serves the praise thread and all three tasks.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Holds the last detail response; question below is replaced only when its result state is
	 * "1", so a failed refresh leaves the previous question on screen.
	 */
	private QuestionBean quesionBean;
	private QuestionBean.Question question;
	private String classID;
	private int count;
	/**
	 * Lesson ID copied from the loaded question; it stays null until the first detail load
	 * succeeds, so the answer buttons pass null before then.
	 */
	private String lessID;
	private TextView uploadTime_qesDetail_txt, favor_ourqes_txt;
	private OurCommentAdapter adapter;
	/**
	 * The list the adapter was built with: it is assigned directly on the first non-empty reply
	 * load and afterwards refreshed in place from OurReplayTask.fresh, so the adapter always sees
	 * the same list instance.
	 */
	private ArrayList<Comment> commentData;
	private CommentBean comment;
	/**
	 * resultStr is the favorite toggle's response; flagStatus is the reply response's result
	 * string, handed to the adapter when it is created.
	 */
	private String resultStr,flagStatus;
	/**
	 * Created while the activity is constructed, so it runs on the main thread and turns
	 * background results into UI changes: 0 and 1 are praise added and removed, 2, 3 and 5 are
	 * share failure, success and cancel, and 4 runs a new detail fetch (this handler is also
	 * passed to the comment adapter).
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					// The new count comes from the displayed text, not the server: "12" becomes
					// 13. The text must hold an integer or parseInt throws.
					count = Integer.parseInt(zan_ourqesdetail_Count.getText().toString()) + 1;
					zan_ourqesdetail_Count.setText(count+"");
					zan_ourqesdetail_img.setBackgroundResource(R.drawable.zan_detial_checked);
					View view = LayoutInflater.from(OursQuestionDetialAc.this).inflate(R.layout.toast_view,null);
					((TextView)view.findViewById(R.id.toast_Txt)).setText("已点赞+1");
					Toast toast = new Toast(OursQuestionDetialAc.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(view);
					toast.show();
					break;
				case 1:
					// Same rule in reverse: a shown "12" becomes 11.
					count = Integer.parseInt(zan_ourqesdetail_Count.getText().toString()) - 1;
					zan_ourqesdetail_Count.setText(count+"");
					zan_ourqesdetail_img.setBackgroundResource(R.drawable.zan_detial);
					View cancelView = LayoutInflater.from(OursQuestionDetialAc.this).inflate(R.layout.toast_view, null);
					((TextView)cancelView.findViewById(R.id.toast_Txt)).setText("已取消");
					Toast cancel_toast = new Toast(OursQuestionDetialAc.this);
					cancel_toast.setGravity(Gravity.CENTER, 0, 0);
					cancel_toast.setDuration(Toast.LENGTH_SHORT);
					cancel_toast.setView(cancelView);
					cancel_toast.show();
					break;
				case 2:
					ShowDialogIsLogin("分享失败!");
					break;
				case 3:
					ShowDialogIsLogin("分享成功!");
					break;
				case 4:
					OurQuesitonTask oQTask = new OurQuesitonTask();
					oQTask.execute();
					break;
				case 5:
					ShowDialogIsLogin("取消分享!");
					break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ours_question_detail_view);
		Bundle bundle = getIntent().getExtras();
		// The incoming key is spelled "qustionID", while the extras this screen sends out use
		// "questionID".
		questionID = bundle.getString("qustionID");
		userID = bundle.getString("userID");
		classID = bundle.getString("classID");
		initView();
		// 每30秒刷新一次问题详情
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				setData();
			}
		}, 0, 30000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProcessDialog(OursQuestionDetialAc.this,
				R.layout.loading_process_dialog_color);
	}

	private AlertDialog mDialog;

	/**
	 * Shows a cancelable loading dialog and starts a detail fetch. setContentView is called after
	 * show() so the custom layout replaces the dialog's default content. The dialog is dismissed
	 * at the end of OurReplayTask.
	 */
	private void showProcessDialog(OursQuestionDetialAc ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		setData();
	}
	
	/**
	 * Creates a new task on every call, because an AsyncTask instance can execute only once.
	 */
	private void setData() {
		OurQuesitonTask oQTask = new OurQuesitonTask();
		oQTask.execute();
	}
	private Timer timer = new Timer();
	
	
	@SuppressWarnings("deprecation")
	private void initView() {
		backBtn = (Button)findViewById(R.id.backBtn);
		title_txt = (TextView)findViewById(R.id.title_txt);
		send_note = (Button)findViewById(R.id.send_note);
		our_vip_img = (ImageView)findViewById(R.id.our_vip_img);
		our_name_detail_txt = (TextView)findViewById(R.id.our_name_detail_txt);
		uploadTime_qesDetail_txt = (TextView)findViewById(R.id.uploadTime_qesDetail_txt);
		our_chapterName_detail_txt = (TextView)findViewById(R.id.our_chapterName_detail_txt);
		our_subChapter_detail_txt = (TextView)findViewById(R.id.our_subChapter_detail_txt);
		our_detail_charpter_name = (TextView)findViewById(R.id.our_detail_charpter_name);
		our_ques_content_web = (WebView)findViewById(R.id.our_ques_content_web);
		our_comment_img = (Button)findViewById(R.id.our_comment_img);
		our_commentCount = (TextView)findViewById(R.id.our_commentCount);
		zan_ourqesdetail_Count = (TextView)findViewById(R.id.zan_ourqesdetail_Count);
		our_qes_zan_layout = (LinearLayout)findViewById(R.id.our_qes_zan_layout);
		zan_ourqesdetail_img = (ImageView)findViewById(R.id.zan_ourqesdetail_img);
		favor_ourqes_txt = (TextView)findViewById(R.id.favor_ourqes_txt);
		our_qes_favor_layout = (LinearLayout)findViewById(R.id.our_qes_favor_layout);
		favor_ourqesdetail_img = (ImageView)findViewById(R.id.favor_ourqesdetail_img);
		our_qesshare_layout = (LinearLayout)findViewById(R.id.our_qesshare_layout);
		title_txt.setText("问题详情");
		send_note.setText("回答");
		send_note.setVisibility(View.VISIBLE);
		our_comment_content_layout = (RelativeLayout)findViewById(R.id.our_comment_content_layout);
		our_ques_list = (ReplyList)findViewById(R.id.our_ques_list);
		our_sc_question = (ScrollView)findViewById(R.id.our_sc_question);
		backBtn.setOnClickListener(this);
		our_qes_zan_layout.setOnClickListener(this);
		our_qes_favor_layout.setOnClickListener(this);
		our_qesshare_layout.setOnClickListener(this);
		our_comment_img.setOnClickListener(this);
		our_commentCount.setOnClickListener(this);
		send_note.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			// send_note, our_commentCount and our_comment_img all open AddCommentAc with the same
			// class, question and lesson extras.
			case R.id.send_note:
				Intent it = new Intent(OursQuestionDetialAc.this,AddCommentAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", classID);
				bundle.putString("questionID", questionID);
				bundle.putString("lessionID", lessID);
				it.putExtras(bundle);
				startActivity(it);
				break;
			case R.id.our_qes_zan_layout:
				// The praise request runs on a plain thread because it is network I/O. A reply of
				// "1" means praise was added and "0" that it was removed; anything else counts as
				// failure.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try
						{
							// Single-quoted JSON, the same shape the detail and reply requests
							// send.
							String dataJson = "{'QuesID':'" + questionID
									+ "','UserID':'" + userID + "'}";
							String strMD5 = PublicFunc.getMD5Str(dataJson
									+ "API_SECRET_KEY_PLACEHOLDER");
							// Only the JSON is URL-encoded so its braces and quotes survive the
							// query string; the MD5 is taken over the unencoded JSON.
							String encodingString = URLEncoder.encode(dataJson,"utf-8");
							String url = "http://m.eduapp.example/ClassService.asmx/SetClassQuesPraise?Student="+encodingString+"&MD5code="+strMD5;	
							System.out.println("url >>>:" + url);
							String praiseStr = httpUtils.getPraiseInfo(url);
							if ("1".equals(praiseStr))
							{
								// Views can only be changed on the main thread, so the result is
								// posted to the handler instead of applied here.
								Message msg = new Message();
								msg.what = 0;
								msg.obj = praiseStr;
								handler.sendMessage(msg);
							} else if ("0".equals(praiseStr))
							{
								Message msg = new Message();
								msg.what = 1;
								msg.obj = praiseStr;
								handler.sendMessage(msg);
							} else
							{
								Toast.makeText(OursQuestionDetialAc.this, "点赞失败", 0).show();
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}).start();
				break;
			case R.id.our_qes_favor_layout:
				// The favorite toggle runs as an AsyncTask so its result lands in onPostExecute on
				// the main thread.
				AddQuestionTask addQuestionTask = new AddQuestionTask();
				addQuestionTask.execute();
				break;
			case R.id.our_qesshare_layout:
				Share_News();
				break;
			case R.id.our_commentCount:
				Intent countit = new Intent(OursQuestionDetialAc.this,AddCommentAc.class);
				Bundle bundleCount = new Bundle();
				bundleCount.putString("classID", classID);
				bundleCount.putString("questionID", questionID);
				bundleCount.putString("lessionID", lessID);
				countit.putExtras(bundleCount);
				startActivity(countit);
				break;
			case R.id.our_comment_img:
				Intent addIt = new Intent(OursQuestionDetialAc.this,AddCommentAc.class);
				Bundle bundleAdd = new Bundle();
				bundleAdd.putString("classID", classID);
				bundleAdd.putString("questionID", questionID);
				bundleAdd.putString("lessionID", lessID);
				addIt.putExtras(bundleAdd);
				startActivity(addIt);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 分享功能
	 */
	private void Share_News() {
		// Shares a fixed app-download link and text, not this question's content. Share callbacks
		// are forwarded to the handler as messages 2, 3 and 5, which turn them into alert dialogs
		// on the main thread.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享标题
		oks.setTitle("示例网校app客户端下载");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.eduapp.example/app.shtml");
		// 分享列表以菜单模式弹出
		oks.setDialogMode();
		// text是分享文本
		oks.setText("示例网校app客户端下载" + "\n" + "http://www.eduapp.example/app.shtml");
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://www.eduapp.example/images2015/weapp/app/app_logo.png");
		oks.setUrl("");
		// comment是对这条分享的评论
		oks.setComment("http://www.eduapp.example/app.shtml");
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteurl是分享此内容网站的链接地址
		oks.setSiteUrl("http://www.eduapp.example/app.shtml");
		// 显示分享视图
		oks.show(OursQuestionDetialAc.this);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				System.out.println("分享操作失败 action----- " + action);
				System.out.println("分享操作失败----- " + t);
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				System.out.println("分享操作成功 action----- " + action);
				System.out.println("分享操作成功----- " + res);
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				System.out.println("分享操作取消 action----- " + action);
				Message msg = Message.obtain();
				msg.what = 5;
				handler.sendMessage(msg);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed first so the closing activity does not leave its window
		// behind; cancelling the timer then stops further periodic detail fetches.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
		// 关闭定时任务
		if (timer != null)
			timer.cancel();
	}
	/**
	 * 提示对话框
	 * @param str 提示内容
	 */
	public void ShowDialogIsLogin(String str) {
		// A titled alert whose only button just closes it; used here for share outcomes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		builder.create().show();
	}
	
	/**
	 * Toggles the favorite state on the server: "1" means the question is now collected and "0"
	 * that it was removed; any other value, including null after an encoding error, is treated as
	 * failure.
	 */
	class AddQuestionTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params) {
			// Unlike the other requests, this JSON uses double quotes.
			String dataJson = "{\"QuesID\":\""+
					questionID+
					"\",\"UserID\":\""+
					userID +
					"\"}";
			System.out.println("dataJson >>>:" + dataJson);
			String strMD5 = PublicFunc.getMD5Str(dataJson + "API_SECRET_KEY_PLACEHOLDER");
			try {
				String encodingString = URLEncoder.encode(dataJson,"utf-8");
				String url = "http://m.eduapp.example/ClassService.asmx/SetClassQuesCollect?Student="+encodingString+"&MD5code="+strMD5;
				System.out.println("url >>>:" + url);
				resultStr = httpUtils.getPraiseInfo(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The broadcast is sent before the result is checked, so listeners receive the
			// question ID with the raw result, even a failure value or null.
			Intent it = new Intent("com.ourques.storeaction");
			Bundle bundle = new Bundle();
			bundle.putString("questionID", questionID);
			bundle.putString("store", resultStr);
			it.putExtras(bundle);
			sendBroadcast(it);
			if ("1".equals(resultStr)) {
				favor_ourqes_txt.setText("已收藏");
				favor_ourqesdetail_img.setBackgroundResource(R.drawable.favor_checked_icon);
				// This toast keeps the layout's default text, because no text is set for the "1"
				// case.
				View view = LayoutInflater.from(OursQuestionDetialAc.this).inflate(R.layout.toast_view,null);
				Toast toast = new Toast(OursQuestionDetialAc.this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();
			} else if ("0".equals(resultStr))
			{
				favor_ourqes_txt.setText("未收藏");
				favor_ourqesdetail_img.setBackgroundResource(R.drawable.favor_icon);
				// 取消收藏
				View view = LayoutInflater.from(OursQuestionDetialAc.this).inflate(R.layout.toast_view, null);
				((TextView)view.findViewById(R.id.toast_Txt)).setText("取消收藏");
				Toast cancel_toast = new Toast(OursQuestionDetialAc.this);
				cancel_toast.setGravity(Gravity.CENTER, 0, 0);
				cancel_toast.setDuration(Toast.LENGTH_SHORT);
				cancel_toast.setView(view);
				cancel_toast.show();
			} else {
				Toast.makeText(OursQuestionDetialAc.this, "问题添加失败", 0).show();
			}
		}
	}
	/**
	 * Loads the question detail. On success it fills the header and chains OurReplayTask; with no
	 * usable question it closes the screen.
	 */
	class OurQuesitonTask extends AsyncTask<Void, Void, Void>
	{
		private DisplayImageOptions options;
		@Override
		protected Void doInBackground(Void... params) {
			try{
				// With either ID missing no request is made, and question keeps its previous
				// value. On a first load that value is null, so onPostExecute finishes the
				// activity.
				if(userID != null && questionID != null){
					String dataJson = "{'QuesID':'" + questionID
							+ "','UserID':'" + userID + "'}";
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "API_SECRET_KEY_PLACEHOLDER");
					String encodingString = URLEncoder.encode(dataJson,"utf-8");
					String url = "http://m.eduapp.example/ClassService.asmx/GetClassQuesDetail?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:" + url);
					quesionBean = httpUtils.getMyQuestionDetail(url);
					String str = quesionBean.getResultState();
					if ("1".equals(str))
					{
						question = quesionBean.getResultData();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A missing question or question ID broadcasts "com.question.edit" with a null
			// questionID and closes the screen. This also happens when the very first fetch fails.
			if (question == null || question.getQuesID() == null){
				Intent it = new Intent("com.question.edit");
				Bundle bundle = new Bundle();
				bundle.putString("questionID",
						null);
				it.putExtras(bundle);
				sendBroadcast(it);
				finish();
			}else{
				options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.index_bottom_wd_p) // 设置图片加载或解码过程中发生错误显示的图片
					.displayer(new CircleBitmapDisplayer())
					.build(); // 创建配置过得DisplayImageOption对象
				String url = question.getUserImg();
				if(url != null){
					ImageLoader.getInstance().displayImage(url,our_vip_img,options);
				}
				our_name_detail_txt.setText(question.getUserName());
				String str = question.getQuesAddTime();
				if(str != null){
					String formatTime = Tools.format(str);
					uploadTime_qesDetail_txt.setText(formatTime);
				}
				// 第一级章节
				String cName = question.getClassName();
				if(cName != null){
					// Only these three entities are unescaped: "A&amp;B&nbsp;1" becomes "A&B 1",
					// and "<br/>" becomes a line break.
					cName = cName.replaceAll("&nbsp;", " ")
					.replaceAll("&amp;", "&")
					.replaceAll("<br/>", "\n");
					our_chapterName_detail_txt.setText(cName);
				}
				// 第二级章节
				String fCName = question.getFarCourseName();
				if(fCName != null){
					fCName = fCName.replaceAll("&nbsp;", " ")
					.replaceAll("&amp;", "&")
					.replaceAll("<br/>", "\n");
					our_subChapter_detail_txt.setText(fCName);
				}
				//第三级章节
				String lessName = question.getLessionName();
				if(lessName != null){
					lessName = lessName.replaceAll("&nbsp;", " ")
							.replaceAll("&amp;", "&")
							.replaceAll("<br/>", "\n");
					our_detail_charpter_name.setText(lessName);
				}
				// The body is the question's detail link loaded as a page, with JavaScript on and
				// a single-column layout so it fits the screen width.
				String webUrl = question.getDetailLink();
				if(webUrl != null){
					our_ques_content_web.getSettings().setDefaultTextEncodingName("UTF-8"); 
					our_ques_content_web.getSettings().setBuiltInZoomControls(false);//隐藏原生的缩放控件
					our_ques_content_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					our_ques_content_web.getSettings().setJavaScriptEnabled(true);
					our_ques_content_web.setHorizontalScrollBarEnabled(false);
					our_ques_content_web.setVerticalScrollBarEnabled(false);
					our_ques_content_web.loadUrl(webUrl);
				}
				String praiseCount = question.getQuesPraiseCount();
				if(praiseCount != null){
					// The icon reflects whether the total count is nonzero, not this user's own
					// praise; a count of 0 leaves whatever icon was shown before.
					int pcount = Integer.parseInt(praiseCount);
					zan_ourqesdetail_Count.setText(pcount + "");
					if(pcount != 0)
						zan_ourqesdetail_img.setBackgroundResource(R.drawable.zan_detial_checked);
				}
				// Captured here so that later answer-button clicks can pass the lesson ID to
				// AddCommentAc.
				lessID = question.getQTBLessionID();
				if("1".equals(question.getQuesIsCollect())){
					favor_ourqes_txt.setText("已收藏");
					favor_ourqesdetail_img.setBackgroundResource(R.drawable.favor_checked_icon);
				}else{
					favor_ourqes_txt.setText("收藏");
					favor_ourqesdetail_img.setBackgroundResource(R.drawable.favor_icon);
				}
				// Replies are fetched only after a successful detail load, so the loading dialog
				// is dismissed only along this chain.
				OurReplayTask oReplayTask = new OurReplayTask();
				oReplayTask.execute();
			}
		}
	}

	/**
	 * Loads the replies and binds them to the list, creating the adapter once and refreshing it on
	 * later runs.
	 */
	class OurReplayTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Replies from this run when the list was already filled; it stays null on the first load
		 * or on a failed response.
		 */
		private ArrayList<Comment> fresh;

		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(userID != null && questionID != null){
					String dataJson = "{'QuesID':'" + questionID
							+ "','UserID':'" + userID + "'}";
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "API_SECRET_KEY_PLACEHOLDER");
					String encodingString = URLEncoder.encode(dataJson,"utf-8");
					String url = "http://m.eduapp.example/ClassService.asmx/GetClassQuesReply?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:" + url);
					comment = httpUtils.getCommentOrRelay(url);
					String str = comment.getResultState();
					flagStatus = comment.getResultStr();
					if ("1".equals(str))
					{
						// The first load hands its list straight to commentData; later loads put
						// theirs in fresh so onPostExecute can swap the contents in place and keep
						// the adapter's reference valid.
						if(commentData != null && commentData.size() > 0){
							fresh = comment.getResultData();
						}else{
							commentData = comment.getResultData();
						}
					} else {
						Toast.makeText(OursQuestionDetialAc.this, "评论失败", 0).show();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// No replies hides the whole reply section. A non-empty list builds the adapter once
			// and only notifies it on later refreshes.
			if(commentData != null && commentData.size() > 0){
				if(adapter == null){
					adapter = new OurCommentAdapter(OursQuestionDetialAc.this, commentData,handler,classID,lessID,flagStatus,questionID);
					our_ques_list.setAdapter(adapter);
					// Resets the scroll position to the top after the list first fills the scroll
					// content.
					our_sc_question.scrollTo(0, 0);
					our_comment_content_layout.setVisibility(View.VISIBLE);
				}else{
					if(fresh != null){
						commentData.clear();
						commentData.addAll(fresh);
					}
					System.out.println("commentData.size() >>>:" + commentData.size());
					adapter.notifyDataSetChanged();
				}
			}else{
				our_comment_content_layout.setVisibility(View.GONE);
			}
			// Ends the loading dialog shown in onResume; timer-driven refreshes call dismiss on
			// that same dialog again.
			mDialog.dismiss();
		}
	}
}
