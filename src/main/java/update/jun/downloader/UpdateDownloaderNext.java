/*
 * Shows one course's lessons, and the videos under each lesson that the lesson query returns, as
 * an always-expanded two-level list in which each child row can start or stop its own download.
 * onResume rebuilds the parallel lists lessonList, allLesson, allLessonVID and allLessonPercent
 * from PolyvService cursors and attaches a progress listener to the downloader of every listed
 * vid. CacheAdapter renders rows from those lists and records each row's progress bar, button and
 * run flag in the nested _barlist, _imglist and _flags lists, indexed by group and child. Download
 * callbacks post Messages tagged with the same group and child indices to the handler, which looks
 * the row up there and repaints it. DownloadListener flips the row's flag and starts or stops the
 * downloader, and a long-press confirm dialog deletes a download and reloads the lists.
 */
package update.jun.downloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.SDKUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jc.cici.android.gfedu.R;

import jun.jc.ui.MyProgressBar;

import update.jun.downloader.bean.DownloadInfo;
import update.jun.downloader.cache.DownloadCacheActivity;

/**
 * Screen state is held in fields shared by the adapter, the handler and the listeners, so a group
 * or child index means the same row in all of them only while the lists are rebuilt together.
 */
public class UpdateDownloaderNext extends Activity {

	private TextView tv_course, tv_manger;
	private Button btn_back;
	private ExpandableListView expand;
	private LayoutInflater childInflater, groupInflater;
	private CacheAdapter adapter;
	private List<String> lessonList = new ArrayList<String>();
	private List<List<String>> allLesson = new ArrayList<List<String>>();
	private Cursor lessonCursor; // 获取 所有的Lesson
	private Cursor itemCursor; // 获取 所有的item
	private String courseID, TitleName;
	private Bundle bundle;
	/**
	 * Reassigned to fresh lists for each lesson that has items, so every group in allLesson and
	 * allLessonVID owns its own list object.
	 */
	private List<String> itemList, itemStatusList, itemVIDList;
	private List<Integer> itemPercentList;
	/**
	 * A LinkedHashSet drops repeated names or vids but keeps the order of first occurrence.
	 */
	private Set<String> HashSet;// 数据去重

	/**
	 * Stays null until initDownloaders fills it from getDownloadFiles_Status, so the adapter and
	 * the long-press handler check it for null before use.
	 */
	private LinkedList<DownloadInfo> data = null;
	/**
	 * what codes shared by every progress listener and by handleMessage.
	 */
	private static final int REFRESH_PROGRESS = 0X001;
	private static final int SUCCESS = 0X002;
	private static final int FAILURE = 0X003;

	/**
	 * Flat row lists used only by updateAllButton; flags must stay as long as imglist, because it
	 * is written at the same index.
	 */
	private LinkedList<ProgressBar> barlist = null;
	private LinkedList<ImageButton> imglist = null;
	private LinkedList<Boolean> flags = null;
	/**
	 * Nested lists indexed [group][child], grown on demand by groupList and putAt as getChildView
	 * renders rows; a true flag means a click on that row started its downloader.
	 */
	private LinkedList<LinkedList<ProgressBar>> _barlist = null;
	private LinkedList<LinkedList<ImageButton>> _imglist = null;
	private LinkedList<LinkedList<Boolean>> _flags = null;

	// 这个是为了库MODE=1
	private List<List<String>> allLessonVID = new ArrayList<List<String>>();
	/**
	 * Holds one percent list per group, in the cursor's row order, read by getChildView when it
	 * builds each row's DownloadListener.
	 */
	private List<List<Integer>> allLessonPercent = new ArrayList<List<Integer>>();

