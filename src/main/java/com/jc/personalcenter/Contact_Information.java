/*
 * Shows a student's contact details and opens a separate editor screen for each one. onCreate
 * reads the stored student id, takes Jump_type from the launching intent and binds five rows. When
 * Jump_type is PersonalSetting or EditInformation, it shows a blocking loading dialog and starts
 * GetPersonalTask. That task builds the query with an MD5 signature, fetches the data on a
 * background thread, then fills the fields and rows and always dismisses the dialog. onNewIntent
 * repeats the load for a re-delivered intent, so the values refresh when this activity is brought
 * back with a new Jump_type.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.personalcenter.baen.PersonalSettingIndexBean;

import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class Contact_Information extends Activity implements View.OnClickListener{

	private ImageButton backbtn;
	private RelativeLayout nc_layout,nc_layout2,nc_layout3,nc_layout4,nc_layout5;
	private TextView set_edit_pass,set_edit_pass2,set_edit_pass3,set_edit_pass4,set_edit_pass5;
	/**
	 * Shared by showProcessDialog, onPostExecute and onDestroy. Each load replaces it with a new
	 * dialog.
	 */
	private AlertDialog mDialog;
	//传过来的参数
	private String Jump_type;
	//保存的用户id
	private String userId;
	//个人设置Url，$Url为存放api路径，$Params为存放传去参数，$MD5Result为参数md5，$MD5_Code为参数md5名称
	private HttpUtils httpUtils = new HttpUtils();
	private PersonalSettingIndexBean glp;	
	/**
	 * The request URL is this prefix plus the URL-encoded parameter string, MD5_Code and the
	 * digest, so the prefix must end with the parameter name and '='.
	 */
	private String Personal_Url = "http://m.training.example/StudentWebService.asmx/GetUserMainInfo?Student=";
	private String Personal_Params,MD5Result;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";
	
	/**
	 * These stay null until a load returns ResultState "1". A click before that passes null as the
	 * extra to the editor screen.
	 */
	private String Telephone,Email,QQ,Address,MailCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information);
		//获取用户id
		SharedPreferences preferences = getSharedPreferences("JsonArray_Log",MODE_PRIVATE);
		//传过来保存的数据
		userId = preferences.getString("S_ID", "");
		//获取bundle
		initBundle();
		//初始化控件
		initView();
		//初始化值
		initShow();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initBundle(){
		//获取传过来的bundle
		Intent intent = getIntent();
		// The activity must be started with extras. getExtras() returns null otherwise, and the
		// next line would then throw.
		Bundle bundle = intent.getExtras();
		//传入个人详情跳转的值。
		Jump_type = bundle.getString("Jump_type");
	}
	private void initView(){
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		
		nc_layout = (RelativeLayout) findViewById(R.id.nc_layout);
		nc_layout.setOnClickListener(this);
		set_edit_pass = (TextView) findViewById(R.id.set_edit_pass);
		set_edit_pass.setOnClickListener(this);
		
		nc_layout2 = (RelativeLayout) findViewById(R.id.nc_layout2);
		nc_layout2.setOnClickListener(this);
		set_edit_pass2 = (TextView) findViewById(R.id.set_edit_pass2);
		set_edit_pass2.setOnClickListener(this);
		
		nc_layout3 = (RelativeLayout) findViewById(R.id.nc_layout3);
		nc_layout3.setOnClickListener(this);
		set_edit_pass3 = (TextView) findViewById(R.id.set_edit_pass3);
		set_edit_pass3.setOnClickListener(this);
		
		nc_layout4 = (RelativeLayout) findViewById(R.id.nc_layout4);
		nc_layout4.setOnClickListener(this);
		set_edit_pass4 = (TextView) findViewById(R.id.set_edit_pass4);
		set_edit_pass4.setOnClickListener(this);
		
		nc_layout5 = (RelativeLayout) findViewById(R.id.nc_layout5);
		nc_layout5.setOnClickListener(this);
		set_edit_pass5 = (TextView) findViewById(R.id.set_edit_pass5);
		set_edit_pass5.setOnClickListener(this);
	}
	private void initShow(){
		System.out.println("Jump_type -- "+Jump_type);
		// Only these two Jump_type values trigger a load. Any other value, including null, makes
		// no request and leaves the rows and fields empty.
		if("PersonalSetting".equals(Jump_type)){
			//创建loadingdialog对象
			showProcessDialog(this,R.layout.loading_process_dialog_color);
		}else if("EditInformation".equals(Jump_type)){
			showProcessDialog(this,R.layout.loading_process_dialog_color);
		}
	}
	/*
     * loadingdialog
     * */
    public void showProcessDialog(Activity mContext,int layout) {  
        // show() runs before setContentView because an AlertDialog installs its default content
        // when first shown, which would replace a layout set earlier.
        mDialog = new AlertDialog.Builder(mContext).create();  
        mDialog.setCanceledOnTouchOutside(false);  
        mDialog.show();
        mDialog.setContentView(layout);
        //检查网络状态
        if(httpUtils.isNetworkConnected(this)){
        	initPersonalTask();
        }else{
        	//取消加载
        	mDialog.dismiss();
        	Toast.makeText(this,"网络连接失败!",4000).show();
        }
    }
    private void initPersonalTask(){
    	GetPersonalTask getPersonalTask = new GetPersonalTask();
    	// The three nulls fill the unused Void varargs, and doInBackground reads only fields of
    	// the activity.
    	getPersonalTask.execute(null,null,null);
    }
	@Override
	public void onClick(View v) {
		// Each row layout and its TextView open the same editor with the same extra key, so both
		// parts of a row behave alike.
		switch(v.getId()){
		case R.id.backbtn:	//点击返回键
			finish();
			break;
		case R.id.nc_layout:	//点击区域手机
			
			Intent intent_tel = new Intent(this,Contact_Information_Tel.class);
			Bundle bundle_tel = new Bundle();
			bundle_tel.putString("Telephone",Telephone);
			intent_tel.putExtras(bundle_tel);
			startActivity(intent_tel);
			break;
		case R.id.set_edit_pass:
			
			Intent intent_tel2 = new Intent(this,Contact_Information_Tel.class);
			Bundle bundle_tel2 = new Bundle();
			bundle_tel2.putString("Telephone",Telephone);
			intent_tel2.putExtras(bundle_tel2);
			startActivity(intent_tel2);
			break;
			
			
		case R.id.nc_layout2:	//点击区域邮箱
			
			Intent intent_mail = new Intent(this,Contact_Information_Mail.class);
			Bundle bundle_mail = new Bundle();
			bundle_mail.putString("Email", Email);
			intent_mail.putExtras(bundle_mail);
			startActivity(intent_mail);
			break;
		case R.id.set_edit_pass2:
			
			Intent intent_mail2 = new Intent(this,Contact_Information_Mail.class);
			Bundle bundle_mail2 = new Bundle();
			bundle_mail2.putString("Email", Email);
			intent_mail2.putExtras(bundle_mail2);
			startActivity(intent_mail2);
			break;
		case R.id.nc_layout3:	//点击区域qq
			
			Intent intent_qq1 = new Intent(this,Contact_Information_QQ.class);
			Bundle bundle_qq1 = new Bundle();
			bundle_qq1.putString("QQ", QQ);
			intent_qq1.putExtras(bundle_qq1);
			startActivity(intent_qq1);
			break;
		case R.id.set_edit_pass3:
			
			Intent intent_qq2 = new Intent(this,Contact_Information_QQ.class);
			Bundle bundle_qq2 = new Bundle();
			bundle_qq2.putString("QQ", QQ);
			intent_qq2.putExtras(bundle_qq2);
			startActivity(intent_qq2);
			break;
			
		case R.id.nc_layout4:	//点击区域地址
			
			Intent intent_address1 = new Intent(this,Contact_Information_Address.class);
			Bundle bundle_address1 = new Bundle();
			bundle_address1.putString("Address", Address);
			intent_address1.putExtras(bundle_address1);
			startActivity(intent_address1);
			break;
		case R.id.set_edit_pass4:
			
			Intent intent_address2 = new Intent(this,Contact_Information_Address.class);
			Bundle bundle_address2 = new Bundle();
			bundle_address2.putString("Address", Address);
			intent_address2.putExtras(bundle_address2);
			startActivity(intent_address2);
			break;
		case R.id.nc_layout5:	//点击区域邮政编码
			
			Intent intent_code1 = new Intent(this,Contact_Information_Code.class);
			Bundle bundle_code1 = new Bundle();
			bundle_code1.putString("MailCode", MailCode);
			intent_code1.putExtras(bundle_code1);
			startActivity(intent_code1);
			break;
		case R.id.set_edit_pass5:
			
			Intent intent_code2 = new Intent(this,Contact_Information_Code.class);
			Bundle bundle_code2 = new Bundle();
			bundle_code2.putString("MailCode", MailCode);
			intent_code2.putExtras(bundle_code2);
			startActivity(intent_code2);
			break;
			
		}
	}
	
	//当前Activity不会重新执行OnCreate,执行OnNewIntent
	@Override
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
    	// A re-delivered intent without extras keeps the previous Jump_type, so the last load type
    	// is repeated.
    	if(intent!=null){
    		Bundle bundle=intent.getExtras();
    		if(bundle!=null){
    			Jump_type = bundle.getString("Jump_type");
    		}
    	}
    	System.out.println("onNewIntent---- "+Jump_type);
    	if("PersonalSetting".equals(Jump_type)){
    		//创建loadingdialog对象
			showProcessDialog(this,R.layout.loading_process_dialog_color);
		}else if("EditInformation".equals(Jump_type)){
			System.out.println("触发方法onNewIntent");
			showProcessDialog(this,R.layout.loading_process_dialog_color);
		}
    }
	class GetPersonalTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try{			
				// The parameter is built by string concatenation. For userId "123" it is
				// {'StudentID':'123'}, which URL-encodes to %7B%27StudentID%27%3A%27123%27%7D. An
				// empty userId, the preferences default, yields 'StudentID':''.
				Personal_Params = "{'StudentID':'"+userId+"'}";
				//对原始参数进行转码
				String urlEncoding = URLEncoder.encode(Personal_Params, "UTF-8");		
				//获取md5（原始参数加密钥）
				MD5Result = PublicFunc.getMD5Str(Personal_Params+"YOUR_API_SECRET_KEY");
				//获取资料
				glp = httpUtils.getPersonalSettingList(Personal_Url+urlEncoding+MD5_Code+MD5Result);
			}catch (Exception e) {
				// If anything throws, glp keeps what it already held. On a first run that is null,
				// so onPostExecute shows the error toast.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//获取ResultState，判断结果
			String ResultState = glp != null ? glp.getResultState() : null;
			if("1".equals(ResultState)){
				//电话
				Telephone = glp.getResultData().getS_Telephone();
				//邮箱
				Email = glp.getResultData().getS_Email();
				//QQ
				QQ = glp.getResultData().getS_QQ();
				//地址
				Address = glp.getResultData().getS_Address();
				//邮编
				MailCode = glp.getResultData().getS_MailCode();
				
				// A null value from the response shows as empty text in the TextView.
				set_edit_pass.setText(Telephone);
				set_edit_pass2.setText(Email);
				set_edit_pass3.setText(QQ);
				set_edit_pass4.setText(Address);
				set_edit_pass5.setText(MailCode);				
			}else{
				//异常结果
				Toast.makeText(Contact_Information.this, "数据异常，请稍后再试!", Toast.LENGTH_LONG).show();
			}
			//取消加载
			mDialog.dismiss();
		}
	}
}
