/*
 * Shows the current user's notes for one class in a pull-to-refresh list, and loads them page by
 * page from a remote note service. onCreate restores the chosen course and chapter from the
 * "guide_page" preferences. It also registers a receiver whose broadcasts change that selection or
 * patch single notes in place. onCreateView shows a loading dialog and runs NoteTask for page 1.
 * After that, pulling down reloads page 1 through RefreshTask, and pulling up appends the next
 * page through GetMoreDtaTask. The tasks and the receiver share list, resultData, page, mPage and
 * adapter, and they reach the UI thread through onPostExecute or the handle Handler.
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

import com.bokecc.sdk.mobile.demo.adapter.MyNoteAdapter;
import com.bokecc.sdk.mobile.demo.bean.MyNoteBean;
import com.bokecc.sdk.mobile.demo.bean.Note;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import jc.cici.android.gfedu.R;

import jun.jc.utils.HttpUtils;
import jun.jc.utils.PublicFunc;

public class MyNoteFragment extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Host activity, captured in onCreate; it is used for preferences, for registering and
	 * unregistering the receiver, and for starting activities.
	 */
	private  Activity ctx;
	private PullToRefreshListView notelist;

	private SharedPreferences sharedPre, coursePre;

	/**
	 * lessonId is sent as KeyID and charpter as KeyType. charpter is "j" after a com.pro.action
	 * chapter choice, "k" after a com.pro.item.action choice, and "" when nothing is chosen.
	 */
	private String userID, lessonId, courseID, charpter = "", lessName,
			titleName;
	/**
	 * Always sent as GetType; nothing here changes it.
	 */
	private int getType = 1;
	private HttpUtils httpUtils = new HttpUtils();

	private MyNoteBean noteBean = new MyNoteBean();
	/**
	 * Last successful response; its ListMaxPage value is the upper bound that pullUpToRefresh
	 * checks before loading more.
	 */
	private MyNoteBean.MyNote resultData;

	/**
	 * The one list object the adapter wraps; the receiver and the refresh tasks change it in place
	 * and then notify the adapter.
	 */
	private ArrayList<Note> list;
	private AlertDialog mDialog;
	private MyNoteAdapter adapter;
	/**
	 * page holds the numeric page and mPage its string form, which goes into the request; every
	 * writer updates both together.
	 */
	private int page = 1;
	private String mPage = "1";

	private Button all_Pro;

	private ImageView nodata_img;

	private BroadcastReceiver receiver;

	private IntentFilter filter;

	private String localClassID;
	/**
	 * True once a project has been picked; it decides where all_Pro leads and which icon it shows.
	 */
	private boolean slectflag;

	private String ClassID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		// Read before getCourseInfo because that method compares the stored class id against this
		// one.
		ClassID = ctx.getIntent().getExtras().getString("classid");
		getCourseInfo();
		// 注册广播
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A new project selection: it is persisted, then message 1 with a null obj makes
				// the handler call initData and reload from page 1.
				if ("com.pro.action".equals(intent.getAction())) {
					charpter = "j";
					Bundle bundle = intent.getExtras();
					titleName = bundle.getString("c_Name");
					courseID = bundle.getString("c_ID");
					lessonId = bundle.getString("courseID");
					lessName = bundle.getString("courseName");
					slectflag = bundle.getBoolean("slectflag", true);

					// An empty lessonId means no chapter or section was chosen, so KeyType is
					// cleared and the query is not narrowed.
					if ("".equals(lessonId)) {// 未选章或节标记为空
						charpter = "";
					}

					// 保存项目信息，及当前章节信息，防止重进时 信息丢失
					SharedPreferences sp = ctx.getSharedPreferences("guide_page", 0);
					SharedPreferences.Editor edit = sp.edit();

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
					charpter = "k";
					Bundle bundle = intent.getExtras();
					titleName = bundle.getString("c_Name");
					courseID = bundle.getString("c_ID");
					lessonId = bundle.getString("courseID");

					// 保存项目信息，及当前章节信息，防止重进时 信息丢失
					SharedPreferences sp = ctx.getSharedPreferences("guide_page", 0);
					SharedPreferences.Editor edit = sp.edit();

					edit.putString("courseName", titleName);
					edit.putString("courseID", courseID);
					edit.putString("lessonId", lessonId);
					edit.putString("ClassID", ClassID);
					edit.putString("charpter", charpter);
					edit.commit();
					

				} else if ("com.note.del".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");

					// Removes only the first note with a matching id, then has the handler refresh
					// the adapter.
					for (int i = 0; i < list.size(); i++) {
						if (noteID.equals(list.get(i).getNoteID())) {

							list.remove(i);

							handle.sendEmptyMessage(0);

							return;
						}
					}
				} else if ("com.note.zanaction".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String praiseStr = bundle.getString("praiseStr");

					// A praiseStr of 0 means a like was withdrawn. For example, a count of "5"
					// becomes "4" when praiseStr is "0", and "6" when praiseStr is "1".
					for (int i = 0; list != null && i < list.size(); i++) {
						if (noteID.equals(list.get(i).getNoteID())) {
							String strCount = list.get(i).getNotePraiseCount();
							int count = Integer.parseInt(strCount);
							int praiseCount = Integer.parseInt(praiseStr);

							String allCountStr;
							if (praiseCount == 0) {
								allCountStr = String.valueOf(count - 1);
							} else {
								allCountStr = String.valueOf(count
										+ praiseCount);
							}

							// The note is rebuilt from the old one, with only the praise count
							// changed, and then replaces it at the same index.
							Note note = new Note();
							note.setClassName(list.get(i).getClassName());
							note.setCourseName(list.get(i).getCourseName());
							note.setFarCourseName(list.get(i)
									.getFarCourseName());
							note.setLessionName(list.get(i).getLessionName());
							note.setNoteAddTime(list.get(i).getNoteAddTime());
							note.setNoteContent(list.get(i).getNoteContent());
							note.setNoteID(list.get(i).getNoteID());
							note.setNoteIsCollect(list.get(i)
									.getNoteIsCollect());
							note.setNoteIsPraise(list.get(i).getNoteIsPraise());
							System.out.println("allCountStr >>>"
									+ allCountStr);
							note.setNotePraiseCount(allCountStr);
							note.setNoteScreenShots(list.get(i)
									.getNoteScreenShots());
							note.setNoteScreenTime(list.get(i)
									.getNoteScreenTime());
							note.setUserID(list.get(i).getUserID());
							note.setUserImg(list.get(i).getUserImg());
							note.setUserName(list.get(i).getUserName());

							list.set(i, note);

							handle.sendEmptyMessage(0);

							return;

						}
					}
				} else if ("com.note.edit".equals(intent.getAction())) {
					Bundle bundle = intent.getExtras();
					String noteID = bundle.getString("noteID");
					String lessionName = bundle.getString("lessionName");
					String noteContent = bundle.getString("noteContent");

					String imgStr = bundle.getString("img");
					// For a real id the note's text and screenshot are patched. Otherwise message
					// 1 carries noteID: null makes the handler call initData, and the string
					// "null" makes it run a pull-down refresh.
					if (!"null".equals(noteID) && noteID != null) {

						for (int i = 0; i < list.size(); i++) {
							if (noteID.equals(list.get(i).getNoteID())) {

								Note note = new Note();
								note.setClassName(list.get(i).getClassName());
								note.setCourseName(list.get(i).getCourseName());
								note.setFarCourseName(list.get(i)
										.getFarCourseName());
								// Markup is turned back into plain text in this order. For
								// example, "&amp;nbsp;" becomes the literal "&nbsp;" and not a
								// space, because "&amp;" is handled last.
								if (lessionName != null) {
									lessionName = lessionName.replaceAll(
											"&nbsp;", " ");
									lessionName = lessionName.replaceAll(
											"<br/>", " ");
									lessionName = lessionName.replaceAll(
											"&amp;", "&");
									note.setLessionName(lessionName);
								}

								note.setNoteAddTime(list.get(i).getNoteAddTime());
								if (noteContent != null) {
									noteContent = noteContent.replaceAll(
											"&nbsp;", " ");
									noteContent = noteContent.replaceAll(
											"<br/>", " ");
									noteContent = noteContent.replaceAll(
											"&amp;", "&");
									note.setNoteContent(noteContent);
								}
								note.setNoteID(list.get(i).getNoteID());
								note.setNoteIsCollect(list.get(i)
										.getNoteIsCollect());
								note.setNoteIsPraise(list.get(i)
										.getNoteIsPraise());
								note.setNotePraiseCount(list.get(i)
										.getNotePraiseCount());

								// A non-empty img replaces the screenshots; otherwise the old
								// screenshots are kept.
								if (!"".equals(imgStr) && imgStr != null) {
									note.setNoteScreenShots(imgStr);
								} else {
									note.setNoteScreenShots(list.get(i)
											.getNoteScreenShots());
								}

								note.setNoteScreenTime(list.get(i)
										.getNoteScreenTime());
								note.setUserID(list.get(i).getUserID());
								note.setUserImg(list.get(i).getUserImg());
								note.setUserName(list.get(i).getUserName());

								list.set(i, note);

								handle.sendEmptyMessage(0);

								return;

							}
						}
					} else {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = noteID;
						handle.sendMessage(msg);
					}
				}
			}
		};

		// 动作
		filter = new IntentFilter();
		filter.addAction("com.pro.action");
		filter.addAction("com.pro.item.action");
		filter.addAction("com.note.del");
		filter.addAction("com.note.zanaction");
		filter.addAction("com.note.edit");

		// Registered on the activity context; onDestroy unregisters it with the same context.
		ctx.registerReceiver(receiver, filter);

	}

	// 获取课程id，章节id
	private void getCourseInfo() {
		coursePre = ctx.getSharedPreferences(
				"guide_page", 0);
		titleName = coursePre.getString("courseName", "");
		courseID = coursePre.getString("courseID", "");
		lessonId = coursePre.getString("lessonId", "");
		localClassID = coursePre.getString("ClassID", "");
		charpter = coursePre.getString("charpter", "");
		lessName = coursePre.getString("lessName", "");
		slectflag = coursePre.getBoolean("slectflag", false);

		// 非同一项目，删除原先保存的项目信息，防止保存的信息与当前新打开的信息不同步,也就是说在上次看的非本项目，删除刚才看的，重新从新开始
		if (ClassID != null && !"null".equals(localClassID)
				&& localClassID != null && !localClassID.equals(ClassID)) {
			coursePre = ctx.getSharedPreferences("guide_page", 0);
			SharedPreferences.Editor edit = coursePre.edit();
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.note_content, container, false);

		// initSetting must run first, because initData, called from the dialog below, uses
		// nodata_img.
		initSetting(view);

		showProcessDialog(MyNoteFragment.this, R.layout.loading_process_dialog_color);

		return view;
	}

	private void showProcessDialog(MyNoteFragment ctx, int layout) {
		mDialog = new AlertDialog.Builder(ctx.getActivity()).create();
		mDialog.show();
		// This first-load dialog can be cancelled; the pull-down dialog cannot.
		mDialog.setCancelable(true);
		mDialog.setContentView(layout);

		// Loading starts here, so each onCreateView issues a fresh page-1 request.
		initData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Turns a missing or "null" lesson id into "" before it is placed in the request JSON.
		if (lessonId == null || "null".equals(lessonId)) {
			lessonId = "";
		}
	}

	private void initData() {

		boolean isNetworkConnected = httpUtils
				.isNetworkConnected(getActivity());

		if (isNetworkConnected) {
			if (nodata_img.getVisibility() == View.VISIBLE) {
				nodata_img.setVisibility(View.GONE);
			}

			// Resets paging and drops any old result, so NoteTask's onPostExecute sees only this
			// response.
			page = 1;
			mPage = String.valueOf(page);
			resultData = null;
			list = null;
			NoteTask task = new NoteTask();
			task.execute();

		} else {// 没有网络

			// When offline, the dialog is closed and the no-data image is shown instead of a
			// request.
			mDialog.dismiss();
			nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void initSetting(View view) {
		sharedPre = getActivity().getSharedPreferences("JsonArray_Log",
				Context.MODE_PRIVATE);
		
		// The user id comes from the "JsonArray_Log" preferences under "S_ID" and falls back to
		// "".
		userID = sharedPre.getString("S_ID", "");


		all_Pro = (Button) view.findViewById(R.id.all_Pro);

		nodata_img = (ImageView) view.findViewById(R.id.nodata_img);

		notelist = (PullToRefreshListView) view
				.findViewById(R.id.notelist);
		// BOTH enables both the pull-down and the pull-up callbacks below.
		notelist.setMode(PullToRefreshBase.Mode.BOTH);
		notelist.setOnRefreshListener(this);

		all_Pro.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_Pro:
			// The first click opens NoteProjectAc to pick a project and marks slectflag in memory.
			// Later clicks open ProContentAc with the current course and lesson.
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

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registerReceiver call in onCreate.
		if (receiver != null) {
			ctx.unregisterReceiver(receiver);
		}
	}

	class NoteTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (userID != null) {
					// The three tasks build the same request and differ only in the page. The JSON
					// is built by concatenation, signed with an MD5 of the JSON plus a key, and
					// URL-encoded into the Student parameter.
					String dataJson ="{\'ClassID\':\'" + ClassID + "\',\'KeyID\':\'" + lessonId + "\',\'KeyType\':\'" + charpter + "\',\'UserID\':\'" + userID + "\',\'GetType\':\'" + getType + "\',\'Page\':\'" + mPage + "\',\'KeyWord\':\'\'}";
			        String dataMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
			        String encodingString = URLEncoder.encode(dataJson, "utf-8"); 
			        String url = "http://m.school.example/ClassService.asmx/GetClassNoteListByPage?Student="+encodingString+"&MD5code="+dataMD5;
			        System.out.println("url >>>:" + url);

					noteBean = httpUtils.getMyNote(url);

					// Only a result state of "1" counts as success; otherwise list stays null and
					// onPostExecute takes the no-data path.
					if ("1".equals(noteBean.getResultState())) {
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

			if (list != null && !list.isEmpty()) {
				adapter = new MyNoteAdapter(ctx, list);
				notelist.setAdapter(adapter);

				mDialog.dismiss();

				if (nodata_img.getVisibility() == View.VISIBLE) {
					nodata_img.setVisibility(View.GONE);
				}
			} else {

				// An empty list is still bound to a new adapter, so the receiver and the later
				// refresh tasks have a non-null list and adapter to work on.
				if (list == null) {
					list = new ArrayList<Note>();
				}
				adapter = new MyNoteAdapter(ctx, list);
				notelist.setAdapter(adapter);
				nodata_img.setVisibility(View.VISIBLE);
				Toast.makeText(ctx, "抱歉,暂未有相关课程的笔记", Toast.LENGTH_LONG)
						.show();

				mDialog.dismiss();
			}

			// The button icon reflects whether a project is selected.
			if (slectflag) {
				all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
			} else {
				all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
			}

			if (notelist != null) {
				// The click listener is reattached on every completion. A clicked position p reads
				// list item p - 1, so position 1 opens the first note.
				notelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String noteidStr = list.get(position - 1).getNoteID();

						int checkFlag = list.get(position - 1).getCheckStatus();
						// 判断此贴在审核后是否被删
						if (-1 == checkFlag) {
							Toast.makeText(ctx, "此贴审核未通过，已被管理员删除",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent it = new Intent(ctx, MyNoteDetialAc.class);
							Bundle bundle = new Bundle();
							bundle.putString("noteID", noteidStr);
							bundle.putString("userID", userID);
							it.putExtras(bundle);
							ctx.startActivity(it);
						}
					}
				});
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 网络连接判断
		boolean isNetworkConnected = httpUtils
				.isNetworkConnected(getActivity());

		if (isNetworkConnected) {
			if (nodata_img.getVisibility() == View.VISIBLE) {
				nodata_img.setVisibility(View.GONE);
			}

			// When online, a non-cancellable dialog is shown, and the dialog method then starts
			// RefreshTask.
			showRefProcessDialog(MyNoteFragment.this, R.layout.loading_process_dialog_color);

		} else {// 没有网络

			// When offline, the visible list is emptied and the refresh indicator is stopped.
			if (list != null) {
				list.clear();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			notelist.onRefreshComplete();

			mDialog.dismiss();
			nodata_img.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_LONG)
					.show();
		}

	}

	// 下拉刷新
	private void showRefProcessDialog(MyNoteFragment ctx, int layout) {
		// Replaces mDialog, so the refresh task's onPostExecute dismisses this dialog.
		mDialog = new AlertDialog.Builder(ctx.getActivity()).create();
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setContentView(layout);

		pullDownToRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUpToRefresh();
	}

	// 上拉加载更多
	private void pullUpToRefresh() {
		// The pull-up header shows the current time as its last-updated label.
		String label = DateUtils.formatDateTime(ctx,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		notelist.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// With no result yet MaxPage is 0, so nothing loads. For example, with page 1 and a
		// MaxPage of 3, page 2 is requested; at page 3 no request is made.
		int MaxPage = resultData != null ? resultData.getListMaxPage() : 0;
		if (page < MaxPage) {
			page += 1;
			mPage = String.valueOf(page);

			new GetMoreDtaTask().execute(mPage);
		} else {
			// With no more pages, the refresh indicator is stopped after a 2000 ms delay.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						notelist.onRefreshComplete();

					} catch (Exception e) {
						e.printStackTrace();
					}

				};

			}.sendEmptyMessageDelayed(0, 2000);
		}

	}

	// 下拉刷新的具体方法
	private void pullDownToRefresh() {
		// Resetting to 1 means a later pull-up continues from page 2.
		page = 1;
		mPage = String.valueOf(page);
		new RefreshTask().execute(mPage);
	}

	// 更多加载任务
	class GetMoreDtaTask extends AsyncTask<String, Void, Void> {
		private boolean loaded;

		@Override
		protected Void doInBackground(String... params) {
			// The page comes in as a task parameter, so the request uses the value set when the
			// task started.
			String pageStr = params[0];
			if (pageStr != null) {
				try {

					// A short 200 ms pause before the request.
					Thread.sleep(200);
					String dataJson ="{\'ClassID\':\'" + ClassID + "\',\'KeyID\':\'" + lessonId + "\',\'KeyType\':\'" + charpter + "\',\'UserID\':\'" + userID + "\',\'GetType\':\'" + getType + "\',\'Page\':\'" + pageStr + "\',\'KeyWord\':\'\'}";
			        String dataMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
			        String encodingString = URLEncoder.encode(dataJson, "utf-8"); 
			        String url = "http://m.school.example/ClassService.asmx/GetClassNoteListByPage?Student="+encodingString+"&MD5code="+dataMD5;
			        System.out.println("url >>>:" + url);

					noteBean = httpUtils.getMyNote(url);


					if ("1".equals(noteBean.getResultState())) {
						resultData = noteBean.getResultData();
						// loaded stays false on any failure, so onPostExecute appends nothing.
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
			if (adapter != null) {
				if (loaded) {
					// The new page is appended to the existing list, and the indicator stops
					// whether or not the request succeeded.
					list.addAll(resultData.getNoteCourseList());
				}
				adapter.notifyDataSetChanged();

				notelist.onRefreshComplete();
			}
		}
	}

	// 刷新任务
	class RefreshTask extends AsyncTask<String, Void, Void> {
		private boolean loaded;

		@Override
		protected Void doInBackground(String... params) {
			String pageStr = params[0];
			if (pageStr != null) {
				try {
					Thread.sleep(200);
					String dataJson ="{\'ClassID\':\'" + ClassID + "\',\'KeyID\':\'" + lessonId + "\',\'KeyType\':\'" + charpter + "\',\'UserID\':\'" + userID + "\',\'GetType\':\'" + getType + "\',\'Page\':\'" + pageStr + "\',\'KeyWord\':\'\'}";
			        String dataMD5 = PublicFunc.getMD5Str(dataJson + "YOUR_API_SECRET_KEY");
			        String encodingString = URLEncoder.encode(dataJson, "utf-8"); 
			        String url = "http://m.school.example/ClassService.asmx/GetClassNoteListByPage?Student="+encodingString+"&MD5code="+dataMD5;
			        System.out.println("url >>>:" + url);

					noteBean = httpUtils.getMyNote(url);

					if ("1".equals(noteBean.getResultState())) {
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

			if (adapter != null) {

				// The list is cleared and refilled in place, so the adapter keeps the same list
				// object.
				if (list != null && loaded) {
					list.clear();

					if (resultData.getNoteCourseList() != null
							&& resultData.getNoteCourseList().size() > 0) {
						if (nodata_img.getVisibility() == View.VISIBLE) {
							nodata_img.setVisibility(View.GONE);
						}
						list.addAll(resultData.getNoteCourseList());
					} else {
						nodata_img.setVisibility(View.VISIBLE);
					}

				} else if (list == null) {
					Toast.makeText(ctx, "暂无该课程相关笔记,您可以筛选其他课程",

					Toast.LENGTH_SHORT).show();
					nodata_img.setVisibility(View.VISIBLE);
				}

				if (slectflag) {
					all_Pro.setBackgroundResource(R.drawable.note_select_select_icon);
				} else {
					all_Pro.setBackgroundResource(R.drawable.note_select_normal_icon);
				}

				adapter.notifyDataSetChanged();

				notelist.onRefreshComplete();

				mDialog.dismiss();
			} else {

				nodata_img.setVisibility(View.VISIBLE);
				Toast.makeText(ctx, "暂无该课程相关笔记,您可以筛选其他课程", Toast.LENGTH_SHORT)
						.show();

				mDialog.dismiss();
				notelist.onRefreshComplete();
			}
		}
	}

	/**
	 * Receiver callbacks send messages here. what 0 only redraws the list. what 1 reloads: a
	 * non-null obj runs a pull-down refresh, and a null obj runs the full initData path.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
					// notelist is passed only to satisfy the listener signature.
					onPullDownToRefresh(notelist);
				} else {
					initData();
				}
				break;

			}
		}
	};
}
