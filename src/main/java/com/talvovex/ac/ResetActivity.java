/*
 * Lets a signed-in user change their password through three fields: the old password, the new one
 * and a confirmation. Text watchers keep the finish control clickable only while all three trimmed
 * fields are non-empty. One shared toggle shows or masks all three fields at once. Submitting
 * checks the input locally, then shows a loading dialog and runs Task in the background. Task
 * builds a quoted key/value string from the user ID read in onCreate and the two passwords, signs
 * it with MD5 and sends it through HttpUtils. A reply of "1" wipes three preference files and
 * returns to the login screen, "-1" clears the fields, and any other reply is reported as a
 * network fault.
 */
package com.talvovex.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.personalcenter.PersonalSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class ResetActivity extends Activity implements View.OnClickListener{

	/**
	 * Assigned only in Task.onPostExecute, just before those preference files are cleared.
	 */
	public SharedPreferences ShareLoginPreferences,OrderPreferences,UserInfoPreferences;
	private ImageView  showPsd_img;
	/**
	 * True while the fields are masked; the show/hide toggle reads it and then flips it.
	 */
	private boolean isHidden = true;
	private TextView psdShow_txt;   
	private EditText old_txt,newpsd_txt,sure_newPsd_txt;
	private String userId;
	private String oldPassWord,sureNewPassWord,newPassWord;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Written by Task on its worker thread and read by onPostExecute on the UI thread; it stays
	 * null if no request was made.
	 */
	private String strResult;
	private AlertDialog mDialog;
	private Button bckReset_Btn;
	/**
	 * One flag per field: old, new and confirmation in that order. Each is true while that field's
	 * trimmed text is non-empty, so text of only spaces counts as empty.
	 */
	private boolean  clickFlag= false,newFlag=false,sureFlag=false;
	private RelativeLayout setFinish_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_xml);
		// The stored S_ID entry, or an empty string when it is absent; with an empty ID Task sends
		// nothing.
		SharedPreferences UserInfoPreferences = getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
		userId = UserInfoPreferences.getString("S_ID", "");
		// initSetting must run first, because changeEditText and setOnClick both use the views it
		// looks up.
		initSetting();
		changeEditText();
		setOnClick();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, for example
		// if the user leaves while the request is running.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void changeEditText() {
		old_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Cleared here and read again in afterTextChanged, so the field always holds the
				// latest trimmed text.
				oldPassWord = "";
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				oldPassWord = old_txt.getText().toString().trim();
				if(!"".equals(oldPassWord)){
					clickFlag = true;
					DecideEditIsNull();
				}else {
					clickFlag=false;
					DecideEditIsNull();
				}
			}
		});
		newpsd_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				newPassWord = "";
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				newPassWord = newpsd_txt.getText().toString().trim();
				if(!"".equals(newPassWord)){
					newFlag = true;
					DecideEditIsNull();
				}else {
					newFlag=false;
					DecideEditIsNull();
				}
			}
		});
		sure_newPsd_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				sureNewPassWord = "";
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				sureNewPassWord = sure_newPsd_txt.getText().toString().trim();
				if(!"".equals(sureNewPassWord)){
					sureFlag = true;
					DecideEditIsNull();
				}else {
					sureFlag=false;
					DecideEditIsNull();
				}
			}
		});
	}

	/**
	 * Setting a listener also makes a view clickable, so setFinish_layout accepts taps before any
	 * text is typed; onClick therefore checks each field again.
	 */
	private void setOnClick() {
		bckReset_Btn.setOnClickListener(this);
		psdShow_txt.setOnClickListener(this);
		showPsd_img.setOnClickListener(this);
		setFinish_layout.setOnClickListener(this);
	}

	private void initSetting() {
		bckReset_Btn = (Button)findViewById(R.id.bckReset_Btn);
		psdShow_txt  = (TextView)findViewById(R.id.psdShow_txt);
		//编辑框
		old_txt=(EditText) findViewById(R.id.old_txt);
		newpsd_txt=(EditText) findViewById(R.id.newpsd_txt);
		sure_newPsd_txt=(EditText) findViewById(R.id.sure_newPsd_txt);
		showPsd_img =  (ImageView) findViewById(R.id.showPsd_img);
		setFinish_layout = (RelativeLayout) findViewById(R.id.setFinish_layout);
	}


	/**
	 * The psdShow_txt and showPsd_img cases do the same work, so a tap on either the text or the
	 * icon flips the same isHidden state.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bckReset_Btn:
				finish();
				break;
			case R.id.psdShow_txt: //明文显示密码button
				if (isHidden) {	//如果当前是不可见的.
					 showPsd_img.setBackgroundResource(R.drawable.gr_xgmm_xsmm);
					// 设置EditText文本为可见的
					old_txt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					newpsd_txt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					sure_newPsd_txt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}else{
					showPsd_img.setBackgroundResource(R.drawable.gr_xgmm_bxsmm);
					// 设置EditText文本为隐藏的
					old_txt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					newpsd_txt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					sure_newPsd_txt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				// Flipped after the branch, so it records the mode just applied; the next tap
				// applies the other mode.
				isHidden = !isHidden;
				old_txt.postInvalidate();
				newpsd_txt.postInvalidate();
				sure_newPsd_txt.postInvalidate();
				// 切换后将EditText光标置于末尾
				showTextLength(old_txt);
				showTextLength(newpsd_txt);
				showTextLength(sure_newPsd_txt);

				break;
			case R.id.showPsd_img:  //明文显示密码button
				if (isHidden) {	//如果当前是不可见的.
					showPsd_img.setBackgroundResource(R.drawable.gr_xgmm_xsmm);
					// 设置EditText文本为可见的
					old_txt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					newpsd_txt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					sure_newPsd_txt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}else{
					showPsd_img.setBackgroundResource(R.drawable.gr_xgmm_bxsmm);
					// 设置EditText文本为隐藏的
					old_txt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					newpsd_txt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					sure_newPsd_txt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
				isHidden = !isHidden;
				old_txt.postInvalidate();
				newpsd_txt.postInvalidate();
				sure_newPsd_txt.postInvalidate();
				// 切换后将EditText光标置于末尾
				showTextLength(old_txt);
				showTextLength(newpsd_txt);
				showTextLength(sure_newPsd_txt);
				break;
				
			case R.id.setFinish_layout :
				// Read again from the views rather than from the watcher copies, because a tap can
				// arrive before any watcher has fired.
				oldPassWord = old_txt.getText().toString().trim();
				newPassWord = newpsd_txt.getText().toString().trim();
				sureNewPassWord = sure_newPsd_txt.getText().toString().trim();
				if(oldPassWord.isEmpty()){
					Toast.makeText(ResetActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
					return; 
				}
				if(newPassWord.isEmpty()){
					Toast.makeText(ResetActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
					return; 
				}
				if(sureNewPassWord.isEmpty()){
					Toast.makeText(ResetActivity.this, "请确认新密码", Toast.LENGTH_SHORT).show();
					return; 
				}
				// A mismatch clears both new-password fields but keeps the old password.
				if (!newPassWord.equals(sureNewPassWord)) { 
					// 两次密码不一致，提示错误信息
					Toast.makeText(ResetActivity.this, "两次密码不一致,请重新输入", Toast.LENGTH_SHORT).show(); 
					// 清除两次密码的输入内容
					newpsd_txt.setText("");
					sure_newPsd_txt.setText(""); 
					return; 
				}
				// Six characters pass: "abcdef" is accepted and "abcde" is rejected.
				if (newPassWord.length() < 6) { 
					Toast.makeText(ResetActivity.this, "密码必须大于6位", Toast.LENGTH_SHORT).show(); 
					return; 
				}
				// The two new entries are equal at this point, so comparing against the
				// confirmation is the same as comparing against the new password.
				if (oldPassWord.equals(sureNewPassWord)) { 
					// 修改密码与原密码相同
					Toast.makeText(ResetActivity.this, "修改密码与原密码相同,请从新输入新密码", Toast.LENGTH_SHORT).show(); 
					// 清除两次密码的输入内容
					newpsd_txt.setText("");
					sure_newPsd_txt.setText(""); 
					return; 
				}
				//显示加载框并提交修改请求
				showProcessDialog(ResetActivity.this,R.layout.loading_process_dialog_color);
				// Task reads oldPassWord and sureNewPassWord, which were set just above from the
				// views.
				break;
		}

	}


	private void showTextLength(EditText txt) {
		CharSequence charSequence = txt.getText();
		// Selection works only on Spannable text. An EditText's text is normally Editable, which
		// is Spannable, so the cursor moves to the end.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}
	private void showProcessDialog(ResetActivity ctx,int layout) {
		// The custom layout is set after show(), because AlertDialog fills in its own content when
		// it is first shown.
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setContentView(layout);
		Task task= new Task();
		task.execute();
	}
	/**
	 * 向服务器提交修改密码请求，成功后清空本地登录信息并跳转到登录页。
	 */
	class Task extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs off the UI thread. If the ID is empty or the encoding fails, strResult keeps its
		 * earlier value.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				if((userId != null)&&("".equals(userId)!= true)){
					// Backslashes are doubled before quotes are escaped, so the backslash added
					// before a quote is not doubled again; a'b becomes a\'b and a\b becomes a\\b.
					String  objPwd = "{'StudentID':'"+userId+"',"+"'OldPassword':'"+oldPassWord.replace("\\", "\\\\").replace("'", "\\'")+"',"+"'NewPassword':'"+sureNewPassWord.replace("\\", "\\\\").replace("'", "\\'")+"'"+"}";
					// 签名
					String sign = PublicFunc.getMD5Str(objPwd+"YOUR_API_SECRET_KEY");
					// URL编码
					String objPwdMD5 = URLEncoder.encode(objPwd, "utf-8");
					// The signature covers the raw string, while the URL carries its UTF-8
					// URL-encoded form.
					String STU = "http://m.api.example/StudentWebService.asmx/SetUserPassword?Student=";
					//url拼接
					String url = STU+objPwdMD5+"&MD5code="+sign;
					//返回的数据1表示修改成功，-1表示修改失败
					strResult = httpUtils.getnewPassWord(url);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only the exact strings "1" and "-1" count as replies from the server; any other
			// non-null text falls to the network-fault branch.
			if (strResult != null) {
				System.out.println("strResult >>>:" + strResult);
				//修改密码成功
				if ("1".equals(strResult)) 
				{
					mDialog.dismiss();
					Toast.makeText(ResetActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show(); 
					//获取本地数据对它进行清空
					UserInfoPreferences = getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
					// JsonArray_Log holds the S_ID read in onCreate, so after it is cleared this
					// screen has no user ID until the user signs in again.
					ShareLoginPreferences = getSharedPreferences("Share_Log", Context.MODE_PRIVATE);
					OrderPreferences = getSharedPreferences("order_share", Context.MODE_PRIVATE);
					//获取jsonarray_log本地的userid
					SharedPreferences.Editor UserInfo_editor = UserInfoPreferences.edit();
					//获取share_log本地的其他信息
					SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences.edit();
					//获取order_share的缓存
					SharedPreferences.Editor Order_editor = OrderPreferences.edit();
					//清空所有参数
					UserInfo_editor.clear();
					// commit() writes each cleared file at once, before the login screen starts.
					ShareLogin_editor.clear();
					//提交修改的数据
					UserInfo_editor.commit();
					ShareLogin_editor.commit();
					// The order cache is cleared with the login data, so nothing from the old
					// session remains.
					Order_editor.clear();
		            Order_editor.commit(); 
					
					// Opens the login screen, then finishes PersonalSetting.instance and this
					// activity.
					Intent intent = new Intent(ResetActivity.this,NewLoginActivity.class);
					startActivity(intent);
					PersonalSetting.instance.finish(); 
					finish();
			    }		
				else if ("-1".equals(strResult)) { 
					// Clearing the three fields sets their text to empty, so the watchers reset
					// every flag and DecideEditIsNull disables the finish control.
					mDialog.dismiss();
					Toast.makeText(ResetActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
					old_txt.setText(""); 
					newpsd_txt.setText(""); 
					sure_newPsd_txt.setText(""); 
				} else { 
					// 信息错误
					 mDialog.dismiss();
					 // Also reached when the server's reply is something other than "1" or "-1".
					 Toast.makeText(ResetActivity.this, "网络故障，请检查网络连接", Toast.LENGTH_SHORT).show();  
				} 
			}
		}
	}
	/**
	 * Called from every afterTextChanged; it sets clickability and background color together, so
	 * the color always shows whether submitting is possible.
	 */
	private void DecideEditIsNull() {
		if ((clickFlag == true) && (newFlag == true)&& (sureFlag == true)) {   	
			setFinish_layout.setClickable(true);
			setFinish_layout.setBackgroundResource(R.color.login_button_ok);
		}else{
			setFinish_layout.setClickable(false);
			setFinish_layout.setBackgroundResource(R.color.login_button_change);	
		}	
	}
	
}
