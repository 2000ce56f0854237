/*
 * Runs a forgot-password screen where the user enters a phone number, asks for a verification
 * code, then types that code to move on to Set_PasswWord. The get-code button starts
 * Forget_PassTask, which sends an MD5-signed JSON lookup through HttpUtils.checkMsg. When it
 * finishes, the UI thread records the phone and parses the reply, keeping its Msg value for later
 * comparison. Submit passes only when the typed code equals that Msg and the typed phone equals
 * the recorded phone. Two TextWatchers keep submit enabled only while both fields are non-empty,
 * and a 60-second TimeCount locks the get-code button between requests.
 */
package jun.jc.loginActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 * 
 */
public class Forget_Password_Activity extends Activity implements
		View.OnClickListener {

	/**
	 * Shown together with a non-empty forget_password_error text and hidden when that text is
	 * cleared.
	 */
	private ImageView error_iv;
	private TextView forget_password_error;
	private ImageButton backbtn;
	private EditText forPassowr_edit_tel;
	private EditText forPassowr_edit_message;
	private Button forget_password_get_message_btn;
	private Button forget_password_button;

	private HttpUtils httpUtils = new HttpUtils();
	private JsonUtils jsonUtils = new JsonUtils();

	/**
	 * Written by the background task, then read on the UI thread in onPostExecute.
	 */
	private String ForgetPassJson;
	String Result;
	private String Forget_ResultCode;
	private String Forget_ResultMsg;

	private String Msg_ResultCode;

	/**
	 * Phone number captured when the lookup completes, so editing the phone afterwards makes
	 * setNetPassword reject the code.
	 */
	private String MsgReustleTel;

	private String msg_editString;
	private String tel_editString;

	/**
	 * Each flag is true while its field is non-empty after trimming, and DecideEditIsNull reads
	 * both.
	 */
	private boolean TelFlag = false;
	private boolean MsgFlag = false;
	private boolean getMsgCheck = false;

	private TimeCount time;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5Result;
	private String msgString;
	private String telString;
	private String MD5_Code = "&MD5code=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);

		FindView();
		// 60000 ms total with 1000 ms ticks, so the button shows whole seconds left; for example,
		// 45500 ms remaining displays as 45.
		time = new TimeCount(60000, 1000);
		ChangeEditText();
	}

	/**
	 * Enables submit only when both fields hold text; any other combination greys it out and makes
	 * it unclickable.
	 */
	public void DecideEditIsNull() {
		if (TelFlag == true && MsgFlag == true) {
			forget_password_button.setClickable(true);
			forget_password_button.setBackgroundResource(R.color.login_button_ok);
		} else {
			forget_password_button.setClickable(false);
			forget_password_button.setBackgroundResource(R.color.login_button_change);
		}
	}

	// 获取短信验证码
	public boolean getPassMessage() {
		// Returns false only for an empty phone; with no network it shows a toast but still
		// returns true.
		boolean Check = true;
		tel_editString = forPassowr_edit_tel.getText().toString().trim();
		if (!"".equals(tel_editString)) {
			error_iv.setVisibility(View.GONE);
			forget_password_error.setText("");
			boolean Netcheck = httpUtils.isNetworkConnected(this);
			if (Netcheck) {
				Forget_PassTask forgetPassTask = new Forget_PassTask();
				forgetPassTask.execute();
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply.
				time.start(); // 开始计时
			} else {
				Toast.makeText(this, "请检查网络设置", 4000).show();
			}
		} else {
			error_iv.setVisibility(View.VISIBLE);
			forget_password_error.setText("亲，请输入手机号。");
			Check = false;
		}
		return Check;
	}

	// 测试忘记密码HTTP返回码
	public void ForgetPassResultCode() {
		// "1" clears the error and "-1" shows user-not-found; any other Type, including null after
		// a parse failure, leaves the display unchanged.
		Result = parseJsonObject(Forget_ResultCode, this);
		if ("1".equals(Result)) {
			forget_password_error.setText("");
			error_iv.setVisibility(View.GONE);
		} else if ("-1".equals(Result)) {
			forget_password_error.setText("未找到用户");
			error_iv.setVisibility(View.VISIBLE);
		}
	}

	// 设置新密码
	public void setNetPassword() {
		// Forget_ResultMsg stays null until a lookup has been parsed, and equals then returns
		// false, so submitting before requesting a code shows the error.
		if (msg_editString.equals(Forget_ResultMsg)
				&& tel_editString.equals(MsgReustleTel)) {
			System.out.println("验证OK");
			forget_password_error.setText("");
			error_iv.setVisibility(View.GONE);
			Intent intent = new Intent(Forget_Password_Activity.this,
					Set_PasswWord.class);
			Bundle bundle = new Bundle();
			bundle.putString("", tel_editString);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here removes this screen from the back stack once the next screen is
			// started.
			finish();
		} else {
			forget_password_error.setText("亲，手机号码或验证码输入有误。");
			error_iv.setVisibility(View.VISIBLE);
		}
	}

	public void FindView() {
		error_iv = (ImageView) findViewById(R.id.error_iv);
		forget_password_error = (TextView) findViewById(R.id.forget_password_error);
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		forPassowr_edit_tel = (EditText) findViewById(R.id.forPassowr_edit_tel);
		forPassowr_edit_message = (EditText) findViewById(R.id.forPassowr_edit_message);
		forget_password_get_message_btn = (Button) findViewById(R.id.forget_password_get_message_btn);
		forget_password_button = (Button) findViewById(R.id.forget_password_button);

		backbtn.setOnClickListener(this);
		forPassowr_edit_tel.setOnClickListener(this);
		forPassowr_edit_message.setOnClickListener(this);
		forget_password_get_message_btn.setOnClickListener(this);
		forget_password_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.forget_password_get_message_btn:
			getPassMessage();
			break;
		case R.id.forget_password_button: {
			// Reads the field again here because the watcher's copy may lag behind the latest
			// text.
			tel_editString = forPassowr_edit_tel.getText().toString().trim();
			if (!"".equals(tel_editString)) {
				setNetPassword();
			} else
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();

		}
			break;
		}

	}

	public void ChangeEditText() {
		forPassowr_edit_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Cleared before each edit; afterTextChanged then rebuilds it from the field and
				// updates TelFlag.
				tel_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				tel_editString = forPassowr_edit_tel.getText().toString()
						.trim();
				if (!"".equals(tel_editString)) {
					TelFlag = true;
					DecideEditIsNull();
				} else {
					TelFlag = false;
					DecideEditIsNull();
				}
				System.out.println("TelFlag : " + TelFlag);
			}
		});

		forPassowr_edit_message.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				msg_editString = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				msg_editString = forPassowr_edit_message.getText().toString()
						.trim();
				if (!"".equals(msg_editString)) {
					MsgFlag = true;
					DecideEditIsNull();
				} else {
					MsgFlag = false;
					DecideEditIsNull();
				}
				System.out.println("MsgFlag : " + MsgFlag);
			}
		});
	}

	class Forget_PassTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Builds the request body with single-quoted Type and Code keys around the current
			// phone number.
			ForgetPassJson = "{'Type':'S_Telephone','Code':'" + tel_editString
					+ "'}";
			try {
				// The digest covers the unencoded JSON followed by a fixed suffix, while the URL
				// carries the encoded JSON and the digest as the MD5code parameter.
				MD5Result = MD5.getMD5Str(ForgetPassJson + "API_SECRET_KEY_PLACEHOLDER");
				String urlEncoding;
				urlEncoding = URLEncoder.encode(ForgetPassJson, "UTF-8");
				Forget_ResultCode = httpUtils
						.checkMsg("http://m.api-host.example/StudentWebService.asmx/SNameOrSTelephoneExistence?Student="
								+ urlEncoding + MD5_Code + MD5Result);

				System.out
						.println("忘记密码请求地址 : "
								+ "http://m.api-host.example/StudentWebService.asmx/SNameOrSTelephoneExistence?Student="
								+ ForgetPassJson + MD5_Code + MD5Result);
				System.out.println("忘记密码返回码 : " + Forget_ResultCode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Takes tel_editString as it is when the task completes, on the UI thread.
			MsgReustleTel = tel_editString;
			ForgetPassResultCode();
		}
	}

	/**
	 * Returns the reply's Type and, as a side effect, stores its Msg in Forget_ResultMsg. Keys are
	 * read in order: if Type is present but Msg is missing, Type is set, Forget_ResultMsg keeps
	 * its old value and a JSONException is logged. A missing SName also throws, but only after
	 * both earlier values are stored.
	 */
	public String parseJsonObject(String strResult, Activity activity) {
		String Type = null;
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			Type = jsonObj.getString("Type");
			Forget_ResultMsg = jsonObj.getString("Msg");
			String SName = jsonObj.getString("SName");
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}

		return Type;
	}

	/**
	 * While ticking, the get-code button is unclickable and shows the seconds left; when the count
	 * finishes, it is re-enabled with the green background.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			forget_password_get_message_btn.setText("重新获取验证码");
			forget_password_get_message_btn.setClickable(true);
			forget_password_get_message_btn
					.setBackgroundResource(R.drawable.get_message_background_green);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			forget_password_get_message_btn
					.setBackgroundResource(R.drawable.get_message_noclick_background);
			forget_password_get_message_btn.setClickable(false);
			forget_password_get_message_btn.setText("重新发送  ("
					+ millisUntilFinished / 1000 + ")");
		}
	}

	/**
	 * Shows a modal dialog with the given message and title, whose single positive button only
	 * dismisses it.
	 */
	public void Msg_Reg(String msg, String title, String pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(pos,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 触发返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Closes the screen on back-key press and returns true, so the default handling is
		// skipped; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
