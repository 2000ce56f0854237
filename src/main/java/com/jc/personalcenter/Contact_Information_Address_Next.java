/*
 * Lets the student edit their postal address and send it to a web service. onCreate reads the
 * student id from shared preferences and the current address from the launching intent, then fills
 * the field with it. A text watcher enables the confirm button only while the trimmed text is
 * non-empty. Confirm checks the input and the connection, shows a loading dialog and runs
 * SetAddressTask, whose onPostExecute hands off to RegisterResultCode. Address_editString and
 * ChangeAddressResult carry data between the main thread and the background task.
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
 * 修改地址
 *
 */
public class Contact_Information_Address_Next extends Activity implements View.OnClickListener{

	private TextView backbtn;
	private Button change_address_OK;
	private EditText set_edit_pass;
	private String Address_editString;
	private boolean editAddressFlag = false;
	private String userId;
	private String Address;
	private String ChangeAddressUrl = "http://api.school.example/StudentWebService.asmx/SetUserAddress?Student=";
	private String ChangeAddressParams;
	private String ChangeAddressResult;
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
        setContentView(R.layout.contact_information_address_next);
        initView();
        // 用户id
        SharedPreferences pref = getSharedPreferences("JsonArray_Log",Context.MODE_PRIVATE);
        userId = pref.getString("S_ID", "");
        // The launching intent must carry extras with an Address entry; getExtras() returns null
        // when there are none.
        Address = getIntent().getExtras().getString("Address");
        System.out.println("Address  ----  " + Address);
        // The watcher is attached before the prefill so that setText below fires afterTextChanged
        // and enables the button; when Address is empty no text is set and the button keeps the
        // state from its layout.
        ChangeEditText();
        if(!"".equals(Address)){
        	set_edit_pass.setText(Address);
        }
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity if it is destroyed while
		// the task is still running.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initView(){
		backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		set_edit_pass = (EditText) findViewById(R.id.set_edit_pass);
		
		change_address_OK = (Button) findViewById(R.id.change_address_OK);
		change_address_OK.setOnClickListener(this);
	}
	public void RegisterVoid() {
		// Input is trimmed, so text made only of spaces counts as empty and no request is sent.
		Address_editString = set_edit_pass.getText().toString().trim();
		System.out.println("QQ_editString -- " + Address_editString);
		if (Address_editString == null) {
			Toast.makeText(this, "请输入地址", Toast.LENGTH_LONG).show();
		} else if ("".equals(Address_editString)) {
			Toast.makeText(this, "请输入地址", Toast.LENGTH_LONG).show();
		} else if (!"".equals(Address_editString)) {
			if (httpUtils.isNetworkConnected(Contact_Information_Address_Next.this)) {
				showRoundProcessDialog(this, R.layout.loading_process_dialog_color);
			}else{
				Toast.makeText(this, "请检查网络设置", 4000).show();
			}
		}
	}
	public void showRoundProcessDialog(Activity mContext, int layout) {
		// The dialog can't be closed by touching outside it, so it stays up until
		// RegisterResultCode or onDestroy dismisses it. The layout is set after show() because
		// AlertDialog builds its own content when it is first shown.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		SetAddressTask setAddressTask = new SetAddressTask();
		setAddressTask.execute(null, null, null);
	}
	class SetAddressTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// StudentID
				// NewAddress
				// escape quotes so the input cannot break out of its JSON value
				String safeAddress = Address_editString.replace("\\", "\\\\").replace("'", "\\'");
				// For id 42 and address O'Neil St the text is
				// {'StudentID':'42','NewAddress':'O\'Neil St'}. Backslashes are doubled before
				// quotes are escaped, so the backslash added for a quote is not doubled again.
				ChangeAddressParams = "{'StudentID':'" + userId + "','NewAddress':'" + safeAddress + "'}";
				String urlEncoding = URLEncoder.encode(ChangeAddressParams,"UTF-8");
				// The query carries the URL-encoded text, but the MD5 is taken over the unencoded
				// text with a fixed suffix appended, so both must come from the same
				// ChangeAddressParams.
				MD5Result = MD5.getMD5Str(ChangeAddressParams + "YOUR_API_SECRET_KEY");
				ChangeAddressResult = httpUtils.ChangeMsgTel(ChangeAddressUrl + urlEncoding + MD5_Code + MD5Result);
				System.out.println("换地址 : " + ChangeAddressUrl + ChangeAddressParams + MD5_Code + MD5Result);
				System.out.println("换地址返回码 : " + ChangeAddressResult);
			} catch (UnsupportedEncodingException e) {
				// On an encoding failure no request is sent and ChangeAddressResult keeps its
				// previous value, null on the first try, which RegisterResultCode treats as
				// failure.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the dialog and toasts are handled here
			// rather than in doInBackground.
			RegisterResultCode();
		}

	}
	
	public void RegisterResultCode() {
		mDialog.dismiss();
		// Only the exact reply "1" counts as success. Null or any other text shows the failure
		// toast and leaves the screen open for another try.
		if ("1".equals(ChangeAddressResult)) {
			Toast.makeText(this, "更换地址成功", Toast.LENGTH_LONG).show();
			// On success the contact screen is reopened with Jump_type EditInformation, and this
			// screen finishes.
			Intent intent = new Intent(Contact_Information_Address_Next.this,Contact_Information.class);
			Bundle bundle = new Bundle();
			bundle.putString("Jump_type", "EditInformation");
			intent.putExtras(bundle);
			startActivity(intent);
			Contact_Information_Address_Next.this.finish();
		} else {
			Toast.makeText(this, "更换地址失败", Toast.LENGTH_LONG).show();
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
				// The field is cleared before each edit and rebuilt in afterTextChanged, so after
				// an edit it holds the current trimmed text.
				Address_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				Address_editString = set_edit_pass.getText().toString().trim();
				if (!"".equals(Address_editString)) {
					editAddressFlag = true;
					DecideEditIsNull();
				} else {
					editAddressFlag = false;
					DecideEditIsNull();
				}
			}
		});
	}
	/**
	 * Sets both the button's clickability and its background colour from editAddressFlag, so the
	 * look always matches whether a tap is accepted.
	 */
	public void DecideEditIsNull() {
		if (editAddressFlag) {
			change_address_OK.setClickable(true);
			change_address_OK.setBackgroundResource(R.color.login_button_ok);
		} else {
			change_address_OK.setClickable(false);
			change_address_OK.setBackgroundResource(R.color.login_button_change);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.change_address_OK:
			RegisterVoid();
			break;
		default:
			break;
		}
	}
}
