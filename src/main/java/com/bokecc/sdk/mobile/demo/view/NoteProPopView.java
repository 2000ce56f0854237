/*
 * Shows a full-width drop-down popup that offers four question filters, marks the current one with
 * a flag image, and reports the user's choice to a caller-supplied Handler. The constructor
 * inflates the layout, then initSetting finds the rows and flags and picks the initial flag from
 * the status string. Each row click shows only its own flag, sends a message whose what and obj
 * encode the filter, and dismisses the popup. showPopWindow opens the popup below an anchor, or
 * closes it if it is already showing.
 */
package com.bokecc.sdk.mobile.demo.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import jc.cici.android.gfedu.R;

/**
 * 课件讨论
 * 
 * 
 */
public class NoteProPopView extends PopupWindow implements View.OnClickListener {

	private View convertView;
	// 问题状态标签
	private ImageView pro_flag_img;
	private ImageView unresolve_flag_img;
	private ImageView unanswer_flag_img;
	private ImageView allanswer_flag_img;

	//全部问题、未解决问题、未回答问题、问题回答
	private RelativeLayout notePro_title_layout, notePro_unresolve_layout,
			note_unanswer_layout, note_allanswer_layout;

	private SharedPreferences sharedPre;
	// 用户ID
	private String userID;
	private Activity mCtx;
	/**
	 * Receives one message per row click; it must be non-null, or onClick fails on sendMessage.
	 */
	private Handler mHandler;
	private String mClassID;
	/**
	 * The status "0", "1" or "2" selects a specific flag; any other value, including null, selects
	 * the all-answers flag.
	 */
	private String mQuestionStatus;

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 * @param handler
	 */
	public NoteProPopView(Activity ctx, String classid, Handler handler, String questionStatus) {
		super();
		mCtx = ctx;
		mClassID=classid;
		mHandler = handler;
		mQuestionStatus=questionStatus;
		convertView = LayoutInflater.from(mCtx).inflate(R.layout.note_pop_view, null);

		// 获取屏幕高度
		int screenHeight = ctx.getWindowManager().getDefaultDisplay().getHeight();
		// 获取屏幕宽度
		int screenWidth = ctx.getWindowManager().getDefaultDisplay().getWidth();

		// Content must be set and initSetting run after inflation, since the views are looked up
		// inside convertView; width spans the screen while height wraps the content.
		setContentView(convertView);
		initSetting();
		setWidth(screenWidth);
		setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable lets a tap outside the popup dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0000000000);// 透明
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// Android versions.
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.quspopAnimation);
	}

	private void initSetting() {
		// 初始化SharedPreferences
		sharedPre = mCtx.getSharedPreferences("JsonArray_Log", 0);
		userID = sharedPre.getString("S_ID", "");
		
		// 定义引入一个布局的layout
		notePro_title_layout = (RelativeLayout) convertView.findViewById(R.id.notePro_title_layout);
		notePro_unresolve_layout = (RelativeLayout) convertView.findViewById(R.id.notePro_unresolve_layout);
		note_unanswer_layout = (RelativeLayout) convertView.findViewById(R.id.note_unanswer_layout);
		note_allanswer_layout = (RelativeLayout) convertView.findViewById(R.id.note_allanswer_layout);

		// 定义标签位置
		pro_flag_img = (ImageView) convertView.findViewById(R.id.pro_flag_img);
		unresolve_flag_img = (ImageView) convertView.findViewById(R.id.unresolve_flag_img);
		unanswer_flag_img = (ImageView) convertView.findViewById(R.id.unanswer_flag_img);
		allanswer_flag_img = (ImageView) convertView.findViewById(R.id.allanswer_flag_img);

		// 判断是哪个问题标签需要显示
		if ("0".equals(mQuestionStatus)) {
			unanswer_flag_img.setVisibility(View.VISIBLE);
		} else if ("1".equals(mQuestionStatus)) {
			unresolve_flag_img.setVisibility(View.VISIBLE);
		} else if ("2".equals(mQuestionStatus)) {
			pro_flag_img.setVisibility(View.VISIBLE);
		}else{
			allanswer_flag_img.setVisibility(View.VISIBLE);
		}
		
		notePro_title_layout.setOnClickListener(this);
		notePro_unresolve_layout.setOnClickListener(this);
		note_unanswer_layout.setOnClickListener(this);
		note_allanswer_layout.setOnClickListener(this);
	}

	public void onClick(View v) {
		// The codes mirror the constructor's status strings: what 2, 1 and 0 carry obj "2", "1"
		// and "0", while all-answers sends what 4 with an empty obj.
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.notePro_title_layout:
			// Only the chosen flag stays visible, which matters if this same instance is shown
			// again.
			pro_flag_img.setVisibility(View.VISIBLE);
			unresolve_flag_img.setVisibility(View.GONE);
			unanswer_flag_img.setVisibility(View.GONE);
			allanswer_flag_img.setVisibility(View.GONE);
			msg.what = 2;
			msg.obj = "2";
			mHandler.sendMessage(msg);
			this.dismiss();
			break;
		case R.id.notePro_unresolve_layout:
			unresolve_flag_img.setVisibility(View.VISIBLE);
			pro_flag_img.setVisibility(View.GONE);
			unanswer_flag_img.setVisibility(View.GONE);
			allanswer_flag_img.setVisibility(View.GONE);
			msg.what = 1;
			msg.obj = "1";
			mHandler.sendMessage(msg);
			this.dismiss();
			break;
		case R.id.note_unanswer_layout:
			unanswer_flag_img.setVisibility(View.VISIBLE);
			pro_flag_img.setVisibility(View.GONE);
			unresolve_flag_img.setVisibility(View.GONE);
			allanswer_flag_img.setVisibility(View.GONE);
			msg.what = 0;
			msg.obj = "0";
			mHandler.sendMessage(msg);
			this.dismiss();
			break;
		case R.id.note_allanswer_layout:
			allanswer_flag_img.setVisibility(View.VISIBLE);
			unanswer_flag_img.setVisibility(View.GONE);
			pro_flag_img.setVisibility(View.GONE);
			unresolve_flag_img.setVisibility(View.GONE);
			msg.what = 4;
			msg.obj = "";
			mHandler.sendMessage(msg);
			this.dismiss();
			break;
		}
	}

	/**
	 * 显示popWindow
	 * 
	 * @param parent
	 */
	public void showPopWindow(View parent) {
		// Calling this while the popup is showing closes it instead, so one anchor can toggle it.
		if (!this.isShowing()) {
			// The x offset is half the anchor's layout-params width minus 150 pixels, so width 600
			// gives 150; y sits 18 pixels below the anchor.
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			// 以下拉方式显示popwindow
			this.showAsDropDown(parent, params.width / 2 - 150, 18);
		} else {
			this.dismiss();
		}
	}
}
