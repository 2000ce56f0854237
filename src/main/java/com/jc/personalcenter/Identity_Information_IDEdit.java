/*
 * Lets the user edit a student's identity document number and send it to the web service. onCreate
 * reads the current number, the document type and an optional type-change URL from the launching
 * intent, and the student ID from the "JsonArray_Log" preferences. Save checks the text, with
 * stricter 18-character rules when the type is "身份证". It then shows a modal dialog and starts
 * SetRealNameTask, which sends the requests off the UI thread. onPostExecute hands the reply to
 * RegisterResultCode, which closes the dialog and, on success, returns to Identity_Information.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class Identity_Information_IDEdit extends Activity implements OnClickListener{
	private TextView backbtn,savebtn;
	private EditText set_edit_pass;
	private ImageButton edit_x;
	/**
	 * The URL-encoded JSON goes right after "Student=", followed by MD5_Code and the hash.
	 */
	private String ChangeUserPapersUrl = "http://m.school.example/StudentWebService.asmx/SetUserPapersNumber?Student=";
	private String ChangeUserPapersParams,PapersType,PapersNumber,userId,PT_URL,ChangePapersTypeResult;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5Result;
	private String MD5_Code = "&MD5code=";
	private String ChangeUserPapersResult;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Set on the UI thread before the task starts and read in doInBackground, so it must be
	 * assigned before showRoundProcessDialog runs.
	 */
	private String ID_editString;
	private Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_information_id_edit);
		Bundle bundle = getIntent().getExtras();
		PapersNumber = bundle.getString("PapersNumber");
		PapersType = bundle.getString("PapersType");
		// May be absent or empty; the task then skips the document-type request.
		PT_URL = bundle.getString("PapersTypeURL");
		System.out.println("PT_URL --- "+PT_URL);
		SharedPreferences A_JsonArray_Log = getSharedPreferences("JsonArray_Log", 0);
		// If no ID is stored, the empty default is still sent as StudentID.
		userId = A_JsonArray_Log.getString("S_ID", "");
		initView();
		initShow();
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog here keeps it from outliving the activity when the user leaves
		// mid-request.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initView(){
		backbtn = (TextView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		set_edit_pass = (EditText)findViewById(R.id.set_edit_pass);
		edit_x = (ImageButton)findViewById(R.id.edit_x);
		edit_x.setOnClickListener(this);
		savebtn = (TextView)findViewById(R.id.savebtn);
		savebtn.setOnClickListener(this);
	}
	private void initShow(){
		if(!"".equals(PapersNumber)){
			set_edit_pass.setText(PapersNumber);
		} else {
			set_edit_pass.setText("");
		}
	}
	/**
	 * Save path for any type other than "身份证": it only needs non-empty trimmed text, then checks
	 * connectivity before starting the request.
	 */
	public void RegisterVoid(){
		ID_editString = set_edit_pass.getText().toString().trim();
		System.out.println("RealName_editString -- "+ID_editString);
		if(ID_editString == null){
			Toast.makeText(this, "请输入证件号码", Toast.LENGTH_LONG).show();
		} else if("".equals(ID_editString)){
			Toast.makeText(this, "请输入证件号码", Toast.LENGTH_LONG).show();
		} else if(!"".equals(ID_editString)){
			if(httpUtils.isNetworkConnected(this)){
				showRoundProcessDialog(this,R.layout.loading_process_dialog_color);
			} else {
				Toast.makeText(this, "请检查网络设置", 4000).show();
			}
		}
	}
	
	/**
	 * The dialog cannot be dismissed by an outside touch, so the screen waits for the task. The
	 * task is started here, so every send goes through this method.
	 */
	public void showRoundProcessDialog(Activity mContext, int layout)
    {
        mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The layout is set after show(), because AlertDialog builds its own content when first
		// shown and would replace a layout set earlier.
		mDialog.setContentView(layout);
		SetRealNameTask SetRealNameTask = new SetRealNameTask();
		SetRealNameTask.execute(null,null,null);
    }
	/**
	 * Runs on the UI thread from onPostExecute. Only the literal reply "1" counts as success; null
	 * or any other reply shows the failure toast and leaves the screen open.
	 */
	public void RegisterResultCode(){
		mDialog.dismiss();
		if("1".equals(ChangeUserPapersResult)){
			Toast.makeText(this, "更换证件号码成功", Toast.LENGTH_LONG).show();
			Intent GotoIDS = new Intent(Identity_Information_IDEdit.this,Identity_Information.class);
			Bundle bundle = new Bundle();
    		bundle.putString("Jump_type","EditInformation");
    	    GotoIDS.putExtras(bundle);
    	    startActivity(GotoIDS);
			Identity_Information_IDEdit.this.finish();
		} else {
			Toast.makeText(this, "更换证件号码失败", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
			case R.id.backbtn:
				Identity_Information_IDEdit.this.finish();
				break;
			case R.id.edit_x:
				ID_editString = set_edit_pass.getText().toString().trim();
				if(!"".equals(ID_editString)){
					set_edit_pass.setText("");
				}
				break;
			case R.id.savebtn:
				if("身份证".equals(PapersType)){
					// 18 characters: 17 digits, then a digit or x/X
					ID_editString = set_edit_pass.getText().toString().trim();
					System.out.println("ID_editString --- "+ID_editString);
					// Example: "12345678901234567X" has length 18, its first 17 characters are all
					// digits, and it ends in X, so it is accepted.
					if(ID_editString.length() == 18){
						String veri_ID = ID_editString.substring(0, 17);
						Pattern p = Pattern.compile("[0-9]*"); 
						Matcher m = p.matcher(veri_ID); 
						if(m.matches()){
							String veri_ID_x = ID_editString.substring(ID_editString.length()-1, ID_editString.length());
							Pattern p_2 = Pattern.compile("[0-9]*"); 
							Matcher m_2 = p_2.matcher(veri_ID_x); 
							// A final x or X is accepted directly; otherwise the last character
							// must be a digit.
							if("x".equals(veri_ID_x) || "X".equals(veri_ID_x)){
								if(httpUtils.isNetworkConnected(this)){
									showRoundProcessDialog(this,R.layout.loading_process_dialog_color);
								} else {
									Toast.makeText(this, "请检查网络设置", 4000).show();
								}
								
							} else {
								if(m_2.matches()){
									if(httpUtils.isNetworkConnected(this)){
										showRoundProcessDialog(this,R.layout.loading_process_dialog_color);
									} else {
										Toast.makeText(this, "请检查网络设置", 4000).show();
									}
									
								} else {
									Toast.makeText(this, "请检查身份证号格式是否正确", Toast.LENGTH_LONG).show();
								}
							}
							
						} else {
							Toast.makeText(this, "请检查身份证号格式是否正确", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, "请检查身份证号格式是否正确", Toast.LENGTH_LONG).show();
					}
					
				} else {
					RegisterVoid();
				}
				break;
			default:
				break;
		}
	}
	class SetRealNameTask extends AsyncTask<Void, Void,Void> {
		
		@Override
		protected Void doInBackground(Void...voids) {
			try {
				// When a type-change URL was passed in, that request goes first and its reply is
				// only logged. The number change is sent either way.
				if(!"".equals(PT_URL) && PT_URL != null){
					ChangePapersTypeResult = httpUtils.ChangeMsgTel(PT_URL);
					System.out.println("证件类型修改 ---- "+PT_URL);
					System.out.println("证件类型修改返回码  ---- "+ChangePapersTypeResult);
				}
				// The values are embedded in single-quoted JSON-like text, and escapeJsonValue
				// stops a quote in a value from closing the string early.
				ChangeUserPapersParams = "{'StudentID':'"+escapeJsonValue(userId)+"','NewPapersNumber':'"+escapeJsonValue(ID_editString)+"'}";
				String params =URLEncoder.encode(ChangeUserPapersParams, "UTF-8");
				// request signature: MD5 of the raw parameters plus the API key
				MD5Result = PublicFunc.getMD5Str(ChangeUserPapersParams+"API_SECRET_KEY_PLACEHOLDER");
				// The hash covers the unencoded text, while the URL carries the encoded form.
				ChangeUserPapersResult = httpUtils.ChangeMsgTel(ChangeUserPapersUrl+params+MD5_Code+MD5Result);
				System.out.println("换证件号码 : "+ChangeUserPapersUrl+ChangeUserPapersParams+MD5_Code+MD5Result);
				System.out.println("换证件号码返回码 : "+ChangeUserPapersResult);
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

	/**
	 * Backslashes are doubled before quotes are escaped, so the added escape backslashes are not
	 * doubled again. For example, O'Brien becomes O\'Brien, and null becomes "".
	 */
	private static String escapeJsonValue(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
