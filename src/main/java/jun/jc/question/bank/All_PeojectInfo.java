/*
 * Shows the logged-in user's categories in a list, each row handled by PeojectAdapter. onCreate
 * reads S_ID from the "JsonArray_Log" preferences, then showRoundProcessDialog opens a loading
 * dialog and starts GetPeojectLeveInfoTask. The task fetches JSON for S_ID off the main thread and
 * parses it into GetPeojectLeveInfo objects. onPostExecute then builds the adapter and binds it to
 * peoject_listview. initView runs after the task is started, but onPostExecute only runs on the
 * main thread after onCreate returns, so the list view is already found by then. The back and save
 * buttons both finish with result code 10 and an empty Intent.
 */
package jun.jc.question.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.jkfshjkfs.QuestionJsonParse;

import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.question.Project_Answer_Fragment.GridLayoutButtonInfo;

public class All_PeojectInfo extends Activity{
	private String GetPeojectLeveInfoUrl = "http://m.question-bank.example/AppQuestionBank.asmx/GetPeojectLeveInfoAndroid?UserID=";
	private ArrayList<GetPeojectLeveInfo> PeojectLeveInfo_List = new ArrayList<GetPeojectLeveInfo>();
	private QuestionJsonParse jsonParse = new QuestionJsonParse();
	private Dialog mDialog;
	private PeojectAdapter PeojectAdapter;
	private ListView peoject_listview;
	private Button save_peoject;
	//数据库
	private GridLayoutButtonInfo ButtonInfo;
    private List<GridLayoutButtonInfo> DB_ButtonList = new ArrayList<GridLayoutButtonInfo>();
	private String GetDB_CID,GetDB_NAME;
	private boolean GetDB_IsCheck;
	//返回键
	private ImageButton backbtn;
	//SharedPreferences存取 已经登录用户的信息
    private SharedPreferences UserInfoPreferences;
    private String S_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除标题栏部分
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_projectinfo);
        //获取SharedPreferences存储信息  账号ID
        UserInfoPreferences = getSharedPreferences("JsonArray_Log", 0);
        S_ID = UserInfoPreferences.getString("S_ID", "");
		/*初始化ListView加载框*/
		showRoundProcessDialog(this, R.layout.loading_process_dialog_color);
		//初始化View
		initView();
		//返回按钮
        backbtn = (ImageButton)findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 10 is what the calling activity receives on return.
				setResult(10, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving its window if the activity closes while
		// the task is still loading.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/*初始化ListView加载框*/
	public void showRoundProcessDialog(Activity mContext, int layout) {
		// The dialog is shown first, and its content is then replaced with the given loading
		// layout.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		mDialog.setContentView(layout);
		
		// 开始获取
		GetPeojectLeveInfoTask GetPeojectLeveInfo=new GetPeojectLeveInfoTask();
		// The three nulls fill the Void varargs; the task ignores its parameters.
		GetPeojectLeveInfo.execute(null, null, null);
	}
	
	
	//获取所有专业信息
	class GetPeojectLeveInfoTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {		
			 
			// Runs on a background thread; the request URL is the base URL with S_ID appended.
			String Data = jsonParse.getPeojectLeveInfoRequest(GetPeojectLeveInfoUrl+S_ID);
			// The cast relies on parseArray returning an ArrayList; a null result is handled in
			// onPostExecute.
			PeojectLeveInfo_List = (ArrayList<GetPeojectLeveInfo>) JSON.parseArray(Data, GetPeojectLeveInfo.class);	
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the loading dialog is left open and only a toast is shown.
			if(PeojectLeveInfo_List!=null){
				mDialog.dismiss();
				PeojectAdapter = new PeojectAdapter(All_PeojectInfo.this, PeojectLeveInfo_List,S_ID);
				peoject_listview.setAdapter(PeojectAdapter);
			}else{
				Toast.makeText(All_PeojectInfo.this, "获取数据失败!", Toast.LENGTH_SHORT).show();
			}
		}	
	}
	
	/*初始化控件View Button*/
	public void initView(){
		// This view must be assigned before the task's onPostExecute sets its adapter.
		peoject_listview = (ListView)findViewById(R.id.peoject_listview);
		save_peoject = (Button)findViewById(R.id.save_peoject);
		save_peoject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(10, intent);
				finish();
			}	
		});
		
	}
}
