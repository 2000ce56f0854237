/*
 * Links a third-party login, whose OpenID and ThirdType arrive in the launching intent, to a
 * school account, either an existing one (name plus second field) or a new one registered with an
 * SMS code. Each path validates input on the UI thread, then runs an AsyncTask that signs a JSON
 * body with MD5 and calls the web service, keeping the result in mBindUser or mBindNewUser. On
 * success the last stored S_ID is compared with the bound one; if they differ, local caches,
 * downloads and databases are wiped first. A confirm dialog then starts a device-binding task. On
 * code 100 that task saves the account to SharedPreferences, returns result code 10 with the
 * account extras and finishes.
 */
package jun.jc.loginActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import jc.cici.android.gfedu.R;

import jun.jc.bean.IsCacheInfo;
import jun.jc.data.Const;
import jun.jc.data.DataSet;
import jun.jc.data.Global;
import jun.jc.download.VideoDao;
import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;
import jun.jc.utils.FileUtils;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

/**
 * 第三方绑定界面
 * */
@SuppressLint("ResourceAsColor")
public class Third_AccountBind extends Activity implements View.OnClickListener {
	//变量
		private String nameEditString,telEditString;//直接绑定：姓名，手机号
		/**
		 * Filled by BindNewAccount; CheckBox_Flag stays null until the agreement box is toggled,
		 * which BindNewAccount treats the same as unchecked.
		 */
		private String NameEditString,TelEditString,CheckBox_Flag,PassEditString,MsgEditString,MD5Result;//新用户绑定：姓名，手机号，协议勾选状态，密码，验证码，MD5结果
		private String OpenID,S_Head,ThirdType;//第三方账号信息
		/**
		 * Phone number that the last code request was sent for. It starts as "" so the equals call
		 * in BindNewAccount works before any request; it must match the current input for a new
		 * bind to proceed.
		 */
		private String TempTelPhone="";//获取验证码时的手机号码
		String userID,password,UUID_str;//自动登录userID 和password  接受getuuid串
		/**
		 * Msg_ResultCode holds whatever the SMS request returned. BindNewAccount compares the
		 * typed code against it, so it stays null and verification fails until a request has come
		 * back.
		 */
		private String TempMsgPhone,Msg_ResultCode;//输入的验证码，短信验证返回码
		//控件
		private ImageButton backbtn;
		private Button register_get_message_btn;//获取验证码
		private Button ZJ_Bind,New_Bind,bind_btn,bind_btn_new;//直接绑定，新用户绑定   立即登录，注册新账号
		private EditText name_edit,tel_edit,name_edit_new,tel_edit_new,register_edit_maeeage,login_edit_pass;//姓名，账号
		private CheckBox checkbox_new;//协议
		/**
		 * Counts down 60 s in 1 s ticks, keeping the code button disabled between requests.
		 */
		private TimeCount time;//短信验证时间
		private RelativeLayout Right_off_Bind_layout,new_Bind_layout;
		
		//http
		private HttpUtils httpUtils = new HttpUtils();
		private String BindUserUrl="http://m.school.example/StudentWebService.asmx/BindUserThirdAccount?Student=";//直接绑定地址
		private String BindNewUserUrl="http://m.school.example/StudentWebService.asmx/BindNewUserThirdAccount?Student=";//新用户绑定地址
		private String SendCheckMsg="http://m.school.example/StudentWebService.asmx/SendCheckMsg?Mobile=";//获取验证码的路径
		private String BindUserPrarms,BindNewUserPrarms;//直接绑定，新用户绑定 参数
		/**
		 * Query key under which the MD5 signature is appended to every web-service URL built here.
		 */
		private String MD5_Code="&MD5code=";//校验参数
		private BindUser mBindUser ;//return BindUser
		private BindNewUser mBindNewUser ;//return new BindUser
		private PublicFunc MD5 = new PublicFunc();
		private AlertDialog mDialog;
		
		/**
		 * Response of the device-binding call; it is read only in the device tasks' onPostExecute,
		 * after doInBackground has set it.
		 */
		private BindPhone BindPhone;
		
