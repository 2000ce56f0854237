/*
 * Runs a sign-up screen where the user asks for an SMS verification code for a phone number, then
 * submits name, phone, code and password to a web service. Four text watchers keep one flag per
 * field and use them to grey out or enable the register button. The "get code" click runs
 * SetTelMessageTask; its reply is kept as the expected code and starts a 60-second resend
 * countdown. The register click checks the fields against that stored code and the phone it was
 * sent to, then shows a progress dialog that launches SetRegisterTask. The tasks hand their
 * results to the main thread through shared fields read in onPostExecute.
 */
package jun.jc.loginActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import jun.jc.indexActivity.MainActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

public class RegisterActivity extends Activity implements View.OnClickListener{
	private ImageButton backbtn;
	private TextView register_error;
	private EditText register_edit_name, register_edit_tel,register_edit_maeeage,register_edit_pass;
	private Button register_get_message_btn,register_button;
	private ImageView error_iv;
	JsonUtils json = new JsonUtils();
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * One flag per input field, each true while that field's trimmed text is non-empty;
	 * DecideEditIsNull enables the register button only when all four are true.
	 */
	private boolean editNameFlag = false;
	private boolean editTelFlag = false;
	private boolean editMsgFlag = false;
	private boolean editRegPassFlag = false;
	/**
	 * Raw server replies, written in doInBackground and read in onPostExecute on the main thread.
	 */
	private String Msg_ResultCode = null;
	private String Reg_ResultCode = null;
	/**
	 * Code returned by a successful SMS request. It stays null until one succeeds, which is how
	 * RegisterVoid tells whether a code was ever requested.
	 */
	private String Msg_String =null;
	private String name_editString,tel_editString,msg_editString,pass_editString,MD5Result;
	
	private PublicFunc MD5 = new PublicFunc();

	// MD5识别码连接对象
	private String MD5_Code = "&MD5code=";
	/**
	 * Phone number the last SMS request was made for, set when that request finishes. Registration
	 * is allowed only if the current phone still equals it.
	 */
	private String TempTelPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because window features can't be
		// requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		FindView();
		// 60000 ms total with a 1000 ms tick gives a 60-second resend lock that refreshes once per
		// second.
		time = new TimeCount(60000, 1000);
		// Called after FindView, because the watchers attach to the EditText fields that FindView
		// looks up.
		ChangeEditText();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window if the activity
		// finishes while a registration is still pending.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * 显示进度条对话框
	 */
	private Dialog mDialog;

