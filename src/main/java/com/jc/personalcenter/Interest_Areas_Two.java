/*
 * Shows the signed-in student's areas of interest as a two-column grid of labelled cells fetched
 * from a web service. onCreate reads the student ID and screen size, then showProcessDialog opens
 * a modal loading dialog and starts GridViewTask. The task's background step builds and signs the
 * request and collects results into mList. Its UI step then inflates one cell per entry into the
 * grid and closes the dialog. onNewIntent clears the list and grid before loading again, and both
 * the back button and the back key return to PersonalSetting.
 */
package com.jc.personalcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jc.personalcenter.baen.UserAreasBean;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class Interest_Areas_Two extends Activity implements View.OnClickListener { 
	private ImageButton backbtn;
	private GridLayout GridLayout_Button;
	private Button edit_btn;
	private UserAreasBean glp;
	private String userId;
	/**
	 * Base URL; the request appends the URL-encoded parameter string, then "&MD5code=" and the
	 * signature.
	 */
	private String UserAreasUrl="http://m.learning.example/StudentWebService.asmx/GetUserProject?Student="; 
	private String UserAreasParams;
	/**
	 * Results accumulate here across loads, so every reload path clears it first; otherwise addAll
	 * would repeat cells.
	 */
	private ArrayList<UserAreasBean.ResultData> mList = new ArrayList<UserAreasBean.ResultData>();
	private HttpUtils httpUtils=new HttpUtils();
	private AlertDialog mDialog;
	private PublicFunc MD5 = new PublicFunc();
	private String MD5_Code = "&MD5code=";
	private String MD5Result;
	private String Jump_type;
	private CheckBox childCheckBtn;
    private RelativeLayout childRelativeLayout;
    /**
     * Raw pixel size of the default display, read once in onCreate and compared exactly when
     * sizing grid cells.
     */
    int width,height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_areas_two);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		SharedPreferences preferences = getSharedPreferences("JsonArray_Log",
				MODE_PRIVATE);
		// Falls back to an empty ID when none is stored, and that value is sent as is.
		userId=preferences.getString("S_ID", "");
		
		initView();
		// Loading starts as soon as the view is ready.
		showProcessDialog(Interest_Areas_Two.this, R.layout.loading_process_dialog_color);
	}

	private void initView() {
		backbtn=(ImageButton)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		GridLayout_Button=(GridLayout)findViewById(R.id.GridLayout_Button);
		edit_btn=(Button)findViewById(R.id.edit_btn);
		edit_btn.setOnClickListener(this);
	}
	
	/**
	 * Every call replaces mDialog, and onPostExecute closes it; when there is no network it is
	 * closed at once and no task starts.
	 */
	public void showProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部时不取消
		mDialog.show();
		// The layout is set after show() because an AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		mDialog.setContentView(layout);
		if(httpUtils.isNetworkConnected(this)){
			GridViewTask GridViewTask1 = new GridViewTask();
			GridViewTask1.execute();
		}else{
			mDialog.dismiss();
			Toast.makeText(Interest_Areas_Two.this, "网络连接失败!", 4000).show();
		}
	}
	
	class GridViewTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// The signature is computed over this unencoded string, while the URL carries its
				// encoded form.
				UserAreasParams = "{'StudentID':'"+userId+"'}";
				String urlEncoding = URLEncoder.encode(UserAreasParams,"UTF-8");
				MD5Result = PublicFunc.getMD5Str(UserAreasParams + "YOUR_API_SECRET_KEY");
				glp = httpUtils.getUserAreasBeanList(UserAreasUrl
						+ urlEncoding + MD5_Code + MD5Result);
				System.out.println("请求地址 --- "+UserAreasUrl + UserAreasParams
						+ MD5_Code + MD5Result);	
				
				if(glp != null){
					// Filled on the background thread; onPostExecute reads it only after
					// doInBackground returns.
					mList.addAll(glp.getResultData());
				}
				System.out.println("glp 大小 ---- "+String.valueOf(glp));
				System.out.println("glp Data 大小 ---- "+glp.getResultData().size());
				System.out.println("mList 大小 ---- "+mList.size());
				
			} catch (Exception e) {
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed fetch leaves glp null, which leads to the error toast branch.
			String ResultState = glp != null ? glp.getResultState() : null;
			if("1".equals(ResultState)){
				System.out.println("走循环....");
				
				for (int i = 0; i < mList.size(); i ++) {
					GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
					// Two columns: entry 3 lands at row 1, column 1, and entry 4 starts row 2 at
					// column 0.
					lp.rowSpec = GridLayout.spec(i/2);
					lp.columnSpec = GridLayout.spec(i%2);
					lp.topMargin = 65;
					lp.leftMargin = 85;
					// Only the exact 800x1280 and 1080x1920 sizes get their own branch; every
					// other size uses the same values as 800x1280.
					if(width == 800 && height == 1280){
						// At density 2.0, 365 becomes 183 and 220 becomes 110.
						lp.width = px2dip(Interest_Areas_Two.this, 365);
						lp.height = px2dip(Interest_Areas_Two.this, 220);
					}else{
						if(width == 1080 && height == 1920){
							lp.width =px2dip(Interest_Areas_Two.this, 1300);
							lp.height =px2dip(Interest_Areas_Two.this, 420);
						}else{
							lp.width = px2dip(Interest_Areas_Two.this, 365);
							lp.height = px2dip(Interest_Areas_Two.this, 220);
						}
					}
					// A fresh cell is inflated for each entry; the field keeps only the last one.
					childRelativeLayout = (RelativeLayout) LayoutInflater.from(Interest_Areas_Two.this).inflate(R.layout.interest_areas_item_button, null);
					TextView layout1_textview_1=(TextView)childRelativeLayout.findViewById(R.id.layout1_textview_1);
					layout1_textview_1.setText(mList.get(i).getProName());
					GridLayout_Button.addView(childRelativeLayout, lp);
		        }
			}else{
				Toast.makeText(Interest_Areas_Two.this, "数据异常，请稍后再试!",
						Toast.LENGTH_LONG).show();
			}
			// The dialog closes on both the success and the error branch.
			mDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			Intent intent_jump=new Intent(Interest_Areas_Two.this,PersonalSetting.class);
			Bundle bundle_jump = new Bundle();
			// Sends the same extra as the back key and as Personal_Introduction after a successful
			// save.
			bundle_jump.putString("Jump_type", "EditInformation");
			intent_jump.putExtras(bundle_jump);
			startActivity(intent_jump);
			finish();
			break;
		case R.id.edit_btn:
			Intent intent=new Intent(Interest_Areas_Two.this,Interest_Areas_Edit_Two.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value: 1300 at density 3.0 gives
        // 433.33 + 0.5, which becomes 433.
        return (int) (pxValue / scale + 0.5f);
    }
    
    @Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Jump_type is not reset, so an intent without extras repeats the previous reload choice.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				Jump_type = bundle.getString("Jump_type");
			}
		}
		// The old list and cells are cleared before reloading so entries are not shown twice.
		if ("PersonalSetting".equals(Jump_type)) {
			mList.clear();
			GridLayout_Button.removeAllViews();
			showProcessDialog(Interest_Areas_Two.this, R.layout.loading_process_dialog_color);
		}else if("EditInformation".equals(Jump_type)){
			System.out.println("----EditInformation----");
			// This path also swaps in an empty bean and a new list before reloading.
			glp=new UserAreasBean();
			mList.clear();
			mList = new ArrayList<UserAreasBean.ResultData>();
			if (childRelativeLayout != null) {
				childRelativeLayout.removeAllViews();
			}
			GridLayout_Button.removeAllViews();
			showProcessDialog(Interest_Areas_Two.this, R.layout.loading_process_dialog_color);
		}
	}
    
    @Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean onKeyDown;
		// Only the back key's down event is handled here; all other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent_jump=new Intent(Interest_Areas_Two.this,PersonalSetting.class);
			Bundle bundle_jump = new Bundle();
			bundle_jump.putString("Jump_type", "EditInformation");
			intent_jump.putExtras(bundle_jump);
			startActivity(intent_jump);
			finish();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
}
