/*
 * Screen where a user types a new password twice and submits it to a remote service for the
 * account named by the value passed in the launching Intent. Text watchers on both fields keep
 * passEditString, newPassEditString and the two flags current, and DecideEditIsNull recolours the
 * submit button from those flags. A click on the button goes through onClick and
 * CheckSetPass_Button, which runs Set_PassTask only when both entries match and a network is
 * present. The task stores the server's reply in SetPass_ResultCode, and onPostExecute hands it to
 * SetPassWordResultCode, which shows an error or returns to NewLoginActivity.
 */
package jun.jc.loginActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

public class Set_PasswWord extends Activity implements View.OnClickListener{

	private ImageButton backbtn;
	private EditText set_edit_pass;
	private EditText set_edit_newPass;
	private ImageView error_iv;
	private TextView set_password_error;
	private Button set_password_button;
	
	/**
	 * Raw reply from httpUtils.checkMsg, written on the background thread and read in
	 * onPostExecute; it stays null if encoding fails, and SetPassWordResultCode then takes its
	 * final branch.
	 */
	private String SetPass_ResultCode;
	private String TelBundel;

	private HttpUtils httpUtils = new HttpUtils();
	private JsonUtils jsonUtils = new JsonUtils();
	
	/**
	 * TelFlag is true while the first password field holds non-blank text, and MsgFlag likewise
	 * for the confirmation field; both must be true for the button to turn active.
	 */
	private boolean TelFlag = false;
	private boolean MsgFlag = false;
	
	/**
	 * Trimmed contents of the two fields, refreshed by the text watchers; they stay null until the
	 * user first types, and CheckSetPass_Button is only reached once both fields hold text.
	 */
	private String passEditString ;
	private String newPassEditString ;
	
	private PublicFunc MD5=new PublicFunc();
	private String MD5Result;
	/**
	 * Query-string key placed after the URL-encoded payload and followed by the digest held in
	 * MD5Result.
	 */
	private String MD5_Code = "&MD5code=";
	
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because window features can't
		// be requested once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password_activity);
		TelBundel=this.getIntent().getExtras().getString("");
	
