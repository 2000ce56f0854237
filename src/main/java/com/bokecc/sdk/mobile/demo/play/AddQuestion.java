/*
 * Lets a student post a question about a lesson, optionally with a screenshot, and submit it to
 * the course server. onCreate reads the class, lesson, screenshot time and image path from the
 * intent and the user ID from shared preferences, then initView decodes and shows the screenshot
 * if a path arrived. Image taps open ZoomIconAc, the delete button empties datas, and the switch
 * sets typeID to public or private. Publishing shows a modal dialog and runs AddTask, which sends
 * the question and any image list off the UI thread and closes the screen on success.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.bean.QuesImgInfo;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.view.WiperSwitch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class AddQuestion extends Activity implements View.OnClickListener ,WiperSwitch.OnChangedListener{
	private Button back_question_Btn;
	private Button publish_question_Btn;
	private Button add_quesshot_Btn;
	private Button del_quesshot_Btn;
	//视频截图
	private ImageView shot_ques_pic;
	//问题开关
	private WiperSwitch add_qes_Switch;
	//问题内容
	private EditText ques_edit_content;
	/**
	 * Extras from the launching intent. A null reference and the text "null" both count as absent.
	 */
	private String classID,lessID,shotTime,filepath;
	private AlertDialog mDialog;
	/**
	 * Image paths sent with the question, at most one here. It is null if no path arrived and is
	 * emptied, not nulled, by the delete button.
	 */
	private ArrayList<String> datas;
	/**
	 * "0" means private, which is the switch's starting state, and "1" means public. onChanged
	 * updates it.
	 */
	private String typeID = "0";
	private String userID;
	private String quesContent;
	/**
	 * Set on the worker thread and read in onPostExecute. If it stays null, the failure toast is
	 * shown.
	 */
	private QuesImgInfo resultStr;
	private HttpUtils httpUtils = new HttpUtils();
	private boolean picDelFlag = true;//true 添加 false 删除
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.addquestion_view);
		//获取传过来的值
		Bundle bundle = getIntent().getExtras();
		classID = bundle.getString("classID");
		lessID = bundle.getString("lessID");
		shotTime = bundle.getString("shotTime");
		filepath = bundle.getString("filepath");
		SharedPreferences sp = getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
		// A missing S_ID entry returns the empty default rather than null.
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
		back_question_Btn = (Button)findViewById(R.id.back_question_Btn);
		publish_question_Btn = (Button)findViewById(R.id.publish_question_Btn);
		add_qes_Switch = (WiperSwitch)findViewById(R.id.add_qes_Switch);
		ques_edit_content = (EditText)findViewById(R.id.ques_edit_content);
		shot_ques_pic = (ImageView)findViewById(R.id.shot_ques_pic);
		del_quesshot_Btn = (Button)findViewById(R.id.del_quesshot_Btn);
		add_quesshot_Btn = (Button)findViewById(R.id.add_quesshot_Btn);
		if(filepath!=null&&!"null".equals(filepath)){
			// BitmapFactory.decodeFile returns null for an unreadable file instead of throwing.
			// The views and datas are set up anyway, and the ImageView then shows nothing.
			Bitmap bitmap = BitmapFactory.decodeFile(filepath);
			shot_ques_pic.setImageBitmap(bitmap);
			shot_ques_pic.setVisibility(View.VISIBLE);
			del_quesshot_Btn.setVisibility(View.VISIBLE);
			add_quesshot_Btn.setVisibility(View.GONE);
			datas = new ArrayList<String>();
			datas.add(filepath);
		}
		
		del_quesshot_Btn.setOnClickListener(this);
		add_quesshot_Btn.setOnClickListener(this);
		shot_ques_pic.setOnClickListener(this);
		
		back_question_Btn.setOnClickListener(this);
		publish_question_Btn.setOnClickListener(this);
		//设置问题是否公开
		add_qes_Switch.setChecked(false);
		add_qes_Switch.setOnChangedListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.del_quesshot_Btn:
			// Acts only while the image is visible. It empties datas, so AddTask sends no image
			// list.
			if(shot_ques_pic.getVisibility() == View.VISIBLE){
				if(datas !=null && datas.size()>0){
					datas.clear();
					picDelFlag = false;
				}
				shot_ques_pic.setVisibility(View.GONE);
				del_quesshot_Btn.setVisibility(View.GONE);
				add_quesshot_Btn.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.add_quesshot_Btn:
			// Restores datas from the intent's path before opening ZoomIconAc. If datas is still
			// null the path is not added and no "images" extra is sent.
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
			// ZoomIconAc receives the thumbnail's on-screen position and size, and the default
			// window animation is suppressed.
			int[] loc = new int[2];
			shot_ques_pic.getLocationOnScreen(loc);
			it.putExtra("locationX", loc[0]);
			it.putExtra("locationY", loc[1]);
			it.putExtra("width", shot_ques_pic.getWidth());
			it.putExtra("height", shot_ques_pic.getHeight());
			startActivity(it);
			overridePendingTransition(0, 0);
			// Runs on the UI thread 2000 ms later. It decodes filepath again and shows the image
			// with its delete button.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					shot_ques_pic.setImageBitmap(BitmapFactory.decodeFile(filepath));
					shot_ques_pic.setVisibility(View.VISIBLE);
					del_quesshot_Btn.setVisibility(View.VISIBLE);
					add_quesshot_Btn.setVisibility(View.GONE);
				}
			}, 2000);
			break;
		case R.id.shot_ques_pic:
			it = new Intent(this, ZoomIconAc.class);
			if(datas!=null&&datas.size()>0){
				it.putExtra("images", datas);
				it.putExtra("position", 0);
			}
			int[] location = new int[2];
			shot_ques_pic.getLocationOnScreen(location);
			it.putExtra("locationX", location[0]);
			it.putExtra("locationY", location[1]);
			it.putExtra("width", shot_ques_pic.getWidth());
			it.putExtra("height", shot_ques_pic.getHeight());
			startActivity(it);
			overridePendingTransition(0, 0);
			break;
		case R.id.back_question_Btn:
			overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
			finish();
			break;
		case R.id.publish_question_Btn:
			// The text is trimmed and passed through Tools.stringToJson before the emptiness
			// check, so whitespace-only input counts as empty. The network check runs first.
			String strC = ques_edit_content.getText().toString().trim();
			quesContent = Tools.stringToJson(strC);
			if(httpUtils.isNetworkConnected(this)){
				if(quesContent!=null&&quesContent.length()>0){
					showProcessDialog(AddQuestion.this, R.layout.loading_process_dialog_color);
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
	 * when first shown. It is non-cancelable until onPostExecute dismisses it.
	 */
	private void showProcessDialog(AddQuestion ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);
		AddTask task = new AddTask();
		task.execute();
	}
	@Override
	public void onChanged(WiperSwitch wiperSwitch, boolean checkState) {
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
				// Values are concatenated as received. The MD5 covers this raw text plus a fixed
				// suffix, while the URL carries its UTF-8 URL-encoded form.
				String dataJson = "{\"UserID\":\""+userID+"\",\"ClassID\":\""+classID+"\",\"LessionID\":\""+lessID+"\",\"TypeID\":\""+typeID+"\",\"QuesContent\":\""+quesContent+"\",\"ReplyID\":\"\",\"func\":\"AddClassQues\"}";
				System.out.println("dataJson >>>:"+dataJson);
				String strMD5 = PublicFunc.getMD5Str(dataJson+"API_SECRET_PLACEHOLDER");
				String encodingString;
				try {
					encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://www.edu-api.example/function/AppApi.ashx?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:"+url);
					// A non-empty datas is passed as the image list. Otherwise null is passed.
					if(datas!=null&&datas.size()>0){
						resultStr = httpUtils.getAddQuesResult(url, datas);
					}else{
						resultStr = httpUtils.getAddQuesResult(url, null);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread. Only a result state of "1" closes the screen. Any other
			// result, including null, just dismisses the dialog so the user can retry.
			if(resultStr!=null&&"1".equals(resultStr.getResultState())){
				Toast.makeText(AddQuestion.this, "问题添加成功", 0).show();
				mDialog.dismiss();
				finish();
			}else{
				Toast.makeText(AddQuestion.this, "问题添加失败", 0).show();
				mDialog.dismiss();
			}
		}
	}
}
