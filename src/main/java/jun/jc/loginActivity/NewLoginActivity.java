/*
 * Signs a student in with a username and password or through a QQ or Sina Weibo authorization,
 * checks whether the account is bound to this device, and returns the logged-in profile to the
 * calling screen. Password login runs NewSetLoginTask in the background, then LoginResultCode
 * compares the returned account ID with the one kept in the "last_SID" preferences and branches on
 * the server's bind status. Third-party login goes through the handler to showThirdAccountDialog
 * and ThirdAccountTask, which branches on the returned device ID instead. Switching to another
 * account first wipes stored preferences, cached downloads and local media through deleteUser or
 * deleteDSFUser. Successful paths write the profile into "JsonArray_Log" and then call init, which
 * reads it back and finishes with a result code chosen by the "LiveIsLogin" extra.
 */
package jun.jc.loginActivity;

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
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IsCacheInfo;
import jun.jc.data.Const;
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
 * The activity is its own click listener, and onClick dispatches on the view ID. State such as the
 * typed credentials, the parsed server beans, the loading dialog and the device UUID lives in
 * fields shared by the UI callbacks and the AsyncTasks.
 */
public class NewLoginActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Message codes for the handler. MSG_SHOW_COMPLETE carries a Bundle with the
	 * "ThirdAccountPrams" string; the other two only show a toast. Only the Sina listener sends
	 * MSG_SHOW_ERROR and MSG_SHOW_CANCEL; the QQ listener just removes the account on error or
	 * cancel.
	 */
	static final int MSG_SHOW_COMPLETE = 1;
	static final int MSG_SHOW_ERROR = 2;
	static final int MSG_SHOW_CANCEL = 3;
	private ImageButton backbtn;
	private EditText login_edit_user;
	private EditText login_edit_pass;
	private Button login_button;
	private TextView go_register;
	private TextView forget_password;
	private TextView login_error;
	private ImageView error_iv;

	//分享登陆的button
	private Button qq_login;
	private Button sina_login;

	/**
	 * Trimmed field text, refreshed by the text watchers and again by LoginVoid. The background
	 * login and bind tasks read it for the request and the MD5 digest, and BC_S_ID stores the
	 * password value.
	 */
	private String user_editString;//用户名
	private String pass_editString;//密码
	/**
	 * True while the matching field holds non-blank text; DecideEditIsNull enables the login
	 * button only when both are true.
	 */
	private boolean editUserFlag = false;
	private boolean editPassFlag = false;
	//解析LoginJson
	private JsonUtils jsonUtils = new JsonUtils();
	/**
	 * Filled by NewSetLoginTask in the background and read on the UI thread by LoginResultCode,
	 * BC_S_ID and the two password bind tasks.
	 */
	private NewLoginBean newLoginBean;	
	/**
	 * Filled by ThirdAccountTask. Its ResultData supplies the account, credentials and device ID
	 * for the third-party paths.
	 */
	private ThirdAccountData ThridBean;

	//绑定设备结果
	private BindPhone BindPhone;

	private String S_ID;
	private String S_Name;
	private String S_RealName;
	private String S_Head;
	
	//接受用户Order参数
	private SharedPreferences OrderPreferences;
	//接受JsonUser参数
	private SharedPreferences UserInfoPreferences;
	//分享登录参数
	private SharedPreferences ShareLoginPreferences; 
	
	private String Log_ResultCode;
	private String LoginJson;
	
	private HttpUtils httpUtils = new HttpUtils();
	//直播登陆标识
	private String LiveIsLogin;
	/**
	 * Scratch fields overwritten on each pass of the cached-lesson loops in findTitleFromDb and
	 * findTitleFromDb_2.
	 */
	private List<IsCacheInfo> DB_Info;
	private int DB_Info_Status;
	private String DB_Info_Title;
	private VideoDao VideoDao;
	//第三方传入参数
	private String ThirdAccountPrams;
	//qq新浪
	private String SinaName;
	private String QQname;
	/**
	 * Set by QQ_Login or Sina_Login before the handler message is sent. ShowDialogIsLogin forwards
	 * them to Third_AccountBind when no school account is linked yet.
	 */
	private String OpenID;
	private String ThirdType;
	private Platform QQ_plat;
	private String QQIvUrl;
	private String SinaIvUrl;
	//加载中的dialog
	private Dialog mDialog;
	private SharedPreferences share_preferences;
	private String shareflag;
	
	private List<GridLayoutButtonInfo> DB_AllPeoJext;

	// 第三方验证地址，账号
	private String CheckThirdAccountLogin = "http://m.school.example/StudentWebService.asmx/CheckThirdAccountLogin?Student=";
	private PublicFunc MD5 = new PublicFunc();
	private String MD5Result;
	private String MD5_Code = "&MD5code=";
	
	//用于获取UUID
	private String UUID_str;
	
	/**
	 * The handler is created while the activity is constructed, so its messages run on that
	 * thread, where dialogs and toasts can be shown. The authorization callbacks post their
	 * outcome here rather than touching the UI themselves.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_COMPLETE:
				//拿到传进来的数据
				Bundle data = msg.getData();
				// This local shadows the field of the same name. The quoted parameter string
				// travels on as the Url argument of showThirdAccountDialog.
				String ThirdAccountPrams = data.getString("ThirdAccountPrams");
				System.out.println("接收。。。ThirdAccountPrams");
				showThirdAccountDialog(NewLoginActivity.this, R.layout.loading_process_dialog_color, ThirdAccountPrams);
				break;
			case MSG_SHOW_ERROR:
				Toast.makeText(NewLoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				break;
			case MSG_SHOW_CANCEL:
				Toast.makeText(NewLoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
				break;
				default:
					break;
			}
		};
	};
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		// Android needs window features to be requested before setContentView, so this call must
		// stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_login_activity);
		
		// May be null when the caller passes no extra; init then takes its default branch and
		// returns result code 10.
		LiveIsLogin = getIntent().getStringExtra("LiveIsLogin");
		// The views must be looked up before ChangeEditText attaches watchers to them, so these
		// three calls stay in this order.
		FindViewLogin();
		FindViewShare();
		ChangeEditText();
		
		//获取DeviceId
		UUID_str = getUUID();
		System.out.println("UUID --- " + UUID_str);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that is still up while the activity is being destroyed, so
		// the dialog's window is not leaked.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	//点击登陆进入的dialog，定义在初始化的方法外，避免 this找不到
	public void showRoundProcessDialog(Activity mContext,int layout){
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		//实现登陆登陆接口的方法
		NewSetLoginTask setloginTask = new NewSetLoginTask();
		// The three nulls fill the Void varargs, and doInBackground ignores them.
		setloginTask.execute(null,null,null);
	}
		
	//判断输入框是否为空的函数
	public void DecideEditIsNull(){
		if(editUserFlag && editPassFlag){
			login_button.setClickable(true);
			login_button.setBackgroundResource(R.color.login_button_ok);
		}else{
			login_button.setClickable(false);
			login_button.setBackgroundResource(R.color.login_button_change);
		}
	}
	//输入框内容变化监听
	public void ChangeEditText(){
		//EditText更改监听
		login_edit_user.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				user_editString="";
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing "  bob " leaves user_editString as "bob" and sets editUserFlag
				// to true.
				user_editString = login_edit_user.getText().toString().trim();
				if(!"".equals(user_editString)){
					editUserFlag=true;
					DecideEditIsNull();
				}else{
					editUserFlag=false;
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
				pass_editString="";

			}
			@Override
			public void afterTextChanged(Editable s) {
				pass_editString = login_edit_pass.getText().toString().trim();
				if(!"".equals(pass_editString)){
					editPassFlag=true;
					DecideEditIsNull();
				}else{
					editPassFlag=false;
					DecideEditIsNull();
				}
			}
		});
	}
	//判断输入框是否为空，都不为空跟随点击登陆进入新线程
	public void LoginVoid(){
		user_editString = login_edit_user.getText().toString().trim();
		pass_editString = login_edit_pass.getText().toString().trim();
		if("".equals(user_editString)){//账号
			login_error.setText("亲，请填写用户名/手机号。");
			error_iv.setVisibility(View.VISIBLE);
		}else if("".equals(pass_editString)){//密码
			login_error.setText("亲，请输入密码。");
			error_iv.setVisibility(View.VISIBLE);
		}else{
			login_error.setText("");
			error_iv.setVisibility(View.GONE);	
			//判断网络连接
			if (httpUtils.isNetworkConnected(NewLoginActivity.this)) {
				//登陆进入新线程
				showRoundProcessDialog(NewLoginActivity.this, R.layout.loading_process_dialog_color);
			}else {
				Toast.makeText(NewLoginActivity.this, "请检查网络设置", 4000).show();
			}
		}		
	}
	
	/**
	 * Clears the profile, share-login and order preference files, then records the new account
	 * through BC_S_ID. The clear must come before BC_S_ID, or the commit would wipe the freshly
	 * written profile. It then removes cached lessons, local media, project data and the download
	 * folder. A mode of 0 is MODE_PRIVATE. newLoginBean must already hold the login response.
	 */
	public void deleteUser(){
		UserInfoPreferences = getSharedPreferences("JsonArray_Log", 0);
		ShareLoginPreferences = getSharedPreferences("Share_Log", 0);
		OrderPreferences = getSharedPreferences("order_share", 0);
		// 存储json数据的对象
		SharedPreferences.Editor UserInfo_editor = UserInfoPreferences.edit();
		// 存储分享登录数据的对象
		SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences.edit();
		// 存储用户Order数据的对象
		SharedPreferences.Editor Order_editor = OrderPreferences.edit();
		//清空
		UserInfo_editor.clear();
		ShareLogin_editor.clear();
		//提交
		UserInfo_editor.commit();
		ShareLogin_editor.commit();
		Order_editor.clear();
		Order_editor.commit();
		
		//记录本次账号ID
		BC_S_ID(newLoginBean);
		
		//XUtils删除数据库数据
		findTitleFromDb_2();
		//删除本地存储的文件
		DelectLocalFile();
		//删除项目课程遗留数据库
		DelectAllPeoject();
		// 删除SDcard的文件夹(jc_download)
		File saveDir = new File(Environment.getExternalStorageDirectory().getPath() + "/jc_download");
		FileUtils.RecursionDeleteFile(saveDir);
		//宝通云删数据库
		CCSDKApplication.PolyvService.deleteClassT();
		CCSDKApplication.PolyvService.deleteCourseT();
		CCSDKApplication.PolyvService.deleteLessonT();
		CCSDKApplication.PolyvService.deleteItemT();
	}
	
	
	/**
	 * 第三方删除信息
	 */
	public void deleteDSFUser(){
		UserInfoPreferences = getSharedPreferences("JsonArray_Log", 0);
		ShareLoginPreferences = getSharedPreferences("Share_Log", 0);
		OrderPreferences = getSharedPreferences("order_share", 0);
		// 存储json数据的对象
		SharedPreferences.Editor UserInfo_editor = UserInfoPreferences.edit();
		// 存储分享登录数据的对象
		SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences.edit();
		// 存储用户Order数据的对象
		SharedPreferences.Editor Order_editor = OrderPreferences.edit();
		//清空
		UserInfo_editor.clear();
		ShareLogin_editor.clear();
		//提交
		UserInfo_editor.commit();
		ShareLogin_editor.commit();
		Order_editor.clear();
		Order_editor.commit();
		
		//记录本次第三方账号ID
		BC_S_ID_DSF(ThridBean);
		
		//XUtils删除数据库数据
		findTitleFromDb_2();
		//删除本地存储的文件
		DelectLocalFile();
		//删除项目课程遗留数据库
		DelectAllPeoject();
		// 删除SDcard的文件夹(jc_download)
		File saveDir = new File(Environment.getExternalStorageDirectory().getPath() + "/jc_download");
		FileUtils.RecursionDeleteFile(saveDir);
		//宝通云删数据库
		CCSDKApplication.PolyvService.deleteClassT();
		CCSDKApplication.PolyvService.deleteCourseT();
		CCSDKApplication.PolyvService.deleteLessonT();
		CCSDKApplication.PolyvService.deleteItemT();
	}
	
	
	/**
	 * Stores the account ID under the same "last_SID"/"S_ID" key that BC_S_ID writes, plus the
	 * device UUID in "DeviceId_Phone". Later logins compare against the stored ID to decide
	 * whether the account has changed.
	 */
	public void LastLogin_Perferences(int Last_S_ID,String UUID){		
		SharedPreferences LostLogin_preferences = getSharedPreferences("last_SID", 0);
		SharedPreferences.Editor editor = LostLogin_preferences.edit();
		editor.putInt("S_ID", Last_S_ID);
		editor.commit();
		
		SharedPreferences deviceId_preferences = getSharedPreferences("DeviceId_Phone", 0);
		SharedPreferences.Editor d_editor = deviceId_preferences.edit();
		d_editor.putString("DeviceId", UUID);
		d_editor.commit();	
	}
	
	/**
	 * Runs on the UI thread after the login request. It branches first on the response code, then
	 * on the stored last ID, then on bind status. Example: stored 0 gives the first-login branch;
	 * stored 1234 with returned 1234 gives the same-account branch; stored 1234 with returned 5678
	 * asks before wiping. A bind status other than 0, 1 or 2 shows nothing.
	 */
	private void LoginResultCode(){		
		// Loads the cached profile into the fields; init reloads them after any new profile has
		// been committed.
		SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", 0);
		S_ID = LoginJson_preferences.getString("S_ID", "");
		S_Name = LoginJson_preferences.getString("S_Name", "");
		S_RealName = LoginJson_preferences.getString("S_RealName", "");
		S_Head = LoginJson_preferences.getString("S_Head", "");
				
		SharedPreferences LostLogin_preferences = getSharedPreferences("last_SID", 0);
		// getInt returns the default 0 when no login has been recorded, so 0 stands for no
		// previous account.
		int Last_SID_S_ID = LostLogin_preferences.getInt("S_ID", 0);
		
		// 100 is the success code here and in the bind responses; any other code shows the server
		// message below.
		if(100 == newLoginBean.getCode()){	
			login_error.setText("");
			error_iv.setVisibility(View.GONE);
			if(0 == Last_SID_S_ID){//代表无上次登录账号
				if( newLoginBean.getBody().getBindStatus() == 0){//未绑定
					final AlertDialog.Builder OverDialog;
					OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
					OverDialog.setMessage("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
					OverDialog.setTitle("提示");
					// The positive slot carries the cancel label and only dismisses. The negative
					// slot, labelled to confirm the login, starts the binding.
					OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					OverDialog.setNegativeButton("确定登陆", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The network is re-checked at tap time because the user may answer
							// the prompt long after the first check.
							if (httpUtils.isNetworkConnected(NewLoginActivity.this)) {   
								BindDeviceTask BindDeviceTask = new BindDeviceTask();
								BindDeviceTask.execute();	
								
								// The prompt closes right after the task starts without waiting
								// for it; BindDeviceTask records the ID and calls init only once
								// the server confirms.
								dialog.dismiss();//绑定后记录最后一次登录ID
							}else {
								Toast.makeText(NewLoginActivity.this, "请检查网络设置", 4000).show();
								dialog.dismiss();
							}		
						}
					});
					OverDialog.create().show();
				}else if( newLoginBean.getBody().getBindStatus() == 1){//1：已被当前设备绑定		
					System.out.println("无登陆记录 --- // 1：已被当前设备绑定");
					//账号登陆成功记录
					BC_S_ID(newLoginBean);	
					//记录最后一次登陆ID和设备号
					LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);
					//记录Last_SID
					LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);			
					//返回输出
					init();					
				}else if( newLoginBean.getBody().getBindStatus() == 2){//2：已被其它设备绑定
					System.out.println("2222222222 ======= 已被其它设备绑定");	
					final AlertDialog.Builder OverDialog;
					OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
					OverDialog.setMessage("该账号已在其他任何设备上绑定，请先解除绑定!或者联系客服进行人工解绑!");
					OverDialog.setTitle("提示");
					OverDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					OverDialog.create().show();
				}				
				
			}else if(Last_SID_S_ID == newLoginBean.getBody().getS_ID()){//代表存在登陆
				if( newLoginBean.getBody().getBindStatus() == 0){//未绑定
					final AlertDialog.Builder OverDialog;
					OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
					OverDialog.setMessage("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
					OverDialog.setTitle("提示");
					OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					OverDialog.setNegativeButton("确定登陆", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (httpUtils.isNetworkConnected(NewLoginActivity.this)) {   
								BindDeviceTask BindDeviceTask = new BindDeviceTask();
								BindDeviceTask.execute();	
								
								dialog.dismiss();//绑定后记录最后一次登录ID
							}else {
								Toast.makeText(NewLoginActivity.this, "请检查网络设置", 4000).show();
								dialog.dismiss();
							}		
						}
					});
					OverDialog.create().show();
				}else if( newLoginBean.getBody().getBindStatus() == 1){//1：已被当前设备绑定						
					System.out.println("有上次登陆记录 --- // 1：已被当前设备绑定");
					//账号登陆成功记录
					BC_S_ID(newLoginBean);	
					//记录最后一次登陆ID和设备号
					LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);
					//记录Last_SID
					LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);
					LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);
					//返回输出
					init();	
					
				}else if( newLoginBean.getBody().getBindStatus() == 2){//2：已被其它设备绑定
					System.out.println("444444444444444 ======= 已被其它设备绑定");	
					final AlertDialog.Builder OverDialog;
					OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
					OverDialog.setMessage("该账号已在其他任何设备上绑定，请先解除绑定!或者联系客服进行人工解绑!");
					OverDialog.setTitle("提示");
					OverDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					OverDialog.create().show();
				}	
			}else{//代表不一致
				final AlertDialog.Builder OverDialog;
				OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
				OverDialog.setMessage("登陆账号和上次不一致,确定登陆将清空之前缓存!");
				OverDialog.setTitle("提示");
				OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				OverDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if( newLoginBean.getBody().getBindStatus() == 0){//未绑定							
							//删除之前的所有数据，准备登入
							deleteUser();		
		
							final AlertDialog.Builder OverDialog;
							OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
							OverDialog.setMessage("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
							OverDialog.setTitle("提示");
							OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							OverDialog.setNegativeButton("确定登陆", new DialogInterface.OnClickListener() {				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (httpUtils.isNetworkConnected(NewLoginActivity.this)) {
										// Uses the second bind task, whose success path repeats
										// the profile write after the wipe above.
										BindDeviceTask_2 BindDeviceTask_2 = new BindDeviceTask_2();
										BindDeviceTask_2.execute();	
										
										dialog.dismiss();
									}else {
										Toast.makeText(NewLoginActivity.this, "请检查网络设置", 4000).show();
										dialog.dismiss();
									}												
								}
							});
							OverDialog.create().show();
						}else if( newLoginBean.getBody().getBindStatus() == 1){//1：已被当前设备绑定	
							
							//删除之前的所有数据，准备登入
							deleteUser();
							//账号登陆成功记录
							BC_S_ID(newLoginBean);	
							//记录最后一次登陆ID和设备号
							LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);
							//记录Last_SID
							LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);
							LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);
							//返回输出
							init();							
						}else if( newLoginBean.getBody().getBindStatus() == 2){//2：已被其它设备绑定
							System.out.println("777777777777777 ======= 已被其它设备绑定");	
							final AlertDialog.Builder OverDialog;
							OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
							OverDialog.setMessage("该账号已在其他任何设备上绑定，请先解除绑定!或者联系客服进行人工解绑!");
							OverDialog.setTitle("提示");
							OverDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							OverDialog.create().show();
						}						
					}
				});
				OverDialog.create().show();
			}
		}else{//100
			// A non-success response shows the server's message in the inline error line rather
			// than in a dialog.
			login_error.setText(newLoginBean.getMessage());
			error_iv.setVisibility(View.VISIBLE);
		}
		
	}
	
	//读取登录信息并返回结果
	public void init(){
		
		SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", 0);
		S_ID = LoginJson_preferences.getString("S_ID", "");
		S_Name = LoginJson_preferences.getString("S_Name", "");
		S_RealName = LoginJson_preferences.getString("S_RealName", "");
		S_Head = LoginJson_preferences.getString("S_Head", "");
		
		System.out.println("init S_ID : " + S_ID);
		System.out.println("init S_Name : " + S_Name);
		System.out.println("init S_Head : " + S_Head);
		
		if ("0".equals(LiveIsLogin)) {
			Intent intent = new Intent();
			intent.putExtra("S_ID", S_ID);
			setResult(200, intent);
			finish();
		}else if ("500".equals(LiveIsLogin)) {
			Intent intent = new Intent();
			intent.putExtra("S_ID", S_ID);
			setResult(500, intent);
			finish();
		}else if ("1".equals(LiveIsLogin)) {
			Intent intent = new Intent();
			intent.putExtra("S_ID", S_ID);
			setResult(1, intent);
			finish();
		}else{
			Intent intent = new Intent();
			//看课程界面传递S_ID判断是否登陆(整型)
			intent.putExtra("S_ID", Integer.parseInt(S_ID));
			// Both the "S_Name" and "S_RealName" extras carry S_RealName.
			intent.putExtra("S_Name", S_RealName);
			intent.putExtra("S_RealName", S_RealName);
			intent.putExtra("S_Head", S_Head);
			
			setResult(10, intent);
			finish();
		}
		// Runs after finish has been requested. Dismissing a dialog that is not showing has no
		// effect, so paths that already closed mDialog are not affected.
		mDialog.dismiss();
	}
	
	
	//findId
	private void FindViewLogin(){
		login_edit_user = (EditText) findViewById(R.id.login_edit_user);
		login_edit_pass=(EditText) findViewById(R.id.login_edit_pass);
		login_button=(Button) findViewById(R.id.login_button);
		go_register=(TextView) findViewById(R.id.go_register);
		
		forget_password=(TextView) findViewById(R.id.forget_password);
		login_error=(TextView) findViewById(R.id.login_error);
		backbtn=(ImageButton) findViewById(R.id.backbtn);
		error_iv=(ImageView)findViewById(R.id.error_iv);
		login_edit_user.setOnClickListener(this);
		login_edit_pass.setOnClickListener(this);
		login_button.setOnClickListener(this);
		go_register.setOnClickListener(this);
		
		forget_password.setOnClickListener(this);
		login_error.setOnClickListener(this);
		backbtn.setOnClickListener(this);
	}

	@Override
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
			Intent i_forget_password = new Intent(NewLoginActivity.this,Forget_Password_Activity.class);
			startActivity(i_forget_password);
			finish();
			break;												
		case R.id.login_button:  
			LoginVoid();//点击判断输入框是否为空
			break;	
		case R.id.go_register:
			Intent i_go_register = new Intent(NewLoginActivity.this,RegisterActivity.class);
			startActivity(i_go_register);
			finish();
			break;
				
		default:
			break;
		}
	}
	//登陆注册点击Dialog
	public void Log_Reg(String msg,String title,String pos){
		AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this);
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
	//分享sdk
	public void FindViewShare(){
		View ShareView = findViewById(R.id.include_share);  
		qq_login = (Button) ShareView.findViewById(R.id.qq_login);
   		sina_login = (Button) ShareView.findViewById(R.id.sina_login);
   		sina_login.setOnClickListener(this);
   		qq_login.setOnClickListener(this);
	}
	
	/**
	 * If ShareSDK reports a valid QQ authorization and a non-empty user ID, the parameter string
	 * goes straight to the handler without a new authorization. Otherwise authorize() runs, and
	 * only onComplete continues the login; onError and onCancel just remove the account with no
	 * message to the user.
	 */
	public void QQ_Login()
	{	
		final Platform qqweibo = ShareSDK.getPlatform(QQ.NAME);
		if(qqweibo.isAuthValid()){
			System.out.println("QQ---已经授权");
			qqweibo.removeAccount(true);
			OpenID = qqweibo.getDb().getUserId();
			ThirdType = "QQ";
			if( (OpenID != null) && ( !"".equals(OpenID) )){
				System.out.println("QQ返回的用户的ID ----- > " + OpenID);
				Message msg = new Message();
				msg.what = MSG_SHOW_COMPLETE;

				// Built by plain concatenation in single-quoted form. Example: OpenID "ABC" gives
				// {'OpenID':'ABC','ThirdType':'QQ'}.
				ThirdAccountPrams = "{'OpenID':'"+OpenID+"','ThirdType':'"+ThirdType+"'}";
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams", ThirdAccountPrams);
				msg.setData(OpenData);
				handler.sendMessage(msg);
				qqweibo.removeAccount();
				return;
			}else{
				qqweibo.removeAccount(true);
			}	
		}
		qqweibo.SSOSetting(false);
		qqweibo.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				qqweibo.removeAccount(true);
			}
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				OpenID = qqweibo.getDb().getUserId();
				ThirdType = "QQ";
				
				System.out.println("QQ授权成功--- " + OpenID);
				
				Message msg = new Message();
				msg.what = MSG_SHOW_COMPLETE;

				ThirdAccountPrams = "{'OpenID':'"+OpenID+"','ThirdType':'"+ThirdType+"'}";
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams", ThirdAccountPrams);
				msg.setData(OpenData);
				handler.sendMessage(msg);
				qqweibo.removeAccount(true);
				}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				qqweibo.removeAccount(true);
			}
			});
		qqweibo.authorize();
	}

	/**
	 * Same flow as QQ_Login for Sina Weibo, except the cached path accepts any non-null user ID,
	 * empty included. The listener also posts error and cancel messages so the handler can show a
	 * toast.
	 */
	public void Sina_Login()
	{		
		final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		
		if(weibo.isAuthValid()){
			weibo.removeAccount(true);
			System.out.println("SINA---已经授权");
			OpenID = weibo.getDb().getUserId();
			ThirdType = "SINA";
			if(OpenID != null){								
				Message msg = new Message();
				msg.what = MSG_SHOW_COMPLETE;

				ThirdAccountPrams = "{'OpenID':'"+OpenID+"','ThirdType':'"+ThirdType+"'}";
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams", ThirdAccountPrams);
				msg.setData(OpenData);
				handler.sendMessage(msg);	
				return;
			}
		}
		weibo.SSOSetting(false);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				System.out.println("授权失败");
				weibo.removeAccount(true);
				Message msg = new Message();
				msg.what = MSG_SHOW_ERROR;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {				
				System.out.println("SINA授权成功");
				OpenID = weibo.getDb().getUserId();
				ThirdType = "SINA";
				System.out.println("返回的OpenID... " + OpenID);
									
				Message msg = new Message();
				msg.what = MSG_SHOW_COMPLETE;

				// Example: OpenID "123" gives {'OpenID':'123','ThirdType':'SINA'}.
				ThirdAccountPrams = "{'OpenID':'"+OpenID+"','ThirdType':'"+ThirdType+"'}" ;
				Bundle OpenData = new Bundle();
				OpenData.putString("ThirdAccountPrams", ThirdAccountPrams);
				msg.setData(OpenData);
				handler.sendMessage(msg);				
				weibo.removeAccount(true);
				}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				System.out.println("取消授权");
				Message msg = new Message();
				msg.what = MSG_SHOW_CANCEL;
				handler.sendMessage(msg);	
				weibo.removeAccount(true);
			}
			});
		weibo.authorize();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){//判断是否关闭当前的activity
			finish();
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	//实现第三方登陆接口Dialog
	public void showThirdAccountDialog(Activity mContext,int layout,String Url){
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		System.out.println("赚圈圈···");
		//实现第三方登陆接口
		ThirdAccountTask thirdAccountMsgTask = new ThirdAccountTask();
		thirdAccountMsgTask.execute(Url);
	}
	
	//绑定账号的提示框
	public void ShowDialogIsLogin(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog.dismiss();
				Intent intent = new Intent(NewLoginActivity.this,Third_AccountBind.class);
				//传入OpenID和ThirdType
				intent.putExtra("OpenID", OpenID);
				intent.putExtra("ThirdType", ThirdType);
				startActivity(intent);
				finish();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Deletes each cached lesson row by title and drops it from DataSet, saving after every
	 * removal; rows that share a title all go on the first pass. A DbException is printed, and the
	 * video cleanup after the catch still runs. It then restarts MainActivity, finishes, and
	 * broadcasts "jc.school.finishflag" with flag 1.
	 */
	private void findTitleFromDb() {
		try {
			DB_Info = Global.XUtilsDb.findAll(IsCacheInfo.class);
			if (DB_Info != null) {
				for (int i = 0; i < DB_Info.size(); i++) {
					DB_Info_Status=DB_Info.get(i).getStatus();
					DB_Info_Title=DB_Info.get(i).getLesson_title();
					Global.XUtilsDb.delete(IsCacheInfo.class, WhereBuilder.b("Lesson_title", "=", DB_Info_Title));
					DataSet.removeDownloadInfo(DB_Info_Title);
					DataSet.saveData();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}	
		VideoDao=new VideoDao(NewLoginActivity.this);
		VideoDao.clearVideoInfo();
		//宝通云删数据
		CCSDKApplication.sDownloadManager.deleteAllVideos_2();
		
		Intent refreshIntent = new Intent(NewLoginActivity.this, MainActivity.class);
		startActivity(refreshIntent);
		finish();
		
		//finish发送广播
		Intent MainActivityIntent = new Intent("jc.school.finishflag");
		MainActivityIntent.putExtra("flag", 1);
		sendBroadcast(MainActivityIntent);

	}
	
	/**
	 * Same cleanup as findTitleFromDb without the navigation or broadcast, so deleteUser and
	 * deleteDSFUser can carry on with the login afterwards.
	 */
	private void findTitleFromDb_2() {
		try {
			DB_Info = Global.XUtilsDb.findAll(IsCacheInfo.class);
			if (DB_Info != null) {
				for (int i = 0; i < DB_Info.size(); i++) {
					DB_Info_Status=DB_Info.get(i).getStatus();
					DB_Info_Title=DB_Info.get(i).getLesson_title();
					Global.XUtilsDb.delete(IsCacheInfo.class, WhereBuilder.b("Lesson_title", "=", DB_Info_Title));
					DataSet.removeDownloadInfo(DB_Info_Title);
					DataSet.saveData();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}	
		VideoDao=new VideoDao(NewLoginActivity.this);
		VideoDao.clearVideoInfo();
		//宝通云删数据
		CCSDKApplication.sDownloadManager.deleteAllVideos_2();
	}
	
	/**
	 * Acts only when external storage is mounted. It removes the "JcSchool_Media" folder at the
	 * storage root if it exists and otherwise does nothing.
	 */
	private void DelectLocalFile() {
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			String path=Environment.getExternalStorageDirectory()+"/".concat("JcSchool_Media");
			File file = new File(path);
			if(file.exists()){
				DelectFile(file);	
				return;
			}else{
				return;
			}
		}
	}
	
	/**
	 * Deletes depth-first, because File.delete fails on a directory that still has entries. When
	 * listFiles returns null or an empty array, it tries to delete the directory directly. The
	 * boolean results of delete are ignored, so a failure leaves the entry in place without
	 * notice.
	 */
	private void DelectFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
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
	
	//删除项目课程中遗留的数据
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
	
	/**
	 * Records the password-login account. The ID goes as an int to "last_SID" and as text to the
	 * profile file; numeric fields become strings, so sex 1 is stored as "1". The password stored
	 * is the one typed in the form. A non-empty head value is stored unchanged, and an empty one
	 * is stored as "".
	 */
	public void BC_S_ID(NewLoginBean newLoginBean) {
		
		//记录上一次登陆的ID
		SharedPreferences LastLogin_preferences = getSharedPreferences("last_SID", 0);
		SharedPreferences.Editor editor_2 = LastLogin_preferences.edit();
		editor_2.putInt("S_ID", newLoginBean.getBody().getS_ID());
		editor_2.commit();
		
		// 存储json数据的对象
		SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", 0);
		SharedPreferences.Editor editor1 = LoginJson_preferences.edit();
		editor1.putString("S_ID", newLoginBean.getBody().getS_ID()+"");
		editor1.putString("S_Name", newLoginBean.getBody().getS_Name());
		editor1.putString("S_PassWord", pass_editString);//替换密码
		editor1.putString("S_NickName", newLoginBean.getBody().getS_NickName());
		editor1.putString("S_RealName", newLoginBean.getBody().getS_RealName());
		editor1.putString("S_Sex", newLoginBean.getBody().getS_Sex()+"");
		editor1.putString("S_Email", newLoginBean.getBody().getS_Email());
		editor1.putString("S_Telephone", newLoginBean.getBody().getS_Telephone());
		editor1.putString("S_Address", newLoginBean.getBody().getS_Address());
		editor1.putString("S_MailCode", newLoginBean.getBody().getS_MailCode()+"");
		editor1.putString("S_RegDate", newLoginBean.getBody().getS_RegDate());
		editor1.putString("S_LastLogin", newLoginBean.getBody().getS_LastLogin());
		editor1.putString("S_Type", newLoginBean.getBody().getS_Type()+"");
		editor1.putString("S_State", newLoginBean.getBody().getS_State()+"");
		editor1.putString("S_Money", newLoginBean.getBody().getS_Money()+"");
		
		if(!"".equals(newLoginBean.getBody().getS_Head())){
			editor1.putString("S_Head", newLoginBean.getBody().getS_Head());
		}else if("null".equals(newLoginBean.getBody().getS_Head())){
			editor1.putString("S_Head","");
		}else{
			editor1.putString("S_Head","");
		}
		editor1.commit();
	}
	//第三方登陆成功后记录SID
	public void BC_S_ID_DSF(ThirdAccountData TridLoginBean) {
		
		//记录上一次登陆的ID
		SharedPreferences LastLogin_preferences = getSharedPreferences("last_SID", 0);
		SharedPreferences.Editor editor_2 = LastLogin_preferences.edit();
		int sID = Integer.parseInt(TridLoginBean.ResultData.getS_ID());
		editor_2.putInt("S_ID", sID);
		editor_2.commit();
		
		// 存储json数据的对象
		SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", 0);
		SharedPreferences.Editor editor1 = LoginJson_preferences.edit();
		editor1.putString("S_ID", TridLoginBean.ResultData.getS_ID()+"");
		editor1.putString("S_Name", TridLoginBean.ResultData.getS_Name());
		editor1.putString("S_PassWord", TridLoginBean.ResultData.getS_PassWord());//替换密码
		editor1.putString("S_NickName", TridLoginBean.ResultData.getS_NickName());
		editor1.putString("S_RealName", TridLoginBean.ResultData.getS_RealName());
		editor1.putString("S_Sex", TridLoginBean.ResultData.getS_Sex()+"");
		editor1.putString("S_Email", TridLoginBean.ResultData.getS_Email());
		editor1.putString("S_Telephone", TridLoginBean.ResultData.getS_Telephone());
		editor1.putString("S_Address", TridLoginBean.ResultData.getS_Address());
		editor1.putString("S_MailCode", TridLoginBean.ResultData.getS_MailCode()+"");
		editor1.putString("S_RegDate", TridLoginBean.ResultData.getS_RegDate());
		editor1.putString("S_LastLogin", TridLoginBean.ResultData.getS_LastLogin());
		editor1.putString("S_Type", TridLoginBean.ResultData.getS_Type()+"");
		editor1.putString("S_State", TridLoginBean.ResultData.getS_State()+"");
		editor1.putString("S_Money", TridLoginBean.ResultData.getS_Money()+"");
		
		if(!"".equals(TridLoginBean.ResultData.getS_Head())){
			editor1.putString("S_Head", TridLoginBean.ResultData.getS_Head());
		}else if("null".equals(TridLoginBean.ResultData.getS_Head())){
			editor1.putString("S_Head","");
		}else{
			editor1.putString("S_Head","");
		}
		editor1.commit();
	}
	
	
	//获取设备Id
	public String getUUID(){
		
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        System.out.println("tmDevice - " + tmDevice);
        System.out.println("tmSerial - " + tmSerial);
        
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        System.out.println("--- " + androidId.hashCode());
        
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        System.out.println("deviceUuid - " + deviceUuid);
        String uniqueId = deviceUuid.toString();
        return uniqueId;
    }
	
	
	
	
	/**
	 * 网校登录绑定 
	 */
	class BindDeviceTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {			
			//获取UUID
			String UUID_str = getUUID();		
			//MD5加密
			String MD5 = httpUtils.getMD5Str(user_editString,pass_editString);
			//调用绑定接口			
			BindPhone = httpUtils.binddevice("http://mapi.school.example/api/user/binddevice/v500", Const.CLIENT, Const.VERSION, user_editString, pass_editString, UUID_str, MD5, Const.APPNAME);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {		
			super.onPostExecute(result);
			// 判断绑定结果 
			if(100 == BindPhone.getCode()){
				System.out.println("绑定成功");
				//绑定成功后存储json数据的对象
				BC_S_ID(newLoginBean);
				//记录最后一次登陆ID和设备号
				LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);			
				//返回输出
				init();
				
			}else{
				// A duration of 1 equals Toast.LENGTH_LONG. On failure the user stays on the
				// screen with the form filled in.
				Toast.makeText(NewLoginActivity.this, "绑定失败，请稍后再试", 1).show();
			}
		}		
	}
	
	/**
	 * 切换账号并清空缓存后登录绑定 
	 */
	class BindDeviceTask_2 extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {			
			//获取UUID
			String UUID_str = getUUID();		
			//MD5加密
			String MD5 = httpUtils.getMD5Str(user_editString,pass_editString);  
			//调用绑定接口			
			BindPhone = httpUtils.binddevice("http://mapi.school.example/api/user/binddevice/v500", Const.CLIENT, Const.VERSION, user_editString, pass_editString, UUID_str, MD5, Const.APPNAME);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {		
			super.onPostExecute(result);
			// 判断绑定结果 
			if(100 == BindPhone.getCode()){
				System.out.println("绑定成功");
				//绑定成功后存储json数据的对象
				BC_S_ID(newLoginBean);
				//记录最后一次登陆ID和设备号
				LastLogin_Perferences(newLoginBean.getBody().getS_ID(),UUID_str);			
				//返回输出
				init();
				
			}else{
				Toast.makeText(NewLoginActivity.this, "绑定失败，请稍后再试", 1).show();
			}
		}		
	}
	
	
	/**
	 * 第三方登录绑定
	 */
	class BindDeviceThirdTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {			
			//获取UUID
			String UUID_str = getUUID();
			//获取用户名密码
			String user =  ThridBean.ResultData.getS_Name();
			String pass = ThridBean.ResultData.getS_PassWord();
			//MD5加密
			String MD5 = httpUtils.getMD5Str(user ,pass);
			//调用绑定接口			
			BindPhone = httpUtils.binddevice("http://mapi.school.example/api/user/binddevice/v500", Const.CLIENT, Const.VERSION, user, pass, UUID_str, MD5, Const.APPNAME);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {		
			super.onPostExecute(result);
			// 判断绑定结果 
			if(100 == BindPhone.getCode()){
				System.out.println("绑定成功");
				//绑定成功后存储json数据的对象
				int ss_id = Integer.parseInt(ThridBean.ResultData.getS_ID());
				//记录上一次登陆的ID
				SharedPreferences LastLogin_preferences = getSharedPreferences("last_SID", 0);
				SharedPreferences.Editor editor_2 = LastLogin_preferences.edit();
				editor_2.putInt("S_ID", ss_id);
				editor_2.commit();
				
				//记录最后一次登陆ID和设备号
				LastLogin_Perferences(ss_id,UUID_str);	
				SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", 0);
				SharedPreferences.Editor editor1 = LoginJson_preferences.edit();
				editor1.putString("S_ID", ThridBean.ResultData.getS_ID());
				editor1.putString("S_Name", ThridBean.ResultData.getS_Name());
				editor1.putString("S_PassWord", ThridBean.ResultData.getS_PassWord());//替换密码
				editor1.putString("S_NickName", ThridBean.ResultData.getS_NickName());
				editor1.putString("S_RealName", ThridBean.ResultData.getS_RealName());
				editor1.putString("S_Sex", ThridBean.ResultData.getS_Sex());
				editor1.putString("S_Email", ThridBean.ResultData.getS_Email());
				editor1.putString("S_Telephone", ThridBean.ResultData.getS_Telephone());
				editor1.putString("S_Address", ThridBean.ResultData.getS_Address());
				editor1.putString("S_MailCode", ThridBean.ResultData.getS_MailCode());
				editor1.putString("S_RegDate", ThridBean.ResultData.getS_RegDate());
				editor1.putString("S_LastLogin", ThridBean.ResultData.getS_LastLogin());
				editor1.putString("S_Type", ThridBean.ResultData.getS_Type());
				editor1.putString("S_State", ThridBean.ResultData.getS_State());
				editor1.putString("S_Money", ThridBean.ResultData.getS_Money());
				
				if(!"".equals(S_Head)){
					editor1.putString("S_Head", ThridBean.ResultData.getS_Head());
				}else if("null".equals(S_Head)){
					editor1.putString("S_Head","");
				}else{
					editor1.putString("S_Head","");
				}
				editor1.commit();
				// 返回输出
				init();
				
			}else{
				Toast.makeText(NewLoginActivity.this, "绑定失败，请稍后再试", 1).show();
			}
		}		
	}
	
	
	/**
	 * login 登录网校账号  
	 */
	class NewSetLoginTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
								
			//MD5加密 
			String MD5 = httpUtils.getMD5Str(user_editString,pass_editString);
			//调用接口
			newLoginBean = httpUtils.Newlogin("http://mapi.school.example/api/user/login/v500", Const.CLIENT, Const.VERSION, user_editString, pass_editString,UUID_str, MD5,Const.APPNAME);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {		
			super.onPostExecute(result);
			// Closes the loading dialog before LoginResultCode, so the bind prompts appear without
			// it underneath.
			mDialog.dismiss();
			LoginResultCode();
		}	
	}
	
	/**
	 * 第三方登录Task
	 */
	class ThirdAccountTask extends AsyncTask<String,Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			//参数格式：{'OpenID':'...','ThirdType':'QQ'}
			System.out.println("Task···");
			String Params = params[0];
			String urlEncoding;
			try {
				//转码
				urlEncoding = URLEncoder.encode(Params,"UTF-8");
				
				MD5Result = MD5.getMD5Str(Params + "API_SECRET_KEY");
				ThridBean = httpUtils.getThridAccountList(CheckThirdAccountLogin+urlEncoding+MD5_Code+MD5Result);
				
				System.out.println("====> " + CheckThirdAccountLogin+Params+MD5_Code+MD5Result);
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override					
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			System.out.println("数据======》 : "+ThridBean.getResultStr());
			// Recomputed here so the device ID returned by the server can be compared with this
			// device's value.
			final String uuid=getUUID();
			
			//获的ResultState
			String ResultMsg = ThridBean.getResultState(); 
			
			if("1".equals(ResultMsg)){
				// 0 when nothing is stored. Example: stored 0 and returned "1234" take the
				// changed-account branch, so a first third-party login also passes through the
				// wipe prompt.
				int Last_SID_S_ID = getSharedPreferences("last_SID", 0).getInt("S_ID", 0);
				String sID = ThridBean.ResultData.getS_ID();
				int SS_ID = Integer.parseInt(sID);
				if(Last_SID_S_ID != SS_ID){//不一致，相同在最后
					//不一致
					final AlertDialog.Builder OverDialog;
					OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
					OverDialog.setMessage("登陆账号和上次不一致,确定登陆将清空之前缓存!");
					OverDialog.setTitle("提示");
					OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					OverDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							// "".equals(null) is false, so a null device ID falls through to the
							// second test and is also treated as unbound.
							if(("".equals(ThridBean.getDeviceId())) || (ThridBean.getDeviceId() == null)){
									//清空上一个账号数据
									deleteDSFUser();
									final AlertDialog.Builder OverDialog;
									OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
									OverDialog.setMessage("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
									OverDialog.setTitle("提示");
									OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									OverDialog.setNegativeButton("确定登陆", new DialogInterface.OnClickListener() {				
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (httpUtils.isNetworkConnected(NewLoginActivity.this)) {   
												BindDeviceThirdTask BindDeviceThirdTask = new BindDeviceThirdTask();
												BindDeviceThirdTask.execute();	
												
												dialog.dismiss();
	
											}else {
												Toast.makeText(NewLoginActivity.this, "请检查网络设置", 4000).show();
												dialog.dismiss();
											}		
										}
									});
									OverDialog.create().show();
								
							}else if(uuid.equals(ThridBean.getDeviceId())){//已被当前设备绑定
								//清空上一个账号数据
								deleteDSFUser();
								SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", 0);
								SharedPreferences.Editor editor = LoginJson_preferences.edit();
								editor.putString("S_ID", ThridBean.ResultData.getS_ID());
								editor.putString("S_Name", ThridBean.ResultData.getS_Name());
								editor.putString("S_PassWord", ThridBean.ResultData.getS_PassWord());
								editor.putString("S_NickName", ThridBean.ResultData.getS_NickName());
								editor.putString("S_RealName", ThridBean.ResultData.getS_RealName());
								editor.putString("S_Sex", ThridBean.ResultData.getS_Sex());
								editor.putString("S_Email", ThridBean.ResultData.getS_Email());
								editor.putString("S_Telephone", ThridBean.ResultData.getS_Telephone());
								editor.putString("S_Address", ThridBean.ResultData.getS_Address());
								editor.putString("S_MailCode", ThridBean.ResultData.getS_MailCode());
								editor.putString("S_RegDate", ThridBean.ResultData.getS_RegDate());
								editor.putString("S_LastLogin", ThridBean.ResultData.getS_LastLogin());
								editor.putString("S_Type", ThridBean.ResultData.getS_Type());
								editor.putString("S_State", ThridBean.ResultData.getS_State());
								editor.putString("S_Money", ThridBean.ResultData.getS_Money());
								System.out.println("333 --- > " + S_Head);
								if(!"".equals(S_Head)){
									editor.putString("S_Head", ThridBean.ResultData.getS_Head());
									System.out.println("editor --- > " + ThridBean.ResultData.getS_Head());
								}else if("null".equals(S_Head)){
									editor.putString("S_Head","");
								}else{
									editor.putString("S_Head","");
								}
								editor.commit();
								// 返回输出
								init();
							}else{//被其它设备绑定
								final AlertDialog.Builder OverDialog;
								OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
								OverDialog.setMessage("该账号已在其他任何设备上绑定，请先解除绑定!或者联系客服进行人工解绑!");
								OverDialog.setTitle("提示");
								OverDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								OverDialog.create().show();
							}														
						}										
					});
					OverDialog.create().show();
					
				}else if("".equals(ThridBean.getDeviceId())){//未绑定
					final AlertDialog.Builder OverDialog;
					OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
					OverDialog.setMessage("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
					OverDialog.setTitle("提示");
					OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					OverDialog.setNegativeButton("确定登陆", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (httpUtils.isNetworkConnected(NewLoginActivity.this)) {   
								BindDeviceThirdTask BindDeviceThirdTask = new BindDeviceThirdTask();
								BindDeviceThirdTask.execute();	
								
								dialog.dismiss();

							}else {
								Toast.makeText(NewLoginActivity.this, "请检查网络设置", 4000).show();
								dialog.dismiss();
							}		
						}
					});
					OverDialog.create().show();
				}else if(uuid.equals(ThridBean.getDeviceId())){//已被当前设备绑定
					SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", 0);
					SharedPreferences.Editor editor = LoginJson_preferences.edit();
					editor.putString("S_ID", ThridBean.ResultData.getS_ID());
					editor.putString("S_Name", ThridBean.ResultData.getS_Name());
					editor.putString("S_PassWord", ThridBean.ResultData.getS_PassWord());
					editor.putString("S_NickName", ThridBean.ResultData.getS_NickName());
					editor.putString("S_RealName", ThridBean.ResultData.getS_RealName());
					editor.putString("S_Sex", ThridBean.ResultData.getS_Sex());
					editor.putString("S_Email", ThridBean.ResultData.getS_Email());
					editor.putString("S_Telephone", ThridBean.ResultData.getS_Telephone());
					editor.putString("S_Address", ThridBean.ResultData.getS_Address());
					editor.putString("S_MailCode", ThridBean.ResultData.getS_MailCode());
					editor.putString("S_RegDate", ThridBean.ResultData.getS_RegDate());
					editor.putString("S_LastLogin", ThridBean.ResultData.getS_LastLogin());
					editor.putString("S_Type", ThridBean.ResultData.getS_Type());
					editor.putString("S_State", ThridBean.ResultData.getS_State());
					editor.putString("S_Money", ThridBean.ResultData.getS_Money());
					System.out.println("333 --- > " + S_Head);
					if(!"".equals(S_Head)){
						editor.putString("S_Head", ThridBean.ResultData.getS_Head());
						System.out.println("editor --- > " + ThridBean.ResultData.getS_Head());
					}else if("null".equals(S_Head)){
						editor.putString("S_Head","");
					}else{
						editor.putString("S_Head","");
					}
					editor.commit();
					// 返回输出
					init();
				}else if((!uuid.equals(ThridBean.getDeviceId()) && (!"".equals(ThridBean.getDeviceId())) )){//被其它设备绑定
					final AlertDialog.Builder OverDialog;
					OverDialog = new AlertDialog.Builder(NewLoginActivity.this);
					OverDialog.setMessage("该账号已在其他任何设备上绑定，请先解除绑定!或者联系客服进行人工解绑!");
					OverDialog.setTitle("提示");
					OverDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					OverDialog.create().show();
				}
				// Runs as soon as a branch has been chosen, so the loading dialog closes while any
				// confirm dialog is still waiting for the user.
				mDialog.dismiss();		
			}else if("0".equals(ResultMsg)){
				// The loading dialog stays up until the user confirms, when ShowDialogIsLogin
				// closes it and opens the binding screen.
				ShowDialogIsLogin("请先绑定网校账号");
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(NewLoginActivity.this);
				builder.setMessage("登陆失败,请重新登陆!");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// On failure, confirming closes both this dialog and the loading dialog
						// behind it, and the user stays on the login screen.
						mDialog.dismiss();
					}
				});
				builder.create().show();
			}
		
		}		
	}	
	
}
