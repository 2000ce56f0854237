/*
 * Shows a feedback form whose text is capped at 50 units, with ASCII characters counting as half a
 * unit, and sends the text to a feedback web service. A TextWatcher trims overlong input and
 * refreshes the remaining-count label on every change. Submitting empty text only shows a prompt
 * dialog. Otherwise FKTask builds a parameter string with the app version and message, signs it
 * with an MD5 digest, sends it in the background and reports success or failure in a dialog. The
 * back and cancel buttons both just close the screen.
 */
package update.jun.downloader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;
import jun.jc.utils.PublicFunc;

public class Fk_Activity extends Activity {
	/**
	 * The limit is in calculateLength units, so 50 allows up to 100 ASCII characters or 50 others
	 * such as Chinese ones.
	 */
	private static final int MAX_COUNT = 50;
	private EditText mEditText = null;
	private TextView mTextView = null;
	private Button btn_back, qx_btn, tjyj_btn;
	private String fk_url = "http://m.edu-service.example/AppVersions.asmx/SubmitFeedback?Student=";
	private String IntroductionEdit_String;
	private String fk_ResultCode, fk_params = "";

	private PublicFunc MD5 = new PublicFunc();
	/**
	 * MD5_Code is the query-string key placed before the digest; MD5Result holds the digest of the
	 * latest submission.
	 */
	private String MD5_Code = "&MD5code=", MD5Result;

	private HttpUtils httpUtils = new HttpUtils();
	private JsonUtils jsonUtils = new JsonUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fk_activity);
		initView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		qx_btn = (Button) findViewById(R.id.qx_btn);
		qx_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		tjyj_btn = (Button) findViewById(R.id.tjyj_btn);
		tjyj_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Sumbit();
			}
		});

		mEditText = (EditText) findViewById(R.id.content);
		mEditText.addTextChangedListener(mTextWatcher);
		// Places the cursor after any existing text, and setLeftCount then shows the starting
		// remaining count.
		mEditText.setSelection(mEditText.length());
		mTextView = (TextView) findViewById(R.id.count);
		setLeftCount();
	}

	public void Sumbit() {
		String getTextString = mEditText.getText().toString();
		// Empty text never reaches the server; the user gets a one-button dialog instead.
		if (!"".equals(getTextString) && getTextString != null) {
			FKTask t = new FKTask();
			t.execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请填写意见!");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	class FKTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... arg0) {
			String getTextString = mEditText.getText().toString();
			try {
				// 转义反斜杠和单引号，避免破坏参数格式
				String message = getTextString.replace("\\", "\\\\").replace("'", "\\'");
				fk_params = "{'version':'" + getVersion() + "','message':'"
						+ message + "'}";
				// The digest covers the unencoded parameter string followed by a fixed suffix, so
				// the receiver must rebuild that exact string to check it; only the parameters are
				// URL-encoded after that.
				MD5Result = PublicFunc.getMD5Str(fk_params + "YOUR_API_SECRET_KEY");
				String urlEncoding = URLEncoder.encode(fk_params, "UTF-8");
				// 拼接需要发送的地址
				fk_ResultCode = httpUtils.FK(fk_url + urlEncoding + MD5_Code
						+ MD5Result);

				System.out.println("发送的地址 : " + fk_url + fk_params + MD5_Code
						+ MD5Result);
				System.out.println("返回的请求参数 : " + fk_ResultCode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Only an exact match with the success text counts; a null reply or any other text
			// gives the failure dialog. On success, confirming the dialog also finishes the
			// activity.
			if ("添加成功".equals(fk_ResultCode)) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Fk_Activity.this);
				builder.setMessage("已经提交!");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();

			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(Fk_Activity.this);
				builder.setMessage("提交失败，稍后再试!");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		}
	}

	/** * 监听输入内容变化 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		// 在文本框中的任何字符将被替换的新的文字之前调用的方法。
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// 当在文本框中的字符已被替换了新的文本内容调用的方法。
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// Cursor positions captured at the start of afterTextChanged and moved back by one for
		// each deleted character.
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置

		// 文本变化之后调用，限制输入长度
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) {
				// Each pass removes the character just before the cursor, normally the one just
				// typed, until the total fits. Example: 50 Chinese characters plus one more typed
				// at the end give 51 units, so one pass deletes it and editStart falls back to 50.
				s.delete(editStart - 1, editEnd);// 删除多余输入的字（不会显示出来）
				editStart--;
				editEnd--;
			}
			// The trimmed text is written back while the listener is detached, so this method is
			// not re-entered; the cursor is then restored to the adjusted position.
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}
	};

	private long calculateLength(CharSequence c) {
		// Characters with codes 1 to 126 count 0.5 and all others count 1, and the sum is rounded
		// half up. So "abc" is 1.5 and becomes 2, "ab" stays 1, and "中a" also becomes 2.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/** * 刷新剩余输入字数 */
	private void setLeftCount() {
		// Shows 50 minus the current units. For example, 7 ASCII letters count 3.5, which rounds
		// to 4, so 46 is shown.
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	/** * 获取用户输入内容字符数 */
	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	/***** 获取版本号 *****/
	public String getVersion() {
		// Returns the installed versionName, or a fixed Chinese fallback text when the lookup
		// throws; either value goes into the feedback parameters.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "版本号获取失败";
		}
	}

}
