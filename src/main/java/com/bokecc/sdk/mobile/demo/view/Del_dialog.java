package com.bokecc.sdk.mobile.demo.view;

import jc.cici.android.gfedu.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirmation dialog (delete a note or question, accept an answer): a message and two buttons.
 */
public class Del_dialog extends Dialog {

	public Del_dialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Del_dialog create() {
			final Del_dialog dialog = new Del_dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.del_dialog_view, null);
			((TextView) layout.findViewById(R.id.del_dialog_message)).setText(message);
			Button positiveBtn = (Button) layout.findViewById(R.id.del_dialog_positive);
			Button negativeBtn = (Button) layout.findViewById(R.id.del_dialog_negative);
			positiveBtn.setText(positiveText);
			negativeBtn.setText(negativeText);
			positiveBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			negativeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
