/*
 * Shows the student's current QQ number, received from the launching screen, and offers a button
 * that opens Contact_Information_QQ_Next while closing this screen.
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
 * 
 * 更改QQ
 *
 */
public class Contact_Information_QQ extends Activity implements View.OnClickListener{

	/**更改QQ**/
	private Button change_QQ;
	/**返回**/
	private ImageButton backbtn;
	/**原QQ**/
	private TextView set_edit_pass;
	/**QQ号码**/
	private String QQ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_qq);
		//获取上一页的QQ
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras, because getExtras returns null when it has none;
		// a missing "QQ" key only yields null text.
		QQ = bundle.getString("QQ");
		initView();
		initShow();
	}

	/*
	 * 初始化view
	 */
	private void initView() {
		backbtn = (ImageButton)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);

		change_QQ = (Button)findViewById(R.id.change_QQ);
		change_QQ.setOnClickListener(this);
		
		set_edit_pass = (TextView)findViewById(R.id.set_edit_pass);
	}
	/*
	 * 初始化显示
	 */
	private void initShow() {
		set_edit_pass.setText(QQ);  //QQ号码
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.change_QQ:
			Intent intent = new Intent(Contact_Information_QQ.this,
					Contact_Information_QQ_Next.class);
			startActivity(intent);
			// Finishing after starting the next screen means pressing back there skips this
			// read-only page.
			finish();
			break;
		}
	}

}
