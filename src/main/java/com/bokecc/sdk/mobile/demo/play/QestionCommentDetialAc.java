/*
 * Shows one answer to a class question, lets the user praise it and posts comments or replies to
 * it. QDTask fetches the answer with its reply list and fills the header, web view and list.
 * CommentTask posts a new comment and, on success, runs QDTask again to refresh. The replyID field
 * decides what a comment attaches to. Intent extras set it, the comment buttons clear it, and list
 * item clicks set it. The praise button runs on a plain thread and reports back through the
 * Handler. Every request sends URL-encoded JSON plus an MD5 of that JSON joined with a fixed
 * suffix.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import atom.jc.detail.view.CircleBitmapDisplayer;

import com.bokecc.sdk.mobile.demo.adapter.RepAdapter;
import com.bokecc.sdk.mobile.demo.bean.NoteInfo;
import com.bokecc.sdk.mobile.demo.bean.ReplyAnswer;
import com.bokecc.sdk.mobile.demo.tools.Tools;
import com.bokecc.sdk.mobile.demo.view.ReCallList;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.bean.CommentReplay;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class QestionCommentDetialAc extends Activity implements
		OnClickListener {

	private WebView call_content_web;
	private Button backBtn, send_note, comment_img;
	private Button comm_Btn, zan_reply_Btn;
	private TextView title_txt, name_detail_txt, teachname_detail_txt,
			uploadTime_noteDetail_txt, zan_reply_txt, accept_reply_txt;
	private ScrollView sc_question;
	private LinearLayout comment_ly;
	private RelativeLayout comment_content_layout;
	private EditText editText;
	private ImageView vip_img;
	private SharedPreferences sp;
	/**
	 * replyID null means a new comment sent with answerID as its ReplyID; otherwise the comment
	 * replies to that specific reply.
	 */
	private String userID, classID, lessionID, answerID, answerName, rePlyName,
			replyID, replyUserName, flagStatus, flag;
	private ArrayList<CommentReplay> replyData;
	private ReCallList reCallList;
	/**
	 * Praise total parsed back from zan_reply_txt on each praise or cancel, so the label's text is
	 * the only source of the count.
	 */
	private int count;

	private ReplyAnswer replyBean;
	private ReplyAnswer.Result resultData;

	private RepAdapter repAdapter;

	private InputMethodManager imm;// 键盘管理

	private NoteInfo resultStr;
	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * Created as a field while the Activity is built on the main thread, so these view updates run
	 * on the main thread even though the praise thread posts the messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// what 0 means the server reported the praise as added, so the shown total goes up
				// by one (e.g. "12" becomes "13") without refetching.
				count = Integer.parseInt(zan_reply_txt.getText().toString()) + 1;
				zan_reply_txt.setText(count + "");

				View view = LayoutInflater.from(QestionCommentDetialAc.this)
						.inflate(R.layout.toast_view, null);
				TextView toast_Txt = (TextView) view
						.findViewById(R.id.toast_Txt);
				toast_Txt.setText("已点赞+1");
				Toast toast = new Toast(QestionCommentDetialAc.this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(view);
				toast.show();
				break;
			case 1:
				// what 1 means the server reported the praise as removed, so the shown total drops
				// by one and "已取消" is toasted.
				count = Integer.parseInt(zan_reply_txt.getText().toString()) - 1;
				zan_reply_txt.setText(count + "");

				View cancelView = LayoutInflater
						.from(QestionCommentDetialAc.this).inflate(
								R.layout.toast_view, null);
				TextView cancelToast_Txt = (TextView) cancelView
						.findViewById(R.id.toast_Txt);
				cancelToast_Txt.setText("已取消");
				Toast toastCancel = new Toast(QestionCommentDetialAc.this);
				toastCancel.setGravity(Gravity.CENTER, 0, 0);
				toastCancel.setDuration(Toast.LENGTH_SHORT);
				toastCancel.setView(cancelView);
				toastCancel.show();
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ques_comment_detial_view);
		// The extras carry the IDs for both the fetch and the post, plus an optional replyID and
		// flag that choose how the input opens.
		Bundle bundle = this.getIntent().getExtras();
		classID = bundle.getString("classID");
		lessionID = bundle.getString("lessionID");
		answerID = bundle.getString("answerID");
		answerName = bundle.getString("answerName");
		rePlyName = bundle.getString("replyName");
		replyID = bundle.getString("replyID");
		flag = bundle.getString("flag");

		initView(); // 初始化控件

		// "item" opens the input as a reply to the reply named by the extras; "all" opens it with
		// no hint; any other flag leaves the input as laid out.
		if ("item".equals(flag)) {

			comment_ly.setVisibility(View.VISIBLE);
			editText.setFocusable(true);
			editText.requestFocus();
			editText.setHint("回复" + rePlyName);

			editText.setTag("-1");
			showKeyBoard();
		} else if ("all".equals(flag)) {

			comment_ly.setVisibility(View.VISIBLE);
			editText.setFocusable(true);
			editText.requestFocus();
			editText.setTag("-1");
			showKeyBoard();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Refetches the answer every time the screen returns to the foreground, not only on first
		// creation.
		setData();
	}

	private void setData() {

		QDTask qDTask = new QDTask();
		qDTask.execute();
	}

	private void initView() {
		// userID defaults to an empty string when no login value is stored, so it is never null
		// here and still goes into every request.
		sp = getSharedPreferences("JsonArray_Log", MODE_PRIVATE);
		userID = sp.getString("S_ID", "");
		backBtn = (Button) findViewById(R.id.backBtn);
		vip_img = (ImageView) findViewById(R.id.vip_img);
		send_note = (Button) findViewById(R.id.send_note);
		title_txt = (TextView) findViewById(R.id.title_txt);
		name_detail_txt = (TextView) findViewById(R.id.name_detail_txt);
		teachname_detail_txt = (TextView) findViewById(R.id.teachname_detail_txt);
		uploadTime_noteDetail_txt = (TextView) findViewById(R.id.uploadTime_noteDetail_txt);
		call_content_web = (WebView) findViewById(R.id.call_content_web);

		title_txt.setText("问题详情");

		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(mOptions).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Sets up the global ImageLoader singleton before QDTask asks it to show the avatar.
		ImageLoader.getInstance().init(config); // 全局初始化
		send_note.setText("评论");
		send_note.setVisibility(View.VISIBLE);

		comment_img = (Button) findViewById(R.id.comment_img); // 打开comment_input

		zan_reply_txt = (TextView) findViewById(R.id.zan_reply_txt);
		comment_content_layout = (RelativeLayout) findViewById(R.id.comment_content_layout);

		reCallList = (ReCallList) findViewById(R.id.reCallList);
		sc_question = (ScrollView) findViewById(R.id.sc_question);
		comment_ly = (LinearLayout) findViewById(R.id.comment_ly);
		comment_ly.setMinimumHeight(45);
		editText = (EditText) findViewById(R.id.editText);// 内容
		comm_Btn = (Button) findViewById(R.id.comm_Btn);
		zan_reply_Btn = (Button) findViewById(R.id.zan_reply_Btn);

		backBtn.setOnClickListener(this);
		send_note.setOnClickListener(this);
		comment_img.setOnClickListener(this);
		zan_reply_Btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.send_note:
			// The same button opens and closes the input. Opening clears replyID so the text posts
			// as a top-level comment on the answer.
			if (comment_ly.getVisibility() == View.GONE) {

				replyID = null;
				comment_ly.setVisibility(View.VISIBLE);
				editText.setFocusable(true);
				editText.requestFocus();
				editText.setHint("请输入评论内容");
				editText.setTag("-1");

				showKeyBoard();
			} else {
				comment_ly.setVisibility(View.GONE);

				View view = getCurrentFocus();

				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				if (inputmanger != null && view != null) {

					// 输入法隐藏
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			break;
		case R.id.comment_img:
			if (comment_ly.getVisibility() == View.GONE) {

				replyID = null;
				comment_ly.setVisibility(View.VISIBLE);
				editText.setFocusable(true);
				editText.requestFocus();

				editText.setHint("请输入评论内容");

				editText.setTag("-1");
				showKeyBoard();
			} else {
				comment_ly.setVisibility(View.GONE);

				View view = getCurrentFocus();

				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				if (inputmanger != null && view != null) {

					// 输入法隐藏
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			break;

		case R.id.zan_reply_Btn:
			// The praise request runs on its own thread because HTTP is not allowed on the main
			// thread; results go back through the Handler or runOnUiThread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						// Built with single-quoted JSON; the MD5 is taken over this exact string
						// before it is URL-encoded, so both must use the same text.
						String dataJson = "{'QuesID':'" + answerID
								+ "','UserID':'" + userID + "'}";
						String Md5StrValue = dataJson + "YOUR_API_SECRET_KEY";

						String Md5Str = PublicFunc.getMD5Str(Md5StrValue);

						String encodingString = URLEncoder.encode(dataJson,
								"utf-8");
						String url = "http://m.service.example/ClassService.asmx/SetClassQuesPraise?Student="
								+ encodingString + "&MD5code=" + Md5Str;
						System.out.println("url >>>:" + url);
						String praiseStr = httpUtils.getPraiseInfo(url);

						// 返回为1时才去添加
						if ("1".equals(praiseStr)) {

							Message msg = new Message();
							msg.what = 0;
							msg.obj = praiseStr;
							handler.sendMessage(msg);
						} else if ("0".equals(praiseStr)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = praiseStr;
							handler.sendMessage(msg);
						} else {
							// Any response other than "1" or "0", including null, is shown as a
							// failed praise.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(QestionCommentDetialAc.this, "点赞失败",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}).start();
			break;

		default:
			break;
		}
	}

	/* 显示输入法并绑定评论提交 */
	@SuppressWarnings("static-access")
	@SuppressLint({ "NewApi", "InlinedApi" })
	private void showKeyBoard() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard up for editText and then toggles it, since a plain show request
		// may be ignored right after the view gains focus.
		imm.showSoftInput(editText, imm.SHOW_FORCED);
		imm.toggleSoftInput(imm.SHOW_FORCED, imm.HIDE_IMPLICIT_ONLY);

		// Re-registered on each call; setOnClickListener replaces the old listener, so only one
		// handler posts per tap.
		comm_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String contentComm = editText.getText().toString().trim();
				// The text has already been trimmed, so input made only of spaces counts as empty
				// and is refused with a toast.
				if (contentComm != null && !"".equals(contentComm)) {
					CommentTask cTask = new CommentTask();
					cTask.execute(contentComm);
					// The field is cleared as soon as the task is started. The trimmed text
					// already handed to execute is what gets posted.
					editText.setText("");

					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

					if (inputmanger != null) {

						inputmanger.hideSoftInputFromWindow(v.getWindowToken(),
								0);
						comment_ly.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(QestionCommentDetialAc.this, "评论内容不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 默认滚动到底部
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Posted 500 ms later so the keyboard has had time to resize the layout before the
				// scroll view jumps to the bottom where the input sits.
				sc_question.fullScroll(ScrollView.FOCUS_DOWN);
				editText.requestFocus();
			}
		}, 500);
	}

	// 评论提交
	class CommentTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			// resultStr is shared with onPostExecute. Resetting it first means a failed or skipped
			// request shows "评论失败" and not an earlier result.
			resultStr = null;
			try {
				String strCommContent = params[0];
				// Backslashes are doubled before quotes are escaped. Otherwise the backslash added
				// before a quote would be doubled too, e.g. a"b would become a\\"b and end the
				// JSON string early, not a\"b.
				if (strCommContent != null && strCommContent.length() > 0) {
					// 转义引号和反斜杠，保证JSON结构不被内容破坏
					strCommContent = strCommContent.replace("\\", "\\\\")
							.replace("\"", "\\\"");
					String dataJson = "";
					// replyID is read at post time, so it reflects the last open of the input: the
					// comment buttons clear it and a list item click sets it.
					if (replyID == null) {
						dataJson = "{\"UserID\":\"" + userID + "\",\"ClassID\":\"" + classID
								+ "\",\"LessionID\":\"" + lessionID + "\",\"TypeID\":\"1" + "\",\"QuesContent\":\""
								+ strCommContent + "\",\"ReplyID\":\"" + answerID + "\",\"func\":\"AddClassQues\"}";
					} else {
						dataJson = "{\"UserID\":\"" + userID + "\",\"ClassID\":\"" + classID 
								+ "\",\"LessionID\":\"" + lessionID + "\",\"TypeID\":\"1" + "\",\"QuesContent\":\""
								+ strCommContent + "\",\"ReplyID\":\"" + replyID + "\",\"func\":\"AddClassQues\"}";
					}	
					String encodingString = URLEncoder.encode(dataJson, "utf-8");

					// The signature covers the raw JSON, not the encoded form; the server is
					// expected to recompute it over the decoded Student value.
					String Md5StrValue = dataJson + "YOUR_API_SECRET_KEY";
					String Md5Str = PublicFunc.getMD5Str(Md5StrValue);

					String url = "http://www.service.example/function/AppApi.ashx?Student="
							+ encodingString + "&MD5code=" + Md5Str;
					System.out.println("url >>>:" + url);
					resultStr = httpUtils.getAddNoteResult(url, "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A non-null result with a state other than "1" shows no toast. Only a success
			// triggers the QDTask refresh that redraws the reply list.
			if (resultStr != null) {
				if ("1".equals(resultStr.getResultState())) {
					QDTask qDTask = new QDTask();
					qDTask.execute();
					Toast.makeText(QestionCommentDetialAc.this, "评论成功",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(QestionCommentDetialAc.this, "评论失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	class QDTask extends AsyncTask<Void, Void, Void> {
		DisplayImageOptions options;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The request goes out whenever userID is non-null; an empty one from initView
				// still passes.
				if (userID != null) {
					String dataJson = "{'AnswerID':'" + answerID
							+ "','UserID':'" + userID + "'}";
					String Md5StrValue = dataJson + "YOUR_API_SECRET_KEY";
					String Md5Str = PublicFunc.getMD5Str(Md5StrValue);

					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://m.service.example/ClassService.asmx/GetClassQuesReplyMore?Student="
							+ encodingString + "&MD5code=" + Md5Str;
					System.out.println("url >>>:" + url);
					replyBean = httpUtils.getReplyDetial(url);
					// resultData is only replaced on state "1". After a failed fetch,
					// onPostExecute shows whatever the previous successful fetch left there.
					if ("1".equals(replyBean.getResultState())) {
						resultData = replyBean.getResultData();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Nothing on screen changes unless some fetch has succeeded, so the layout's default
			// views stay until then.
			if (resultData != null) {
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.index_bottom_wd_p)
						.displayer(new CircleBitmapDisplayer()).build();

				String url = resultData.getAnswerUserImg();
				if (url != null) {
					ImageLoader.getInstance().displayImage(url, vip_img,
							options);
				}

				replyUserName = resultData.getAnswerUserName();
				if (replyUserName != null) {
					// The name arrives HTML-escaped, so non-breaking space entities are turned
					// into plain spaces before display.
					replyUserName = replyUserName.replaceAll("&nbsp;", " ");
					name_detail_txt.setText(replyUserName);
				}
				int assaintFlag = resultData.getIsAssistant();
				if (1 == assaintFlag) {
					teachname_detail_txt.setText("[助教]");
				}

				String str = resultData.getAnswerAddTime();
				// Tools.format turns the server's add time into the display text for the
				// upload-time label.
				String formatTime = Tools.format(str);
				uploadTime_noteDetail_txt.setText(formatTime);

				String webUrl = resultData.getDetailLink();
				if (webUrl != null) {
					call_content_web.getSettings().setDefaultTextEncodingName(
							"UTF-8");
					call_content_web.getSettings().setBuiltInZoomControls(false);// 隐藏缩放按钮
					call_content_web
							.getSettings()
							.setLayoutAlgorithm(
									WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					call_content_web.getSettings().setJavaScriptEnabled(true);// 可用JS
					call_content_web.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
					call_content_web.setVerticalScrollBarEnabled(false); // 垂直不显示小方块

					call_content_web.loadUrl(webUrl);
				}
				// Resets the shown praise total to the server's value, overwriting any +1/-1 the
				// Handler applied locally.
				zan_reply_txt.setText(resultData.getAnswerPraiseCount());

				replyData = resultData.getAnswerReplyList();
				// A new adapter is built on each refresh. The reply section is hidden when the
				// list is null or empty.
				if (replyData != null && replyData.size() > 0
						&& !("[]").equals(replyData)) {
					repAdapter = new RepAdapter(QestionCommentDetialAc.this,
							replyData);
					reCallList.setAdapter(repAdapter);
					comment_content_layout.setVisibility(View.VISIBLE);
				} else {
					comment_content_layout.setVisibility(View.GONE);
				}

				reCallList
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String replyUserName = replyData.get(position)
										.getReplyUserName();
								// Reads the replyData field at click time, so clicks map onto the
								// latest fetched list. The chosen reply's ID becomes the target of
								// the next post.
								replyID = replyData.get(position).getReplyID();

								// A click while the input is open only closes it and keeps the new
								// replyID, so the next open via this list re-targets that reply.
								if (comment_ly.getVisibility() == View.GONE) {
									comment_ly.setVisibility(View.VISIBLE);
									editText.setFocusable(true);
									editText.requestFocus();
									editText.setHint("回复" + replyUserName);

									editText.setTag("-1");
									showKeyBoard();
								} else {
									comment_ly.setVisibility(View.GONE);

									InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

									if (inputmanger != null) {

										// 输入法隐藏
										inputmanger.hideSoftInputFromWindow(
												view.getWindowToken(), 0);
									}

								}
							}
						});
			}

		}
	}

	/* 判断点击的是否是输入框,不是则输入法隐藏 */
	private boolean isClickEt(View v, MotionEvent e) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// box; any other focused view, or none, returns false.
		if (v != null && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// The box is widened by comm_Btn's size so taps on the send button don't count as
			// outside. Example: an EditText at (10,100) sized 200x40 with a 60x40 button gives
			// right 270 and bottom 180.
			int left = l[0], top = l[1], bottom = top + v.getHeight()
					+ comm_Btn.getHeight(), right = left + v.getWidth()
					+ comm_Btn.getWidth();
			if (e.getX() > left && e.getX() < right && e.getY() > top
					&& e.getY() < bottom) {
				// 点击事件在EditText内
				return false;
			} else {
				// 点击事件在EditText外
				return true;
			}
		}
		return false;
	}

	/* 点其他地方输入法隐藏 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press of a touch is checked. A press outside the focused input hides the
		// keyboard and closes the comment bar.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			/* 隐藏软键盘 */

			View view = getCurrentFocus();
			if (isClickEt(view, event)) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				if (inputmanger != null) {

					// 输入法隐藏
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					comment_ly.setVisibility(View.GONE);
				}
			}
			return super.onTouchEvent(event);
		}
		// Other touch actions are offered to the window's view hierarchy first, and only fall
		// through to the default handling when no view takes them.
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
