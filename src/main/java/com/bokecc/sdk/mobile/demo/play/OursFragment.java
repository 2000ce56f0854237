/*
 * Shows a pull-to-refresh list of class notes fetched page by page from a note service. The notes
 * are filtered by the class ID from the hosting activity's intent and by a course and lesson
 * selection kept in the "guide_page" preferences. onCreate restores that selection and registers a
 * receiver whose broadcasts change the selection, patch single notes in the shared list, or
 * trigger a reload through the handler. onCreateView shows a progress dialog and starts the first
 * load. Pulling down reloads page one, and pulling up appends the next page while page is below
 * the server's last reported maximum. Every request is built from the same fields (ClassID,
 * lessonId, charpter, userID, getType, page), so changing them shapes the next fetch.
 */
package com.bokecc.sdk.mobile.demo.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.demo.adapter.OursAdapter;
import com.bokecc.sdk.mobile.demo.bean.MyNoteBean;
import com.bokecc.sdk.mobile.demo.bean.MyNoteBean.MyNote;
import com.bokecc.sdk.mobile.demo.bean.Note;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

//我的笔记
public class OursFragment extends Fragment implements OnClickListener,
		OnRefreshListener2<ListView> {

	private Button our_all_Pro;
	private ImageView our_nodata_img;

	private PullToRefreshListView ours_note_list;

	private OursAdapter adapter;
	private SharedPreferences coursePre;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	/**
	 * Shared note list handed to the adapter. Background tasks replace or extend it and the
	 * receiver swaps single entries, so it may be null before the first successful load.
	 */
	private ArrayList<Note> list;
	/**
	 * True once a course has been chosen; it decides which screen the filter button opens and
	 * which background icon the button shows.
	 */
	private boolean slectflag;
	private Activity ctx;
	private AlertDialog mDialog;

	private HttpUtils httpUtils = new HttpUtils();
	private MyNoteBean noteBean = new MyNoteBean();
	private MyNote resultData;// 数据集合
	private SharedPreferences sharedPre;
	private String userID;

	private String lessonId;// 课程ID
	private String lessName;
	private String courseName;
	private String titleName;// 课程名字
	private String localClassID; // 存入本地的ClassID
	private String courseID;
	private String ClassID;// 课程所属的班ID

	/**
	 * Sent as KeyType: "j" after a course selection that has a lesson, "k" after an item
	 * broadcast, and empty when there is no lesson filter.
	 */
	private String charpter = "";
	/**
	 * Last page loaded. mPage is its string form sent as Page, and both are reset to 1 on every
	 * full reload.
	 */
	private int page = 1;
	private String mPage = "1";
	/**
	 * Sent as GetType; it stays 0 in this class.
	 */
	private int getType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ctx is kept for the receiver, the tasks and onDestroy. The hosting activity's intent is
		// expected to carry extras with a "classid" entry.
		ctx = getActivity();
		// 界面跳转传值
		Intent intent = ctx.getIntent();
		Bundle bundle = intent.getExtras();
		// ClassID must be set before getCourseInfo runs, because that method compares it with the
		// stored ClassID to decide whether the cached selection still applies.
		ClassID = bundle.getString("classid");
		// 获取存入本地的课程信息
		getCourseInfo();
		// 设置广播接收器
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Course selection: the new selection is stored in "guide_page" so getCourseInfo
				// restores it next time. Message 1 with no obj then makes the handler call
				// initData for a full reload.
				if ("com.pro.action".equals(intent.getAction())) {
					charpter = "j";
					Bundle bundle = intent.getExtras();
					titleName = bundle.getString("c_Name");
					courseID = bundle.getString("c_ID");
					lessonId = bundle.getString("courseID");
					lessName = bundle.getString("courseName");
					// slectflag defaults to true when the broadcast omits it.
					slectflag = bundle.getBoolean("slectflag", true);
					// An empty lesson ID means no lesson filter, so KeyType is cleared as well.
					if ("".equals(lessonId)) {
						charpter = "";
					}
					SharedPreferences sp = ctx.getSharedPreferences(
							"guide_page", Context.MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.putString("courseName", titleName);
					edit.putString("courseID", courseID);
					edit.putString("lessonId", lessonId);
					edit.putString("ClassID", ClassID);
					edit.putString("charpter", charpter);
					edit.putString("lessName", lessName);
					edit.putBoolean("slectflag", slectflag);
					edit.commit();
					handle.sendEmptyMessage(1);
				} else if ("com.pro.item.action".equals(intent.getAction())) {
					// Item selection: content is "|"-separated and is expected to have at least
					// five fields. Fields 0, 1 and 4 become courseName, courseID and lessonId, and
					// the raw content is saved with ClassID and charpter appended. No reload is
					// started here.
					charpter = "k";
					String content = intent
							.getStringExtra("content|courseID|courseName");
					if (content != null && content.length() > 0) {
						String[] split = content.split("\\|");
						courseName = split[0];
						courseID = split[1];
						lessonId = split[4];
						SharedPreferences sp = ctx.getSharedPreferences(
								"guide_page", Context.MODE_PRIVATE);
						Editor edit = sp.edit();
						edit.putString("couseContent", content + "|" + ClassID
								+ "|" + charpter);
						edit.commit();
					}
				}
				// 我的笔记界面发送广播进行数据跟新
				else if ("com.ournote.zanaction".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String praiseStr = bundle.getString("praiseStr");
					// Finds the note by ID and replaces it with a copy whose praise count is
					// adjusted. A praiseStr of 0 means one praise was withdrawn; any other value
					// is added. Example: count "5" with praiseStr "1" becomes "6", and with "0" it
					// becomes "4". Message 0 then redraws the list.
					for (int i = 0; list != null && i < list.size(); i++) {
						if (noteID.equals(list.get(i).getNoteID())) {
							String counts = list.get(i).getNotePraiseCount();
							int numcounts = Integer.parseInt(counts);
							int nump = Integer.parseInt(praiseStr);
							int number = 0;
							if (nump == 0) {
								number = numcounts - 1;
							} else {
								number = numcounts + nump;
							}
							String conuts = String.valueOf(number);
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
							note.setNotePraiseCount(conuts);
							note.setNoteScreenShots(list.get(i)
									.getNoteScreenShots());
							note.setNoteScreenTime(list.get(i)
									.getNoteScreenTime());
							note.setUserID(list.get(i).getUserID());
							note.setUserImg(list.get(i).getUserImg());
							note.setUserName(list.get(i).getUserName());
							list.set(i, note);
							handle.sendEmptyMessage(0);
							break;
						}
					}
				} else if ("com.ournote.storeaction".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String store = bundle.getString("store");
					// Same copy-and-replace as the praise branch, changing only the collect flag
					// to the received store value.
					for (int i = 0; list != null && i < list.size(); i++) {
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
							note.setNotePraiseCount(list.get(i)
									.getNotePraiseCount());
							note.setNoteScreenShots(list.get(i)
									.getNoteScreenShots());
							note.setNoteScreenTime(list.get(i)
									.getNoteScreenTime());
							note.setUserID(list.get(i).getUserID());
							note.setUserImg(list.get(i).getUserImg());
							note.setUserName(list.get(i).getUserName());
							list.set(i, note);
							handle.sendEmptyMessage(0);
							break;
						}
					}
				}
				// 笔记编辑完成刷新列表
				else if ("com.note.edit".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					// Only a missing noteID reaches the handler. A real null makes it run initData
					// with its dialog, while the string "null" makes it run onPullDownToRefresh.
					if (noteID == null || "null".equals(noteID)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = noteID;
						handle.sendMessage(msg);
					}
				}
			}
		};
		// The receiver is registered on the activity here and unregistered in onDestroy, so it
		// lives as long as the fragment.
		filter = new IntentFilter();
		filter.addAction("com.pro.action");
		filter.addAction("com.pro.item.action");
		filter.addAction("com.ournote.zanaction");
		filter.addAction("com.ournote.storeaction");
		filter.addAction("com.note.edit");
		ctx.registerReceiver(receiver, filter);

	}

	// 获取存入本地的课程信息
	private void getCourseInfo() {
		coursePre = ctx
				.getSharedPreferences("guide_page", Context.MODE_PRIVATE);
		// Restores the last selection; missing keys become empty strings and slectflag becomes
		// false.
		titleName = coursePre.getString("courseName", "");
		courseID = coursePre.getString("courseID", "");
		lessonId = coursePre.getString("lessonId", "");
		localClassID = coursePre.getString("ClassID", "");
		charpter = coursePre.getString("charpter", "");
		lessName = coursePre.getString("lessName", "");
		slectflag = coursePre.getBoolean("slectflag", false);
		// The cached selection belongs to one class. If the stored ClassID differs from the
		// intent's, e.g. stored "12" and intent "15", every key is removed and the fields are
		// reset to empty. A stored value of "null" keeps the cache.
		if (ClassID != null && !"null".equals(localClassID)) {
			if (localClassID != null && !localClassID.equals(ClassID)) {
				// 删除本地缓存数据
				coursePre = ctx.getSharedPreferences("guide_page",
						Context.MODE_PRIVATE);
				Editor edit = coursePre.edit();
				edit.remove("courseName");
				edit.remove("courseID");
				edit.remove("lessonId");
				edit.remove("ClassID");
				edit.remove("charpter");
				edit.remove("lessName");
				edit.remove("slectflag");
				edit.commit();
				titleName = "";
				courseID = "";
				lessonId = "";
				charpter = "";
				lessName = "";
				slectflag = false;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before the dialog, since showProcessDialog calls initData, which reads
		// our_nodata_img.
		View view = LayoutInflater.from(ctx).inflate(R.layout.our_note_view,
				null);
		// 初始化控件
		initView(view);

		// 展示进度旋转
		showProcessDialog(OursFragment.this,
				R.layout.loading_process_dialog_color);
		return view;
	}

	/**
	 * 显示进度框
	 */
	private void showProcessDialog(OursFragment context, int res) {
		// The user can cancel this first-load dialog. initData at the end starts loading only
		// after the dialog is shown, and each outcome of the load dismisses it.
		mDialog = new AlertDialog.Builder(context.getActivity()).create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setContentView(res);
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Normalizes a missing or "null" lesson ID to empty, so the next request sends an empty
		// KeyID.
		if (lessonId==null || "null".equals(lessonId)) {
			lessonId="";
		}
	}

	private void initData() {
		// Paging is reset and list and resultData are cleared before the task, so onPostExecute
		// sees only this load's result. Without a network the dialog is closed and the empty-state
		// image is shown.
		if (httpUtils.isNetworkConnected(getActivity())) {
			if (our_nodata_img.getVisibility()==View.VISIBLE) {
				our_nodata_img.setVisibility(View.GONE);
			}
			page = 1;
			mPage = String.valueOf(page);
			resultData = null;
			list = null;
			OursTask ourTask = new OursTask();
			ourTask.execute();
		} else {
			mDialog.dismiss();
			our_nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void initView(View view) {
		// 获取本地用户数据
		sharedPre = getActivity().getSharedPreferences("JsonArray_Log",
				Activity.MODE_PRIVATE);
		// userID is read from a different preferences file. An empty string still passes the
		// non-null check in OursTask.
		userID = sharedPre.getString("S_ID", "");

		our_all_Pro = (Button) view.findViewById(R.id.our_all_Pro);
		our_nodata_img = (ImageView) view.findViewById(R.id.our_nodata_img);

		ours_note_list = (PullToRefreshListView) view
				.findViewById(R.id.ours_note_list);
		// Mode.BOTH enables both the pull-down reload and the pull-up page append, and both are
		// routed to this fragment.
		ours_note_list.setMode(Mode.BOTH);
		ours_note_list.setOnRefreshListener(this);
		our_all_Pro.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.our_all_Pro:
			// The first press with no selection opens the project chooser and marks a selection as
			// made. Later presses open the content screen for the current course and lesson.
			if (!slectflag) {
				Intent it = new Intent(ctx, NoteProjectAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("classID", ClassID);
				bundle.putString("flag", "add");
				it.putExtras(bundle);
				ctx.startActivity(it);
				slectflag = true;
			} else {
				Intent it = new Intent(ctx, ProContentAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("titleName", titleName);
				bundle.putString("courseID", courseID);
				bundle.putString("lessionName", lessName);
				bundle.putString("flag", "1");
				bundle.putString("classID", ClassID);
				it.putExtras(bundle);
				startActivity(it);
			}
			break;
		}
	}

	/**
	 * Runs on the main thread. Message 0 redraws the adapter after a note was patched in place.
	 * Message 1 reloads, by pull-down refresh when obj is set or by initData otherwise.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				String noteID = (String) msg.obj;
				if (noteID != null) {
					onPullDownToRefresh(ours_note_list);
				} else {
					initData();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Loads page one for the initial or full reload. When the server reports state "1", list
	 * becomes the server's note list.
	 */
	class OursTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (userID != null) {

					// The request is a single-quoted JSON object. The same string, followed by a
					// fixed suffix, is hashed with MD5 for the MD5code parameter, and only the
					// JSON is URL-encoded into Student.
					String json = "{'ClassID':'" + ClassID + "','KeyID':'"
							+ lessonId + "','KeyType':'" + charpter
							+ "','UserID':'" + userID + "','GetType':'"
							+ getType + "','Page':'" + mPage
							+ "','KeyWord':''}";
					String MD5code = PublicFunc.getMD5Str(json
							+ "YOUR_API_SECRET");
					String js = URLEncoder.encode(json, "utf-8");
					String url = "http://api.example/ClassService.asmx/GetClassNoteListByPage?Student="
							+ js + "&MD5code=" + MD5code;
					System.out.println("url >>>:" + url);
					// Any exception, including a failed request, is printed and leaves list null,
					// which onPostExecute treats as no notes.
					noteBean = httpUtils.getMyNote(url);
					String resultState = noteBean.getResultState();
					if ("1".equals(resultState)) {
						resultData = noteBean.getResultData();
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
			// A fresh adapter is created for each successful full load.
			if (list != null && list.size() > 0) {
				adapter = new OursAdapter(ctx, list);
				ours_note_list.setAdapter(adapter);
				mDialog.dismiss();
				if (our_nodata_img.getVisibility()==View.VISIBLE) {
					our_nodata_img.setVisibility(View.GONE);
				}
			} else {
				// If an old adapter is on screen, an empty list is swapped in so stale notes
				// disappear; list is then non-null and empty.
				if (adapter!=null) {
					list = new ArrayList<Note>();
					adapter=new OursAdapter(ctx, list);
					ours_note_list.setAdapter(adapter);
				}
				mDialog.dismiss();
				Toast.makeText(ctx, "抱歉,暂未有相关课程的笔记", Toast.LENGTH_LONG)
						.show();
				our_nodata_img.setVisibility(View.VISIBLE);
			}
			// The button icon shows whether a course filter is active.
			if (slectflag) {
				our_all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
			} else {
				our_all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
			}
			// 条目点击事件
			if (ours_note_list != null) {
				ours_note_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position counts the pull-to-refresh header row, so position 1 is list
						// index 0. The listener reads the list field at click time, so it sees
						// later refreshes.
						String noteidStr = list.get(position - 1).getNoteID();
						Intent it = new Intent(ctx, OurNoteDetialAc.class);
						Bundle bundle = new Bundle();
						bundle.putString("noteID", noteidStr);
						bundle.putString("userID", userID);
						it.putExtras(bundle);
						startActivity(it);
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Pairs with the registerReceiver call in onCreate.
			ctx.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Online, a non-cancelable dialog is shown and page one is fetched again. Offline, the
		// current notes are cleared and the refresh indicator is stopped.
		if (httpUtils.isNetworkConnected(getActivity())) {
			if (our_nodata_img.getVisibility()==View.VISIBLE) {
				our_nodata_img.setVisibility(View.GONE);
			}
			// 展示进度旋转
			showRefProcessDialog(OursFragment.this,
					R.layout.loading_process_dialog_color);
		} else {
			if (list != null) {
				list.clear();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			ours_note_list.onRefreshComplete();
			mDialog.dismiss();
			our_nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 显示进度框
	 */
	private void showRefProcessDialog(OursFragment context, int res) {
		mDialog = new AlertDialog.Builder(context.getActivity()).create();
		mDialog.show();
		// Unlike the first-load dialog, this one cannot be cancelled; RefreshTask dismisses it on
		// every path.
		mDialog.setCancelable(false);
		mDialog.setContentView(res);
		pullDownToRefresh();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUpToRefresh();
	}

	// 上拉刷新
	private void pullUpToRefresh() {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(ctx,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		ours_note_list.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// 获取服务器数据总页数
		int MaxPage = resultData != null ? resultData.getListMaxPage() : 0;
		if (page < MaxPage) {
			page++;
			mPage = String.valueOf(page);
			new GetMoreDtaTask().execute(mPage);
		} else {
			// The delay keeps the pull-up indicator visible briefly before it closes when there is
			// nothing more to load.
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					try {
						// 没有更多数据，结束刷新
						ours_note_list.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

	// 下拉刷新
	private void pullDownToRefresh() {
		// 第一页数据
		page = 1;
		// Pull-down always restarts from page one, so a later pull-up continues from page 2.
		mPage = String.valueOf(page);
		new RefreshTask().execute(mPage);
	}

	/**
	 * Fetches one extra page and appends it. loaded is set only when the server reports state "1".
	 */
	class GetMoreDtaTask extends AsyncTask<String, Void, Void> {
		private boolean loaded;

		@Override
		protected Void doInBackground(String... params) {
			String pageStr = params[0];
			if (pageStr != null) {
				try {
					// Waits two seconds before the request, keeping the refresh indicator visible.
					Thread.sleep(2000);
					String json = "{'ClassID':'" + ClassID + "','KeyID':'"
							+ lessonId + "','KeyType':'" + charpter
							+ "','UserID':'" + userID + "','GetType':'"
							+ getType + "','Page':'" + pageStr
							+ "','KeyWord':''}";
					String MD5code = PublicFunc.getMD5Str(json
							+ "YOUR_API_SECRET");
					String js = URLEncoder.encode(json, "utf-8");
					String url = "http://api.example/ClassService.asmx/GetClassNoteListByPage?Student="
							+ js + "&MD5code=" + MD5code;
					System.out.println("url >>>:" + url);
					noteBean = httpUtils.getMyNote(url);
					String resultState = noteBean.getResultState();
					if ("1".equals(resultState)) {
						// resultData is overwritten with this page, so its max page drives the
						// next pull-up.
						resultData = noteBean.getResultData();
						loaded = true;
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
			// Appending happens only when an adapter already exists, which means list was set by
			// an earlier load.
			if (adapter != null) {
				// 数据添加
				if (loaded) {
					list.addAll(resultData.getNoteCourseList());
				}
				adapter.notifyDataSetChanged();
				ours_note_list.onRefreshComplete();
			} 
		}
	}

	/**
	 * Fetches page one again for pull-down or note-edit reloads and replaces the list's contents
	 * in place.
	 */
	class RefreshTask extends AsyncTask<String, Void, Void> {
		private boolean loaded;

		@Override
		protected Void doInBackground(String... params) {
			String pageStr = params[0];
			if (pageStr != null) {
				try {
					Thread.sleep(2000);
					String json = "{'ClassID':'" + ClassID + "','KeyID':'"
							+ lessonId + "','KeyType':'" + charpter
							+ "','UserID':'" + userID + "','GetType':'"
							+ getType + "','Page':'" + pageStr
							+ "','KeyWord':''}";
					String MD5code = PublicFunc.getMD5Str(json
							+ "YOUR_API_SECRET");
					String js = URLEncoder.encode(json, "utf-8");
					String url = "http://api.example/ClassService.asmx/GetClassNoteListByPage?Student="
							+ js + "&MD5code=" + MD5code;
					System.out.println("url >>>:" + url);
					noteBean = httpUtils.getMyNote(url);
					String resultState = noteBean.getResultState();
					if ("1".equals(resultState)) {
						resultData = noteBean.getResultData();
						loaded = true;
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
			// If no adapter exists yet and the response has notes, one is created around list,
			// creating an empty list first if needed.
			if (adapter == null && resultData != null
					&& resultData.getNoteCourseList() != null
					&& resultData.getNoteCourseList().size() > 0) {
				if (list == null) {
					list = new ArrayList<Note>();
				}
				adapter = new OursAdapter(ctx, list);
				ours_note_list.setAdapter(adapter);
			}
			if (adapter != null) {
				// The list is cleared and refilled rather than replaced, keeping the object the
				// adapter was built with. An empty response shows the empty-state image.
				if (list != null && loaded) {
					list.clear();
					if (resultData.getNoteCourseList() != null
							&& resultData.getNoteCourseList().size() > 0) {
						list.addAll(resultData.getNoteCourseList());
						if (our_nodata_img.getVisibility() == View.VISIBLE) {
							our_nodata_img.setVisibility(View.GONE);
						}
					} else {
						our_nodata_img.setVisibility(View.VISIBLE);
					}
				}else if (list == null) {
					Toast.makeText(ctx, "暂无该课程相关笔记,您可以筛选其他课程", Toast.LENGTH_SHORT).show();
					our_nodata_img.setVisibility(View.VISIBLE);
				}
				if (slectflag) {
					our_all_Pro
							.setBackgroundResource(R.drawable.note_select_select_icon);
				} else {
					our_all_Pro
							.setBackgroundResource(R.drawable.note_select_normal_icon);
				}
				adapter.notifyDataSetChanged();
				ours_note_list.onRefreshComplete();
				mDialog.dismiss();
			}else {
				our_nodata_img.setVisibility(View.VISIBLE);
				Toast.makeText(ctx, "暂无该课程相关笔记,您可以筛选其他课程", Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
				ours_note_list.onRefreshComplete();
				
			}
		}
	}
}