	public  void showRoundProcessDialog(Activity mContext, int layout){
		// show() comes before setContentView because an AlertDialog builds its own layout when
		// shown, which would replace content set earlier. Touches outside can't cancel the dialog;
		// RegisterResultCode dismisses it.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);

		// Registration starts here, so this method is the only place SetRegisterTask is started;
		// callers must have validated the fields first.
		SetRegisterTask setregisterTask=new SetRegisterTask();
		setregisterTask.execute((Void)null, (Void)null, (Void)null);

	}
	/******************************************************************
	 * 功能模块  监听EditText的变化   并判断状态 
	 ******************************************************************/
	private TimeCount time;
	public void DecideEditIsNull(){
		// Example: name, phone and password are filled but the code field is empty, so editMsgFlag
		// is false and the button stays unclickable with the "change" color. RegisterVoid still
		// checks every field itself and does not depend on this gating.
		if(editNameFlag && editTelFlag && editMsgFlag && editRegPassFlag){
			register_button.setClickable(true);
			register_button.setBackgroundResource(R.color.login_button_ok);
		}else{
			register_button.setClickable(false);
			register_button.setBackgroundResource(R.color.login_button_change);
		}
	}
	public void ChangeEditText(){
		register_edit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {	
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Cleared before each edit and rebuilt in afterTextChanged. Because of trim, a
				// field of only spaces counts as empty.
				name_editString = "";
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				name_editString = register_edit_name.getText().toString().trim();
				if(!"".equals(name_editString)){
					editNameFlag = true;
					DecideEditIsNull();

				}else{
					editNameFlag = false;
					DecideEditIsNull();
				}
			}
		});
		register_edit_tel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {	
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				tel_editString = "";
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				tel_editString = register_edit_tel.getText().toString().trim();
				if(!"".equals(tel_editString)){
					editTelFlag = true;
					DecideEditIsNull();
				}else{
					editTelFlag = false;
					DecideEditIsNull();
				}
			}
		});
		register_edit_maeeage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {	
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				msg_editString = "";
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				msg_editString = register_edit_maeeage.getText().toString().trim();
				if(!"".equals(msg_editString)){
					editMsgFlag = true;
					DecideEditIsNull();
				}else{
					editMsgFlag = false;
					DecideEditIsNull();
				}
			}
		});
		register_edit_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {	
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				pass_editString = "";
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				pass_editString = register_edit_pass.getText().toString().trim();
				if(!"".equals(pass_editString)){
					editRegPassFlag = true;
					DecideEditIsNull();
				}else{
					editRegPassFlag = false;
					DecideEditIsNull();
				}
			}
		});
	}
	/******************************************************************
	 * 功能模块  注册请求  返回状态判断  获取验证码  判断状态
	 ******************************************************************/
	public void RegisterVoid(){
		// Reads the fields again rather than trusting the watcher strings, since the button can be
		// clicked before any watcher has fired.
		name_editString = register_edit_name.getText().toString().trim();
		tel_editString = register_edit_tel.getText().toString().trim();
		msg_editString = register_edit_maeeage.getText().toString().trim();
		pass_editString = register_edit_pass.getText().toString().trim();
		
		System.out.println("name_editString "+name_editString);
		System.out.println("tel_editString " +tel_editString);
		System.out.println("msg_editString " +msg_editString);
		System.out.println("Msg_String " +Msg_String);
		// Checks run in order and only the first failing one is reported. A null Msg_String means
		// no SMS request has succeeded yet, so the user is asked to get a code before anything
		// else.
		if(Msg_String == null){
			error_iv.setVisibility(View.VISIBLE);
			register_error.setText("亲,请输入手机号获取验证码");
		}else if("".equals(Msg_String)){
			error_iv.setVisibility(View.VISIBLE);
			register_error.setText("亲,请输入验证码");
		} else if ("".equals(msg_editString)) {
			error_iv.setVisibility(View.VISIBLE);
			register_error.setText("亲,您输入的验证码不正确");
		}else if("".equals(name_editString)){
			error_iv.setVisibility(View.VISIBLE);
			register_error.setText("亲,请输入用户名");
		}else if("".equals(tel_editString)){
			error_iv.setVisibility(View.VISIBLE);
			register_error.setText("亲,请输入手机号");
			
			if(JsonUtils.isMobileNO(tel_editString) == true){
				error_iv.setVisibility(View.VISIBLE);
				register_error.setText("亲,手机号码格式不正确");
			}
		}else if("".equals(pass_editString)){
			error_iv.setVisibility(View.VISIBLE);
			register_error.setText("亲,请输入密码");
		}else if(!"".equals(name_editString) && !"".equals(tel_editString) && !"".equals(msg_editString) && !"".equals(pass_editString) && !"".equals(Msg_String)){
			// The entered code must equal the server's reply. The phone must also match the number
			// the code was sent to, so changing the number after requesting a code is rejected.
			if (Msg_String.equals(msg_editString) && TempTelPhone.equals(tel_editString)) {
				if (httpUtils.isNetworkConnected(this)){
					showRoundProcessDialog(RegisterActivity.this,R.layout.loading_process_dialog_color);
					register_error.setText("");
					error_iv.setVisibility(View.GONE);
				} else {
					//弹出的信息提示------------
					Toast.makeText(this, "请检查网络设置", 4000).show();
				}
			} else {
				error_iv.setVisibility(View.VISIBLE);
				register_error.setText("亲,您输入的手机号码或验证码不正确");
			}
		}
	}
	/*接收短信参数*/
	public void getTelMessage(){
		// Only emptiness is checked before sending; the phone format is judged by the server's
		// reply in MessageResultCode.
		tel_editString = register_edit_tel.getText().toString();
		msg_editString = register_edit_maeeage.getText().toString().trim();
		//如果不为空
		if(!("".equals(tel_editString))){
			error_iv.setVisibility(View.GONE);
			register_error.setText("");
			if (httpUtils.isNetworkConnected(this)){
				SetTelMessageTask setMessagetask=new SetTelMessageTask();
				setMessagetask.execute((Void)null, (Void)null, (Void)null);
			}else{
				//弹出的信息提示------------		
				Toast.makeText(this, "请检查网络设置", 4000).show();
			}
		}else{
			error_iv.setVisibility(View.VISIBLE);
			register_error.setText("亲，请输入手机号。");
		}
	}
	
	class SetRegisterTask extends AsyncTask<Void, Void, Void> {
		@Override

		protected Void doInBackground(Void... arg0) {
			try {
				// The password's backslashes and single quotes are escaped so it stays inside its
				// quoted value. Example: a'b becomes a\'b in the JSON text.
				String dateurl = "{'SRealName':'"+name_editString+"','STelephone':'"+tel_editString+"','SPassword':'"+pass_editString.replace("\\", "\\\\").replace("'", "\\'")+"'}";
				// The signature is taken over the unencoded JSON plus a fixed suffix, before
				// URL-encoding, so it covers the raw text rather than its URL form.
				MD5Result = MD5.getMD5Str(dateurl+"YOUR_API_SECRET_KEY");
				String urlEncoding = URLEncoder.encode(dateurl,"UTF-8");
				// checkMsg's reply is stored as a string code and interpreted on the main thread
				// by RegisterResultCode.
				Reg_ResultCode = httpUtils.checkMsg("http://m.school.example/StudentWebService.asmx/CheckRegister?Student="+urlEncoding+MD5_Code+MD5Result);
				System.out.println("注册请求地址 : http://m.school.example/StudentWebService.asmx/CheckRegister");
				System.out.println("注册返回码 : "+Reg_ResultCode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the reply can update views here.
			RegisterResultCode();
		
		}
	}
	
	/*判断注册状态*/
	public void RegisterResultCode() {
		// Each known negative code shows its own message and closes the progress dialog, leaving
		// the form as it was so the user can correct it.
		if ("-1".equals(Reg_ResultCode)) {
			register_error.setText("亲，输入的手机号码格式有错误。");
			error_iv.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		} else if ("-2".equals(Reg_ResultCode)) {
			register_error.setText("亲，真实姓名必须填写。");
			error_iv.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		} else if ("-3".equals(Reg_ResultCode)) {
			register_error.setText("亲，密码由6-20位字符组成。");
			error_iv.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		} else if ("-4".equals(Reg_ResultCode)) {
			register_error.setText("亲，您的账号在USER已被注册。");
			error_iv.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		} else if ("-5".equals(Reg_ResultCode)) {
			register_error.setText("亲，您的账号在LMS已被注册。");
			error_iv.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		} else if ("-6".equals(Reg_ResultCode)) {
			register_error.setText("亲，您的账号在BBS已被注册。");
			error_iv.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		} else if ("-7".equals(Reg_ResultCode)) {
			register_error.setText("亲，您的账号在eShop已被注册。");
			error_iv.setVisibility(View.VISIBLE);
			mDialog.dismiss();
		} else if ("1".equals(Reg_ResultCode)) {
			// 注册成功
			error_iv.setVisibility(View.GONE);
			// On code "1" the app opens MainActivity and finishes this screen, so Back does not
			// return to the form.
			Toast.makeText(this, "注册成功,返回登陆", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
			mDialog.dismiss();
		}
	}
	
	class SetTelMessageTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			// The SMS request is signed over the phone number plus the same suffix used for
			// registration.
			MD5Result = MD5.getMD5Str(tel_editString+"YOUR_API_SECRET_KEY");
			Msg_ResultCode = httpUtils.checkMsg("http://m.school.example/StudentWebService.asmx/SendRegCheckMsg?Mobile="+tel_editString+MD5_Code+MD5Result);
			System.out.println("短信验证请求地址 : http://m.school.example/StudentWebService.asmx/SendRegCheckMsg?Mobile="+tel_editString);
			System.out.println("短信验证返回码 : "+Msg_ResultCode);
			return null;
		}	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Recorded after every SMS request, whatever the reply, so the phone check in
			// RegisterVoid always compares against the most recently requested number.
			TempTelPhone = tel_editString;
			MessageResultCode();
		}
	}
	/*判断验证码状态*/
	public void MessageResultCode(){
		// Codes "0", "-1" and "-2" are errors and leave Msg_String unchanged. Any other non-empty
		// reply is treated as the issued code.
		if("0".equals(Msg_ResultCode)){
			register_error.setText("亲，服务出错啦。请稍后再试");
			error_iv.setVisibility(View.VISIBLE);
		}else if("-1".equals(Msg_ResultCode)){
			register_error.setText("亲，该手机号码已经注册过。");
			error_iv.setVisibility(View.VISIBLE);
		}else if("-2".equals(Msg_ResultCode)){
			register_error.setText("亲，输入的手机号码格式有错误。");
			error_iv.setVisibility(View.VISIBLE);
		}else if("".equals(Msg_ResultCode) || "0".equals(Msg_ResultCode) || "-1".equals(Msg_ResultCode) || "-2".equals(Msg_ResultCode)){
			
		}else{
			error_iv.setVisibility(View.GONE);
			// Storing the reply here is what later allows RegisterVoid to accept a matching code.
			Msg_String = Msg_ResultCode;
			// The resend button is locked only after a code has been issued, so after an error the
			// user can retry at once.
			time.start();
		}
	}
	/******************************************************************
	 * 功能模块  验证码倒计时  及颜色状态
	 ******************************************************************/
	 class TimeCount extends CountDownTimer {
	        public TimeCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	        }
	        @Override
	        public void onTick(long millisUntilFinished) {
	        	// Re-applied on every tick so the button stays disabled for the whole countdown.
	        	// Integer division truncates, so 59999 ms left shows "(59)".
	        	register_get_message_btn.setBackgroundResource(R.drawable.get_message_noclick_background);
	        	register_get_message_btn.setClickable(false);
	        	register_get_message_btn.setText("重新发送  ("+millisUntilFinished / 1000 + ")");
	        }            
	        @Override
	        public void onFinish() {
	            // After 60 seconds the button can be used again to request a new code.
	            register_get_message_btn.setText("重新获取验证码");
	            register_get_message_btn.setClickable(true);
	            register_get_message_btn.setBackgroundResource(R.drawable.get_message_background);
	        }
	    }
	 
	 /******************************************************************
		 * 功能模块  控件的初始化
		 ******************************************************************/
	private void FindView() {
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		register_error = (TextView) findViewById(R.id.register_error);
		register_edit_name = (EditText) findViewById(R.id.register_edit_name);
		register_edit_tel = (EditText) findViewById(R.id.register_edit_tel);
		register_edit_maeeage = (EditText) findViewById(R.id.register_edit_maeeage);
		register_edit_pass = (EditText) findViewById(R.id.register_edit_pass);
		register_get_message_btn = (Button) findViewById(R.id.register_get_message_btn);
		register_button = (Button) findViewById(R.id.register_button);
		error_iv = (ImageView) findViewById(R.id.error_iv);
		// 返回事件监听 
		backbtn.setOnClickListener(this);
		register_error.setOnClickListener(this);
		register_edit_name.setOnClickListener(this);
		register_edit_tel.setOnClickListener(this);
		register_edit_maeeage.setOnClickListener(this);
		register_edit_pass.setOnClickListener(this);
		register_get_message_btn.setOnClickListener(this);
		register_button.setOnClickListener(this);
		error_iv.setOnClickListener(this);
	}
	/**
	 * 功能模块  点击事件监听
	 * 返回
	 * 获取验证码
	 * 注册
	 */
	@Override
	public void onClick(View v) {
		// Views with no case of their own fall to default and do nothing.
		switch (v.getId()) {
		case R.id.backbtn:
			RegisterActivity.this.finish();
			break;
		case R.id.register_get_message_btn:
			getTelMessage();
			break;
		case R.id.register_button:
			RegisterVoid();
			break;
		default:
			break;
		}
	}
	
	/*弹出提示对话框*/
	public void Msg_Reg(String msg,String title,String pos){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
	    builder.setTitle(title);
	    builder.setPositiveButton(pos, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });    
	    builder.create().show(); 
	}
	/*匹配汉字*/
	private boolean checkStringCH(String S_name) {
		boolean tempBoolean = S_name.matches("[\u4e00-\u9fa5]");
		return tempBoolean;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// 返回键
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0 ){
			RegisterActivity.this.finish();
			b = true;
		}else{
			// Keys other than Back keep the platform's default handling.
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
