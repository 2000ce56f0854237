/*
 * Popup menu with four entries, laid out from pop_live_details. The constructor sizes it from the
 * screen width, makes it focusable and dismissible by outside touches, and gives it a transparent
 * background and an animation. showPopWindow toggles it under an anchor view, and onClick handles
 * taps on the four entries.
 */
package com.jc.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import jc.cici.android.gfedu.R;

import jun.jc.indexActivity.MainActivity;

@SuppressLint("Instantiatable")
public class LiveMoreView  extends PopupWindow implements View.OnClickListener{
	
	private   View convertView;
	
	private Context mCtx;


	private  LinearLayout msgLayout ;
	private  LinearLayout shopCartLayout ;
	private  LinearLayout personCenterLayout ;
	private  LinearLayout firstLayout;
	
	
	/**
	 * Takes an Activity because the size comes from its window manager and the menu launches
	 * activities from it.
	 */
	public LiveMoreView(Activity context) {
		super();
		this.mCtx = context;
		convertView = LayoutInflater.from(mCtx).inflate(  
				R.layout.pop_live_details, null);  
    	
        //屏幕的高  
        int h=context.getWindowManager().getDefaultDisplay().getHeight(); 
        //屏幕的宽度 ;
        int w=context.getWindowManager().getDefaultDisplay().getWidth(); 
        
        // The width set below is half the screen width less 150 px, so a 1080 px wide screen gives
        // 390 px; the height wraps the content.
        setContentView(convertView);
        initSetting();
        
        // 设置弹出窗体的宽
        this.setWidth(w/2 - 150);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
     // 设置允许在外点击消失  
        this.setOutsideTouchable(true);  

      // 刷新状态  
        this.update();  
        // 实例化一个透明的ColorDrawable  
         ColorDrawable dw = new ColorDrawable(0x00000000);  
         // 设置弹出窗体的背景
         this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
         this.setAnimationStyle(R.style.popAnimation);
		
        
        
	}
	
	/*
	 * 初始化设置;
	 */
	private void initSetting(){
		
		//找到layout
		firstLayout =(LinearLayout) convertView.findViewById(R.id.first_Layout);
		msgLayout =(LinearLayout) convertView.findViewById(R.id.msg_Layout);
		shopCartLayout =(LinearLayout) convertView.findViewById(R.id.shopCart_Layout);
		personCenterLayout =(LinearLayout) convertView.findViewById(R.id.personCenter_Layout);
		
		firstLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		shopCartLayout.setOnClickListener(this);
		personCenterLayout.setOnClickListener(this);
		
	}
	
	
	/*
	 * 弹出layout
	 */
	public void showPopWindow(View parent){
		// A second call while the popup is showing closes it, so one button can both open and
		// close the menu. The x offset is half the anchor's layout-param width less 150: a 400 px
		// width gives 50, while MATCH_PARENT (-1) gives -150.
		if (!this.isShowing()) {  
            //以下拉方式显示popupwindow
			this.showAsDropDown(parent, 
					parent.getLayoutParams().width/2 - 150, 18);
        }else{
            this.dismiss();
        }
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_Layout:
			Toast.makeText(mCtx, "点击首页", Toast.LENGTH_SHORT) .show();
			//跳转;
			Intent intentMain = new Intent(mCtx, MainActivity.class);
			// mCtx is an Activity, so starting the activity needs no new-task flag.
			mCtx.startActivity(intentMain);
			break;
		// The other three entries only show a toast.
		case R.id.msg_Layout:
			Toast.makeText(mCtx, "点击消息", Toast.LENGTH_SHORT) .show();
			break;
		case R.id.shopCart_Layout:
			Toast.makeText(mCtx, "点击购物车", Toast.LENGTH_SHORT) .show();
			break;
		case R.id.personCenter_Layout:
			Toast.makeText(mCtx, "点击个人中心", Toast.LENGTH_SHORT) .show();
			break;
		// Taps from any other view are ignored.
		default:
			break;
		}
		
	}
	
}
