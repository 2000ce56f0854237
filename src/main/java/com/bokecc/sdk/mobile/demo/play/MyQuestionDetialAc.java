/*
 * Shows the detail screen for one question. It reads the question, user and class ids from the
 * launching Intent, then fetches the question and its replies from a web service in background
 * tasks. The results fill the header views, a WebView and a reply list. Refreshing always goes
 * through setData, which runs from onResume behind a loading dialog and once a minute from a
 * Timer; each call starts a detail task and a reply task that write shared fields. The praise,
 * delete and share actions report back through the handler, toasts or a broadcast. Every request
 * signs its JSON body with an MD5 of the body plus a key string.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.CircleBitmapDisplayer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bokecc.sdk.mobile.demo.adapter.CommentAdapter;
import com.bokecc.sdk.mobile.demo.bean.Comment;
import com.bokecc.sdk.mobile.demo.bean.CommentBean;
import com.bokecc.sdk.mobile.demo.bean.QuestionBean;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.view.Del_dialog;
import com.bokecc.sdk.mobile.demo.view.ReplyList;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 问题详情
 */
@SuppressWarnings("deprecation")
public class MyQuestionDetialAc extends Activity implements View.OnClickListener {

	private Button backBtn, notedel_Btn, comment_Btn;
	private RelativeLayout detail_zan_layout, share_mynote_layout,
			comment_content_layout;
	private ImageView vip_img, zan_ourdetail_img;
	private TextView title_txt, name_detail_txt, uploadTime_noteDetail_txt,
			chapterName_detail_txt, detail_charpter_name,
			subChapter_detail_txt, zan_ourdetail_Count, commentCount;
	private WebView ques_content_web;

	/**
	 * Loading dialog created by showProcessDialog on each resume. It is dismissed when ReplayTask
	 * finishes and again in onDestroy if it is still showing.
	 */
	private AlertDialog mDialog;
	/**
	 * questionID, userID and classID come from the Intent extras. lessName, quesID and lessionID
	 * are filled by QDTask, and flagStatus by ReplayTask. The adapter receives lessionID and
	 * flagStatus, so they hold values only if those tasks finished before it was built.
	 */
	private String questionID, userID, classID, lessName, quesID, lessionID,
			flagStatus;
	private ScrollView sc_question;

	/**
	 * Written on a background thread by QDTask. question is replaced only on a successful
	 * response, so a failed refresh keeps showing the last good data.
	 */
	private QuestionBean quesionBean;
	private QuestionBean.Question question;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Praise count after a local toggle, recomputed from the displayed text rather than from the
	 * server.
	 */
	private int count;
	/**
	 * Drives the one-minute refresh and is cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	private ReplyList cc_list;

	/**
	 * commentData is the list object handed to CommentAdapter. Later loads copy into that same
	 * list, so the adapter keeps seeing the current data.
	 */
	private CommentBean comment;
	private CommentAdapter adapter;
	private String resultStr;
	private ArrayList<Comment> commentData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏：
		// Missing keys give null ids, and every task then skips its request.
		Bundle bundle = getIntent().getExtras();
		questionID = bundle.getString("questionID");
		userID = bundle.getString("userID");
		classID = bundle.getString("classID");
		setContentView(R.layout.question_detail_view);
		initView();

