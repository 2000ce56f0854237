/*
 * Lets a student add a new shipping address or edit an existing one, then sends it to the address
 * service. onCreate reads the student ID, the edit flag and the caller marker from the intent
 * extras, and in edit mode fills the form with the values passed in. Tapping the add button checks
 * the network and shows a loading dialog. It then reads and validates the form and builds a
 * single-quoted parameter string. Finally it starts either the add task or the edit task, which
 * submit in the background and then close the screen, return a result or show an error.
 */
package jun.jc.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.cart.activity.OrderDetials;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 添加,编辑收货地址
 * 
 */
public class CreateAddress extends Activity implements View.OnClickListener {
	private EditText edit_name, edit_tel, edit_city, edit_mcity, edit_address,
			edit_code, edit_mail;
	private Button add;
	private TextView textViewTopic;// 标题
	private ImageButton backbtn;// 返回

	private String AddShoppingAddressURL = "http://m.school.example/ClassService.asmx/AddShoppingAddress?Student=";
	/**
	 * Replaced in initEditText before AddShoppingAddressTask is started, so this initial value
	 * never reaches a request; the same holds for EditShoppingAddress_params.
	 */
	private String AddShoppingAddressURL_params = "{'StudentID':'26146','SetName':'张三','SetTel':'13000000000','SetMail':'zhangsan@mail.example','SetAddress':'上海复旦','SetDefault':'0'}";
	// 修改收货地址接口
	private String EditShoppingAddress_URL = "http://m.school.example/ClassService.asmx/EditShoppingAddress?Student=";
	private String EditShoppingAddress_params = "{'StudentID':'26146','AddressID':'7','SetName':'张三测试','SetTel':'13000000000','SetMail':'zhangsan@mail.example','SetAddress':'上海复旦','SetDefault':'0'}";

	private String name_str, tel_str, city_str, mcity_str, address_str,
			code_str, mail_str;
	private String newAddress;// “新建订单”字串

	/**
	 * Hold the raw reply of the submit call; only the string "1" counts as success, and a null
	 * left by a failed encoding counts as failure.
	 */
	private String SubmitResultState, EditResultState;// 添加,修改接口返回状态
	private String S_ID;// 学生ID
	/**
	 * Only the exact string "1" switches to edit mode; any other value, including a missing extra,
	 * means add mode.
	 */
	private String editStr;// "1"标识为编辑

	// MD5身份验证
	private String MD5Result;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";

	// 加载MDialog
	private AlertDialog mDialog;

	private HttpUtils httpUtils = new HttpUtils();

