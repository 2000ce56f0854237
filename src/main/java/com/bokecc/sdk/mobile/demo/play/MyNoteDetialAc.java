/*
 * Shows one cloud note's details, loaded from a web service by the note and user ids passed in the
 * launching intent. Each onResume opens a waiting dialog and runs Task, which fetches and parses
 * the note off the main thread, then fills the views and closes the dialog. The praise toggle runs
 * on a plain thread, broadcasts the raw reply and posts a code to the shared handler, which
 * adjusts the shown counter. Deleting runs DelTask after a confirmation dialog. Editing opens
 * EditNoteAc with the classID taken from the loaded detail. Sharing reports its outcome through
 * the same handler as codes 2 to 4.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.CircleBitmapDisplayer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bokecc.sdk.mobile.demo.bean.MyNoteDetailBean;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.view.Del_dialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLEncoder;
import java.util.HashMap;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class MyNoteDetialAc extends Activity implements View.OnClickListener {
	private HttpUtils httpUtils = new HttpUtils();
	private Button backBtn; // 返回按钮
	private Button notedel_Btn, noteedit_Btn;// 删除button，编辑button
	private TextView title_txt;
	private AlertDialog mDialog; // 提示用户等待的dialog
	private ImageView vip_img; // 用戶頭像
	private TextView name_detail_txt, uploadTime_noteDetail_txt,
			chapterName_detail_txt, subChapter_detail_txt,
			detail_charpter_name, uploadTime_txt, note_detail_content,
			zan_ourdetail_Count;//用户姓名，上传云笔记时间，课程名称，子课程名称，章节名称，上传截图时间，上传内容，点赞数
	private String lessName;//章节名称
	
	private RelativeLayout detail_zan_layout,share_mynote_layout;//点赞layout，分享layout
	private ImageView zan_ourdetail_img, zan_detail_img;//點讚图标，已點讚图标
	/**
	 * classID is only set in Task.onPostExecute, so it stays null until a load succeeds; the edit
	 * intent carries whatever value it holds at click time.
	 */
	private String noteID ,userID,classID;// 笔记ID,用戶id,課程id
	private String lessionID; // 详情数据里面要传过来的章节id
	/**
	 * Replaced by each Task run with the freshly parsed response.
	 */
	private MyNoteDetailBean mynoteDe = new MyNoteDetailBean();// 云笔记详情
	/**
	 * Only assigned when the response state is "1"; while null, onPostExecute leaves every view
	 * untouched.
	 */
	private MyNoteDetailBean.NoteDetail noteDetail;
	private ImageView upload_shot_img;
	/**
	 * The handler does not read this field; it recomputes the count from the counter's current
	 * text before storing it back here.
	 */
	private int count; // 點讚数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// noteID and userID may come back null; the tasks check for that and then skip their
		// requests.
		Bundle bundle = this.getIntent().getExtras();
		noteID = bundle.getString("noteID");// 这个页面传过来的笔记ID
		
		userID = bundle.getString("userID");// 用戶id
		// The layout must be set before initView, because every findViewById there searches this
		// content view.
		setContentView(R.layout.note_detail_view);
		initView();

	}

	@Override
	protected void onResume() {
		// 用户等待数据，弹出dialog
		super.onResume();
		// This runs on every resume, not only the first, so the detail is reloaded after returning
		// from EditNoteAc.
		showProcessDialog(this, R.layout.loading_process_dialog_color);

	}

	@Override
	protected void onDestroy() {
		// The waiting dialog may still be up if the activity closes before Task finishes;
		// dismissing it here keeps the window from outliving the activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	// 弹出等待dialog并加载数据
	private void showProcessDialog(MyNoteDetialAc ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		// Cancelable lets the user close the wait early; Task still runs to the end and calls
		// dismiss on the already closed dialog.
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		setData();

	}

	// 更新数据task
	private void setData() {
		Task task = new Task();
		// A new Task is needed each time, because an AsyncTask instance can only be executed once.
		task.execute();
	}

	private void initView() {

		backBtn = (Button) findViewById(R.id.backBtn);
		notedel_Btn = (Button) findViewById(R.id.notedel_Btn);
		noteedit_Btn = (Button) findViewById(R.id.noteedit_Btn);
		title_txt = (TextView) findViewById(R.id.title_txt);
		vip_img = (ImageView) findViewById(R.id.vip_img);
		name_detail_txt = (TextView) findViewById(R.id.name_detail_txt);
		uploadTime_noteDetail_txt = (TextView) findViewById(R.id.uploadTime_noteDetail_txt);
		chapterName_detail_txt = (TextView) findViewById(R.id.chapterName_detail_txt);
		subChapter_detail_txt = (TextView) findViewById(R.id.subChapter_detail_txt);
		detail_charpter_name = (TextView) findViewById(R.id.detail_charpter_name);
		uploadTime_txt = (TextView) findViewById(R.id.uploadTime_txt);
		note_detail_content = (TextView) findViewById(R.id.note_detail_content);

		upload_shot_img = (ImageView) findViewById(R.id.upload_shot_img);

		detail_zan_layout = (RelativeLayout) findViewById(R.id.detail_zan_layout);
		zan_ourdetail_img = (ImageView) findViewById(R.id.zan_ourdetail_img);
		zan_detail_img = (ImageView) findViewById(R.id.zan_detail_img);
		zan_ourdetail_Count = (TextView) findViewById(R.id.zan_ourdetail_Count);

		share_mynote_layout=(RelativeLayout) findViewById(R.id.share_mynote_layout);
		
		// 初始化ImageLoader配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();

		// LIFO processing loads the most recently requested image first. Thread priority is
		// lowered by two below normal so decoding competes less with the UI thread.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
		title_txt.setText("笔记详情");
		notedel_Btn.setVisibility(View.VISIBLE);// 显示notedel按钮
		noteedit_Btn.setVisibility(View.VISIBLE);// 显示noteedit按钮

		backBtn.setOnClickListener(this);// 返回按钮监听
		notedel_Btn.setOnClickListener(this);// 删除按钮监听
		noteedit_Btn.setOnClickListener(this);// 编辑按钮监听
		detail_zan_layout.setOnClickListener(this);// 点赞监听
		share_mynote_layout.setOnClickListener(this);//分享
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.detail_zan_layout:
			// The praise request is network I/O, so it runs on its own thread instead of the main
			// thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// 参数拼成json串
						String dataJson = "{'NoteID':'" + noteID
								+ "','UserID':'" + userID + "'}";
						// 进行md5加密
						String strMD5 = PublicFunc.getMD5Str(dataJson
								+ "API_SECRET_KEY_PLACEHOLDER");
						String encodingString = URLEncoder.encode(dataJson,
								"utf-8");
						String url = "http://m.school.example/ClassService.asmx/SetClassNotePraise?Student="
								+ encodingString + "&MD5code=" + strMD5;

						System.out.println("url >>>:" + url);
						String praiseStr=httpUtils.getPraiseInfo(url);
						// 发送广播（0：取消点赞，1：点赞）
						Intent it = new Intent("com.note.zanaction");
						Bundle bundle = new Bundle();

						bundle.putString("noteID", noteID);
						bundle.putString("praiseStr", praiseStr);
						it.putExtras(bundle);
						sendBroadcast(it);

						// A reply of "1" maps to handler code 0 (increment) and "0" maps to code 1
						// (decrement). Any other value, including null, only shows the failure
						// toast and leaves the counter unchanged.
						if ("1".equals(praiseStr)) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj=praiseStr;
							handler.sendMessage(msg);
						} else if ("0".equals(praiseStr)) {
							Message msg = new Message();
							msg.obj=praiseStr;
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							// Toast只能在主线程显示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MyNoteDetialAc.this, "点赞失败",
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
			
		case R.id.share_mynote_layout:
			
			Share_News();
			
			break;
		case R.id.notedel_Btn:
			// 弹出是否要删除dialog
			Del_dialog.Builder builder = new Del_dialog.Builder(this);
			builder.setMessage("确认删除笔记");

			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// The confirmation dialog is handed to DelTask, which dismisses it after the
					// server replies, on success and on failure alike.
					DelTask delTask = new DelTask(dialog);
					delTask.execute();

				}

			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.noteedit_Btn:
			Intent it = new Intent(this, EditNoteAc.class);
			Bundle bundle = new Bundle();
			
			// The "function" extra tells EditNoteAc to update this existing note rather than
			// create a new one.
			bundle.putString("function", "UpdateClassNote");

			bundle.putString("classID", classID);
			bundle.putString("noteID", noteID);
			bundle.putString("userID", userID);
			it.putExtras(bundle);

			startActivity(it);

			break;
		}

	}
	
	//分享
		private void Share_News() {
			
			// The shared content is a fixed app-download message, not the note itself.
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题
			oks.setTitle("示例学堂app客户端下载");
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://www.school.example/app.shtml");
			// 使用对话框模式
			oks.setDialogMode();
			// text是分享文本
			oks.setText("示例学堂app客户端下载\n" + "http://www.school.example/app.shtml");
			oks.setImageUrl("http://www.school.example/images2015/weapp/app/wx.png");
			oks.setUrl("");
			// comment是对这条分享的评论
			oks.setComment("http://www.school.example/app.shtml");
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.school.example/app.shtml");

			// 启动分享GUI
			oks.show(this);

			// The callbacks never touch views directly; they only post codes 2 (error), 3
			// (complete) and 4 (cancel) to the handler, which shows the dialog on the main thread.
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable t) {
					
					System.out.println("分享操作失败 action----- " + action);
					System.out.println("分享操作失败----- " + t);
					// 失败
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					
					System.out.println("分享操作成功 action----- " + action);
					System.out.println("分享操作成功----- " + res);
					// 成功
					Message msg = Message.obtain();
					msg.what = 3;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel(Platform platform, int action) {
					
					System.out.println("分享操作取消 action----- " + action);
					// 取消
					Message msg = Message.obtain();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			});

		}
		
		//点赞、取消点赞及分享结果处理
		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// The new value comes from the text currently shown. If the counter shows "5",
					// it becomes "6" and the icon switches to the checked drawable.
					count = Integer.parseInt(zan_ourdetail_Count.getText().toString()) + 1;
					zan_ourdetail_Count.setText(count + "");
					zan_ourdetail_img
							.setBackgroundResource(R.drawable.zan_detial_checked);
					
					// A custom layout is used so the toast can be centered with its own text view.
					View toastRoot = LayoutInflater.from(MyNoteDetialAc.this)
							.inflate(R.layout.toast_view, null);
					TextView textView = (TextView) toastRoot
							.findViewById(R.id.toast_Txt);
					textView.setText("已点赞+1");

					Toast toast = new Toast(MyNoteDetialAc.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(toastRoot);
					toast.show();
					break;
				case 1:
					// If the counter shows "5", it becomes "4" and the icon reverts to the
					// unchecked drawable.
					count = Integer.parseInt(zan_ourdetail_Count.getText().toString()) - 1;
					zan_ourdetail_Count.setText(count + "");
					zan_ourdetail_img
							.setBackgroundResource(R.drawable.zan_detial);
					
					View toastRoot2 = LayoutInflater.from(MyNoteDetialAc.this)
							.inflate(R.layout.toast_view, null);
					TextView textView2 = (TextView) toastRoot2
							.findViewById(R.id.toast_Txt);
					textView2.setText("已取消");
					
					Toast toast2 = new Toast(MyNoteDetialAc.this);
					toast2.setGravity(Gravity.CENTER, 0, 0);
					toast2.setDuration(Toast.LENGTH_SHORT);
					toast2.setView(toastRoot2);
					toast2.show();
					break;
				case 2:
					ShowDialogIsLogin("分享失败!");
					break;
				case 3:
					ShowDialogIsLogin("分享成功!");
					break;
				case 4:
					ShowDialogIsLogin("取消分享!");
					break;
				default:
					break;
				}

			}
		};

	// 加载笔记详情
	class Task extends AsyncTask<Void, Void, Void> {
		private DisplayImageOptions options;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// When either id is null, no request is made and noteDetail keeps its earlier
				// value, possibly null.
				if (userID != null && noteID != null) {

					// 参数拼成json串
					String dataJson = "{'NoteID':'" + noteID + "','UserID':'"
							+ userID + "'}";
					// 进行md5加密
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "API_SECRET_KEY_PLACEHOLDER");
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://m.school.example/ClassService.asmx/GetClassNoteDetail?Student="
							+ encodingString + "&MD5code=" + strMD5;

					System.out.println("url >>>:" + url);
					mynoteDe = httpUtils.getMyNoteDetail(url);// 解析笔记详情信息
					// Any state other than "1" leaves noteDetail as it was, so a failed reload
					// keeps showing the previous data.
					if ("1".equals(mynoteDe.getResultState())) {
						noteDetail = mynoteDe.getResultData();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (noteDetail != null) {
				// 用戶头像
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.index_bottom_wd_p)
						.displayer(new CircleBitmapDisplayer()).build();
				String url = noteDetail
						.getUserImg();
				if (url != null) {
					ImageLoader.getInstance().displayImage(
							url,
							vip_img, options);
				}
				// 用户名
				name_detail_txt.setText(noteDetail
						.getUserName());
				// 笔记上传时间
				String addTime = noteDetail.getNoteAddTime();

				String formatTime = Tools.format(addTime);

				uploadTime_noteDetail_txt.setText(formatTime);
				// 课程
				chapterName_detail_txt.setText(noteDetail
						.getClassName().replaceAll("&nbsp;", " ")
						.replaceAll("<br/>", "\n").replaceAll("&amp;", "&"));
				// 子课程
				subChapter_detail_txt.setText(noteDetail
						.getFarCourseName().replaceAll("&nbsp;", " ")
						.replaceAll("<br/>", "\n").replaceAll("&amp;", "&"));
				// 章节id
				lessionID = noteDetail
						.getNTBLessionID();
				// 章节名称
				lessName = noteDetail
						.getLessionName();
				lessName = lessName.replaceAll("&nbsp;", " ")
						.replaceAll("<br/>", "\n").replaceAll("&amp;", "&");
				detail_charpter_name.setText(lessName);
				// 上传截图时间
				String shotStr = noteDetail.getNoteScreenTime();

				// With an empty or null screenshot time, the label keeps its layout text.
				if (shotStr != null && shotStr.length() > 0) {
					uploadTime_txt.setText(shotStr);
				}
				// 笔记详情内容
				note_detail_content.setText(noteDetail
						.getNoteContent().replaceAll("&nbsp;", " ")
						.replaceAll("<br/>", "\n").replaceAll("&amp;", "&"));
				// 截图url地址
				// 上传截图背景
				String shotImgStr = noteDetail.getNoteScreenShots();
				// With an empty screenshot URL, the image view is removed from layout with GONE
				// instead of showing a placeholder.
				if ((shotImgStr != null) && (shotImgStr.length() > 0)) {
					DisplayImageOptions ops = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.ic_empty)
							.showImageOnFail(R.drawable.index_bottom_wd_p)
							.build();
					ImageLoader.getInstance().displayImage(shotImgStr,
							upload_shot_img, ops);
					upload_shot_img.setVisibility(View.VISIBLE);
				} else {
					upload_shot_img.setVisibility(View.GONE);
				}
				// 点赞数
				count = Integer.parseInt(noteDetail
						.getNotePraiseCount());
				// 点赞数不为0时显示已点赞图标
				if ((count) != 0) {
					zan_ourdetail_img
							.setBackgroundResource(R.drawable.zan_detial_checked);
				}
				zan_ourdetail_Count.setText(count + "");

				// Kept for the edit button, which passes it to EditNoteAc.
				classID = noteDetail.getNTBClassID();
			}
			// The dialog is dismissed whether or not the load produced data.
			mDialog.dismiss();
		}

	}

	// 删除笔记
	class DelTask extends AsyncTask<Void, Void, String> {

		DialogInterface dialog;

		public DelTask(DialogInterface dialog) {
			this.dialog = dialog;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {

				// Null ids or an exception make this return null, which onPostExecute treats as
				// failure.
				if (userID != null && noteID != null) {
					// 参数拼成json串
					String dataJson = "{'NoteID':'" + noteID + "','UserID':'"
							+ userID + "'}";
					// 进行md5加密
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "API_SECRET_KEY_PLACEHOLDER");
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://m.school.example/ClassService.asmx/DeleteClassNote?Student="
							+ encodingString + "&MD5code=" + strMD5;

					System.out.println("url >>>:" + url);
					String delNoteStr = httpUtils.DelNoteInfo(url);
					return delNoteStr;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Only the exact reply "1" counts as success; any other string or null shows the
			// failure toast.
			if ("1".equals(result)) {
				Toast
						.makeText(MyNoteDetialAc.this, "笔记删除成功",
								Toast.LENGTH_SHORT).show();

				// 删除笔记成功，发送广播通知列表刷新
				Intent it = new Intent("com.note.del");
				Bundle bundle = new Bundle();
				bundle.putString("noteID", noteID);
				it.putExtras(bundle);

				sendBroadcast(it);

				// The confirmation dialog is closed before finish so it does not outlive the
				// activity.
				dialog.dismiss();
				finish();
			} else {
				Toast.makeText(MyNoteDetialAc.this, "笔记删除失敗", Toast.LENGTH_SHORT)
						.show();
				dialog.dismiss();
			}

		}

	}
	
	// 弹出提示对话框
	public void ShowDialogIsLogin(String message) {

		// Used for share outcomes. The positive button has an empty listener, so pressing it only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();

	}
}
