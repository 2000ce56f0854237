/*
 * Shows the telephone number passed in the "Telephone" extra as read-only text. The change button
 * opens Contact_Information_Tel_Next and closes this screen, and the back button only closes it.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jc.cici.android.gfedu.R;

public class Contact_Information_Tel extends Activity implements OnClickListener {
	private ImageButton backbtn;
	private TextView set_edit_pass;
	private Button change_tel;
	private String Telephone;

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_information_tel);
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent has no extras, so callers must always supply a
		// bundle containing "Telephone".
		Telephone = extras.getString("Telephone");
		initView();
		initShow();
	}

	private void initView() {
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		change_tel = (Button) findViewById(R.id.change_tel);
		change_tel.setOnClickListener(this);
		set_edit_pass = (TextView) findViewById(R.id.set_edit_pass);
	}
	
	private void initShow(){
		// A missing "Telephone" key yields null, which leaves the view showing empty text.
		set_edit_pass.setText(Telephone);
	}

	// 事件监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			this.finish();
			break;
		case R.id.change_tel:
			Intent intent = new Intent(Contact_Information_Tel.this, Contact_Information_Tel_Next.class);
			startActivity(intent);
			// Finishing here means this screen is not left on the back stack behind the next one.
			finish();
			break;
		default:
			break;
		}
	}

}
