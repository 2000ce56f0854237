/*
 * Lets a signed-in student replace their email address in two server round trips: first a
 * verification code is requested for the typed address, then the change is submitted with the
 * password once the typed code and address match what was received. getTelMessage validates the
 * address and starts SetMailMessageTask; its result goes to Msg_String and TempMailPhone and
 * starts a 60-second countdown that locks the code button. RegisterVoid checks the fields against
 * those two values before SetMailTask submits the change, and RegisterResultCode returns to
 * Contact_Information when the server answers "1". Both tasks send a URL-encoded JSON-like payload
 * plus an MD5 signature of the raw payload joined with a fixed suffix.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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

/**
 * 类 名 称： Contact_Information_Mail_Next
 * 内容摘要： 设置邮箱地址
 *
 **/
public class Contact_Information_Mail_Next extends Activity implements View.OnClickListener {

	/**网络连接**/
	private HttpUtils httpUtils = new HttpUtils();
	/**获取验证码传入字符串**/
	private String SendMailParams;
	/**返回结果**/
	private String ChangeMailResult;
	/**设置邮箱网址**/
	private String ChangeMailUrl = "http://m.school.example/StudentWebService.asmx/SetUserEmail?Student=";
	/**获取邮箱验证码网址**/
	private String SendMailMsg = "http://m.school.example/StudentWebService.asmx/SendEmailMsg?Student=";
	/**更换邮箱传入字符串**/
	private String ChangeMailParams;
	/**返回结果代码**/
	private String Msg_ResultCode = null;
	/**验证码**/
	private String Msg_String = null;
	/**获取验证码时的邮箱**/
	private String TempMailPhone;
	/**MD5返回码**/
	private String MD5Result;
	/**MD5参数名**/
	private String MD5_Code = "&MD5code=";
	/**MD5加密算法**/
	private PublicFunc MD5 = new PublicFunc();
	/**邮箱格式是否正确**/
	private boolean MailFalg;
	/**返回按钮**/
	private TextView backbtn;
	/**密码编辑框**/
	private EditText set_edit_pass;
	/**邮箱编辑框**/
	private EditText set_edit_pass2;
	/**验证码编辑框**/
	private EditText set_edit_pass3;
	/**获取验证码按钮**/
	private Button getMsg;
	/**更换邮箱按钮**/
	private Button change_mail;
	private String pass_editString;
	private String mail_editString;
	private String msg_editString;
	/**
	 * Each flag is true while its field holds non-blank trimmed text; DecideEditIsNull enables the
	 * change button only when all three are true.
	 */
	private boolean editTelFlag = false;
	private boolean editMsgFlag = false;
	private boolean editRegPassFlag = false;
	/**
	 * Shared by both network phases: each show method creates a new dialog here and the matching
	 * result handler dismisses it.
	 */
	private Dialog mDialog;
	
	/**
	 * Runs for 60 seconds with 1-second ticks after a code arrives, keeping getMsg disabled so a
	 * new code cannot be requested during that time.
	 */
	private TimeCount time;
	
