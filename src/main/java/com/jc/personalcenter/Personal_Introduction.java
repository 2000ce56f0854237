/*
 * Lets the student edit a short personal introduction and save it through a signed web-service
 * call. A TextWatcher trims input to a budget in which ASCII characters count half and other
 * characters count one, and keeps a remaining-count label current. Save runs RegisterVoid, which
 * rejects empty text, checks the network, shows a dialog and starts SetIntroductionTask. The task
 * escapes and signs the text and stores the raw response. RegisterResultCode then closes the
 * dialog and either returns to PersonalSetting or shows a failure toast.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class Personal_Introduction extends Activity implements View.OnClickListener {
	private TextView backbtn, savebtn;
	private EditText mEditText = null;
	private TextView mTextView = null;
	/**
	 * Measured in calculateLength units: up to 100 ASCII characters, 50 other characters, or a
	 * mix.
	 */
	private static final int MAX_COUNT = 50;
	private String IntroductionEdit_String;
	private String userId;
	private String ChangeUserIntroUrl = "http://m.learning.example/StudentWebService.asmx/SetUserIntro?Student="; 
	private String ChangeUserIntroParams;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";
	private String MD5Result;
	private String ChangeUserIntroResult;
	private Dialog mDialog;
	private HttpUtils httpUtils=new HttpUtils();
	private String grjs_tx_str;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_introduction);

		backbtn = (TextView) findViewById(R.id.backbtn);// 返回按钮
		backbtn.setOnClickListener(this);

		mEditText = (EditText) findViewById(R.id.content);
		mEditText.addTextChangedListener(mTextWatcher);
		// This runs before setText below, so it only places the cursor at the end of the layout's
		// initial text.
		mEditText.setSelection(mEditText.length());
		mTextView = (TextView) findViewById(R.id.count);
		// The setText below fires the watcher, which trims an overlong loaded introduction and
		// updates this counter again.
		setLeftCount();
		

		savebtn = (TextView) findViewById(R.id.savebtn);// 保存按钮
		savebtn.setOnClickListener(this);

		SharedPreferences preferences = getSharedPreferences("JsonArray_Log",
				MODE_PRIVATE);
		userId = preferences.getString("S_ID", "");
		
		Bundle bundle = getIntent().getExtras();
		grjs_tx_str = bundle.getString("grjs");
		// An empty extra leaves the field blank.
		if(!"".equals(grjs_tx_str)){
			mEditText.setText(grjs_tx_str);
		}else{
			mEditText.setText("");
		}
	}

	public void RegisterVoid() {
		// Trimmed first, so text made only of whitespace counts as empty and gets the prompt.
		IntroductionEdit_String = mEditText.getText().toString().trim();
		System.out.println("IntroductionEdit_String -- " +IntroductionEdit_String );
		if (IntroductionEdit_String == null) {
			Toast.makeText(Personal_Introduction.this, "请输入个人介绍", Toast.LENGTH_LONG)
					.show();
		} else if ("".equals(IntroductionEdit_String)) {
			Toast.makeText(Personal_Introduction.this, "请输入个人介绍",
					Toast.LENGTH_LONG).show();
		} else if (!"".equals(IntroductionEdit_String)) {
			if(httpUtils.isNetworkConnected(this)){
				showRoundProcessDialog(Personal_Introduction.this,
						R.layout.loading_process_dialog_color);
			}else{
				Toast.makeText(Personal_Introduction.this, "请检查网络设置",
						4000).show();
			}
		}
	}

	/**
	 * The dialog stays up until RegisterResultCode closes it after the task finishes.
	 */
	public void showRoundProcessDialog(final Activity mContext, final int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部时不取消
		mDialog.show();
		mDialog.setContentView(layout);
		SetIntroductionTask SetIntroductionTask1 = new SetIntroductionTask();
		SetIntroductionTask1
				.execute(new Void[] { null, null, null });
	}

	class SetIntroductionTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(final Void... arg0) {
			try {
				// 转义用户输入，避免破坏参数格式
				String introText = IntroductionEdit_String.replace("\\", "\\\\").replace("'", "\\'");
				ChangeUserIntroParams = "{'StudentID':'"+userId+"','NewIntro':'"+introText+"'}";
				String urlEncoding = URLEncoder.encode(ChangeUserIntroParams,"UTF-8");
				// The signature covers the raw parameter string with the key appended; only the
				// URL-encoded form goes into the request.
				MD5Result = PublicFunc.getMD5Str(ChangeUserIntroParams + "YOUR_API_SECRET_KEY");
				// The response is kept as a string and compared with "1" in RegisterResultCode.
				ChangeUserIntroResult = httpUtils.ChangeMsgTel(ChangeUserIntroUrl
						+ urlEncoding + MD5_Code + MD5Result);
				System.out.println("换个人介绍 : " + ChangeUserIntroUrl + ChangeUserIntroParams
						+ MD5_Code + MD5Result);
				System.out.println("换个人介绍返回码 : " + ChangeUserIntroResult);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			RegisterResultCode();
		}
	}

	public void RegisterResultCode() {
		// The dialog closes first, whatever the result.
		mDialog.dismiss();
		if ("1".equals(ChangeUserIntroResult)) {
			Toast.makeText(Personal_Introduction.this, "更换个人介绍成功",
					Toast.LENGTH_LONG).show();
			// On success it returns to PersonalSetting with Jump_type "EditInformation" and closes
			// this screen.
			Intent intent_jump=new Intent(Personal_Introduction.this,PersonalSetting.class);
			Bundle bundle_jump = new Bundle();
			bundle_jump.putString("Jump_type", "EditInformation");
			intent_jump.putExtras(bundle_jump);
			startActivity(intent_jump);
			finish();
		} else {
			Toast.makeText(Personal_Introduction.this, "更换个人介绍失败",
					Toast.LENGTH_LONG).show();
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(final Editable s) {
			// The cursor range is captured before any trimming, so deletions start at the cursor.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) {// 当输入字符个数超过限制的大小时，进行截断操作
				// With the cursor at the start there is nothing before it to delete, so trimming
				// moves to the end of the text.
				if (editStart <= 0) {
					editStart = s.length();
					editEnd = s.length();
				}
				// Each pass removes one character before the cursor and measures the whole text
				// again. With 51 Chinese characters and the cursor at the end, one pass removes
				// the last character.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// The cursor is put back where the deletions stopped.
			mEditText.setText(s);
			mEditText.setSelection(editStart);

			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			// After trimming the length is at most MAX_COUNT, so the counter shows zero or more.
			setLeftCount();
		}

		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {

		}

		public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {

		}
	};

	/**
	 * 计算输入内容的字数，一个汉字=两个英文字母 一个中文标点=两个英文标点 注意：该函数的不适用于对单个字符进行计算，因为单个字符四舍五入后都是1
	 */
	private long calculateLength(final CharSequence c) {
		// Character codes 1 to 126 count 0.5 and all others count 1, so "ab中" measures 2.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		// Rounds half up: "a" measures 1 and "abc" measures 2.
		return Math.round(len);
	}

	private void setLeftCount() {
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			// Back only closes this screen and saves nothing, unlike a successful save.
			finish();
			break;
		case R.id.savebtn:
			RegisterVoid();
			break;
		}
	}
}
