/*
 * Shows a paged list of the student's questions for one class, filtered by a chosen course or
 * lesson and by question status. The chosen course is restored from the "guide_page" preferences
 * when the fragment is created, changed by broadcasts from other screens and written back, and
 * cleared when it was saved for a different class. Three AsyncTasks send the same signed JSON
 * query: QuestionTask replaces the list and adapter, RefreshTask reloads page one into the
 * existing list, and GetMoreDtaTask appends the next page. The mHandler field carries
 * status-filter choices, reload requests and adapter redraws onto the main thread, and each load
 * shows a progress dialog held in mDialog.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.adapter.MyQuestionAdapter;
import com.bokecc.sdk.mobile.demo.bean.QuesCourse;
import com.bokecc.sdk.mobile.demo.bean.QuestionInfo;
import com.bokecc.sdk.mobile.demo.view.NoteProPopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class MyQuestionFragment extends Fragment implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private String titleName ;
	private String lessName ;
	private String courseID ;
	/**
	 * Sent as KeyID in every query; an empty string means no lesson is chosen, and onResume turns
	 * null or "null" back into an empty string.
	 */
	private String lessonId = "";
	private String courseName ;
	private String classID;
	private String localClassID ;
	private SharedPreferences coursePre;
	/**
	 * Sent as KeyType: "j" after a course-selection broadcast that names a lesson, "k" after an
	 * item broadcast, and empty when no lesson is chosen.
	 */
	private String charpter = "" ;
	private String userID;
	private SharedPreferences sharedPre;
	/**
	 * Marks that a course has been chosen; it decides which screen all_Pro opens and which icon it
	 * shows after each load.
	 */
	private boolean slectflag ;
	/**
	 * Sent as GetType; no code here changes it from 1.
	 */
	private  int  getType = 1 ;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	private Button all_Pro ;
	private Button select_pro_Btn ;
	private PullToRefreshListView notelist ;
	private Activity ctx;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * The tasks send mPage, not their argument, so page and mPage must always be changed together.
	 */
	private int page = 1 ;
	private String mPage = "1" ;
	private ImageView nodata_img;
	private MyQuestionAdapter adapter ;
	/**
	 * Holds the last successful response; pullUpToRefresh reads its max page to decide whether
	 * more pages exist.
	 */
	private QuestionInfo questionBean ;
	private QuestionInfo.QuestionResult questionResult ;
	/**
	 * The same instance is given to the adapter. RefreshTask and GetMoreDtaTask change it in
	 * place, and only QuestionTask and initData swap it for a new one.
	 */
	private ArrayList<QuesCourse> list = new ArrayList<QuesCourse>();
	private View view ;
	/**
	 * Status filter sent as QuesStatus: empty means all, while "0", "1" and "2" also pick the
	 * background of select_pro_Btn.
	 */
	private String questionStatus = "";
	/**
	 * Each load stores a new dialog here, so only the most recent one can be dismissed.
	 */
	private AlertDialog mDialog;
	public String pro_Ques ;
	/**
	 * Reads the class ID from the launching Intent's extras, restores the saved course, then
	 * registers the receiver on the host activity. The receiver stays registered until onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity() ;
		Intent it = ctx.getIntent() ;
		classID = it.getExtras().getString("classid") ;
		
		// Must run after classID is set, because it compares the stored class with this one.
		getCourseInfo() ;
		// Reacts to course selection and question changes made elsewhere
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A course choice from another screen. The choice is saved to guide_page so it
				// survives recreation, and message 5 with no object then triggers a full reload
				// through initData.
				if("com.pro.action".equals(intent.getAction())){
					charpter = "j" ;
					
					Bundle bundle = intent.getExtras();
					titleName = bundle.getString("c_Name");
					courseID = bundle.getString("c_ID");
					lessonId = bundle.getString("courseID") ;
					lessName = bundle.getString("courseName") ;
					
					// Defaults to true when the sender leaves the flag out.
					slectflag = bundle.getBoolean("slectflag", true) ;
					if("".equals(lessonId)){
						charpter = "" ;
					}
					SharedPreferences sp = ctx.getSharedPreferences("guide_page", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("courseName", titleName);
					edit.putString("courseID", courseID);
					edit.putString("lessonId",lessonId);
					edit.putString("ClassID", classID);
					edit.putString("charpter", charpter);
					edit.putString("lessName", lessName);
					edit.putBoolean("slectflag", slectflag);
					edit.commit();
					
					mHandler.sendEmptyMessage(5);
				}else if("com.pro.item.action".equals(intent.getAction())){
					charpter = "k" ;
					// Content is pipe-separated and needs at least five fields: for "a|b|c|d|e",
					// courseName is a, courseID is b and lessonId is e. The saved string adds the
					// class and "k", giving "a|b|c|d|e|<classID>|k". No reload is started here.
					String content = intent.getStringExtra("content|courseID|courseName");
					if(null != content && content.length() > 0) {
						String[] str = content.split("\\|");
						courseName = str[0] ;
						courseID = str[1] ;
						lessonId = str[4] ;
						
						SharedPreferences sp = ctx.getSharedPreferences("guide_page", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("couseContent", content+"|"+classID+"|"+charpter);
						edit.commit();
					}
					
				}else if("com.item.chanage".equals(intent.getAction())){
					Bundle bundle = intent.getExtras();
					String questionID = bundle.getString("questionID");
					for(int i = 0 ; i < list.size() ; i++){
						if(questionID.equals(list.get(i).getQuesID())){
							list.remove(i);
							mHandler.sendEmptyMessage(3) ;
							break;
						}
					}
					
				}else if("com.question.edit".equals(intent.getAction())){
					Bundle bundle = intent.getExtras();
					String questionID = bundle.getString("questionID");
					String lessionName = bundle.getString("lessionName");
					String strQuestion = bundle.getString("strQuestion");
					
					// A real null sends message 5 with a null object, which leads to initData. The
					// literal string "null" is a non-null object, so it leads to
					// onPullDownToRefresh instead.
					if("null".equals(questionID) || questionID == null){
						Message msg = new Message();
						msg.what = 5 ;
						msg.obj = questionID ;
						mHandler.sendMessage(msg);
					}else{
						// There is no break, so every entry with this ID is replaced by a copy.
						// The lesson name and content are replaced only when the broadcast gives a
						// value other than null or "null".
						for(int i = 0 ; i < list.size() ; i++){
							if(questionID.equals(list.get(i).getQuesID())){
								QuesCourse quesCourse = new QuesCourse() ;
								quesCourse.setQuesPeplyCount(list.get(i).getQuesPeplyCount());
								quesCourse.setClassName(list.get(i).getClassName());
								quesCourse.setCourseName(list.get(i).getCourseName());
								quesCourse.setFarCourseName(list.get(i).getFarCourseName());
								if(lessionName != null && !"null".equals(lessionName)){
									quesCourse.setLessionName(lessionName) ;
								}
								if(strQuestion != null && !"null".equals(strQuestion)){
									quesCourse.setQuesContent(strQuestion);
								}
								quesCourse.setQuesID(list.get(i).getQuesID());
								quesCourse.setQuesIsCollect(list.get(i).getQuesIsCollect());
								quesCourse.setQuesIsPraise(list.get(i).getQuesIsPraise());
								quesCourse.setQuesPraiseCount(list.get(i).getQuesPraiseCount());
								quesCourse.setQuesStatus(list.get(i).getQuesStatus());
								quesCourse.setUserID(list.get(i).getUserID());
								quesCourse.setUserImg(list.get(i).getUserImg());
								quesCourse.setUserName(list.get(i).getUserName());
								quesCourse.setQuesAddTime(list.get(i).getQuesAddTime());
								
								list.set(i, quesCourse) ;
								
								mHandler.sendEmptyMessage(3) ;
							}
						}
					}
					
					
				}else if ("com.ques.flag".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String questionID = bundle.getString("questionID");
					for(int i = 0 ; i < list.size() ; i++){
						if(questionID.equals(list.get(i).getQuesID())){
							QuesCourse quesCourse = new QuesCourse() ;
							quesCourse.setQuesPeplyCount(list.get(i).getQuesPeplyCount());
							quesCourse.setClassName(list.get(i).getClassName());
							quesCourse.setCourseName(list.get(i).getCourseName());
							quesCourse.setFarCourseName(list.get(i).getFarCourseName());
							quesCourse.setLessionName(list.get(i).getLessionName());
							quesCourse.setQuesContent(list.get(i).getQuesContent());
							quesCourse.setQuesID(list.get(i).getQuesID());
							quesCourse.setQuesIsCollect(list.get(i).getQuesIsCollect());
							quesCourse.setQuesIsPraise(list.get(i).getQuesIsPraise());
							quesCourse.setQuesPraiseCount(list.get(i).getQuesPraiseCount());
							quesCourse.setQuesStatus("2");
							quesCourse.setUserID(list.get(i).getUserID());
							quesCourse.setUserImg(list.get(i).getUserImg());
							quesCourse.setUserName(list.get(i).getUserName());
							quesCourse.setQuesAddTime(list.get(i).getQuesAddTime());
							
							list.set(i, quesCourse) ;
							
							mHandler.sendEmptyMessage(3) ;
							break;
						}
					}
				}
			}
		};
		// Lists exactly the five actions that onReceive handles.
		filter = new IntentFilter();
		filter.addAction("com.pro.action");
		filter.addAction("com.pro.item.action");
		filter.addAction("com.item.chanage");
		filter.addAction("com.question.edit");
		filter.addAction("com.ques.flag");
		ctx.registerReceiver(receiver, filter);
	}
	/**
	 * Restores the saved course, lesson and flags. If the saved ClassID differs from the launching
	 * classID, the keys are removed and the fields reset. For example, saved "A" and launched "B"
	 * clears them. An empty saved ID also differs from "B", so a missing selection clears too. A
	 * null classID or a saved "null" skips the reset.
	 */
	private void getCourseInfo(){
		coursePre = ctx.getSharedPreferences("guide_page", Context.MODE_PRIVATE);
		titleName = coursePre.getString("courseName", "");
		courseID  = coursePre.getString("courseID", "");
		lessonId  = coursePre.getString("lessonId", "");
		localClassID  = coursePre.getString("ClassID", "");
		charpter = coursePre.getString("charpter", "");
		lessName = coursePre.getString("lessName", "");
		slectflag = coursePre.getBoolean("slectflag", false);
		
		if(null != classID && !"null".equals(localClassID) && localClassID != null && !localClassID.equals(classID)){
			coursePre = ctx.getSharedPreferences("guide_page", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = coursePre.edit();
	        edit.remove("courseName");
	        edit.remove("courseID");
	        edit.remove("lessonId");
	        edit.remove("ClassID");
	        edit.remove("charpter");
	        edit.remove("lessName");
	        edit.remove("slectflag");
	        edit.commit();
	        
	        titleName = "" ;
			courseID = "";
			lessonId = "";
			charpter = "";
			lessName = "";
			slectflag = false;
		}
	}

	/**
	 * initSetting must run before the dialog, because initData reads nodata_img.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(ctx).inflate(R.layout.note_content, null);
		initSetting(view);
		
		showProcessDialog(MyQuestionFragment.this, R.layout.loading_process_dialog_color);
		return view ;
	}
	/**
	 * setContentView comes after show because AlertDialog installs its own layout when first
	 * shown, which would replace an earlier content view. This dialog can be cancelled, unlike the
	 * refresh dialog.
	 */
	private void showProcessDialog(MyQuestionFragment activity,
			int LayoutResID) {
		mDialog = new AlertDialog.Builder(activity.getActivity()).create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setContentView(LayoutResID);
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(lessonId == null || "null".equals(lessonId)){
			lessonId = "";
		}
	}
	/**
	 * Clears page, result and list before starting QuestionTask, so its onPostExecute builds a
	 * fresh adapter. When offline, it dismisses the dialog and shows the empty image instead.
	 */
	private void initData() {
		if(httpUtils.isNetworkConnected(getActivity())){
			if(nodata_img.getVisibility() == View.VISIBLE){
				nodata_img.setVisibility(View.GONE);
			}
			page = 1 ;
			mPage = String.valueOf(page);
			questionResult = null ;
			list = null ;
			QuestionTask task = new QuestionTask() ;
			task.execute();
		}else{
			mDialog.dismiss();
			nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}
	private void initSetting(View view) {
		// The user ID is read from a separate preferences file and defaults to an empty string.
		sharedPre = ctx.getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
		userID = sharedPre.getString("S_ID", "");
		
		all_Pro = (Button) view.findViewById(R.id.all_Pro);
		select_pro_Btn = (Button) view.findViewById(R.id.select_pro_Btn);
		select_pro_Btn.setVisibility(View.VISIBLE);
		nodata_img = (ImageView) view.findViewById(R.id.nodata_img);
		notelist = (PullToRefreshListView) view.findViewById(R.id.notelist);
		
		
		// The same status-to-background mapping is repeated in RefreshTask.onPostExecute after
		// every reload.
		if("0".equals(questionStatus)){
			select_pro_Btn.setBackgroundResource(R.drawable.unanswer_flag_bg);
			select_pro_Btn.setVisibility(View.VISIBLE);
		}else if ("1".equals(questionStatus)) {
			select_pro_Btn.setBackgroundResource(R.drawable.unresolver_flag_bg);
			select_pro_Btn.setVisibility(View.VISIBLE);
		}else if ("2".equals(questionStatus)) {
			select_pro_Btn.setBackgroundResource(R.drawable.resolver_flag_bg);
			select_pro_Btn.setVisibility(View.VISIBLE);
		}else{
			select_pro_Btn.setBackgroundResource(R.drawable.ques_flag_bg);
			select_pro_Btn.setVisibility(View.VISIBLE);
		}
		
		// BOTH enables pull-down (reload page one) and pull-up (next page).
		notelist.setMode(PullToRefreshBase.Mode.BOTH);
		notelist.setOnRefreshListener(this);
		
		select_pro_Btn.setOnClickListener(this);
		all_Pro.setOnClickListener(this);
	}
	/**
	 * select_pro_Btn opens a popup that gets mHandler and reports the chosen status back as a
	 * message. all_Pro opens course selection in "add" mode until a course is chosen, then opens
	 * the chosen course's content. The flag is set as soon as the selection screen starts.
	 */
	@Override
	public void onClick(View v) {
		Intent it = null ;
		Bundle bundle = null ;
		
		switch (v.getId()) {
		case R.id.select_pro_Btn:
			NoteProPopView popView = new NoteProPopView(getActivity(),classID,mHandler,questionStatus);
			popView.showPopWindow(select_pro_Btn);
			break;
		case R.id.all_Pro:
			if(!slectflag){
				it = new Intent(ctx,NoteProjectAc.class);
				bundle = new Bundle() ;
				bundle.putString("classID", classID);
				bundle.putString("flag", "add");
				it.putExtras(bundle);
				ctx.startActivity(it) ;
				slectflag = true ;
			}else{
				it = new Intent(ctx,ProContentAc.class);
				bundle = new Bundle() ;
				bundle.putString("titleName", titleName);
				bundle.putString("courseID", courseID);
				bundle.putString("lessionName", lessName);
				bundle.putString("flag", "1");
				bundle.putString("classID", classID);
				it.putExtras(bundle);
				startActivity(it) ;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Cases 0, 1, 2 and 4 all store msg.obj as the new status filter and reload page one. Case 3
	 * only redraws the current list, and case 5 picks between a page-one refresh and a full
	 * reload.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				questionStatus = (String) msg.obj ;
				
				onPullDownToRefresh(notelist) ;
				
				break;
			case 1:
				questionStatus = (String) msg.obj ;
				
				onPullDownToRefresh(notelist) ;
				break;
			case 2:
				questionStatus = (String) msg.obj ;
				
				onPullDownToRefresh(notelist) ;
				break;
			case 3:
				if(adapter != null){
					adapter.notifyDataSetChanged() ;
				}
				
				break;
			case 4:
				questionStatus = (String) msg.obj ;
				
				onPullDownToRefresh(notelist) ;
				
				break;
			case 5:
				// A course-selection broadcast sends no object here and gets initData. An edit
				// broadcast carrying the string "null" gets a refresh.
				String questionID = (String) msg.obj ;
				if(questionID != null){
					onPullDownToRefresh(notelist) ;
				}else{
					initData() ;
				}
				break;
			}
		}
	};
	/**
	 * Pairs with the registration in onCreate on the same activity context.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			ctx.unregisterReceiver(receiver);
		}
	}
	/**
	 * Called both by the pull gesture and by mHandler. When offline, it empties the shared list in
	 * place so the adapter shows no rows, ends the pull animation and closes any dialog.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(httpUtils.isNetworkConnected(getActivity())){
			if(nodata_img.getVisibility() == View.VISIBLE){
				nodata_img.setVisibility(View.GONE);
			}
			showRefreshProcessDialog(MyQuestionFragment.this, R.layout.loading_process_dialog_color);
		}else{
			if(list != null){
				list.clear() ;
			}
			if(adapter != null){
				adapter.notifyDataSetChanged() ;
			}
			notelist.onRefreshComplete();
			mDialog.dismiss();
			nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Not cancellable, and dismissed in RefreshTask.onPostExecute.
	 */
	private void showRefreshProcessDialog(MyQuestionFragment activity,
			int LayoutResID) {
		mDialog = new AlertDialog.Builder(activity.getActivity()).create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(LayoutResID);
		
		pullDownToRefresh() ;
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUpToRefresh() ;
	}
	private void pullUpToRefresh() {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(ctx,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		notelist.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// With no result yet the maximum is 0, so no fetch happens. With page 3 of 3, the else
		// branch runs.
		int MaxPage = questionResult != null ? questionResult.getListMaxPage() : 0 ;
		if(page < MaxPage){
			page++;
			mPage = String.valueOf(page); 
			new GetMoreDtaTask().execute(mPage);
		}else{
			// The delay keeps the pull-up indicator visible for two seconds before the refresh is
			// marked complete, without sending a request.
			Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						adapter.notifyDataSetChanged();
						notelist.onRefreshComplete();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}
	/**
	 * Resets the page fields first, because RefreshTask builds its query from mPage.
	 */
	private void pullDownToRefresh() {
		page = 1 ;
		mPage = String.valueOf(page);
		new RefreshTask().execute(mPage);
		
	}
	/**
	 * Builds a single-quoted JSON payload from the current selection, signs it with the MD5 of the
	 * payload plus the key, URL-encodes it and fetches the list. Result state "1" replaces
	 * questionResult and list. Any other state, or an exception, leaves list null.
	 */
	class QuestionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				if(userID != null){
					String dataJson = "{'ClassID':'"+classID+"','KeyID':'"+lessonId+"','KeyType':'"+charpter+"','UserID':'"+userID+"','GetType':'"+getType+"','Page':'"+mPage+"','KeyWord':'','QuesStatus':'"+questionStatus+"'}" ;
					// The request is signed with the MD5 of the payload plus the API key
					String strMD5 = PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
         	        
         	        String encodingString = URLEncoder.encode(dataJson,"utf-8") ;
         	        String url = "http://m.host.example/ClassService.asmx/GetClassQuesListByPage?Student="+encodingString+"&MD5code="+strMD5 ;
					System.out.println("url >>>:" + url);
					questionBean = httpUtils.getQuestionList(url) ;
					if("1".equals(questionBean.getResultState())){
						questionResult = questionBean.getResultData() ;
						list = questionResult.getQuesCourseList() ;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Always builds a new adapter. A null list becomes an empty one, so later in-place
		 * refreshes have an instance to fill.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(list != null && !"[]".equals(list)){
				adapter = new MyQuestionAdapter(ctx, list);
				notelist.setAdapter(adapter) ;
				mDialog.dismiss() ;
				if(nodata_img.getVisibility() == View.VISIBLE){
					nodata_img.setVisibility(View.GONE);
				}
			}else{
				if(list == null){
					list = new ArrayList<QuesCourse>() ;
				}
				adapter = new MyQuestionAdapter(ctx, list);
				notelist.setAdapter(adapter) ;
				nodata_img.setVisibility(View.VISIBLE);
				Toast.makeText(ctx, "抱歉,暂未有相关课程的问题", Toast.LENGTH_LONG).show();
				mDialog.dismiss() ;
			}
			
			if(slectflag){
				all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
			}else{
				all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
			}
			
			// The listener reads the list field at click time, so it sees later replacements.
			// Position is offset by one for the header row the pull-to-refresh list adds.
			notelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					System.out.println("position >>>:" + position);
					String qustionID = list.get(position - 1).getQuesID() ;
					int checkFlag = list.get(position - 1).getCheckStatus();
					
					// A check status of -1 shows a message instead of opening the details screen.
					if(-1 == checkFlag){
						Toast.makeText(ctx, "此贴审核未通过，已被管理员删除", Toast.LENGTH_SHORT).show();
					}else{
						Intent commentIt = new Intent(ctx,MyQuestionDetialAc.class);
						
						Bundle bundle = new Bundle() ;
						bundle.putString("questionID", qustionID);
						bundle.putString("userID", userID);
						bundle.putString("classID", classID);
						commentIt.putExtras(bundle) ;
						ctx.startActivity(commentIt);
					}
				}
			});
		}
	}
	/**
	 * Reloads page one. The argument is only checked for null, the query uses the mPage field, and
	 * loaded becomes true only when the result state is "1".
	 */
	class RefreshTask extends AsyncTask<String, Void, Void> {
		private boolean loaded ;
		
		@Override
		protected Void doInBackground(String... params) {
			String pageStr = params[0];
			System.out.println("pageStr RefreshTask >>>:" + pageStr);
			if (pageStr != null) {
				try {
					Thread.sleep(200);
					
					String dataJson = "{'ClassID':'"+classID+"','KeyID':'"+lessonId+"','KeyType':'"+charpter+"','UserID':'"+userID+"','GetType':'"+getType+"','Page':'"+mPage+"','KeyWord':'','QuesStatus':'"+questionStatus+"'}" ;
					String strMD5 = PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
         	        
         	        String encodingString = URLEncoder.encode(dataJson,"utf-8") ;
         	        String url = "http://m.host.example/ClassService.asmx/GetClassQuesListByPage?Student="+encodingString+"&MD5code="+strMD5 ;
					System.out.println("url >>>:" + url);
					questionBean = httpUtils.getQuestionList(url) ;
					if("1".equals(questionBean.getResultState())){
						questionResult = questionBean.getResultData() ;
						loaded = true ;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(adapter != null){
				if(list != null && loaded){
					list.clear() ;
					if(questionResult != null && questionResult.getQuesCourseList() != null && questionResult.getQuesCourseList()
							.size() > 0){
						list.addAll(questionResult.getQuesCourseList()) ;
						if(nodata_img.getVisibility() == View.VISIBLE){
							nodata_img.setVisibility(View.GONE);
						}
					}else{
						nodata_img.setVisibility(View.VISIBLE);
					}
				}else if(list == null){
					Toast.makeText(ctx, "暂无数据", Toast.LENGTH_SHORT).show();
					nodata_img.setVisibility(View.VISIBLE);
				}
				
				if("0".equals(questionStatus)){
					select_pro_Btn.setBackgroundResource(R.drawable.unanswer_flag_bg);
					select_pro_Btn.setVisibility(View.VISIBLE);
				}else if ("1".equals(questionStatus)) {
					select_pro_Btn.setBackgroundResource(R.drawable.unresolver_flag_bg);
					select_pro_Btn.setVisibility(View.VISIBLE);
				}else if ("2".equals(questionStatus)) {
					select_pro_Btn.setBackgroundResource(R.drawable.resolver_flag_bg);
					select_pro_Btn.setVisibility(View.VISIBLE);
				}else{
					select_pro_Btn.setBackgroundResource(R.drawable.ques_flag_bg);
					select_pro_Btn.setVisibility(View.VISIBLE);
				}
				
				if(slectflag){
					all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
				}else{
					all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
				}
				
				adapter.notifyDataSetChanged() ;
				notelist.onRefreshComplete();
				mDialog.dismiss();
			}else{
				mDialog.dismiss() ;
				nodata_img.setVisibility(View.VISIBLE);
				Toast.makeText(ctx, "暂无数据", Toast.LENGTH_SHORT).show();
				// Call onRefreshComplete when the list has been refreshed.
				notelist.onRefreshComplete();
			}
		}
	}
	/**
	 * Fetches the page already set by pullUpToRefresh, and on success appends its rows to the
	 * shared list, below the rows already shown.
	 */
	class GetMoreDtaTask extends AsyncTask<String, Void, Void> {
		private boolean loaded ;
		
		@Override
		protected Void doInBackground(String... params) {
			String pageStr = params[0];
			if (pageStr != null) {
				try {
					
					Thread.sleep(200);
					
					String dataJson = "{'ClassID':'"+classID+"','KeyID':'"+lessonId+"','KeyType':'"+charpter+"','UserID':'"+userID+"','GetType':'"+getType+"','Page':'"+mPage+"','KeyWord':'','QuesStatus':'"+questionStatus+"'}" ;
					String strMD5 = PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
         	        
         	        String encodingString = URLEncoder.encode(dataJson,"utf-8") ;
         	        String url = "http://m.host.example/ClassService.asmx/GetClassQuesListByPage?Student="+encodingString+"&MD5code="+strMD5 ;
					System.out.println("url >>>:" + url);
					questionBean = httpUtils.getQuestionList(url) ;
					if("1".equals(questionBean.getResultState())){
						questionResult = questionBean.getResultData() ;
						loaded = true ;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(adapter != null){
				if(loaded){
					// Adds to the instance the adapter holds, so the notify that follows shows the
					// new rows under the old ones.
					list.addAll(questionResult.getQuesCourseList()) ;
				}
				adapter.notifyDataSetChanged() ;
				notelist.onRefreshComplete();
			}
		}
	}
}
