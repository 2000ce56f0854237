/*
 * Shows one classmate's note in detail and lets the user praise it, collect it or share an app
 * download link. onCreate reads the note and user ids from the launching intent and binds the
 * views. It then starts a Timer that calls setData at once and every 30 seconds, and shows a
 * loading dialog whose setup calls setData once more. Each setData runs an OurDetialTask that
 * fetches the note over HTTP in the background and fills the views on the main thread. Praise runs
 * on a plain thread and reports back through the Handler; collect runs AddNoteTask; share
 * callbacks post result codes to the same Handler.
 */
package com.bokecc.sdk.mobile.demo.play;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.CircleBitmapDisplayer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bokecc.sdk.mobile.demo.bean.MyNoteDetailBean;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class OurNoteDetialAc extends Activity implements View.OnClickListener{
	
	/**
	 * One instance serves the praise thread and both tasks for their signed GET requests.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	
	private Button backBtn;//返回按钮

	private TextView title_txt;//标题
	
	private ImageView ours_icon_img;
	private TextView ours_name_txt;
	private TextView ours_uploadTime_txt;
	
	private TextView ours_chapterName_txt,ours_subChapter_txt;
	
	private TextView oursshot_SC_Chapter_txt,oursshot_SC_uptime_txt,oursshot_SC_Content_txt;
	private ImageView ours_shotScreen_img;
	
	private TextView zan_ourdetail_Count;
	private LinearLayout our_zan_layout;
	private ImageView zan_ourdetail_img;
	
	private LinearLayout our_favor_layout;
	private ImageView favor_ourdetail_img;
	private TextView favor_ourdetail_Count;
	
	private LinearLayout share_layout;

	private RelativeLayout our_loadTime_layout;
	
	/**
	 * noteID and userID come from the intent extras and go into every request body; currentUserID
	 * is set from the note's owner after each load.
	 */
	private String noteID,userID,currentUserID;
	/**
	 * Decoded note text from the last successful load; AddNoteTask sends the collect request only
	 * when this is non-empty, so collect does nothing before the first load has filled it.
	 */
	private String noteContent;
	private String shotImgStr;
	private String isCollect;
	/**
	 * Praise count on screen, written by the load task and by the handler, both on the main
	 * thread.
	 */
	private int count;
	/**
	 * Raw reply of a collect request, where "1" means collected and "0" means not collected; it is
	 * never reset between tasks.
	 */
	private String resultStr;
	
	private MyNoteDetailBean ourNoteDe = new MyNoteDetailBean();
	/**
	 * Last detail received with result state "1"; a later failed fetch does not clear it, so the
	 * screen keeps the old data instead of closing.
	 */
	private MyNoteDetailBean.NoteDetail noteDetail;
	
	/**
	 * Loading dialog, dismissed by the first successful load or in onDestroy.
	 */
	private AlertDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent it = this.getIntent();
		Bundle bundle = it.getExtras();
		// If either id is null the load task skips its request, no detail arrives, and the failure
		// branch closes the screen.
		noteID = bundle.getString("noteID");
		userID = bundle.getString("userID");
		setContentView(R.layout.our_note_detail_view);		
		// Views are bound before any fetch starts, because each task result writes straight into
		// them.
		initView();
		
	    // Delay 0 and period 30,000 ms mean the first fetch starts at once and another follows
	    // every 30 seconds, until onDestroy cancels the timer.
	    timer.schedule(new TimerTask() {
	        @Override
	        public void run() {   
	            setData();
	        }
	    }, 0, 1000 * 30);
	    
	    // The helper also calls setData, so two fetches start when the screen opens.
	    showProcessDialog(this, R.layout.loading_process_dialog_color);
	}
	
	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
		// 页面关闭后停止定时刷新
		timer.cancel();
	}
	
	/**
	 * Content is set after show() so that the AlertDialog's own layout, installed when it is first
	 * shown, does not replace it; a fetch is then started.
	 */
	private void showProcessDialog(OurNoteDetialAc ctx, int layout) {		
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		
		setData();
	}
	/**
	 * 每隔30秒执行一次本方法---定时器
	 */
	private void setData(){
		// An AsyncTask instance can execute only once, so every refresh builds a new one.
		OurDetialTask ODTask = new OurDetialTask();
		ODTask.execute();
    }
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		backBtn = (Button) findViewById(R.id.backBtn);
		title_txt = (TextView) findViewById(R.id.title_txt);
		
		ours_icon_img = (ImageView) findViewById(R.id.ours_icon_img);
		ours_name_txt = (TextView) findViewById(R.id.ours_name_txt);
		ours_uploadTime_txt = (TextView) findViewById(R.id.ours_uploadTime_txt);
		
		ours_chapterName_txt = (TextView) findViewById(R.id.ours_chapterName_txt);
		ours_subChapter_txt = (TextView) findViewById(R.id.ours_subChapter_txt);
		
		oursshot_SC_Chapter_txt = (TextView) findViewById(R.id.oursshot_SC_Chapter_txt);
		oursshot_SC_uptime_txt = (TextView) findViewById(R.id.oursshot_SC_uptime_txt);
		oursshot_SC_Content_txt = (TextView) findViewById(R.id.oursshot_SC_Content_txt);
		ours_shotScreen_img = (ImageView) findViewById(R.id.ours_shotScreen_img);
		
		zan_ourdetail_Count = (TextView) findViewById(R.id.zan_ourdetail_Count);
		our_zan_layout = (LinearLayout) findViewById(R.id.our_zan_layout);
		zan_ourdetail_img = (ImageView) findViewById(R.id.zan_ourdetail_img);
		
		our_favor_layout = (LinearLayout) findViewById(R.id.our_favor_layout);
		favor_ourdetail_img = (ImageView) findViewById(R.id.favor_ourdetail_img);
		favor_ourdetail_Count = (TextView) findViewById(R.id.favor_ourdetail_Count);
		
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		
		our_loadTime_layout = (RelativeLayout) findViewById(R.id.our_loadTime_layout);
		
		backBtn.setOnClickListener(this);
		our_zan_layout.setOnClickListener(this);
		our_favor_layout.setOnClickListener(this);
		share_layout.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			break;
		/**
		 * 点赞
		 */
		case R.id.our_zan_layout:
			// The praise request is blocking network I/O, so it runs on a plain thread, and all UI
			// work goes back through the handler or runOnUiThread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The body is single-quoted JSON with both ids. The MD5 of the body plus a
						// fixed key is sent as MD5code, and the URL-encoded body goes in the
						// Student parameter.
						String dataJson =  "{'NoteID':'"+noteID+"','UserID':'"+userID+"'}";
						String strMD5 = PublicFunc.getMD5Str(dataJson + "API_SECRET_KEY_PLACEHOLDER");
						String encodingString = URLEncoder.encode(dataJson, "utf-8");
						String url = "http://m.school.example/ClassService.asmx/SetClassNotePraise?Student="+encodingString+"&MD5code="+strMD5;
						System.out.println("url >>>:"+url);
						String praiseStr = httpUtils.getPraiseInfo(url);

						// 点赞完毕后发送一条广播
						Intent it = new Intent("com.ournote.zanaction");
						// The broadcast goes out for every reply, failures included, carrying the
						// note id and the raw reply so other screens can update.
						Bundle bundle = new Bundle();
						bundle.putString("noteID", noteID);
						bundle.putString("praiseStr", praiseStr);
						it.putExtras(bundle);
						sendBroadcast(it);
						// "1" means the note is now praised and "0" means the praise was removed;
						// the handler moves the shown count by one either way. Any other reply,
						// null included, only shows a failure toast.
						if("1".equals(praiseStr)){
							Message msg = new Message();
							msg.what = 0;
							msg.obj = praiseStr;
							handler.sendMessage(msg);
						}else if("0".equals(praiseStr)){
							//取消赞要显示取消点赞toast
							Message msg = new Message();
							msg.what = 1;
							msg.obj = praiseStr;
							handler.sendMessage(msg);
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(OurNoteDetialAc.this, "点赞失败", Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (Exception e) {
						// Encoding or request errors are only printed; no toast or broadcast
						// follows.
						e.printStackTrace();
					}
				}
			}).start();
			break;
		/**
		 * 收藏
		 */
		case R.id.our_favor_layout:
			
			// The same request is sent whether the note is collected or not, and the server's
			// reply decides which state is shown.
			AddNoteTask addNoteTask = new AddNoteTask();
			addNoteTask.execute();
			
			break;
		/**
		 * 分享
		 */
		case R.id.share_layout:
			
			Share_News();
			
			break;
		default:
			break;
		}
	}
	/**
	 * 实现分享方法
	 */
	private void Share_News() {
		
		// Sets up the one-key share dialog with a fixed title, text, image and site; only the site
		// name comes from resources.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 指定标题
		oks.setTitle("示例网校app客户端下载");
		// 标题的网络链接
		oks.setTitleUrl("http://www.school.example/app.shtml");
		oks.setDialogMode();
		// 分享文本
		oks.setText("示例网校app客户端下载" + "\n" + "http://www.school.example/app.shtml");
		// 图片的网络路径
		oks.setImageUrl("http://www.school.example/images2015/weapp/app/logo.png");
		oks.setUrl("");
		// 对这条分享的评论
		oks.setComment("http://www.school.example/app.shtml");
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl("http://www.school.example/app.shtml");

		// 启动分享GUI
		oks.show(this);
		// 分享结果回调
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
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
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
				msg.what = 4;
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * 弹出对话框
	 */
	public void ShowDialogIsLogin(String message) {
		// Shows the share result with one OK button whose listener is empty, so tapping it only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);

		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * Created during activity construction on the main thread, so messages run there. Codes 0 and
	 * 1 come from the praise thread, and codes 2 to 4 come from the share callbacks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The new count is parsed back from the label rather than taken from the field.
				// For example, a label of "5" becomes 6. The label must hold a plain integer or
				// parseInt throws.
				count = Integer.parseInt(zan_ourdetail_Count.getText().toString()) + 1;
				zan_ourdetail_Count.setText(count +"");
				zan_ourdetail_img.setBackgroundResource(R.drawable.zan_detial_checked);
				//点赞成功
				View layout = LayoutInflater.from(OurNoteDetialAc.this).inflate(R.layout.toast_view, null);
				TextView text = (TextView) layout.findViewById(R.id.toast_Txt);
				text.setText("已点赞+1");
				Toast toast = new Toast(OurNoteDetialAc.this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				break;
			case 1:
				//取消点赞
				count = Integer.parseInt(zan_ourdetail_Count.getText().toString()) - 1;
				zan_ourdetail_Count.setText(count +"");
				zan_ourdetail_img.setBackgroundResource(R.drawable.zan_detial);
				//取消赞成功
				View layout1 = LayoutInflater.from(OurNoteDetialAc.this).inflate(R.layout.toast_view, null);
				TextView text1 = (TextView) layout1.findViewById(R.id.toast_Txt);
				text1.setText("已取消");
				Toast toast1 = new Toast(OurNoteDetialAc.this);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.setDuration(Toast.LENGTH_SHORT);
				toast1.setView(layout1);
				toast1.show();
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
	
	/**
	 * Field initializers run before onCreate, so the timer exists when onCreate schedules on it.
	 */
	private Timer timer = new Timer();
	
	class AddNoteTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if(noteContent != null && noteContent.length() > 0 ){
			
				// This body uses double-quoted JSON keys, unlike the praise and detail requests;
				// the MD5 signature is built the same way.
				String dataJson = "{\"NoteID\":\""+noteID+"\",\"UserID\":\""+userID+"\"}";
				System.out.println("dataJson >>>:"+dataJson);
				String strMD5 = PublicFunc.getMD5Str(dataJson + "API_SECRET_KEY_PLACEHOLDER");
				try {
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://m.school.example/ClassService.asmx/SetClassNoteCollect?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:"+url);
					// getPraiseInfo is reused here to read the collect reply as a plain string.
					resultStr = httpUtils.getPraiseInfo(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null reply means no request was made or it gave nothing back, which shows a
			// failure toast. A non-null reply is broadcast with the note id.
			if(resultStr != null){
				// 收藏完毕后发送一条广播
				// 收藏采用发送广播的方式解决
				Intent it = new Intent("com.ournote.storeaction");
				Bundle bundle = new Bundle();
				bundle.putString("noteID", noteID);
				bundle.putString("store", resultStr);
				it.putExtras(bundle);
				sendBroadcast(it);
				
				// Only "1" and "0" change the screen; any other non-null reply is broadcast but
				// leaves the labels and icon as they were.
				if("1".equals(resultStr)){
					
					favor_ourdetail_Count.setText("已收藏");
					favor_ourdetail_img.setBackgroundResource(R.drawable.favor_checked_icon);
					
					//收藏完成显示toast
					View layout = LayoutInflater.from(OurNoteDetialAc.this).inflate(R.layout.toast_view, null);
					Toast toast = new Toast(OurNoteDetialAc.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
					
				}else if("0".equals(resultStr)){
					
					//取消收藏完毕
					favor_ourdetail_Count.setText("未收藏");
					favor_ourdetail_img.setBackgroundResource(R.drawable.favor_icon);
					
					View layout1 = LayoutInflater.from(OurNoteDetialAc.this).inflate(R.layout.toast_view, null);
					TextView text1 = (TextView) layout1.findViewById(R.id.toast_Txt);
					text1.setText("取消收藏");
					Toast toast1 = new Toast(OurNoteDetialAc.this);
					toast1.setGravity(Gravity.CENTER, 0, 0);
					toast1.setDuration(Toast.LENGTH_SHORT);
					toast1.setView(layout1);
					toast1.show();
				}
				
			}else{
				
				Toast.makeText(OurNoteDetialAc.this, "笔记收藏失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class OurDetialTask extends AsyncTask<Void, Void, Void> {
		
		private DisplayImageOptions options;
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				// Both ids are required; without them no request is made and noteDetail stays as
				// it was.
				if(userID != null && noteID != null){
					
					String dataJson =  "{'NoteID':'"+noteID+"','UserID':'"+userID+"'}";
					
					String strMD5 = PublicFunc.getMD5Str(dataJson + "API_SECRET_KEY_PLACEHOLDER");
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					
					String url = "http://m.school.example/ClassService.asmx/GetClassNoteDetail?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:"+url);
					
					ourNoteDe = httpUtils.getMyNoteDetail(url);
					
					// Only result state "1" replaces noteDetail. On any other state, or on an
					// exception, the previous detail stays, so after one good load later failures
					// leave the screen unchanged.
					if("1".equals(ourNoteDe.getResultState())){
						noteDetail = ourNoteDe.getResultData();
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
			// A detail with a note id is required. If no load has succeeded yet, control goes to
			// the else branch and the screen closes.
			if(noteDetail != null && noteDetail.getNoteID() != null){
				//获取笔记的用户ID
				currentUserID = noteDetail.getUserID();
				//获取当前笔记是否是收藏状态
				isCollect = noteDetail.getNoteIsCollect();
				//设置标题
				title_txt.setText("笔记详情");
				//设置笔记用户头像
				options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.index_bottom_wd_p).displayer(new CircleBitmapDisplayer()).build();
				String url = noteDetail.getUserImg();
				if(url != null){
					ImageLoader.getInstance().displayImage(url, ours_icon_img, options);
				}
				//设置笔记用户名
				ours_name_txt.setText(noteDetail.getUserName());
				//设置笔记用户上传时间
				String addTime = noteDetail.getNoteAddTime();
				String formatTime = Tools.format(addTime);
				ours_uploadTime_txt.setText(formatTime);
				//设置笔记归属章节
				ours_chapterName_txt.setText(noteDetail.getClassName().replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("<br/>", "\n"));
				ours_subChapter_txt.setText(noteDetail.getFarCourseName().replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("<br/>", "\n"));
				
				//设置截屏版块
				oursshot_SC_Chapter_txt.setText(noteDetail.getLessionName().replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("<br/>", "\n"));
				String shotStr = noteDetail.getNoteScreenTime();
				if(shotStr != null && shotStr.length() > 0 ){
					oursshot_SC_uptime_txt.setText(shotStr);
				}
				// Stored for AddNoteTask, which uses it to decide whether a collect request may be
				// sent.
				noteContent = noteDetail.getNoteContent().replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("<br/>", "\n");
				oursshot_SC_Content_txt.setText(noteContent);
				shotImgStr= noteDetail.getNoteScreenShots();
				// The screenshot view is shown only when an image URL is present; otherwise it is
				// GONE and takes no space.
				if(shotImgStr != null && shotImgStr.length() > 0 ){
					DisplayImageOptions ops = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.index_bottom_wd_p).build();
					ImageLoader.getInstance().displayImage(shotImgStr, ours_shotScreen_img, ops);
					ours_shotScreen_img.setVisibility(View.VISIBLE);	
				}else{
					ours_shotScreen_img.setVisibility(View.GONE);
				}
				
				//设置笔记点赞数量
				count = Integer.parseInt(noteDetail.getNotePraiseCount());
					// Any count above zero sets the praised icon. For example, "3" shows 3 with
					// the checked icon, while "0" leaves the icon as it was.
					if(count != 0){
					zan_ourdetail_img.setBackgroundResource(R.drawable.zan_detial_checked);
				}
				zan_ourdetail_Count.setText(count +"");
				//设置笔记收藏状态
				String favor = noteDetail.getNoteIsCollect();
				// The note counts as collected only when the flag is exactly "1"; anything else,
				// null included, shows the uncollected state.
				if("1".equals(favor)){
					favor_ourdetail_Count.setText("已收藏");
					favor_ourdetail_img.setBackgroundResource(R.drawable.favor_checked_icon);
				}else{
					favor_ourdetail_img.setBackgroundResource(R.drawable.favor_icon);
					favor_ourdetail_Count.setText("未收藏");
				}
				//关闭加载对话框
				mDialog.dismiss();
				
			}else{
				
				//数据加载失败关闭该页面
				Intent it = new Intent("com.note.edit");
				// On failure, other screens get a "com.note.edit" broadcast with a null noteID
				// before this screen finishes.
				Bundle bundle = new Bundle();
				bundle.putString("noteID", null);
				it.putExtras(bundle);
				sendBroadcast(it);
				OurNoteDetialAc.this.finish();
			}
		}
	}
	
}
