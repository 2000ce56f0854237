/*
 * Lets the user enter a new QQ number and send it to a web service. A text watcher makes the
 * submit button clickable only while the trimmed input is non-empty. Submitting checks the length
 * and the network, then shows a modal loading dialog and starts SetQQTask. That task builds a
 * parameter string from the stored student ID and the number, signs it with an MD5 hash and sends
 * it. Its result is kept in a field and read on the UI thread by RegisterResultCode.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class Contact_Information_QQ_Next extends Activity implements OnClickListener {
	private TextView backbtn;
	private EditText set_edit_pass;
	private Button change_QQ_OK;

	private String QQ_editString;
	/**
	 * True while the trimmed input is non-empty; DecideEditIsNull reads it to enable or disable
	 * the submit button.
	 */
	private boolean editQQFlag = false;

	private String ChangeQQUrl = "http://m.edu-service.example/StudentWebService.asmx/SetUserQQ?Student=";
	private String ChangeQQParams;
	private String MD5Result;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";
	/**
	 * Written by the background task and read in onPostExecute; stays null if encoding throws,
	 * which RegisterResultCode handles as a failure because it is not "1".
	 */
	private String ChangeQQResult;
	private HttpUtils httpUtils = new HttpUtils();// 引入HttpUtils对象
	private Dialog mDialog;
	private String userId;

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_qq_next);
		initView();
		SharedPreferences preferences = getSharedPreferences("JsonArray_Log",
				Context.MODE_PRIVATE);
		// Student ID saved under "S_ID"; if it is absent, the empty default is still sent in the
		// request.
		userId = preferences.getString("S_ID", "");
		ChangeEditText();
	}

	@Override
	protected void onDestroy() {
		// Closes the loading dialog if the activity is destroyed while the request is still
		// running, so no window is left attached to a dead activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}


	private void initView() {
		backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		set_edit_pass = (EditText) findViewById(R.id.set_edit_pass);
		change_QQ_OK = (Button) findViewById(R.id.change_QQ_OK);
		change_QQ_OK.setOnClickListener(this);
	}

	/*
	 * 校验并提交新的QQ号
	 */
	public void RegisterVoid() {
		QQ_editString = set_edit_pass.getText().toString().trim();
		System.out.println("QQ_editString -- " + QQ_editString);
		if (QQ_editString == null) {
			Toast.makeText(this, "请输入QQ号", 1).show();
		} else if ("".equals(QQ_editString)) {
			Toast.makeText(this, "请输入QQ号", 1).show();
		} else if (!"".equals(QQ_editString)) {
			// Inputs shorter than four characters are rejected with the format message, for
			// example "123"; "1234" goes on to the network check.
			if (QQ_editString.length() >= 4) {
				boolean isNetConn = httpUtils.isNetworkConnected(this);
				if (isNetConn) {
					// 加载DIALOG
					showRoundProcessDialog(Contact_Information_QQ_Next.this,
							R.layout.loading_process_dialog_color);
				} else {
					Toast.makeText(this, "请检查网络设置", 4000).show();
				}
			} else {
				Toast.makeText(this, "请检查QQ号格式是否正确", 4000).show();
			}
		}
	}

	/*
	 * DIALOG加载方法
	 */
	public void showRoundProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		// The request starts only after the dialog is shown; because outside touches are ignored,
		// the dialog stays until RegisterResultCode dismisses it.
		SetQQTask SetQQTask1 = new SetQQTask();
		SetQQTask1.execute(null, null, null);
	}
	
	
	class SetQQTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The unencoded string is signed, and the URL-encoded copy is sent. For example,
				// userId "42" and QQ "12345" give {'StudentID':'42','NewQQ':'12345'}.
				ChangeQQParams = "{" 
						+ "'" + "StudentID" + "'" + ":" + "'" + userId + "'" + "," 
						+ "'" + "NewQQ" + "'" + ":" + "'" + QQ_editString + "'"
						+ "}";
				String ChangeQQParamsEncode = URLEncoder.encode(ChangeQQParams, "UTF-8");
				// 签名：参数串加密钥后取MD5
				MD5Result = PublicFunc.getMD5Str(ChangeQQParams
						+ "YOUR_API_SECRET_KEY");
				// The final URL is the base URL, the encoded parameters, "&MD5code=" and the hash,
				// in that order.
				ChangeQQResult = httpUtils.ChangeMsgTel(ChangeQQUrl
						+ ChangeQQParamsEncode + MD5_Code + MD5Result);
				System.out.println("换QQ : " + ChangeQQUrl + ChangeQQParams
						+ MD5_Code + MD5Result);
				System.out.println("换QQ返回码 : " + ChangeQQResult);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			RegisterResultCode();
		}
	}

	/*
	 * 返回码判断
	 */
	public void RegisterResultCode() {
		// Runs on the UI thread after doInBackground, so the dialog is dismissed before either
		// result message appears.
		mDialog.dismiss();
		if ("1".equals(ChangeQQResult)) {
			Toast.makeText(this, "更换QQ号码成功", 1).show();
			Intent intent = new Intent(Contact_Information_QQ_Next.this,
					Contact_Information.class);
			Bundle bundle = new Bundle();
			// The "Jump_type" extra tells Contact_Information which screen sent the user back.
			bundle.putString("Jump_type", "EditInformation");
			intent.putExtras(bundle);
			startActivity(intent);
			// Closing this screen keeps it off the back stack behind the refreshed contact screen.
			finish();
		} else {
			Toast.makeText(this, "更换QQ号码失败", 1).show();
		}
	}


	public void ChangeEditText() {
		set_edit_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Cleared before each edit and recomputed in afterTextChanged, so it always
				// matches the current trimmed text.
				QQ_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				QQ_editString = set_edit_pass.getText().toString().trim();
				if (!"".equals(QQ_editString)) {
					editQQFlag = true;
					DecideEditIsNull();
				} else {
					editQQFlag = false;
					DecideEditIsNull();
				}

			}
		});
	}



	public void DecideEditIsNull() {
		if (editQQFlag) {
			// Clickability and background colour change together, so the button looks disabled
			// whenever presses are ignored.
			change_QQ_OK.setClickable(true);
			change_QQ_OK.setBackgroundResource(R.color.login_button_ok);
		} else {
			change_QQ_OK.setClickable(false);
			change_QQ_OK.setBackgroundResource(R.color.login_button_change);
		}
	}

	// 事件监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			this.finish();
			break;
		case R.id.change_QQ_OK:
			RegisterVoid();
			break;
		default:
			break;
		}
	}

}
