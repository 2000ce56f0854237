/*
 * Shows the signed-in student's profile (name, birthday, paper type, paper number, current status,
 * education) and lets each field be changed. On start it reads the user id, shows a loading dialog
 * and runs two AsyncTasks: one fills the six TextViews from the profile request, the other fills
 * the index-aligned name, tag and status arrays that back the three wheel adapters. Tapping a row
 * opens another Activity (name, paper number) or a date or wheel dialog. Each wheel or date dialog
 * stores its choice in shared fields such as NumberTag and wheelMain, which SubmitTask then reads.
 * Every request puts a single-quoted JSON string into the query, URL-encoded, and follows it with
 * an MD5code parameter computed over that JSON plus a fixed suffix.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gghl.view.wheelcity.OnWheelChangedListener;
import com.gghl.view.wheelcity.WheelView;
import com.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter;
import com.gghl.view.wheelview.JudgeDate;
import com.gghl.view.wheelview.ScreenInfo;
import com.gghl.view.wheelview.WheelMain;
import com.jc.personalcenter.baen.GetEducationBean;
import com.jc.personalcenter.baen.GetNowStatusBean;
import com.jc.personalcenter.baen.GetPapersTypeBean;
import com.jc.personalcenter.baen.PersonalSettingIndexBean;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jc.cici.android.gfedu.R;

import jun.ios.dialog.view.MyAlertDialog;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 功能：     个人资料 具体修改界面
 */
public class Identity_Information extends Activity implements OnClickListener{
	private ImageButton backbtn;
	private RelativeLayout nc_layout,nc_layout2,nc_layout3,nc_layout4,nc_layout5,nc_layout6;//个人资料 基本点击
	private TextView set_edit_pass,set_edit_pass2,set_edit_pass3,set_edit_pass4,set_edit_pass5,set_edit_pass6;   //个人资料内容
	/**
	 * Recreated each time a birthday dialog is built. SubmitTask("Birthday") calls getTime on
	 * whichever instance was built last.
	 */
	private WheelMain wheelMain;
	/**
	 * Parses the birthday text shown in set_edit_pass2, so the picker opens on that date.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private HttpUtils httpUtils = new HttpUtils(); 
	/**
	 * userId comes from the "S_ID" preference and is empty when that key is absent. It is inserted
	 * as StudentID into every request JSON. Jump_type selects whether onCreate and onNewIntent
	 * load data.
	 */
	private String userId,Jump_type; //用户ID
	/**
	 * The single loading dialog. showProcessDialog replaces it, and initShowDialogDismiss,
	 * SubmitTask.onPostExecute and onDestroy dismiss it.
	 */
	private AlertDialog mDialog;//数据加载中
	////////////////////////////////个人中心校验//////////////////////////////
	private String RealName = "";      //真实姓名
	private String Birthday = "";      //出生日期 格式 yyyy-MM-dd
	private String PapersType = "";   //证件类型
	private String PapersNumber = ""; //证件号码
	private String NowStatus = "";      //当前状态
	private String Education = ""; //教育程度
	
	/**
	 * Holds the profile response's result state: "1" means success, and it is null when no bean
	 * was parsed.
	 */
	private String GetPersonalResultState;    
	private String PapersTypeURL = "http://m.school.example/StudentWebService.asmx/GetPapersTypeList?Student=";//证件类型URL
	private String NowStatusURL = "http://m.school.example/StudentWebService.asmx/GetNowStatusList?Student=";//当前状态数据源
	private String EducationURL = "http://m.school.example/StudentWebService.asmx/GetEducationList?Student=";//教育程度数据源
	
	private ArrayList<GetPapersTypeBean> PapersTypeList = new ArrayList<GetPapersTypeBean>();//证件类型数据源 
	private ArrayList<GetNowStatusBean> NowStatusList = new ArrayList<GetNowStatusBean>();     //当前状态数据源
	private ArrayList<GetEducationBean> EducationURLList = new ArrayList<GetEducationBean>(); //教育程度数据源
	private String Personal_Url = "http://m.school.example/StudentWebService.asmx/GetUserMainInfo?Student=";//个人信息URL
	private String Personal_Params;//个人信息URL 请求参数
	private String GetParams;//证件类型/当前状态/教育程度 请求参数
	private PublicFunc MD5 = new PublicFunc();	
	private PersonalSettingIndexBean glp;//JSON Bean对象
	/**
	 * MD5_Code is the query-parameter prefix placed after the encoded JSON. MD5Result is shared by
	 * all tasks and is overwritten by each request as it is built.
	 */
	private String MD5Result,MD5_Code="&MD5code=";//MD5加密

