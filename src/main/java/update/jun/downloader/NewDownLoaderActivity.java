/*
 * Lists a lesson's courses as an expandable list of groups with checkable lessons and starts Polyv
 * downloads for the chosen videos. onCreate reads the intent extras, showProcessDialog builds
 * groupDatas from courseList and attaches the adapter, and getPolyvSql loads the stored download
 * records that getChildView uses to lock queued or cached rows. Checking a lesson toggles its vid
 * in TempVid_2 and recounts selectCount, while select-all fills TempVid_2 from every selected
 * child. The cache button writes class, course and lesson rows, then PolyDownData passes every
 * TempVid_2 entry to DownLoadPoly, which loads video data asynchronously, stores and starts each
 * new download and finishes the activity on the first result.
 */
package update.jun.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.Video;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.bean.LessonInfo;
import jun.jc.utils.HttpUtils;
import jun.jc.utils.JsonUtils;

import update.jun.downloader.adapter.ChildData;
import update.jun.downloader.adapter.ChildView;
import update.jun.downloader.adapter.DataHolder;
import update.jun.downloader.adapter.GroupData;
import update.jun.downloader.adapter.GroupView;
import update.jun.downloader.adapter.ViewHolder;
import update.jun.downloader.bean.DownloadInfo;
import update.jun.downloader.bean.TempVidBean;
import update.jun.downloader.cache.DownloadCacheActivity;

/**
 * Implements the GroupView and ChildView callbacks so those views can report check changes; each
 * callback applies the change to dataHolder and viewholder together.
 */
