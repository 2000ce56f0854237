/*
 * Lets the user edit the student's real name and send it to the web service. onCreate takes the
 * current name from the intent and the student ID from the "JsonArray_Log" preferences. Save needs
 * non-empty text and a network connection, then shows a modal dialog and starts SetRealNameTask
 * off the UI thread. onPostExecute calls RegisterResultCode, which closes the dialog. On success
 * it also stores the new name locally before returning to Identity_Information.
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

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class Identity_Information_NameEdit extends Activity implements OnClickListener{
	private TextView backbtn,savebtn;
	private EditText set_edit_pass;
	private ImageButton edit_x;
	private String ChangeRealNameUrl = "http://m.school.example/StudentWebService.asmx/SetUserRealName?Student=";
	private String ChangeRealNameParams,RealName,userId;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5Result;
	private String MD5_Code = "&MD5code=";
	private String ChangeRealNameResult;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Assigned on the UI thread in RegisterVoid before the task starts, and read in doInBackground
	 * and again when saving the new name.
	 */
	private String RealName_editString;
	private Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_information_name_edit);
		Bundle bundle = getIntent().getExtras();
		RealName = bundle.getString("RealName");
		SharedPreferences A_JsonArray_Log = getSharedPreferences("JsonArray_Log", 0);
		// If no ID is stored, the empty default is still sent as StudentID.
		userId = A_JsonArray_Log.getString("S_ID", "");
		initView();
		initShow();
	}

	@Override
	protected void onDestroy() {
		// Stops the dialog from outliving the activity if the user leaves while the request runs.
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
		if(!"".equals(RealName)){
			set_edit_pass.setText(RealName);
		} else {
			set_edit_pass.setText("");
		}
	}
	/**
	 * Trims before checking, so text of only spaces counts as empty and shows the prompt toast
	 * instead of sending.
	 */
	public void RegisterVoid(){
		RealName_editString = set_edit_pass.getText().toString().trim();
		System.out.println("RealName_editString -- "+RealName_editString);
		if(RealName_editString == null){
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_LONG).show();
		} else if("".equals(RealName_editString)){
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_LONG).show();
		} else if(!"".equals(RealName_editString)){
			if(httpUtils.isNetworkConnected(this)){
				showRoundProcessDialog(this,R.layout.loading_process_dialog_color);
			} else {
				Toast.makeText(this, "请检查网络设置", 4000).show();
			}
		}
	}
	
	/**
	 * show() comes before setContentView because AlertDialog builds its own content when first
	 * shown. Outside touches cannot cancel it, so the user waits for the result.
	 */
	public void showRoundProcessDialog(Activity mContext, int layout)
    {
        mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		SetRealNameTask SetRealNameTask = new SetRealNameTask();
		SetRealNameTask.execute(null,null,null);
    }
	/**
	 * Only the literal reply "1" counts as success; any other reply, or null, keeps the screen
	 * open with the failure toast.
	 */
	public void RegisterResultCode(){
		mDialog.dismiss();
		if("1".equals(ChangeRealNameResult)){
			Toast.makeText(this, "更换真实姓名成功", Toast.LENGTH_LONG).show();
			SharedPreferences A_JsonArray_Log = getSharedPreferences("JsonArray_Log", 0);
			SharedPreferences.Editor editor = A_JsonArray_Log.edit();
			// The new name is written under "S_RealName" in the same preferences file, so screens
			// that read it see the change. commit() writes it before the next screen starts.
			editor.putString("S_RealName", RealName_editString);
			editor.commit();
			Intent GotoIDS = new Intent(Identity_Information_NameEdit.this,Identity_Information.class);
			Bundle bundle = new Bundle();
    		bundle.putString("Jump_type","EditInformation");
    	    GotoIDS.putExtras(bundle);
    	    startActivity(GotoIDS);
			Identity_Information_NameEdit.this.finish();
		} else {
			Toast.makeText(this, "更换真实姓名失败", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
			case R.id.backbtn:
				Identity_Information_NameEdit.this.finish();
				break;
			case R.id.edit_x:
				// Clearing happens only when the trimmed text is non-empty; the field is not
				// trimmed in place.
				RealName_editString = set_edit_pass.getText().toString().trim();
				if(!"".equals(RealName_editString)){
					set_edit_pass.setText("");
				}
				break;
			case R.id.savebtn:
				RegisterVoid();
				break;
			default:
				break;
		}
	}
	class SetRealNameTask extends AsyncTask<Void, Void,Void> {
		
		@Override
		protected Void doInBackground(Void...voids) {
			try {
				// The values are escaped before being put inside single quotes, so a quote in the
				// name cannot end the value early.
				ChangeRealNameParams = "{'StudentID':'"+escapeJsonValue(userId)+"','NewRealName':'"+escapeJsonValue(RealName_editString)+"'}";
				String params =URLEncoder.encode(ChangeRealNameParams, "UTF-8");
				// request signature: MD5 of the raw parameters plus the API key
				MD5Result = PublicFunc.getMD5Str(ChangeRealNameParams+"API_SECRET_KEY_PLACEHOLDER");
				ChangeRealNameResult = httpUtils.ChangeMsgTel(ChangeRealNameUrl+params+MD5_Code+MD5Result);
				System.out.println("换真实姓名 : "+ChangeRealNameUrl+ChangeRealNameParams+MD5_Code+MD5Result);
				System.out.println("换真实姓名返回码 : "+ChangeRealNameResult);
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
	 * Backslashes are doubled first, then quotes are escaped, so the added backslashes are not
	 * doubled. For example, O'Brien becomes O\'Brien, and null becomes "".
	 */
	private static String escapeJsonValue(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
