/*
 * Builds an expandable list of class names, each with the course names that have at least one row
 * from selectFromItemStatus_OK for one of their lessons. It also shows total and free space of
 * external storage. onCreate makes the inflaters and adapter, onCreateView finds the views and
 * fills the storage text, and onResume rebuilds the shared lists from four nested database queries
 * before attaching the adapter. The adapter reads classList, allCourse and allCourseID at call
 * time. Tapping a course opens ItemContent with that course's id and name.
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
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jc.cici.android.gfedu.R;

import update.jun.downloader.ItemContent;

/**
 * 缓存列表界面
 */
public class UpDateDownloaderFragment extends Fragment {

	/**
	 * Each cursor field is overwritten by the next query of its level and closed once its loop
	 * ends.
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
	 * Made again for each class, not each course, so one child list collects every matching course
	 * of a class; its reference is what gets stored in allCourse and allCourseID.
	 */
	private List<String> courseList;
	private List<String> course_idList;
	/**
	 * These three lists run in parallel: index i gives the group name, its course names and its
	 * course ids.
	 */
	private List<String> classList = new ArrayList<String>();
	private List<List<String>> allCourse = new ArrayList<List<String>>();
	private List<List<String>> allCourseID = new ArrayList<List<String>>();
	private List<String> LessonStatusList;
	private List<String> itemStatusList;
	/**
	 * Scratch set that removes repeats from a list while keeping first-seen order.
	 */
	private Set<String> HashSet;
	private List<String> lessonList = new ArrayList<String>();
	/**
	 * Distinct child lists; allCoursSet feeds the JSON log line in onResume.
	 */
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
		// Returning true consumes every group tap, so a group cannot be collapsed; with the
		// expandGroup loop in onResume all groups stay open.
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
		// Only the external storage summary is shown in sd_textview.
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
		// Emptied on every resume so the rebuild below starts fresh and earlier passes leave no
		// repeats.
		classList.clear();
		allCourse.clear();
		allCourseID.clear();
		{
			// The chain is class, then courses by class_id, then lessons by course_id, then item
			// rows by lesson_name; a class or course is recorded only from inside the innermost
			// loop, so those without item rows never appear.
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

								lessonCursor = CCSDKApplication.PolyvService
										.selectFromLessonT(courseCursor
												.getString(courseCursor
														.getColumnIndex("course_id")));
								
								if (lessonCursor != null
										&& lessonCursor.getCount() > 0) {
									while (lessonCursor.moveToNext()) {
											itemCursor = CCSDKApplication.PolyvService
													.selectFromItemStatus_OK(lessonCursor
															.getString(lessonCursor
																	.getColumnIndex("lesson_name")));
											if (itemCursor != null
													&& itemCursor.getCount() > 0) {
												while (itemCursor.moveToNext()) {
													// One entry per item row, e.g. class "A" with course
													// "X" (id "7") and two item rows: classList goes
													// ["A"], then ["A","A"] and is cut back to ["A"],
													// while allCourse ends as [L, L] holding one list L
													// = ["X"].
													classList
															.add(classCursor.getString(classCursor
																	.getColumnIndex("class_name")));
													// Dedup by content in first-seen order; clear and
													// addAll keep the same list object, so every
													// reference already stored in allCourse sees the
													// trimmed contents.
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
													HashSet = new LinkedHashSet<String>(
															courseList);
													courseList.clear();
													courseList.addAll(HashSet);
													HashSet = new LinkedHashSet<String>(course_idList);
													course_idList.clear();
													course_idList.addAll(HashSet);

													// The same two references are appended once per item
													// row and in the same step, so after
													// dropRepeatedLists both outer lists keep one entry
													// per class that had rows and stay aligned.
													allCourseID.add(course_idList);
													allCourse.add(courseList);
												}
											}
											// Closed right after its loop, before the next lesson
											// row overwrites the field with a new cursor.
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
			// Repeated references to one list object are dropped in first-seen order, so each
			// class keeps its own entry even when two classes hold equal course lists. The adapter
			// reads group i from classList, allCourse and allCourseID at the same index.
			allCoursSet = new LinkedHashSet<List<String>>();
			allCoursSet.addAll(allCourse);
			dropRepeatedLists(allCourse);
			
			allCourseIDSet = new LinkedHashSet<List<String>>();
			allCourseIDSet.addAll(allCourseID);
			dropRepeatedLists(allCourseID);
			Gson s = new Gson();
			System.out.println("打印输出 --- allCoursSet" + s.toJson(allCoursSet));
			System.out.println("打印输出 --- allCourse" + s.toJson(allCourse));
			
			
			// The adapter was made in onCreate and expand in onCreateView, both of which run
			// before onResume.
			expand.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			System.out.println("配置适配器");

			// getCount counts visible rows; with every group collapsed that equals the number of
			// groups, so each group is expanded once.
			int groupCount = expand.getCount();
			for (int i = 0; i < groupCount; i++) {
				expand.expandGroup(i);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both inflaters use the application context, so child and group rows are inflated without
		// the activity's theme.
		childInflater = LayoutInflater
				.from(getActivity().getApplicationContext());
		groupInflater = LayoutInflater
				.from(getActivity().getApplicationContext());
		adapter = new CacheAdapter();
		
		System.out.println("--------- OnCreate");
		
	}

	private View init(LayoutInflater inflater, ViewGroup container) {
		return inflater
				.inflate(R.layout.update_downloading_fragment, container, false);
	}

	

	/**
	 * Holds no data of its own; every call indexes the fragment's lists, so it shows whatever
	 * onResume last built.
	 */
	class CacheAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return allCourse.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Ids are plain positions and hasStableIds returns false, so the list cannot keep rows
			// tied to data across rebuilds.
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
					// groupPosition and childPosition are captured when the row is bound, and the
					// same pair indexes both allCourse and allCourseID.
					String titleName = allCourse.get(groupPosition).get(childPosition);
					String titleID = allCourseID.get(groupPosition).get(childPosition);
					System.out.println("titleID = " + titleID);
					Intent intent = new Intent();
					intent.setClass(getActivity()
							.getApplicationContext(), ItemContent.class);
					Bundle bundle = new Bundle();
					classCursor = CCSDKApplication.PolyvService
							.selectFromClassT();
					classCursor.moveToPosition(groupPosition);
					courseCursor = CCSDKApplication.PolyvService
							.selectFromCourseT(classCursor.getString(classCursor
									.getColumnIndex("class_id")));
					courseCursor.moveToPosition(childPosition);
					// The receiving activity gets the course id and raw course name under these
					// keys.
					bundle.putString("course_id", titleID);
					bundle.putString("titleName", titleName);
					intent.putExtras(bundle);
					startActivity(intent);
					System.out.println("传递的ID --- " + titleID);
				}
			});
			// &nbsp; entities become spaces before the name is cut to its first non-digit run.
			String name = allCourse.get(groupPosition).get(childPosition).replaceAll("&nbsp;", " ");
			// E.g. "Audit&nbsp;Basics 2" becomes "Audit Basics 2", then "Audit Basics "; a name of
			// only digits shows as "".
			name = splitNotNumber(name);
			childViews.courseName.setText(name);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count is the size of that class's course list, so groupPosition must be
			// below classList's size.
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
				// Inflated with a null parent, so the group layout's own root layout parameters
				// are not applied.
				convertView = groupInflater.inflate(R.layout.group, null);
				groupViews.className = (TextView) convertView
						.findViewById(R.id.class_name);
				convertView.setTag(groupViews);
			} else {
				groupViews = (ExpandableListHolder) convertView.getTag();
			}

			String name = (String) classList.get(groupPosition);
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
		 * One holder class serves both row kinds: group rows fill only className, child rows fill
		 * courseRL, courseName and courseCount.
		 */
		class ExpandableListHolder {
			private TextView className;
			private RelativeLayout courseRL;
			private TextView courseName;
			private TextView courseCount;
		}

	}

	

	/**
	 * Returns one line with the total and the free size of the filesystem holding path, each
	 * formatted for display with the activity's locale.
	 */
	private String getMemoryInfo(File path) {
		// 获得一个磁盘状态对象
		StatFs stat = new StatFs(path.getPath());
		// The counts are held as long so their products are computed in long: 4096-byte blocks
		// times 1,000,000 blocks is 4,096,000,000 bytes, above the int maximum.
		long blockSize = stat.getBlockSize();// 获得一个扇区的大小
		long totalBlocks = stat.getBlockCount();// 获得扇区的总数
		long availableBlocks = stat.getAvailableBlocks();// 获得可用的扇区数量
		// 将字节数格式化为可读的大小
		String total = Formatter.formatFileSize(getActivity(), totalBlocks * blockSize);//File size as string, such as "1.0 MB" or "64 GB".
		String avaliable = Formatter.formatFileSize(getActivity(), availableBlocks * blockSize);
		return "总空间: " + total + " " + "可用空间: " + avaliable;
	}

	/**
	 * Removes later occurrences of the same list object in place, keeping the first. Identity is
	 * used, not equals, so [L1, L1, L2] becomes [L1, L2] even when L1 and L2 hold equal strings.
	 */
	private static void dropRepeatedLists(List<List<String>> lists) {
		Set<List<String>> seen = Collections
				.newSetFromMap(new IdentityHashMap<List<String>, Boolean>());
		Iterator<List<String>> it = lists.iterator();
		while (it.hasNext()) {
			if (!seen.add(it.next())) {
				it.remove();
			}
		}
	}

	// 返回第一段非数字字符，没有则返回空串
    public String splitNotNumber(String content) {  
        // find() takes the earliest run, e.g. "12Audit 3" gives "Audit " with its trailing space
        // kept.
        Pattern pattern = Pattern.compile("\\D+");  
        Matcher matcher = pattern.matcher(content);  
        if(matcher.find())  
            return matcher.group(0);   
        return "";  
    } 
}
