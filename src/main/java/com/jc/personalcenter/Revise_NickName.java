/*
 * Lets a logged-in student edit their nickname. The current nickname arrives in the starting
 * Intent, and a TextWatcher caps the input at eight weighted units while keeping a remaining-count
 * label in step. Saving goes RegisterVoid → showRoundProcessDialog → SetNickNameTask. The task's
 * background step signs and sends the trimmed name, storing the reply in a field that
 * RegisterResultCode reads on the main thread. Text, user ID and reply move through instance
 * fields, not arguments, so the task must start only after RegisterVoid has set Nickedit_String.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * @信息编辑页面 -- 手机个人中心
 */
public class Revise_NickName extends Activity implements View.OnClickListener{
	private EditText set_edit_pass;
	private TextView backbtn,savebtn;
	private ImageButton edit_x;
	private TextView mTextView = null;
	/**
	 * Counted in calculateLength units, so this allows 16 ASCII characters or 8 other characters.
	 */
	private static final int MAX_COUNT = 8;// 规定昵称最大输入长度
	private String userId,Nickedit_String,ChangeNickNameResult;// 用户ID,更换昵称EditString,更换昵称返回码
	private String ChangeNickNameUrl = "http://m.example/StudentWebService.asmx/SetUserNickName?Student=";// 学生更换昵称地址
	private String MD5Result;// MD5加密后结果
	private PublicFunc MD5 = new PublicFunc();// 引用 MD5 方法
	private String MD5_Code = "&MD5code=";// 验证码
	private String ChangeNickNameParams;// 学生ID，新昵称
	private HttpUtils httpUtils = new HttpUtils();// 引用 HttpUtils
	private String nc_str;// 昵称
	private Dialog mDialog;// 状态对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_nickname_activity);
		SharedPreferences settings = getSharedPreferences("JsonArray_Log", 0);
		userId = settings.getString("S_ID","");// 获取用户ID
		Intent it = getIntent();
		Bundle extr = it.getExtras();
		// The starting Intent must carry extras with a non-null "nc" string; otherwise this line
		// or the trim in initShow throws.
		nc_str = extr.getString("nc");// 接收来自上个页面的信息 -- 昵称
		initView();// 注册控件
		// Runs after initView so that setting the text fires the watcher, which trims an over-long
		// nickname and refreshes the count.
		initShow();// 显示数据
	}

	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initShow() {
		// 如果昵称不等于空
		if(!"".equals(nc_str)){
			nc_str=nc_str.trim();
			set_edit_pass.setText(nc_str);
		}else{
			set_edit_pass.setText("");
		}
	}
	private void initView() {
		backbtn=(TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		set_edit_pass = (EditText) findViewById(R.id.set_edit_pass);
		set_edit_pass.addTextChangedListener(mTextWatcher);
		set_edit_pass.setSelection(set_edit_pass.length());
		mTextView = (TextView) findViewById(R.id.count);
		// The field is still empty here, so the label starts at the full MAX_COUNT.
		setLeftCount();
		edit_x = (ImageButton) findViewById(R.id.edit_x);
		edit_x.setOnClickListener(this);
		savebtn=(TextView) findViewById(R.id.savebtn);
		savebtn.setOnClickListener(this);
	}
	/**
	 * @提交昵称修改
	 */
	public void RegisterVoid(){
		Nickedit_String=set_edit_pass.getText().toString().trim();// 获取EditText值
		System.out.println("Nickedit_String -- "+Nickedit_String);
		if(Nickedit_String == null){
			Toast.makeText(Revise_NickName.this, "请输入昵称", Toast.LENGTH_LONG).show();
		}else if("".equals(Nickedit_String)){
			Toast.makeText(Revise_NickName.this, "请输入昵称", Toast.LENGTH_LONG).show();
		}else if(!"".equals(Nickedit_String)){
			// The request is only started when a network is available; otherwise only a toast is
			// shown and nothing is sent.
			if(httpUtils.isNetworkConnected(Revise_NickName.this)){
				showRoundProcessDialog(Revise_NickName.this, R.layout.loading_process_dialog_color);
			}else{
				Toast.makeText(Revise_NickName.this, "请检查网络设置", 4000).show();
			}
		}
	}

	public void showRoundProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		SetNickNameTask mReviseTelTak = new SetNickNameTask();
		// The task reads Nickedit_String, which RegisterVoid assigned just before this call.
		mReviseTelTak.execute(null, null, null);
	}

	class SetNickNameTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// 转义昵称中的反斜杠和单引号，防止改写请求参数
				String safeNickName = Nickedit_String.replace("\\", "\\\\").replace("'", "\\'");
				ChangeNickNameParams = "{'StudentID':'"+ userId + "','NewNickName':'"+ safeNickName + "'}";
				// Only the query value is URL-encoded; the signature on the next line is computed
				// over the unencoded text.
				String urlEncoding = URLEncoder.encode(ChangeNickNameParams, "UTF-8");
				MD5Result = PublicFunc.getMD5Str(ChangeNickNameParams+ "YOUR_API_SECRET_KEY");// MD5加密
				ChangeNickNameResult = httpUtils.ChangeMsgTel(ChangeNickNameUrl + urlEncoding+ MD5_Code + MD5Result);
				System.out.println("换昵称 : " + ChangeNickNameUrl + ChangeNickNameParams + MD5_Code + MD5Result);
				System.out.println("换昵称返回码 : " + ChangeNickNameResult);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If encoding fails, ChangeNickNameResult keeps its earlier value, which is null on
			// the first save, and RegisterResultCode reports failure.
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so RegisterResultCode can dismiss the dialog
			// and show toasts.
			RegisterResultCode();
		}
	}
	public void RegisterResultCode(){
		mDialog.dismiss();
		// 修改成功
		if("1".equals(ChangeNickNameResult)){
			Toast.makeText(this, "更换昵称成功",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this,PersonalSetting.class);
			Bundle bundle = new Bundle();
			bundle.putString("Jump_type", "EditInformation");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}else{//修改失败
			Toast.makeText(this, "更换昵称失败",Toast.LENGTH_LONG).show();
		}	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.edit_x:
			// Clearing the field fires the watcher, which resets the remaining count to MAX_COUNT.
			Nickedit_String=set_edit_pass.getText().toString().trim();
			if(!"".equals(Nickedit_String)){
				set_edit_pass.setText("");
			}
			break;
		case R.id.savebtn:
			RegisterVoid();
			break;
		default:
			break;
		}
	}
	// 功能：监听昵称输入位数
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {

			editStart = set_edit_pass.getSelectionStart();
			editEnd = set_edit_pass.getSelectionEnd();

			// Detached during the edit so that the setText below does not re-enter this method.
			set_edit_pass.removeTextChangedListener(mTextWatcher);

			while (calculateLength(s.toString()) > MAX_COUNT) {
				// When the cursor is at the start, characters are removed from the end of the text
				// instead.
				if (editStart <= 0) {
					editStart = s.length();
					editEnd = s.length();
				}
				// Deletes one character before the cursor per pass until the weighted length fits.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			set_edit_pass.setText(s);
			set_edit_pass.setSelection(editStart);

			set_edit_pass.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	};
	// 功能：计算输入长度，ASCII 字符按半个计算
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	// 功能：更改剩余可输入数字
	private void setLeftCount() {
		// Example: with "abc" entered, the label shows 8 − 2 = 6.
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	// 功能：获取输入框输入内容位数
	private long getInputCount() {
		return calculateLength(set_edit_pass.getText().toString());
	}
}