		FindView();
		ChangeEditText();
	}

	public void FindView(){
		backbtn           = (ImageButton)findViewById(R.id.backbtn);
		set_edit_pass     = (EditText) findViewById(R.id.set_edit_pass);
		set_edit_newPass  = (EditText) findViewById(R.id.set_edit_newPass);
		error_iv          = (ImageView) findViewById(R.id.error_iv);
		set_password_error= (TextView) findViewById(R.id.set_password_error);
		set_password_button=(Button) findViewById(R.id.set_password_button);
		
	    backbtn.setOnClickListener(this);
	    set_edit_pass.setOnClickListener(this);
	    set_edit_newPass.setOnClickListener(this);
	    error_iv.setOnClickListener(this);
	    set_password_error.setOnClickListener(this);
	    set_password_button.setOnClickListener(this);
	}
	
	public void CheckSetPass_Button() {
		// The comparison uses trimmed text, so "abc " and "abc" count as equal.
		if (passEditString.equals(newPassEditString)){
			set_password_error.setText("");
			error_iv.setVisibility(View.GONE);
			if (httpUtils.isNetworkConnected(Set_PasswWord.this)) {
				Set_PassTask setpassTask = new Set_PassTask();
				setpassTask.execute(new Void[] { null, null, null });
			} else {
				Toast.makeText(Set_PasswWord.this, "请检查网络设置", 4000).show();
			}
		}else {
			// Non-blank but different entries get the mismatch message; if either one is blank the
			// user is asked to enter a password instead.
			if(!"".equals(passEditString)&&!"".equals(newPassEditString)){
		      if(!newPassEditString.equals(passEditString)){
			     set_password_error.setText("亲，两次密码输入不正确。");
			     error_iv.setVisibility(View.VISIBLE);
		      }
			}else {
				 set_password_error.setText("亲，请输入密码。");
			     error_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Maps the reply: "-1" rejects the length (6 to 20 characters), "-2" is a server failure, "1"
	 * means success, and anything else, including null, shows a generic error.
	 */
	public void SetPassWordResultCode() {
		if ("-1".equals(SetPass_ResultCode)) {
			set_password_error.setText("亲，密码长度为6-20位。");
			error_iv.setVisibility(View.VISIBLE);
		} else if("-2".equals(SetPass_ResultCode)) {
			set_password_error.setText("亲，服务器错误，请稍后再试。");
			error_iv.setVisibility(View.VISIBLE);
		}else if("1".equals(SetPass_ResultCode))  {
			System.out.println("重置成功");
			set_password_error.setText("");
			error_iv.setVisibility(View.GONE);
			Toast.makeText(Set_PasswWord.this, "重置密码成功", 4000).show();
			// On success the user goes back to the login screen, and finish removes this activity
			// from the back stack.
			Intent i = new Intent(Set_PasswWord.this, NewLoginActivity.class);
			startActivity(i);
			finish();
	    }else {
		    set_password_error.setText("其他错误。");
		    error_iv.setVisibility(View.VISIBLE);
	    }
	}
	
	/*
	 * 根据两个密码输入框是否都有内容来改变设置密码按钮的状态
	 */
	public void DecideEditIsNull() {
		if (TelFlag&&MsgFlag) {
			set_password_button.setClickable(true);
			set_password_button.setBackgroundResource(R.color.login_button_ok);
		} else {
			set_password_button.setClickable(false);
			set_password_button.setBackgroundResource(R.color.login_button_change);
		}
	}
	
	public void ChangeEditText() {
		/*
		 * 输入密码后记录是否为空，并更新按钮状态
		 */
		set_edit_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Cleared before each edit and rebuilt in afterTextChanged from the whole field.
				passEditString="";
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				passEditString = set_edit_pass.getText().toString().trim();
				if (!"".equals(passEditString)) {
					TelFlag = true;
					DecideEditIsNull();
				} else {
					TelFlag = false;
					DecideEditIsNull();
				}
			}
		});

		/*
		 * 再次输入密码后记录是否为空，并更新按钮状态
		 */
		set_edit_newPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				newPassEditString="";
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				newPassEditString = set_edit_newPass.getText().toString().trim();
				if (!"".equals(newPassEditString)) {
					MsgFlag = true;
					DecideEditIsNull();
				} else {
					MsgFlag = false;
					DecideEditIsNull();
				}

			}
		});

	}

	
	class Set_PassTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			String UrlFor;
			try {
				 // The payload is a JSON-like object with single quotes; backslashes are doubled
				 // first and quotes escaped after, so the password a'b\ becomes a\'b\\ and the
				 // backslash added before the quote is not doubled again.
				 UrlFor = "{" +
						"'Type':'S_Telephone'," +
						"'Code':'"+ TelBundel +"'," +
								"'SPassword':'"+ passEditString.replace("\\", "\\\\").replace("'", "\\'") +"'}";
				 // The digest covers the unencoded payload plus a fixed suffix, while the payload
				 // itself is sent URL-encoded as UTF-8.
				 MD5Result=PublicFunc.getMD5Str(UrlFor+"YOUR_API_SECRET_KEY");
				String urlEncoding = URLEncoder.encode(UrlFor, "UTF-8");
				SetPass_ResultCode  = httpUtils.checkMsg("http://api.example/StudentWebService.asmx/ChangeUserPass?Student="+urlEncoding+MD5_Code+MD5Result);
				System.out.println("发送的地址 : http://api.example/StudentWebService.asmx/ChangeUserPass");
				System.out.println("返回的请求参数 : "+SetPass_ResultCode);
				} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so SetPassWordResultCode can update the views from here.
			SetPassWordResultCode();
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.set_password_button:
			String Edit1=set_edit_pass.getText().toString().trim();
			String Edit2=set_edit_newPass.getText().toString().trim();
			// Both fields are checked again here, so a blank field never reaches
			// CheckSetPass_Button even while the button is clickable.
			if(!"".equals(Edit1)&&!"".equals(Edit2)){
			   CheckSetPass_Button();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is handled here: the activity finishes and the event is
		// consumed, while other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