		//sql
		private VideoDao VideoDao;
		private List<IsCacheInfo> DB_Info;
		private int DB_Info_Status;
		private String DB_Info_Title;
		private List<GridLayoutButtonInfo> DB_AllPeoJext;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the framework rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_account_bind);
		// Both extras are copied verbatim into the bind request bodies; if either is missing the
		// body carries the text null, via jsonValue.
		OpenID = getIntent().getStringExtra("OpenID");
		ThirdType = getIntent().getStringExtra("ThirdType");
		
		backbtn=(ImageButton)findViewById(R.id.backbtn);//返回按钮
		
		// One timer is shared by every code request, so a restart begins again from 60 s.
		time = new TimeCount(60000, 1000);
		
		initBindView();//直接绑定控件初始化
		initNewBindView();//新用户绑定控件初始化
		initClick();//监听事件
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the loading dialog's window from outliving the activity if a bind
		// task is still running.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	//直接绑定控件初始化
	public void initBindView(){
		ZJ_Bind = (Button)findViewById(R.id.ZJ_Bind);//直接绑定
		New_Bind = (Button)findViewById(R.id.New_Bind);//注册新用户绑定
		Right_off_Bind_layout = (RelativeLayout)findViewById(R.id.Right_off_Bind_layout);//直接绑定界面
		name_edit=(EditText)findViewById(R.id.name_edit);//姓名
		tel_edit=(EditText)findViewById(R.id.tel_edit);//手机号
		bind_btn = (Button)findViewById(R.id.bind_btn);//绑定按钮
	}
	
	//注册新用户绑定控件初始化
	public void initNewBindView(){
		new_Bind_layout = (RelativeLayout)findViewById(R.id.new_Bind_layout);//注册新用户绑定
		name_edit_new=(EditText)findViewById(R.id.name_edit_new);//姓名
		tel_edit_new=(EditText)findViewById(R.id.tel_edit_new);//手机号
		register_edit_maeeage = (EditText)findViewById(R.id.register_edit_maeeage);//验证码
		register_get_message_btn = (Button)findViewById(R.id.register_get_message_btn);//获取验证码
		login_edit_pass = (EditText)findViewById(R.id.login_edit_pass);//密码
		checkbox_new=(CheckBox)findViewById(R.id.checkbox_new);//协议
		bind_btn_new = (Button)findViewById(R.id.bind_btn_new);//注册新号绑定账号
	}
	
	//监听事件
	public void initClick(){
		register_get_message_btn.setOnClickListener(this);
		ZJ_Bind.setOnClickListener(this);
		New_Bind.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		bind_btn.setOnClickListener(this);
		bind_btn_new.setOnClickListener(this);
		// The flag is driven only by this listener, not read from the box, so its value reflects
		// the last user toggle.
		checkbox_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){CheckBox_Flag="选中";
				}else{CheckBox_Flag="未选中";}
			}
		});
	}
	
	// 新用户绑定BindActivity Process
	public void showBindNewProcessDialog(Activity mContext, int layout){
		// show must come before setContentView, because AlertDialog builds its own content when
		// first shown and would overwrite a layout set earlier.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		// A fresh task per call, since an AsyncTask can execute only once; the dialog is dismissed
		// by the task's onPostExecute.
		BindNewAccountTask BindNewAccountTask = new BindNewAccountTask();
		BindNewAccountTask.execute();
	}
	// 直接绑定BindActivity Process
		public void showBindUserProcessDialog(Activity mContext, int layout){
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.show();
			mDialog.setContentView(layout);
			BindAccountTask BindAccountTask = new BindAccountTask();
			BindAccountTask.execute();
	}
	
	//获取验证码
	public void getEditTextMessg(){
		// The number is read into the shared field that TelMessageTask signs and sends, so it must
		// be set before the task starts.
		TelEditString=tel_edit_new.getText().toString().trim();
		if(!"".equals(TelEditString)){//手机号码不为空时请求验证码
			if(httpUtils.isNetworkConnected(Third_AccountBind.this)){//判断网络
				TelMessageTask Telmessagetask = new TelMessageTask();
				Telmessagetask.execute(null, null, null);
			}else{Toast.makeText(Third_AccountBind.this, "请检查网络设置", 4000).show();}
		}else{
			Toast.makeText(Third_AccountBind.this, "请输入手机号码!", 4000).show();
		}
	}

	//注册新用户登陆
	public void BindNewAccount(){
		// Reads all four new-account fields into the fields BindNewAccountTask later puts into its
		// JSON body.
		NameEditString=name_edit_new.getText().toString().trim();
		TelEditString=tel_edit_new.getText().toString().trim();//用户账号
		PassEditString= login_edit_pass.getText().toString().trim();//用户密码
		TempMsgPhone=register_edit_maeeage.getText().toString().trim();//手机验证码
		MsgEditString=TempMsgPhone;
		// Checks run in order code, name, phone, password, and only the first failing one is
		// reported.
		if("".equals(MsgEditString)){
			ShowErrorBindDialog("请先获取验证码");
		}else if("".equals(NameEditString)){//如果姓名为空
			ShowErrorBindDialog("请输入姓名");
		}else if("".equals(TelEditString)){//如果手机号码为空
			ShowErrorBindDialog("请输入手机号");
			if(JsonUtils.isMobileNO(TelEditString)){//如果手机号码格式不正确
				ShowErrorBindDialog("手机号码格式不正确");
			}
		}else if("".equals(PassEditString)){//密码为空
			ShowErrorBindDialog("请输入密码");
		}else if(!"".equals(MsgEditString)&&!"".equals(NameEditString)&&!"".equals(TelEditString)&&!"".equals(PassEditString)){
			System.out.println("MsgEditString ---- > "+MsgEditString);
			System.out.println("TempMsgPhone ---- > "+TempMsgPhone);
			System.out.println("TempTelPhone ---- > "+TempTelPhone);
			System.out.println("TelEditString ---- > "+TelEditString);
			// Proceeds only if the phone is the one the code was sent to and the typed code equals
			// the server's reply. Example: a request for 13800000000 returns 4821; typing 4821
			// with that same number passes, while changing the number afterwards fails.
			if(TempTelPhone.equals(TelEditString) && TempTelPhone !=null && MsgEditString.equals(Msg_ResultCode)){//当获取验证码的手机号码和当前输入手机相同且验证码一致时
				// The agreement must be ticked; a box never touched leaves the flag null and lands
				// in the else branch.
				if("选中".equals(CheckBox_Flag)){//如果选中，进行注册登陆
						if(httpUtils.isNetworkConnected(Third_AccountBind.this)){//判断网络
							showBindNewProcessDialog(Third_AccountBind.this, R.layout.loading_process_dialog_color);
						}else{Toast.makeText(Third_AccountBind.this, "请检查网络设置", 4000).show();}
					}else{//勾选协议
						Toast.makeText(Third_AccountBind.this, "点击同意用户示例协议", Toast.LENGTH_SHORT).show();
					}
			}else{
				ShowErrorBindDialog("请输入正确的手机号和验证码");
			}
		}
	}
	
	//直接绑定登陆
		public void BindAccount(){
			// The second field is labelled as a phone number on screen but is sent as UserPwd in
			// BindAccountTask's body.
			nameEditString=name_edit.getText().toString().trim();//用户账号
			telEditString=tel_edit.getText().toString().trim();//用户密码
			if("".equals(nameEditString)){
				ShowErrorBindDialog("请输入姓名");
			}
			else if("".equals(telEditString)){
				ShowErrorBindDialog("请输入手机号");
			}
			else if(!"".equals(nameEditString)&&!"".equals(telEditString)){
				// A non-empty number still has to pass JsonUtils.isMobileNO before any network
				// request is made.
				if(!JsonUtils.isMobileNO(telEditString)){
					ShowErrorBindDialog("手机号码格式不正确");
				}
				else {
					if(httpUtils.isNetworkConnected(Third_AccountBind.this)){//判断网络
						showBindUserProcessDialog(Third_AccountBind.this, R.layout.loading_process_dialog_color);
					}else{Toast.makeText(Third_AccountBind.this, "请检查网络设置", 4000).show();}
				}
			}else{
				ShowErrorBindDialog("请检查手机号和姓名是否正确");
			}
		}
	
	@Override
	public void onClick(View v) {
		// The ZJ_Bind and New_Bind cases act as a two-tab switch: one layout is shown, the other
		// hidden, and the pressed drawable and text colour move to the active tab.
		switch(v.getId()){
		case R.id.backbtn:finish();//返回
			break;
		case R.id.register_get_message_btn:getEditTextMessg();//获取验证码
			break;
		case R.id.ZJ_Bind://直接绑定
			Right_off_Bind_layout.setVisibility(View.VISIBLE);
			new_Bind_layout.setVisibility(View.GONE);
			ZJ_Bind.setBackgroundResource(R.drawable.bind_left_pressed_button_shape);
			New_Bind.setBackgroundResource(R.drawable.bind_right_button_shape);
			ZJ_Bind.setTextColor(getResources().getColor(R.color.bind_btn_p));
			New_Bind.setTextColor(getResources().getColor(R.color.bind_btn));
			break;
		case R.id.New_Bind://新用户绑定
			new_Bind_layout.setVisibility(View.VISIBLE);
			Right_off_Bind_layout.setVisibility(View.GONE);
			ZJ_Bind.setBackgroundResource(R.drawable.bind_left_button_shape);
			New_Bind.setBackgroundResource(R.drawable.bind_right_pressed_button_shape);
			New_Bind.setTextColor(getResources().getColor(R.color.bind_btn_p));
			ZJ_Bind.setTextColor(getResources().getColor(R.color.bind_btn));
			break;
		case R.id.bind_btn://直接绑定指定账号
		
			BindAccount();
			break;
		case R.id.bind_btn_new:BindNewAccount();//绑定新号
			break;
		}
	}
	
	/**
	 * 直接绑定错误提示框。
	 */
	public void ShowErrorBindDialog(String message){
		// Plain one-button notice; dismissing it triggers nothing else.
		AlertDialog.Builder builder = new AlertDialog.Builder(Third_AccountBind.this);
			builder.setMessage(message);
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		builder.create().show();
	}
	/**
	 * 新用户绑定提示框
	 */
	public void ShowNewBindOKDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(Third_AccountBind.this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming starts the second step of the new-account path, binding this device
				// with the userID and password saved from the bind response.
				NewBindDeviecID();//二次绑定操作,获取当前设备id
				dialog.dismiss();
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
	/**
	 * 直接绑定提示框
	 */
	public void ShowBindOKDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(Third_AccountBind.this);
		builder.setMessage(message);
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Same as the new-account confirm, but it starts the task that reads mBindUser.
				BindDeviecID();//二次绑定操作,获取当前设备id
				dialog.dismiss();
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
	
	// 直接绑定当前设备  异步联网
	public void BindDeviecID() {
		// A fresh task per press; without a network only a toast appears, and the dialog that led
		// here is still dismissed.
		if (httpUtils.isNetworkConnected(Third_AccountBind.this)) {// 判断网络
			BindDeviceBindUserTask BindDeviceTask = new BindDeviceBindUserTask();
			BindDeviceTask.execute(null, null, null);
		} else {Toast.makeText(Third_AccountBind.this, "请检查网络设置", 4000).show();}
	}

	// 新用户绑定当前设备  异步联网
	public void NewBindDeviecID() {
		if (httpUtils.isNetworkConnected(Third_AccountBind.this)) {// 判断网络
			NewBindDeviceBindUserTask BindDeviceTask = new NewBindDeviceBindUserTask();
			BindDeviceTask.execute(null, null, null);
		} else {Toast.makeText(Third_AccountBind.this, "请检查网络设置", 4000).show();}
	}
	
	
	// 直接注册成功之后缓存数据
	private void BCSJ() {
		// 存储JSON字符串
		SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);

		// Writes the profile basics and blanks the remaining keys; in BindDeviceBindUserTask,
		// BC_S_ID runs right after and overwrites these blanks with real values.
		SharedPreferences.Editor editor = LoginJson_preferences.edit();

		editor.putString("S_ID", mBindUser.getResultData().getS_ID());
		editor.putString("S_Name", mBindUser.getResultData().getS_Name());
		editor.putString("S_PassWord", mBindUser.getResultData().getS_PassWord());
		editor.putString("S_NickName", mBindUser.getResultData().getS_NickName());
		editor.putString("S_RealName", mBindUser.getResultData().getS_RealName());
		editor.putString("S_Sex", mBindUser.getResultData().getS_Sex());
		editor.putString("S_Email", mBindUser.getResultData().getS_Email());
		editor.putString("S_Telephone", "");
		editor.putString("S_Address", "");
		editor.putString("S_MailCode", "");
		editor.putString("S_RegDate", "");
		editor.putString("S_LastLogin", "");
		editor.putString("S_Type", "");
		editor.putString("S_State", "");
		editor.putString("S_Money", "");
		
		// Any non-empty S_Head gets the server's head value; every other case stores an empty
		// string.
		if (!"".equals(S_Head)) {
			editor.putString("S_Head", mBindUser.getResultData().getS_Head());
		} else if ("null".equals(S_Head)) {
			editor.putString("S_Head", "");
		} else {
			editor.putString("S_Head", "");

		}

		// commit writes synchronously, so the values are on disk before the next preference call
		// reads them.
		editor.commit();
	}
	// 新用户绑定当前设备  成功之后缓存数据
		private void BCSJ_NEW() {
			// 存储JSON字符串
			SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);

			SharedPreferences.Editor editor = LoginJson_preferences.edit();

			editor.putString("S_ID", mBindNewUser.getResultData().getS_ID());
			editor.putString("S_Name", mBindNewUser.getResultData().getS_Name());
			editor.putString("S_PassWord", mBindNewUser.getResultData().getS_PassWord());
			editor.putString("S_NickName", mBindNewUser.getResultData().getS_NickName());
			editor.putString("S_RealName", mBindNewUser.getResultData().getS_RealName());
			editor.putString("S_Sex", mBindNewUser.getResultData().getS_Sex());
			editor.putString("S_Email", mBindNewUser.getResultData().getS_Email());
			editor.putString("S_Telephone", "");
			editor.putString("S_Address", "");
			editor.putString("S_MailCode", "");
			editor.putString("S_RegDate", "");
			editor.putString("S_LastLogin", "");
			editor.putString("S_Type", "");
			editor.putString("S_State", "");
			editor.putString("S_Money", "");
			
			if (!"".equals(S_Head)) {
				editor.putString("S_Head", mBindNewUser.getResultData().getS_Head());
			} else if ("null".equals(S_Head)) {
				editor.putString("S_Head", "");
			} else {
				editor.putString("S_Head", "");
			}

			editor.commit();
		}
	
	public String getUUID() {
		String tmDevice, tmSerial, androidId;//定义设备参数变量
		// Builds a device id from three identifiers; string concatenation turns a null value into
		// the text null instead of failing.
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		tmDevice = "" + tm.getDeviceId();//获取手机唯一识别id
		tmSerial = "" + tm.getSimSerialNumber();//获取手机SIM卡的序列号
		System.out.println("tmDevice - " + tmDevice);
		System.out.println("tmSerial - " + tmSerial);
		
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);//获取手机系统特征码
		System.out.println("--- " + androidId.hashCode());
		// The high 64 bits come from the ANDROID_ID hash, and the low bits combine the device-id
		// hash shifted up 32 with the SIM-serial hash. Example: hashes 1 and 2 give (1L << 32) | 2
		// = 4294967298 as the low half.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		System.out.println("deviceUuid - " + deviceUuid);
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}
	
	// 直接绑定获取当前存储登陆账号并存储
		public void BC_S_ID(BindUser mBindUser) {
			// 存储数字
			SharedPreferences LastLogin_preferences = getSharedPreferences("last_SID", MODE_PRIVATE);
			SharedPreferences.Editor LastLogin_editor = LastLogin_preferences.edit();
			// Integer.valueOf throws NumberFormatException if the server's S_ID is not a decimal
			// integer; it runs before any JSON_Log key is written.
			int int_S_id = Integer.valueOf(mBindUser.getResultData().getS_ID()).intValue();// 把S_ID改为int类型
			LastLogin_editor.putInt("S_ID", int_S_id);
			LastLogin_editor.commit();

			// 存储JSON字符串
			SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
			SharedPreferences.Editor editor = LoginJson_preferences.edit();

			// The full profile is stored here, including the fields BCSJ blanked; appending ""
			// turns any null or numeric getter result into text.
			editor.putString("S_ID", mBindUser.getResultData().getS_ID() + "");
			editor.putString("S_Name", mBindUser.getResultData().getS_Name());
			editor.putString("S_PassWord", mBindUser.getResultData().getS_PassWord());
			editor.putString("S_NickName", mBindUser.getResultData().getS_NickName());
			editor.putString("S_RealName", mBindUser.getResultData().getS_RealName());
			editor.putString("S_Sex", mBindUser.getResultData().getS_Sex() + "");
			editor.putString("S_Email", mBindUser.getResultData().getS_Email());
			editor.putString("S_Telephone", mBindUser.getResultData().getS_Telephone());
			editor.putString("S_Address", mBindUser.getResultData().getS_Address());
			editor.putString("S_MailCode", mBindUser.getResultData().getS_MailCode() + "");
			editor.putString("S_RegDate", mBindUser.getResultData().getS_RegDate());
			editor.putString("S_LastLogin", mBindUser.getResultData().getS_LastLogin());
			editor.putString("S_Type", mBindUser.getResultData().getS_Type() + "");
			editor.putString("S_State", mBindUser.getResultData().getS_State() + "");
			editor.putString("S_Money", mBindUser.getResultData().getS_Money() + "");
			// A non-empty head value is stored; otherwise an empty string is written.
			if (!"".equals(mBindUser.getResultData().getS_Head())) {
				editor.putString("S_Head", mBindUser.getResultData().getS_Head());
			} else if ("null".equals(mBindUser.getResultData().getS_Head())) {
				editor.putString("S_Head", "");
			} else {editor.putString("S_Head", "");}
			editor.commit();
		}

		// 新用户绑定获取当前存储登陆账号并存储
		public void BC_S_IDNew(BindNewUser mBindNewUser) {
			// 存储数字
			SharedPreferences LastLogin_preferences = getSharedPreferences("last_SID", MODE_PRIVATE);
			SharedPreferences.Editor LastLogin_editor = LastLogin_preferences.edit();
			int int_S_id = Integer.valueOf(mBindNewUser.getResultData().getS_ID()).intValue();// 把S_ID改为int类型
			LastLogin_editor.putInt("S_ID", int_S_id);
			LastLogin_editor.commit();

			// 存储JSON字符串
			SharedPreferences LoginJson_preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
			SharedPreferences.Editor editor = LoginJson_preferences.edit();

			// Writes only the basic fields plus head; the other keys keep what BCSJ_NEW wrote just
			// before, which are empty strings.
			editor.putString("S_ID", mBindNewUser.getResultData().getS_ID() + "");
			editor.putString("S_Name", mBindNewUser.getResultData().getS_Name());
			editor.putString("S_PassWord", mBindNewUser.getResultData().getS_PassWord());
			editor.putString("S_NickName", mBindNewUser.getResultData().getS_NickName());
			editor.putString("S_RealName", mBindNewUser.getResultData().getS_RealName());
			editor.putString("S_Sex", mBindNewUser.getResultData().getS_Sex() + "");
			editor.putString("S_Email", mBindNewUser.getResultData().getS_Email());
			if (!"".equals(mBindNewUser.getResultData().getS_Head())) {
				editor.putString("S_Head", mBindNewUser.getResultData().getS_Head());
			} else if ("null".equals(mBindNewUser.getResultData().getS_Head())) {
				editor.putString("S_Head", "");
			} else {editor.putString("S_Head", "");}
			editor.commit();
		}

		/**
		 * 把最近登陆的S_ID和设备id缓存
		 */
		public void LastLogin_Perferences(int Last_S_ID, String UUID) {
			// last_SID's S_ID is what the bind tasks compare against on the next login, with 0
			// meaning none was stored.
			SharedPreferences LostLogin_preferences = getSharedPreferences("last_SID", MODE_PRIVATE);//上次登陆账号
			SharedPreferences.Editor editor = LostLogin_preferences.edit();

			editor.putInt("S_ID", Last_S_ID);
			editor.commit();

			// The generated device id is kept under a separate preference file from the account
			// data.
			SharedPreferences deviceId_preferences = getSharedPreferences("DeviceId_Phone", MODE_PRIVATE);
			SharedPreferences.Editor d_editor = deviceId_preferences.edit();
			d_editor.putString("DeviceId", UUID);
			d_editor.commit();
		}
		
		/**
		 * 直接绑定,如果当前登陆账号和上次登陆账号不一致
		 */
		public void Bind_ifLastDialog() {
			// Reached when the stored S_ID is neither 0 nor the newly bound one, so switching
			// accounts requires wiping local data first.
			AlertDialog.Builder OverDialog = new AlertDialog.Builder(Third_AccountBind.this);
			OverDialog.setMessage("登陆账号和上次不一致,确定登陆将清空之前缓存!");
			OverDialog.setTitle("提示");
			// The buttons are swapped compared with their labels: the positive slot just
			// dismisses, and the negative slot carries the confirming action.
			OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
			OverDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// The next confirm dialog appears without blocking, so the wipe below
							// completes before the user can answer it.
							ShowBindOKDialog("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
							deleteUser_NewBind("bing");
							dialog.dismiss();
						}
					});
			OverDialog.create().show();
		}
		
		/**
		 * 新用户登陆,如果当前登陆账号和上次登陆账号不一致
		 */
		public void NewBind_ifLastDialog() {
			AlertDialog.Builder OverDialog = new AlertDialog.Builder(Third_AccountBind.this);
			OverDialog.setMessage("登陆账号和上次不一致,确定登陆将清空之前缓存!");
			OverDialog.setTitle("提示");
			OverDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
			OverDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							ShowNewBindOKDialog("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
							deleteUser_NewBind("newbing");
							dialog.dismiss();
						}
					});
			OverDialog.create().show();
		}
		
		//直接清除登陆数据
		 public void deleteUser_NewBind(String type){
			 // 清除用户信息、一键登陆和订单缓存
				SharedPreferences UserInfoPreferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
				// Wipes the previous account's local state and then re-saves the current one. The
				// order matters: the three preference files are cleared first, and BC_S_ID or
				// BC_S_IDNew (picked by type "bing" or "newbing"; any other value saves nothing)
				// runs after, so the new account survives. Download records, media files,
				// question-bank rows, the download folder and four course tables follow.
				SharedPreferences ShareLoginPreferences = getSharedPreferences("Share_Log", MODE_PRIVATE);
				SharedPreferences OrderPreferences = getSharedPreferences("order_share", MODE_PRIVATE);
				
				SharedPreferences.Editor UserInfo_editor = UserInfoPreferences.edit();
				SharedPreferences.Editor ShareLogin_editor = ShareLoginPreferences.edit();
				SharedPreferences.Editor Order_editor = OrderPreferences.edit();
				
				// Edits only take effect on commit, so clear without a following commit would
				// leave the old data in place.
				UserInfo_editor.clear();//清除用户数据
				ShareLogin_editor.clear();//一键登陆缓存
				
				UserInfo_editor.commit();//用户数据提交
				ShareLogin_editor.commit();//一键登陆缓存
				
				Order_editor.clear();//订单缓存
				Order_editor.commit();//提交订单
				
				// 缓存当前直接注册用户信息
				if ("newbing".equals(type)) {BC_S_IDNew(mBindNewUser);}//新用户绑定
				else if ("bing".equals(type)) {BC_S_ID(mBindUser);}//绑定当前账号
				
				//删除下载管理数据库和内存DataSet中的下载信息
				findTitleFromDb_2();
				//删除JcSchool_Media目录下的所有文件
				DelectLocalFile();
				//删除所有题库所有缓存信息
				DelectAllPeoject();
				
				//删除下载管理中全部课程
				File saveDir = new File(android.os.Environment.getExternalStorageDirectory().getPath() + "/jc_download");
				 // Removes every course file downloaded under jc_download on external storage.
				 FileUtils.RecursionDeleteFile(saveDir);
				//清除sqlite
				 CCSDKApplication.PolyvService.deleteClassT();
				 // Empties the class, course, lesson and item tables through the shared
				 // PolyvService instance.
				 CCSDKApplication.PolyvService.deleteCourseT();
				 CCSDKApplication.PolyvService.deleteLessonT();
				 CCSDKApplication.PolyvService.deleteItemT();
		}
		 
		 private void findTitleFromDb_2() {
				try {
					// Every cached lesson row is loaded once, and each title then drives deletion
					// from the database and from DataSet.
					DB_Info = Global.XUtilsDb.findAll(IsCacheInfo.class);
					if (DB_Info != null) {
						for (int i = 0; i < DB_Info.size(); i++) {
							DB_Info_Status = DB_Info.get(i).getStatus();
							DB_Info_Title  = DB_Info.get(i).getLesson_title();
							
							// Deletes by title, so several rows sharing one title all go on the
							// first match.
							Global.XUtilsDb.delete(IsCacheInfo.class, WhereBuilder.b("Lesson_title", "=",DB_Info_Title));
							DataSet.removeDownloadInfo(DB_Info_Title);
							// Saves after every single removal instead of once at the end, so
							// DataSet is written size times.
							DataSet.saveData();
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Runs even after a DbException above, so the download list and the SDK's videos
				// are always cleared.
				VideoDao = new VideoDao(Third_AccountBind.this);
				VideoDao.clearVideoInfo();//清除下载管理缓存
				CCSDKApplication.sDownloadManager.deleteAllVideos_2();
		}
		 private void  DelectLocalFile(){
			//判断SD卡是否存在
			String state = Environment.getExternalStorageState(); 
			 // Without mounted external storage nothing is deleted and no error is raised.
			 if (Environment.MEDIA_MOUNTED.equals(state)) { 

				// Resolves to the JcSchool_Media folder at the root of external storage.
				String path =Environment.getExternalStorageDirectory()+"/".concat("JcSchool_Media");
				File file = new File(path);
				if(file.exists()){
					DelectFile(file);}}}
		 
		 /**
		  * Deletes a file or a whole directory tree; anything that is neither a file nor a
		  * directory is left alone.
		  */
		 private void DelectFile(File file){
			    if(file.isFile()){
			        file.delete(); return;
			    }
			    if(file.isDirectory()){
			        // listFiles returns null on an I/O error, which this treats like an empty
			        // folder and tries to delete directly.
			        File[] childFile = file.listFiles();
			        if(childFile == null || childFile.length == 0){
			            file.delete(); return;
			        }
			        // Children go first because java.io.File cannot delete a directory that still
			        // has contents.
			        for(File f : childFile){DelectFile(f);}//递归删除
			        file.delete();
			    }
			}
		 //转义JSON字符串值中的反斜杠和单引号
		 private static String jsonValue(String value){
			 // String.valueOf turns a null field into the text null instead of throwing.
			 String text = String.valueOf(value);
			 // Backslashes are doubled before quotes are escaped, so the backslash added for a
			 // quote is not doubled again. Example: O'Brien becomes O\'Brien and a\b becomes a\\b.
			 return text.replace("\\", "\\\\").replace("'", "\\'");
		 }
		 //清空所有题库缓存信息
		 public void DelectAllPeoject(){
			 try {
				// The whole table is read first and removed with deleteAll only if it is
				// non-empty; a DbException is printed and ignored.
				DB_AllPeoJext = Global.XUtilsDb.findAll(GridLayoutButtonInfo.class);
				if(DB_AllPeoJext != null){
					if(DB_AllPeoJext.size() !=0){
						Global.XUtilsDb.deleteAll(GridLayoutButtonInfo.class);
					for(int i = 0; i < DB_AllPeoJext.size(); i++){
						DB_AllPeoJext.get(i).getC_id();
					}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		 }
		 
		/**
		 * 直接绑定定义线程，线程内进行数据初始化
		 */
		class BindAccountTask extends AsyncTask<Void, Void, Void>{
			@Override
			protected Void doInBackground(Void... params) {
				// The body uses single-quoted JSON, which is why every value passes through
				// jsonValue. The second field from the direct-bind form is sent as UserPwd.
				BindUserPrarms="{'UserName':'"+jsonValue(nameEditString)+"','UserPwd':'"+jsonValue(telEditString)+"','OpenID':'"+jsonValue(OpenID)+"','ThirdType':'"+jsonValue(ThirdType)+"'}";
				try {
					// Only the URL query receives the encoded text; the signature below is
					// computed over the raw JSON.
					String bindUserPrams = URLEncoder.encode(BindUserPrarms,"UTF-8");
					// The signature is the MD5 of the raw body followed by a fixed suffix, sent
					// after MD5_Code.
					MD5Result=PublicFunc.getMD5Str(BindUserPrarms+"YOUR_API_SECRET_KEY");
					mBindUser = httpUtils.BindUserList(BindUserUrl+bindUserPrams+MD5_Code+MD5Result);
					System.out.println("直接绑定地址 -------> : "+BindUserUrl+MD5_Code+MD5Result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Dismissed before the result is read, so the loading dialog closes whatever the
				// state turns out to be.
				mDialog.dismiss();
				String state=mBindUser.getResultState();
				System.out.println("直接绑定地址 -------> 返回码 : "+state);
				System.out.println("直接绑定地址 -------> 返回信息 : "+mBindUser.getResultStr());
				if(!"".equals(state)||state!=null){
					if("1".equals(state)){//绑定成功
						userID = mBindUser.getResultData().getS_Name();
						password = mBindUser.getResultData().getS_PassWord();
						// 先获取上次登陆的S_ID
						int Last_SID_S_ID = getSharedPreferences("last_SID", MODE_PRIVATE).getInt("S_ID", 0);
						System.out.println(" Last_SID_S_ID " + Last_SID_S_ID);
						System.out.println(" mBindUser " + mBindUser.getResultData().getS_ID());
						/***
						 * 判断上次登陆账号和当前账号是否一致
						 */
						int BindS_ID = Integer.parseInt(mBindUser.getResultData().getS_ID());//绑定后的ID
						// 0 is getInt's default when no S_ID was saved. Both 0 and a match with
						// the bound id go straight to the confirm dialog; only a different earlier
						// id leads to the wipe warning.
						if (Last_SID_S_ID == 0) {//如果上次登陆id为空,原有账号
							ShowBindOKDialog("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
						}else if (Last_SID_S_ID == BindS_ID) {
							ShowBindOKDialog("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
						}else{
							Bind_ifLastDialog();
						}
					}else if("0".equals(state)){//绑定失败
						ShowErrorBindDialog("绑定失败!"+mBindUser.getResultStr());
					}else{ShowErrorBindDialog("绑定失败!"+mBindUser.getResultStr());}
				}
			}
		}
		
		/**
		 * 新用户绑定定义线程，线程内进行数据初始化
		 */
		class BindNewAccountTask extends AsyncTask<Void, Void, Void>{
			@Override
			protected Void doInBackground(Void... params) {
				// Same signing scheme as the direct bind, with the real name added and the phone
				// number sent as UserName.
				BindNewUserPrarms="{'UserRealName':'"+jsonValue(NameEditString)+"','UserName':'"+jsonValue(TelEditString)+"','UserPwd':'"+jsonValue(PassEditString)+"','OpenID':'"+jsonValue(OpenID)+"','ThirdType':'"+jsonValue(ThirdType)+"'}";
				try {
					String BindNewUserPrams = URLEncoder.encode(BindNewUserPrarms,"UTF-8");
					MD5Result=PublicFunc.getMD5Str(BindNewUserPrarms+"YOUR_API_SECRET_KEY");
					mBindNewUser = httpUtils.BindNewList(BindNewUserUrl+BindNewUserPrams+MD5_Code+MD5Result);
					System.out.println("新的绑定地址 : ----  "+BindNewUserUrl+MD5_Code+MD5Result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Unlike the direct bind, the loading dialog is closed inside each branch below.
				String	state=mBindNewUser.getResultState();
				System.out.println("绑定之后的返回码 : "+state);
				if(!"".equals(state)||state!=null){
					if("1".equals(state)){
						mDialog.dismiss();
						userID = mBindNewUser.getResultData().getS_Name();
						password = mBindNewUser.getResultData().getS_PassWord();
						System.out.println("userID = "+userID);
						// 先获取上次登陆的S_ID
						int Last_SID_S_ID = getSharedPreferences("last_SID", MODE_PRIVATE).getInt("S_ID", 0);
						/***
						 * 判断上次登陆账号和当前账号是否一致
						 */
						int BindS_ID = Integer.parseInt(mBindNewUser.getResultData().getS_ID());
						if (Last_SID_S_ID == 0) {// 如果上次登陆id为空
							ShowNewBindOKDialog("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
						}else if (Last_SID_S_ID == BindS_ID) {
							ShowNewBindOKDialog("该账号未在任何设备上绑定，点击确定登陆将绑定本设备!");
						}else{
							NewBind_ifLastDialog();
						}
					}else if("0".equals(state)){
						mDialog.dismiss();
						ShowErrorBindDialog("绑定失败!");
					}else{
						mDialog.dismiss();
						ShowErrorBindDialog("绑定失败!");}
				}
			}
		}

		/**
		 * 注册成功,直接绑定当前设备,异步线程
		 */
		class BindDeviceBindUserTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {
				// Runs on a worker thread; getUUID only reads telephony and settings, so no views
				// are touched here.
				UUID_str = getUUID();// 获取设备唯一识别码
				// Signs the device-binding call with the userID and password that onPostExecute of
				// BindAccountTask copied from the bind response.
				String MD5 = HttpUtils.getMD5Str(userID, password);
				BindPhone = httpUtils.binddevice("http://mapi.school.example/api/user/binddevice/v500", Const.CLIENT, Const.VERSION, userID, password, UUID_str,MD5, Const.APPNAME);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// 100 is the only code treated as success; any other code shows the server's
				// message and keeps the screen open.
				if (100 == BindPhone.getCode()) {
					System.out.println("绑定成功");
					// BCSJ writes blanks, then BC_S_ID overwrites them with the full profile, so
					// this order leaves the complete record stored.
					BCSJ();//缓存数据
					BC_S_ID(mBindUser);//绑定当前账号
					
					// Parsed again from the response; this is the same value BC_S_ID just stored
					// in last_SID.
					int int_S_id = Integer.valueOf(mBindUser.getResultData().getS_ID()).intValue();//获取当前账号S_ID
					// 放到本地 保存当前设备号
					LastLogin_Perferences(int_S_id,UUID_str);
					
				    Intent intent = new Intent(); //回到登录页面
				    intent.putExtra("S_ID", int_S_id);//intend  参数
				    intent.putExtra("S_Name", mBindUser.getResultData().getS_RealName());//intend  参数
				    intent.putExtra("S_RealName", mBindUser.getResultData().getS_RealName());//intend  参数
				    intent.putExtra("S_Head",mBindUser.getResultData().getS_Head());//intend  参数
				    // Result code 10 and these extras are what the login screen receives; S_Name
				    // carries the real name.
				    setResult(10, intent); //回到登陆页面
				    finish();
				} else {
					Toast.makeText(Third_AccountBind.this, "绑定失败" + BindPhone.getMessage(), Toast.LENGTH_LONG).show();}
			}
		}

		/**
		 * 新用户登陆当前设备，异步线程
		 */
		class NewBindDeviceBindUserTask extends AsyncTask<Void, Void, Void> {
			@Override
			protected Void doInBackground(Void... params) {
				// Mirrors the direct-bind device task but reads mUserID and password set from the
				// new-account response.
				UUID_str = getUUID();// 获取设备唯一识别码
				String MD5 = HttpUtils.getMD5Str(userID, password);
				BindPhone = httpUtils.binddevice("http://mapi.school.example/api/user/binddevice/v500", Const.CLIENT, Const.VERSION, userID, password, UUID_str,MD5, Const.APPNAME);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Only code 100 saves anything and finishes; otherwise a toast shows the server's
				// message.
				if (100 == BindPhone.getCode()) {
					System.out.println("绑定成功");
					// BCSJ_NEW blanks the extra profile keys and BC_S_IDNew does not rewrite them,
					// so they stay empty for a new account.
					BCSJ_NEW();//缓存数据
					BC_S_IDNew(mBindNewUser);//绑定当前账号
					int int_S_id = Integer.valueOf(mBindNewUser.getResultData().getS_ID()).intValue();//获取当前账号S_ID
	    			// 放到本地 保存当前设备号
     				LastLogin_Perferences(int_S_id,UUID_str);
     				//动态传值
     				Intent intent = new Intent(); //回到登录页面
				    intent.putExtra("S_ID", int_S_id);//intend  参数
				    intent.putExtra("S_Name", mBindNewUser.getResultData().getS_RealName());//intend  参数
				    intent.putExtra("S_RealName", mBindNewUser.getResultData().getS_RealName());//intend  参数
				    intent.putExtra("S_Head",mBindNewUser.getResultData().getS_Head());//intend  参数
				    setResult(10, intent); //回到登陆页面
				    finish();
				} else {
					Toast.makeText(Third_AccountBind.this, "绑定失败" + BindPhone.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
		
		/**
		 * 获取验证码
		 */
		class TelMessageTask extends AsyncTask<Void, Void, Void>{
			@Override
			protected Void doInBackground(Void... params) {
				// Signed the same way as the bind bodies: MD5 of the phone number plus the fixed
				// suffix.
				MD5Result=PublicFunc.getMD5Str(TelEditString+"YOUR_API_SECRET_KEY");
				Msg_ResultCode=httpUtils.SendcheckMsg(SendCheckMsg+TelEditString+MD5_Code+MD5Result);
				System.out.println("短信验证请求地址 : "+SendCheckMsg+TelEditString);
				System.out.println("短信验证返回码 : "+Msg_ResultCode);
				System.out.println("短信验证返回码 : "+Msg_ResultCode);
			
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The number is recorded even when the server reports an error, so verification
				// later compares against the last attempted number.
				TempTelPhone=TelEditString;
				// 0, -1 and -2 are error replies shown as toasts; any other non-empty reply is
				// treated as the code and starts the countdown, while an empty reply does neither.
				if("0".equals(Msg_ResultCode)){
					Toast.makeText(Third_AccountBind.this, "服务器出错!", 4000).show();
				}else if("-1".equals(Msg_ResultCode)){Toast.makeText(Third_AccountBind.this, "该手机号码已经注册过!", 4000).show();
				}else if("-2".equals(Msg_ResultCode)){Toast.makeText(Third_AccountBind.this, "手机号格式错误!", 4000).show();}
				else if(!"".equals(Msg_ResultCode)&&!"0".equals(Msg_ResultCode)&&!"-1".equals(Msg_ResultCode)&&!"-2".equals(Msg_ResultCode)){
					time.start();//开启定时，并发送请求
				}
			}
		}
		
		/* 定义一个倒计时的内部类 */
		class TimeCount extends CountDownTimer {
			/**
			 * In this activity it is built only with 60000 ms total and 1000 ms steps.
			 */
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
				// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				// Re-enables the button once the full minute has passed without a restart.
				register_get_message_btn.setText("重新获取验证码");
				register_get_message_btn.setClickable(true);
				register_get_message_btn.setBackgroundResource(R.drawable.get_message_background);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				// Each tick re-applies the disabled look, so the button stays blocked for the
				// whole countdown.
				register_get_message_btn.setBackgroundResource(R.drawable.get_message_noclick_background);
				register_get_message_btn.setClickable(false);
				// Whole seconds by integer division. Example: 59500 ms left shows 59.
				register_get_message_btn.setText("重新发送  (" + millisUntilFinished / 1000+ ")");
			}
		}
}
