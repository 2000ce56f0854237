/*
 * Shows the student's current postal code, passed in the MailCode extra, in a text view that can't
 * be edited. The change button opens Contact_Information_Code_Next without passing the code along,
 * and this screen finishes.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jc.cici.android.gfedu.R;

/**
 * 邮编
 * 
 */
public class Contact_Information_Code extends Activity implements
		View.OnClickListener {

	private ImageButton backbtn;
	private Button change_code;
	private TextView set_edit_pass;
	private String MailCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_code);
		// The launching intent must carry extras; getExtras() returns null when there are none.
		MailCode = getIntent().getExtras().getString("MailCode");
		initView();
		initShow();
	}

	private void initView() {
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		change_code = (Button) findViewById(R.id.change_code);
		change_code.setOnClickListener(this);
		set_edit_pass = (TextView) findViewById(R.id.set_edit_pass);
	}

	private void initShow() {
		set_edit_pass.setText(MailCode);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.change_code:
			Intent intent = new Intent(this, Contact_Information_Code_Next.class);
			startActivity(intent);
			// Finishing here means that backing out of the edit screen does not return to this
			// one.
			this.finish();
			break;
		default:
			break;
		}

	}
}
