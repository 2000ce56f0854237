/*
 * Reads the ids from the intent and the user id from the JsonArray_Log preferences, then waits for
 * the send button. Send trims the text and refuses empty input or no network; otherwise
 * CommentTask posts the answer and stores the parsed reply in resultStr. onPostExecute reads
 * resultStr on the UI thread. State "1" broadcasts the question id and closes the screen; anything
 * else, including a failed request, shows the failure toast and keeps the text for another try.
 */
package com.bokecc.sdk.mobile.demo.play;

import java.net.URLEncoder;

import jc.cici.android.gfedu.R;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.bean.NoteInfo;
import com.bokecc.sdk.mobile.demo.tools.Tools;

/**
 * Answers a classmate's question (extras classID, questionID, lessionID): AppApi.ashx
 * func=AddClassQues with the question as ReplyID. On success the question lists count the answer
 * (broadcast com.our.item.chanage) and the screen closes.
 */
public class AddCommentAc extends Activity implements View.OnClickListener {

	private String userID, classID, questionID, lessionID;
	private EditText contentEdit;
	private HttpUtils httpUtils = new HttpUtils();
	private NoteInfo resultStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_comment_view);
		// getExtras() is used without a null check, so the screen must be started with extras.
		Bundle bundle = getIntent().getExtras();
		classID = bundle.getString("classID");
		questionID = bundle.getString("questionID");
		lessionID = bundle.getString("lessionID");
		SharedPreferences sp = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		userID = sp.getString("S_ID", "");
		Button backBtn = (Button) findViewById(R.id.backBtn);
		Button sendBtn = (Button) findViewById(R.id.send_note);
		contentEdit = (EditText) findViewById(R.id.add_comment_content);
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.send_note:
			String content = contentEdit.getText().toString().trim();
			if (content.length() == 0) {
				Toast.makeText(this, "回答内容不能为空", Toast.LENGTH_SHORT).show();
			} else if (!httpUtils.isNetworkConnected(this)) {
				Toast.makeText(this, "网络连接断开,请确认网络连接", Toast.LENGTH_SHORT).show();
			} else {
				// The trimmed text passes through Tools.stringToJson before being spliced into the
				// JSON string.
				new CommentTask().execute(Tools.stringToJson(content));
			}
			break;
		default:
			break;
		}
	}

	class CommentTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				// The JSON is built with double quotes, and the signature below is computed over
				// exactly this text.
				String dataJson = "{\"UserID\":\"" + userID + "\",\"ClassID\":\"" + classID
						+ "\",\"LessionID\":\"" + lessionID + "\",\"TypeID\":\"1\",\"QuesContent\":\""
						+ params[0] + "\",\"ReplyID\":\"" + questionID + "\",\"func\":\"AddClassQues\"}";
				String encodingString = URLEncoder.encode(dataJson, "utf-8");
				// The MD5 is taken over the unencoded JSON plus the key, while the URL carries the
				// encoded copy.
				String Md5Str = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
				String url = "http://www.service.example/function/AppApi.ashx?Student="
						+ encodingString + "&MD5code=" + Md5Str;
				resultStr = httpUtils.getAddNoteResult(url, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (resultStr != null && "1".equals(resultStr.getResultState())) {
				Toast.makeText(AddCommentAc.this, "回答成功", Toast.LENGTH_SHORT).show();
				Intent it = new Intent("com.our.item.chanage");
				it.putExtra("questionID", questionID);
				// Sent before finish(), carrying questionID so receivers can update that one
				// question.
				sendBroadcast(it);
				finish();
			} else {
				Toast.makeText(AddCommentAc.this, "回答失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
