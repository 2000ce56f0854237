/*
 * Lets a student write a note for a lesson, optionally with a screenshot, and submit it to the
 * course server. onCreate reads the class, lesson, screenshot time and image path from the
 * launching intent and the user ID from shared preferences, then initView shows the screenshot if
 * a path arrived. Tapping the image opens ZoomIconAc, the delete button empties datas, and the
 * switch sets typeID to public or private. Publishing shows a modal dialog and starts AddTask,
 * which sends the request off the UI thread and closes the screen on success.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.bean.NoteInfo;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.utils.Bimp;
import com.bokecc.sdk.mobile.demo.view.WiperSwitch;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 添加笔记界面
 */
public class AddNoteAc extends Activity implements View.OnClickListener ,WiperSwitch.OnChangedListener{
	private Button back_Btn;
	private Button publish_note_Btn;
	private Button add_shotpic_Btn;
	private Button del_shotpic_Btn;
	//视频截图
	private ImageView shot_pic;
	//笔记开关
	private WiperSwitch add_note_Switch;
	//笔记内容
	private EditText note_edit_content;
	/**
	 * Read from the launching intent's extras. Any of them may be null or the literal text "null",
	 * and both count as absent. classID, lessID and shotTime are spliced into the request JSON
	 * exactly as received.
	 */
	private String classID,lessID,shotTime,filepath;
	private AlertDialog mDialog;
	/**
	 * Holds at most one image path, used both as the upload image and as the "images" extra for
	 * ZoomIconAc. It stays null when no usable path arrived or decoding failed. The delete button
	 * empties it but never sets it to null.
	 */
	private ArrayList<String> datas;
	/**
	 * Sent as TypeID: "0" means private, which matches the switch's starting state, and "1" means
	 * public. onChanged updates it and AddTask reads it when the request is built.
	 */
	private String typeID = "0";
	private String userID;
	/**
	 * Set on the UI thread when publish is pressed, then read by AddTask on its worker thread.
	 */
	private String noteContent;
	/**
	 * Written in AddTask.doInBackground and read in onPostExecute. If no request was made, it
	 * stays null and the failure toast is shown.
	 */
	private NoteInfo resultStr;
	/**
	 * Path handed to the upload call. When it has no characters, AddTask asks the server to remove
	 * the screenshot instead of uploading one.
	 */
	private String imgStr = "";
	private HttpUtils httpUtils = new HttpUtils();
	private boolean picDelFlag = true;//true 添加 false 删除
	private TextView upTime_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.addshotnote_view);
		//获取传过来的值
		Bundle bundle = getIntent().getExtras();
		classID = bundle.getString("classID");
		lessID = bundle.getString("lessID");
		shotTime = bundle.getString("shotTime");
		filepath = bundle.getString("filepath");
		// A missing S_ID entry returns the empty default rather than null.
		SharedPreferences sp = getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
		userID = sp.getString("S_ID", "");
		initView();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a progress dialog that is still showing, so its window is not leaked when the
		// activity is destroyed mid-request.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	private void initView(){
		back_Btn = (Button)findViewById(R.id.back_Btn);
		upTime_txt = (TextView)findViewById(R.id.upTime_txt);
		publish_note_Btn = (Button)findViewById(R.id.publish_note_Btn);
		add_shotpic_Btn = (Button)findViewById(R.id.add_shotpic_Btn);
		del_shotpic_Btn = (Button)findViewById(R.id.del_shotpic_Btn);
		shot_pic = (ImageView)findViewById(R.id.shot_pic);
		add_note_Switch = (WiperSwitch)findViewById(R.id.add_note_Switch);
		note_edit_content = (EditText)findViewById(R.id.note_edit_content);
		// The extra may hold the text "null" instead of a null reference, so both cases are
		// checked.
		if(shotTime!=null&&!"null".equals(shotTime)){
			upTime_txt.setText(shotTime);
		}
		if(filepath!=null&&!"null".equals(filepath)){
			//显示截图
			try {
				// If Bimp.revitionImageSize throws, the visibility changes below are skipped and
				// datas stays null.
				Bitmap bitmap = Bimp.revitionImageSize(filepath);
				shot_pic.setImageBitmap(bitmap);
				shot_pic.setVisibility(View.VISIBLE);
				del_shotpic_Btn.setVisibility(View.VISIBLE);
				add_shotpic_Btn.setVisibility(View.GONE);
				datas = new ArrayList<String>();
				datas.add(filepath);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		back_Btn.setOnClickListener(this);
		publish_note_Btn.setOnClickListener(this);
		del_shotpic_Btn.setOnClickListener(this);
		
		//设置笔记是否公开
		add_note_Switch.setChecked(false);
		add_note_Switch.setOnChangedListener(this);
		//添加截图
		add_shotpic_Btn.setOnClickListener(this);
		shot_pic.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		// Re-seeds datas with the intent's path, so a deleted screenshot can be restored, then
		// opens ZoomIconAc. If datas is still null the path is not added and no "images" extra is
		// sent.
		case R.id.add_shotpic_Btn:
			if(filepath!=null&&!"null".equals(filepath)){
				if(datas!=null){
					datas.clear();
					datas.add(filepath);
				}
			}
			it = new Intent(this, ZoomIconAc.class);
			if(datas!=null&&datas.size()>0){
				it.putExtra("images", datas);
				it.putExtra("position", 0);
			}
			// ZoomIconAc receives the thumbnail's on-screen position and size.
			// overridePendingTransition(0, 0) suppresses the default window animation.
			int[] loc = new int[2];
			shot_pic.getLocationOnScreen(loc);
			it.putExtra("locationX", loc[0]);
			it.putExtra("locationY", loc[1]);
			it.putExtra("width", shot_pic.getWidth());
			it.putExtra("height", shot_pic.getHeight());
			startActivity(it);
			overridePendingTransition(0, 0);
			// Runs on the UI thread 2000 ms later. It decodes filepath again and shows the image
			// with the delete button, whatever happened in the zoom view.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					//显示截图
					try {
						Bitmap bitmap = Bimp.revitionImageSize(filepath);
						shot_pic.setImageBitmap(bitmap);
						shot_pic.setVisibility(View.VISIBLE);
						del_shotpic_Btn.setVisibility(View.VISIBLE);
						add_shotpic_Btn.setVisibility(View.GONE);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}, 2000);
			break;
		case R.id.del_shotpic_Btn:
			// Acts only while the image is visible. Clearing datas means AddTask no longer takes a
			// path from it on the next publish.
			if(shot_pic.getVisibility() == View.VISIBLE){
				if(datas !=null && datas.size()>0){
					datas.clear();
					picDelFlag = false;
				}
				shot_pic.setVisibility(View.GONE);
				del_shotpic_Btn.setVisibility(View.GONE);
				add_shotpic_Btn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.shot_pic:
			it = new Intent(this, ZoomIconAc.class);
			if(datas!=null&&datas.size()>0){
				it.putExtra("images", datas);
				it.putExtra("position", 0);
			}
			int[] location = new int[2];
			shot_pic.getLocationOnScreen(location);
			it.putExtra("locationX", location[0]);
			it.putExtra("locationY", location[1]);
			it.putExtra("width", shot_pic.getWidth());
			it.putExtra("height", shot_pic.getHeight());
			startActivity(it);
			overridePendingTransition(0, 0);
			break;
		case R.id.back_Btn:
			finish();
			break;
		case R.id.publish_note_Btn:
			// The text is trimmed and passed through Tools.stringToJson before the emptiness
			// check, so whitespace-only input counts as empty. The network check runs first, so an
			// offline user sees the connection toast even with no text.
			String strC = note_edit_content.getText().toString().trim();
			noteContent = Tools.stringToJson(strC);
			if(httpUtils.isNetworkConnected(this)){
				if(noteContent!=null&&noteContent.length()>0){
					showProcessDialog(AddNoteAc.this, R.layout.loading_process_dialog_color);
				}else{
					Toast.makeText(this, "添加笔记内容不能为空", 0).show();
				}
			}else{
				Toast.makeText(this, "提交失败，请检查网络连接", 0).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The dialog must be shown before setContentView, because AlertDialog installs its own content
	 * when it is first shown. It is made non-cancelable so it stays up until AddTask.onPostExecute
	 * dismisses it.
	 */
	private void showProcessDialog(AddNoteAc ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);
		AddTask task = new AddTask();
		task.execute();
	}
	@Override
	public void onChanged(WiperSwitch wiperSwitch, boolean checkState) {
		System.out.println("checkState >>>:"+checkState);
		if(checkState){//公开
			typeID = "1";
		}else{//私有
			typeID = "0";
		}
	}
	//进行网络请求的异步方法
	class AddTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			if(userID!=null){
				// Builds the JSON by concatenation. The MD5 is computed over the raw, unencoded
				// text plus a fixed suffix, while the Student parameter carries the UTF-8
				// URL-encoded form.
				String dataJson = "{\"func\":\"AddClassNote\",\"UserID\":\""+userID+"\",\"NoteID\":\"\",\"ClassID\":\""+classID+"\",\"LessionID\":\""+lessID+"\",\"TypeID\":\""+typeID+"\",\"NoteContent\":\""+noteContent+"\",\"ScreenTime\":\""+shotTime+"\"}";
				String strMD5 = PublicFunc.getMD5Str(dataJson+"API_SECRET_PLACEHOLDER");
				String encodingString;
				try {
					encodingString = URLEncoder.encode(dataJson, "utf-8");
					// The first path in datas, if there is one, becomes the upload image.
					if(datas!=null&&datas.size()>0){
						imgStr = datas.get(0);
					}
					String url = "http://www.edu-api.example/function/appapi.ashx?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:"+url);
					// With an image, its path goes to getAddNoteResult. Without one,
					// ScreenImgDelete=1 is appended and an empty path is passed.
					if(imgStr != null && imgStr.length()>0){//有图片
						resultStr = httpUtils.getAddNoteResult(url, imgStr);
					}else if(imgStr == null || imgStr.length()==0){//没有图片
						url+="&ScreenImgDelete=1";
						resultStr = httpUtils.getAddNoteResult(url, "");
					}
				} catch (UnsupportedEncodingException e) {
					// The encoding is not expected to fail for "utf-8". If it did, resultStr would
					// be left unchanged.
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread. Only a result state of "1" counts as success and closes the
			// screen. Any other result, including null, dismisses the dialog but keeps the screen
			// open so the user can publish again.
			if(resultStr!=null&&"1".equals(resultStr.getResultState())){
				Toast.makeText(AddNoteAc.this, "笔记添加成功", 0).show();
				mDialog.dismiss();
				finish();
			}else{
				Toast.makeText(AddNoteAc.this, "笔记添加失败", 0).show();
				mDialog.dismiss();
			}
		}
	}
}
