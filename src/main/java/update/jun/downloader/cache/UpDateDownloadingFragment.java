/*
 * Builds the same class-to-course expandable list as the cached view, but fed by rows from
 * selectFromItemStatus_NO, and shows external storage space. onCreate prepares the inflaters and
 * adapter, onCreateView finds the views, and onResume reloads the parallel lists classList,
 * allCourse and allCourseID when PolyvService exists, then attaches and expands every group.
 * Course id lists are reduced to one per distinct content, with the matching name lists kept
 * beside them. Tapping a course opens UpdateDownloaderNext_NEW with that course's id and name.
 */
package update.jun.downloader.cache;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.model.CCSDKApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jc.cici.android.gfedu.R;

import update.jun.downloader.UpdateDownloaderNext_NEW;
import update.jun.downloader.bean.DownloadInfo;

/**
 * 缓存列表界面
 */
public class UpDateDownloadingFragment extends Fragment {

	/**
	 * Cursor fields are reassigned for every query at their level and closed after each loop.
	 */
	private Cursor courseCursor;
	private Cursor classCursor;
	private ExpandableListView expand;
	private LayoutInflater groupInflater;
	private LayoutInflater childInflater;
	private CacheAdapter adapter;

	private Cursor itemCursor;
	private Cursor lessonCursor;

	/**
	 * Created per class, so each holds all matching courses of that class, and the same object is
	 * what the outer lists store.
	 */
	private List<String> courseList;
	private List<String> course_idList;
	/**
	 * Filled from getDownloadFiles_Status on each resume.
	 */
	private LinkedList<DownloadInfo> data = null;
	/**
	 * Parallel lists indexed by group position; the adapter reads them directly.
	 */
	private List<String> classList = new ArrayList<String>();
	private List<List<String>> allCourse = new ArrayList<List<String>>();
	private List<List<String>> allLesson = new ArrayList<List<String>>();
	private List<String> LessonStatusList;
	private List<String> itemStatusList;
	private Set<String> HashSet;
	private List<String> lessonList = new ArrayList<String>();
	private List<List<String>> allCourseID = new ArrayList<List<String>>();
	private HashSet<List<String>> allCoursSet;
	private HashSet<List<String>> allCourseIDSet;

	private RelativeLayout manger_relative;
	private RelativeLayout sd_relative;
	private TextView sd_textview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = init(inflater, container);
		
