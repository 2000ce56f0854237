/*
 * Moves a signed-in user's account to a new mobile number in two network round trips: first a
 * verification code is requested for the typed number, then the password, number and code are
 * submitted together. Each request runs in an AsyncTask that writes its reply into an activity
 * field (Msg_ResultCode, ChangeResult), and onPostExecute hands it to MessageResultCode or
 * RegisterResultCode on the main thread. The code the server returns is kept in Msg_String and the
 * number it was sent to in TempTelPhone, and the change is submitted only when the typed code and
 * number both match them. Text watchers enable the submit button only while all three fields are
 * non-empty, and a 60-second countdown locks the code button after a code arrives.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

public class Contact_Information_Tel_Next extends Activity implements View.OnClickListener{

	private TextView backbtn;	//返回按钮
	/**
	 * Raw reply of the send-code request; "0", "-1", "-2" and the empty string are treated as
	 * failures, and any other value is taken to be the code itself.
	 */
	private String Msg_ResultCode = null;	//获取验证码返回结果
	private TimeCount time;		//定义一个计时器内部类
	private Button getMsg;		//获取验证码
	private Button change_tel;		//更换手机号码按钮
	private EditText set_edit_pass;		//密码输入框
	private EditText set_edit_pass2;	//新手机号输入框
	private EditText set_edit_pass3;	//验证码输入框
	private HttpUtils httpUtils = new HttpUtils();	//联网方法
	/**
	 * Stays null until a code has been received, which RegisterVoid reads as "no code requested
	 * yet".
	 */
	private String Msg_String = null;	//服务器返回的验证码
	private Dialog mDialog;				//进度框对象
	private String SendRegMsg = "http://m.api.example/StudentWebService.asmx/SendCheckMsgNomal?Mobile=";	//获取验证码
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";
	private String MD5Result;
	/**
	 * These three flags are set by the text watchers, and DecideEditIsNull enables submit only
	 * when all are true.
	 */
	private boolean editTelFlag = false;
	private boolean editMsgFlag = false;
	private boolean editRegPassFlag = false;
	private String tel_editString;
	private String msg_editString;
	private String pass_editString;
	private String userId;
	
	private String ChangeTelParams;
	private String ChangeResult;
	private String ChangeTelUrl="http://m.api.example/StudentWebService.asmx/SetUserPhone?Student=";
	
	/**
	 * Set when the send-code task finishes; because submission requires the typed number to equal
	 * it, editing the number after requesting a code blocks submission until a new code is fetched
	 * for the new number.
	 */
	private String TempTelPhone;     //更改手机号码判断是否为同一个手机号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_tel_next);
		
		initView();
		// 60 000 ms in 1 000 ms ticks, so the code button shows the whole seconds left for about a
		// minute before onFinish re-enables it.
		time = new TimeCount(60000, 1000);
		// Must follow initView, because the watchers are attached to the fields it looks up.
		ChangeEditText();
		SharedPreferences sharedPreferences = getSharedPreferences("JsonArray_Log",
				Activity.MODE_PRIVATE);
		// Falls back to the empty string when no login data is stored, and that value is then sent
		// as StudentID.
		userId = sharedPreferences.getString("S_ID", "");//S_ID为用户账户
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing keeps it from outliving the activity's window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		backbtn = (TextView) findViewById(R.id.backbtn);		//返回按钮
		backbtn.setOnClickListener(this);
		
		change_tel = (Button) findViewById(R.id.change_mail);	//提交按钮
		change_tel.setOnClickListener(this);
		set_edit_pass = (EditText) findViewById(R.id.set_edit_pass);	//密码
		set_edit_pass2 = (EditText) findViewById(R.id.set_edit_pass2);    //新手机号
		set_edit_pass3 = (EditText) findViewById(R.id.set_edit_pass3);    //验证码输入框
		
		getMsg = (Button) findViewById(R.id.getMsg);			//获取验证码
		getMsg.setOnClickListener(this);
	}

	public void getTelMessage() {
		// Empty and badly formatted numbers stop here with a toast; a valid number opens the
		// progress dialog, which also starts the send task.
		tel_editString = set_edit_pass2.getText().toString();
		boolean telFlag = JsonUtils.isMobileNO(tel_editString);
		System.out.println("telFlag ----- " + telFlag);
		if (!"".equals(tel_editString)) {
			if (telFlag) {
				showProcess_TelMessageDialog(Contact_Information_Tel_Next.this, R.layout.loading_process_dialog_color);
			} else {
				Toast.makeText(this, "请检查手机格式是否正确!",4000).show();
			}
		} else {
			Toast.makeText(this, "手机号码不能为空!",4000).show();
		}
	}


	//绑定手机号码
	public void RegisterVoid() {
		
		// Reads the current field text rather than the watcher copies, so the values sent are
		// exactly what is on screen now.
		pass_editString = set_edit_pass.getText().toString().trim();
		tel_editString = set_edit_pass2.getText().toString().trim();
		msg_editString = set_edit_pass3.getText().toString().trim();
		
		System.out.println("tel_editString -- " + tel_editString);
		System.out.println("msg_editString -- "+msg_editString);
		System.out.println("Msg_String -- "+Msg_String);
		
		// The checks run in order and the first one that fails produces the only toast.
		if (Msg_String == null) {
			Toast.makeText(this, "请输入手机号获取验证码", 1).show();
		} else if ("".equals(Msg_String)) {
			Toast.makeText(this, "请输入验证码", 1).show();
		} else if ("".equals(msg_editString)) {
			Toast.makeText(this, "请输入验证码", 1).show();
		} else if ("".equals(tel_editString)) {
			Toast.makeText(this, "请输入手机号", 1).show();
			if (JsonUtils.isMobileNO(tel_editString)) {
				Toast.makeText(this, "手机号码格式不正确", 1).show();
			}
		}else if("".equals(pass_editString)){
			Toast.makeText(this, "请输入密码", 1).show();
		} else if ("".equals(tel_editString) || "".equals(msg_editString)
				|| "".equals(pass_editString) || "".equals(Msg_String)) {
			
		} else {
			// For example, if a code was sent to number A and the field now holds number B, the
			// correct code is still rejected with the mismatch toast.
			if (Msg_String.equals(msg_editString) && TempTelPhone.equals(tel_editString)) {
				// The network is checked before the dialog opens, so when offline only a toast
				// appears.
				boolean flag = httpUtils.isNetworkConnected(this);
				if (flag) {
					showRoundProcessDialog(Contact_Information_Tel_Next.this,
							R.layout.loading_process_dialog_color);
				} else {
					Toast.makeText(this, "请检查网络设置", 4000).show();
				}
			} else {
				Toast.makeText(this, "您输入的手机号码或验证码不正确", 1).show();
			}
		}
	}
	
	// 显示进度框
	public void showRoundProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// Set after show() so the custom loading layout replaces the AlertDialog's own content.
		mDialog.setContentView(layout);
		SetTelTask SetTelTask = new SetTelTask();
		// The task's onPostExecute calls RegisterResultCode, which dismisses this dialog.
		SetTelTask.execute((Void) null, (Void) null, (Void) null);
	}
	
	
	public void RegisterResultCode() {
		mDialog.dismiss();
		// Only the reply "1" counts as success; it reopens Contact_Information with Jump_type
		// "EditInformation" and finishes this screen, and any other reply, including null, shows
		// the failure toast.
		if("1".equals(ChangeResult)){
			Toast.makeText(Contact_Information_Tel_Next.this, "更换手机号码成功", 1).show();
			Intent intent = new Intent(Contact_Information_Tel_Next.this,
					Contact_Information.class);
			Bundle bundle = new Bundle();
			bundle.putString("Jump_type", "EditInformation");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(Contact_Information_Tel_Next.this, "更换手机号码失败", 1).show();
		}
	}
	
	public void MessageResultCode() {
		mDialog.dismiss();
		// Since the outer test already excludes "0", "-1" and "-2", only the empty reply is
		// ignored inside; any other value, null included, becomes the expected code and starts the
		// countdown.
		if (!"0".equals(Msg_ResultCode) && !"-1".equals(Msg_ResultCode) && !"-2".equals(Msg_ResultCode)) {
			if ("".equals(Msg_ResultCode)) {
			} else if ("0".equals(Msg_ResultCode)) {
			} else if ("-1".equals(Msg_ResultCode)) {
			} else if ("-2".equals(Msg_ResultCode)) {
			} else {
				Msg_String = Msg_ResultCode;
				time.start();
			}
		}
	}
	
	class SetTelTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// 转义密码中的反斜杠和单引号，防止破坏参数结构
				String safePass = pass_editString.replace("\\", "\\\\").replace("'", "\\'");
				// The digest below is taken over this unencoded text, while the URL carries its
				// URL-encoded form.
				ChangeTelParams = "{'StudentID':'"+userId+"','Password':'"+safePass+"','NewPhone':'"+tel_editString+"'}";
				String urlEncoding = URLEncoder.encode(ChangeTelParams, "UTF-8");
				// Digest of the parameter text followed by a fixed suffix, sent as the MD5code
				// query value.
				MD5Result = PublicFunc.getMD5Str(ChangeTelParams+"API_SECRET_KEY");
				ChangeResult = httpUtils.ChangeMsgTel(ChangeTelUrl+urlEncoding+MD5_Code+MD5Result);
				System.out.println("换手机号 : "+ChangeTelUrl+MD5_Code+MD5Result);
				System.out.println("换手机号 : "+ ChangeResult);
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, ChangeResult keeps its earlier value (null on the first
				// attempt), and onPostExecute still runs and reports failure.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread, so RegisterResultCode can touch views and the dialog.
			RegisterResultCode();
		}
	}
	
	/**
	 * 定义计时器内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getMsg.setText("重新获取验证码");
			getMsg.setClickable(true);
			getMsg.setBackgroundResource(R.drawable.check_msg_bg);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick greys the button and disables it, so a second code cannot be requested
			// during the countdown.
			getMsg.setBackgroundResource(R.color.login_button_change);
			getMsg.setClickable(false);
			// Integer division truncates, e.g. 41 500 ms left shows "(41)".
			getMsg.setText("重新发送  (" + millisUntilFinished / 1000 + ")");

		}
	}
	
	
	/**
	 * 全局各个按键响应事件
	 */
	@Override
	public void onClick(View v) {
		// All three buttons share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.change_mail:	//提交按钮
			RegisterVoid();
		break;
		case R.id.backbtn:		//返回按钮
			finish();
		break;
		case R.id.getMsg:		//获取验证码
			getTelMessage();
		break;
		}
	}
	
	/**
	 * 监听输入框内容变化
	 */
	public void ChangeEditText() {

		// beforeTextChanged clears the cached value and afterTextChanged recomputes it, then
		// updates this field's flag and re-evaluates the submit button.
		set_edit_pass2.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tel_editString = "";
			}

			public void afterTextChanged(Editable s) {
				tel_editString = set_edit_pass2.getText().toString().trim();
				if (!"".equals(tel_editString)) {
					editTelFlag = true;
					DecideEditIsNull();
				} else {
					editTelFlag = false;
					DecideEditIsNull();
				}

			}
		});
		
		set_edit_pass3.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				msg_editString = "";
			}

			public void afterTextChanged(Editable s) {
				msg_editString = set_edit_pass3.getText().toString().trim();
				if (!"".equals(msg_editString)) {
					editMsgFlag = true;
					DecideEditIsNull();
				} else {
					editMsgFlag = false;
					DecideEditIsNull();
				}

			}
		});
		
		
		set_edit_pass.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				pass_editString = "";
			}

			public void afterTextChanged(Editable s) {
				pass_editString = set_edit_pass.getText().toString().trim();
				if (!"".equals(pass_editString)) {
					editRegPassFlag = true;
					DecideEditIsNull();
				} else {
					editRegPassFlag = false;
					DecideEditIsNull();
				}

			}
		});
		
		
		
	}

	/**
	 * 判断是不是都输入了
	 */
	public void DecideEditIsNull() {
		// Submit becomes clickable only when the number, code and password fields are all
		// non-empty after trimming.
		if (editTelFlag && editMsgFlag && editRegPassFlag) {
			change_tel.setClickable(true);
			change_tel.setBackgroundResource(R.color.login_button_ok);
			System.out.println("能点击了。");
		} else {
			change_tel.setClickable(false);
			change_tel
					.setBackgroundResource(R.color.login_button_change);
			System.out.println("不能能点击了。");
		}
	}
	
	// 显示进度框
		public void showProcess_TelMessageDialog(Activity mContext, int layout) {
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			mDialog.setContentView(layout);

			// The dialog is already showing when this check runs; when online, SetTelMessageTask's
			// onPostExecute dismisses it through MessageResultCode.
			boolean flag = httpUtils.isNetworkConnected(this);
			if (flag) {
				SetTelMessageTask setMessagetask = new SetTelMessageTask();
				setMessagetask.execute((Void) null, (Void) null, (Void) null);
			} else {
				Toast.makeText(this, "请检查网络设置", 4000).show();
			}

		}
		
		/**
		 * 发送手机验证码
		 */
		class SetTelMessageTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... params) {
				// Digest of the number followed by the same fixed suffix used for the change
				// request.
				MD5Result = PublicFunc.getMD5Str(tel_editString+"API_SECRET_KEY");
				// Written on the worker thread; AsyncTask makes the value visible to onPostExecute
				// on the main thread.
				Msg_ResultCode = httpUtils.SendcheckMsgTel(SendRegMsg+tel_editString+MD5_Code+MD5Result);
				System.out.println("更换手机号 : "+SendRegMsg+tel_editString+MD5_Code+MD5Result);
				System.out.println("更换手机号返回码 : "+ Msg_ResultCode);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Records the number the code was requested for, whatever the reply, before
				// MessageResultCode decides whether the reply is a code.
				TempTelPhone = tel_editString;
				MessageResultCode();
			}
		}

}
