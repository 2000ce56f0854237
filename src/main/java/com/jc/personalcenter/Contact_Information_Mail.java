/*
 * Shows the student's current email, passed in the Email extra, in a text view that can't be
 * edited. The change button opens Contact_Information_Mail_Next without passing the address along
 * and finishes this screen, and the back button just closes it.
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
 * 邮箱
 * 
 */
public class Contact_Information_Mail extends Activity implements
		View.OnClickListener {

	private ImageButton backbtn;
	private Button change_mail;
	private TextView set_edit_pass;
	private String Email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_mail);
		// The launching intent must carry extras; getExtras() returns null when there are none.
		Email = getIntent().getExtras().getString("Email");
		initView();
		initShow();
	}

	private void initView() {
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		change_mail = (Button) findViewById(R.id.change_mail);
		change_mail.setOnClickListener(this);
		set_edit_pass = (TextView) findViewById(R.id.set_edit_pass);
	}

	private void initShow() {
		set_edit_pass.setText(Email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.change_mail:
			Intent intent = new Intent(this,Contact_Information_Mail_Next.class);
			startActivity(intent);
			// Finishing here means that backing out of the edit screen does not come back to this
			// one.
			this.finish();
			break;
		default:
			break;
		}

	}
}
