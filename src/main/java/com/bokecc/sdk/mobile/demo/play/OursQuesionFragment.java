/*
 * Shows a class's question list in a pull-to-refresh list and loads it page by page from a web
 * service. Each request is a single-quoted JSON-like string signed with an MD5 of that string plus
 * a fixed suffix. onCreate restores the saved course filter from the "guide_page" preferences and
 * registers a receiver, and onCreateView builds the views and starts the first load through
 * OursQuestionTask. Pull-down, filter broadcasts and status choices all go through handler into
 * onPullDownToRefresh, which reloads page 1 through RefreshTask; pull-up appends the next page
 * through GetMoreDtaTask. Every request is built from the shared fields classID, lessonId,
 * charpter, userID, getType, mPage and questionStatus, and the refresh and load-more tasks change
 * list in place because the adapter holds it.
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

import com.bokecc.sdk.mobile.demo.adapter.OursQuestionAdapter;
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

/**班级问答列表*/
public class OursQuesionFragment extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Host activity, captured in onCreate; it is used for preferences, receiver registration and
	 * starting screens, so it must be set before getCourseInfo runs.
	 */
	private Activity ctx;
	private IntentFilter filter;
	private String userID;
	/**
	 * Read from the activity intent extra "classid"; getCourseInfo compares it with the saved
	 * ClassID.
	 */
	private String classID;
	private String titleName;
	private String courseID;
	/**
	 * Sent as KeyID; starts empty, and onResume turns null or the text "null" back into an empty
	 * string.
	 */
	private String lessonId="";
	private String courseName;
	private ArrayList<QuesCourse> list;
	private SharedPreferences sharedPre;
	private  SharedPreferences coursePre;
	private Button our_all_Pro,our_select_pro_Btn;
	private BroadcastReceiver receiver;
	/**
	 * Sent as GetType; nothing in this class changes it from 0.
	 */
	private int getType=0;
	private HttpUtils httpUtils=new HttpUtils();
	/**
	 * Whether a course has been chosen; it picks the screen our_all_Pro opens and its icon, and is
	 * saved under "slectflag".
	 */
	private boolean slectflag;
	/**
	 * Sent as KeyType; a course broadcast sets it to "j" (or empty when its lessonId is empty),
	 * and a lesson-item broadcast sets it to "k".
	 */
	private String charpter="";
	private PullToRefreshListView ours_note_list;
	/**
	 * page is the current page number and mPage its string form; the tasks read the mPage field
	 * rather than their execute argument, so both must be updated before a task starts.
	 */
	private int page=1;
	private String mPage="1";
	private QuestionInfo questionBean;
	/**
	 * Data from the last successful response; pullUpToRefresh reads its max page, and treats null
	 * as a max page of 0.
	 */
	private QuestionInfo.QuestionResult questionResult;
	private OursQuestionAdapter adapter;
	private ImageView our_nodata_img;
	/**
	 * Sent as QuesStatus; "0", "1" and "2" each pick a status button background, and it stays null
	 * until a handler message sets it.
	 */
	private String questionStatus;
	/**
	 * Replaced each time a loading dialog is shown; tasks dismiss whichever dialog is current.
	 */
	private AlertDialog mDialog; 
	private String localClassID;
	private String lessName;
	public String pro_Ques;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx=getActivity();
		classID=ctx.getIntent().getExtras().getString("classid");
		getCourseInfo();
	    receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				// A course choice is saved to preferences and then message 5 reloads page 1 with
				// the new filter.
				if("com.pro.action".equals(intent.getAction())){//显示所有科目及科目ID
					charpter="j";
					Bundle bundle = intent.getExtras();
					titleName = bundle.getString("c_Name");
					courseID = bundle.getString("c_ID");
					lessonId=bundle.getString("courseID");
					lessName=bundle.getString("courseName");
					slectflag = bundle.getBoolean("slectflag", true);
					// With an empty lessonId, charpter is cleared as well, so both KeyID and
					// KeyType go out empty.
					if("".equals(lessonId)){
						charpter="";
					}
					
					SharedPreferences sp = ctx.getSharedPreferences("guide_page", 0);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("courseName", titleName);
					edit.putString("courseID", courseID);
					edit.putString("lessonId", lessonId);
					edit.putString("ClassID", classID);
					edit.putString("charpter", charpter);
					edit.putString("lessName", lessName);
					edit.putBoolean("slectflag", slectflag);
					// commit writes synchronously, so getCourseInfo reads these values on the next
					// creation.
					edit.commit();
					
					// Message 5 refreshes without changing questionStatus.
					handler.sendEmptyMessage(5);
				}else if ("com.pro.item.action".equals(intent.getAction())){//显示某一课程以及课程ID
					charpter="k";
					// The extra key is literally "content|courseID|courseName". The value is split
					// on an escaped pipe because split takes a regex, so "a|b|c|d|e" gives
					// courseName a, courseID b and lessonId e. This branch saves but does not
					// reload.
					String content = intent.getStringExtra("content|courseID|courseName");
					if (content!=null&&content.length()>0) {
						String[] str = content.split("\\|");
						courseName = str[0];
						courseID = str[1];
						lessonId = str[4];//课程ID
						
						SharedPreferences sp = ctx.getSharedPreferences("guide_page", 0);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("couseContent", content+"|"+classID+"|"+charpter);
						edit.commit();
					}
				}else if("com.our.item.chanage".equals(intent.getAction())){//更新评论数量
					Bundle bundle = intent.getExtras();
					String questionID=bundle.getString("questionID");
					// Each matching row is rebuilt as a new QuesCourse copied field by field, with
					// its reply count raised by one (for example "4" becomes "5") and status "1".
					// There is no break, so every row with this ID is updated.
					for(int i=0;i<list.size();i++){
						if(questionID.equals(list.get(i).getQuesID())){
							QuesCourse quesCourse=new QuesCourse();
							String a = list.get(i).getQuesPeplyCount();
							int j=Integer.parseInt(a);
							quesCourse.setQuesPeplyCount(String.valueOf(j+1));
							quesCourse.setClassName(list.get(i).getClassName());
							quesCourse.setCourseName(list.get(i).getCourseName());
							quesCourse.setFarCourseName(list.get(i).getFarCourseName());
							quesCourse.setLessionName(list.get(i).getLessionName());
							quesCourse.setQuesContent(list.get(i).getQuesContent());
							quesCourse.setQuesID(list.get(i).getQuesID());
							quesCourse.setQuesIsCollect(list.get(i).getQuesIsCollect());
							quesCourse.setQuesIsPraise(list.get(i).getQuesIsPraise());
							quesCourse.setQuesPraiseCount(list.get(i).getQuesPraiseCount());
						    quesCourse.setQuesStatus("1");//更改状态
							quesCourse.setUserID(list.get(i).getUserID());
							quesCourse.setUserImg(list.get(i).getUserImg());
							quesCourse.setUserName(list.get(i).getUserName());
							quesCourse.setQuesAddTime(list.get(i).getQuesAddTime());
							// Replacing the element at i keeps the same list object, which the
							// adapter holds.
							list.set(i, quesCourse);
							handler.sendEmptyMessage(3);
						}
					}
					
				}else if("com.ourques.storeaction".equals(intent.getAction())){//更新收藏功能
					Bundle bundle = intent.getExtras();
					String questionID=bundle.getString("questionID");
					String store=bundle.getString("store");
					for(int i=0;i<list.size();i++){
						if(questionID.equals(list.get(i).getQuesID())){
							QuesCourse quesCourse=new QuesCourse();
					   quesCourse.setQuesPeplyCount(list.get(i).getQuesPeplyCount());
					   quesCourse.setClassName(list.get(i).getClassName());
					   quesCourse.setCourseName(list.get(i).getCourseName());
					   quesCourse.setFarCourseName(list.get(i).getFarCourseName());
					   quesCourse.setLessionName(list.get(i).getLessionName());
					   quesCourse.setQuesContent(list.get(i).getQuesContent());
					   quesCourse.setQuesID(list.get(i).getQuesID());
					   quesCourse.setQuesIsCollect(store);
					   quesCourse.setQuesIsPraise(list.get(i).getQuesIsPraise());
					   quesCourse.setQuesPraiseCount(list.get(i).getQuesPraiseCount());
					   quesCourse.setQuesStatus(list.get(i).getQuesStatus());
					   quesCourse.setUserID(list.get(i).getUserID());
					   quesCourse.setUserImg(list.get(i).getUserImg());
					   quesCourse.setUserName(list.get(i).getUserName());
					   quesCourse.setQuesAddTime(list.get(i).getQuesAddTime());
					   list.set(i, quesCourse);
					   handler.sendEmptyMessage(3);
					   break;
						}
					}
					
				}else if("com.question.edit".equals(intent.getAction())){//更新问题内容
					Bundle bundle = intent.getExtras();
					String questionID=bundle.getString("questionID");
					String lessionName=bundle.getString("lessionName");
					String strQuestion=bundle.getString("strQuestion");
					System.out.println("questionID >>>"+questionID);
					// A missing ID, or the text "null", reloads the whole list. Otherwise the
					// lesson name and content of matching rows are replaced only by extras that
					// are present and not "null".
					if("null".equals(questionID)||questionID==null){
						handler.sendEmptyMessage(5);
					}else{
					for(int i=0;i<list.size();i++){
						if(questionID.equals(list.get(i).getQuesID())){
							QuesCourse quesCourse=new QuesCourse();
					   quesCourse.setQuesPeplyCount(list.get(i).getQuesPeplyCount());
					   quesCourse.setClassName(list.get(i).getClassName());
					   quesCourse.setCourseName(list.get(i).getCourseName());
					   quesCourse.setFarCourseName(list.get(i).getFarCourseName());
					   if(lessionName!=null&&!"null".equals(lessionName)){
						   quesCourse.setLessionName(lessionName);
					   }
					   if(strQuestion!=null&&!"null".equals(strQuestion)){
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
					   list.set(i, quesCourse);
					   handler.sendEmptyMessage(3);
						}
					}
					}
				}else if("com.ques.flag".equals(intent.getAction())){//更新当前问答状态
					Bundle bundle = intent.getExtras();
					String questionID=bundle.getString("questionID");
					System.out.println("questionID >>>:"+questionID);
					for(int i=0;i<list.size();i++){
						if(questionID.equals(list.get(i).getQuesID())){
							QuesCourse quesCourse=new QuesCourse();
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
					   list.set(i, quesCourse);
					   handler.sendEmptyMessage(3);
					   break;
						}
					}
				}
			}
		};
			
		 // These are the six actions onReceive handles; a new action needs a branch there and an
		 // entry here.
		 filter = new IntentFilter();
		 filter.addAction("com.pro.action");
		 filter.addAction("com.pro.item.action");
		 filter.addAction("com.our.item.chanage");
		 filter.addAction("com.ourques.storeaction");
		 filter.addAction("com.question.edit");
		 filter.addAction("com.ques.flag");
		 ctx.registerReceiver(receiver, filter);
		
	}
	
	/**
	 * Restores the saved filter from "guide_page". If the saved ClassID differs from the current
	 * classID, the keys are removed and the fields reset, so a filter saved for another class is
	 * not reused. Because ClassID defaults to "", a first run with a non-empty classID also goes
	 * through the reset.
	 */
	private void getCourseInfo() {
		
		coursePre=ctx.getSharedPreferences("guide_page",0);
		titleName=coursePre.getString("courseName", "");
		courseID=coursePre.getString("courseID", "");
		lessonId=coursePre.getString("lessonId", "");
		localClassID=coursePre.getString("ClassID", "");
		charpter=coursePre.getString("charpter", "");
		lessName = coursePre.getString("lessName", "");
		slectflag=coursePre.getBoolean("slectflag", false);
		
		// A null classID, or a saved ClassID that is null or the text "null", keeps the restored
		// values as they are.
		if(classID==null||"null".equals(localClassID)||localClassID==null){
		
		}else{
			if(!localClassID.equals(classID)){
				coursePre=ctx.getSharedPreferences("guide_page", 0);
				SharedPreferences.Editor edit = coursePre.edit();
					edit.remove("courseName");
					edit.remove("courseID");
					edit.remove("lessonId");
					edit.remove("ClassID");
					edit.remove("charpter");
					edit.remove("lessName");
					edit.remove("slectflag");
					edit.commit();
					titleName="";
					courseID="";
					lessonId="";
					charpter="";
					lessName="";
					slectflag=false;
			}
		} 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		 // Inflates from the activity with no parent.
		 View view = LayoutInflater.from(ctx).inflate(R.layout.our_note_view, null);
		 initView(view);  
		 // This call both shows the dialog and starts the first load, so initView must run before
		 // it to set the views that load uses.
		 showProcessDialog(this,R.layout.loading_process_dialog_color);
     return view;  
		
	 }
	
	/**
	 * The parameter ctx hides the field of the same name, and the activity comes from the
	 * fragment. Unlike the refresh dialog, this one can be cancelled.
	 */
	private void showProcessDialog(OursQuesionFragment ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx.getActivity()).create();  
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);
		initData(); 
	}
	public void onResume() {
		super.onResume();
		if(lessonId==null||"null".equals(lessonId)){
			lessonId="";
		}
	}
	/**
	 * When there is a connection, the task is started and the no-data image hidden. When offline,
	 * the dialog is dismissed and the image shown, and duration 1 is Toast.LENGTH_LONG.
	 */
	private void initData() {
		if(httpUtils.isNetworkConnected(getActivity())){
			if(our_nodata_img.getVisibility()==View.VISIBLE){
				our_nodata_img.setVisibility(View.GONE);
			}
			OursQuestionTask task=new OursQuestionTask();
			 task.execute();	
		}else{
			mDialog.dismiss();
			our_nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", 1).show();
		}
	}

	/**
	 * userID comes from the "JsonArray_Log" preferences under "S_ID", defaulting to "". On first
	 * creation questionStatus is still null, so the last branch picks ques_flag_bg. Mode BOTH
	 * turns on both pull directions and sends them to this fragment.
	 */
	private void initView(View view) {
		sharedPre=ctx.getSharedPreferences("JsonArray_Log", 0);
		userID=sharedPre.getString("S_ID","");
		our_all_Pro=(Button) view.findViewById(R.id.our_all_Pro);
		our_select_pro_Btn=(Button) view.findViewById(R.id.our_select_pro_Btn);
		our_select_pro_Btn.setVisibility(View.VISIBLE);
		our_nodata_img=(ImageView) view.findViewById(R.id.our_nodata_img);
		ours_note_list=(PullToRefreshListView) view.findViewById(R.id.ours_note_list);
		if("0".equals(questionStatus)){
			our_select_pro_Btn.setBackgroundResource(R.drawable.unanswer_flag_bg);
			our_select_pro_Btn.setVisibility(View.VISIBLE);
		}else if("1".equals(questionStatus)){
			our_select_pro_Btn.setBackgroundResource(R.drawable.unresolver_flag_bg);
			our_select_pro_Btn.setVisibility(View.VISIBLE);
		}else if("2".equals(questionStatus)){
			our_select_pro_Btn.setBackgroundResource(R.drawable.resolver_flag_bg);
			our_select_pro_Btn.setVisibility(View.VISIBLE);
		}else{
			our_select_pro_Btn.setBackgroundResource(R.drawable.ques_flag_bg);
			our_select_pro_Btn.setVisibility(View.VISIBLE);
		}
		
		our_all_Pro.setOnClickListener(this);
		ours_note_list.setMode(PullToRefreshBase.Mode.BOTH);
		ours_note_list.setOnRefreshListener(this);
		our_select_pro_Btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.our_select_pro_Btn://显示所有状态
			// The popup gets the handler and the current status; handler cases 0, 1, 2 and 4 take
			// a status string from msg.obj and reload.
			NoteProPopView popView=new NoteProPopView(getActivity(),classID,handler,questionStatus);
			popView.showPopWindow(our_select_pro_Btn);
			break;
		case R.id.our_all_Pro:
			// With no course chosen, this opens NoteProjectAc with flag "add" and sets slectflag
			// at once; otherwise it opens ProContentAc for the current course and lesson.
			if(slectflag==false){
				Intent it=new Intent(ctx,NoteProjectAc.class);
				Bundle bundle=new Bundle();
				bundle.putString("classID", classID);
				bundle.putString("flag", "add");
				it.putExtras(bundle);
				ctx.startActivity(it);
				slectflag=true;
			}else{
				Intent it=new Intent(ctx,ProContentAc.class);//课程目录
				Bundle bundle=new Bundle();
				bundle.putString("titleName", titleName);
				bundle.putString("courseID", courseID);
				bundle.putString("lessionName", lessName);
				bundle.putString("flag", "1");
				bundle.putString("classID", classID);
				it.putExtras(bundle);
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This matches the registration in onCreate; the receiver must not outlive the fragment.
		if(receiver!=null){
			ctx.unregisterReceiver(receiver);//取消广播
		}
	}
	
	/**
	 * This is also how the handler applies a new filter. When offline, the rows are cleared, the
	 * indicator closed and the current dialog dismissed.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {//下拉
		if(httpUtils.isNetworkConnected(getActivity())){
			if(our_nodata_img.getVisibility()==View.VISIBLE){
				our_nodata_img.setVisibility(View.GONE);
			}
			showRefProcessDialog(this,R.layout.loading_process_dialog_color);
		}else{
			if(list!=null){
				list.clear();
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			ours_note_list.onRefreshComplete();
			mDialog.dismiss();
			our_nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", 0).show();
		}
		
	}

	/**
	 * This dialog cannot be cancelled while page 1 is being replaced; it starts the reload right
	 * after it is shown.
	 */
	private void showRefProcessDialog(OursQuesionFragment ctx,
			int layout) {
		mDialog = new AlertDialog.Builder(ctx.getActivity()).create();  
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);
		pullDownToRefresh();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {//上拉
		pullUpToRefresh();
		
	}
	
	/**
	 * For example, with page 1 and a max page of 3, page 2 is requested and appended. At page 3
	 * nothing is fetched.
	 */
	private void pullUpToRefresh() {
		String label = DateUtils.formatDateTime(ctx, System.currentTimeMillis(),   
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);  
		ours_note_list.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Before any successful load the max page is 0, so no page is requested.
		int MaxPage=questionResult!=null?questionResult.getListMaxPage():0;
		if (page < MaxPage) {
			page++;
			mPage=String.valueOf(page);
			new GetMoreDtaTask().execute(mPage);
		} else {
			// No task runs in this case, so a Handler closes the pull-up indicator 2000 ms later.
			new Handler(){public void handleMessage(Message msg) {
				  try {
					   
					  if(adapter!=null){
						  adapter.notifyDataSetChanged();  
					  }
					  ours_note_list.onRefreshComplete(); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			};}.sendEmptyMessageDelayed(0, 2000);
		}
	}

	/**
	 * Later pull-ups count on from page 1 set here.
	 */
	private void pullDownToRefresh() {
		page = 1;
		mPage=String.valueOf(page);
		new RefreshTask().execute(mPage);
		
	}
	
	/**
	 * Runs on the thread that created the fragment. Codes 0, 1, 2 and 4 set questionStatus from
	 * msg.obj and reload page 1, 3 only redraws the rows after a broadcast edit, and 5 reloads
	 * with the current status.
	 */
	private Handler handler=new Handler(){
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
			 case 0:
				 questionStatus=(String) msg.obj;
				 onPullDownToRefresh(ours_note_list);
				 break;
			 case 1:
				questionStatus=(String) msg.obj;
				onPullDownToRefresh(ours_note_list);
				  break;
			 case 2:
				questionStatus=(String) msg.obj;
				onPullDownToRefresh(ours_note_list);
				  break;
			 case 3://更新当前问答状态
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				  break;
			 case 4:
				 questionStatus=(String) msg.obj;
				 onPullDownToRefresh(ours_note_list);
				 break;
			 case 5:
				 onPullDownToRefresh(ours_note_list);
				 break;
			 default:
				 break;
			 }
		 };
	 };
	/**
	 * 上拉加载更多
	 * */
	class GetMoreDtaTask extends AsyncTask<String, Void, Void>{
		/**
		 * Stays null unless the response state is "1".
		 */
		private ArrayList<QuesCourse> moreList;
		@Override
		protected Void doInBackground(String... params) {
			// The parameter is only checked for null; the request itself uses the mPage field.
			String pageStr=params[0];
			 if (pageStr != null) {
				 try {
				 Thread.sleep(200);
				 // Values are joined into the string as they are, so a null field is sent as the
				 // text "null". The MD5 is taken over the unencoded text plus the suffix, and only
				 // then is the text URL-encoded for the query.
				 String dataJson="{'ClassID':'"+classID+"','KeyID':'"+lessonId+"','KeyType':'"+charpter+"','UserID':'"+userID+"','GetType':'"+getType+"','Page':'"+mPage+"','KeyWord':'',"+"'QuesStatus':'"+questionStatus+"'}";
				 String strMD5=PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
				 String encodingString = URLEncoder.encode(dataJson,"utf-8");
				 String url = "http://m.school.example/ClassService.asmx/GetClassQuesListByPage?Student="+encodingString+"&MD5code="+strMD5;
				 System.out.println("url >>>:"+url);
			   questionBean=httpUtils.getQuestionList(url);
			   // Only ResultState "1" counts as success; other states and exceptions leave
			   // moreList null.
			   if("1".equals(questionBean.getResultState())){
				   questionResult=questionBean.getResultData();
				   moreList=questionResult.getQuesCourseList();
			   }
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
			return null;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// New rows are appended only once the first load has created the adapter.
			if (adapter != null) {
				if (moreList != null) {
					list.addAll(moreList);
				}
				adapter.notifyDataSetChanged();  
				ours_note_list.onRefreshComplete();
			} 
	}
	}
	//首次加载
	class OursQuestionTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try{
				
				// userID defaults to "" from preferences, so this check passes whenever initView
				// has run.
				if(userID!=null){
			String dataJson="{'ClassID':'"+classID+"','KeyID':'"+lessonId+"','KeyType':'"+charpter+"','UserID':'"+userID+"','GetType':'"+getType+"','Page':'"+mPage+"','KeyWord':'',"+"'QuesStatus':'"+questionStatus+"'}";
			String strMD5=PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
			String encodingString = URLEncoder.encode(dataJson,"utf-8");
			String url = "http://m.school.example/ClassService.asmx/GetClassQuesListByPage?Student="+encodingString+"&MD5code="+strMD5;
				System.out.println("url >>>:"+url);
			 	 questionBean=httpUtils.getQuestionList(url);
			 	 if("1".equals(questionBean.getResultState())){
				   questionResult=questionBean.getResultData();
				// Assigns list outright; onPostExecute then builds a new adapter around it.
				list=questionResult.getQuesCourseList();
			 }
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Any list from a successful load, even an empty one, gets a new adapter and hides the
			// no-data image.
			if(list!=null&&!"[]".equals(list)){
				adapter = new OursQuestionAdapter(ctx,list);
				ours_note_list.setAdapter(adapter);
				mDialog.dismiss();
				if(our_nodata_img.getVisibility()==View.VISIBLE){
					our_nodata_img.setVisibility(View.GONE);
				}
			}else{
				
				// On failure an empty list and adapter are created only if none exist yet, so
				// later refreshes have a list to fill.
				if(adapter==null){
					list=new ArrayList<QuesCourse>();
					adapter=new OursQuestionAdapter(ctx, list);
					ours_note_list.setAdapter(adapter);
				}
				Toast.makeText(ctx, "抱歉,暂未有相关课程的问题", 1).show();;
				our_nodata_img.setVisibility(View.VISIBLE);
				mDialog.dismiss();
			}
			// The our_all_Pro icon shows whether a course is chosen.
			if(slectflag){
				our_all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
			}else{
				our_all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
			}
		
			
			//问题详情
			ours_note_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Row positions run one ahead of list indices, so position-1 maps the tapped
					// row to its element.
					String qustionID = list.get(position-1).getQuesID();
					String currentUserID=list.get(position-1).getUserID();
					// The user's own questions open MyQuestionDetialAc under the key "questionID";
					// all others open OursQuestionDetialAc under "qustionID".
					if(currentUserID.equals(userID)){
						Intent commentIt=new Intent(ctx,MyQuestionDetialAc.class);
						Bundle bundle=new Bundle();
						bundle.putString("questionID", qustionID);
						bundle.putString("userID", userID);
						bundle.putString("classID", classID);
						commentIt.putExtras(bundle);
						ctx.startActivity(commentIt);
					}else{
						Intent commentIt=new Intent(ctx,OursQuestionDetialAc.class);
						Bundle bundle=new Bundle();
						bundle.putString("qustionID", qustionID);
						bundle.putString("userID", userID);
						bundle.putString("classID", classID);
						commentIt.putExtras(bundle);
						ctx.startActivity(commentIt);
					}
				}
			});
		}
		
	}
	
	
	class RefreshTask extends AsyncTask<String, Void, Void>{
		/**
		 * True only when the response state is "1"; the list is cleared only then, so a failed
		 * refresh keeps the old rows.
		 */
		private boolean loaded;
		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(String... params) {
			String pageStr=params[0];
			if (pageStr != null) {
			try {
				 Thread.sleep(200);
				 String dataJson="{'ClassID':'"+classID+"','KeyID':'"+lessonId+"','KeyType':'"+charpter+"','UserID':'"+userID+"','GetType':'"+getType+"','Page':'"+mPage+"','KeyWord':'',"+"'QuesStatus':'"+questionStatus+"'}";
					String strMD5=PublicFunc.getMD5Str(dataJson+"YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson,"utf-8");
					String url = "http://m.school.example/ClassService.asmx/GetClassQuesListByPage?Student="+encodingString+"&MD5code="+strMD5;
					System.out.println("url >>>:"+url);
				   questionBean=httpUtils.getQuestionList(url);
				   if("1".equals(questionBean.getResultState())){
					   questionResult=questionBean.getResultData();
					   loaded=true;
				   }
			} catch (Exception e) {
				e.printStackTrace();
			}
			 }
			return null;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		// With no adapter yet (the first load not finished), only the dialog, image, toast and
		// indicator are handled.
		if(adapter!=null){
				if(list!=null&&loaded){
					list.clear();
					// An empty or missing result shows the no-data image over the now empty list.
					if(questionResult!=null&&questionResult.getQuesCourseList()!=null&&questionResult.getQuesCourseList().size()>0){
						list.addAll(questionResult.getQuesCourseList());  
						if(our_nodata_img.getVisibility()==View.VISIBLE){
							our_nodata_img.setVisibility(View.GONE);
						}
					}else{
						our_nodata_img.setVisibility(View.VISIBLE);
					}
					
				}else if(list==null){
					our_nodata_img.setVisibility(View.VISIBLE);
					Toast.makeText(ctx, "暂无该课程相关问题,您可以筛选其他课程", 0).show();
				}
			
			// The status button follows questionStatus with the same mapping initView uses.
			if("0".equals(questionStatus)){
				our_select_pro_Btn.setBackgroundResource(R.drawable.unanswer_flag_bg);
				our_select_pro_Btn.setVisibility(View.VISIBLE);
			}else if("1".equals(questionStatus)){
				our_select_pro_Btn.setBackgroundResource(R.drawable.unresolver_flag_bg);
				our_select_pro_Btn.setVisibility(View.VISIBLE);
			}else if("2".equals(questionStatus)){
				our_select_pro_Btn.setBackgroundResource(R.drawable.resolver_flag_bg);
				our_select_pro_Btn.setVisibility(View.VISIBLE);
			}else{
				our_select_pro_Btn.setBackgroundResource(R.drawable.ques_flag_bg);
				our_select_pro_Btn.setVisibility(View.VISIBLE);
			}
		
			if(slectflag){
				our_all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
			}else{
				our_all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
			}
		
			adapter.notifyDataSetChanged();
			ours_note_list.onRefreshComplete();
			
			mDialog.dismiss();
			
			}else{
				// This branch has no list to redraw, so it only closes the dialog and indicator
				// and shows the no-data image.
				mDialog.dismiss();
				our_nodata_img.setVisibility(View.VISIBLE);
				Toast.makeText(ctx, "暂无该课程相关问题,您可以筛选其他课程", 0).show();
				ours_note_list.onRefreshComplete();
			}
		}
		
		
	}
	
}
