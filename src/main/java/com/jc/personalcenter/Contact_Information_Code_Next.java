/*
 * Lets the student enter a new postal code and send it to a web service. onCreate reads the
 * student id from shared preferences; the field starts empty because no current code is passed in.
 * A text watcher enables the confirm button only while the trimmed text is non-empty. Confirm
 * checks the input and the connection, shows a loading dialog and runs SetCodeTask, whose
 * onPostExecute calls RegisterResultCode. Code_editString and ChangeCodeResult carry data between
 * the main thread and the task.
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

/**
 * 修改邮编
 *
 */
public class Contact_Information_Code_Next extends Activity implements View.OnClickListener{

	private TextView backbtn;
	private Button change_code_OK;
	private EditText set_edit_pass;
	private String Code_editString;
	private boolean editCodeFlag = false;
	private String userId;
	private String ChangeCodeUrl = "http://api.school.example/StudentWebService.asmx/SetUserMailCode?Student=";
	private String ChangeCodeParams;
	private String ChangeCodeResult;
	private Dialog mDialog;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";
	private String MD5Result;
	private HttpUtils httpUtils = new HttpUtils();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_information_code_next);
        initView();
        // 用户id
        SharedPreferences pref = getSharedPreferences("JsonArray_Log",Context.MODE_PRIVATE);
        userId = pref.getString("S_ID", "");
        // This must follow initView, because the watcher is attached to the field that initView
        // looks up.
        ChangeEditText();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity if it is destroyed while
		// the task is running.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initView(){
		backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		set_edit_pass = (EditText) findViewById(R.id.set_edit_pass);
		
		change_code_OK = (Button) findViewById(R.id.change_code_OK);
		change_code_OK.setOnClickListener(this);
	}
	public void RegisterVoid() {
		// Trimming makes input of only spaces count as empty, so it gets the prompt toast and no
		// request.
		Code_editString = set_edit_pass.getText().toString().trim();
		System.out.println("QQ_editString -- " + Code_editString);
		if (Code_editString == null) {
			Toast.makeText(this, "请输入邮编", Toast.LENGTH_LONG).show();
		} else if ("".equals(Code_editString)) {
			Toast.makeText(this, "请输入邮编", Toast.LENGTH_LONG).show();
		} else if (!"".equals(Code_editString)) {
			if (httpUtils.isNetworkConnected(Contact_Information_Code_Next.this)) {
				showRoundProcessDialog(this, R.layout.loading_process_dialog_color);
			}else{
				Toast.makeText(this, "请检查网络设置", 4000).show();
			}
		}
	}
	public void showRoundProcessDialog(Activity mContext, int layout) {
		// The dialog can't be closed by touching outside it, so it stays until RegisterResultCode
		// or onDestroy dismisses it. The layout is set after show() because AlertDialog builds its
		// content when first shown.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		SetCodeTask setCodeTask = new SetCodeTask();
		setCodeTask.execute(null, null, null);
	}
	class SetCodeTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// escape quotes so the input cannot break out of its JSON value
				String safeCode = Code_editString.replace("\\", "\\\\").replace("'", "\\'");
				// For id 42 and code 100080 this gives {'StudentID':'42','NewMailCode':'100080'}.
				// Backslashes are doubled before quotes are escaped, so the backslash added for a
				// quote is not doubled.
				ChangeCodeParams = "{'StudentID':'" + userId + "','NewMailCode':'" + safeCode + "'}";
				String urlEncoding = URLEncoder.encode(ChangeCodeParams,"UTF-8");
				// The MD5 is taken over the unencoded text plus a fixed suffix, while the query
				// carries the encoded form; both come from the same ChangeCodeParams.
				MD5Result = MD5.getMD5Str(ChangeCodeParams + "YOUR_API_SECRET_KEY");
				ChangeCodeResult = httpUtils.ChangeMsgTel(ChangeCodeUrl + urlEncoding + MD5_Code + MD5Result);
				System.out.println("换邮编 : " + ChangeCodeUrl + ChangeCodeParams + MD5_Code + MD5Result);
				System.out.println("换邮编回码 : " + ChangeCodeResult);
			} catch (UnsupportedEncodingException e) {
				// If encoding fails no request is sent and ChangeCodeResult keeps its old value,
				// null on the first try, which counts as failure.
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
	
	public void RegisterResultCode() {
		mDialog.dismiss();
		// Only the exact reply "1" is success. Null or anything else shows the failure toast and
		// keeps this screen open for a retry.
		if ("1".equals(ChangeCodeResult)) {
			Toast.makeText(this, "更换邮编成功", Toast.LENGTH_LONG).show();
			// On success the contact screen is reopened with Jump_type EditInformation, and this
			// screen finishes.
			Intent intent = new Intent(Contact_Information_Code_Next.this,Contact_Information.class);
			Bundle bundle = new Bundle();
			bundle.putString("Jump_type", "EditInformation");
			intent.putExtras(bundle);
			startActivity(intent);
			Contact_Information_Code_Next.this.finish();
		} else {
			Toast.makeText(this, "更换邮编失败", Toast.LENGTH_LONG).show();
		}
	}
	
	public void ChangeEditText() {
		set_edit_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Code_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For "   " the trimmed text is "", so the flag goes false and the button is
				// disabled.
				Code_editString = set_edit_pass.getText().toString().trim();
				if (!"".equals(Code_editString)) {
					editCodeFlag = true;
					DecideEditIsNull();
				} else {
					editCodeFlag = false;
					DecideEditIsNull();
				}
			}
		});
	}
	/**
	 * Button clickability and colour are both driven by editCodeFlag, so they change together.
	 */
	public void DecideEditIsNull() {
		if (editCodeFlag) {
			change_code_OK.setClickable(true);
			change_code_OK.setBackgroundResource(R.color.login_button_ok);
		} else {
			change_code_OK.setClickable(false);
			change_code_OK.setBackgroundResource(R.color.login_button_change);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.change_code_OK:
			RegisterVoid();
			break;
		default:
			break;
		}
	}
}
