/*
 * Shows a paged, pull-to-refresh list of search results, either class notes or class questions
 * depending on the "questionType" extra, using the class, user and keyword passed in the launching
 * intent. onCreate reads the extras, wires the views, registers a broadcast receiver and runs a
 * first-load task. After that, every reload goes through the handler or the pull listeners: a pull
 * down or a filter change runs RefreshTask for page 1, and a pull up runs GetMoreDtaTask for the
 * next page. All tasks build a JSON query from shared fields (classID, lessonId, charpter,
 * searchType, mPage, searchContent, questionStatus), sign it with an MD5 and fetch it through
 * HttpUtils. Broadcasts from other screens patch single rows of list or searchList in place, then
 * post a handler message to redraw.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.adapter.MyNoteAdapter;
import com.bokecc.sdk.mobile.demo.adapter.MyQuestionAdapter;
import com.bokecc.sdk.mobile.demo.bean.MyNoteBean;
import com.bokecc.sdk.mobile.demo.bean.Note;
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

/**
 * The activity is both the click listener for its buttons and the refresh listener for both pull
 * directions of the list, so every user-driven reload enters through onPullDownToRefresh or
 * onPullUpToRefresh below.
 */
public class SearchNoteActivity extends Activity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private Button back_Btn,search_all_Pro,select_search_pro_Btn;
	private TextView searchTxt;
	private PullToRefreshListView search_notelist;
	/**
	 * noteBean and resultData keep the most recent successful note response;
	 * resultData.getListMaxPage() is the upper bound for paging in note mode.
	 */
	private MyNoteBean noteBean;
	private MyNoteBean.MyNote resultData;
	/**
	 * questionType is read once and fixes note or question mode for the activity's lifetime;
	 * searchType is derived from getType in getIntentContent and sent as GetType.
	 */
	private String classID,userID,searchContent,getType,questionType,searchType;
	/**
	 * Both start empty, so the first query goes out with empty KeyID and KeyType; only the
	 * "com.seach.pro.action" broadcast changes them.
	 */
	private String lessonId = "",charpter = "";
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Rows shown in note mode. SearchNoteTask replaces this reference with the server's list, and
	 * every later change (receiver edits, refresh, load more) edits that same object in place.
	 */
	private ArrayList<Note> list = new ArrayList<Note>();
	private MyNoteAdapter adapter;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	/**
	 * Stays false until a selection broadcast arrives; it decides both where search_all_Pro leads
	 * and which icon the refresh tasks give it.
	 */
	private boolean slectflag;
	private QuestionInfo questionBean;
	private QuestionInfo.QuestionResult questionResult;
	/**
	 * Rows shown in question mode, handled the same way as list: replaced once by
	 * SearchQuestionTask, then edited in place.
	 */
	private ArrayList<QuesCourse> searchList = new ArrayList<QuesCourse>();
	private MyQuestionAdapter questionadapter;
	private String courseID,titleName,lessName;
	/**
	 * page and mPage must stay in step. The request JSON reads mPage, not page, so every change to
	 * page below is followed at once by a reassignment of mPage.
	 */
	private int page = 1;//当前第几页
	private String mPage = "" + page;
	/**
	 * Empty means no status filter; handler cases 0, 1, 2 and 4 replace it with the string carried
	 * in msg.obj.
	 */
	private String questionStatus = "";//问题状态
	private ImageView nodata_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_note_view);
		// Must run before initView, which reads searchContent, and before the filter setup below,
		// which reads questionType.
		getIntentContent();
		initView();
		// Registered without a scheduler Handler, so onReceive runs on the main thread, the same
		// thread that edits the lists in the tasks' onPostExecute and redraws the adapters.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.seach.pro.action".equals(intent.getAction())) {
					// charpter is sent as KeyType and lessonId as KeyID in every request built
					// after this broadcast.
					charpter = "j";//传递给后台的判断参数
					Bundle bundle = intent.getExtras();
					titleName = bundle.getString("c_Name");//章名称
					courseID = bundle.getString("c_ID");//课程ID
					lessonId = bundle.getString("courseID");
					lessName = bundle.getString("courseName");
					// A missing "slectflag" extra counts as true.
					slectflag = bundle.getBoolean("slectflag", true);
					// Only an empty string clears charpter again; a null "courseID" extra leaves
					// it at "j". Message 3 then reloads page 1 with the new selection.
					if ("".equals(lessonId)) {
						charpter = "";
					}
					//调接口
					handler.sendEmptyMessage(3);
				} else if ("com.note.del".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					// Linear search by note id. The loop stops at the first match, because
					// removing shifts the later indices down by one.
					for (int i = 0; i < list.size(); i++) {
						if (noteID.equals(list.get(i).getNoteID())) {
							list.remove(i);
							handler.sendEmptyMessage(5);
							break;
						}
					}
				} else if ("com.note.zanaction".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String praiseStr = bundle.getString("praiseStr");
					for (int i = 0; i < list.size(); i++) {
						if (noteID.equals(list.get(i).getNoteID())) {
							// Praise arithmetic: a praiseStr of 0 means one praise was withdrawn,
							// and any other value is added. For example, a count of "5" with
							// praiseStr "1" becomes "6", and with praiseStr "0" it becomes "4".
							String strCount = list.get(i).getNotePraiseCount();
							int count = Integer.parseInt(strCount);
							int praiseCount = Integer.parseInt(praiseStr);
							if (praiseCount == 0) {
								count = count - 1;
							} else {
								count = count + praiseCount;
							}
							strCount = String.valueOf(count);
							// Builds a fresh Note that copies every field and changes only the
							// praise count, then swaps it in with list.set. Any field later added
							// to Note must be copied here and in the sibling branches, or it will
							// be lost on the first update.
							Note note = new Note();
							note.setClassName(list.get(i).getClassName());
							note.setCourseName(list.get(i).getCourseName());
							note.setFarCourseName(list.get(i).getFarCourseName());
							note.setLessionName(list.get(i).getLessionName());
							note.setNoteAddTime(list.get(i).getNoteAddTime());
							note.setNoteContent(list.get(i).getNoteContent());
							note.setNoteID(list.get(i).getNoteID());
							note.setNoteIsCollect(list.get(i).getNoteIsCollect());
							note.setNoteIsPraise(list.get(i).getNoteIsPraise());
							note.setNotePraiseCount(strCount);
							note.setNoteScreenShots(list.get(i).getNoteScreenShots());
							note.setNoteScreenTime(list.get(i).getNoteScreenTime());
							note.setUserID(list.get(i).getUserID());
							note.setUserImg(list.get(i).getUserImg());
							note.setUserName(list.get(i).getUserName());
							list.set(i, note);
							handler.sendEmptyMessage(5);
							break;
						}
					}
				} else if ("com.note.edit".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String lessionName = bundle.getString("lessionName");
					String noteContent = bundle.getString("noteContent");
					String imgStr = bundle.getString("img");
					// A null noteID, or the literal text "null", cannot be matched to a row, so it
					// falls through to a full page-1 reload. Otherwise the edited name, content
					// and, if given, image replace the matching row.
					if (!"null".equals(noteID)&&noteID!=null) {
						for (int i = 0; i < list.size(); i++) {
							if (noteID.equals(list.get(i).getNoteID())) {
								Note note = new Note();
								note.setClassName(list.get(i).getClassName());
								note.setCourseName(list.get(i).getCourseName());
								note.setFarCourseName(list.get(i).getFarCourseName());
								note.setLessionName(lessionName);
								note.setNoteAddTime(list.get(i).getNoteAddTime());
								note.setNoteContent(noteContent);
								note.setNoteID(list.get(i).getNoteID());
								note.setNoteIsCollect(list.get(i).getNoteIsCollect());
								note.setNoteIsPraise(list.get(i).getNoteIsPraise());
								note.setNotePraiseCount(list.get(i).getNotePraiseCount());
								// A null or empty image extra keeps the row's existing
								// screenshots.
								if (!"".equals(imgStr)&&imgStr!=null) {
									note.setNoteScreenShots(imgStr);
								}else{
									note.setNoteScreenShots(list.get(i).getNoteScreenShots());
								}
								note.setNoteScreenTime(list.get(i).getNoteScreenTime());
								note.setUserID(list.get(i).getUserID());
								note.setUserImg(list.get(i).getUserImg());
								note.setUserName(list.get(i).getUserName());
								list.set(i, note);
								handler.sendEmptyMessage(5);
								break;
							}
						}
					}else{
						//调接口
						handler.sendEmptyMessage(3);
					}
				} else if("com.ournote.zanaction".equals(intent.getAction())){
					// Same lookup and praise arithmetic as the "com.note.zanaction" branch, for
					// the other sender.
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String praiseStr = bundle.getString("praiseStr");
					for (int i = 0; i < list.size(); i++) {
						if (noteID.equals(list.get(i).getNoteID())) {
							String strCount = list.get(i).getNotePraiseCount();
							int count = Integer.parseInt(strCount);
							int praiseCount = Integer.parseInt(praiseStr);
							if (praiseCount == 0) {
								count = count - 1;
							} else {
								count = count + praiseCount;
							}
							strCount = String.valueOf(count);
							Note note = new Note();
							note.setClassName(list.get(i).getClassName());
							note.setCourseName(list.get(i).getCourseName());
							note.setFarCourseName(list.get(i).getFarCourseName());
							note.setLessionName(list.get(i).getLessionName());
							note.setNoteAddTime(list.get(i).getNoteAddTime());
							note.setNoteContent(list.get(i).getNoteContent());
							note.setNoteID(list.get(i).getNoteID());
							note.setNoteIsCollect(list.get(i).getNoteIsCollect());
							note.setNoteIsPraise(list.get(i).getNoteIsPraise());
							note.setNotePraiseCount(strCount);
							note.setNoteScreenShots(list.get(i).getNoteScreenShots());
							note.setNoteScreenTime(list.get(i).getNoteScreenTime());
							note.setUserID(list.get(i).getUserID());
							note.setUserImg(list.get(i).getUserImg());
							note.setUserName(list.get(i).getUserName());
							list.set(i, note);
							handler.sendEmptyMessage(5);
							break;
						}
					}
				} else if ("com.ournote.storeaction".equals(intent.getAction())) {
					// Only the collect flag is replaced, taking the broadcast's "store" string
					// verbatim.
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String store = bundle.getString("store");
					for (int i = 0; i < list.size(); i++) {
						if (noteID.equals(list.get(i).getNoteID())) {
							Note note = new Note();
							note.setClassName(list.get(i).getClassName());
							note.setCourseName(list.get(i).getCourseName());
							note.setFarCourseName(list.get(i).getFarCourseName());
							note.setLessionName(list.get(i).getLessionName());
							note.setNoteAddTime(list.get(i).getNoteAddTime());
							note.setNoteContent(list.get(i).getNoteContent());
							note.setNoteID(list.get(i).getNoteID());
							note.setNoteIsCollect(store);
							note.setNoteIsPraise(list.get(i).getNoteIsPraise());
							note.setNotePraiseCount(list.get(i).getNotePraiseCount());
							note.setNoteScreenShots(list.get(i).getNoteScreenShots());
							note.setNoteScreenTime(list.get(i).getNoteScreenTime());
							note.setUserID(list.get(i).getUserID());
							note.setUserImg(list.get(i).getUserImg());
							note.setUserName(list.get(i).getUserName());
							list.set(i, note);
							handler.sendEmptyMessage(5);
							break;
						}
					}
				} else if ("com.item.chanage".equals(intent.getAction())) {
					// The question is removed from the visible list, and message 6 redraws the
					// question adapter.
					Bundle bundle = intent.getExtras();
					String questionID = bundle.getString("questionID");
					for (int i = 0; i < searchList.size(); i++) {
						if (questionID.equals(searchList.get(i).getQuesID())) {
							searchList.remove(i);
							handler.sendEmptyMessage(6);
							break;
						}
					}
				} else if ("com.ques.flag".equals(intent.getAction())) {
					// Rebuilds the matching question with status "2" and every other field copied.
					Bundle bundle = intent.getExtras();
					String questionID = bundle.getString("questionID");
					for (int i = 0; i < searchList.size(); i++) {
						if (questionID.equals(searchList.get(i).getQuesID())) {
							QuesCourse quesCourse = new QuesCourse();
							quesCourse.setQuesPeplyCount(searchList.get(i).getQuesPeplyCount());
							quesCourse.setClassName(searchList.get(i).getClassName());
							quesCourse.setCourseName(searchList.get(i).getCourseName());
							quesCourse.setFarCourseName(searchList.get(i).getFarCourseName());
							quesCourse.setLessionName(searchList.get(i).getLessionName());
							quesCourse.setQuesContent(searchList.get(i).getQuesContent());
							quesCourse.setQuesID(searchList.get(i).getQuesID());
							quesCourse.setQuesIsCollect(searchList.get(i).getQuesIsCollect());
							quesCourse.setQuesIsPraise(searchList.get(i).getQuesIsPraise());
							quesCourse.setQuesPraiseCount(searchList.get(i).getQuesPraiseCount());
							quesCourse.setQuesStatus("2");
							quesCourse.setUserID(searchList.get(i).getUserID());
							quesCourse.setUserImg(searchList.get(i).getUserImg());
							quesCourse.setUserName(searchList.get(i).getUserName());
							quesCourse.setQuesAddTime(searchList.get(i).getQuesAddTime());
							searchList.set(i, quesCourse);
							handler.sendEmptyMessage(6);
							break;
						}
					}
				} else if ("com.ourques.storeaction".equals(intent.getAction())) {
					// Replaces only the question's collect flag with the broadcast's "store"
					// value.
					Bundle bundle = intent.getExtras();
					String questionID = bundle.getString("questionID");
					String store = bundle.getString("store");
					for (int i = 0; i < searchList.size(); i++) {
						if (questionID.equals(searchList.get(i).getQuesID())) {
							QuesCourse quesCourse = new QuesCourse();
							quesCourse.setQuesPeplyCount(searchList.get(i).getQuesPeplyCount());
							quesCourse.setClassName(searchList.get(i).getClassName());
							quesCourse.setCourseName(searchList.get(i).getCourseName());
							quesCourse.setFarCourseName(searchList.get(i).getFarCourseName());
							quesCourse.setLessionName(searchList.get(i).getLessionName());
							quesCourse.setQuesContent(searchList.get(i).getQuesContent());
							quesCourse.setQuesID(searchList.get(i).getQuesID());
							quesCourse.setQuesIsCollect(store);
							quesCourse.setQuesIsPraise(searchList.get(i).getQuesIsPraise());
							quesCourse.setQuesPraiseCount(searchList.get(i).getQuesPraiseCount());
							quesCourse.setQuesStatus(searchList.get(i).getQuesStatus());
							quesCourse.setUserID(searchList.get(i).getUserID());
							quesCourse.setUserImg(searchList.get(i).getUserImg());
							quesCourse.setUserName(searchList.get(i).getUserName());
							quesCourse.setQuesAddTime(searchList.get(i).getQuesAddTime());
							searchList.set(i, quesCourse);
							handler.sendEmptyMessage(6);
							break;
						}
					}
				} else if ("com.our.item.chanage".equals(intent.getAction())) {
					// Adds one to the reply count and sets status "1"; for example, a reply count
					// of "3" becomes "4". This loop has no break, so every row carrying that
					// question id is rebuilt.
					Bundle bundle = intent.getExtras();
					String questionID = bundle.getString("questionID");
					for (int i = 0; i < searchList.size(); i++) {
						if (questionID.equals(searchList.get(i).getQuesID())) {
							QuesCourse quesCourse = new QuesCourse();
							String peplyCount = searchList.get(i).getQuesPeplyCount();
							int peplyNum = Integer.parseInt(peplyCount);
							peplyNum += 1;
							quesCourse.setQuesPeplyCount(String.valueOf(peplyNum));
							quesCourse.setClassName(searchList.get(i).getClassName());
							quesCourse.setCourseName(searchList.get(i).getCourseName());
							quesCourse.setFarCourseName(searchList.get(i).getFarCourseName());
							quesCourse.setLessionName(searchList.get(i).getLessionName());
							quesCourse.setQuesContent(searchList.get(i).getQuesContent());
							quesCourse.setQuesID(searchList.get(i).getQuesID());
							quesCourse.setQuesIsCollect(searchList.get(i).getQuesIsCollect());
							quesCourse.setQuesIsPraise(searchList.get(i).getQuesIsPraise());
							quesCourse.setQuesPraiseCount(searchList.get(i).getQuesPraiseCount());
							quesCourse.setQuesStatus("1");
							quesCourse.setUserID(searchList.get(i).getUserID());
							quesCourse.setUserImg(searchList.get(i).getUserImg());
							quesCourse.setUserName(searchList.get(i).getUserName());
							quesCourse.setQuesAddTime(searchList.get(i).getQuesAddTime());
							searchList.set(i, quesCourse);
							handler.sendEmptyMessage(6);
						}
					}
				}
			}
		};
		// The selection action is always registered; the row-update actions depend on the mode, so
		// a note screen never receives question broadcasts and the reverse.
		filter = new IntentFilter();
		filter.addAction("com.seach.pro.action");
		if ("note".equals(questionType)) {
			filter.addAction("com.note.del");
			filter.addAction("com.note.zanaction");
			filter.addAction("com.note.edit");
			filter.addAction("com.ournote.zanaction");
			filter.addAction("com.ournote.storeaction");
		} else if ("question".endsWith(questionType)) {
			filter.addAction("com.item.chanage");
			filter.addAction("com.ques.flag");
			filter.addAction("com.ourques.storeaction");
			filter.addAction("com.our.item.chanage");
		}
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
		// The first load uses page 1 and the empty status filter.
		getSearchResult();
	}
	/**
	 * 发送请求
	 */
	private void getSearchResult() {
		// Picks the first-load task for the mode; question mode also shows the status-filter
		// button.
		if ("note".equals(questionType)) {
			SearchNoteTask searchNoteTask = new SearchNoteTask();
			searchNoteTask.execute();
		} else if ("question".endsWith(questionType)) {
			select_search_pro_Btn.setVisibility(View.VISIBLE);
			SearchQuestionTask searchQuesTask = new SearchQuestionTask();
			searchQuesTask.execute();
		}
	}
	/**
	 * 获取页面传过来的参数
	 */
	private void getIntentContent() {
		// Every value is read as a string; a key missing from the extras yields null.
		Bundle bundle = getIntent().getExtras();
		classID = bundle.getString("classID");
		userID = bundle.getString("userID");
		searchContent = bundle.getString("searchContent");
		getType = bundle.getString("typeID");
		// 页签 "0" 为我的(GetType 1), "1" 为班级的(GetType 0)
		searchType = "0".equals(getType) ? "1" : "0";
		questionType = bundle.getString("questionType");
	}
	/**
	 * Looks up the views, sets the initial status-button look, and attaches this activity as click
	 * and refresh listener.
	 */
	private void initView() {
		back_Btn = (Button)findViewById(R.id.back_Btn);
		searchTxt = (TextView)findViewById(R.id.searchTxt);
		search_all_Pro = (Button)findViewById(R.id.search_all_Pro);
		search_notelist = (PullToRefreshListView)findViewById(R.id.search_notelist);
		select_search_pro_Btn = (Button)findViewById(R.id.select_search_pro_Btn);
		nodata_img = (ImageView)findViewById(R.id.nodata_img);
		//设置问题状态初始值
		if ("0".equals(questionStatus)) {
			select_search_pro_Btn.setBackgroundResource(R.drawable.unanswer_flag_bg);
			select_search_pro_Btn.setVisibility(View.VISIBLE);
		} else if ("1".equals(questionStatus)) {
			select_search_pro_Btn.setBackgroundResource(R.drawable.unresolver_flag_bg);
			select_search_pro_Btn.setVisibility(View.VISIBLE);
		} else if ("2".equals(questionStatus)) {
			select_search_pro_Btn.setBackgroundResource(R.drawable.resolver_flag_bg);
			select_search_pro_Btn.setVisibility(View.VISIBLE);
		} else {
			select_search_pro_Btn.setBackgroundResource(R.drawable.ques_flag_bg);
			select_search_pro_Btn.setVisibility(View.VISIBLE);
		}
		// The literal text "null" is not shown in the search box.
		if (!"null".equals(searchContent)) {
			searchTxt.setText(searchContent);
		}
		back_Btn.setOnClickListener(this);
		search_all_Pro.setOnClickListener(this);
		// BOTH lets pull-down (reload page 1) and pull-up (next page) reach the listener methods.
		search_notelist.setMode(PullToRefreshBase.Mode.BOTH);
		search_notelist.setOnRefreshListener(this);
		select_search_pro_Btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_Btn:
			finish();
			break;
		// The pop-up gets this activity's handler and the current status; handler cases 0, 1, 2
		// and 4 read msg.obj as the new status string.
		case R.id.select_search_pro_Btn://选择问题状态
			NoteProPopView popView = new NoteProPopView(SearchNoteActivity.this, classID, handler,questionStatus);
			popView.showPopWindow(select_search_pro_Btn);
			break;
		case R.id.search_all_Pro:
			// Without a selection, this opens the project picker with flag "searchnote". After a
			// selection broadcast, it opens ProContentAc with the title, course id and lesson name
			// from that broadcast.
			if (!slectflag) {
				Intent it = new Intent(SearchNoteActivity.this, NoteProjectAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", classID);
				bundle.putString("flag", "searchnote");
				it.putExtras(bundle);
				startActivity(it);
			}else{
				Intent it = new Intent(SearchNoteActivity.this, ProContentAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("titleName", titleName);
				bundle.putString("courseID", courseID);
				bundle.putString("lessionName", lessName);
				bundle.putString("flag", "search");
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
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	/**
	 * Main-thread message hub. Cases 0–4 reload page 1, and cases 0, 1, 2 and 4 first store a new
	 * status filter. Case 5 redraws the note adapter and case 6 the question adapter; both are
	 * skipped while no adapter exists yet.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The four status cases are identical: store the status from msg.obj and restart from
			// page 1, so the new filter never mixes with rows loaded under the old one.
			case 0:
				questionStatus = (String) msg.obj;
				onPullDownToRefresh(search_notelist);
				break;
			case 1:
				questionStatus = (String) msg.obj;
				onPullDownToRefresh(search_notelist);
				break;
			case 2:
				questionStatus = (String) msg.obj;
				onPullDownToRefresh(search_notelist);
				break;
			// Reloads with the current filter unchanged; used by the selection broadcast and by
			// note edits that carry no id.
			case 3:
				onPullDownToRefresh(search_notelist);
				break;
			case 4:
				questionStatus = (String) msg.obj;
				onPullDownToRefresh(search_notelist);
				break;
			case 5:
				// The receiver has already changed list, so redrawing is all that is left.
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 6:
				if (questionadapter!=null) {
					questionadapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		pullDownToRefresh();
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		pullUpToRefresh();
	}
	/**
	 * 上拉加载更多
	 */
	private void pullUpToRefresh() {
		// Timestamp shown as the "last updated" text in the pull-up header.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		search_notelist.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
		if ("note".equals(questionType)) {
			// MaxPage is 0 before any successful response, so no request is made. Example: page 2
			// of 3 requests page 3, while page 3 of 3 requests nothing.
			int MaxPage = resultData != null ? resultData.getListMaxPage() : 0;
			if (page < MaxPage) {
				page += 1;
				mPage = String.valueOf(page);
				new GetMoreDtaTask().execute(mPage);
			}else{
				// Call onRefreshComplete when the list has been refreshed.
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						try {
							search_notelist.onRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		} else if ("question".endsWith(questionType)) {
			// Same paging rule as note mode, bounded by the last question response.
			int MaxPage = questionResult != null ? questionResult.getListMaxPage() : 0;
			if (page < MaxPage) {
				page += 1;
				mPage = String.valueOf(page);
				new GetMoreDtaTask().execute(mPage);
			}else{
				// Call onRefreshComplete when the list has been refreshed.
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						try {
							search_notelist.onRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		}
	}
	/**
	 * 下拉刷新
	 */
	private void pullDownToRefresh() {
		// Resetting page to 1 here also makes the next pull-up continue from page 2.
		page = 1;
		mPage = String.valueOf(page);
		new RefreshTask().execute(mPage);
	}
	/**
	 * Fetches the page in mPage for the current mode and appends it to the shown rows.
	 */
	class GetMoreDtaTask extends AsyncTask<String, Void, Void>{
		/**
		 * Set only when the server reports state "1"; onPostExecute appends rows only in that
		 * case.
		 */
		private boolean loaded;

		@Override
		protected Void doInBackground(String... params) {
			// pageStr is only checked for null. The JSON reads the mPage field, which equals this
			// argument because it is assigned just before execute.
			String pageStr = params[0];
			if (pageStr != null) {
				if ("note".equals(questionType)) {
					try {
						// Note mode sends no request while userID is null; the question branch
						// below has no such check.
						if(userID!=null){
							// Note queries use double-quoted JSON, and question queries use single
							// quotes plus a QuesStatus field; the field order here must stay the
							// same as the MD5 input.
							String dataJson = "{\"ClassID\":\"" + classID
									+ "\",\"KeyID\":\"" + lessonId
									+ "\",\"KeyType\":\"" + charpter
									+ "\",\"UserID\":\"" + userID
									+ "\",\"GetType\":\"" + searchType + "\",\"Page\":\"" +  mPage + "\",\"KeyWord\":\"" + searchContent +"\"}";
							// The hash covers the JSON before URL encoding, joined with the key,
							// and travels as MD5code next to the encoded JSON.
							String strMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
							String encodingString = URLEncoder.encode(dataJson, "utf-8");
							String url = "http://api.example/ClassService.asmx/GetClassNoteListByPage?Student="
									+ encodingString + "&MD5code=" + strMD5;
							System.out.println("url >>>:" +  url);
							noteBean = httpUtils.getMyNote(url);
							// Any other state leaves resultData from the previous page and loaded
							// false.
							if ("1".equals(noteBean.getResultState())) {
								resultData = noteBean.getResultData();
								loaded = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("question".endsWith(questionType)) {
					try {
						Thread.sleep(200);//休眠200毫秒
						String dataJson = "{'ClassID':'" + classID
								+ "','KeyID':'" + lessonId + "','KeyType':'" + charpter
								+ "','UserID':'" + userID + "','GetType':'" + searchType + "','Page':'" + mPage + "','KeyWord':'"+searchContent+"','QuesStatus':'"+questionStatus+"'}";
						String strMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
						String encodingString = URLEncoder.encode(dataJson, "utf-8");
						String url = "http://api.example/ClassService.asmx/GetClassQuesListByPage?Student="
								+ encodingString + "&MD5code=" + strMD5;
						System.out.println("url >>>:" +  url);
						questionBean = httpUtils.getQuestionList(url);
						if ("1".equals(questionBean.getResultState())) {
							questionResult = questionBean.getResultData();
							loaded = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Appends only in the mode's own adapter. The indicator is closed and the empty-state
			// image hidden even when nothing new arrived.
			if ("note".equals(questionType)) {
				if (adapter!=null) {
					if (loaded && resultData.getNoteCourseList() != null) {
						list.addAll(resultData.getNoteCourseList());
					}
					adapter.notifyDataSetChanged();
					search_notelist.onRefreshComplete();
					if (nodata_img.getVisibility() == View.VISIBLE) {
						nodata_img.setVisibility(View.GONE);
					}
				}
			} else if ("question".endsWith(questionType)) {
				if (questionadapter!=null) {
					if (loaded && questionResult.getQuesCourseList() != null) {
						searchList.addAll(questionResult.getQuesCourseList());
					}
					questionadapter.notifyDataSetChanged();
					search_notelist.onRefreshComplete();
					if (nodata_img.getVisibility() == View.VISIBLE) {
						nodata_img.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * Reloads page 1 for the current mode and filters, replacing the shown rows.
	 */
	class RefreshTask extends AsyncTask<String, Void, Void>{
		private boolean loaded;

		@Override
		protected Void doInBackground(String... params) {
			String pageStr = params[0];
			if (pageStr != null) {
				if ("note".equals(questionType)) {
					try {
						Thread.sleep(200);//休眠200毫秒
						String dataJson = "{\"ClassID\":\"" + classID
								+ "\",\"KeyID\":\"" + lessonId
								+ "\",\"KeyType\":\"" + charpter
								+ "\",\"UserID\":\"" + userID
								+ "\",\"GetType\":\"" + searchType + "\",\"Page\":\"" +  mPage + "\",\"KeyWord\":\"" + searchContent +"\"}";
						String strMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
						String encodingString = URLEncoder.encode(dataJson, "utf-8");
						String url = "http://api.example/ClassService.asmx/GetClassNoteListByPage?Student="
								+ encodingString + "&MD5code=" + strMD5;
						System.out.println("url >>>:" +  url);
						noteBean = httpUtils.getMyNote(url);
						if ("1".equals(noteBean.getResultState())) {
							resultData = noteBean.getResultData();
							loaded = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("question".endsWith(questionType)) {
					try {
						Thread.sleep(200);//休眠200毫秒
						String dataJson = "{'ClassID':'" + classID
								+ "','KeyID':'" + lessonId + "','KeyType':'" + charpter
								+ "','UserID':'" + userID + "','GetType':'" + searchType + "','Page':'" + mPage + "','KeyWord':'"+searchContent+"','QuesStatus':'"+questionStatus+"'}";
						String strMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
						String encodingString = URLEncoder.encode(dataJson, "utf-8");
						String url = "http://api.example/ClassService.asmx/GetClassQuesListByPage?Student="
								+ encodingString + "&MD5code=" + strMD5;
						System.out.println("url >>>:" +  url);
						questionBean = httpUtils.getQuestionList(url);
						if ("1".equals(questionBean.getResultState())) {
							questionResult = questionBean.getResultData();
							loaded = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed request keeps the old rows on screen and only stops the spinner.
			if (!loaded) {
				search_notelist.onRefreshComplete();
				return;
			}
			if ("note".equals(questionType)) {
				if (adapter!=null) {
					// Clears the old rows in place, so the adapter keeps the same list object.
					if (list != null) {
						list.clear();
						if (nodata_img.getVisibility() == View.VISIBLE) {
							nodata_img.setVisibility(View.GONE);
						}
					}else{
						Toast.makeText(SearchNoteActivity.this, "暂无该课程相关笔记,您可以筛选其他课程",Toast.LENGTH_SHORT).show();
						nodata_img.setVisibility(View.VISIBLE);
					}
					// A null course list leaves the list empty and shows the toast and the
					// empty-state image.
					if (resultData.getNoteCourseList()!=null) {
						list.addAll(resultData.getNoteCourseList());
						// The filter icon shows whether a course selection is active.
						if (slectflag) {
							search_all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
						}else{
							search_all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
						}
						if (nodata_img.getVisibility() == View.VISIBLE) {
							nodata_img.setVisibility(View.GONE);
						}
					}else{
						Toast.makeText(SearchNoteActivity.this, "暂无该课程相关笔记,您可以筛选其他课程",Toast.LENGTH_SHORT).show();
						nodata_img.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					search_notelist.onRefreshComplete();
				}
			} else if ("question".endsWith(questionType)) {
				if (questionadapter!=null) {
					// Same in-place clear for questions, so questionadapter keeps its list object.
					if (searchList != null) {
						searchList.clear();
						if (nodata_img.getVisibility() == View.VISIBLE) {
							nodata_img.setVisibility(View.GONE);
						}
					}
					if (questionResult.getQuesCourseList()!=null) {
						searchList.addAll(questionResult.getQuesCourseList());
						if (nodata_img.getVisibility() == View.VISIBLE) {
							nodata_img.setVisibility(View.GONE);
						}
					}else{
						Toast.makeText(SearchNoteActivity.this, "暂无数据",Toast.LENGTH_SHORT).show();
						nodata_img.setVisibility(View.VISIBLE);
					}
					//设置问题状态
					if ("0".equals(questionStatus)) {
						select_search_pro_Btn.setBackgroundResource(R.drawable.unanswer_flag_bg);
						select_search_pro_Btn.setVisibility(View.VISIBLE);
					} else if ("1".equals(questionStatus)) {
						select_search_pro_Btn.setBackgroundResource(R.drawable.unresolver_flag_bg);
						select_search_pro_Btn.setVisibility(View.VISIBLE);
					} else if ("2".equals(questionStatus)) {
						select_search_pro_Btn.setBackgroundResource(R.drawable.resolver_flag_bg);
						select_search_pro_Btn.setVisibility(View.VISIBLE);
					} else {
						select_search_pro_Btn.setBackgroundResource(R.drawable.ques_flag_bg);
						select_search_pro_Btn.setVisibility(View.VISIBLE);
					}
					if (slectflag) {
						search_all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
					} else {
						search_all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
					}
					questionadapter.notifyDataSetChanged();
					// Call onRefreshComplete when the list has been refreshed.
					search_notelist.onRefreshComplete();
				}
			}
		}
	}
	
	/**
	 * First load in note mode: it fetches with the initial fields, creates the adapter, and
	 * attaches the row-click handler.
	 */
	class SearchNoteTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if(userID!=null){
					String dataJson = "{\"ClassID\":\"" + classID
							+ "\",\"KeyID\":\"" + lessonId
							+ "\",\"KeyType\":\"" + charpter
							+ "\",\"UserID\":\"" + userID
							+ "\",\"GetType\":\"" + searchType + "\",\"Page\":\"" +  mPage + "\",\"KeyWord\":\"" + searchContent +"\"}";
					String strMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://api.example/ClassService.asmx/GetClassNoteListByPage?Student="
							+ encodingString + "&MD5code=" + strMD5;
					System.out.println("url >>>:" +  url);
					noteBean = httpUtils.getMyNote(url);
					if ("1".equals(noteBean.getResultState())) {
						resultData = noteBean.getResultData();
						// list now points to the response's own list, which may be null.
						list = resultData.getNoteCourseList();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(list != null || !"[]".equals(list)){
				// The adapter is created once with this list object; later reloads edit that same
				// object instead of making a new adapter.
				if (adapter == null) {
					adapter = new MyNoteAdapter(SearchNoteActivity.this, list);
					search_notelist.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (nodata_img.getVisibility() == View.VISIBLE) {
					nodata_img.setVisibility(View.GONE);
				}
			}
			// The 1 passed as duration is Toast.LENGTH_LONG.
			if(list == null || "[]".equals(list)){
				Toast.makeText(SearchNoteActivity.this, "抱歉,暂未搜索到相关课程的笔记", 1).show();
				nodata_img.setVisibility(View.VISIBLE);
			}
			if (search_notelist != null) {
				// 笔记列表item点击事件
				search_notelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						//获取item中的数据
						String noteidStr = list.get(position - 1).getNoteID();
						System.out.println("getType >>>"+getType);
						// getType "0" opens MyNoteDetialAc and "1" opens OurNoteDetialAc; any
						// other value ignores the tap.
						if ("0".equals(getType)) {
							Intent it = new Intent(SearchNoteActivity.this,
									MyNoteDetialAc.class);
							/** 构造bundle对象并传值,携带数据跳转 */
							Bundle bundle = new Bundle();
							bundle.putString("noteID", noteidStr);
							bundle.putString("userID", userID);
							it.putExtras(bundle);
							startActivity(it);
						} else if ("1".equals(getType)) {
							Intent it = new Intent(SearchNoteActivity.this,
									OurNoteDetialAc.class);
							/** 构造bundle对象并传值,携带数据跳转 */
							Bundle bundle = new Bundle();
							bundle.putString("noteID", noteidStr);
							bundle.putString("userID", userID);
							it.putExtras(bundle);
							startActivity(it);
						}
					}
				});
			}
		}
	}
	
	/**
	 * First load in question mode: it fetches with the empty status filter, creates the question
	 * adapter, and attaches the row-click handler.
	 */
	class SearchQuestionTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if(userID!=null){
					String dataJson = "{'ClassID':'" + classID
							+ "','KeyID':'" + lessonId
							+ "','KeyType':'" + charpter
							+ "','UserID':'" + userID
							+ "','GetType':'" + searchType + "','Page':'" +  mPage + "','KeyWord':'" + searchContent +"','QuesStatus':'" + questionStatus + "'}";
					String strMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
					String encodingString = URLEncoder.encode(dataJson, "utf-8");
					String url = "http://api.example/ClassService.asmx/GetClassQuesListByPage?Student="
							+ encodingString + "&MD5code=" + strMD5;
					System.out.println("url >>>:" +  url);
					questionBean = httpUtils.getQuestionList(url);
					if ("1".equals(questionBean.getResultState())) {
						questionResult = questionBean.getResultData();
						// searchList now points to the response's list and may be null.
						searchList = questionResult.getQuesCourseList();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The click listener is attached only when results exist; otherwise only the toast is
			// shown.
			if(searchList != null && !"[]".equals(searchList)){
				if (questionadapter == null) {
					questionadapter = new MyQuestionAdapter(SearchNoteActivity.this, searchList);
					search_notelist.setAdapter(questionadapter);
				} else {
					questionadapter.notifyDataSetChanged();
				}
				// 问题列表item点击事件
				search_notelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						//获取item中的数据
						System.out.println("list.size() >>>:"+list.size());
						System.out.println("position >>>:"+position);
						// Shifted by one for the same header row as in note mode.
						String qustionID = searchList.get(position - 1).getQuesID();
						if ("0".equals(getType)) {
							Intent commentIt = new Intent(SearchNoteActivity.this, MyQuestionDetialAc.class);
							/** 构造bundle对象并传值,携带数据跳转 */
							Bundle bundle = new Bundle();
							bundle.putString("questionID", qustionID);
							bundle.putString("userID", userID);
							bundle.putString("classID", classID);
							commentIt.putExtras(bundle);
							startActivity(commentIt);
						} else if ("1".equals(getType)) {
							Intent commentIt = new Intent(SearchNoteActivity.this, OursQuestionDetialAc.class);
							/** 构造bundle对象并传值,携带数据跳转 */
							Bundle bundle = new Bundle();
							// The extra key here is "qustionID", while the MyQuestionDetialAc
							// branch above uses "questionID".
							bundle.putString("qustionID", qustionID);
							bundle.putString("userID", userID);
							bundle.putString("classID", classID);
							commentIt.putExtras(bundle);
							startActivity(commentIt);
						}
					}
				});
			}else{
				// The 1 passed as duration is Toast.LENGTH_LONG.
				Toast.makeText(SearchNoteActivity.this, "抱歉,暂未搜索到相关课程的问题", 1).show();
			}
		}
	}
}
