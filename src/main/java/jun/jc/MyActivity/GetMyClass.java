/*
 * Shows the signed-in student's classes in a list, with an empty-state panel when the server
 * returns none. onCreate reads S_ID from the launch extras and binds the views. It then opens a
 * modal loading dialog, and that call also starts the network check and the background download,
 * so it must run after FindView. GetMyClassTask fetches the list through JsonUtils on a worker
 * thread and stores it in the shared MyClassInfo field. Its onPostExecute then binds the adapter,
 * closes the dialog and calls IsShowClass to pick which view is visible.
 */
package jun.jc.MyActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.bean.MyClassInfo;
import jun.jc.listview.MyClassInfo_ListViewAdapter;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;

public class GetMyClass extends Activity implements View.OnClickListener {
	/**
	 * Written by the background task, then read on the UI thread by onPostExecute and IsShowClass.
	 */
	private ArrayList<MyClassInfo> MyClassInfo;
	private Button select_class;
	private ImageButton backbtn;
	private RelativeLayout no_class_bg;
	private ListView my_class_listview;
	private String S_ID;
	private String S_Name;
	private String C_ID;
	private String C_Name;
	private HttpUtils httpUtils = new HttpUtils();
	private Dialog mDialog;
	private JsonUtils jsonUtils = new JsonUtils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_my_class);
		Bundle b = getIntent().getExtras();
		// Falls back to an empty string when the extra is absent; the value goes straight into the
		// request query string.
		S_ID = b.getString("S_ID","");
		S_Name = b.getString("S_Name","");
		FindView();
		showRoundProcessDialog(this,R.layout.loading_process_dialog_color);
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if it is still up so the window is not left attached after the
		// activity goes away.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	public void IsShowClass(){
		System.out.println("IsShowClass : "+MyClassInfo.size());
		// An empty result shows the no-class background instead of the list.
		if(MyClassInfo.size() == 0){
			no_class_bg.setVisibility(View.VISIBLE);
			my_class_listview.setVisibility(View.GONE);
		}
		else{
			no_class_bg.setVisibility(View.GONE);
			my_class_listview.setVisibility(View.VISIBLE);
		}
	}
	
	public void FindView(){
		no_class_bg = (RelativeLayout)findViewById(R.id.no_class_bg);
		select_class = (Button)findViewById(R.id.select_class);
		my_class_listview = (ListView)findViewById(R.id.my_class_listview);
		
		select_class.setOnClickListener(this);
		
		backbtn = (ImageButton)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
	}
	
	public void GetMyClass(){
		// The task only starts when a network is available; otherwise just a toast is shown.
		if(httpUtils.isNetworkConnected(GetMyClass.this)){
			GetMyClassTask getMy_Class_Task = new GetMyClassTask();
			getMy_Class_Task.execute(null,null,null);
		}else{
			Toast.makeText(GetMyClass.this, "请检查网络设置", 4000).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		default:
			break;
		}
	}
	
	//GetMyClass
	class GetMyClassTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and replaces the whole field with the parsed result.
			MyClassInfo = (ArrayList<MyClassInfo>) jsonUtils.getClassInfo("http://m.classroom.example/ClassService.asmx/GetMyClass?Student="+S_ID);
			System.out.println("`````111111``http://m.classroom.example/ClassService.asmx/GetMyClass?Student="+S_ID);
			System.out.println("listSize() "+MyClassInfo.size());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Back on the UI thread: the adapter gets the list, then the visibility toggle runs.
			my_class_listview.setAdapter(new MyClassInfo_ListViewAdapter(GetMyClass.this, MyClassInfo));
			if(MyClassInfo!=null){
				mDialog.dismiss();
			}
			IsShowClass();
		}
	}
	//加载对话框
		public void showRoundProcessDialog(Activity mContext,int layout){
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			// The layout is set after show() so it replaces the alert's default content view.
			mDialog.setContentView(layout);
			GetMyClass();
		}
}
