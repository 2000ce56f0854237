package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.personalcenter.baen.UserAreasBean;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

/**
 * 编辑感兴趣的领域 (opened from Interest_Areas_Two's edit_btn): the user's interest areas (GetUserProject) as ticked
 * tiles; the user unticks those to drop, and 完成 saves the ones still ticked (SetUserProject) and goes back to
 * Interest_Areas_Two, which reloads them.
 */
public class Interest_Areas_Edit_Two extends Activity implements View.OnClickListener {
	private ImageButton backbtn;
	private GridLayout GridLayout_Button;
	private Button edit_btn;
	private UserAreasBean glp;
	private String userId;
	private String UserAreasUrl = "http://m.learning.example/StudentWebService.asmx/GetUserProject?Student=";
	private String SetUserAreasUrl = "http://m.learning.example/StudentWebService.asmx/SetUserProject?Student=";
	private ArrayList<UserAreasBean.ResultData> mList = new ArrayList<UserAreasBean.ResultData>();
	private ArrayList<CheckBox> checkList = new ArrayList<CheckBox>();
	private HttpUtils httpUtils = new HttpUtils();
	private AlertDialog mDialog;
	private String MD5_Code = "&MD5code=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_areas_edit_two);
		SharedPreferences preferences = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		userId = preferences.getString("S_ID", "");
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		GridLayout_Button = (GridLayout) findViewById(R.id.GridLayout_Button);
		edit_btn = (Button) findViewById(R.id.edit_btn);
		edit_btn.setOnClickListener(this);
		if (httpUtils.isNetworkConnected(this)) {
			showProcessDialog();
			new GridViewTask().execute();
		} else {
			Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void showProcessDialog() {
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_color);
	}

	class GridViewTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String params = "{'StudentID':'" + userId + "'}";
				String urlEncoding = URLEncoder.encode(params, "UTF-8");
				glp = httpUtils.getUserAreasBeanList(UserAreasUrl + urlEncoding + MD5_Code
						+ PublicFunc.getMD5Str(params + "YOUR_API_SECRET_KEY"));
				if (glp != null && glp.getResultData() != null) {
					mList.addAll(glp.getResultData());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (glp != null && "1".equals(glp.getResultState())) {
				for (int i = 0; i < mList.size(); i++) {
					GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
					lp.rowSpec = GridLayout.spec(i / 2);
					lp.columnSpec = GridLayout.spec(i % 2);
					RelativeLayout childRelativeLayout = (RelativeLayout) LayoutInflater.from(Interest_Areas_Edit_Two.this)
							.inflate(R.layout.interest_areas_edit_item_button, null);
					TextView layout1_textview_1 = (TextView) childRelativeLayout.findViewById(R.id.layout1_textview_1);
					layout1_textview_1.setText(mList.get(i).getProName());
					CheckBox childCheckBtn = (CheckBox) childRelativeLayout.findViewById(R.id.childCheckBtn);
					childCheckBtn.setChecked(true);
					checkList.add(childCheckBtn);
					GridLayout_Button.addView(childRelativeLayout, lp);
				}
			} else {
				Toast.makeText(Interest_Areas_Edit_Two.this, "数据异常，请稍后再试!", Toast.LENGTH_LONG).show();
			}
			mDialog.dismiss();
		}
	}

	// 保存: the ProIDs of the tiles still ticked, comma separated
	class SaveTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			String proIDs = "";
			for (int i = 0; i < checkList.size(); i++) {
				if (checkList.get(i).isChecked()) {
					proIDs = "".equals(proIDs) ? mList.get(i).getProID() : proIDs + "," + mList.get(i).getProID();
				}
			}
			try {
				String params = "{'StudentID':'" + userId + "','ProID':'" + proIDs + "'}";
				String urlEncoding = URLEncoder.encode(params, "UTF-8");
				return httpUtils.ChangeMsgTel(SetUserAreasUrl + urlEncoding + MD5_Code
						+ PublicFunc.getMD5Str(params + "YOUR_API_SECRET_KEY"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if ("1".equals(result)) {
				Toast.makeText(Interest_Areas_Edit_Two.this, "保存成功", Toast.LENGTH_SHORT).show();
				backToAreas();
			} else {
				Toast.makeText(Interest_Areas_Edit_Two.this, "保存失败，请稍后再试!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void backToAreas() {
		Intent intent = new Intent(Interest_Areas_Edit_Two.this, Interest_Areas_Two.class);
		Bundle bundle = new Bundle();
		bundle.putString("Jump_type", "EditInformation");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.edit_btn:
			if (httpUtils.isNetworkConnected(this)) {
				showProcessDialog();
				new SaveTask().execute();
			} else {
				Toast.makeText(this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