		expand = (ExpandableListView) view
				.findViewById(android.R.id.list);
		// Consuming the group tap stops collapse, so groups stay expanded after onResume opens
		// them.
		expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {

				return true;
			}
		});
		sd_relative =  (RelativeLayout) view.findViewById(R.id.sd_relative);
		manger_relative = (RelativeLayout) view.findViewById(R.id.manger_relative);
		sd_textview  = (TextView) view.findViewById(R.id.sd_textview);
		// Only the external storage summary is put on screen.
		File sdcardFileDir = Environment.getExternalStorageDirectory();//取得sdcard文件路径
        String sdcardMemory = getMemoryInfo(sdcardFileDir);
        File dataFileDir = Environment.getDataDirectory();
        getMemoryInfo(dataFileDir);
        
        sd_textview.setText(sdcardMemory);
        return view;
	}



	@Override
	public void onResume() {
		super.onResume();
		// Cleared on each resume so a return to the fragment shows freshly queried data.
		classList.clear();
		allCourse.clear();
		allLesson.clear();
		allCourseID.clear();

		// With no service the lists stay empty and no adapter is attached.
		if (CCSDKApplication.PolyvService != null) {
			data = CCSDKApplication.PolyvService.getDownloadFiles_Status();

			classCursor = CCSDKApplication.PolyvService
					.selectFromClassT();
			if (classCursor != null && classCursor.getCount() > 0) {
				while (classCursor.moveToNext()) {

					courseCursor = CCSDKApplication.PolyvService
							.selectFromCourseT(classCursor.getString(classCursor
									.getColumnIndex("class_id")));
					if (courseCursor != null && courseCursor.getCount() > 0) {
						courseList = new ArrayList<String>();
						course_idList = new ArrayList<String>();
						while (courseCursor.moveToNext()) {

							{

								// The lesson query is keyed by course_id and the item query by
								// lesson_name; only item rows add anything.
								lessonCursor = CCSDKApplication.PolyvService
										.selectFromLessonT(courseCursor
												.getString(courseCursor
														.getColumnIndex("course_id")));

								if (lessonCursor != null
										&& lessonCursor.getCount() > 0) {
									while (lessonCursor.moveToNext()) {
											itemCursor = CCSDKApplication.PolyvService
													.selectFromItemStatus_NO(lessonCursor
															.getString(lessonCursor
																	.getColumnIndex("lesson_name")));
											if (itemCursor != null
													&& itemCursor.getCount() > 0) {
												while (itemCursor.moveToNext()) {
													// Each item row re-adds the class name and then
													// trims classList back to distinct names in
													// first-seen order.
													classList
															.add(classCursor.getString(classCursor
																	.getColumnIndex("class_name")));
													HashSet = new LinkedHashSet<String>(
															classList);
													classList.clear();
													classList.addAll(HashSet);
													courseList
															.add(courseCursor.getString(courseCursor
																	.getColumnIndex("course_name")));
													course_idList
															.add(courseCursor.getString(
																	courseCursor.getColumnIndex("course_id")));
													// Content dedup that keeps the list object itself,
													// so references already in allCourse and allCourseID
													// reflect the new contents.
													HashSet = new LinkedHashSet<String>(
															courseList);
													courseList.clear();
													courseList.addAll(HashSet);
													HashSet = new LinkedHashSet<String>(course_idList);
													course_idList.clear();
													course_idList.addAll(HashSet);
													// Both references are added in the same step, once
													// per item row, so repeats of one object pile up
													// here until the block below trims them.
													allCourse.add(courseList);
													allCourseID.add(course_idList);
												}
											}
											// Closed before the next lesson row replaces the
											// field.
											if (itemCursor != null) {
												itemCursor.close();
											}
									}
								}
								if (lessonCursor != null) {
									lessonCursor.close();
								}
							}
						}
					}
					if (courseCursor != null) {
						courseCursor.close();
					}
				}
			} 
			if (classCursor != null) {
				classCursor.close();
			}
			// Equal lists compare equal by content, so one copy of each distinct course id list
			// remains with its name list, in first-seen order. The adapter reads classList,
			// allCourse and allCourseID at one shared group index.
			allCourseIDSet = new LinkedHashSet<List<String>>();
			List<List<String>> keptCourse = new ArrayList<List<String>>();
			// Walks the id lists in order and keeps the name list at the same index only when the
			// id list is new by content, e.g. ids [L1, L1, L2] with L2 equal to L1 keep just index
			// 0.
			for (int i = 0; i < allCourseID.size(); i++) {
				if (allCourseIDSet.add(allCourseID.get(i))) {
					keptCourse.add(allCourse.get(i));
				}
			}
			allCoursSet = new LinkedHashSet<List<String>>();
			allCoursSet.addAll(keptCourse);
			allCourse.clear();
			allCourse.addAll(keptCourse);
			
			allCourseID.clear();
			// The set keeps insertion order, so allCourseID and allCourse line up index by index
			// with the kept entries.
			allCourseID.addAll(allCourseIDSet);
			
			expand.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Before any expansion the visible row count equals the group count, so each group is
			// expanded once.
			int groupCount = expand.getCount();
			for (int i = 0; i < groupCount; i++) {
				expand.expandGroup(i);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflaters and adapter are ready before onCreateView and onResume use them.
		childInflater = LayoutInflater
				.from(getActivity().getApplicationContext());
		groupInflater = LayoutInflater
				.from(getActivity().getApplicationContext());
		adapter = new CacheAdapter();
	}

	private View init(LayoutInflater inflater, ViewGroup container) {
		return inflater
				.inflate(R.layout.update_downloader_fragment, container, false);
	}



	/**
	 * Reads the fragment's lists on every call, so onResume's rebuild and notifyDataSetChanged are
	 * what refresh the screen.
	 */
	class CacheAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return allCourse.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Positions double as ids; hasStableIds is false to match.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ExpandableListHolder childViews;
			if (convertView == null) {
				childViews = new ExpandableListHolder();
				convertView = childInflater.inflate(R.layout.child, null);
				childViews.courseRL = (RelativeLayout) convertView
						.findViewById(R.id.rl);
				childViews.courseName = (TextView) convertView
						.findViewById(R.id.course_name);
				childViews.courseCount = (TextView) convertView
						.findViewById(R.id.course_count);
				convertView.setTag(childViews);
			} else {
				childViews = (ExpandableListHolder) convertView.getTag();
			}
			// 复用的视图也要绑定当前位置的点击事件
			childViews.courseRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured positions index both outer lists, so they must stay the same
					// length per group.
					String titleName = allCourse.get(groupPosition).get(childPosition);
					String titleID = allCourseID.get(groupPosition).get(childPosition);
					Intent intent = new Intent();
					intent.setClass(getActivity()
							.getApplicationContext(), UpdateDownloaderNext_NEW.class);
					Bundle bundle = new Bundle();
					classCursor = CCSDKApplication.PolyvService
							.selectFromClassT();
					classCursor.moveToPosition(groupPosition);
					courseCursor = CCSDKApplication.PolyvService
							.selectFromCourseT(classCursor.getString(classCursor
									.getColumnIndex("class_id")));
					courseCursor.moveToPosition(childPosition);
					
					// UpdateDownloaderNext_NEW receives the id and unformatted name under these
					// keys.
					bundle.putString("course_id", titleID);
					bundle.putString("titleName", titleName);
					intent.putExtras(bundle);
					startActivity(intent);
					System.out.println("传递的ID --- " + titleID);
				}
			});
			// &nbsp; entities are turned into spaces, then the name is cut to its first non-digit
			// run.
			String name = allCourse.get(groupPosition).get(childPosition).replaceAll("&nbsp;", " ");
			// E.g. "Tax&nbsp;Law 3" shows as "Tax Law ", and a name of only digits shows as "".
			name = splitNotNumber(name);
			childViews.courseName.setText(name);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// One child per course name in the group's list.
			return allCourse.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return classList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return classList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ExpandableListHolder groupViews;
			if (convertView == null) {
				groupViews = new ExpandableListHolder();
				convertView = groupInflater.inflate(R.layout.group, null);
				groupViews.className = (TextView) convertView
						.findViewById(R.id.class_name);
				convertView.setTag(groupViews);
			} else {
				groupViews = (ExpandableListHolder) convertView.getTag();
			}

			String name = (String) classList.get(groupPosition);
			// &nbsp; entities in class names are shown as spaces.
			groupViews.className.setText(name.replaceAll("&nbsp;", " "));
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// 表示的是子Item是否可以响应点击事件
			return false;
		}

		/**
		 * Shared holder stored as the view tag; group rows set className, child rows set the other
		 * three fields.
		 */
		class ExpandableListHolder {
			private TextView className;
			private RelativeLayout courseRL;
			private TextView courseName;
			private TextView courseCount;
		}

	}

	

	/**
	 * Builds a line with the total and free size of the filesystem at path, formatted with the
	 * activity as context.
	 */
	private String getMemoryInfo(File path) {
		// 获得一个磁盘状态对象
		StatFs stat = new StatFs(path.getPath());
		// Long locals keep blockSize times blockCount in long arithmetic, so large volumes do not
		// wrap as int would.
		long blockSize = stat.getBlockSize();// 获得一个扇区的大小
		long totalBlocks = stat.getBlockCount();// 获得扇区的总数
		long availableBlocks = stat.getAvailableBlocks();// 获得可用的扇区数量
		// 将字节数格式化为可读的大小
		String total = Formatter.formatFileSize(getActivity(), totalBlocks * blockSize);//File size as string, such as "1.0 MB" or "64 GB".
		String avaliable = Formatter.formatFileSize(getActivity(), availableBlocks * blockSize);
		return "总空间: " + total + " " + "可用空间: " + avaliable;
	}

	// 返回第一段非数字字符，没有则返回空串
    public String splitNotNumber(String content) {  
        // find() returns the first run of non-digits, e.g. "9Risk 2" gives "Risk ".
        Pattern pattern = Pattern.compile("\\D+");  
        Matcher matcher = pattern.matcher(content);  
        if(matcher.find())  
            return matcher.group(0);   
        return "";  
    } 
}