	// 根据进度条网络变化 修改 UI 线程
	private Handler handler = new Handler() {
		// The Handler is created with the Activity on the main thread, so these view updates run
		// there whatever thread the SDK callbacks use.
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the group index and arg2 the child index, as set by the listeners
			// attached in onResume.
			switch (msg.what) {
			case REFRESH_PROGRESS:
				int position = msg.arg1;
				int c_position = msg.arg2;
				long downloaded = msg.getData().getLong("downloaded");
				long total = msg.getData().getLong("total");
				String _vid = msg.getData().getString("_vid");
				// The multiply comes before the divide so integer division keeps precision: 512 of
				// 2048 bytes gives 51200 / 2048 = 25.
				long precent = 100L * downloaded / total;// 进度条白分比
				// A row that getChildView has not rendered yet has no entry, so its progress
				// update is dropped rather than throwing.
				if (itemAt(_barlist, position, c_position) == null) {
					break;
				}
				((ProgressBar) _barlist.get(position).get(c_position))
						.setProgress((int) precent);
				// 设置开始下载时候图片按钮的状态
				_imglist.get(position).get(c_position).setBackgroundResource(
						R.drawable.cache_downing);
				break;

			case SUCCESS:
				position = msg.arg1;
				c_position = msg.arg2;
				// The toast comes before the lookup, so it shows even if the row was never
				// rendered.
				Toast.makeText(UpdateDownloaderNext.this, "下载成功",
						Toast.LENGTH_SHORT).show();
				System.out.println("下载成功!`````");
				// Clearing the flag marks the item as not running, so the next click in
				// DownloadListener starts it again. The flag lives in the group's own list.
				if (itemAt(_imglist, position, c_position) == null) {
					break;
				}
				_flags.get(position).set(c_position, false);
				_imglist.get(position).get(c_position).setBackgroundResource(
						R.drawable.cache_load_ok);
				break;

			case FAILURE:
				position = msg.arg1;
				c_position = msg.arg2;
				// The error text was built by the failing callback with
				// SDKUtil.getExceptionFullMessage.
				String error = msg.getData().getString("error");
				Toast.makeText(UpdateDownloaderNext.this, error,
						Toast.LENGTH_SHORT).show();
				if (itemAt(_imglist, position, c_position) == null) {
					break;
				}
				// Clearing the flag lets the next click on the row take the start branch again.
				_flags.get(position).set(c_position, false);
				// 设置下载失败时候图片按钮的状态
				_imglist.get(position).get(c_position).setBackgroundResource(
						R.drawable.cache_downwait);
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_downloader_next);
		// The launching intent must carry course_id, which drives the lesson query, and titleName,
		// which becomes the header text.
		bundle = getIntent().getExtras();
		courseID = bundle.getString("course_id");
		TitleName = bundle.getString("titleName");

		expand = (ExpandableListView) findViewById(android.R.id.list);// 布局中定义的ExpandableListView
																		// ID
		expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {
				// Returning true consumes every group click, so a group cannot be collapsed by
				// tapping; onResume expands all groups instead.
				return true;
			}
		});

		childInflater = LayoutInflater.from(getApplicationContext());
		groupInflater = LayoutInflater.from(getApplicationContext());
		// The adapter reads the activity's lists directly, so it can exist before any data is
		// loaded.
		adapter = new CacheAdapter(); // 新建一个适配器

		tv_course = (TextView) findViewById(R.id.tv_course);
		tv_course.setText(TitleName);
		tv_manger = (TextView) findViewById(R.id.tv_manger);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// All row lists start empty; the nested ones are filled lazily by getChildView.
		barlist = new LinkedList<ProgressBar>();
		imglist = new LinkedList<ImageButton>();
		flags = new LinkedList<Boolean>();
		_barlist = new LinkedList<LinkedList<ProgressBar>>();
		_imglist = new LinkedList<LinkedList<ImageButton>>();
		_flags = new LinkedList<LinkedList<Boolean>>();

	}

	/**
	 * Attaches a progress listener to the downloader of each DownloadInfo in data, looked up by
	 * vid and bitrate, reporting by the entry's index in data.
	 */
	private void initDownloaders() {
		/* 拿到所有开始下载的文件。 */
		data = CCSDKApplication.PolyvService.getDownloadFiles_Status();// 需要賦值
		// With no download records there is nothing to attach and data stays null.
		if (null == data) {
			return;
		}
		System.out.println("allLesson.size() -- " + allLesson.size());
		for (int i = 0; i < this.allLesson.size(); i++) {
		}

		System.out.println("");
		for (int i = 0; i < data.size(); i++) {// 遍历开始下载数据
			DownloadInfo info = data.get(i);
			/* 获得Downloader */
			final String _vid = info.getVid();
			// Copied into a final local so the anonymous listener can capture the index.
			final int p = i;
			PolyvDownloader downloader = PolyvDownloaderManager
					.getPolyvDownloader(_vid, info.getBitrate());

			// 设置下载回调
			downloader
					.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
						public void onDownload(long downloaded, long total) {
							// 通過Handler传递消息到主线程修改进度条的进度
							Message msg = new Message();
							msg.what = REFRESH_PROGRESS;
							msg.arg1 = p;

							Bundle bundle = new Bundle();
							bundle.putLong("downloaded", downloaded);
							bundle.putLong("total", total);
							bundle.putString("_vid", _vid);
							msg.setData(bundle);
							handler.sendMessage(msg);

							// The percent is written back to the record as well as shown, using
							// the same formula as the handler.
							long precent = 100L * downloaded / total;
							CCSDKApplication.PolyvService.updatePercent(info,
									(int) precent);
						}

						public void onDownloadSuccess() {
							System.out.println("下载完成的VID - ---- "
									+ info.getVid());
							//更新缓存状态
							CCSDKApplication.PolyvService.updateCacheStatus(
									info.getVid(), "1");

							// 通過Handler传递消息到主线程修改button状态
							Message msg = new Message();
							msg.what = SUCCESS;
							msg.arg1 = p;
							handler.sendMessage(msg);

						}

						public void onDownloadFail(
								PolyvDownloaderErrorReason errorReason) {
							System.out.println("下载失败 ");
							Message msg = new Message();
							msg.what = FAILURE;
							msg.arg1 = p;

							Bundle bundle = new Bundle();
							bundle.putString(
									"error",
									SDKUtil.getExceptionFullMessage(
											errorReason.getCause(), -1));
							msg.setData(bundle);

							handler.sendMessage(msg);
						}
					});

		}
	}

	/**
	 * Returns the list for one group, first appending empty lists up to it: with two groups
	 * stored, group 3 adds two lists and returns the fourth.
	 */
	private static <T> LinkedList<T> groupList(LinkedList<LinkedList<T>> all, int group) {
		while (all.size() <= group) {
			all.add(new LinkedList<T>());
		}
		return all.get(group);
	}

	/**
	 * Pads with nulls so set never throws: an empty list with index 2 becomes [null, null, value],
	 * and the nulls stay until those rows render.
	 */
	private static <T> void putAt(LinkedList<T> list, int index, T value) {
		while (list.size() <= index) {
			list.add(null);
		}
		list.set(index, value);
	}

	/**
	 * Returns null when the group or child lies beyond what has been stored, and for padded holes,
	 * so callers test for null instead of catching IndexOutOfBoundsException.
	 */
	private static <T> T itemAt(LinkedList<LinkedList<T>> all, int group, int index) {
		if (group >= all.size() || index >= all.get(group).size()) {
			return null;
		}
		return all.get(group).get(index);
	}

	// 删除后重新加载 adapter
	public void deletdAdapte() {
		super.onResume();
		// Rebuilds the same lists as onResume after a deletion, but attaches no downloader
		// listeners and no item long-click listener.
		lessonList.clear();
		allLesson.clear();
		allLessonVID.clear();
		allLessonPercent.clear();
		lessonCursor = CCSDKApplication.PolyvService
				.selectFromLessonT(courseID);
		if (lessonCursor != null && lessonCursor.getCount() > 0) {// 有Lesson数据
			while (lessonCursor.moveToNext()) {// 将Lesson放进lessonList中
				itemCursor = CCSDKApplication.PolyvService
						.selectFromItemStatus_NO(lessonCursor
								.getString(lessonCursor
										.getColumnIndex("lesson_name")));// 根据Lesson名字查询对应的item
				// Lessons whose item query is empty are skipped altogether, so group indices count
				// only lessons that have items.
				if (itemCursor != null && itemCursor.getCount() > 0) {// 根據Lesson名称在videoT（item）拿到未下载的数据

					itemList = new ArrayList<String>();
					itemStatusList = new ArrayList<String>();
					itemVIDList = new ArrayList<String>();
					itemPercentList = new ArrayList<Integer>();

					while (itemCursor.moveToNext()) {// 將獲取到的item放到一個自定義鏈表中
						itemList.add(itemCursor.getString(itemCursor
								.getColumnIndex("video_name")));
						itemVIDList.add(itemCursor.getString(itemCursor
								.getColumnIndex("vid")));

						itemPercentList.add(itemCursor.getInt(itemCursor
								.getColumnIndex("percent")));

					}
					lessonList.add(lessonCursor.getString(lessonCursor
							.getColumnIndex("lesson_name")));

					// Example: names [A, B, A] become [A, B] and, after the reverse below, [B, A];
					// vids are treated the same way so both lists keep the same order.
					HashSet = new LinkedHashSet<String>(itemList);// 去重
					itemList.clear();// 去重后的集合添加起来
					itemList.addAll(HashSet);

					Collections.reverse(itemList);
					allLesson.add(itemList);

					HashSet = new LinkedHashSet<String>(itemVIDList);// 去重
					itemVIDList.clear();// 去重后的集合添加起来
					itemVIDList.addAll(HashSet);

					Collections.reverse(itemVIDList);
					allLessonVID.add(itemVIDList);

					allLessonPercent.add(itemPercentList);

				}
			}
		}

		// Setting the adapter again refreshes the list, and right after it every group is
		// collapsed, so getCount equals the group count and each group is expanded.
		expand.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		int groupCount = expand.getCount();
		for (int i = 0; i < groupCount; i++) {
			expand.expandGroup(i);
		}
	}

	@Override
	public void onResume() {
		// Each resume starts from empty lists and queries again, so returning to the screen shows
		// the current database state.
		super.onResume();
		lessonList.clear();
		allLesson.clear();
		allLessonVID.clear();
		allLessonPercent.clear();

		// 将Lessonname拿到，
		lessonCursor = CCSDKApplication.PolyvService
				.selectFromLessonT(courseID);
		// Lessons come from selectFromLessonT for this course, and each lesson's videos from
		// selectFromItemStatus_NO by lesson name.
		if (lessonCursor != null && lessonCursor.getCount() > 0) {// 有Lesson数据
			while (lessonCursor.moveToNext()) {// 将Lesson放进lessonList中
				itemCursor = CCSDKApplication.PolyvService
						.selectFromItemStatus_NO(lessonCursor
								.getString(lessonCursor
										.getColumnIndex("lesson_name")));// 根据Lesson名字查询对应的item
				if (itemCursor != null && itemCursor.getCount() > 0) {// 根據Lesson名称在videoT（item）拿到未下载的数据

					itemList = new ArrayList<String>();
					itemStatusList = new ArrayList<String>();
					itemVIDList = new ArrayList<String>();
					itemPercentList = new ArrayList<Integer>();

					while (itemCursor.moveToNext()) {// 將獲取到的item放到一個自定義鏈表中
						itemList.add(itemCursor.getString(itemCursor
								.getColumnIndex("video_name")));
						itemVIDList.add(itemCursor.getString(itemCursor
								.getColumnIndex("vid")));

						itemPercentList.add(itemCursor.getInt(itemCursor
								.getColumnIndex("percent")));

					}
					lessonList.add(lessonCursor.getString(lessonCursor
							.getColumnIndex("lesson_name")));

					HashSet = new LinkedHashSet<String>(itemList);// 去重
					itemList.clear();// 去重后的集合添加起来
					itemList.addAll(HashSet);

					Collections.reverse(itemList);
					allLesson.add(itemList);

					HashSet = new LinkedHashSet<String>(itemVIDList);// 去重
					itemVIDList.clear();// 去重后的集合添加起来
					itemVIDList.addAll(HashSet);

					Collections.reverse(itemVIDList);
					allLessonVID.add(itemVIDList);

					allLessonPercent.add(itemPercentList);

				}
			}
		}

		expand.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		int groupCount = expand.getCount();
		for (int i = 0; i < groupCount; i++) {
			expand.expandGroup(i);
		}
		// Long presses on any row are consumed here, and returning true stops the event from going
		// further.
		expand.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View childView,
					int flatPos, long id) {
				if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {// 一旦长按了children

					long packedPos = ((ExpandableListView) parent)
							.getExpandableListPosition(flatPos);
					int groupPos = ExpandableListView
							.getPackedPositionGroup(packedPos);
					int childPos = ExpandableListView
							.getPackedPositionChild(packedPos);

				}
				return true;

			}

		});

		// Every listed vid gets a listener that remembers its group and child, so its messages
		// reach the right row through itemAt.
		for (int i = 0; i < allLessonVID.size(); i++) {
			for (int k = 0; k < allLessonVID.get(i).size(); k++) {
				final String _vid = allLessonVID.get(i).get(k);
				final int p = i, _p = k;
				// Bitrate 1 matches the value that getChildView passes to DownloadListener, so
				// both look up the downloader with the same key.
				PolyvDownloader downloader = PolyvDownloaderManager
						.getPolyvDownloader(_vid, 1);

				// 设置下载回调
				downloader
						.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
							public void onDownload(long downloaded, long total) {
								// 通過Handler传递消息到主线程修改进度条的进度
								Message msg = new Message();
								msg.what = REFRESH_PROGRESS;
								msg.arg1 = p;
								msg.arg2 = _p;

								Bundle bundle = new Bundle();
								bundle.putLong("downloaded", downloaded);
								bundle.putLong("total", total);
								bundle.putString("_vid", _vid);
								msg.setData(bundle);
								handler.sendMessage(msg);

								// The percent is saved per vid and bitrate through updatePercent2
								// on each progress callback.
								long precent = 100L * downloaded / total;
								// 更新数据表一次
								CCSDKApplication.PolyvService.updatePercent2(
										_vid, 1, (int) precent);

							}

							public void onDownloadSuccess() {
								//更新缓存状态
								CCSDKApplication.PolyvService.updateCacheStatus(_vid, "1");

								// 通過Handler传递消息到主线程修改button状态
								Message msg = new Message();
								msg.what = SUCCESS;
								msg.arg1 = p;
								msg.arg2 = _p;
								handler.sendMessage(msg);

							}

							public void onDownloadFail(
									PolyvDownloaderErrorReason errorReason) {
								System.out.println("下载失败 ");
								Message msg = new Message();
								msg.what = FAILURE;
								msg.arg1 = p;
								msg.arg2 = _p;

								Bundle bundle = new Bundle();
								bundle.putString(
										"error",
										SDKUtil.getExceptionFullMessage(
												errorReason.getCause(), -1));
								msg.setData(bundle);

								handler.sendMessage(msg);
							}
						});

			}

		}

	}

	/**
	 * 适配器
	 */
	class CacheAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			// The group count is lessonList's size; lessonList and allLesson grow in step, one
			// entry per lesson that has items.
			return allLesson == null && allLesson.size() == 0 ? 0 : lessonList
					.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return allLesson != null && allLesson.size() > 0 ? allLesson.get(
					groupPosition).size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return allLesson == null && allLesson.size() == 0 ? 0 : lessonList
					.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return allLesson.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions, and hasStableIds returns false, so the list cannot rely on them
			// across reloads.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ExpandableListHolder groupViews;
			// The holder is stored as the view's tag so recycled views skip inflation and
			// findViewById.
			if (convertView == null) {
				groupViews = new ExpandableListHolder();
				convertView = groupInflater.inflate(R.layout.update_next_group,
						null);
				groupViews.lessonName = (TextView) convertView
						.findViewById(R.id.class_name);
				convertView.setTag(groupViews);
			} else {
				groupViews = (ExpandableListHolder) convertView.getTag();
			}

			String name = lessonList.get(groupPosition);
			groupViews.lessonName.setText(name);
			return convertView;
		}

		@SuppressLint("UseValueOf")
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final ExpandableListHolder childViews;

			if (convertView == null) {
				childViews = new ExpandableListHolder();
				convertView = childInflater.inflate(R.layout.update_next_child,
						null);
				childViews.itemRL = (FrameLayout) convertView
						.findViewById(R.id.rl);
				childViews.itemName = (TextView) convertView
						.findViewById(R.id.course_name);

				childViews.progressBar = (MyProgressBar) convertView
						.findViewById(R.id.myprogressBar);
				childViews.imgButton = (ImageButton) convertView
						.findViewById(R.id.cache_downBtn);
				childViews.itemSizeTv = (TextView) convertView
						.findViewById(R.id.course_count);
				childViews.relat_chick = (RelativeLayout) convertView
						.findViewById(R.id.relat_chick);

				convertView.setTag(childViews);
			} else {
				childViews = (ExpandableListHolder) convertView
						.getTag();
			}

			// 将加载的数据长度和 循环对应起来。
			putAt(groupList(_barlist, groupPosition), childPosition,
					childViews.progressBar);
			putAt(groupList(_imglist, groupPosition), childPosition,
					childViews.imgButton);
			// Flags are padded with false so a newly shown row starts in the not-running state,
			// while flags already stored keep their value across redraws.
			LinkedList<Boolean> groupFlags = groupList(_flags, groupPosition);
			while (groupFlags.size() <= childPosition) {
				groupFlags.add(false);
			}
			System.out.println("_imglist --- "
					+ _imglist.get(groupPosition).get(childPosition));

			// Text comes from allLesson by group and child, the same indices used for allLessonVID
			// and allLessonPercent below.
			String name = allLesson.get(groupPosition).get(childPosition);
			// Names may carry "&nbsp;" entities, which are shown as plain spaces.
			name = name.replaceAll("&nbsp;", " ");
			childViews.itemName.setText(name);
			// Progress defaults to 0 unless a percent is read from data.
			int percent = 0;
			if (data != null && data.size() > 0) {
				percent = data.get(childPosition).getPercent();// 文件的下载状态
				childViews.relat_chick.setOnClickListener(new DownloadListener(
						data.get(childPosition).getVid(), data
								.get(childPosition).getBitrate(), groupPosition,
						childPosition, data.get(childPosition).getPercent()));
			}

			// This listener replaces any set just above and uses the vid and percent stored at the
			// same group and child, with bitrate 1.
			childViews.relat_chick.setOnClickListener(new DownloadListener(
					allLessonVID.get(groupPosition).get(childPosition), 1,
					groupPosition, childPosition, allLessonPercent.get(
							groupPosition).get(childPosition)));

			childViews.progressBar.setTag("" + childPosition);
			// A maximum of 100 matches the 0 to 100 percent that the handler computes.
			childViews.progressBar.setMax(100);
			childViews.progressBar.setProgress(percent);

			childViews.relat_chick
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Without download records there is nothing to delete, but the long
							// press is still consumed.
							if (data == null) {
								return true;
							}
							final DownloadInfo info = data.get(childPosition);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									UpdateDownloaderNext.this);
							builder.setMessage("确定删除?");
							builder.setTitle("提示");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// clearPolyvDownload returns the downloader; the
											// video, the record and the row state are removed only
											// when it is not null.
											PolyvDownloader downloader = PolyvDownloaderManager
													.clearPolyvDownload(
															info.getVid(),
															info.getBitrate());/* 获取Downloader */
											System.out.println("downloader === "
													+ downloader);
											if (null != downloader) {
												downloader.deleteVideo(
														info.getVid(),
														info.getBitrate());
												CCSDKApplication.PolyvService
														.deleteDownloadFile(info);

												// Removing the record and the row's flag keeps later
												// entries lined up with their shifted child
												// positions before the lists are rebuilt.
												data.remove(childPosition);
												_flags.get(groupPosition).remove(childPosition);

												deletdAdapte();
											}

										}
									});

							builder.create().show();
							return true;

						}

					});

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * One holder type serves both levels: group views fill only lessonName, child views fill
		 * the rest.
		 */
		class ExpandableListHolder {
			private FrameLayout itemRL;
			private TextView itemName, itemSizeTv, lessonName;
			private RelativeLayout relat_chick;
			private MyProgressBar progressBar;
			private ImageButton imgButton;

		}

		/**
		 * isStop true shows the wait icon on every button and clears every flag; false shows the
		 * downloading icon and sets every flag.
		 */
		public void updateAllButton(boolean isStop) {
			if (isStop) {
				for (int i = 0; i < imglist.size(); i++) {
					imglist.get(i).setBackgroundResource(
							R.drawable.cache_downwait);
					flags.set(i, !isStop);
				}

			} else {
				for (int i = 0; i < imglist.size(); i++) {
					imglist.get(i).setBackgroundResource(
							R.drawable.cache_downing);
					flags.set(i, !isStop);
				}
			}

		}

	}

	// 点击设置下载、暂停的监听器
	class DownloadListener implements View.OnClickListener {
		/**
		 * Bound to one row: vid and bitRate select the downloader, p and _p address the row in the
		 * nested lists, and perecent is the percent known when the row was rendered.
		 */
		private final String vid;
		private final int bitRate;
		private final int p;
		private final int _p;
		private int perecent;

		public DownloadListener(String vid, int bitRate, int p, int _p,
				int perecent) {
			this.vid = vid;
			this.bitRate = bitRate;
			this.p = p;
			this._p = _p;
			this.perecent = perecent;
		}

		@Override
		public void onClick(View v) {
			// The stored flag is true only after a click here started the download or the handler
			// has not yet cleared it; false takes the start branch.
			boolean isStop = _flags.get(p).get(_p);
			System.out.println("获取的VID === " + vid);
			System.out.println("获取的position --- " + p + " == " + _p);
			if (!isStop) {
				_imglist.get(p).get(_p).setBackgroundResource(
						R.drawable.cache_downing);
				PolyvDownloader downloader = PolyvDownloaderManager
						.getPolyvDownloader(vid, bitRate);
				// A null downloader is skipped, but the icon and flag still change.
				if (null != downloader) {
					downloader.start();
				}
				// The group's own flags list is updated by child index.
				_flags.get(p).set(_p, !isStop);
			} else {

				// A row with no progress when rendered returns to the wait icon, one with progress
				// shows the pause icon; both stop the downloader and clear the flag.
				if (perecent == 0) {// 设置默认状态
					_imglist.get(p).get(_p).setBackgroundResource(
							R.drawable.cache_downwait);
					PolyvDownloader downloader = PolyvDownloaderManager
							.getPolyvDownloader(vid, bitRate);
					if (null != downloader) {
						downloader.stop();
					}

					_flags.get(p).set(_p, !isStop);

				} else {
					_imglist.get(p).get(_p).setBackgroundResource(
							R.drawable.cache_pausebtn);
					PolyvDownloader downloader = PolyvDownloaderManager
							.getPolyvDownloader(vid, bitRate);
					if (null != downloader) {
						downloader.stop();
					}

					_flags.get(p).set(_p, !isStop);
				}
			}
		}
	}

	/**
	 * 将字节数转换为以MB为单位的字符串（保留两位小数）
	 */
	public static String bytes2kb(long bytes) {
		// Divides by 1048576 and rounds up to two decimals: 1572864 bytes gives 1.5 and "1.5MB",
		// 1000000 bytes gives 0.96 and "0.96MB".
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
				.floatValue();
		return (returnValue + "MB");
	}

	// 定义返回的响应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is handled here; other keys and actions go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 当点击了返回键时。
			Message msg = new Message();
			msg.what = 0;
			// Sends what 0 to DownloadCacheActivity's shared handler before finishing; returning
			// true stops the default Back handling from running as well.
			DownloadCacheActivity.CurrentTabhandler.sendMessage(msg);
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
