/*
 * Builds a dropdown popup from pop_details in which, of the five rows it wires, only the
 * shopping-cart row stays visible. Clicks come back to onClick. The cart row and the second order
 * row first call getUserInfo, which reads the stored student ID. When that ID is empty, it opens a
 * login prompt and returns true, so the target activity starts only when an ID is stored. The
 * prompt's button starts the login screen for a result on the owning Activity.
 */
package atom.jc.detail.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import atom.jc.cart.activity.ShopCartActivity;

import jc.cici.android.gfedu.R;

import jun.jc.loginActivity.NewLoginActivity;
import jun.jc.myorder.MyOrderActivity_New;

public class MoreView extends PopupWindow implements View.OnClickListener {
	
	private Context mCtx;
	private View convertView;
	private String mStudentID;
	private LinearLayout firstLayout;//首页
	private LinearLayout msgLayout;//消息中心
	private LinearLayout personCenterLayout;//我的订单两行
	private LinearLayout shopCartLayout;//购物车
	private LinearLayout personCenterLayout2;//我的订单一行
	
	public MoreView(Activity context,String StudentID) {
		this.mCtx = context;
		this.mStudentID=StudentID;
		convertView = LayoutInflater.from(mCtx).inflate(R.layout.pop_details, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		
		setContentView(convertView);
		initSetting();
		// Width is half the screen minus 150 px, e.g. a 1080 px wide display gives 1080/2-150 =
		// 390.
		setWidth(w/2-150);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Together with the background drawable set below, these let a tap outside the popup
		// dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(000000000);
	
		// 实例化一个ColorDrawable颜色为透明

		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.popAnimation);

	}
	
	private void initSetting(){
		// All five rows get this listener, but four are hidden here, so only the cart row can be
		// tapped unless their visibility changes.
		firstLayout = (LinearLayout) convertView.findViewById(R.id.first_Layout);
		firstLayout.setVisibility(View.GONE);
		msgLayout = (LinearLayout) convertView.findViewById(R.id.msg_Layout);
		msgLayout.setVisibility(View.GONE);
		shopCartLayout = (LinearLayout) convertView.findViewById(R.id.shopCart_Layout);
		personCenterLayout = (LinearLayout) convertView.findViewById(R.id.personCenter_Layout);
		personCenterLayout.setVisibility(View.GONE);
		personCenterLayout2= (LinearLayout) convertView.findViewById(R.id.personCenter_Layout2);
		personCenterLayout2.setVisibility(View.GONE);
		
		firstLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		shopCartLayout.setOnClickListener(this);
		personCenterLayout.setOnClickListener(this);
		personCenterLayout2.setOnClickListener(this);
	}
	
	public void showPopWindow(View parent) {

		if (!this.isShowing()) {
			// A call while the popup is showing closes it, so one button toggles the popup. The x
			// offset is half the anchor's layout width minus 150, e.g. a 400 px anchor gives 50.
			this.showAsDropDown(parent, (parent.getLayoutParams().width / 2 - 150), 18);
		} else {
			this.dismiss();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_Layout://首页

			break;
		case R.id.msg_Layout://消息中心

			break;
		case R.id.shopCart_Layout://购物车
			// True means no stored ID: a login prompt has been shown and the cart is not opened.
			if (!getUserInfo()) {
				Intent cartIt = new Intent(mCtx, ShopCartActivity.class);
				cartIt.putExtra("userId", mStudentID);
		        mCtx.startActivity(cartIt);
		        
		        dismiss();
			}
		        
			break;
		case R.id.personCenter_Layout://个人中心
			
			break;
			
		case R.id.personCenter_Layout2://个人中心
			if (!getUserInfo()) {
				Intent OrderIntent = new Intent(mCtx,MyOrderActivity_New.class);
				Bundle bundle = new Bundle();
				bundle.putString("studentID",mStudentID);
				System.out.println("mC_id : "+mStudentID);
				OrderIntent.putExtras(bundle);
				mCtx.startActivity(OrderIntent);
				
				dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取用户信息是否登陆
	 */
	private boolean getUserInfo() {
		boolean t = false;
		// Mode 0 is private mode, and the ID defaults to an empty string when the S_ID key is
		// missing.
		SharedPreferences preUserConstant = mCtx.getSharedPreferences("JsonArray_Log", 0);
		String userId = preUserConstant.getString("S_ID", "");

		if (userId == null || "".equals(userId)) {
			String str = "登陆后才能查看订单信息,点击确定登陆!";
			this.ShowDialogIsLogin(str);
			t = true;
		}
		return t;
	}
	
	/**
	 * 登陆对话框
	 */
	public  void ShowDialogIsLogin(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
		builder.setMessage(str);

		builder.setTitle("温馨提示");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The Activity cast below holds because the constructor accepts only an Activity.
				// The result returns to that Activity's onActivityResult with request code 1.
				Intent loginIt = new Intent(mCtx, NewLoginActivity.class);
				loginIt.putExtra("LiveIsLogin", "0");
				((Activity) mCtx).startActivityForResult(loginIt, 1);
			}
		});

		builder.create().show();
	}

}
