/*
 * Signs a student in, either with a user name and password or through a QQ or Sina Weibo
 * authorization, and returns the signed-in identity to the calling activity through setResult
 * before finishing. For a password login, the text watchers enable the button and LoginVoid
 * validates the fields. It then opens the progress dialog, which starts SetLoginTask; that task
 * stores the server reply in Log_ResultCode, and LoginResultCode parses it on the UI thread. For a
 * third-party login, QQ_Login or Sina_Login obtains a platform user id and posts message 1 to
 * handler, which opens the same dialog and runs ThirdAccountTask. The profile is kept in the
 * "JsonArray_Log" preferences and the last id in "last_SID"; a login as a different account first
 * wipes every cached download. mDialog is shared by both paths and is dismissed by whichever step
 * ends the flow.
 */
package jun.jc.loginActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.bokecc.sdk.mobile.model.SysApplication;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IsCacheInfo;
import jun.jc.data.DataSet;
import jun.jc.data.Global;
import jun.jc.download.VideoDao;
import jun.jc.indexActivity.MainActivity;
import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;
import jun.jc.utils.FileUtils;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

/**
 * The activity is its own click listener for every login control; the result codes 10, 200, 500
 * and 1 tell the caller which entry mode finished.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * These values match the message codes 1 (authorized), 2 (error) and 3 (cancel), but the
	 * handler and the Sina listener use the literal numbers instead.
	 */
	static final int MSG_SHOW_CANCEL = 3;
	static final int MSG_SHOW_COMPLETE = 1;
	static final int MSG_SHOW_ERROR = 2;

	private Button qq_login;
	private Button sina_login;

	private EditText login_edit_user;
	private EditText login_edit_pass;
	private Button login_button;
	private TextView go_register;
	private TextView forget_password;
	private TextView login_error;
	private ImageButton backbtn;
	private ImageView error_iv;

	private SharedPreferences share_preferences;
	private String shareflag;
	private Dialog mDialog;

	/**
	 * Written by the text watchers and by LoginVoid on the UI thread, then read by SetLoginTask on
	 * its background thread to build the request.
	 */
	private String user_editString;
	private String pass_editString;
	// 登陆结果
	private String Log_ResultCode;
	// json数据
	private ArrayList<LoginBean> loginBean;

	private HttpUtils httpUtils = new HttpUtils();

	private JsonUtils jsonUtils = new JsonUtils();

	private String S_ID;

	private String S_Name;
	private String S_Head;

	private String S_RealName;
	private String LoginJson;

	/**
	 * Both flags must be true for DecideEditIsNull to make the login button clickable.
	 */
	private boolean editUserFlag = false;
	private boolean editPassFlag = false;

	private String ThirdType;

	private Platform QQ_plat;
	private String QQIvUrl;
	private String QQname;
	private String SinaIvUrl;
	private String SinaName;

	/**
	 * Intent extra that init uses to choose the result code and the extras it sends back.
	 */
	private String LiveIsLogin;

	private List<IsCacheInfo> DB_Info;
	// 定义一个全局变量DB_Info保存数据 : 状态
	private int DB_Info_Status;
	// 定义一个全局变量DB_Info保存数据 : 标题
	private String DB_Info_Title;

	private VideoDao VideoDao;

	private List<GridLayoutButtonInfo> DB_AllPeoJext;

	/**
	 * Assigned only when the user confirms the account-switch dialog, just before those files are
	 * cleared.
	 */
	private SharedPreferences UserInfoPreferences;
	private SharedPreferences ShareLoginPreferences;
	private SharedPreferences OrderPreferences;

	// 第三方登陆返回的OpenID
	private String OpenID;
	// 用Json的形式发送
	private String ThirdAccountPrams;
	// 定义登陆数据的对象
	private ThirdAccountData ThridBean;
	/**
	 * ThirdAccountTask appends the URL-encoded JSON, then MD5_Code and the hash, to this base
	 * address.
	 */
	private String CheckThirdAccountLogin = "http://m.learnsite.example/StudentWebService.asmx/CheckThirdAccountLogin?Student=";

	private PublicFunc MD5 = new PublicFunc();
	private String MD5Result;
	private String MD5_Code = "&MD5code=";

	/**
	 * Order matters: FindViewLogin must bind the edit texts before ChangeEditText attaches
	 * watchers to them, or the listener calls would hit null fields.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);

		super.onCreate(savedInstanceState);
		// 隐藏Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);

		LiveIsLogin = getIntent().getStringExtra("LiveIsLogin");

		FindViewLogin();

		FindViewShare();

		ChangeEditText();
		
		// The device id is only printed here; nothing else in this activity uses it.
		String UUID_str = getUUID();
		
		System.out.println("UUID --- " + UUID_str);

	}

	@Override
	protected void onDestroy() {
		// Dismisses a progress dialog that is still open if the activity is destroyed while a
		// request is running, so the dialog is not left attached to a dead window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Opens the progress dialog and replaces its content with the given layout after show(). It
	 * then starts the password request, so mDialog is always set by the time LoginResultCode or
	 * init dismisses it.
	 */
	public void showRoundProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		SetLoginTask setloginTask = new SetLoginTask();
		setloginTask.execute(null, null, null);
	}

	// 字符串判断是否为空
	public void DecideEditIsNull() {
		// The button shows the ready colour only when both fields have text. Because
		// setOnClickListener in FindViewLogin leaves it clickable before any typing, LoginVoid
		// still checks for empty input itself.
		if (editUserFlag && editPassFlag) {
			login_button.setClickable(true);
			login_button.setBackgroundResource(R.color.login_button_ok);
		} else {
			login_button.setClickable(false);
			login_button.setBackgroundResource(R.color.login_button_change);
		}
	}

	// Login_Edit 监听输入的变化
	public void ChangeEditText() {
		login_edit_user.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Reset before each edit; afterTextChanged recomputes the value from the widget,
				// so the string is always current once an edit ends.
				user_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The value is trimmed, so input of only spaces, such as "   ", becomes "" and
				// sets the flag false.
				user_editString = login_edit_user.getText().toString().trim();
				// 如果有一个字符串不为空，就改变逻辑值
				if (!("".equals(user_editString))) {
					editUserFlag = true;
					DecideEditIsNull();
				} else {
					editUserFlag = false;
					DecideEditIsNull();
				}
			}
		});

		login_edit_pass.addTextChangedListener(new TextWatcher() {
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
				pass_editString = login_edit_pass.getText().toString().trim();
				// 如果一个字符串不为空，就改变逻辑值
				if (!("".equals(pass_editString))) {
					editPassFlag = true;
					DecideEditIsNull();
				} else {
					editPassFlag = false;
					DecideEditIsNull();
				}
			}
		});
	}

	/**
	 * The user name is checked first, so when both fields are empty only the user-name message
	 * appears. The request starts only after the network check passes; otherwise a toast is shown
	 * and no dialog opens.
	 */
	public void LoginVoid() {
		user_editString = login_edit_user.getText().toString().trim();
		pass_editString = login_edit_pass.getText().toString().trim();
		// 用户名/手机号或密码为空，就提示
		if ("".equals(user_editString)) {
			login_error.setText("亲，请填写用户名/手机号。");
			error_iv.setVisibility(View.VISIBLE);
		} else if ("".equals(pass_editString)) {
			login_error.setText("亲，请输入密码。");
			error_iv.setVisibility(View.VISIBLE);
		} else {
			login_error.setText("");
			error_iv.setVisibility(View.GONE);
			// 判断的登陆的网络是否打开
			if (httpUtils.isNetworkConnected(LoginActivity.this)) {
				showRoundProcessDialog(this, R.layout.loading_process_dialog_color);
			} else {
				Toast.makeText(LoginActivity.this, "请检查网络设置", 4000).show();
			}
		}
	}

	/**
	 * Records the id that LoginResultCode compares against on the next login to decide whether the
	 * cache must be wiped.
	 */
	public void LastLogin_Perferences(String Last_S_ID) {
		SharedPreferences LostLogin_preferences = getSharedPreferences(
				"last_SID", MODE_PRIVATE);
		SharedPreferences.Editor editor = LostLogin_preferences.edit();
		editor.putString("S_ID", Last_S_ID);
		editor.commit();

	}

	/**
	 * 登陆返回码判定
	 */

	private void LoginResultCode() {
		// 读取本地保存的用户信息
		SharedPreferences LoginJson_preferences = getSharedPreferences(
				"JsonArray_Log", MODE_PRIVATE);
		// These values come from the previous session's profile; init reads them again after
		// BC_S_ID has written the new profile.
		S_ID = LoginJson_preferences.getString("S_ID", "");
		S_Name = LoginJson_preferences.getString("S_Name", "");
		S_RealName = LoginJson_preferences.getString("S_RealName", "");
		S_Head = LoginJson_preferences.getString("S_Head", "");

		// 之前用过的用户id
		String Last_SID_S_ID = getSharedPreferences("last_SID", MODE_PRIVATE)
				.getString("S_ID", "");

		// Only element 0 of the parsed reply is used. Its S_ID either carries an error code or is
		// the student id.
		loginBean = jsonUtils.parseJsonArray(Log_ResultCode, this);

		System.out.println("Last_SID_S_ID -- " + Last_SID_S_ID);

		// 第一次登陆时,创建存储数据
		if ("".equals(Last_SID_S_ID)) {
			// The negative ids map to errors: -2 means the account is banned, -3 a wrong password
			// and -4 an unknown account. Any other value is taken as a successful login.
			if ("-2".equals(loginBean.get(0).getS_ID())) {
				login_error.setText("亲，用户已经被禁止登陆。");
				error_iv.setVisibility(View.VISIBLE);
				mDialog.dismiss();

			} else if ("-3".equals(loginBean.get(0).getS_ID())) {
				login_error.setText("亲，密码错误。");
				error_iv.setVisibility(View.VISIBLE);
				mDialog.dismiss();
			} else if ("-4".equals(loginBean.get(0).getS_ID())) {
				login_error.setText("亲，帐号不存在。");
				error_iv.setVisibility(View.VISIBLE);
				mDialog.dismiss();
			} else {
				// BC_S_ID writes the profile, init reads it back and finishes, and
				// LastLogin_Perferences then writes the same id that BC_S_ID already stored in
				// "last_SID".
				BC_S_ID(loginBean);
				error_iv.setVisibility(View.GONE);

				init();

				LastLogin_Perferences(loginBean.get(0).getS_ID());
			}

		} else {
			// 判断现在登陆的账号和之前保存的一致，不一致则清空之前缓存
			System.out
					.println("=== loginBean === " + loginBean.get(0).getS_ID());
			System.out.println("=== Last_SID_S_ID === " + Last_SID_S_ID);
			// 和上次登陆账号一致，存储用户数据
			if (Last_SID_S_ID.equals(loginBean.get(0).getS_ID())
					|| "-2".equals(loginBean.get(0).getS_ID())
					|| "-3".equals(loginBean.get(0).getS_ID())
					|| "-4".equals(loginBean.get(0).getS_ID())) {
				if ("-2".equals(loginBean.get(0).getS_ID())) {
					login_error.setText("亲，用户已经被禁止登陆。");
					error_iv.setVisibility(View.VISIBLE);
					mDialog.dismiss();

				} else if ("-3".equals(loginBean.get(0).getS_ID())) {
					login_error.setText("亲，密码错误。");
					error_iv.setVisibility(View.VISIBLE);
					mDialog.dismiss();
				} else if ("-4".equals(loginBean.get(0).getS_ID())) {
					login_error.setText("亲，帐号不存在。");
					error_iv.setVisibility(View.VISIBLE);
					mDialog.dismiss();
				} else {
					BC_S_ID(loginBean);
					error_iv.setVisibility(View.GONE);
					init();
					LastLogin_Perferences(loginBean.get(0).getS_ID());
				}
			} else {
				// 和上次登陆账号不一致，清空之前缓存
				AlertDialog.Builder OverDialog = new AlertDialog.Builder(this);
				OverDialog.setMessage("登陆账号和上次不一致,确定登陆将清空之前缓存!");
				OverDialog.setTitle("提示");
				// The positive button carries the cancel label and only closes the prompt; the
				// destructive work is on the negative button.
				OverDialog.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				OverDialog.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// On confirm, this clears the profile, share and order
								// preferences. It then removes video records, the media folders,
								// the project table, the jc_download files and the PolyvService
								// tables, and finally stores the new profile.
								UserInfoPreferences = getSharedPreferences(
										"JsonArray_Log", MODE_PRIVATE);
								ShareLoginPreferences = getSharedPreferences(
										"Share_Log", MODE_PRIVATE);
								OrderPreferences = getSharedPreferences(
										"order_share", MODE_PRIVATE);
								SharedPreferences.Editor UserInfo_editor = UserInfoPreferences
										.edit();
								SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences
										.edit();
								SharedPreferences.Editor Order_editor = OrderPreferences
										.edit();

								// 清空缓存
								UserInfo_editor.clear();
								ShareLogin_editor.clear();
								UserInfo_editor.commit();
								ShareLogin_editor.commit();
								Order_editor.clear();
								Order_editor.commit();

								// 删除数据库中的视频记录
								findTitleFromDb();

								// 删除本地视频文件夹
								DelectLocalFile();
								// 删除数据库中所有项目
								DelectAllPeoject();
								// 删除会考本的本地文件
								File saveDir = new File(
										Environment.getExternalStorageDirectory()
												.getPath() + "/jc_download");
								// 删除jc_download文件下所有的文件
								FileUtils.RecursionDeleteFile(saveDir);

								// 保利威视视频缓存删除
								CCSDKApplication.PolyvService.deleteClassT();
								CCSDKApplication.PolyvService.deleteCourseT();
								CCSDKApplication.PolyvService.deleteLessonT();
								CCSDKApplication.PolyvService.deleteItemT();

								// finish() only schedules the close, so the new profile and
								// last_SID are still written after the wipe above.
								BC_S_ID(loginBean);

							}
						});
				OverDialog.create().show();

			}
		}

	}

	/**
	 * Reloads the profile that was just stored and picks the result from LiveIsLogin: "0" returns
	 * 200, "500" returns 500 and "1" returns 1, each with only S_ID. Any other value, including
	 * null, returns 10 with the full set of extras.
	 */
	public void init() {
		SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		S_ID = LoginJson_preferences.getString("S_ID", "");
		S_Name = LoginJson_preferences.getString("S_Name", "");
		S_RealName = LoginJson_preferences.getString("S_RealName", "");
		S_Head = LoginJson_preferences.getString("S_Head", "");
		System.out.println("init S_ID : " + S_ID);
		System.out.println("init S_Name : " + S_Name);
		System.out.println("init S_Head : " + S_Head);

		// 直播用－IsLogin == 0 在未登录状态进入直播时用到
		if ("0".equals(LiveIsLogin)) {
			Intent intent = new Intent();
			intent.putExtra("S_ID", S_ID);
			setResult(200, intent);
			finish();
			// 直播用－IsLogin == 500 在未登录状态进入直播点击用户登录时用到
		} else if ("500".equals(LiveIsLogin)) {
			Intent intent = new Intent();
			intent.putExtra("S_ID", S_ID);
			setResult(500, intent);
			finish();
			// 直播用－LiveIsLogin == 1 在无画面登录状态下用
		} else if ("1".equals(LiveIsLogin)) {
			Intent intent = new Intent();
			intent.putExtra("S_ID", S_ID);
			setResult(1, intent);
			finish();
		} else {
			Intent intent = new Intent();

			intent.putExtra("S_ID", S_ID);
			// The S_Name extra is filled from S_RealName, so the caller receives the real name
			// under both keys.
			intent.putExtra("S_Name", S_RealName);
			intent.putExtra("S_RealName", S_RealName);
			intent.putExtra("S_Head", S_Head);
			setResult(10, intent);
			finish();
		}
		// This runs after finish() because finish() does not destroy the activity at once; the
		// progress dialog must still be closed here.
		mDialog.dismiss();
	}

	/**
	 * The edit texts and the error label also get this listener, but onClick's switch sends their
	 * ids to the default case, which does nothing.
	 */
	private void FindViewLogin() {
		login_edit_user = (EditText) findViewById(R.id.login_edit_user);
		login_edit_pass = (EditText) findViewById(R.id.login_edit_pass);
		login_button = (Button) findViewById(R.id.login_button);
		go_register = (TextView) findViewById(R.id.go_register);
		forget_password = (TextView) findViewById(R.id.forget_password);
		login_error = (TextView) findViewById(R.id.login_error);
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		error_iv = (ImageView) findViewById(R.id.error_iv);

		login_edit_user.setOnClickListener(this);
		login_edit_pass.setOnClickListener(this);
		login_button.setOnClickListener(this);
		go_register.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		login_error.setOnClickListener(this);
		backbtn.setOnClickListener(this);

	}

	/**
	 * The request is built off the UI thread, and the result is handled in onPostExecute, which
	 * runs on the UI thread where the views can be changed.
	 */
	class SetLoginTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The request JSON uses single quotes. Backslashes are doubled before quotes are
			// escaped, so the backslash added before a quote is not doubled again; for example,
			// a'b\c becomes a\'b\\c. The user name is inserted as typed.
			LoginJson = "{'SName':'" + user_editString + "','SPassword':'"
					+ pass_editString.replace("\\", "\\\\").replace("'", "\\'") + "'}";
			System.out
					.println("发送登录的请求 : http://m.learnsite.example/StudentWebService.asmx/CheckLoginTwo");
			try {
				// The JSON is sent as one query parameter. If the encoding fails, Log_ResultCode
				// keeps its previous value, which is null on the first attempt.
				String urlEncoding = URLEncoder.encode(LoginJson, "UTF-8");
				System.out
						.println("发送登录的请求 -- 2 : http://m.learnsite.example/StudentWebService.asmx/CheckLoginTwo");
				// 注册用新的登陆接口
				Log_ResultCode = httpUtils
						.checkMsg("http://m.learnsite.example/StudentWebService.asmx/CheckLoginTwo?Student="
								+ urlEncoding);
				System.out.println("登陆返回码 : " + Log_ResultCode);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			LoginResultCode();
		}
	}

	/**
	 * Forget-password and register start their screen and then finish this one, so pressing Back
	 * from them does not return to the login form.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.qq_login:
			QQ_Login();
			break;
		case R.id.sina_login:
			Sina_Login();
			break;

		case R.id.forget_password:

			Intent i_forget_password = new Intent(this,
					Forget_Password_Activity.class);
			startActivity(i_forget_password);
			finish();
			break;

		case R.id.login_button:
			LoginVoid();
			break;

		case R.id.go_register:
			Intent i_go_register = new Intent(this, RegisterActivity.class);
			startActivity(i_go_register);
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * Shows a titled alert whose single button only dismisses it.
	 */
	public void Log_Reg(String msg, String title, String pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(pos,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.create().show();
	}

	/**
	 * The third-party buttons live inside the included share layout, so they are found through
	 * that view rather than the activity.
	 */
	public void FindViewShare() {
		View ShareView = (View) findViewById(R.id.include_share);
		qq_login = (Button) ShareView.findViewById(R.id.qq_login);
		sina_login = (Button) ShareView.findViewById(R.id.sina_login);
		sina_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);
	}

	/**
	 * If the stored QQ authorization is still valid and has a user id, authorization is skipped
	 * and the request is posted at once; otherwise an authorization flow starts. For QQ, error and
	 * cancel post no message; an error only removes the stored account, so the next attempt
	 * authorizes again.
	 */
	public void QQ_Login() {
		final Platform qqweibo = ShareSDK.getPlatform(QQ.NAME);

		if (qqweibo.isAuthValid()) {

			System.out.println("QQ---已经授权");
			OpenID = qqweibo.getDb().getUserId();
			ThirdType = "QQ";
			if (OpenID != null) {
				System.out.println("QQ返回的用户的ID ----- > " + OpenID);

				Message msg = new Message();
				msg.what = 1;
				ThirdAccountPrams = "{'OpenID':'" + OpenID + "','ThirdType':'"
						+ ThirdType + "'}";
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams", ThirdAccountPrams);
				msg.setData(OpenData);
				// Going through handler makes the dialog and task start in handleMessage, which
				// runs on the main thread where the handler was created.
				handler.sendMessage(msg); // msg交给handler处理
				return;
			}
		}

		// QQ passes false here, while Sina passes true, which the Sina comment describes as
		// skipping client authorization.
		qqweibo.SSOSetting(false);
		qqweibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				qqweibo.removeAccount();
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> res) {

				OpenID = qqweibo.getDb().getUserId();
				ThirdType = "QQ";

				System.out.println("QQ授权成功--- " + OpenID);
				Message msg = new Message();
				msg.what = 1;
				// ThirdAccountTask receives this JSON unchanged, URL-encodes it and computes the
				// hash over it.
				ThirdAccountPrams = "{'OpenID':'" + OpenID + "','ThirdType':'" + ThirdType + "'}";
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams", ThirdAccountPrams);
				msg.setData(OpenData);
				handler.sendMessage(msg); // msg交给handler处理

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {

			}
		});

		// 执行第三方的用户授权
		qqweibo.authorize();

	}

	public void Sina_Login() {

		final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

		if (weibo.isAuthValid()) {
			System.out.println("SINA---已经授权");

			OpenID = weibo.getDb().getUserId();
			ThirdType = "SINA";
			if (OpenID != null) {
				Message msg = new Message();
				msg.what = 1;
				ThirdAccountPrams = "{'OpenID':'" + OpenID + "','ThirdType':'"
						+ ThirdType + "'}";
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams", ThirdAccountPrams);
				msg.setData(OpenData);
				handler.sendMessage(msg); // msg交给handler处理
				return;
			}

		}

		// 设置跳过客户端授权
		weibo.SSOSetting(true);
		
		// Unlike QQ, Sina reports an error as message 2 and a cancel as message 3, and handler
		// shows each as a toast.
		weibo.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				
				System.out.println("SINA授权成功");
				OpenID = weibo.getDb().getUserId();
				ThirdType = "SINA";

				System.out.println("返回的OpenID... " + OpenID);
				Message msg = new Message();
				msg.what = 1;
				ThirdAccountPrams = "{'OpenID':'" + OpenID + "','ThirdType':'" + ThirdType + "'}";
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams",ThirdAccountPrams);
				msg.setData(OpenData);
				handler.sendMessage(msg);
				
				
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				System.out.println("授权失败");
				weibo.removeAccount();
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				System.out.println("取消授权");
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		});
		
		// 执行第三方的用户授权
		weibo.authorize();

	}

	/**
	 * Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Back finishes the activity with no
	 * result set and does not reach super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == 4 && event.getAction() == 0) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { // 获取消息
			case 1: // 标记1代表第三方授权成功

				Bundle Data = msg.getData();
				// This local variable hides the field of the same name and holds the JSON taken
				// from the message bundle.
				String ThirdAccountPrams = Data.getString("ThirdAccountPrams");
				System.out.println("接收。。。ThirdAccountPrams");
				showThirdAccountDialog(LoginActivity.this,
						R.layout.loading_process_dialog_color,
						ThirdAccountPrams);
				break;

			case 2:
				Toast.makeText(LoginActivity.this, "授权失败", 0).show();
				break;
			case 3:
				Toast.makeText(LoginActivity.this, "取消授权", 0).show();
				break;
			}
		}
	};

	/**
	 * The only parameter is the JSON from the QQ or Sina path. The result is stored in ThridBean,
	 * and onPostExecute acts on its ResultState: "1" means logged in, "0" means the account is not
	 * yet bound, and anything else means failure.
	 */
	class ThirdAccountTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			System.out.println("Task···");

			String Params = params[0];

			try {
				String urlEncoding = URLEncoder.encode(Params, "UTF-8");

				// The hash covers the unencoded JSON joined with a fixed key, while the URL
				// carries the encoded form of the same JSON.
				MD5Result = PublicFunc.getMD5Str(Params + "YOUR_API_SECRET_KEY");

				ThridBean = httpUtils
						.getThridAccountList(CheckThirdAccountLogin
								+ urlEncoding + MD5_Code + MD5Result);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			System.out.println("数据======》 : " + ThridBean.getResultStr());
			System.out.println("数据======》 : " + ThridBean.ResultData.getS_ID());

			String ResultMsg = ThridBean.getResultState();

			// On success, the same profile keys as BC_S_ID are written. This path neither updates
			// last_SID nor compares it with the previous account.
			if ("1".equals(ResultMsg)) {
				// 登录成功
				// 保存用户信息到本地
				SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE); 
				SharedPreferences.Editor editor = LoginJson_preferences.edit();
				editor.putString("S_ID", ThridBean.ResultData.getS_ID());
				editor.putString("S_Name", ThridBean.ResultData.getS_Name());
				editor.putString("S_PassWord",ThridBean.ResultData.getS_PassWord());
				editor.putString("S_NickName", ThridBean.ResultData.getS_NickName());
				editor.putString("S_RealName", ThridBean.ResultData.getS_RealName());
				editor.putString("S_Sex", ThridBean.ResultData.getS_Sex());
				editor.putString("S_Email", ThridBean.ResultData.getS_Email());
				editor.putString("S_Telephone",ThridBean.ResultData.getS_Telephone());
				editor.putString("S_Address", ThridBean.ResultData.getS_Address());
				editor.putString("S_MailCode",ThridBean.ResultData.getS_MailCode());
				editor.putString("S_RegDate",ThridBean.ResultData.getS_RegDate());
				editor.putString("S_LastLogin", ThridBean.ResultData.getS_LastLogin());
				editor.putString("S_Type", ThridBean.ResultData.getS_Type());
				editor.putString("S_State", ThridBean.ResultData.getS_State());
				editor.putString("S_Money",ThridBean.ResultData.getS_Money());

				System.out.println("333 --- > " + S_Head);

				// S_Head here is the activity field, which holds a value only if a password login
				// loaded it earlier. Any non-empty value, including null or the text "null",
				// stores the server's head; an empty field stores an empty string.
				if (!"".equals(S_Head)) {
					editor.putString("S_Head", ThridBean.ResultData.getS_Head());
					System.out.println("editor --- > "+ ThridBean.ResultData.getS_Head());
				} else if ("null".equals(S_Head)) {
					editor.putString("S_Head", "");
				} else {
					editor.putString("S_Head", "");
				}
				editor.commit();

				Intent intent = new Intent();
				intent.putExtra("S_ID", ThridBean.ResultData.getS_ID());
				intent.putExtra("S_Name", ThridBean.ResultData.getS_RealName()); 
				intent.putExtra("S_RealName", ThridBean.ResultData.getS_RealName()); 
				intent.putExtra("S_Head", ThridBean.ResultData.getS_Head());
				
				System.out.println("intent --- > " + ThridBean.ResultData.getS_ID());
				System.out.println("intent --- > " + ThridBean.ResultData.getS_RealName());
				System.out.println("intent --- > " + ThridBean.ResultData.getS_RealName());
				System.out.println("intent --- > " + ThridBean.ResultData.getS_Head());
				
				// The result code is always 10, whatever LiveIsLogin requested.
				setResult(10, intent);
				finish();
				mDialog.dismiss();

			} else if ("0".equals(ResultMsg)) {
				// An account that is not bound leads to Third_AccountBind, which receives OpenID
				// and ThirdType.
				ShowDialogIsLogin("请先绑定网校账号");

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						LoginActivity.this);
				builder.setMessage("登陆失败,请重新登陆!");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Both the alert and the progress dialog are closed, so the user
								// can try again from the login form.
								mDialog.dismiss();
							}
						});

				builder.create().show();

			}

		}

	}

	/**
	 * The Url argument actually holds the third-party JSON, which becomes params[0] of the task.
	 */
	public void showThirdAccountDialog(Activity mContext, int layout,
			String Url) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		System.out.println("赚圈圈···");
		ThirdAccountTask thirdAccountMsgTask = new ThirdAccountTask();
		thirdAccountMsgTask.execute(Url);

	}

	/**
	 * Confirming closes the progress dialog, opens the binding screen with the platform id and
	 * type, and finishes this activity.
	 */
	public void ShowDialogIsLogin(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 消失之前的登陆账号对话框
				mDialog.dismiss();
				//进入账号绑定页面
				Intent intent = new Intent(LoginActivity.this,
						Third_AccountBind.class);
				intent.putExtra("OpenID", OpenID);
				intent.putExtra("ThirdType", ThirdType);
				startActivity(intent);	
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * 删除数据库中所有缓存记录，并重新进入主页
	 */
	private void findTitleFromDb() {
		try {
			DB_Info = Global.XUtilsDb.findAll(IsCacheInfo.class);
			if (DB_Info != null) {
				for (int i = 0; i < DB_Info.size(); i++) {
					DB_Info_Status = DB_Info.get(i).getStatus();
					DB_Info_Title = DB_Info.get(i).getLesson_title();
					// 删除数据库中的数据记录
					Global.XUtilsDb.delete(IsCacheInfo.class, WhereBuilder.b("Lesson_title", "=", DB_Info_Title));
					// 删除状态更新的文件
					DataSet.removeDownloadInfo(DB_Info_Title);
					DataSet.saveData();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 删除数据库中的记录
		VideoDao = new VideoDao(this);
		VideoDao.clearVideoInfo();
		// 新的缓存程序删除记录
		CCSDKApplication.sDownloadManager.deleteAllVideos_2();

		// 登陆退出再重新进入Activity
		Intent refreshIntent = new Intent(this, MainActivity.class);
		startActivity(refreshIntent);
		finish();

		// 销毁掉前面用过的所有Activity,登陆之后重新进入一次
		Intent MainActivityIntent = new Intent("jc.school.finishflag");
		MainActivityIntent.putExtra("flag", 1);
		sendBroadcast(MainActivityIntent);

	}

	// 删除本地所有资源
	private void DelectLocalFile() {
		// Runs only when external storage is mounted; the target is the JcSchool_Media folder at
		// the storage root.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			String path = Environment.getExternalStorageDirectory() + "/".concat("JcSchool_Media");

			File file = new File(path);

			if (file.exists()) {
				DelectFile(file);
			}

		}
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that is not empty. If
	 * listFiles returns null or nothing, the directory is deleted directly.
	 */
	private void DelectFile(File file) {
		if (file.isFile()) {

			file.delete();
		} else if (file.isDirectory()) {

			// 如果它为一个目录，则递归删除目录中的全部文件
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();

				return;
			}

			for (File f : childFile) {
				DelectFile(f);

			}

			file.delete();
		}
	}

	/**
	 * 清空数据库删除所有项目
	 */
	public void DelectAllPeoject() {

		try {
			DB_AllPeoJext = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
			if (DB_AllPeoJext != null && DB_AllPeoJext.size() != 0) {

				Global.XUtilsDb.deleteAll(GridLayoutButtonInfo.class);

				for (int i = 0; i < DB_AllPeoJext.size(); i++) {
					DB_AllPeoJext.get(i).getC_id();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();

		}
	}

	// 储存登陆JSON数据
	public void BC_S_ID(ArrayList<LoginBean> loginBean) {
		SharedPreferences LostLogin_preferences = getSharedPreferences("last_SID", MODE_PRIVATE);
		SharedPreferences.Editor editor_2 = LostLogin_preferences.edit();
		editor_2.putString("S_ID", loginBean.get(0).getS_ID());
		editor_2.commit();
		// 储存用户信息
		SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		SharedPreferences.Editor editor1 = LoginJson_preferences.edit();
		editor1.putString("S_ID", loginBean.get(0).getS_ID());
		editor1.putString("S_Name", loginBean.get(0).getS_Name());
		editor1.putString("S_PassWord", loginBean.get(0).getS_PassWord());
		editor1.putString("S_NickName", loginBean.get(0).getS_NickName());
		editor1.putString("S_RealName", loginBean.get(0).getS_RealName());
		editor1.putString("S_Sex", loginBean.get(0).getS_Sex());
		editor1.putString("S_Email", loginBean.get(0).getS_Email());
		editor1.putString("S_Telephone", loginBean.get(0).getS_Telephone());
		editor1.putString("S_Address", loginBean.get(0).getS_Address());
		editor1.putString("S_MailCode", loginBean.get(0).getS_MailCode());
		editor1.putString("S_RegDate", loginBean.get(0).getS_RegDate());
		editor1.putString("S_LastLogin", loginBean.get(0).getS_LastLogin());
		editor1.putString("S_Type", loginBean.get(0).getS_Type());
		editor1.putString("S_State", loginBean.get(0).getS_State());
		editor1.putString("S_Money", loginBean.get(0).getS_Money());

		// Any non-empty head, including the text "null", takes the first branch; an empty head
		// stores an empty string.
		if (!"".equals(loginBean.get(0).getS_Head())) {

			editor1.putString("S_Head", loginBean.get(0).getS_Head());
		} else if ("null".equals(loginBean.get(0).getS_Head())) {

			editor1.putString("S_Head", "");
		} else {
			editor1.putString("S_Head", "");
		}
		editor1.commit();
	}
	
	
    /**
     * Derives a UUID from three device strings. A missing value becomes the text "null" through
     * concatenation with an empty string, so hashCode is always callable.
     */
    public String getUUID()
    {
        TelephonyManager tm = (TelephonyManager)
                this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;

        // 获取设备号
        tmDevice = "" + tm.getDeviceId();

        // 获取SIM卡序号
         tmSerial = "" + tm.getSimSerialNumber();

         androidId = ""+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); //设备Android ID

        // 由Android ID、设备号和SIM卡序号生成唯一号码
        UUID deviceUuid = new UUID((androidId.hashCode()), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();


        return uniqueId;
    }

}
