/*
 * Shows the address passed in by the contact screen, and on request opens the address editor with
 * that same value, closing itself at the same time. Nothing is fetched or saved here; the screen
 * only passes the string from one activity to the next.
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

public class Contact_Information_Address extends Activity implements View.OnClickListener{

	private ImageButton backbtn;
	private Button change_address;
	private TextView set_edit_pass;
	//传过来的参数
	private String Address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_address);
		//获取bundle
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		//传入的地址
		Address = bundle.getString("Address");
		//初始化控件
		initView();
		//初始化值
		initShow();
	}
	private void initView(){
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		
		change_address = (Button) findViewById(R.id.change_address);
		change_address.setOnClickListener(this);
		
		set_edit_pass = (TextView) findViewById(R.id.set_edit_pass);
	}
	private void initShow(){
		set_edit_pass.setText(Address);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backbtn:	//点击返回键
			finish();
			break;
		case R.id.change_address :	//点击修改地址
			// The value forwarded is the one received at launch, since this screen never changes
			// it.
			Intent intent = new Intent(this, Contact_Information_Address_Next.class);
			Bundle bundle = new Bundle();
			bundle.putString("Address", Address);
			intent.putExtras(bundle);
			startActivity(intent);
			// finish() right after startActivity removes this screen, so going back from the
			// editor skips past it.
			finish();
			break;
		}
	}

}
