/*
 * Search entry screen. It receives class, user, type and question-type extras, opens the keyboard
 * on launch, and on search passes them on together with the cleaned query to SearchNoteActivity,
 * then closes itself.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import jc.cici.android.gfedu.R;

public class InputSearchAc extends Activity implements View.OnClickListener {

	private Button back_Btn;
	private Button search_content_Btn;
	private EditText editText;
	private InputMethodManager imm;
	private String searchStatus;
	private String userID;
	private String classID;
	private String typeID;
	private String questionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.input_search_view);
		getIntentContent();
		initView();
		// Runs after initView because it needs editText, and it stores imm, which onClick later
		// uses to hide the keyboard.
		showKeyBoard();
	}

	private void showKeyBoard() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void initView() {
		back_Btn = (Button) findViewById(R.id.back_Btn);
		search_content_Btn = (Button) findViewById(R.id.search_content_Btn);
		editText = (EditText) findViewById(R.id.editText);
		back_Btn.setOnClickListener(this);
		search_content_Btn.setOnClickListener(this);
	}

	private void getIntentContent() {
		Bundle bundle = getIntent().getExtras();
		classID = bundle.getString("classID");
		userID = bundle.getString("userID");
		typeID = bundle.getString("typeID");
		questionType = bundle.getString("questionType");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_Btn:
			finish();
			break;
		case R.id.search_content_Btn: // 隐藏搜索键盘 跳转搜索结果
			// imm is set in onCreate, so the null check only matters if that step did not run.
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			// Removes "&nbsp" even without a trailing semicolon; for example, "a&nbsp;b" becomes
			// "a;b".
			searchStatus = editText.getText().toString().trim()
					.replaceAll("&nbsp", "");
			// An empty query or the literal "[]" is rejected with a toast; trim never returns
			// null, so the null test always passes.
			if (searchStatus != null && searchStatus.length() > 0
					&& !"[]".equals(searchStatus)) {
				editText.setText("");
				Intent searchIt = new Intent(InputSearchAc.this,
						SearchNoteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", classID);
				bundle.putString("userID", userID);
				bundle.putString("searchContent", searchStatus);
				bundle.putString("typeID", typeID);
				bundle.putString("questionType", questionType);
				searchIt.putExtras(bundle);
				startActivity(searchIt);
				// Finishing here means Back from the results skips this input screen.
				finish();
			} else {
				Toast.makeText(InputSearchAc.this, "搜索内容不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

}