		// The first run has zero delay, so together with onResume two refreshes start at launch.
		// After that, one runs every 60 000 ms on the Timer's own thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				setData();
			}
		}, 0, 60 * 1000);// 每分钟执行一次

	}

	/**
	 * 获取评论或回复填充数据
	 * 
	 */
	private void getReplayContent() {

		// An AsyncTask instance executes only once, so each refresh needs a new one.
		ReplayTask replayTask = new ReplayTask();
		replayTask.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen shows a new loading dialog and reloads both the question and
		// its replies.
		showProcessDialog(MyQuestionDetialAc.this,
				R.layout.loading_process_dialog_color);

	}

	/**
	 * setContentView is called after show so the custom layout replaces the dialog's built-in
	 * content. The dialog is cancelable, so back can close it early.
	 */
	private void showProcessDialog(MyQuestionDetialAc ctx, int rid) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setContentView(rid);
		setData();

	}

	/**
	 * The two tasks run without any ordering between them. If replies finish first, the adapter is
	 * built while lessionID is still unset.
	 */
	private void setData() {
		QDTask qdTask = new QDTask();
		qdTask.execute();
		getReplayContent();
	}

	/**
	 * Binds the views, sets the page title, configures the shared ImageLoader singleton and
	 * attaches this activity as the click listener.
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		vip_img = (ImageView) findViewById(R.id.vip_img);
		notedel_Btn = (Button) findViewById(R.id.notedel_Btn);
		title_txt = (TextView) findViewById(R.id.title_txt);
		name_detail_txt = (TextView) findViewById(R.id.name_detail_txt);
		uploadTime_noteDetail_txt = (TextView) findViewById(R.id.uploadTime_noteDetail_txt);
		chapterName_detail_txt = (TextView) findViewById(R.id.chapterName_detail_txt);
		subChapter_detail_txt = (TextView) findViewById(R.id.subChapter_detail_txt);
		detail_charpter_name = (TextView) findViewById(R.id.detail_charpter_name);
		ques_content_web = (WebView) findViewById(R.id.ques_content_web);
		title_txt.setText("问题详情");

		// ImageLoader配置
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// LIFO processing loads the most recently requested image first. Disk cache files are
		// named by MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		notedel_Btn.setVisibility(View.VISIBLE);

		// 评论
		comment_Btn = (Button) findViewById(R.id.comment_img);
		commentCount = (TextView) findViewById(R.id.commentCount);

		// 点赞
		detail_zan_layout = (RelativeLayout) findViewById(R.id.detail_zan_layout);
		share_mynote_layout = (RelativeLayout) findViewById(R.id.share_mynote_layout);
		zan_ourdetail_img = (ImageView) findViewById(R.id.zan_ourdetail_img);
		zan_ourdetail_Count = (TextView) findViewById(R.id.zan_ourdetail_Count);
		comment_content_layout = (RelativeLayout) findViewById(R.id.comment_content_layout);
		cc_list = (ReplyList) findViewById(R.id.cc_list);
		sc_question = (ScrollView) findViewById(R.id.sc_question);

		backBtn.setOnClickListener(this);
		notedel_Btn.setOnClickListener(this);
		comment_Btn.setOnClickListener(this);
		detail_zan_layout.setOnClickListener(this);
		share_mynote_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;

		// 点赞
		case R.id.detail_zan_layout:

			// The praise call toggles on the server. A reply of "1" means the praise was added
			// (handler code 0), "0" means it was removed (code 1), and anything else, including
			// null, shows a failure toast.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The body uses single-quoted JSON. The MD5 covers the unencoded body plus
						// the key string, while the body is URL-encoded as the Student parameter.
						String dataJson = "{'QuesID':'" + questionID
								+ "','UserID':'" + userID + "'}";
						String strMD5 = PublicFunc.getMD5Str(dataJson
								+ "YOUR_API_SECRET_KEY");
						String encodingString = URLEncoder.encode(dataJson,
								"utf-8");
						String url = "http://m.school.example/ClassService.asmx/"
								+ "SetClassQuesPraise?Student="
								+ encodingString + "&MD5code=" + strMD5;
						System.out.println("url >>>:" + url);
						String praiseStr = httpUtils.getPraiseInfo(url);
						if ("1".equals(praiseStr)) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = praiseStr;
							handler.sendMessage(msg);
						} else if ("0".equals(praiseStr)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = praiseStr;
							handler.sendMessage(msg);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MyQuestionDetialAc.this, "点赞失败",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;

		// 分享
		case R.id.share_mynote_layout:
			Share_News();
			break;

		// 删除按钮
		case R.id.notedel_Btn:
			// On confirm, QDelTask receives the dialog so it can close it once the server answers,
			// whether the delete worked or not.
			Del_dialog.Builder builder = new Del_dialog.Builder(
					MyQuestionDetialAc.this);
			builder.setMessage("确认删除该问题");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					QDelTask task = new QDelTask(dialog);
					task.execute();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;

		default:
			break;
		}

	}

	// 分享功能
	@SuppressWarnings("static-access")
	private void Share_News() {
		// Builds the share sheet with fixed download text, links and image, in dialog mode with
		// SSO disabled.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("示例网校app客户端下载");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://www.school.example/app.shtml");
		oks.setDialogMode();
		// text是分享文本，所有平台都需要这个字段
		oks.setText("示例网校app客户端下载" + "\n" + "http://www.school.example/app.shtml");
		// 添加网络图片
		oks.setImageUrl("http://www.school.example/images2015/weapp/app/logo.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("http://www.school.example/app.shtml");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.school.example/app.shtml");
		oks.show(this);
		// 分享操作回调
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The count is taken from the displayed text, so "7" becomes 8. Text that is not a
				// number makes parseInt throw.
				count = Integer.parseInt(zan_ourdetail_Count.getText().toString()) + 1;
				zan_ourdetail_Count.setText("" + count);
				zan_ourdetail_img.setBackgroundResource(R.drawable.zan_detial_checked);
				View view = LayoutInflater.from(MyQuestionDetialAc.this).inflate(
						R.layout.toast_view, null);
				TextView toast_Txt = (TextView) view.findViewById(R.id.toast_Txt);
				toast_Txt.setText("已点赞+1");
				Toast toast = new Toast(MyQuestionDetialAc.this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				// Duration 0 is Toast.LENGTH_SHORT.
				toast.setDuration(0);
				toast.setView(view);
				toast.show();
				break;
			case 1:
				count = Integer.parseInt(zan_ourdetail_Count.getText().toString()) - 1;
				zan_ourdetail_Count.setText("" + count);
				zan_ourdetail_img.setBackgroundResource(R.drawable.zan_detial);
				View view2 = LayoutInflater.from(MyQuestionDetialAc.this).inflate(
						R.layout.toast_view, null);
				TextView toast_Txt2 = (TextView) view2.findViewById(R.id.toast_Txt);
				toast_Txt2.setText("已取消");
				Toast toast2 = new Toast(MyQuestionDetialAc.this);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.setDuration(0);
				toast2.setView(view2);
				toast2.show();
				break;
			case 2:
				ShowDialogIsLogin("分享失败!");
				break;
			case 3:
				ShowDialogIsLogin("分享成功!");
				break;
			// Code 4 is not sent anywhere in this class; it can only come from the adapter holding
			// this handler. It reloads both the detail and the reply count.
			case 4:
				// 点击回复
				QDTask replayTask = new QDTask();
				replayTask.execute();
				ReplayTask checkReplyNum = new ReplayTask();
				checkReplyNum.execute();
				break;
			case 5:
				ShowDialogIsLogin("取消分享!");
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window is not left attached to a
		// finished activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
		if (ques_content_web != null) {
			ques_content_web.destroy();
		}
		// Cancelling stops future refreshes. A task already started still runs its onPostExecute.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 获取问题详情
	 */
	class QDTask extends AsyncTask<Void, Void, Void> {

		private DisplayImageOptions options;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// With a missing id, no request is made and the shared fields stay as they were.
				if (userID != null && questionID != null) {
					String dataJson = "{'QuesID':'" + questionID
							+ "','UserID':'" + userID + "'}";
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson,
							"utf-8");
					String url = "http://m.school.example/ClassService.asmx/"
							+ "GetClassQuesDetail?Student=" + encodingString
							+ "&MD5code=" + strMD5;
					System.out.println("url >>>:" + url);
					quesionBean = httpUtils.getMyQuestionDetail(url);
					// Only result state "1" replaces question. Other states leave the previous
					// question in place.
					if ("1".equals(quesionBean.getResultState())) {
						question = quesionBean.getResultData();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("SetJavaScriptEnabled")
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Because question is shared, this redraws the last good data even when this run
			// failed. If nothing has ever loaded, nothing is touched.
			if (question != null) {
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_empty)
						// url为空时加载的图片，url地址为空时会加载图片，如果为一个不存在的url则不会加载
						.showImageOnFail(R.drawable.index_bottom_wd_p)
						// 当载入失败时显示，比如url写错时
						.displayer(new CircleBitmapDisplayer()).build();
				
				String url = question.getUserImg();
				if (url != null) {
					ImageLoader.getInstance().displayImage(url, vip_img, options);
				}

				// 提问人
				name_detail_txt.setText(question.getUserName()
						.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&")
						.replaceAll("<br/>", "\n"));

				// 问题添加时间
				String str = question.getQuesAddTime();
				String formatTime = Tools.format(str);
				uploadTime_noteDetail_txt.setText(formatTime);

				// 章节名称
				chapterName_detail_txt.setText(question.getClassName()
						.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&")
						.replaceAll("<br/>", "\n"));

				subChapter_detail_txt.setText(question.getFarCourseName()
						.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&")
						.replaceAll("<br/>", "\n"));

				// 小节名称
				lessName = question.getLessionName().replaceAll("&nbsp;", " ")
						.replaceAll("&amp;", "&").replaceAll("<br/>", "\n");
				detail_charpter_name.setText(lessName);

				String webUrl = question.getDetailLink();
				// The body is shown as a web page with JavaScript on and scrollbars hidden, so the
				// outer ScrollView handles scrolling.
				if (webUrl != null) {
					// WebView加载web资源
					ques_content_web.getSettings().setDefaultTextEncodingName(
							"UTF-8");
					ques_content_web.getSettings().setBuiltInZoomControls(false);
					ques_content_web.getSettings().setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					ques_content_web.getSettings().setJavaScriptEnabled(true);
					// 不显示滚动条
					ques_content_web.setHorizontalScrollBarEnabled(false);
					ques_content_web.setVerticalScrollBarEnabled(false);
					// 加载资源路径
					ques_content_web.loadUrl(webUrl);
				}

				quesID = question.getQuesID();

				// 点赞数
				int count = Integer.parseInt(question.getQuesPraiseCount());
				if (count != 0) {
					zan_ourdetail_img
							.setBackgroundResource(R.drawable.zan_detial_checked);
				}
				zan_ourdetail_Count.setText(question.getQuesPraiseCount());
				lessionID = question.getQTBLessionID();
			}
		}
	}

	/**
	 * Deletes the question on the server, then either broadcasts the removal and closes the
	 * screen, or reports failure.
	 */
	class QDelTask extends AsyncTask<Void, Void, String> {
		DialogInterface dialog;
		
		public QDelTask(DialogInterface dialog){
			this.dialog = dialog;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// A null result, from a missing id or a thrown exception, falls into the failure
			// branch below.
			String str = null;
			try {
				if (userID != null && questionID != null) {
					String dataJson = "{'QuesID':'" + questionID
							+ "','UserID':'" + userID + "'}";
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson,
							"utf-8");
					String url = "http://m.school.example/ClassService.asmx/"
							+ "DeleteClassQues?Student=" + encodingString
							+ "&MD5code=" + strMD5;
					System.out.println("url >>>:" + url);
					str = httpUtils.DelNoteInfo(url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("1".equals(result)) {
				Toast.makeText(MyQuestionDetialAc.this, "问题删除成功",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				// Broadcasts the deleted questionID under this action string so list screens can
				// drop the item, then closes this screen.
				Intent it = new Intent("com.item.chanage");
				Bundle bundle = new Bundle();
				bundle.putString("questionID", questionID);
				it.putExtras(bundle);
				sendBroadcast(it);
				finish();
			} else {
				Toast.makeText(MyQuestionDetialAc.this, "问题删除失敗",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}
	}

	/**
	 * 获取回复集合.
	 * 
	 * @ClassName: ReplayTask
	 */
	class ReplayTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<Comment> fresh;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				if (userID != null && questionID != null) {
					String dataJson = "{'QuesID':'" + questionID
							+ "','UserID':'" + userID + "'}";
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson,
							"utf-8");
					String url = "http://m.school.example/ClassService.asmx/"
							+ "GetClassQuesReply?Student=" + encodingString
							+ "&MD5code=" + strMD5;
					System.out.println("url >>>:" + url);
					comment = httpUtils.getCommentOrRelay(url);
					// The status string is stored for the adapter regardless of the result state.
					flagStatus = comment.getResultStr();
					String state = comment.getResultState();
					if ("1".equals(state)) {
						// The first non-empty load becomes commentData itself. Later loads go into
						// fresh and are copied in after the request.
						if (commentData != null && commentData.size() > 0) {
							fresh = comment.getResultData();
						} else {
							commentData = comment.getResultData();
						}
					} else {
						// Toasts must run on the UI thread, and doInBackground runs on a worker
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MyQuestionDetialAc.this, "评论失败",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (null != commentData && commentData.size() > 0) {
				// The adapter is built only once and receives classID, lessionID, flagStatus and
				// questionID as they stand at that moment; later changes to those fields are not
				// passed on.
				if (null == adapter) {
					adapter = new CommentAdapter(MyQuestionDetialAc.this,
							commentData, handler, classID, lessionID,
							flagStatus, questionID);
					cc_list.setAdapter(adapter);
					sc_question.scrollTo(0, 0);
					comment_content_layout.setVisibility(View.VISIBLE);
				} else {
					// fresh stays null when a later load failed, so the old replies are kept and
					// only redrawn.
					if (fresh != null) {
						commentData.clear();
						commentData.addAll(fresh);
					}
					adapter.notifyDataSetChanged();
				}

			} else {
				// Hides the reply section when nothing has loaded or the list is empty.
				comment_content_layout.setVisibility(View.GONE);
			}

			// The loading dialog closes when replies arrive, not when the question detail does.
			// Timer runs dismiss the same dialog again, which has no visible effect.
			mDialog.dismiss();
		}
	}

	/**
	 * 返回提示框
	 * */
	public void ShowDialogIsLogin(String str) {
		// Shows a simple notice with a single OK button that only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(MyQuestionDetialAc.this);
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

}