public class NewDownLoaderActivity extends Activity implements
		GroupView.OnGroupClickListener, ChildView.OnChildClickListener {

	/** 缓存Button */
	private Button downBtn;

	/** 全选Button */
	private Button alldownBtn;

	/** 我的缓存 */
	private TextView my_cache;

	/** 返回Button */
	private Button btn_back;

	/** 显示Title */
	private TextView tv_course;

	/** 课程列表 */
	private ExpandableListView mycourseList;

	private String LessonTitle; // 标题

	private String top_title; // 二级菜单名字

	/**
	 * Combined with LessonTitle to form the course name of the DBCacheCourse row, and used as the
	 * parent ID of every DBCacheLesson row written on download.
	 */
	private String Lesson_ID; // 这个ID是传过来的 LessonID

	private String Course_ID; // 这个ID是传过来的 CourseID

	/**
	 * Only used as the title of the DBCacheClass row.
	 */
	private String Cache_Title; // 标题给缓存列表用的

	/**
	 * Written into the class and course rows and into every DownloadInfo built in DownLoadPoly.
	 */
	private String Class_ID; // ID班级ID

	/** 选中的数量 */
	private long selectCount = 0;

	/** 数据传递 */
	private ArrayList<LessonInfo> courseList;

	private ExpandableListAdapter adapter;

	/**
	 * The adapter reads groups, children and check state from here by position; the counting loops
	 * in onChildChecked and onChildUnChecked read groupDatas right after a change is applied here,
	 * so they rely on this holder updating the same GroupData and ChildData objects it was given.
	 */
	private DataHolder dataHolder = new DataHolder();

	/**
	 * Receives each group and child view from getGroupView and getChildView by position, so check
	 * changes can be applied to views already on screen.
	 */
	private ViewHolder viewholder = new ViewHolder();

	private HttpUtils httpUtls = new HttpUtils();

	private JsonUtils jsonUtils = new JsonUtils();

	/**
	 * One GroupData per courseList entry in the same order, so a group position indexes both
	 * lists; getChildView and the check box listener read courseList by that position.
	 */
	private List<GroupData> groupDatas = new ArrayList<>();// 分组的数据

	/**
	 * checkNum copies tempNum, a running count of check minus uncheck callbacks; the button label
	 * uses selectCount instead.
	 */
	private int checkNum = 0;

	private int tempNum;

	/** 临时数据 */
	private String PolyVid = "";

	/**
	 * PolyDuration, PolyFilesize and PolyBitrate are overwritten by each video callback in
	 * DownLoadPoly just before a DownloadInfo is built from them.
	 */
	private String PolyDuration = "";

	private long PolyFilesize;

	private int PolyBitrate;

	/**
	 * Loading dialog shown while showProcessDialog builds the list.
	 */
	private AlertDialog mDialog;

	/**
	 * Pending download queue: one TempVidBean per vid, carrying the lesson ID and name and its
	 * course ID and name; both ways of adding check indexOfTempVid first, so each vid appears at
	 * most once.
	 */
	private List<TempVidBean> TempVid_2 = new ArrayList<>();

	private Iterator<TempVidBean> sListIterator_2;

	/**
	 * 0 until the first video callback shows the toast and finishes the activity; set to 1 so
	 * later callbacks of the same batch skip that step, and reset in onResume.
	 */
	private int jumpTo = 0;

	/**
	 * Every vid passed to DownLoadPoly, kept unique by rebuilding through a HashSet, which does
	 * not keep the insertion order.
	 */
	private List<String> _tempVidArrayList = new ArrayList<>();

	private PolyvDownloader polyvDownloader1X;

	/**
	 * Overwritten for each loaded video and used at once for the isAdd check and insert.
	 */
	private DownloadInfo downloadInfo;

	/** 拿出已经加入缓存队列的课程 */
	private LinkedList<DownloadInfo> data_CacheOK = null;

	public static List<DBCacheClass> cacheConList = new ArrayList<>();

	/**
	 * CACHE_STATUS, STUDY_STATUS and READ_STATUS are never assigned in this class, so every
	 * DownloadInfo built here starts with all three at 0, which getChildView shows as 缓存中.
	 */
	private static int CACHE_STATUS = 0;

	private static int STUDY_STATUS = 0;

	private static int READ_STATUS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_down_loader);

		// getExtras returns null when the intent carries no extras, so callers must always supply
		// this bundle.
		Bundle bundle = this.getIntent().getExtras();

		LessonTitle = bundle.getString("LessonTitle");// 标题
		// Unchecked cast: the extra must be an ArrayList of LessonInfo, and the list it holds is
		// indexed by group and child position throughout.
		courseList = (ArrayList<LessonInfo>) bundle
				.getSerializable("downlistf_info");// 数据
		top_title = bundle.getString("top_title");// 名字
		Course_ID = bundle.getString("Course_ID");
		Lesson_ID = bundle.getString("Lesson_ID");

		/** 缓存列表用到的 */
		Cache_Title = bundle.getString("Cache_Title");
		Class_ID = bundle.getString("Class_ID");

		initView();// 找到控件
		showProcessDialog(this, R.layout.loading_process_dialog_color);
		// data_CacheOK is loaded after the adapter is attached; the list binds its rows only after
		// onCreate returns, so getChildView sees the loaded list.
		getPolyvSql();

	}

	/**
	 * Loads the stored download records; getChildView compares their video IDs with each lesson ID
	 * to lock rows already queued or cached.
	 */
	public void getPolyvSql() {
		data_CacheOK = CCSDKApplication.PolyvService.getDownloadFiles_CheckBox();
	}

	@Override
	protected void onResume() {
		// Resetting jumpTo lets a later download batch show the toast and finish again after the
		// user comes back to this screen.
		jumpTo = 0;
		super.onResume();
	}

	/**
	 * 找到控件
	 */
	private void initView() {
		// 跳转到"缓存"
		my_cache = (TextView) findViewById(R.id.tv_mycache);
		// Starts all queued Polyv downloads before opening the cache screen.
		my_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 开始所有下载
				PolyvDownloaderManager.startAll();
				Intent LookIntent = new Intent(NewDownLoaderActivity.this,
						DownloadCacheActivity.class);
				startActivity(LookIntent);
			}
		});

		tv_course = (TextView) findViewById(R.id.tv_course);
		tv_course.setText(LessonTitle);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/** 全选按钮单击事件 **/
		alldownBtn = (Button) findViewById(R.id.all);
		alldownBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label doubles as the state: 全选 means the next click selects everything, so
				// the branch depends on the text the previous click set.
				String textBtn = alldownBtn.getText().toString();

				if ("全选".equals(textBtn)) {
					alldownBtn.setText("全不选");
					// 全选按钮
					dataHolder.setAllGroupAndChildChecked();
					viewholder.setAllGroupAndChildChecked();

					/** 逻辑代码，计算出现在总共多少个文件被选中缓存 **/
					if (null != groupDatas) {
						// Recounted from zero over all groups, so after select-all with groups of
						// 3 and 4 selected lessons the button reads 缓存( 7 ).
						selectCount = 0;

						for (GroupData g : groupDatas) {
							if (null != g) {
								for (ChildData c : g.getItems()) {
									if (null != c && c.isChildSelected()) {
										// Both group flags are set so the cache button's loop
										// processes this group and its children.
										g.setGroupSelected(true);
										g.setGroupIsChildChecked(true);
										selectCount++;
										System.out.println("1 " + c.getChildVid());
										// A child already in TempVid_2 stays once; the others are added.
										if (null != c.getChildVid() && !"".equals(c.getChildVid())
												&& indexOfTempVid(c.getChildVid()) < 0) {
											TempVidBean t = new TempVidBean();
											t.setTempVid(c.getChildVid());
											t.setTempVideo_id(c.getChildId());
											t.setTempVideo_name(c.getChildName());
											t.set_up_id(g.getGroupId());
											t.set_up_name(g.getGroupName());
											TempVid_2.add(t);
										}

									}
								}
							}
						}
					}
					downBtn.setText("缓存( " + selectCount + " )");

					for (int i = 0; i < courseList.size(); i++) {
						for (int j = 0; j < courseList.get(i).getLesson().size(); j++) {
						}
					}

				} else {
					// Deselecting resets the check states, the label and TempVid_2; selectCount keeps
					// its value.
					alldownBtn.setText("全选");
					TempVid_2.clear();
					dataHolder.setAllGroupAndChildUnChecked();
					viewholder.setAllGroupAndChildUnChecked();

					downBtn.setText("缓存");
				}
			}
		});

		/** 下载点击事件 **/
		downBtn = (Button) findViewById(R.id.xiazai);
		downBtn.setOnClickListener(new View.OnClickListener() {

			// 缓存开始
			@Override
			public void onClick(View v) {

				// Nothing is written or started without a network connection; only a toast is
				// shown.
				if (httpUtls.isNetworkConnected(NewDownLoaderActivity.this)) {
					if (null != groupDatas) {
						for (GroupData group : groupDatas) {
							System.out.println("Group 是否有子类选中 ---- " + group.isGroupSelected());
							System.out.println(
									"Child 是否有子类选中 ---- " + group.isGroupIsChildChecked());
							// Only groups flagged selected are written; a selected group whose
							// isGroupIsChildChecked is false still gets class and course rows but
							// no lesson row and no downloads.
							if (group.isGroupSelected()) {

								// The class and course rows carry identical values for every
								// selected group, so they are inserted once per selected group.
								DBCacheClass cacheClass = new DBCacheClass(
										Cache_Title, Class_ID);
								// The course name is LessonTitle followed directly by Lesson_ID,
								// e.g. "Intro" and "12" give "Intro12".
								DBCacheCourse cacheCourse = new DBCacheCourse(
										Class_ID, LessonTitle + Lesson_ID,
										Lesson_ID);
								System.out.println("插入数据库。。。 class_id " + Class_ID);
								System.out.println("插入数据库。。。 courseN " + LessonTitle);
								System.out.println("插入数据库。。。 courseID " + Lesson_ID);
								CCSDKApplication.PolyvService.insertClass(cacheClass);
								CCSDKApplication.PolyvService.insertCourse(cacheCourse);

								if (null != group && group.isGroupIsChildChecked()) {
									// GroupId 代表下载的课程 Id, GroupName 代表下载的课程名字
									String groupDataID = group.getGroupId();
									String groupDataName = group.getGroupName();

									// Links the passed-in Lesson_ID to this group's course ID and
									// name.
									DBCacheLesson cacheLesson = new DBCacheLesson(
											Lesson_ID, groupDataName,
											groupDataID);
									System.out.println("插入数据库。。。 Lesson_ID "
											+ Lesson_ID);
									System.out.println(
											"插入数据库。。。 groupDataName " + groupDataName);
									System.out
											.println("插入数据库。。。 groupDataID " + groupDataID);
									CCSDKApplication.PolyvService.insertLesson(cacheLesson);

									// 遍历Childe
									for (ChildData child : group.getItems()) {
										if (null != child && child.isChildSelected()) {
											PolyDownData(groupDataID, groupDataName);
											System.out.println("插入数据 --- ID --- " + groupDataID);
										}
									}
								}
							}
						}

					}
				} else {
					Toast.makeText(NewDownLoaderActivity.this, "网络连接失败!",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		mycourseList = (ExpandableListView) findViewById(R.id.list_course);
		// Returning true consumes group clicks, so groups stay expanded as set in
		// showProcessDialog and cannot collapse.
		mycourseList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {

				return true;
			}
		});
	}

	/**
	 * Also builds groupDatas from courseList, attaches the adapter and expands every group; when
	 * courseList is null none of this runs and the dialog is not dismissed here.
	 */
	public void showProcessDialog(Activity mContext, int layout) {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The layout is set after show because AlertDialog installs its own content while showing,
		// which would replace a layout set earlier.
		mDialog.setContentView(layout);

		if (null != courseList) {
			for (int i = 0; i < courseList.size(); i++) {
				GroupData groupData = new GroupData();
				groupData.setGroupId(courseList.get(i).getC_ID());
				groupData.setGroupName(courseList.get(i).getC_Name()); // 父级名字
				// Every group stores the total number of courses, while each child stores its own
				// group's lesson count.
				groupData.setGroupNumber(courseList.size());

				groupData.setGroupSelected(false); // 初始判断
				List<ChildData> items = new ArrayList<>();
				for (int j = 0; j < courseList.get(i).getLesson().size(); j++) {
					ChildData childData = new ChildData();
					childData.setChildId(
							courseList.get(i).getLesson().get(j).getL_ID()); // 孩子ID
					childData.setChildVid(
							courseList.get(i).getLesson().get(j).getVid()); // 孩子Vid
					childData.setChildName(
							courseList.get(i).getLesson().get(j).getL_Name()); // 孩子名字
					childData.setChildNumber(courseList.get(i).getLesson().size());
					childData.setChildSelected(false); // 初始判断
					items.add(childData);
				}
				groupData.setItems(items);
				groupDatas.add(groupData);
			}

			dataHolder.setContentData(groupDatas);
			adapter = new ExpandableListAdapter(NewDownLoaderActivity.this);
			mycourseList.setAdapter(adapter);
			// With all groups still collapsed, getCount equals the group count, and it is read
			// once before expanding changes it, so each group is expanded exactly once.
			int groupCount = mycourseList.getCount();
			for (int i = 0; i < groupCount; i++) {
				mycourseList.expandGroup(i);
			}
			mDialog.dismiss();
		}

	}

	@Override
	public void onChildChecked(int groupPosition, int childPosition) {
		dataHolder.setChildChecked(groupPosition, childPosition);
		viewholder.setChildChecked(groupPosition, childPosition);

		// tempNum only counts callbacks; the actual selection count is rebuilt below.
		checkNum = ++tempNum;

		/**
		 * 遍历 groupDatas，来计算出一共选中多少条数据。
		 */

		long itemCount = 0;
		// Recomputes from every group: e.g. group A with 2 of 3 lessons checked and group B with
		// none gives selectCount 2, A selected and B not selected.
		if (null != groupDatas) {
			selectCount = 0;

			for (GroupData g : groupDatas) {
				if (null != g) {
					itemCount = 0;
					for (ChildData c : g.getItems()) {
						if (null != c && c.isChildSelected()) {
							selectCount++;
							itemCount++;
						}
					}
					if (itemCount > 0) {
						Log.i("=====>shine", "group checked !!!, itemCount = " + itemCount);
						g.setGroupSelected(true);
					} else {
						Log.i("=====>shine", "group unchecked !!!, itemCount = " + itemCount);
						g.setGroupSelected(false);
					}
				}
			}
		}
		if (0 != selectCount)
			downBtn.setText("缓存( " + selectCount + " )");
		else
			downBtn.setText("缓存");
		// Marks the clicked group as having a checked child after the recount.
		dataHolder.setGroupIsChildChecked(groupPosition);
	}

	// 当child取消选中时进行相应的处理
	@Override
	public void onChildUnChecked(int groupPosition, int childPosition) {
		dataHolder.setChildUnChecked(groupPosition, childPosition);
		viewholder.setChildUnChecked(groupPosition, childPosition);
		// Mirrors onChildChecked, but the label is written as 缓存 ( n ) with a space before the
		// bracket.
		checkNum = --tempNum;

		// 遍历 groupDatas，来计算出一共选中多少条数据。

		long itemCount = 0;
		if (null != groupDatas) {
			selectCount = 0;

			for (GroupData g : groupDatas) {
				if (null != g) {
					itemCount = 0;
					for (ChildData c : g.getItems()) {
						if (null != c && c.isChildSelected()) {
							g.setGroupSelected(true);
							selectCount++;
							itemCount++;
						}

					}
					if (itemCount > 0) {
						Log.i("=====>shine", "onChildUnChecked===>group check !!!, itemCount = " + itemCount);
						g.setGroupSelected(true);
					} else {
						Log.i("=====>shine", "onChildUnChecked===>group uncheck !!!, itemCount = " + itemCount);
						g.setGroupSelected(false);
					}
				}
			}
		}

		if (0 != selectCount)
			downBtn.setText("缓存 ( " + selectCount + " )");
		else
			downBtn.setText("缓存");
		// Clears the clicked group's child-checked mark after the recount.
		dataHolder.setGroupUnIsChildChecked(groupPosition);
	}

	/**
	 * Only the two holders change here; TempVid_2, selectCount and the label are not touched.
	 */
	@Override
	public void onGroupChecked(int groupPosition) {
		dataHolder.setGroupChecked(groupPosition);
		viewholder.setGroupChecked(groupPosition);
	}

	@Override
	public void onGroupUnChecked(int groupPosition) {
		dataHolder.setGroupUnChecked(groupPosition);
		viewholder.setGroupUnChecked(groupPosition);
	}

	/**
	 * Reads every group and child from dataHolder by position; IDs are the positions themselves
	 * and hasStableIds reports them as stable.
	 */
	private class ExpandableListAdapter extends BaseExpandableListAdapter {

		/** activity */
		private Activity activity;

		/** 构造方法 **/
		public ExpandableListAdapter(Activity hostActivity) {
			super();
			this.activity = hostActivity;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return dataHolder.getGroupData(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return dataHolder.getGroupCount();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return dataHolder.getChildData(groupPosition, childPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return dataHolder.getChildCount(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new GroupView is made on every call, ignoring convertView, and registered with
			// viewholder for that position.
			GroupView groupView = new GroupView((NewDownLoaderActivity) activity,
					NewDownLoaderActivity.this.getBaseContext());
			groupView.setGroupPosition(groupPosition);
			GroupData data = (GroupData) getGroup(groupPosition);
			groupView.getSelectGroup().setChecked(data.isGroupSelected());
			groupView.getGroupName().setText(
					data.getGroupName().replaceAll("&nbsp;", " "));
			viewholder.setGroupView(groupPosition, groupView);
			return groupView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// ChildViews are recycled through the ImageHolder tag, so the check box, name and
			// status are set again on every bind.
			ImageHolder holder = null;
			if (null == convertView) {
				holder = new ImageHolder();
				View view = new ChildView((NewDownLoaderActivity) activity,
						NewDownLoaderActivity.this.getBaseContext());
				holder.childView = (ChildView) view;
				view.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}

			ChildView childView = holder.childView;
			childView.setGroupPosition(groupPosition);
			childView.setChildPosition(childPosition);
			ChildData data = (ChildData) getChild(groupPosition, childPosition);

			childView.getSelectChild().setChecked(data.isChildSelected());
			childView.getChildName().setText(
					data.getChildName().replaceAll("&nbsp;", " "));

			/** 初始化概述状态 **/
			childView.getTv_content_status().setText(" ");

			// The lesson ID is read from courseList by position and compared with each stored
			// record's video ID.
			String LessonVideoId = courseList.get(groupPosition)
					.getLesson().get(childPosition).getL_ID();

			// Each matching record forces the box checked and not clickable; status 1 shows 已缓存,
			// status 0 shows 缓存中, and any other value leaves the blank status text.
			for (int i = 0; i < data_CacheOK.size(); i++) {
				DownloadInfo info = data_CacheOK.get(i);

				// 从数据库获取出来的ID，跟在页面中的ID进行比较。
				if (info.getVideo_id().equals(LessonVideoId)) {

					childView.getSelectChild().setChecked(true);
					childView.getSelectChild().setClickable(false);

					// cache_status 0 缓存中，1 已缓存
					/** 已经缓存 **/
					if (info.getCache_status() == 1) {
						childView.getSelectChild().setChecked(true);
						childView.getSelectChild().setClickable(false);
						childView.getTv_content_status().setText("已缓存");
						childView.getTv_content_status()
								.setTextColor(Color.parseColor("#06AD6C"));

					} else if (info.getCache_status() == 0) {
						/** 缓存中 **/
						childView.getSelectChild().setChecked(true);
						childView.getSelectChild().setClickable(false);
						childView.getTv_content_status().setText("缓存中");
						childView.getTv_content_status()
								.setTextColor(Color.parseColor("#DD5555"));

					}

				}

			}

			// Registers the bound view so later check changes can reach the visible row.
			viewholder.setChildView(groupPosition, childPosition, childView);

			// The listener is set on every bind so it captures the current group and child
			// positions of a recycled view.
			childView.getSelectChild().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							String video_name = courseList.get(groupPosition)
									.getLesson().get(childPosition)
									.getL_Name();
							String video_id = courseList.get(groupPosition)
									.getLesson().get(childPosition)
									.getL_ID();
							String _lesson_id = courseList.get(groupPosition)
									.getC_ID();
							String _lesson_name = courseList.get(groupPosition)
									.getC_Name();
							/**
							 * 获取PolyVid
							 */

							PolyVid = courseList.get(groupPosition).getLesson()
									.get(childPosition).getVid();

							// Toggles the vid in TempVid_2: present removes it, absent adds it, so
							// two clicks leave it out; lessons sharing a vid share one entry.
							if (!"".equals(PolyVid) && null != PolyVid) {
								/** 逻辑一 **/
								int index = indexOfTempVid(PolyVid);
								if (index >= 0) {
									// 筛选相同的Id,去除掉
									TempVid_2.remove(index);
								} else {

									TempVidBean t = new TempVidBean();
									t.setTempVid(PolyVid);
									t.setTempVideo_id(video_id);
									t.setTempVideo_name(video_name);
									t.set_up_id(_lesson_id);
									t.set_up_name(_lesson_name);
									TempVid_2.add(t);
								}
							}

							// The holder state before the click decides the callback, which flips
							// the check and recounts selectCount.
							if (dataHolder.isChildSelected(groupPosition,
									childPosition)) {
								((NewDownLoaderActivity) activity).onChildUnChecked(groupPosition, childPosition);
							} else {
								((NewDownLoaderActivity) activity).onChildChecked(groupPosition, childPosition);
							}
						}
					});

			return childView;
		}

		/**
		 * Tag object that keeps the ChildView for recycled rows.
		 */
		class ImageHolder {
			ChildView childView;
		}
	}

	/** vid在TempVid_2中的位置，没有时为-1 */
	private int indexOfTempVid(String vid) {
		for (int i = 0; i < TempVid_2.size(); i++) {
			if (TempVid_2.get(i).getTempVid().equals(vid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 方法:PolyDownData(String LessonId,String LessonName)
	 * 遍历暂时集合:TempVid_2,逐个交给DownLoadPoly下载
	 */
	public void PolyDownData(String LessonId, String LessonName) {

		// Entries are submitted in list order; each DownLoadPoly call returns at once and its
		// result arrives later in a callback.
		for (int len = 0; len < TempVid_2.size(); len++) {
			String _tempListVid = TempVid_2.get(len).getTempVid();
			String _temoVideoId = TempVid_2.get(len).getTempVideo_id();
			String _tempVideoName = TempVid_2.get(len).getTempVideo_name();
			String _Lessonid = TempVid_2.get(len).get_up_id();
			String _LessonName = TempVid_2.get(len).get_up_name();
			DownLoadPoly(_tempListVid, TempVid_2.get(len).getTempVideo_id(), TempVid_2.get(len).getTempVideo_name(), TempVid_2.get(len).get_up_id(), TempVid_2.get(len).get_up_name());
			System.out.println("循环。。。");
		}
	}

	/**
	 * Takes the vid plus the lesson ID and name and the parent course ID and name that go into the
	 * stored record.
	 */
	public void DownLoadPoly(String _tempListVid, final String _temoVideoId, final String _tempVideoName, final String LessonId, final String LessonName) {

		// _tempListVid 为 Poly的Vid
		_tempVidArrayList.add(_tempListVid);
		// Deduplicates the vid list, e.g. adding "a" to ["a","b"] still leaves two entries.
		HashSet<String> uniqueVids = new HashSet<>(_tempVidArrayList);
		_tempVidArrayList.clear();
		_tempVidArrayList.addAll(uniqueVids);

		// The video data is loaded asynchronously; everything below runs only when the callback
		// arrives with a non-null Video.
		Video.loadVideo(_tempListVid, new Video.OnVideoLoaded() {

			@Override
			public void onloaded(Video v) {
				if (v != null) {
					PolyDuration = v.getDuration();// 获取总时长
					// Strips a trailing ".0" from the duration, e.g. "125.0" becomes "125" while
					// "125.5" is unchanged.
					PolyDuration = PolyDuration.replaceAll("\\.0$", "");
					// The size is taken for bitrate 1, matching PolyBitrate and the downloader
					// requested below.
					PolyFilesize = v.getFileSize(1);// 获取视频文件大小
					PolyBitrate = 1;// 码率

					downloadInfo = new DownloadInfo(v.getVid(), PolyDuration, PolyFilesize, PolyBitrate, _temoVideoId, _tempVideoName, LessonId, LessonName, CACHE_STATUS, STUDY_STATUS, READ_STATUS, Class_ID, 0);
					downloadInfo.setTitle(_tempVideoName);
					downloadInfo.setLesson_id(LessonId);
					downloadInfo.setLesson_name(LessonName);

					// Only records not already stored are inserted and started; when PolyvService
					// is null or the record exists, only the toast and finish step can run.
					if (null != CCSDKApplication.PolyvService
							&& !CCSDKApplication.PolyvService.isAdd(downloadInfo)) {
						// 加入数据库
						CCSDKApplication.PolyvService.insertItemNew(downloadInfo);
						System.out.println("加入数据库 --- ");
						PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(v.getVid(), PolyBitrate, Video.HlsSpeedType.SPEED_1X);
						polyvDownloader.start();
						System.out.println("开始下载 " + v.getVid());

						// Only the first callback of a batch shows the toast and finishes; later
						// callbacks still insert and start their downloads because jumpTo gates
						// only this step.
						if (jumpTo == 0) {
							jumpTo = 1;
							LayoutInflater li = LayoutInflater.from(NewDownLoaderActivity.this);
							View myToastView = li.inflate(R.layout.cache_toast_view, null);
							Toast myToast = new Toast(NewDownLoaderActivity.this);
							myToast.setGravity(Gravity.CENTER, 0, 0);
							myToast.setDuration(Toast.LENGTH_SHORT);
							myToast.setView(myToastView);
							myToast.show();
							finish();
						}
					} else {
						if (jumpTo == 0) {
							jumpTo = 1;
							LayoutInflater li = LayoutInflater.from(NewDownLoaderActivity.this);
							View myToastView = li.inflate(R.layout.cache_toast_view, null);
							Toast myToast = new Toast(NewDownLoaderActivity.this);
							myToast.setGravity(Gravity.CENTER, 0, 0);
							myToast.setDuration(Toast.LENGTH_SHORT);
							myToast.setView(myToastView);
							myToast.show();
							finish();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Offers to open DownloadCacheActivity: the positive button, labelled 取消, only dismisses, and
	 * the negative 去看看 opens the cache screen.
	 */
	public void Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(NewDownLoaderActivity.this);
		builder.setMessage("温馨提示~");
		builder.setTitle("提示");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("去看看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent LookIntent = new Intent(NewDownLoaderActivity.this, DownloadCacheActivity.class);
				startActivity(LookIntent);
			}
		});
		builder.create().show();
	}
}