	private String ChangeBirthdayUrl = "http://m.school.example/StudentWebService.asmx/SetUserBirthday?Student=";//更改出生日期URL
	private String ChangePapersTypeUrl = "http://m.school.example/StudentWebService.asmx/SetUserPapersType?Student=";//更改证件类型URL
	private String ChangeNowStatusUrl = "http://m.school.example/StudentWebService.asmx/SetUserNowStatus?Student=";//更改当前状态URL
	private String ChangeEducationUrl = "http://m.school.example/StudentWebService.asmx/SetUserEducation?Student=";//更改教育程度URL
	/**
	 * Complete signed paper-type change URL. It is built when a paper type is saved or by
	 * SubmitTask("PapersType"), and is passed as the "PapersTypeURL" extra to the paper-number
	 * editor. It stays null until one of those runs.
	 */
	private String PT_URL;//多传递一个PapersTypeURL
	private String ChangeBirthdayParams,ChangePapersTypeParams,ChangeNowStatusParams,ChangeEducationParams;//更改个人资料 请求参数
	/**
	 * Raw result of the last change request. SubmitTask.onPostExecute treats "1" as success.
	 */
	private String ChangeResult;//更改个人资料 返回结果
	///////////////////////////////滚轮///////////////////////
	/** * 滑动控件的数据 */
	private String[] NowStatusData;//当前状态名称数据源 
	/**
	 * Each ...Data array lines up by index with its ...DataTag and ...DataStatus arrays, because
	 * all three are sized from the same list. Wheel position i shows Data[i], and Tag[i] is what
	 * gets sent for it.
	 */
	private String[] EducationData;//教育程度名称数据源 
	private String[] PapersTypeData;//证件类型名称数据源 
	/*** 滑动控件数据对应的标识 */
	private String[] NowStatusDataTag;//当前状态标识数据源 
	/**
	 * Tags are the ids sent to the server as NewNowStatus, NewEducation or NewPapersType.
	 */
	private String[] EducationDataTag;//教育程度 标识数据源 
	private String[] PapersTypeDataTag;//证件类型 标识数据源 
	/**
	 * A status of 1 marks the item the server reports as currently selected for this user.
	 */
	private int[] NowStatusDataStatus;//当前状态项选择标识数据源
	private int[] EducationDataStatus;//教育程度项选择标识数据源
	private int[] PapersTypeDataStatus;//证件类型项选择标识数据源
	/**
	 * Index of the last list item whose status is 1. It stays 0 when none is marked, so the wheel
	 * first opens on the top item. For example, statuses [0,1,1] give 2.
	 */
	private int NowStatusWheelViewStatus = 0;//当前状态滚轮选中标志,便于记录
	private int EducationWheelViewStatus = 0;//教育程度滚轮选中标志,便于记录
	private int PapersTypeWheelViewStatus = 0;//证件类型滚轮选中标志,便于记录
	/**
	 * Name of that marked item. It is null when no item has status 1, and the paper-type variant
	 * is shown when the paper-type wheel was never moved.
	 */
	private String NowStatusWheelViewProName;//当前状态滚轮选中标志名称(API Default="1")
	private String EducationWheelViewProName;//教育程度滚轮选中标志名称(API Default="1")
	private String PapersTypeWheelViewProName;//证件类型滚轮选中标志名称(API Default="1")
	
	/**
	 * One field shared by all three wheels: whichever dialog was built or scrolled last overwrites
	 * it. Because SubmitTask and the paper-type save both read it, a save is only meaningful from
	 * the dialog that set it.
	 */
	private String NumberTag;//标识数据源-NowStatus/Education/PapersType
	/**
	 * PTxt is seeded with the server's paper type name and follows the wheel. PTxt_2 is set only
	 * by the wheel listener, so null means the paper-type wheel has not been scrolled in this
	 * Activity.
	 */
	private String PTxt,PTxt_2;//证件类型
	private String XLTxt;  //当前状态
	private String XWTxt;  //教育程度
	/**
	 * Last wheel position the user scrolled to. It is used to reopen a wheel there once its text
	 * field (XLTxt, XWTxt or PTxt_2) is non-null.
	 */
	private int Local_NowStatusWheelViewStatus=0;//当前状态 正式本地值
	private int Local_EducationWheelViewStatus=0;//教育程度 正式本地值
	private int Local_PapersTypeWheelViewStatus=0;//证件类型 正式本地值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_information);
		SharedPreferences preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		userId = preferences.getString("S_ID", "");
		// initBundle must run before initShowData, which branches on Jump_type.
		initBundle();
		initView();
		initShowData();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing loading dialog from leaking its window when the Activity
		// ends.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 接收参数
	 */
	private void initBundle() {
		// The starting Intent must carry extras; getExtras() returning null would throw here.
		Jump_type = getIntent().getExtras().getString("Jump_type");
	}
	
	/**
	 * Each field's row layout and its TextView both listen, so onClick has a pair of matching
	 * cases per field.
	 */
	private void initView() {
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
		
		nc_layout6 = (RelativeLayout) findViewById(R.id.nc_layout6);
		nc_layout6.setOnClickListener(this);		
		set_edit_pass6 = (TextView) findViewById(R.id.set_edit_pass6);
		set_edit_pass6.setOnClickListener(this);
		
	}
	
	private void initShowData() {
		// Both known Jump_type values start the same load. Any other value, including null, shows
		// no dialog and loads nothing.
		if("PersonalSetting".equals(Jump_type)){
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		}else if("EditInformation".equals(Jump_type)){
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		}
	}
	
