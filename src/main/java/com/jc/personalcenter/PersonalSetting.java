/*
 * Shows the signed-in student's profile page and handles sign-out and device unbinding. onCreate
 * reads the stored student id, then showProcessDialog opens a loading dialog, binds the views and
 * starts GetPersonalTask, whose response in glp feeds ShowUI and Head_ImageTask. onNewIntent
 * repeats the same path to refresh. Row clicks open editor screens and pass the current nickname
 * or intro text as extras. Signing out clears three preference files and returns to MainActivity;
 * unbinding first sends the typed password and a device UUID through UnBindDeviceTask and clears
 * the same files only when the server answers with code 100.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.bokecc.sdk.mobile.model.SysApplication;
import com.jc.personalcenter.baen.PersonalSettingIndexBean;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.talvovex.ac.PersonInfoActivity;
import com.talvovex.ac.ResetActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IsCacheInfo;
import jun.jc.data.Const;
import jun.jc.data.DataSet;
import jun.jc.data.Global;
import jun.jc.download.VideoDao;
import jun.jc.indexActivity.MainActivity;
import jun.jc.loginActivity.UnBindPhone;
import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;
import jun.jc.ui.CircleImageDrawable;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.ImageDispose;
import jun.jc.utils.PublicFunc;

/**
 * Acts as the click listener for every row and button bound in initView, and onClick dispatches on
 * the view id.
 */
public class PersonalSetting extends Activity implements OnClickListener {

	private ImageButton backbtn;// 返回按钮
	private RelativeLayout nc_layout;// 昵称布局
	private RelativeLayout grjs_layout;// 个人介绍布局
	private RelativeLayout xqly_layout;// 兴趣领域布局
	private RelativeLayout sfxx_layout;// 身份信息布局
	private RelativeLayout lxfs_layout;// 联系方式布局
	private RelativeLayout mmsz_layout;// 密码设置布局
	private Button quit_btn;// 退出登录按钮
	private Button quit_bind_btn;// 退出并解除设备绑定

	/**
	 * Static handle to the most recently created instance; it is set in onCreate and not cleared
	 * in this class.
	 */
	public static PersonalSetting instance = null;

	private ImageView user_iv;// 头像
	private TextView sex;// 性别
	private TextView age;// 年龄
	private TextView nc_tx_2;// 昵称
	private TextView grjs_tx_2;// 个人介绍
	private TextView six_tx;// 经历
	private RelativeLayout item1;
	private RelativeLayout item2;
	private RelativeLayout item3;
	private RelativeLayout item4;
	private TextView item1_tv;
	private TextView item2_tv;
	private TextView item3_tv;
	private TextView item4_tv;

	/**
	 * Student id read from the JsonArray_Log preferences, or an empty string when none is stored;
	 * it goes into the profile request and to the avatar screen.
	 */
	private String userId;
	private String Personal_Url = "http://m.school.example/StudentWebService.asmx/GetUserMainInfo?Student=";
	/**
	 * Query value of the form {'StudentID':'<userId>'}; it is URL-encoded for the request but
	 * hashed unencoded.
	 */
	private String Personal_Params;
	private PublicFunc MD5 = new PublicFunc();
	/**
	 * Hex digest appended after MD5_Code as the last query parameter.
	 */
	private String MD5Result;
	private String MD5_Code = "&MD5code=";
	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * Loading dialog, replaced on every showProcessDialog call and dismissed by GetPersonalTask
	 * when it finishes or by onDestroy.
	 */
	private AlertDialog mDialog;
	/**
	 * Last profile response, written on the background thread and read by ShowUI and
	 * Head_ImageTask only after GetPersonalTask has finished.
	 */
	private PersonalSettingIndexBean glp;

