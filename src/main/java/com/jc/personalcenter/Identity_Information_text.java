/*
 * Shows and edits a student's personal record: real name, birthday, document type and number,
 * current status and education. On create, or on a new intent with a matching Jump_type, a loading
 * dialog is shown and GetPersonalTask fetches the record, then fills the six text views. Tapping a
 * row or its text either opens another screen (name, document number) or shows a wheel dialog;
 * saving a birthday, status or education runs SubmitTask, which sends the new value and toasts the
 * result. The wheel listeners write XLTxt, XWTxt, PTxt and NumberTag on the UI thread, and the
 * tasks read NumberTag and wheelMain later on a background thread. Every request URL is the
 * endpoint, then the URL-encoded JSON, then "&MD5code=", then the MD5 of the raw JSON followed by
 * a fixed suffix string.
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
 * 个人信息
 * 
 */
public class Identity_Information_text extends Activity implements
		OnClickListener {
	private ImageButton backbtn;
	/**
	 * Each nc_layoutN row and its set_edit_passN text view share one click behaviour in onClick:
	 * N=1 name, 2 birthday, 3 document type, 4 document number, 5 current status, 6 education,
	 * matching the order GetPersonalTask fills them.
	 */
	private RelativeLayout nc_layout;
	private RelativeLayout nc_layout2;
	private RelativeLayout nc_layout3;
	private RelativeLayout nc_layout4;
	private RelativeLayout nc_layout5;
	private RelativeLayout nc_layout6;

	/**
	 * Read from the "S_ID" preference in onCreate, with "" when the preference is absent; it goes
	 * into every JSON parameter string this screen sends.
	 */
	private String userId;
	/**
	 * Loading dialog created by showProcessDialog; dismissed by both tasks' onPostExecute and by
	 * every offline branch.
	 */
	private AlertDialog mDialog;
	/**
	 * Taken from the intent extras; only "PersonalSetting" and "EditInformation" make initShowData
	 * or onNewIntent load the record.
	 */
	private String Jump_type;
	/**
	 * Parses the birthday text when seeding the date wheel, so it must match the pattern
	 * JudgeDate.isDate checks.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Replaced each time a birthday dialog opens; SubmitTask reads getTime() from the most recent
	 * instance when it runs.
	 */
	private WheelMain wheelMain;

	/**
	 * Server values; RealName is handed to the name screen and PapersNumber to the ID screen, and
	 * PapersNumber is cleared when a new document type is saved.
	 */
	private String RealName = "";
	private String Birthday = "";
	private String PapersType = "";
	private String PapersNumber = "";
	private String NowStatus = "";
	private String Education = "";

	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * List endpoints read only by NowStatusEducationTask.
	 */
	private String PapersTypeURL = "http://m.school.example/StudentWebService.asmx/GetPapersTypeList";
	private String NowStatusURL = "http://m.school.example/StudentWebService.asmx/GetNowStatusList";
	private String EducationURL = "http://m.school.example/StudentWebService.asmx/GetEducationList";

	/**
	 * Replaced by whatever the HttpUtils list calls return, which may be null.
	 */
	private ArrayList<GetPapersTypeBean> PapersTypeList = new ArrayList<GetPapersTypeBean>();
	private ArrayList<GetNowStatusBean> NowStatusList = new ArrayList<GetNowStatusBean>();
	private ArrayList<GetEducationBean> EducationURLList = new ArrayList<GetEducationBean>();

	private TextView set_edit_pass;
	private TextView set_edit_pass2;
	private TextView set_edit_pass3;
	private TextView set_edit_pass4;
	private TextView set_edit_pass5;
	private TextView set_edit_pass6;

	/**
	 * XLTxt, XWTxt and PTxt hold the display name picked on the status, education and document
	 * wheels; NumberTag holds the ID of the item picked on whichever of the three wheels changed
	 * last, and that ID is what the next submit sends.
	 */
	private String XLTxt;
	private String XWTxt;
	private String PTxt;
	private String NumberTag;

	/**
	 * Ends in "?Student=", so the encoded JSON is appended directly as the query value.
	 */
	private String Personal_Url = "http://m.school.example/StudentWebService.asmx/GetUserMainInfo?Student=";
	private String Personal_Params;
	private PersonalSettingIndexBean glp;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5Result;
	/**
	 * Joins the signature to the URL as a second query parameter.
	 */
	private String MD5_Code = "&MD5code=";

	/**
	 * Display names for the wheels; index i here pairs with index i in the matching *DataTag
	 * array, which holds the server ID of the same entry.
	 */
	private String[] NowStatusData;
	private String[] EducationData;
	private String[] PapersTypeData;

	private String[] NowStatusDataTag;
	private String[] EducationDataTag;
	private String[] PapersTypeDataTag;

	private String ChangeBirthdayParams;
	/**
	 * Update endpoints; each is completed the same way as Personal_Url: encoded JSON, "&MD5code=",
	 * then the signature.
	 */
	private String ChangeBirthdayUrl = "http://m.school.example/StudentWebService.asmx/SetUserBirthday?Student=";
	private String ChangePapersTypeUrl = "http://m.school.example/StudentWebService.asmx/SetUserPapersType?Student=";
	private String ChangeNowStatusUrl = "http://m.school.example/StudentWebService.asmx/SetUserNowStatus?Student=";
	private String ChangeEducationUrl = "http://m.school.example/StudentWebService.asmx/SetUserEducation?Student=";
	private String ShowDay;
	private String ChangePapersTypeParams;
	private String ChangeNowStatusParams;
	private String ChangeEducationParams;

	/**
	 * Raw reply from the last update request; "1" means success in SubmitTask.onPostExecute.
	 */
	private String ChangeResult;
	/**
	 * Complete signed URL for a document-type change, built when a type is saved in the dialog and
	 * passed to Identity_Information_IDEdit as "PapersTypeURL"; null until then.
	 */
	private String PT_URL;

	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_information);

		SharedPreferences JsonArray_Pre = getSharedPreferences("JsonArray_Log",
				MODE_PRIVATE);
		userId = JsonArray_Pre.getString("S_ID", "");

		// Order matters: initBundle sets Jump_type, which initShowData reads, and initView must
		// bind the text views before the load task writes into them.
		initBundle();
		initView();
		initShowData();

		// Gives the document-type wheel a five-entry array, so PapersTypeAdapter never sees null
		// here.
		PapersTypeData = new String[] { "bb", "kk", "jj", "oo", "ll" };
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing loading dialog so its window does not outlive the activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 获取Bundle携带的数据
	 */
	private void initBundle() {
		// Jump_type decides whether initShowData starts a load.
		Intent mBundle = getIntent();
		Bundle mBundle2 = mBundle.getExtras();
		Jump_type = mBundle2.getString("Jump_type");
	}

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

	/**
	 * 初始化页面数据
	 */
	private void initShowData() {
		// Both branches do the same; any other value, including null, loads nothing, and the views
		// keep their layout text.
		if ("PersonalSetting".equals(Jump_type)) {
			showProcessDialog(Identity_Information_text.this,
					R.layout.loading_process_dialog_color);
		} else if ("EditInformation".equals(Jump_type)) {
			showProcessDialog(Identity_Information_text.this,
					R.layout.loading_process_dialog_color);
		}
	}

	/**
	 * 显示等待框,判断是否有网络
	 */
	public void showProcessDialog(Activity mContext, int layout) {
		// The dialog is shown before the connectivity check, so offline it appears briefly and is
		// then dismissed.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The custom layout is set after show(), once the dialog's window exists.
		mDialog.setContentView(layout);
		// Online, the dialog stays up until GetPersonalTask.onPostExecute dismisses it; offline it
		// is dismissed here with a toast.
		if (httpUtils.isNetworkConnected(Identity_Information_text.this)) {
			initPersonalTask();
		} else {
			mDialog.dismiss();
			Toast.makeText(Identity_Information_text.this, "网络连接失败!", 4000)
					.show();
		}
	}

	/**
	 * 获取网络数据信息
	 */
	private void initPersonalTask() {
		// An AsyncTask instance can run only once, so each load creates a new one.
		GetPersonalTask getPersonalTask = new GetPersonalTask();
		getPersonalTask.execute(null, null, null);
	}

	/**
	 * 网络请求类，之个人中心
	 */
	class GetPersonalTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Example: userId "42" gives "{'StudentID':'42'}". The URL carries its UTF-8
				// URL-encoded form, while the MD5 is taken over the unencoded string plus the
				// suffix, and the result follows "&MD5code=".
				Personal_Params = "{'StudentID':'" + userId + "'}";
				String urlEncoding = URLEncoder.encode(Personal_Params,
						"UTF-8");
				MD5Result = PublicFunc.getMD5Str(Personal_Params
						+ "API_SECRET_KEY_PLACEHOLDER");
				// If the request throws, glp keeps its previous value (null on first load), which
				// onPostExecute then handles.
				glp = httpUtils
						.getPersonalSettingList(Personal_Url + urlEncoding
								+ MD5_Code + MD5Result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null glp is treated like a failed state and shows the error toast.
			String ResultState = glp == null ? null : glp.getResultState();
			if ("1".equals(ResultState)) {
				RealName = glp.getResultData().getS_RealName();
				Birthday = glp.getResultData().getS_Birthday();
				PapersType = glp.getResultData().getS_PapersType();
				PapersNumber = glp.getResultData().getS_PapersNumber();
				NowStatus = glp.getResultData().getS_NowStatus();
				Education = glp.getResultData().getS_Education();

				set_edit_pass.setText(RealName);
				set_edit_pass2.setText(Birthday);
				set_edit_pass3.setText(PapersType);
				// Seeds PTxt with the current type, so the ID screen receives it even if the
				// document wheel never moves.
				PTxt = PapersType;
				set_edit_pass4.setText(PapersNumber);
				set_edit_pass5.setText(NowStatus);
				set_edit_pass6.setText(Education);

			} else {
				Toast.makeText(Identity_Information_text.this, "数据异常，请稍后再试!",
						Toast.LENGTH_LONG).show();
			}
			// Dismissed on both success and failure.
			mDialog.dismiss();
		};
	}

	/**
	 * 网络请求类，之证件类型、当前状态和教育程度
	 */
	class NowStatusEducationTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Three sequential blocking requests; if one throws, the later ones are skipped
				// and their lists keep their previous values.
				NowStatusList = httpUtils.getNowStatusBean(NowStatusURL);
				EducationURLList = httpUtils.getEducationBean(EducationURL);
				PapersTypeList = httpUtils.getPapersTypeBean(PapersTypeURL);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Arrays are rebuilt only when all three lists are non-null; otherwise they keep their
			// old contents, such as the PapersTypeData set in onCreate.
			if (NowStatusList != null && EducationURLList != null
					&& PapersTypeList != null) {

				// Name and tag arrays get the same length, so wheel index i selects both the name
				// and the ID of one entry.
				NowStatusData = new String[NowStatusList.size()];
				EducationData = new String[EducationURLList.size()];
				PapersTypeData = new String[PapersTypeList.size()];
				NowStatusDataTag = new String[NowStatusList.size()];
				EducationDataTag = new String[EducationURLList.size()];
				PapersTypeDataTag = new String[PapersTypeList.size()];
				System.out.println("NowStatusData Size ---- "
						+ NowStatusData.length);
				for (int i = 0; i < NowStatusList.size(); i++) {
					NowStatusData[i] = NowStatusList.get(i).getStatusName();
					NowStatusDataTag[i] = NowStatusList.get(i).getStatusID();
					if (("").equals(NowStatusDataTag[i])) {
					}
				}

				for (int i = 0; i < EducationURLList.size(); i++) {
					EducationData[i] = EducationURLList.get(i)
							.getEducationName();
					EducationDataTag[i] = EducationURLList.get(i)
							.getEducationID();

				}

				for (int i = 0; i < PapersTypeList.size(); i++) {
					PapersTypeData[i] = PapersTypeList.get(i)
							.getPapersTypeName();
					PapersTypeDataTag[i] = PapersTypeList.get(i)
							.getPapersTypeID();

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back to PersonalSetting with Jump_type "EditInformation" and finishes this screen;
		// onKeyDown does the same for the hardware back key.
		case R.id.backbtn:

			Intent mIntent = new Intent(Identity_Information_text.this,
					PersonalSetting.class);
			Bundle mBundle3 = new Bundle();
			mBundle3.putString("Jump_type", "EditInformation");
			mIntent.putExtras(mBundle3);
			startActivity(mIntent);
			Identity_Information_text.this.finish();

			break;

		// Opens the name editor with the current RealName; this screen shows any new name only
		// after a reload through onNewIntent.
		case R.id.nc_layout:
			Intent name_intent = new Intent(Identity_Information_text.this,
					Identity_Information_NameEdit.class);
			Bundle bundle_name_intent = new Bundle();
			bundle_name_intent.putString("RealName", RealName);
			name_intent.putExtras(bundle_name_intent);
			startActivity(name_intent);

			break;

		// Same action as tapping the name row.
		case R.id.set_edit_pass:
			Intent name_intent_tx = new Intent(Identity_Information_text.this,
					Identity_Information_NameEdit.class);
			Bundle bundle_name_intent_tx = new Bundle();
			bundle_name_intent_tx.putString("RealName", RealName);
			name_intent_tx.putExtras(bundle_name_intent_tx);
			startActivity(name_intent_tx);
			break;
			
			
		// Seeds the date wheel from the shown birthday; if the text is not yyyy-MM-dd, the
		// calendar stays at today. Calendar.MONTH is zero-based, so "2000-03-15" becomes
		// initDateTimePicker(2000, 2, 15).
		case R.id.nc_layout2:

			LayoutInflater inflater1 = LayoutInflater.from(this);
			View timepickerview1 = inflater1.inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo1 = new ScreenInfo(
					Identity_Information_text.this);
			wheelMain = new WheelMain(timepickerview1);
			wheelMain.screenheight = screenInfo1.getHeight();
			String time1 = set_edit_pass2.getText().toString();
			Calendar calendar1 = Calendar.getInstance();
			if (JudgeDate.isDate(time1, "yyyy-MM-dd")) {
				try {
					calendar1.setTime(dateFormat.parse(time1));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			int year = calendar1.get(Calendar.YEAR);
			int month = calendar1.get(Calendar.MONTH);
			int day = calendar1.get(Calendar.DATE);
			wheelMain.initDateTimePicker(year, month, day);
			MyAlertDialog dialog = new MyAlertDialog(
					Identity_Information_text.this)
					.builder()
					.setTitle("选择生日")
					.setView(timepickerview1)
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			// The text view is updated at once with the wheel's time, without waiting for the
			// server; the outcome arrives later as a toast from SubmitTask.
			dialog.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {

						SubmitTask("Birthday");

						set_edit_pass2.setText(wheelMain.getTime());
					} else {
						// Offline path: dismisses the loading dialog and warns; nothing is sent.
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}

				}
			});
			dialog.show();
			break;

		// Identical to the birthday row, for a tap on the text itself.
		case R.id.set_edit_pass2:
			LayoutInflater inflater2 = LayoutInflater.from(this);
			View timepickerview2 = inflater2.inflate(R.layout.timepicker, null);
			ScreenInfo screenInfo2 = new ScreenInfo(
					Identity_Information_text.this);
			wheelMain = new WheelMain(timepickerview2);
			wheelMain.screenheight = screenInfo2.getHeight();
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
			int day2 = calendar2.get(Calendar.DATE);
			wheelMain.initDateTimePicker(year2, month2, day2);
			MyAlertDialog dialog2 = new MyAlertDialog(
					Identity_Information_text.this)
					.builder()
					.setTitle("选择生日")
					.setView(timepickerview2)
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog2.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {

						SubmitTask("Birthday");

						set_edit_pass2.setText(wheelMain.getTime());
					} else {
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}

				}
			});
			dialog2.show();
			break;

		// Saving a document type sends no request here. It shows PTxt, clears the number because
		// it belonged to the previous type, and stores the signed change URL in PT_URL for the ID
		// screen.
		case R.id.nc_layout3:
			View view_PapersType = PapersType_Dialogm();
			MyAlertDialog dialog_PapersType = new MyAlertDialog(
					Identity_Information_text.this).builder().setTitle("证件类型")
					.setView(view_PapersType)
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog_PapersType.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {
						set_edit_pass3.setText(PTxt);
						PapersNumber = "";
						set_edit_pass4.setText(PapersNumber);

						try {
							// NumberTag is the value last written by a wheel listener.
							ChangePapersTypeParams = "{'StudentID':'" + userId
									+ "','NewPapersType':'" + NumberTag + "'}";
							String urlEncoding;

							urlEncoding = URLEncoder.encode(
									ChangePapersTypeParams, "UTF-8");

							MD5Result = PublicFunc.getMD5Str(ChangePapersTypeParams
									+ "API_SECRET_KEY_PLACEHOLDER");
							PT_URL = ChangePapersTypeUrl + urlEncoding
									+ MD5_Code + MD5Result;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}else {
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}
				}
			});
			dialog_PapersType.show();
			break;

		// Identical to the document-type row, for a tap on the text.
		case R.id.set_edit_pass3:
			View view_PapersType_tv = PapersType_Dialogm();
			MyAlertDialog dialog_PapersType_tv = new MyAlertDialog(
					Identity_Information_text.this).builder().setTitle("证件类型")
					.setView(view_PapersType_tv)
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog_PapersType_tv.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {
						set_edit_pass3.setText(PTxt);
						PapersNumber = "";
						set_edit_pass4.setText(PapersNumber);

						try {
							ChangePapersTypeParams = "{'StudentID':'" + userId
									+ "','NewPapersType':'" + NumberTag + "'}";
							String urlEncoding;

							urlEncoding = URLEncoder.encode(
									ChangePapersTypeParams, "UTF-8");

							MD5Result = PublicFunc.getMD5Str(ChangePapersTypeParams
									+ "API_SECRET_KEY_PLACEHOLDER");
							PT_URL = ChangePapersTypeUrl + urlEncoding
									+ MD5_Code + MD5Result;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}else {
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}
				}
			});
			dialog_PapersType_tv.show();
			break;

		// Passes the number, the type name and PT_URL, which is null unless a type was saved in
		// this screen.
		case R.id.nc_layout4:
			Intent id_intent = new Intent(Identity_Information_text.this,
					Identity_Information_IDEdit.class);
			Bundle bundle_id_intent = new Bundle();
			bundle_id_intent.putString("PapersNumber", PapersNumber);
			bundle_id_intent.putString("PapersType", PTxt);
			bundle_id_intent.putString("PapersTypeURL", PT_URL);
			id_intent.putExtras(bundle_id_intent);
			startActivity(id_intent);
			System.out.println("PapersType --- " + PTxt);
			break;

		case R.id.set_edit_pass4:
			Intent id_intent_tv = new Intent(Identity_Information_text.this,
					Identity_Information_IDEdit.class);
			Bundle bundle_id_intent_tv = new Bundle();
			bundle_id_intent_tv.putString("PapersNumber", PapersNumber);
			bundle_id_intent_tv.putString("PapersType", PTxt);
			bundle_id_intent_tv.putString("PapersTypeURL", PT_URL);
			id_intent_tv.putExtras(bundle_id_intent_tv);
			startActivity(id_intent_tv);
			System.out.println("PapersType --- " + PTxt);
			break;

		// Saving sends NumberTag through SubmitTask("NowStatus") and shows XLTxt immediately.
		case R.id.nc_layout5:
			View view = NowStatus_Dialogm();
			MyAlertDialog dialog1 = new MyAlertDialog(
					Identity_Information_text.this).builder().setTitle("当前状态")
					.setView(view).setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog1.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {
					
					SubmitTask("NowStatus");

					set_edit_pass5.setText(XLTxt);
					}else {
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}
				}
			});
			dialog1.show();

			break;

		// Identical to the status row, for a tap on the text.
		case R.id.set_edit_pass5:
			View view_tv = NowStatus_Dialogm();
			MyAlertDialog dialog_tv = new MyAlertDialog(
					Identity_Information_text.this).builder().setTitle("当前状态")
					.setView(view_tv).setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog_tv.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {
					
					SubmitTask("NowStatus");

					set_edit_pass5.setText(XLTxt);
					}else {
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}
				}
			});
			dialog_tv.show();
			break;

		// Saving sends NumberTag through SubmitTask("Education") and shows XWTxt immediately.
		case R.id.nc_layout6:
			View viewEd = Education_Dialogm();
			MyAlertDialog dialogEd = new MyAlertDialog(
					Identity_Information_text.this).builder().setTitle("教育程度")
					.setView(viewEd).setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialogEd.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {
						
					SubmitTask("Education");

					set_edit_pass6.setText(XWTxt);
					}else {
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}
				}
			});
			dialogEd.show();

			break;

		// Identical to the education row, for a tap on the text.
		case R.id.set_edit_pass6:
			View view_ED2 = Education_Dialogm();
			MyAlertDialog dialog_ED_2 = new MyAlertDialog(
					Identity_Information_text.this).builder().setTitle("教育程度")
					.setView(view_ED2).setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog_ED_2.setPositiveButton("保存", new OnClickListener() {
				public void onClick(View v) {
					if (httpUtils
							.isNetworkConnected(Identity_Information_text.this)) {
						
					SubmitTask("Education");

					set_edit_pass6.setText(XWTxt);
					}else {
						mDialog.dismiss();
						Toast.makeText(Identity_Information_text.this,
								"网络连接失败!", 4000).show();
					}
				}
			});
			dialog_ED_2.show();

			break;

		default:
			break;
		}

	}

	/**
	 * 当前状态
	 */
	private View NowStatus_Dialogm() {
		// Each call inflates a fresh single-column wheel view with its own adapter, so every
		// dialog starts from the current arrays.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(1);

		country.setViewAdapter(new XLAdapter(Identity_Information_text.this));
		// On every change, the name and ID at the current index go into XLTxt and the shared
		// NumberTag.
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				XLTxt = NowStatusData[country.getCurrentItem()];

				NumberTag = NowStatusDataTag[country.getCurrentItem()];
			}
		});
		// Opens on the second entry, index 1.
		country.setCurrentItem(1);
		return contentView;
	}

	private class XLAdapter extends AbstractWheelTextAdapter {
		/**
		 * Takes the array reference at construction, so a later reassignment of NowStatusData
		 * affects only adapters created afterwards.
		 */
		private String countries[] = NowStatusData;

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
			// A null array gives an empty wheel instead of failing.
			return countries == null ? 0 : countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// The wheel asks only for indexes in [0, getItemsCount()).
			return countries[index];
		}
	}

	/**
	 * 教育程度
	 */
	private View Education_Dialogm() {
		// Same construction as the status wheel, using the education arrays.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(1);

		country.setViewAdapter(new XWAdapter(Identity_Information_text.this));
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Writes the education name and ID; NumberTag is shared with the other wheels.
				XWTxt = EducationData[country.getCurrentItem()];
				NumberTag = EducationDataTag[country.getCurrentItem()];
			}
		});
		country.setCurrentItem(1);
		return contentView;
	}

	private class XWAdapter extends AbstractWheelTextAdapter {
		/**
		 * Captured at construction, like XLAdapter's array.
		 */
		private String countries[] = EducationData;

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
			return countries == null ? 0 : countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * 证件类型
	 */
	private View PapersType_Dialogm() {
		// Same construction as the status wheel, using the document-type arrays.
		View contentView = LayoutInflater.from(Identity_Information_text.this)
				.inflate(R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(1);

		country.setViewAdapter(new PapersTypeAdapter(
				Identity_Information_text.this));
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Writes the document-type name and ID; NumberTag is shared with the other wheels.
				PTxt = PapersTypeData[country.getCurrentItem()];
				NumberTag = PapersTypeDataTag[country.getCurrentItem()];
			}
		});
		country.setCurrentItem(1);
		return contentView;
	}

	private class PapersTypeAdapter extends AbstractWheelTextAdapter {
		/**
		 * PapersTypeData is assigned in onCreate and only ever replaced by a new array, so this
		 * reference is never null.
		 */
		private String countries[] = PapersTypeData;

		protected PapersTypeAdapter(Context context) {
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
			// Has no null check, which relies on the array never being null.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * 提交数据至网络
	 */
	private void SubmitTask(String tag) {
		// Starts a new task for each save; the tag picks which field is sent.
		SubmitTask SubmitTask1 = new SubmitTask();
		SubmitTask1.execute(tag);

	}

	/**
	 * 网络请求类，之提交网络
	 */
	class SubmitTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The tag selects one update; a tag matching no branch sends nothing.
			String SubmitTag = params[0];
			if ("Birthday".equals(SubmitTag)) {
				// 生日的修改
				try {
					// The birthday is read from wheelMain at run time, so the latest dialog's
					// wheel supplies the value.
					ChangeBirthdayParams = "{'StudentID':'" + userId
							+ "','NewBirthday':'" + wheelMain.getTime() + "'}";
					String urlEncoding;

					urlEncoding = URLEncoder.encode(ChangeBirthdayParams,
							"UTF-8");

					MD5Result = PublicFunc.getMD5Str(ChangeBirthdayParams
							+ "API_SECRET_KEY_PLACEHOLDER");
					// All four updates go through ChangeMsgTel, and its string reply is stored in
					// ChangeResult.
					ChangeResult = httpUtils
							.ChangeMsgTel(ChangeBirthdayUrl + urlEncoding
									+ MD5_Code + MD5Result);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if ("PapersType".equals(SubmitTag)) {
				// 证件类型的修改
				try {
					ChangePapersTypeParams = "{'StudentID':'" + userId
							+ "','NewPapersType':'" + NumberTag + "'}";
					String urlEncoding;

					urlEncoding = URLEncoder.encode(ChangePapersTypeParams,
							"UTF-8");

					MD5Result = PublicFunc.getMD5Str(ChangePapersTypeParams
							+ "API_SECRET_KEY_PLACEHOLDER");
					ChangeResult = httpUtils.ChangeMsgTel(ChangePapersTypeUrl
							+ urlEncoding + MD5_Code + MD5Result);
					// Keeps the same signed URL in PT_URL for the ID screen.
					PT_URL = ChangePapersTypeUrl + urlEncoding + MD5_Code
							+ MD5Result;
					System.out.println("证件类型修改 ---- " + ChangePapersTypeUrl
							+ ChangePapersTypeParams + MD5_Code + MD5Result);
					System.out.println("ChangeResult  ---- " + ChangeResult);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if ("NowStatus".equals(SubmitTag)) {
				// 当前状态的修改
				try {
					// Sends the status ID held in NumberTag, not the display name.
					ChangeNowStatusParams = "{'StudentID':'" + userId
							+ "','NewNowStatus':'" + NumberTag + "'}";
					String urlEncoding;

					urlEncoding = URLEncoder.encode(ChangeNowStatusParams,
							"UTF-8");

					MD5Result = PublicFunc.getMD5Str(ChangeNowStatusParams
							+ "API_SECRET_KEY_PLACEHOLDER");
					ChangeResult = httpUtils.ChangeMsgTel(ChangeNowStatusUrl
							+ urlEncoding + MD5_Code + MD5Result);
					System.out.println("当前状态修改 ---- " + ChangeNowStatusUrl
							+ ChangeNowStatusParams + MD5_Code + MD5Result);
					System.out.println("ChangeResult  ---- " + ChangeResult);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if ("Education".equals(SubmitTag)) {

				// 教育程度的修改
				try {
					// Sends the education ID held in NumberTag, not the display name.
					ChangeEducationParams = "{'StudentID':'" + userId
							+ "','NewEducation':'" + NumberTag + "'}";
					String urlEncoding;

					urlEncoding = URLEncoder.encode(ChangeEducationParams,
							"UTF-8");

					MD5Result = PublicFunc.getMD5Str(ChangeEducationParams
							+ "API_SECRET_KEY_PLACEHOLDER");
					ChangeResult = httpUtils.ChangeMsgTel(ChangeEducationUrl
							+ urlEncoding + MD5_Code + MD5Result);
					System.out.println("教育程度修改 ---- " + ChangeEducationUrl
							+ ChangeEducationParams + MD5_Code + MD5Result);
					System.out.println("ChangeResult  ---- " + ChangeResult);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only a reply of exactly "1" counts as success; the duration 1 equals
			// Toast.LENGTH_LONG.
			if ("1".equals(ChangeResult)) {
				Toast.makeText(Identity_Information_text.this, "修改成功", 1)
						.show();
			} else {
				Toast.makeText(Identity_Information_text.this, "数据异常，请稍后再试!",
						Toast.LENGTH_LONG).show();
			}
			mDialog.dismiss();
		};
	}

	/**
	 * Activity接收到新的Intent调用的方法
	 */
	protected void onNewIntent(Intent intent) {
		// Runs when an intent is delivered to this existing instance instead of creating a new
		// one.
		super.onNewIntent(intent);
		if (intent != null) {

			Bundle mBundle3 = intent.getExtras();
			// Without extras, the previous Jump_type is kept and still decides whether to reload.
			if (mBundle3 != null) {
				Jump_type = mBundle3.getString("Jump_type");
			}
		}
		System.out.println("onNewIntent---- " + Jump_type);
		// A matching Jump_type re-fetches the record, so values changed on the name or ID screens
		// show up here.
		if ("PersonalSetting".equals(Jump_type)) {
			showProcessDialog(Identity_Information_text.this,
					R.layout.loading_process_dialog_color);
		} else if ("EditInformation".equals(Jump_type)) {
			System.out.println("触发方法onNewIntent");
			showProcessDialog(Identity_Information_text.this,
					R.layout.loading_process_dialog_color);
		}

	}

	/**
	 * 监听返回键盘事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only a BACK key-down is handled: it returns to PersonalSetting the same way backbtn does
		// and returns true to consume the event; all other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) { // 按下的如果是BACK
			Intent mIntent = new Intent(Identity_Information_text.this,
					PersonalSetting.class);
			Bundle mBundle3 = new Bundle();
			mBundle3.putString("Jump_type", "EditInformation");
			mIntent.putExtras(mBundle3);
			startActivity(mIntent);
			Identity_Information_text.this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