	/**
	 * 数据加载中
	 * 显示自定义Dialog
	 */
	public void showProcessDialog(Activity mContext, int layout){
		// Touches outside cannot close the dialog. The custom layout is set after show() so it
		// replaces the dialog's default content.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(layout);
		
		// Both fetch tasks start only when a network is available; otherwise the dialog is closed
		// at once with a toast.
		if(httpUtils.isNetworkConnected(this)){
			initPersonalTask();//个人资料
		}else {
			mDialog.dismiss();
			Toast.makeText(this, "网络连接失败!", 4000).show();	
		}
	}
	
	private void initPersonalTask() {
		// The two tasks run independently. Only NowStatusEducationTask closes the loading dialog,
		// through initShowDialogDismiss.
		GetPersonalTask getPersonalTask = new GetPersonalTask();
		getPersonalTask.execute(new Void[]{null,null,null});		
		NowStatusEducationTask mNowStatusEducationTask = new NowStatusEducationTask();
		mNowStatusEducationTask.execute(new Void[]{null,null,null});	
	}

	/**
	 * 数据加载完成  关闭Dialog
	 */
	private void initShowDialogDismiss() {
		// The dialog is always dismissed. The toast is added when the status names are missing or
		// empty, or the profile state is not "1".
		if(NowStatusData!=null && NowStatusData.length!=0 && "1".equals(GetPersonalResultState)){
			mDialog.dismiss();
		}else {
			Toast.makeText(this, "数据异常，请稍后再试!", Toast.LENGTH_LONG).show();	
			mDialog.dismiss();
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.backbtn:
			 // Same path as the hardware back key in onKeyDown: reopen PersonalSetting with
			 // "EditInformation" and finish this screen.
			 Intent intent = new Intent(this, PersonalSetting.class);
			 Bundle bundle = new Bundle();
			 bundle.putString("Jump_type", "EditInformation");
			 intent.putExtras(bundle);
			 startActivity(intent);
			finish();//销毁当前Activity
			break;
		//-----------------------------------姓名--------------------------------
		case R.id.nc_layout://姓名
			// The name editor receives the current RealName, which is an empty string until the
			// profile loads.
			Intent name_intent = new Intent(this, Identity_Information_NameEdit.class);
			Bundle bundle_name_intent = new Bundle();
			bundle_name_intent.putString("RealName", RealName);
			name_intent.putExtras(bundle_name_intent);
			startActivity(name_intent);
			break;
		case R.id.set_edit_pass://姓名
			Intent name_intent_tx = new Intent(this, Identity_Information_NameEdit.class);
			Bundle bundle_name_intent_tx = new Bundle();
			bundle_name_intent_tx.putString("RealName", RealName);
			name_intent_tx.putExtras(bundle_name_intent_tx);
			startActivity(name_intent_tx);
			break;
			
		case R.id.nc_layout2://出生日期
			
			// Builds a date wheel sized to the screen height and opens it on the birthday
			// currently displayed.
			LayoutInflater inflater1 = LayoutInflater.from(this);
			final View timepickerview1 = inflater1.inflate(R.layout.timepicker,null);
			ScreenInfo screenInfo1 = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview1);
			wheelMain.screenheight = screenInfo1.getHeight();
			// 当前时间
			String time1 = set_edit_pass2.getText().toString();
			Calendar calendar1 = Calendar.getInstance();
			// A displayed "1990-05-12" gives year 1990, month 4 (Calendar months are 0-based) and
			// day 12. Text that is not a yyyy-MM-dd date leaves the calendar at today.
			if (JudgeDate.isDate(time1, "yyyy-MM-dd")) {
				try {
					calendar1.setTime(dateFormat.parse(time1));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			int year1 = calendar1.get(Calendar.YEAR);
			int month1 = calendar1.get(Calendar.MONTH);
			int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year1, month1, day1);
			MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("选择生日")
					.setView(timepickerview1).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			dialog.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// mDialog here is the loading dialog; when offline, the save is dropped with a
					// toast.
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}
					
					// The task reads wheelMain.getTime() on its worker thread. The label is
					// updated at once, before the server replies.
					SubmitTask("Birthday");
					set_edit_pass2.setText(wheelMain.getTime());
				}
			});
			dialog.show();
			break;
			
		// Same behaviour as the nc_layout2 case, so either tap target opens an identical picker.
		case R.id.set_edit_pass2://出生日期
				
			LayoutInflater inflater2 = LayoutInflater.from(this);
			final View timepickerview2 = inflater2.inflate(R.layout.timepicker,null);
			ScreenInfo screenInfo2 = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview2);
			wheelMain.screenheight = screenInfo2.getHeight();
			// 当前时间
			String time2 = set_edit_pass2.getText().toString();
			Calendar calendar2 = Calendar.getInstance();
			if (JudgeDate.isDate(time2, "yyyy-MM-dd")) {
				try {
					calendar2.setTime(dateFormat.parse(time2));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			int year2 = calendar2.get(Calendar.YEAR);
			int month2 = calendar2.get(Calendar.MONTH);
			int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year2, month2, day2);
			MyAlertDialog dialog2 = new MyAlertDialog(this).builder().setTitle("选择生日")
					.setView(timepickerview2).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			dialog2.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}
					
					SubmitTask("Birthday");
					set_edit_pass2.setText(wheelMain.getTime());
				}
			});
			dialog2.show();
			break;
			
		//-----------------------------------证件类型--------------------------------
			
		case R.id.nc_layout3://证件类型
			// The wheel view must be built before the dialog, because building it sets NumberTag
			// to the wheel's starting item.
			View view_PapersType = PapersType_Dialogm();
			MyAlertDialog dialog_PapersType = new MyAlertDialog(
					this).builder().setTitle("证件类型").setView(view_PapersType)
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {}
						});
			dialog_PapersType.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}
					
					System.out.println("证件类型点击事件...."+"PTxt "+PTxt);
					System.out.println("证件类型点击事件...."+"PapersTypeWheelViewProName "+PapersTypeWheelViewProName);
					// A null PTxt_2 means the wheel was never scrolled, so the server-marked type
					// name is shown instead. The paper number is cleared in both branches because
					// it belonged to the previous type.
					if(PTxt_2 == null){
						set_edit_pass3.setText(PapersTypeWheelViewProName);
						PapersNumber="";
						set_edit_pass4.setText(PapersNumber);
					}else{
						set_edit_pass3.setText(PTxt);
						PapersNumber="";
						set_edit_pass4.setText(PapersNumber);
					}
					
					try {
						// No request is sent here. The signed change URL is only stored in PT_URL
						// and handed to the paper-number editor as an extra.
						ChangePapersTypeParams = "{'StudentID':'"+userId+"','NewPapersType':'"+NumberTag+"'}";
						String PT_URL_PTYPE = URLEncoder.encode(ChangePapersTypeParams, "UTF-8");//请求Params-STU_ID URL编码
						MD5Result = PublicFunc.getMD5Str(ChangePapersTypeParams+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
						PT_URL = ChangePapersTypeUrl+PT_URL_PTYPE+MD5_Code+MD5Result; 
					} catch (Exception e) {
						e.printStackTrace();
					}
						
				}
			});
			dialog_PapersType.show();
			break;
			
		// Duplicate of the nc_layout3 handler for taps on the text itself.
		case R.id.set_edit_pass3://证件类型
			View view_PapersType_tv = PapersType_Dialogm();
			MyAlertDialog dialog_PapersType_tv = new MyAlertDialog(
					this).builder().setTitle("证件类型").setView(view_PapersType_tv)
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {}
						});
			dialog_PapersType_tv.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}
					System.out.println("证件类型点击事件...."+"PTxt "+PTxt);
					System.out.println("证件类型点击事件...."+"PapersTypeWheelViewProName "+PapersTypeWheelViewProName);
					if(PTxt_2 == null){
						set_edit_pass3.setText(PapersTypeWheelViewProName);
						PapersNumber="";
						set_edit_pass4.setText(PapersNumber);
					}else{
						set_edit_pass3.setText(PTxt);
						PapersNumber="";
						set_edit_pass4.setText(PapersNumber);
					}
					
					try {
						ChangePapersTypeParams = "{'StudentID':'"+userId+"','NewPapersType':'"+NumberTag+"'}";
						String PT_URL_PTYPE = URLEncoder.encode(ChangePapersTypeParams, "UTF-8");//请求Params-STU_ID URL编码
						MD5Result = PublicFunc.getMD5Str(ChangePapersTypeParams+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
						PT_URL = ChangePapersTypeUrl+PT_URL_PTYPE+MD5_Code+MD5Result; 
					} catch (Exception e) {
						e.printStackTrace();
					}
						
				}
			});
			dialog_PapersType_tv.show();
			break;
			
		//-----------------------------------证件号码--------------------------------	
		case R.id.nc_layout4://证件号码
			// The paper-number editor receives the current number, the chosen type name and
			// PT_URL. PT_URL is null when no paper type was saved in this instance.
			Intent id_intent = new Intent(this, Identity_Information_IDEdit.class);
			Bundle bundle_id_intent = new Bundle();
			bundle_id_intent.putString("PapersNumber", PapersNumber);

			// Uses the same type-name choice as the paper-type save: the server-marked name until
			// the wheel is scrolled, then PTxt.
			if(PTxt_2 == null){
				bundle_id_intent.putString("PapersType", PapersTypeWheelViewProName);
				System.out.println("传递的PapersType --- "+PapersTypeWheelViewProName);
			}else{
				bundle_id_intent.putString("PapersType", PTxt);
				System.out.println("传递的PapersType --- "+PTxt);
			}
			bundle_id_intent.putString("PapersTypeURL", PT_URL);
			id_intent.putExtras(bundle_id_intent);
			startActivity(id_intent);
			break;
			
		case R.id.set_edit_pass4://证件号码
			// Duplicate of the nc_layout4 case.
			Intent id_intent_tv = new Intent(this, Identity_Information_IDEdit.class);
			Bundle bundle_id_intent_tv = new Bundle();
			bundle_id_intent_tv.putString("PapersNumber", PapersNumber);
			
			if(PTxt_2 == null){
				bundle_id_intent_tv.putString("PapersType", PapersTypeWheelViewProName);
				System.out.println("传递的PapersType --- "+PapersTypeWheelViewProName);
			}else{
				bundle_id_intent_tv.putString("PapersType", PTxt);
				System.out.println("传递的PapersType --- "+PTxt);
			}
			bundle_id_intent_tv.putString("PapersTypeURL", PT_URL);
			id_intent_tv.putExtras(bundle_id_intent_tv);
			startActivity(id_intent_tv);
			break;
			
		//-----------------------------------当前状态--------------------------------	
		case R.id.nc_layout5://当前状态
			// NowStatus_Dialogm also primes XLTxt and NumberTag with the wheel's starting item, so
			// saving without scrolling submits that item.
			View view = NowStatus_Dialogm();
			MyAlertDialog dialog1 = new MyAlertDialog(this)
					.builder().setTitle("当前状态").setView(view)
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {}
					});
			
			dialog1.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}			
					// SubmitTask("NowStatus") sends NumberTag as set by this dialog's wheel, and
					// the label shows XLTxt right away.
					SubmitTask("NowStatus");

					set_edit_pass5.setText(XLTxt);
				}
			});
			dialog1.show();
			break;
			
		case R.id.set_edit_pass5://当前状态
			// Duplicate of the nc_layout5 case.
			View view_tv = NowStatus_Dialogm();
			MyAlertDialog dialog_tv = new MyAlertDialog(this)
					.builder().setTitle("当前状态").setView(view_tv)
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {}
					});
			
			dialog_tv.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}			
					SubmitTask("NowStatus");

					set_edit_pass5.setText(XLTxt);
				}
			});
			dialog_tv.show();
			break;
		
		//-----------------------------------教育程度--------------------------------	
		case R.id.nc_layout6://教育程度
			// Education_Dialogm primes XWTxt and NumberTag in the same way as the status wheel.
			View viewEd = Education_Dialogm();
			MyAlertDialog dialogEd = new MyAlertDialog(this)
				.builder().setTitle("教育程度").setView(viewEd)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {}
				});
			dialogEd.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}			
					SubmitTask("Education");

					set_edit_pass6.setText(XWTxt);
				}
			});
			dialogEd.show();
			break;
			
		case R.id.set_edit_pass6://教育程度
			// Duplicate of the nc_layout6 case.
			View view_ED2 = Education_Dialogm();
			MyAlertDialog dialog_ED_2 = new MyAlertDialog(this)
				.builder().setTitle("教育程度").setView(view_ED2)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {}
				});
			dialog_ED_2.setPositiveButton("保存", new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!httpUtils.isNetworkConnected(Identity_Information.this)){
						mDialog.dismiss();
						Toast.makeText(Identity_Information.this, "网络连接失败!", 4000).show();	
						return;
					}			
					SubmitTask("Education");
					set_edit_pass6.setText(XWTxt);
				}
			});
			dialog_ED_2.show();
			break;
		}
	}

	/**
	 * 当前状态Dialog
	 */
	private View NowStatus_Dialogm(){
		// 滑动控件
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		// Shows one item at a time. The adapter copies NowStatusData when it is built, so each
		// dialog picks up the latest fetched list.
		final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(1);
		country.setViewAdapter(new XLAdapter(this));
		country.addChangingListener(new OnWheelChangedListener() {
			// Every scroll rewrites the displayed name, the shared NumberTag and the remembered
			// position.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				XLTxt = NowStatusData[country.getCurrentItem()];
				NumberTag = NowStatusDataTag[country.getCurrentItem()];				
				Local_NowStatusWheelViewStatus = country.getCurrentItem();
			}
		});
		
		// While XLTxt is null, the wheel opens on the server-marked item; after that, it opens on
		// the last scrolled position.
		if(XLTxt==null){
			country.setCurrentItem(NowStatusWheelViewStatus);
		}else {
			country.setCurrentItem(Local_NowStatusWheelViewStatus);
		}
		// 不滑动直接保存时, 取本滚轮当前项
		if(NowStatusData != null && NowStatusData.length > 0){
			XLTxt = NowStatusData[country.getCurrentItem()];
			NumberTag = NowStatusDataTag[country.getCurrentItem()];
		}
		return contentView;
	}
	
	/**
	 * 教育程度Dialog
	 */
	private View Education_Dialogm(){
		// 滑动控件
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		// Same wheel setup as NowStatus_Dialogm, backed by the education names.
		final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(1);
		country.setViewAdapter(new XWAdapter(this));
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				XWTxt = EducationData[country.getCurrentItem()];
				NumberTag = EducationDataTag[country.getCurrentItem()];
				Local_EducationWheelViewStatus = country.getCurrentItem();
			}
		});
		
		// While XWTxt is null, the wheel opens on the server-marked education; after that, it
		// opens on the last scrolled position.
		if(XWTxt==null){
			country.setCurrentItem(EducationWheelViewStatus);
		}else {
			country.setCurrentItem(Local_EducationWheelViewStatus);
		}
		// 不滑动直接保存时, 取本滚轮当前项
		if(EducationData != null && EducationData.length > 0){
			XWTxt = EducationData[country.getCurrentItem()];
			NumberTag = EducationDataTag[country.getCurrentItem()];
		}

		return contentView;
	}

	/**
	 * 证件类型Dialog
	 */
	private View PapersType_Dialogm(){
		// 滑动控件
		View contentView = LayoutInflater.from(this).inflate(R.layout.wheelcity_cities_layout, null);
		// Same wheel setup, backed by the paper type names.
		final WheelView country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(1);
		country.setViewAdapter(new PapersTypeAdapter(this));
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only this listener sets PTxt_2, which lets the save handler tell a scrolled
				// wheel from an untouched one.
				PTxt = PapersTypeData[country.getCurrentItem()];	
				PTxt_2 = PapersTypeData[country.getCurrentItem()];
				NumberTag = PapersTypeDataTag[country.getCurrentItem()];
				Local_PapersTypeWheelViewStatus = country.getCurrentItem();
			}
		});
		// Until the wheel has been scrolled, it opens on the server-marked paper type.
		if(PTxt_2==null){
			country.setCurrentItem(PapersTypeWheelViewStatus);
		}else {
			country.setCurrentItem(Local_PapersTypeWheelViewStatus);
		}
		// 不滑动直接保存时, 取本滚轮当前项
		if(PapersTypeDataTag != null && PapersTypeDataTag.length > 0){
			// Only NumberTag is primed here; PTxt and PTxt_2 are left unchanged so an untouched
			// wheel keeps the fallback name.
			NumberTag = PapersTypeDataTag[country.getCurrentItem()];
		}

		return contentView;
	}
	
	/**
	 * 接收新的Intent参数，重新加载数据
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// A new Intent without extras keeps the previous Jump_type. A known value reruns the full
		// load through showProcessDialog.
		super.onNewIntent(intent);
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				Jump_type = bundle.getString("Jump_type");
			}
		}
		
		System.out.println("onNewIntent---- "+Jump_type);
		if("PersonalSetting".equals(Jump_type)){
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		}else if("EditInformation".equals(Jump_type)){
			System.out.println("触发方法onNewIntent");
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		}
	}
	
	private void SubmitTask(String tag) {
		// The tag selects which field's change request doInBackground builds.
		SubmitTask SubmitTask = new SubmitTask();
		SubmitTask.execute(tag);
	}
	
	/**
	 * 监听Back键按下事件，返回个人设置界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bRet = false;
		// Only ACTION_DOWN of the back key is handled here; all other keys go to the default
		// handling.
		if(KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN){
			 Intent intent = new Intent(Identity_Information.this, PersonalSetting.class);
			 Bundle bundle = new Bundle();
			 bundle.putString("Jump_type", "EditInformation");
			 intent.putExtras(bundle);
			 startActivity(intent);
			 finish();//销毁当前Activity
			 bRet = true;
		}else {
			bRet = super.onKeyDown(keyCode, event);
		}
		 return bRet;
	}
	
	/**
	 * 个人资料数据获取 异步线程 JSON
	 */
	class GetPersonalTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... arg0) {
			  try{	
				  // The JSON uses single quotes and is URL-encoded for the query. The signature is
				  // computed over the unencoded text plus the fixed suffix.
				  Personal_Params="{'StudentID':'"+userId+"'}";
				  String PPresult = URLEncoder.encode(Personal_Params, "UTF-8");//请求Params-STU_ID URL编码
				  MD5Result = PublicFunc.getMD5Str(Personal_Params+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
				  // If any step throws, the exception is only printed and glp keeps its previous
				  // value, which is null on the first load.
				  glp = httpUtils.getPersonalSettingList(Personal_Url+PPresult+MD5_Code+MD5Result);
				  } catch (Exception e) {
				  e.printStackTrace();
			  }
			  return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// A null bean gives a null state and leads to the error toast, with no exception.
			GetPersonalResultState= glp != null ? glp.getResultState() : null;
			if("1".equals(GetPersonalResultState)){
				
				RealName = glp.getResultData().getS_RealName();
				Birthday = glp.getResultData().getS_Birthday();//出生日期 格式 yyyy-MM-dd
				PapersType = glp.getResultData().getS_PapersType();//证件类型
				PapersNumber = glp.getResultData().getS_PapersNumber();//证件号码
				NowStatus = glp.getResultData().getS_NowStatus();//当前状态
				Education = glp.getResultData().getS_Education();//教育程度
				
				set_edit_pass.setText(RealName);
				set_edit_pass2.setText(Birthday);
				set_edit_pass3.setText(PapersType);//证件类型 名称
				// Seeds PTxt with the server's type name, so it holds a value before the
				// paper-type wheel is ever scrolled.
				PTxt = PapersType;//证件类型 名称
				set_edit_pass4.setText(PapersNumber);
				set_edit_pass5.setText(NowStatus);
				set_edit_pass6.setText(Education);
			}else {
				Toast.makeText(Identity_Information.this, "数据异常，请稍后再试!", Toast.LENGTH_LONG).show();	
			}
		}
	}

	/**
	 * 证件类型 ．当前状态 ．教育程度 异步刷新线程 List
	 */
	class NowStatusEducationTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... arg0) {
			  try{
				  
				  GetParams="{'StudentID':'"+userId+"'}";
				  // The three requests carry identical parameters, so one encoded string and one
				  // signature serve all of them.
				  String NowStatusResult = URLEncoder.encode(GetParams, "UTF-8");//请求Params-STU_ID URL编码
				  MD5Result = PublicFunc.getMD5Str(GetParams+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
				  NowStatusList = httpUtils.getNowStatusBean(NowStatusURL+NowStatusResult+MD5_Code+MD5Result);
				  EducationURLList = httpUtils.getEducationBean(EducationURL+NowStatusResult+MD5_Code+MD5Result);
				  PapersTypeList = httpUtils.getPapersTypeBean(PapersTypeURL+NowStatusResult+MD5_Code+MD5Result);
				  // The logged URL contains the unencoded JSON, not the string actually sent.
				  System.out.println("url   --- "+NowStatusURL+GetParams+MD5_Code+MD5Result);
				  System.out.println("NowStatusList --- "+NowStatusList.size());
				  } catch (Exception e) {
					  e.printStackTrace();
			  }
			  return null;
		}
		
		/**
		 * 分发基础信息到滚轮数据源
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If any list is null, none of the arrays are rebuilt. The wheels keep any earlier
			// data, or stay empty on the first load.
			if(NowStatusList!=null && EducationURLList!=null && PapersTypeList!=null){				
				NowStatusData = new String[NowStatusList.size()];
				EducationData = new String[EducationURLList.size()];
				PapersTypeData= new String[PapersTypeList.size()];
				
				NowStatusDataTag = new String[NowStatusList.size()];//存储当前状态对应的标识
				EducationDataTag = new String[EducationURLList.size()];//存储教育程度对应的标识
				PapersTypeDataTag = new String[PapersTypeList.size()];//存储证件类型对应的标识
				
				NowStatusDataStatus = new int[NowStatusList.size()];//存储当前状态项选择标识
				EducationDataStatus = new int[EducationURLList.size()];//存储教育程度项选择标识
				PapersTypeDataStatus = new int[PapersTypeList.size()];
				
				System.out.println("NowStatusData Size ---- "+NowStatusData.length);
				for (int i = 0; i<NowStatusList.size(); i++) {
					NowStatusData[i] = NowStatusList.get(i).getStatusName();
					NowStatusDataTag[i] = NowStatusList.get(i).getStatusID();
					NowStatusDataStatus[i] = NowStatusList.get(i).getStatus();
					// When several items have status 1, the last one wins, because each match
					// overwrites the index and the name.
					if(1 == NowStatusDataStatus[i]){
						NowStatusWheelViewStatus = i;
						NowStatusWheelViewProName = NowStatusList.get(i).getStatusName();
					}
					System.out.println("NowStatusWheelViewStatus -- 下 标 -- "+NowStatusWheelViewStatus);
				}
				
				for (int i = 0; i<EducationURLList.size(); i++) {
					EducationData[i] = EducationURLList.get(i).getEducationName();
					EducationDataTag[i] = EducationURLList.get(i).getEducationID();
					EducationDataStatus[i] = EducationURLList.get(i).getStatus();
					if(1 == EducationDataStatus[i]){
						EducationWheelViewStatus = i;
						EducationWheelViewProName = EducationURLList.get(i).getEducationName();
					}
				}
				
				for (int i = 0; i<PapersTypeList.size(); i++) {
					PapersTypeData[i] = PapersTypeList.get(i).getPapersTypeName();
					PapersTypeDataTag[i] = PapersTypeList.get(i).getPapersTypeID();
					PapersTypeDataStatus[i] = PapersTypeList.get(i).getStatus();
					if(1 == PapersTypeDataStatus[i]){
						PapersTypeWheelViewStatus = i;
						PapersTypeWheelViewProName = PapersTypeList.get(i).getPapersTypeName();
					}
				}				
			}
				
			// Runs whether or not the lists arrived; it shows the error toast when the status
			// names are missing.
			initShowDialogDismiss();//关闭Dialog
		}
	}
	
	/**
	 * 证件类型 ADAPTER
	 */
	private class PapersTypeAdapter extends AbstractWheelTextAdapter {
		/**
		 * The array reference is taken when the adapter is created, and an empty array stands in
		 * for null. An adapter built before the lists load therefore shows an empty wheel.
		 */
		private String countries[] = PapersTypeData != null ? PapersTypeData : new String[0];
		protected PapersTypeAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Delegates unchanged to the base adapter, which fills the wheelcity_country_name text
			// from getItemText.
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
		@Override
		public int getItemsCount() {
			return countries.length;
		}
		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
	
	/**
	 * 当前状态 ADAPTER
	 */
	private class XLAdapter extends AbstractWheelTextAdapter {
		/**
		 * Same snapshot rule as PapersTypeAdapter, over the current-status names.
		 */
		private String countries[] = NowStatusData != null ? NowStatusData : new String[0];
		protected XLAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
		@Override
		public int getItemsCount() {
			return countries.length;
		}
		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
	
	/**
	 * 教育程度 ADAPTER
	 */
	private class XWAdapter extends AbstractWheelTextAdapter {
		/**
		 * Same snapshot rule, over the education names.
		 */
		private String countries[] = EducationData != null ? EducationData : new String[0];
		protected XWAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
		@Override
		public int getItemsCount() {
			return countries.length;
		}
		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}
	
	/**
	 * 个人资料 修改 异步线程
	 */
	class SubmitTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String...params) {
			String SubmitTag=params[0];
			if("Birthday".equals(SubmitTag)){
				try {
					  
					  // wheelMain.getTime() supplies the new birthday in the format the picker
					  // produces.
					  ChangeBirthdayParams="{'StudentID':'"+userId+"','NewBirthday':'"+wheelMain.getTime()+"'}";
					  String Msgresult = URLEncoder.encode(ChangeBirthdayParams, "UTF-8");//请求Params-STU_ID URL编码
					  MD5Result = PublicFunc.getMD5Str(ChangeBirthdayParams+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
					  ChangeResult = httpUtils.ChangeMsgTel(ChangeBirthdayUrl+Msgresult+MD5_Code+MD5Result);
				  } catch (Exception e) {
					  e.printStackTrace();
			    }
			}else if("PapersType".equals(SubmitTag)){
				try {
					  
					  // Same request shape as the other branches, and it also stores the signed
					  // URL in PT_URL.
					  ChangePapersTypeParams="{'StudentID':'"+userId+"','NewPapersType':'"+NumberTag+"'}";
					  String Phoneresult = URLEncoder.encode(ChangePapersTypeParams, "UTF-8");//请求Params-STU_ID URL编码
					  MD5Result = PublicFunc.getMD5Str(ChangePapersTypeParams+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
					  ChangeResult = httpUtils.ChangeMsgTel(ChangePapersTypeUrl+Phoneresult+MD5_Code+MD5Result);
					  PT_URL = ChangePapersTypeUrl+Phoneresult+MD5_Code+MD5Result;
					  System.out.println("证件类型修改 ---- "+ChangePapersTypeUrl+ChangePapersTypeParams+MD5_Code+MD5Result);
					  System.out.println("ChangeResult  ---- "+ChangeResult);
				  } catch (Exception e) {
					  e.printStackTrace();
			    }
			}else if("NowStatus".equals(SubmitTag)){
				try {
					  // NumberTag holds the status tag from the last status wheel built or
					  // scrolled.
					  ChangeNowStatusParams="{'StudentID':'"+userId+"','NewNowStatus':'"+NumberTag+"'}";
					  String Phoneresult = URLEncoder.encode(ChangeNowStatusParams, "UTF-8");//请求Params-STU_ID URL编码
					  MD5Result = PublicFunc.getMD5Str(ChangeNowStatusParams+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
					  ChangeResult = httpUtils.ChangeMsgTel(ChangeNowStatusUrl+Phoneresult+MD5_Code+MD5Result);
					  System.out.println("当前状态修改 ---- "+ChangeNowStatusUrl+ChangeNowStatusParams+MD5_Code+MD5Result);
					  System.out.println("ChangeResult  ---- "+ChangeResult);
				  } catch (Exception e) {
					  e.printStackTrace();
			    }
			}else if("Education".equals(SubmitTag)){
				try {
					  // NumberTag holds the education tag from the last education wheel built or
					  // scrolled.
					  ChangeEducationParams="{'StudentID':'"+userId+"','NewEducation':'"+NumberTag+"'}";
					  String Phoneresult = URLEncoder.encode(ChangeEducationParams, "UTF-8");//请求Params-STU_ID URL编码
					  MD5Result = PublicFunc.getMD5Str(ChangeEducationParams+"YOUR_API_SECRET_KEY");//加密,获得加密后的MD5值
					  ChangeResult = httpUtils.ChangeMsgTel(ChangeEducationUrl+Phoneresult+MD5_Code+MD5Result);
					  System.out.println("教育程度修改 ---- "+ChangeEducationUrl+ChangeEducationParams+MD5_Code+MD5Result);
					  System.out.println("ChangeResult  ---- "+ChangeResult);
				  } catch (Exception e) {
					  e.printStackTrace();
			    }
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only the exact string "1" counts as success; a null or any other reply shows the
			// error toast.
			if("1".equals(ChangeResult)){
				Toast.makeText(Identity_Information.this, "修改成功", 1).show();
			}else {
				Toast.makeText(Identity_Information.this, "数据异常，请稍后再试!", Toast.LENGTH_LONG).show();
			}
			// The loading dialog is dismissed after every submit, even when it was already closed.
			mDialog.dismiss();
		}
	}
}