	/**学生ID**/
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_mail_next);
		//设置总时长,计时的时间间隔
		time = new TimeCount(60000, 1000);
		initView();
		ChangeEditText();
		// The stored student ID, or an empty string if none is saved, is read only when a task
		// builds its payload, so it must be set before any click.
		userId = getSharedPreferences("JsonArray_Log", 0).getString("S_ID", "");

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity when it
		// is closed mid-request.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		backbtn = (TextView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		
		set_edit_pass = (EditText)findViewById(R.id.set_edit_pass);
		set_edit_pass2 = (EditText)findViewById(R.id.set_edit_pass2);
		set_edit_pass3 = (EditText)findViewById(R.id.set_edit_pass3);
		getMsg = (Button)findViewById(R.id.getMsg);
		getMsg.setOnClickListener(this);  //获取验证码
		
		change_mail = (Button)findViewById(R.id.change_mail);
		change_mail.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.getMsg:
			getTelMessage();  //获取邮箱验证码
			break;
		case R.id.change_mail:
			RegisterVoid();  //更换邮箱
			break;
		}

	}
	// 获取邮箱验证码
	public void getTelMessage() {
		mail_editString = set_edit_pass2.getText().toString();
		// An empty or badly formed address stops here with a toast, so no dialog is shown and no
		// request is sent.
		MailFalg = JsonUtils.isEmail(mail_editString);
		System.out.println("MailFalg ----- " + MailFalg);
		if ("".equals(mail_editString) || !MailFalg) {
			Toast.makeText(Contact_Information_Mail_Next.this,
					"请检查邮箱格式,填写正确的邮箱", 4000).show();
		} else {
			showProcessMail_MessageDialog(Contact_Information_Mail_Next.this,
					R.layout.loading_process_dialog_color); //获取验证码对话框
		}
	}
	// 获取邮箱验证码网络
	class SetMailMessageTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// The address goes into the single-quoted payload exactly as typed, without the
				// escaping applied to the password in SetMailTask.
				SendMailParams = "{" + "'StudentID':'" + userId
						+ "','NewEmail':'" + mail_editString + "'"+ "}";
				/*
				 * 转码
				 */
				String StudentSign = URLEncoder.encode(SendMailParams, "UTF-8");
				/*
				 * 进行MD5加密
				 */
				String MD5_value = SendMailParams + "API_SECRET_KEY";
				// The MD5 is taken over the unencoded payload plus the suffix, while the URL
				// carries the encoded payload, so the server must decode before it can check the
				// signature.
				MD5Result = PublicFunc.getMD5Str(MD5_value);
				/*
				 * 连接网络
				 */
				Msg_ResultCode = httpUtils.SendcheckMsgTel(SendMailMsg + StudentSign
						+ MD5_Code + MD5Result);
				System.out.println("更换邮箱 : " + SendMailMsg + SendMailParams+ MD5_Code + MD5Result);
				// 获取回值代码
				System.out.println("更换邮箱返回码 : " + Msg_ResultCode);
			} catch (Exception e) {
				// Any failure is only logged, and onPostExecute still runs with whatever
				// Msg_ResultCode currently holds.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Records the address as it stands when the request completes, so RegisterVoid can
			// reject a code that was sent to a different address.
			TempMailPhone = mail_editString;
			MessageResultCode(); //处理验证码返回结果
		}
	}
	/*
	 * 对话框
	 */
	public void showProcessMail_MessageDialog(Activity mContext, int layout) {

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);

		// When there is no connection no task is started and only a toast is shown.
		if (httpUtils.isNetworkConnected(this)) {
			/*
			 * 开启子线程获取网络
			 */
			Contact_Information_Mail_Next.SetMailMessageTask setMailMessageTask = new Contact_Information_Mail_Next.SetMailMessageTask();
			setMailMessageTask.execute((Void) null, (Void) null, (Void) null);
		} else {
			Toast.makeText(Contact_Information_Mail_Next.this, "请检查网络设置", 4000)
					.show();
		}
	}
	// 处理验证码返回结果
	public void MessageResultCode() {
		mDialog.dismiss(); //退出dialog
		// "0", "-1", "-2" and an empty reply are failures: nothing is stored and the timer stays
		// off. Any other reply is taken as the code itself, so "482913" becomes Msg_String and
		// must later be typed exactly.
		if ("0".equals(Msg_ResultCode) || "-1".equals(Msg_ResultCode)
				|| "-2".equals(Msg_ResultCode) || "".equals(Msg_ResultCode)
				|| "0".equals(Msg_ResultCode) || "-1".equals(Msg_ResultCode)
				|| "-2".equals(Msg_ResultCode)) {
		} else {
			Msg_String = Msg_ResultCode;
			time.start();  //开始倒计时
		}
	}
	/*
	 * 邮箱、验证码和密码编辑框的判断
	 */
	public void ChangeEditText(){
		set_edit_pass2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Clearing here and recomputing in afterTextChanged means the string always holds
				// the trimmed text after the latest edit.
				mail_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {				
				// Trimming makes input of only spaces, such as "   ", count as empty, which clears
				// the flag and disables the change button.
				mail_editString = set_edit_pass2.getText().toString().trim();				
				if(!"".equals(mail_editString)){
					editTelFlag = true;
					DecideEditIsNull();
				}
				else{
					editTelFlag = false;
					DecideEditIsNull();
				}
			}
		});
		
		set_edit_pass3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				msg_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {			
				msg_editString = set_edit_pass3.getText().toString().trim();			
				if(!"".equals(msg_editString)){
					editMsgFlag = true;
					DecideEditIsNull();
				}
				else{
					editMsgFlag = false;
					DecideEditIsNull();
				}
			}
		});
		set_edit_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				pass_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {				
				pass_editString = set_edit_pass.getText().toString().trim();
				if(!"".equals(pass_editString)){
					editRegPassFlag = true;
					DecideEditIsNull();
				}
				else{
					editRegPassFlag = false;
					DecideEditIsNull();
				}
			}
		});
	}
	/**
	 * Called after every edit in any of the three fields, so button state always follows the
	 * latest flags.
	 */
	public void DecideEditIsNull(){
		if(editTelFlag && editMsgFlag && editRegPassFlag){
			change_mail.setClickable(true);
			change_mail.setBackgroundResource(R.color.login_button_ok);
		} else{
			change_mail.setClickable(false);
			change_mail.setBackgroundResource(R.color.login_button_change);
		}
	}
	public void RegisterVoid() {
		pass_editString = set_edit_pass.getText().toString().trim();
		mail_editString = set_edit_pass2.getText().toString().trim();
		msg_editString = set_edit_pass3.getText().toString().trim();
		System.out.println("tel_editString -- " + mail_editString);
		System.out.println("msg_editString -- " + msg_editString);
		System.out.println("Msg_String -- " + Msg_String);
		// Checks run in a fixed order: no code received yet, then an empty received code, then
		// each empty field, so only the first problem found is reported.
		if (Msg_String == null) {
			Toast.makeText(Contact_Information_Mail_Next.this, "请输入邮箱获取验证码",
					1).show();
		} else if ("".equals(Msg_String)) {
			Toast.makeText(Contact_Information_Mail_Next.this, "请输入验证码", 1)
					.show();
		} else if ("".equals(msg_editString)) {
			Toast.makeText(Contact_Information_Mail_Next.this, "请输入验证码", 1)
					.show();
		} else if ("".equals(mail_editString)) {
			Toast.makeText(Contact_Information_Mail_Next.this, "请输入邮箱", 1).show();
			if(JsonUtils.isEmail(mail_editString)){
				Toast.makeText(Contact_Information_Mail_Next.this, "邮箱格式不正确", 1).show();
			}
		} else if ("".equals(pass_editString)) {
			Toast.makeText(Contact_Information_Mail_Next.this, "请输入密码", 1).show();
		} else if (!"".equals(mail_editString) && !"".equals(msg_editString)
				&& !"".equals(pass_editString) && !"".equals(Msg_String)) {
			if (Msg_String.equals(msg_editString) && TempMailPhone.equals(mail_editString)) {
				if (httpUtils.isNetworkConnected(this)) {
					showRoundProcessDialog(Contact_Information_Mail_Next.this,
							R.layout.loading_process_dialog_color);
				} else {
					Toast.makeText(Contact_Information_Mail_Next.this,
							"请检查网络设置", 4000).show();
				}
			} else {
				Toast.makeText(Contact_Information_Mail_Next.this,
						"您输入的邮箱或验证码不正确", 1).show();
			}
		}
	}
	/**
	 * No connection check here, because RegisterVoid has already done one before calling.
	 */
	public void showRoundProcessDialog(Activity mContext, int layout) {

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		
		Contact_Information_Mail_Next.SetMailTask SetMailTask1 = new Contact_Information_Mail_Next.SetMailTask();
		SetMailTask1.execute((Void) null, (Void) null, (Void) null);
	}
	/*
	 * 获取修改邮箱的网络
	 */
	class SetMailTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// Backslashes are doubled before quotes are escaped, so the backslash added in
				// front of a quote is not doubled again: a'b becomes a\'b and a\b becomes a\\b.
				ChangeMailParams = "{" + "'StudentID':'" + userId
						+ "','Password':'" + pass_editString.replace("\\", "\\\\").replace("'", "\\'") + "','NewEmail':'"
						+ mail_editString + "'" + "}";
				/*
				 * 转码
				 */
				String StudentSign = URLEncoder.encode(ChangeMailParams,
						"UTF-8");
				/*
				 * 进行MD5加密
				 */
				String MD5_value = ChangeMailParams
						+ "API_SECRET_KEY";
				MD5Result = PublicFunc.getMD5Str(MD5_value);
				/*
				 * 连接网络
				 */
				ChangeMailResult = httpUtils.ChangeMsgTel(ChangeMailUrl
						+ StudentSign + MD5_Code + MD5Result);
				System.out.println("换邮箱 : " + ChangeMailUrl
						+ MD5_Code + MD5Result);
				// 获取回值代码
				System.out.println("换邮箱返回码 : " + ChangeMailResult);
			} catch (UnsupportedEncodingException e) {
				// Only an encoding failure is caught; ChangeMailResult then keeps its earlier
				// value, which RegisterResultCode reads.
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
		// Only "1" counts as success; it reopens Contact_Information with Jump_type
		// "EditInformation" and closes this screen, while any other reply leaves the form as it
		// is.
		if ("1".equals(ChangeMailResult)) {
			Toast.makeText(Contact_Information_Mail_Next.this, "更换邮箱成功", 1)
					.show();
			Intent intent = new Intent(Contact_Information_Mail_Next.this,
					Contact_Information.class);
			Bundle bundle = new Bundle();
			bundle.putString("Jump_type", "EditInformation");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			Toast.makeText(Contact_Information_Mail_Next.this, "更换邮箱码失败", 1)
					.show();
		}
	}
	/* 定义一个倒计时的内部类 */     
    class TimeCount extends CountDownTimer {          
        public TimeCount(long millisInFuture, long countDownInterval) {         
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔          
        }         
        @Override        
        public void onFinish() {//计时完毕时触发       
        	// After the countdown ends, the button's text, background and clickability are
        	// restored so a new code can be requested.
        	getMsg.setText("重新获取验证码");       
            getMsg.setClickable(true);
            getMsg.setBackgroundResource(R.drawable.check_msg_bg);
        }          
        @Override        
        public void onTick(long millisUntilFinished){//计时过程显示      
        	getMsg.setBackgroundResource(R.color.login_button_change);
        	getMsg.setClickable(false);
        	// Integer division truncates the remaining time, so 59999 ms shows 59 and the last
        	// tick shows 0 or 1 depending on timing.
        	getMsg.setText("重新发送  ("+millisUntilFinished / 1000+")");         
        }    
    }     
}
