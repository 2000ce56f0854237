package com.jc.personalcenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import jc.cici.android.gfedu.R;

/**
 * The dialog of PersonalSetting that asks for the password before this device is unbound from the account: a
 * password field, a "positive" button (取消, it only closes) and a "negative" button (确定, it unbinds).
 */
public class CustomDialog extends Dialog {

	private EditText dialog_edit;
	private Button positiveButton, negativeButton;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_normal_layout);
		dialog_edit = (EditText) findViewById(R.id.dialog_edit);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton = (Button) findViewById(R.id.negativeButton);
	}

	public View getEditText() {
		return dialog_edit;
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
}