	// 编辑模式参数:
	private String bundel_name, bundel_tel, bundel_city, bundel_mcity,
			bundel_address, bundel_code, bundel_mail, bundel_addressID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_address);

		// 从收货地址带入学生ID：
		Bundle bundle = getIntent().getExtras();
		// The extras bundle is required here; S_ID is put into every request as StudentID.
		S_ID = bundle.getString("S_ID");
		editStr = bundle.getString("edit");
		newAddress = bundle.getString("newAdress");
		initView();
		// In edit mode the form is prefilled and the title changed, and bundel_addressID tells the
		// server which record to replace.
		if ("1".equals(editStr)) {
			// 从编辑传入参数:
			bundel_name = bundle.getString("name");
			bundel_tel = bundle.getString("tel");
			bundel_city = bundle.getString("city");
			bundel_mcity = bundle.getString("mcity");
			bundel_address = bundle.getString("address");
			bundel_code = bundle.getString("code");
			bundel_mail = bundle.getString("mail");
			bundel_addressID = bundle.getString("addressID");
			initShow();
			backbtn = (ImageButton) findViewById(R.id.backbtn);
			backbtn.setOnClickListener(new View.OnClickListener() {// 返回
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} else {
			backbtn = (ImageButton) findViewById(R.id.backbtn);
			backbtn.setOnClickListener(new View.OnClickListener() {// 返回
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing when the activity finishes after a successful
		// submit, so its window is not left attached to a destroyed activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initShow() {
		edit_name.setText(bundel_name);
		edit_tel.setText(bundel_tel);
		edit_city.setText(bundel_city);
		edit_mcity.setText(bundel_mcity);
		edit_address.setText(bundel_address);
		edit_code.setText(bundel_code);
		edit_mail.setText(bundel_mail);
		textViewTopic.setText("编辑收货地址");
	}

	private void initView() {
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_tel = (EditText) findViewById(R.id.edit_tel);
		edit_city = (EditText) findViewById(R.id.edit_city);
		edit_mcity = (EditText) findViewById(R.id.edit_mcity);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_mail = (EditText) findViewById(R.id.edit_mail);
		textViewTopic = (TextView) findViewById(R.id.textViewTopic);
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
	}

	// 获取Edittext字串
	private void initEditText() {
		name_str = edit_name.getText().toString();
		tel_str = edit_tel.getText().toString();
		city_str = edit_city.getText().toString();
		mcity_str = edit_mcity.getText().toString();
		address_str = edit_address.getText().toString();
		code_str = edit_code.getText().toString();
		mail_str = edit_mail.getText().toString();
		System.out.println("name_str : " + name_str);
		System.out.println("tel_str : " + tel_str);
		System.out.println("city_str : " + city_str);
		System.out.println("mcity_str : " + mcity_str);
		System.out.println("address_str : " + address_str);
		System.out.println("code_str : " + code_str);
		System.out.println("mail_str : " + mail_str);

		// City and mcity are optional; the other five fields must be non-empty. The loading dialog
		// was just shown by showProcessDialog, so it must be dismissed here, or it would stay over
		// the form.
		if (("".equals(name_str)) || ("".equals(tel_str))
				|| ("".equals(address_str)) || ("".equals(code_str))
				|| ("".equals(mail_str))) {
			Toast.makeText(CreateAddress.this,
					"错误,请确认手机号码,地址,邮箱是否填写正确!", Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
			return;
		} else if ("1".equals(editStr)) {
			// 修改收货地址参数
			this.EditShoppingAddress_params = ("{'StudentID':'" + S_ID
					+ "','AddressID':'" + bundel_addressID + "','SetName':'"
					+ jsonValue(name_str) + "','SetTel':'" + jsonValue(tel_str)
					+ "','SetMail':'" + jsonValue(mail_str)
					+ "','SetAddress':'" + jsonValue(address_str)
					+ "','SetPostcode':'" + jsonValue(code_str)
					+ "','SetDefault':'0'}");
			ininEditDate();
		} else {
			// In add mode SetAddress is city, mcity and address joined with no separator, e.g.
			// "A", "B", "C" gives "ABC"; edit mode sends the address field alone.
			this.AddShoppingAddressURL_params = ("{'StudentID':'" + S_ID
					+ "','SetName':'" + jsonValue(name_str) + "','SetTel':'"
					+ jsonValue(tel_str) + "','SetMail':'"
					+ jsonValue(mail_str) + "','SetAddress':'"
					+ jsonValue(city_str) + jsonValue(mcity_str)
					+ jsonValue(address_str) + "','SetPostcode':'"
					+ jsonValue(code_str) + "','SetDefault':'0'}");
			ininDate();
		}
	}

	// 转义单引号字符串中的反斜杠和单引号
	private static String jsonValue(String value) {
		// Backslashes are doubled before quotes are escaped; the reverse order would double the
		// backslash just added before each quote. Example: O'a\b becomes O\'a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/** 提交新增收货地址 */
	public void ininDate() {
		CreateAddress.AddShoppingAddressTask AddShoppingAddressTask = new CreateAddress.AddShoppingAddressTask();
		// The three null arguments are ignored by doInBackground.
		AddShoppingAddressTask.execute(new Void[] { null, null, null });
	}

	/** MD5验证加密，接口检查 */
	public void ininEditDate() {
		CreateAddress.EditShoppingAddressTask EditShoppingAddressTask = new CreateAddress.EditShoppingAddressTask();
		EditShoppingAddressTask.execute(new Void[] { null, null, null });

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.add:
			/** 需要检查网络状态 */
			if (httpUtils.isNetworkConnected(this)) {
				showProcessDialog(CreateAddress.this,
						R.layout.loading_process_dialog_color);
			} else {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				Toast.makeText(CreateAddress.this, "网络连接失败!", 4000)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * AlertDIalog加载等待动画
	 */
	public void showProcessDialog(Activity mContext, int layout) {
		// The dialog is shown before initEditText runs, so it stays up during the request. A
		// failure path dismisses it, and a successful finish leaves it to onDestroy.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		initEditText();
	}

	/** 提交新增收货地址 */
	class AddShoppingAddressTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {// 这里会生成个URL实体。
			try {
				// The whole parameter string is URL-encoded so its braces, quotes and commas
				// survive as one query value appended after Student=; unlike the edit request, no
				// MD5code is added.
				String urlEncoding = URLEncoder.encode(
						AddShoppingAddressURL_params, "UTF-8");
				SubmitResultState = httpUtils
						.SubmitAddAddress(AddShoppingAddressURL + urlEncoding);
				System.out.println("地址 : " + AddShoppingAddressURL
						+ AddShoppingAddressURL_params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The edit branch inside is reached only if this add task runs in edit mode, which
			// initEditText never does, so in practice the success dialog path runs.
			if ("1".equals(SubmitResultState)) {
				if ("1".equals(editStr)) {
					Intent intent = new Intent();
					CreateAddress.this.setResult(50, intent);
					finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CreateAddress.this);
					builder.setMessage("添加地址成功!");
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A caller that passes newAdress equal to "newAdress" gets
									// result code 100 and returns to it; any other caller is sent
									// on to ChooseAddress.
									if ((newAddress != null)
											&& ("newAdress").equals(newAddress)) {
										// 从新订单，跳转入：
										Intent newAddintent = new Intent(
												CreateAddress.this,
												OrderDetials.class);
										CreateAddress.this.setResult(100,
												newAddintent);
										finish();
									} else {
										Intent add_intent = new Intent(
												CreateAddress.this,
												ChooseAddress.class);
										Bundle bundle__ = new Bundle();
										bundle__.putString("S_ID", S_ID);
										// Forwards the OrderID from the incoming intent, which may
										// be null if the caller gave none.
										bundle__.putString("OrderID", getIntent().getStringExtra("OrderID"));
										bundle__.putString("AddressID_Type",
												"create_class");
										add_intent.putExtras(bundle__);
										startActivity(add_intent);
										finish();
									}

								}
							}).show();
				}

			} else {
				mDialog.dismiss();
				Toast.makeText(CreateAddress.this,
						"错误,请确认手机号码,地址,邮箱是否填写正确!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 编辑收货地址 */
	class EditShoppingAddressTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {// 这里会生成个URL实体。
			try {
				String urlEncoding = URLEncoder.encode(
						EditShoppingAddress_params, "UTF-8");
				// The MD5 is taken over the unencoded parameter string plus the fixed suffix, and
				// then appended after the encoded parameters as MD5code.
				MD5Result = PublicFunc
						.getMD5Str(EditShoppingAddress_params + "YOUR_API_SECRET_KEY");
			
				EditResultState = httpUtils.SubmitAddAddress(EditShoppingAddress_URL
						+ urlEncoding + MD5_Code + MD5Result);

				System.out.println(EditShoppingAddress_URL
						+ EditShoppingAddress_params + MD5_Code + MD5Result);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On success, result code 50 with an empty intent tells the caller the address was
			// changed; on failure the form stays open so the user can correct it.
			if ("1".equals(EditResultState)) {
				Intent intent = new Intent();
				CreateAddress.this.setResult(50, intent);
				finish();
			} else {
				mDialog.dismiss();
				Toast.makeText(CreateAddress.this,
						"错误,请确认手机号码,地址,邮箱是否填写正确!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
