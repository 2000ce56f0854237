/*
 * Shows the class list for the student whose S_ID arrives in the launching intent's extras.
 * onCreate opens a modal loading dialog, which in turn starts the network load, and only then
 * looks up the views. The AsyncTask's onPostExecute runs later on the UI thread, so the views are
 * already bound by the time it fills the list. The parsed list lives in the MyClassInfo field,
 * shared by the background and UI steps, and IsShowClass uses it to switch between the list and an
 * empty-state background.
 */
package update.jun.downloader;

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
import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;

import update.jun.downloader.bean.LastStudyJson;

public class NewGetMyClass extends Activity implements View.OnClickListener {
	private String ClassCourseUrl = "http://m.school.example/"
			+ "ClassService.asmx/GetUserClassCourse?Student=";
	private String LastStudyUrl = "http://m.school.example/" + "ClassService.asmx/GetClassUserLastStudy?Student=";
	private String S_ID,S_Name,C_ID,C_Name;
	private HttpUtils httpUtils = new HttpUtils();
	private JsonUtils jsonUtils = new JsonUtils();
	private ListView my_class_listview;
	private ArrayList<MyClassInfo> MyClassInfo;
	private String ClassCourseParams, LastStudyParams,ResumeLastStudy;
	private ImageButton backbtn;
	private Button select_class;
	private Dialog mDialog;
	private LastStudyJson JSON;
	private RelativeLayout no_class_bg;


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_get_my_class);
		Bundle bundle = getIntent().getExtras();
		// Missing keys fall back to an empty string, so the request is then sent with an empty
		// student ID.
		S_ID = bundle.getString("S_ID", "");
		S_Name = bundle.getString("S_Name", "");
		showRoundProcessDialog(this, R.layout.loading_process_dialog_color);
		FindView();

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity when it is destroyed
		// while still loading.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 根据是否有班课切换显示无班课背景或班课列表
	 */
	public void IsShowClass(){
		// A null list, for example from a failed fetch, is treated the same as an empty one.
		if (MyClassInfo == null || MyClassInfo.size() == 0) {
			no_class_bg.setVisibility(View.VISIBLE);
			my_class_listview.setVisibility(View.GONE);
		} else {
			no_class_bg.setVisibility(View.GONE);
			my_class_listview.setVisibility(View.VISIBLE);
		}
	}


	public void FindView() {
		no_class_bg = (RelativeLayout) findViewById(R.id.no_class_bg);
		select_class = (Button) findViewById(R.id.select_class);
		my_class_listview = (ListView) findViewById(R.id.my_class_listview);
		select_class.setOnClickListener(this);

		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
	}

	public void GetMyClass() {
		// Without a connection the task is never started. A toast is shown, the dialog is closed,
		// and the list and empty-state view keep their layout defaults.
		if (httpUtils.isNetworkConnected(this)) {
			GetMyClassTask getMy_Class_Task = new GetMyClassTask();
			getMy_Class_Task.execute(null, null, null);
		} else {
			Toast.makeText(this,  "请检查网络设置", 4000).show();
			if (mDialog != null) {
				mDialog.dismiss(); // 关闭加载对话框
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backbtn:
				// Only the back button is handled; it closes this screen.
				NewGetMyClass.this.finish();
				break;
			default:
				break;
		}
	}

	public void showRoundProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		//点击对话框以外的区域是否让对话框消失
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// 注意此处要放在show之后 否则会报异常
		mDialog.setContentView(layout);
		// Called last so the request starts only after the dialog is on screen.
		GetMyClass();
	}

	/**
	 * 异步请求 获取班课列表数据
	 */
	class GetMyClassTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the UI thread. The parsed result is written to the shared field and read
			// back in onPostExecute, which runs after this method returns.
			MyClassInfo = (ArrayList<MyClassInfo>) jsonUtils.getClassInfo("http://m.school.example/" + "ClassService.asmx/GetMyClass?Student="+ S_ID);
            System.out.println("http://m.school.example/" + "ClassService.asmx/GetMyClass?Student="+ S_ID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A new adapter is built on every completion, even when the list is null.
			my_class_listview.setAdapter(new NewGetMyClassInfoAdapter(NewGetMyClass.this, MyClassInfo));

			// The dialog is closed on every result, including a null one.
			mDialog.dismiss(); // 关闭加载对话框
            // Runs after the adapter is set, so the visible view matches the data just loaded.
            IsShowClass();
		}
	}


}
