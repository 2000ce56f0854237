/*
 * Lists the courses of a class that have notes, fetched from a web service, and relays the user's
 * choice back to whatever opened this screen. onCreate reads classID and flag, initView wires the
 * exit controls, and a non-cancelable progress dialog starts an AsyncTask that fetches the list
 * and fills the ListView on the main thread. Tapping a row opens ProContentAc for a result.
 * onActivityResult forwards whatever comes back, either as a broadcast or as this activity's own
 * result depending on the result code, and then finishes. Unless flag is "edit", every exit
 * without a choice broadcasts com.pro.action with empty values.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.bean.ClassCouse;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class NoteProjectAc extends Activity implements View.OnClickListener {
	
	private RelativeLayout notePro_title_layout ;
	private ListView noteList ;
	private String classID ;
	private String userID ;             
	private SharedPreferences sharedPre ; 
	// 笔记本目录
	private ClassCouse noteProjectList = new ClassCouse() ;
	/**
	 * Set on the worker thread only when the response state is "1", and read afterwards in
	 * onPostExecute.
	 */
	private ClassCouse.ResultCourse resultData ;
	/**
	 * Replaced by the server's list on success; row clicks index into this same list.
	 */
	private ArrayList<ClassCouse.ResultCourse.NoteCourse> list = new ArrayList<ClassCouse.ResultCourse.NoteCourse>() ;
	private NoteProAdapter adapter ; 
	private HttpUtils httpUtls = new HttpUtils() ;
	private AlertDialog mDialog;
	/**
	 * "edit" suppresses the empty-selection broadcasts; any other value, including null, lets them
	 * go out. The value is passed on to ProContentAc.
	 */
	private String flag ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras() ; 
		classID = bundle.getString("classID") ; 
		// May be null when the extra is absent, which is why every comparison is written as
		// "edit".equals(flag).
		flag = bundle.getString("flag");
		System.out.println("flag >>>:"+flag);
		setContentView(R.layout.note_project_view);
		
		initView();
		// Must follow initView, because the task reads userID and noteList, which initView sets.
		showProcessDialog(NoteProjectAc.this, R.layout.loading_process_dialog_color) ; 
		
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing when the activity dies before the task has finished.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	
	/**
	 * 添加加载动画
	 * 
	 * @param ctx
	 * @param layout
	 */
	private void showProcessDialog(NoteProjectAc ctx, int layout) {
		// setContentView is called after show(), because show() installs the AlertDialog's default
		// layout, which would otherwise replace the custom loading layout; setCancelable(false)
		// keeps back presses from closing it while loading.
		mDialog = new AlertDialog.Builder(ctx).create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);
		initData();
	}
	private void initData() {
		new Task().execute() ; 
	}
	class Task extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (userID!=null) {
					// The payload is a single-quoted JSON-like string built without escaping; for
					// example, userID "7" and classID "12" give {'UserID':'7','ClassID':'12'}.
					String dataJson = "{'UserID':'" + userID + "','ClassID':'"
							+ classID + "'}";
					// The MD5 code is taken over the raw payload followed by a fixed suffix, while
					// the URL carries the payload URL-encoded as UTF-8.
					String strMD5 = PublicFunc.getMD5Str(dataJson
							+ "YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder
							.encode(dataJson, "utf-8");
					String url = "http://m.school.example/ClassService.asmx/GetMyNoteClassCourseList?Student="
							+ encodingString + "&MD5code=" + strMD5;
					System.out.println("url >>>:"+url);
					noteProjectList = httpUtls.getClassPro(url);
					// Only result state "1" counts as success; otherwise resultData stays null and
					// the list is left empty.
					if ("1".equals(noteProjectList.getResultState())) {
						resultData = noteProjectList.getResultData();
						
					}
				}
			} catch (Exception e) {
				// Failures are only printed; onPostExecute still runs and closes the dialog.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (resultData != null) {
				list = resultData.getNoteCourseList() ;
				// The adapter is set only for a non-empty list, but the click listener is attached
				// whenever resultData exists.
				if (list!=null&&list.size()>0) {
					adapter = new NoteProAdapter(NoteProjectAc.this, list) ;
					noteList.setAdapter(adapter) ; 
				}
				noteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent itemIt = new Intent(NoteProjectAc.this,ProContentAc.class) ;
						String titleName = list.get(position).getCourseName() ;
						String courseID = list.get(position).getCourseID() ;
						Bundle bundle = new Bundle() ; 
						bundle.putString("titleName", titleName);
						bundle.putString("courseID", courseID) ; 
						// The lesson name is sent as the literal string "null".
						bundle.putString("lessionName", "null") ; 
						bundle.putString("flag",flag);
						bundle.putString("classID", classID) ; 
						itemIt.putExtras(bundle) ; 
						// Request code 1 is the only one that onActivityResult acts on.
						startActivityForResult(itemIt, 1);
					}
				}) ; 
			}
			
			// Reached in every outcome, so the loading dialog never stays up.
			mDialog.dismiss();
			
		}
	}
	
	private void initView() {
		sharedPre = getSharedPreferences("JsonArray_Log", MODE_PRIVATE); 
		userID = sharedPre.getString("S_ID", "") ; 
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving without a choice tells listeners on com.pro.action to reset: the course
				// fields are empty and slectflag is false. This happens in every mode except
				// "edit".
				if(!"edit".equals(flag)){
					Intent it = new Intent("com.pro.action");
					Bundle sendBundle = new Bundle();
					sendBundle.putString("c_Name", "");
					sendBundle.putString("c_ID","");
					sendBundle.putString("l_Name","");
					sendBundle.putString("flag",flag);
					sendBundle.putString("courseID","");
					sendBundle.putString("courseName","");
					sendBundle.putBoolean("slectflag", false) ;
					it.putExtras(sendBundle);
					sendBroadcast(it) ;
				}
				
				finish() ;
			}
		}) ; 
		// Tapping the title bar behaves like the back button (see onClick).
		notePro_title_layout = (RelativeLayout) findViewById(R.id.notePro_title_layout) ; 
		noteList = (ListView) findViewById(R.id.noteList) ; 
		notePro_title_layout.setOnClickListener(this) ;
	}
	

	class NoteProAdapter extends BaseAdapter {

		private ArrayList<ClassCouse.ResultCourse.NoteCourse> proList;
		private NoteProjectAc mCtx;

		public NoteProAdapter(NoteProjectAc ctx,
				ArrayList<ClassCouse.ResultCourse.NoteCourse> mList) {
			mCtx = ctx;
			proList = mList;
		}

		@Override
		public int getCount() {
			return proList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the course; only getView reads course data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates and caches the TextView only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mCtx).inflate(
						R.layout.note_project_item, null);
				holder = new ViewHolder();
				holder.pro_note_name = (TextView) convertView
						.findViewById(R.id.pro_note_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.pro_note_name.setText(proList.get(position)
					.getCourseName());

			return convertView;
		}

		class ViewHolder {
			private TextView pro_note_name;
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && data !=null && !"".equals(data)){
			// Code 3 means a course was chosen: its six fields are rebroadcast on com.pro.action.
			// Result codes not handled below do nothing and leave this screen open.
			if(resultCode == 3){
			 Bundle bundle = data.getExtras();
			 String c_Name = bundle.getString("c_Name");
			 String c_ID = bundle.getString("c_ID");
			 String l_Name = bundle.getString("l_Name");
			 String flag = bundle.getString("flag");
			 String courseID = bundle.getString("courseID");
 			 String courseName = bundle.getString("courseName");
			 Intent it = new Intent("com.pro.action");
			 Bundle sendBundle = new Bundle();
			 sendBundle.putString("c_Name", c_Name);
			 sendBundle.putString("c_ID",c_ID);
			 sendBundle.putString("l_Name",l_Name);
			 sendBundle.putString("flag",flag);
			 sendBundle.putString("courseID",courseID);
			 sendBundle.putString("courseName",courseName);
			 it.putExtras(sendBundle);
			 sendBroadcast(it) ;
			 finish();
			}
			else if(resultCode == 2){
				System.out.println("resultCode == 2");
				 Bundle bundle = data.getExtras();
				 String lessionID = bundle.getString("lessionID") ;
				 String lessionName = bundle.getString("lessionName");
				 Intent it = new Intent() ;
				 Bundle sendBundle = new Bundle() ;
				 sendBundle.putString("lessionID", lessionID) ; 
				 sendBundle.putString("lessionName", lessionName) ;
				 it.putExtras(sendBundle) ;
				 setResult(2,it);
				 finish() ;
			}
			else if(resultCode == 1){
				Intent it = new Intent() ;
				it.putExtra("lessionID|lessionName",data.getStringExtra("lessionID|lessionName")) ;
				setResult(3, it) ;
				finish();	
			}
			else if(resultCode == 0){
				 Intent it = new Intent("com.pro.item.action");
				 Bundle bundle = data.getExtras();
				 it.putExtras(bundle) ;
				 sendBroadcast(it);
				 finish() ;
			}
			else if(4 == resultCode){
				Bundle bundle = data.getExtras();
				String c_Name = bundle.getString("c_Name");
				String c_ID = bundle.getString("c_ID");
				String l_Name = bundle.getString("l_Name");
				String flag = bundle.getString("flag");
				String courseID = bundle.getString("courseID");
	 			String courseName = bundle.getString("courseName");
				Intent it = new Intent("com.seach.pro.action");
				Bundle sendBundle = new Bundle();
				sendBundle.putString("c_Name", c_Name);
				sendBundle.putString("c_ID",c_ID);
				sendBundle.putString("l_Name",l_Name);
				sendBundle.putString("flag",flag);
				sendBundle.putString("courseID",courseID);
				sendBundle.putString("courseName",courseName);
				it.putExtras(sendBundle);
				sendBroadcast(it) ;
				finish();
			}
			
		
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notePro_title_layout:
			if(!"edit".equals(flag)){
				Intent it = new Intent("com.pro.action");
				Bundle sendBundle = new Bundle();
				sendBundle.putString("c_Name", "");
				sendBundle.putString("c_ID","");
				sendBundle.putString("l_Name","");
				sendBundle.putString("flag",flag);
				sendBundle.putString("courseID","");
				sendBundle.putString("courseName","");
				sendBundle.putBoolean("slectflag", false) ;
				it.putExtras(sendBundle);
				sendBroadcast(it) ;
			}
			
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The broadcast is sent before super handles the key, and super then closes the activity
		// as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && !"edit".equals(flag)) {
			Intent it = new Intent("com.pro.action");
			Bundle sendBundle = new Bundle();
			sendBundle.putString("c_Name", "");
			sendBundle.putString("c_ID","");
			sendBundle.putString("l_Name","");
			sendBundle.putString("flag",flag);
			sendBundle.putString("courseID","");
			sendBundle.putString("courseName","");
			sendBundle.putBoolean("slectflag", false) ;
			it.putExtras(sendBundle);
			sendBroadcast(it) ;
 		}
		return super.onKeyDown(keyCode, event);
	}
	
}