	private SharedPreferences UserInfoPreferences;
	private SharedPreferences ShareLoginPreferences;
	private SharedPreferences OrderPreferences;
	private String grjs_tx_str;// 个人介绍文字
	private String nc_tx_str;// 昵称文字
	/**
	 * Avatar fetched by Head_ImageTask and wrapped in a CircleImageDrawable on the UI thread.
	 */
	private Bitmap Head_bitmap;
	private List<GridLayoutButtonInfo> DB_AllPeoJext;
	private List<IsCacheInfo> DB_Info;
	private VideoDao VideoDao;
	private String DB_Info_Title;
	private int DB_Info_Status;
	/**
	 * Unbind response, set in UnBindDeviceTask.doInBackground and read in its onPostExecute.
	 */
	private UnBindPhone unBindPhone;
	// 个人信息的详细内容
	private String RealName = "";
	private String Birthday = "";
	private String PapersType = "";
	private String PapersNumber = "";
	private String NowStatus = "";
	private String Education = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_setting);
		instance = this;
		// This same preference file is cleared on sign-out, so a later instance reads an empty id.
		SharedPreferences pref = getSharedPreferences("JsonArray_Log",
				Context.MODE_PRIVATE);
		userId = pref.getString("S_ID", "");

		// The first load and every onNewIntent refresh both go through showProcessDialog.
		showProcessDialog(this, R.layout.loading_process_dialog_color);

	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing avoids Android reporting a leaked window when
		// the activity closes mid-request.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 进度条
	 * 
	 * 
	 */
	public void showProcessDialog(Activity mContext, int layout) {
		// Besides showing the spinner, this method drives the whole load: it binds the views and
		// starts the request only when a network is present.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// setContentView comes after show() because AlertDialog installs its own layout when first
		// shown, which would replace a layout set earlier.
		mDialog.setContentView(layout);

		// When offline, initView is skipped, so no click listeners are attached and the view
		// fields stay unset.
		if (httpUtils.isNetworkConnected(this)) {
			initView();
			initPersonalTask();
		} else {
			mDialog.dismiss();
			Toast.makeText(this, "网络连接失败!", 4000).show();
		}

	}

	/**
	 * Reassigned on each load; an earlier task is not cancelled.
	 */
	private GetPersonalTask getPersonalTask;// 获取个人信息

	// 初始化控件
	private void initView() {
		// Runs again on every refresh; findViewById returns the same views, so the listeners are
		// simply set again.
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		nc_layout = (RelativeLayout) findViewById(R.id.nc_layout);
		nc_layout.setOnClickListener(this);
		grjs_layout = (RelativeLayout) findViewById(R.id.grjs_layout);
		grjs_layout.setOnClickListener(this);
		xqly_layout = (RelativeLayout) findViewById(R.id.xqly_layout);
		xqly_layout.setOnClickListener(this);
		sfxx_layout = (RelativeLayout) findViewById(R.id.sfxx_layout);
		sfxx_layout.setOnClickListener(this);
		lxfs_layout = (RelativeLayout) findViewById(R.id.lxfs_layout);
		lxfs_layout.setOnClickListener(this);

		quit_btn = (Button) findViewById(R.id.quit_btn);
		quit_btn.setOnClickListener(this);
		quit_bind_btn = (Button) findViewById(R.id.quit_bind_btn);
		quit_bind_btn.setOnClickListener(this);

		mmsz_layout = (RelativeLayout) findViewById(R.id.mmsz_layout);
		mmsz_layout.setOnClickListener(this);

		user_iv = (ImageView) findViewById(R.id.user_iv);
		user_iv.setOnClickListener(this);
		sex = (TextView) findViewById(R.id.sex);
		age = (TextView) findViewById(R.id.age);
		nc_tx_2 = (TextView) findViewById(R.id.nc_tx_2);
		grjs_tx_2 = (TextView) findViewById(R.id.grjs_tx_2);
		six_tx = (TextView) findViewById(R.id.six_tx);

		item1 = (RelativeLayout) findViewById(R.id.item1);
		item2 = (RelativeLayout) findViewById(R.id.item2);
		item3 = (RelativeLayout) findViewById(R.id.item3);
		item4 = (RelativeLayout) findViewById(R.id.item4);
		item1_tv = (TextView) findViewById(R.id.item1_tv);
		item2_tv = (TextView) findViewById(R.id.item2_tv);
		item3_tv = (TextView) findViewById(R.id.item3_tv);
		item4_tv = (TextView) findViewById(R.id.item4_tv);

	}

	/**
	 * 开启获取个人信息的线程
	 */
	private void initPersonalTask() {
		// AsyncTask.execute may only be called once per instance, so each load builds a new task.
		getPersonalTask = new GetPersonalTask();
		getPersonalTask.execute(new Void[] { null, null, null });
	}

	// 拿到网络中数据更新UI
	private void ShowUI() {

		// The avatar download runs alongside the text updates below, and its onPostExecute sets
		// the image whenever it completes.
		if (httpUtils.isNetworkConnected(this)) {
			Head_ImageTask Head_ImageTask = new Head_ImageTask();
			Head_ImageTask.execute(new Void[] { null, null, null });
		} else {
			Toast.makeText(this, "无法连接网络,获取头像失败", 4000).show();
		}

		// 性别
		String sex_str = glp.getResultData().getS_Sex();
		// "1" maps to the male sign and "0" to the female sign; any other value leaves the
		// previous text.
		if ("1".equals(sex_str)) {
			sex.setText("♂");
		} else if ("0".equals(sex_str)) {
			sex.setText("♀");
		}
		// 年龄
		String age_str = glp.getResultData().getS_Age();
		age.setText(age_str);
		// 昵称
		nc_tx_str = glp.getResultData().getS_NickName();
		// The trimmed nickname stays in nc_tx_str and is passed to Revise_NickName on click.
		nc_tx_str = nc_tx_str.trim();
		nc_tx_2.setText(nc_tx_str);

		// 个人介绍
		grjs_tx_str = glp.getResultData().getS_Intro();
		// grjs_tx_str is kept for the Personal_Introduction screen opened from onClick.
		grjs_tx_2.setText(grjs_tx_str);

		// 经历（数量 项目名称）
		String six_tx_str = glp.getResultData().getProCount();

		six_tx.setText(six_tx_str);

		// ProCount picks how many of the four project rows show, each filled from the matching
		// ProList entry; for "2", rows one and two show ProList[0] and ProList[1], and rows three
		// and four are hidden and blanked.
		if ("1".equals(six_tx_str)) {
			item1.setVisibility(View.VISIBLE);
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
			item1_tv.setText(glp.getResultData().getProList().get(0)
					.getProName());
			item2_tv.setText("");
			item3_tv.setText("");
			item4_tv.setText("");

		} else if ("2".equals(six_tx_str)) {
			item1.setVisibility(View.VISIBLE);
			item2.setVisibility(View.VISIBLE);
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
			item1_tv.setText(glp.getResultData().getProList().get(0)
					.getProName());
			item2_tv.setText(glp.getResultData().getProList().get(1)
					.getProName());
			item3_tv.setText("");
			item4_tv.setText("");
		} else if ("3".equals(six_tx_str)) {
			item1.setVisibility(View.VISIBLE);
			item2.setVisibility(View.VISIBLE);
			item3.setVisibility(View.VISIBLE);
			item4.setVisibility(View.GONE);
			item1_tv.setText(glp.getResultData().getProList().get(0)
					.getProName());
			item2_tv.setText(glp.getResultData().getProList().get(1)
					.getProName());
			item3_tv.setText(glp.getResultData().getProList().get(2)
					.getProName());
			item4_tv.setText("");
		} else if ("4".equals(six_tx_str)) {
			item1.setVisibility(View.VISIBLE);
			item2.setVisibility(View.VISIBLE);
			item3.setVisibility(View.VISIBLE);
			item4.setVisibility(View.VISIBLE);
			item1_tv.setText(glp.getResultData().getProList().get(0)
					.getProName());
			item2_tv.setText(glp.getResultData().getProList().get(1)
					.getProName());
			item3_tv.setText(glp.getResultData().getProList().get(2)
					.getProName());
			item4_tv.setText(glp.getResultData().getProList().get(3)
					.getProName());
		} else if ("0".equals(six_tx_str)) {
			// With a count of "0" all rows are hidden, and their old texts are left in place.
			item1.setVisibility(View.GONE);
			item2.setVisibility(View.GONE);
			item3.setVisibility(View.GONE);
			item4.setVisibility(View.GONE);
		} else {
			// Any other count, such as "5", shows all four rows filled from the first four ProList
			// entries.
			item1.setVisibility(View.VISIBLE);
			item2.setVisibility(View.VISIBLE);
			item3.setVisibility(View.VISIBLE);
			item4.setVisibility(View.VISIBLE);
			item1_tv.setText(glp.getResultData().getProList().get(0)
					.getProName());
			item2_tv.setText(glp.getResultData().getProList().get(1)
					.getProName());
			item3_tv.setText(glp.getResultData().getProList().get(2)
					.getProName());
			item4_tv.setText(glp.getResultData().getProList().get(3)
					.getProName());
		}

		RealName = glp.getResultData().getS_RealName();// 真实姓名
		Birthday = glp.getResultData().getS_Birthday();// 生日
		PapersType = glp.getResultData().getS_PapersType();// 证件类型
		PapersNumber = glp.getResultData().getS_PapersNumber();// 证件号码
		NowStatus = glp.getResultData().getS_NowStatus();// 现在的身份
		Education = glp.getResultData().getS_Education();// 最高学历
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Editors receive their current value through extras, while the identity and contact
		// screens get Jump_type "PersonalSetting", the same value onNewIntent checks before it
		// reloads.
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.nc_layout:
			Intent nc_intent = new Intent(this, Revise_NickName.class);
			Bundle nc_bundle = new Bundle();
			// nc_tx_str is null until ShowUI has run, so an early click sends a null nickname.
			nc_bundle.putString("nc", nc_tx_str);
			nc_intent.putExtras(nc_bundle);
			startActivity(nc_intent);

			break;
		case R.id.user_iv:
			Intent intent_iv = new Intent(this, PersonInfoActivity.class);
			Bundle bundle_iv = new Bundle();
			bundle_iv.putString("userID", userId);
			intent_iv.putExtras(bundle_iv);
			startActivity(intent_iv);
			break;
		case R.id.quit_bind_btn:// 退出并解绑
			ShowQuitBind_Dialog();
			break;
		case R.id.quit_btn:
			ShowDialog();
			break;
		case R.id.grjs_layout:
			Intent grjs_intent = new Intent(this, Personal_Introduction.class);
			Bundle grjs_bundle = new Bundle();
			grjs_bundle.putString("grjs", grjs_tx_str);
			grjs_intent.putExtras(grjs_bundle);
			startActivity(grjs_intent);
			break;
		case R.id.xqly_layout:
			Intent xqly_intent = new Intent(this, Interest_Areas_Two.class);
			startActivity(xqly_intent);
			break;
		case R.id.sfxx_layout:
			Intent sfxx_intent = new Intent(this, Identity_Information.class);
			Bundle sfxx_bundle = new Bundle();
			sfxx_bundle.putString("Jump_type", "PersonalSetting");
			sfxx_intent.putExtras(sfxx_bundle);
			startActivity(sfxx_intent);
			break;
		case R.id.lxfs_layout:
			Intent lxfs_intent = new Intent(this, Contact_Information.class);

			Bundle lxfs_bundle = new Bundle();
			lxfs_bundle.putString("Jump_type", "PersonalSetting");
			lxfs_intent.putExtras(lxfs_bundle);
			startActivity(lxfs_intent);
			break;
		case R.id.mmsz_layout:// 密码修改

			Intent intent_xg = new Intent(this, ResetActivity.class);
			startActivity(intent_xg);
			break;

		default:
			break;
		}
	}

	private void dialog() {

		// Builds the password prompt for unbinding: the positive listener only closes the prompt,
		// and the negative listener is the one that submits.
		CustomDialog dialog = new CustomDialog(this);
		final EditText editText = (EditText) dialog.getEditText();

		dialog.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text becomes the password sent with the unbind request; an empty
				// entry is still submitted.
				String password = editText.getText().toString().trim();
				System.out.println("password " + password);

				// When offline, only a toast appears and the prompt stays open.
				if (httpUtils.isNetworkConnected(PersonalSetting.this)) {
					UnBindDeviceTask UnBindDeviceTask = new UnBindDeviceTask();
					UnBindDeviceTask.execute(password);
				} else {
					Toast.makeText(PersonalSetting.this, "请检查网络设置", 4000).show();
				}
			}
		});

		dialog.show();
	}

	// 点击退出并解除设备绑定按钮
	public void ShowQuitBind_Dialog() {
		// Confirmation step before the password prompt; confirming opens dialog() and does not
		// unbind directly.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出并解除设备绑定？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 点击退出登录按钮
	public void ShowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("退出登录？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 更新本地登录信息
				UserInfoPreferences = getSharedPreferences("JsonArray_Log",
						Context.MODE_PRIVATE);
				ShareLoginPreferences = getSharedPreferences("Share_Log",
						Context.MODE_PRIVATE);
				OrderPreferences = getSharedPreferences("order_share",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor UserInfo_editor = UserInfoPreferences
						.edit();
				SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences
						.edit();
				SharedPreferences.Editor Order_editor = OrderPreferences.edit();
				// Three files are wiped: the login JSON, the shared-login data and the order data.
				// commit writes synchronously, so the files are already empty when MainActivity
				// starts.
				UserInfo_editor.clear();
				ShareLogin_editor.clear();
				UserInfo_editor.commit();
				ShareLogin_editor.commit();
				Order_editor.clear();
				Order_editor.commit();

				// 退出登录后跳转到首页
				Intent refreshIntent = new Intent(PersonalSetting.this,
						MainActivity.class);
				// finish removes this screen, so Back does not return to the signed-out profile.
				startActivity(refreshIntent);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 清空数据库缓存
	public void DelectAllPeoject() {

		try {
			// Rows are fetched first only to check whether any exist; deleteAll then removes every
			// GridLayoutButtonInfo row in one call.
			DB_AllPeoJext = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
			if (DB_AllPeoJext == null || DB_AllPeoJext.size() == 0) {

			} else {
				// 删除所有的信息
				Global.XUtilsDb.deleteAll(GridLayoutButtonInfo.class);
				for (int i = 0; i < DB_AllPeoJext.size(); i++) {
					// 返回指定数据的ID
					DB_AllPeoJext.get(i).getC_id();
				}
			}
		} catch (DbException e) {
			// A database error is only logged, and the method returns normally.
			e.printStackTrace();
		}
	}

	// 清空手机本地文件 文件夹（JcSchool_Media）
	private void DelectLocalFile() {
		// 取SDCARD卡的状态
		String status = Environment.getExternalStorageState();
		// Only a mounted external store is touched; in any other state nothing is deleted.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 取存储路径
			String path = Environment.getExternalStorageDirectory()
					+ "/".concat("JcSchool_Media");
			// concat runs before +, so the path is the storage root followed by /JcSchool_Media.
			File file = new File(path);
			if (file.exists()) {
				DelectFile(file);
			}
		}

	}

	// 递归
	private void DelectFile(File file) {
		// Depth-first: children are deleted before their folder because File.delete fails on a
		// non-empty directory. Delete results are ignored, so a file that cannot be removed leaves
		// its parent folder in place.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			// listFiles returns null on an I/O error; that case, like an empty folder, only tries
			// to delete the folder itself.
			if (childFile == null || childFile.length == 0) {
				file.delete();
			} else {
				for (File f : childFile) {
					DelectFile(f);
				}
				file.delete();
			}
		}
	}

	// 取课程标题，从数据库
	private void findTitleFromDb() {
		try {
			// Each cached row is deleted by its lesson title, so all rows that share a title go on
			// the first match; DataSet is updated and saved once per row.
			DB_Info = Global.XUtilsDb.findAll(IsCacheInfo.class);
			if (DB_Info != null) {
				for (int i = 0; i < DB_Info.size(); i++) {
					DB_Info_Status = DB_Info.get(i).getStatus();

					DB_Info_Title = DB_Info.get(i).getLesson_title();
					Global.XUtilsDb.delete(IsCacheInfo.class,
							WhereBuilder.b("Lesson_title", "=", DB_Info_Title));
					DataSet.removeDownloadInfo(DB_Info_Title);
					DataSet.saveData();

				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 清空已下载的视频数据库
		VideoDao = new VideoDao(this);
		VideoDao.clearVideoInfo();

		// 清空当前正在下载的列表
		CCSDKApplication.sDownloadManager.deleteAllVideos_2();

		Toast.makeText(this, "已注销账号，请重新登录", 4000).show();
		Intent refreshIntent = new Intent(PersonalSetting.this,
				MainActivity.class);
		startActivity(refreshIntent);
		finish();
	}

	private String Jump_type;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Jump_type is a field, so an intent without extras reuses the value from an earlier
		// intent.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Jump_type = bundle.getString("Jump_type");
			}
		}
		System.out.println("onNewIntent---- " + Jump_type);
		// 刷新UI
		if ("PersonalSetting".equals(Jump_type)) {
			// Both known values reload the profile the same way; any other value leaves the screen
			// as it is.
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		} else if ("EditInformation".equals(Jump_type)) {
			System.out.println("触发方法onNewIntent");
			showProcessDialog(this, R.layout.loading_process_dialog_color);
		}
	}

	/**
	 * 得到全局唯一UUID
	 * */
	public String getUUID() {
		// Combines three device identifiers into a UUID: the ANDROID_ID hash becomes the high 64
		// bits, and the device-id hash shifted left by 32 and ORed with the SIM-serial hash
		// becomes the low 64 bits.
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null identifier into the string "null", so hashCode is never
		// called on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);
		// For example, a device hash of 2 and a serial hash of 5 give low bits 0x0000000200000005;
		// the same inputs always give the same UUID string.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	// 获取个人信息
	class GetPersonalTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				Personal_Params = "{'StudentID':" + "'" + userId + "'}";

				// The encoded form goes into the URL, while the digest covers the raw string
				// followed by a fixed suffix.
				String urlEncoding = URLEncoder.encode(Personal_Params, "UTF-8");
				MD5Result = MD5.getMD5Str(Personal_Params + "API_SECRET_KEY_PLACEHOLDER");
				glp = httpUtils.getPersonalSettingList(Personal_Url
						+ urlEncoding + MD5_Code + MD5Result);
				System.out.println("Personal_Url --- " + Personal_Url
						+ Personal_Params + MD5_Code + MD5Result);
			} catch (Exception e) {
				// Any failure is only logged, and glp keeps its previous value, which is null on
				// the first load.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null response shows an error toast; ResultState "1" is the only success value and
			// leads to ShowUI.
			if ("".equals(glp) || glp == null) {
				Toast.makeText(PersonalSetting.this, "数据异常，请稍后再试!", Toast.LENGTH_LONG)
						.show();
			} else {
				String ResultState = glp.getResultState();// 获取状态码
				if ("1".equals(ResultState)) {
					ShowUI();// 更新UI
				} else {
					Toast.makeText(PersonalSetting.this, "数据异常，请稍后再试!",
							Toast.LENGTH_LONG).show();
				}
			}
			// The loading dialog closes on every outcome, success or error.
			mDialog.dismiss();
		}
	}

	// 获取头像
	class Head_ImageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the UI thread because the bitmap is fetched from the S_Head value; glp is
			// already set because ShowUI starts this task.
			Head_bitmap = ImageDispose.returnBitMap(glp.getResultData()
					.getS_Head());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			user_iv.setImageDrawable(new CircleImageDrawable(Head_bitmap));
			super.onPostExecute(result);
		}
	}

	// 解除设备绑定
	class UnBindDeviceTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			// The single argument is the password typed into the unbind prompt.
			String passwrod = arg0[0];
			SharedPreferences LoginJson_preferences = getSharedPreferences(
					"JsonArray_Log", MODE_PRIVATE);
			// The stored name and stored password feed the MD5 signature, while the typed password
			// and the getUUID value are sent as separate fields.
			String S_ID = LoginJson_preferences.getString("S_ID", "");
			String S_Name = LoginJson_preferences.getString("S_Name", "");
			String S_Pawwsord = LoginJson_preferences.getString("S_PassWord",
					"");

			String UUID_str = getUUID();
			String MD5 = HttpUtils.getMD5Str(S_Name, S_Pawwsord);
			unBindPhone = httpUtils.unbinddevice("http://mapi.school.example/api/user/unbinddevice/v500", S_ID,
					Const.CLIENT, Const.VERSION, S_Name, passwrod, UUID_str,
					MD5, Const.APPNAME);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Code 100 is treated as success: a confirmation dialog then clears the same three
			// preference files as ShowDialog and returns to MainActivity.
			if (100 == unBindPhone.getCode()) {
				AlertDialog.Builder OverDialog = new AlertDialog.Builder(
						PersonalSetting.this);
				OverDialog.setMessage("解绑成功!");
				OverDialog.setTitle("提示");
				OverDialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 更新本地登录信息
								UserInfoPreferences = getSharedPreferences(
										"JsonArray_Log", Context.MODE_PRIVATE);
								ShareLoginPreferences = getSharedPreferences(
										"Share_Log", Context.MODE_PRIVATE);
								OrderPreferences = getSharedPreferences(
										"order_share", Context.MODE_PRIVATE);
								SharedPreferences.Editor UserInfo_editor = UserInfoPreferences
										.edit();
								SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences
										.edit();
								SharedPreferences.Editor Order_editor = OrderPreferences
										.edit();
								UserInfo_editor.clear();
								ShareLogin_editor.clear();
								UserInfo_editor.commit();
								ShareLogin_editor.commit();
								Order_editor.clear();
								Order_editor.commit();

								// 退出登录后跳转到首页
								Intent refreshIntent = new Intent(
										PersonalSetting.this, MainActivity.class);
								startActivity(refreshIntent);
								finish();
							}
						});

				OverDialog.create().show();
			} else {
				// Any other code shows the server's message, and the stored login stays in place.
				String msg = unBindPhone.getMessage();
				Toast.makeText(PersonalSetting.this, msg, 1).show();
			}
		}

	}

}
