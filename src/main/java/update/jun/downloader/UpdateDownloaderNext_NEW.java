/*
 * Shows a course's cached videos as an expandable list with one group per lesson, and drives their
 * downloads through Polyv downloaders. initDownloaders reads the download records and the lesson
 * and item tables, then builds three shared structures: downloadInfos (vid to record),
 * downloadInfoMapItem (record to row) and allLesson (the groups). DownloadProgressListener
 * callbacks change a row's state and percent, then post MSG_UPDATE so that the handler refreshes
 * the adapter. Row taps, long presses and the management buttons start, stop or delete downloads.
 * After a batch delete, initDownloaders runs again to rebuild everything.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.SDKUtil;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.ui.MyProgressBar;

import update.jun.downloader.bean.DownloadInfo;
import update.jun.downloader.bean.DownloadInfo15_X;
import update.jun.downloader.cache.DownloadCacheActivity;

public class UpdateDownloaderNext_NEW extends Activity implements View.OnClickListener {
	/**
	 * Maps a download record to the row built for its vid, so progress callbacks, which hold only
	 * the record, can find the row they change.
	 */
	private HashMap<DownloadInfo, ListCacheItemEntity.CacheItemEntity> downloadInfoMapItem = new HashMap<DownloadInfo, ListCacheItemEntity.CacheItemEntity>();

	/**
	 * Filled first in initDownloaders and then read while building rows, which is how each row
	 * gets its record by vid.
	 */
	private HashMap<String, DownloadInfo> downloadInfos = new HashMap<String, DownloadInfo>();
	
	private HashMap<String, DownloadInfo15_X> downloadInfos15_X = new HashMap<String, DownloadInfo15_X>();
	
	/**
	 * Backing list for the adapter; each entry is one lesson group whose items are its video rows.
	 */
	private List<ListCacheItemEntity> allLesson = new ArrayList<ListCacheItemEntity>();
	
	private ExpandableListView expand;
	
	private CacheAdapter adapter;
	
	private String courseID, TitleName;
	
	private TextView tv_course, tv_manger;
	
	private Bundle bundle;
	
	private Button btn_back, mangerBtn;
	private LinearLayout manger_relative;
	private Button allStop, allStat, allDel;
	private long time;
	
	/**
	 * Holds the records returned for the batch delete in SqlDelete.
	 */
	private LinkedList<DownloadInfo> data_isSelect=null;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features can't be
		// requested once content is set.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.update_downloader_next);

		// The extras must carry "course_id", which selects the lessons, and "titleName", shown as
		// the header text.
		bundle = getIntent().getExtras();
		courseID = bundle.getString("course_id");
		TitleName = bundle.getString("titleName");
		expand = (ExpandableListView) findViewById(android.R.id.list);
		// Returning true consumes every group click, so the fully expanded list set up in
		// initDownloaders can't be collapsed.
		expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {
				return true;
			}
		});
		// Created before initDownloaders, which attaches it to the list and refreshes it.
		adapter = new CacheAdapter();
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

	
		// Runs after expand and adapter exist, since it sets the adapter and expands groups.
		initDownloaders();
		
		manger_relative = (LinearLayout) findViewById(R.id.manger_relative);
		mangerBtn = (Button) findViewById(R.id.tv_manger);
		mangerBtn.setOnClickListener(this);
		
		allStop =(Button) findViewById(R.id.all_pause);
		allStop.setOnClickListener(this);
		
		allStat =(Button) findViewById(R.id.all_start);
		allStat.setOnClickListener(this);
		
		allDel =(Button) findViewById(R.id.all_delete);
		// The batch delete button starts hidden.
		allDel.setVisibility(View.GONE);
		allDel.setOnClickListener(this);

	}

	/**
	 * Rebuilds all shared state; onCreate calls it, and SqlDelete calls it again after deleting.
	 */
	private void initDownloaders() {
		downloadInfos.clear();
		LinkedList<DownloadInfo> data = CCSDKApplication.PolyvService.getDownloadFiles_Status();
		int i;
		if (data != null) {
			System.out.println("data --- ");
			for (i = 0; i < data.size(); i++) {
				DownloadInfo info = data.get(i);
				String vid = info.getVid();
				downloadInfos.put(vid, info);
				// 为该下载实例设置监听器（监听器中实现下载进度更新和成功失败的消息提示）
				PolyvDownloader downloader = PolyvDownloaderManager
						.getPolyvDownloader(vid, info.getBitrate(),
								Video.HlsSpeedType.SPEED_1X);
				// Attaches a listener for each record. Each listener's constructor reads
				// downloadInfoMapItem at once, and that map is cleared and refilled only later in
				// this method.
				downloader
						.setPolyvDownloadProressListener(new DownloadProgressListener(info));
			}
		}
		
		
		allLesson.clear();
		downloadInfoMapItem.clear();
		Cursor l_cu = CCSDKApplication.PolyvService.selectFromLessonT(courseID);
		if (l_cu != null && l_cu.getCount() > 0) {
			while (l_cu.moveToNext()) {

				// Fetches the video rows for one lesson by its name. A lesson with no rows is left
				// out of allLesson.
				Cursor p_cu = CCSDKApplication.PolyvService.selectFromItemStatus_NO(l_cu
						.getString(l_cu.getColumnIndex("lesson_name")));
				if (p_cu != null && p_cu.getCount() > 0) {        
					ListCacheItemEntity listItem = new ListCacheItemEntity();
					while (p_cu.moveToNext()) {
						ListCacheItemEntity.CacheItemEntity item = new ListCacheItemEntity.CacheItemEntity();
						item.name = p_cu.getString(p_cu
								.getColumnIndex("video_name"));
						item.vid = p_cu
								.getString(p_cu.getColumnIndex("vid"));
						item.percent = p_cu.getInt(p_cu
								.getColumnIndex("percent"));
						item.downloadInfo = downloadInfos.get(item.vid);
						// Starting state comes from the stored percent: 0 or less gives 1, 100 or
						// more gives 4, and anything between also gives 1. For example, 37 gives
						// state 1, and the bar still shows 37.
						if (item.percent <= 0) {
							item.state = 1;
						} else if (item.percent >= 100) {
							item.state = 4;
						} else {
							item.state = 1;
						}
						item.parent = listItem;
						// Uses the record found by vid as the key, which is how later callbacks
						// for that record find this row.
						downloadInfoMapItem.put(item.downloadInfo, item);
						listItem.items.add(item);
					}
					listItem.lessonName = l_cu.getString(l_cu
							.getColumnIndex("lesson_name"));
					// Shows the lesson's videos in the reverse of the cursor's row order.
					Collections.reverse(listItem.items);
					allLesson.add(listItem);
				}

			}
		}

		expand.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Read before anything is expanded, so the count covers the group rows. The loop then
		// expands each group to show every lesson open.
		int count = expand.getCount();

		for (i = 0; i < count; i++) {
			expand.expandGroup(i);
		}
	}


	@Override
	public void onResume() {
		super.onResume();

		
		
	}

	/**
	 * Connects one download record to its row. Each callback updates the row's state and percent,
	 * then asks the handler to redraw.
	 */
	class DownloadProgressListener implements
			PolyvDownloadProgressListener {
		DownloadInfo info;

		public DownloadProgressListener(DownloadInfo info) {
			this.info = info;
			System.out.println("DownloadProgressListener --- ");

			// Checks the local copy at creation. Result 1 means a complete file, so the cache
			// status is stored as "1" and the row, if one is mapped, is marked 4. Results 2 and
			// others only log.
			int validateM3U8Video = IjkUtil.validateM3U8Video(
					info.getVid(), info.getBitrate(), Video.HlsSpeedType.SPEED_1X);
			if (validateM3U8Video == 1) {
				// 说明 该视频文件已存在本地并且是完整的。
				System.out.println("本地视频并且完整");
				CCSDKApplication.PolyvService.updateCacheStatus(info.getVid(), "1");
				ListCacheItemEntity.CacheItemEntity item = downloadInfoMapItem.get(info);
				if (item != null) {
					item.state = 4;
					handler.sendEmptyMessage(MSG_UPDATE);
				}
			} else if (validateM3U8Video == 2) {
				// 说明 该视频文件在本地不存在。
				System.out.println("没有本地视频");
			} else {
				// 说明 该视频文件在本地存在，但是内容不完整。
				System.out.println("有本地视频但本地视频内容不完整");
			}
		}

		@Override
		public void onDownload(long downloaded, long total) {
			// Integer percentage of bytes done. For example, 512 of 2048 gives 512*100/2048 = 25.
			int percent = (int) (downloaded * 100 / total);

			System.out.println(info.getVideo_name() + ", " + percent);
			System.out.println("下载中");
			// Stores the percent on every callback, before comparing it with the row.
			CCSDKApplication.PolyvService.updatePercent(info, percent);
			
			ListCacheItemEntity.CacheItemEntity item = downloadInfoMapItem
					.get(info);
			// Only a changed percent marks the row as downloading (2) and posts a redraw, so
			// repeat callbacks at the same percent send no message.
			if (item != null && item.percent != percent) {
				item.state = 2;
				item.percent = percent;
				handler.sendEmptyMessage(MSG_UPDATE);
			}
		}

		@Override
		public void onDownloadSuccess() {
			System.out.println("下载完成的VID - ---- " + info.getVid());
			// Success is confirmed by checking the local file. Only result 1 stores cache status
			// "1" and sets state 4; other results leave the row's state as it was.
			int validateM3U8Video = IjkUtil.validateM3U8Video(
					info.getVid(), info.getBitrate(), Video.HlsSpeedType.SPEED_1X);
			if (validateM3U8Video == 1) {
				// 说明 该视频文件已存在本地并且是完整的。
				System.out.println("本地视频并且完整");
				CCSDKApplication.PolyvService.updateCacheStatus(info.getVid(), "1");
				ListCacheItemEntity.CacheItemEntity item = downloadInfoMapItem
						.get(info);
				if (item != null) {
					item.state = 4;
					handler.sendEmptyMessage(MSG_UPDATE);

				}
			} else if (validateM3U8Video == 2) {
				// 说明 该视频文件在本地不存在。
				System.out.println("没有本地视频");
			} else {
				// 说明 该视频文件在本地存在，但是内容不完整。
				System.out.println("有本地视频但本地视频内容不完整");
			}
		}

		@Override
		public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
			// Builds the full message from the failure's cause, shows it as a short toast, and
			// marks the row failed (3).
			String err = SDKUtil.getExceptionFullMessage(errorReason.getCause(),
					-1);

			System.out.println("下载失败: " + err);
			Toast.makeText(UpdateDownloaderNext_NEW.this, err, 0)
					.show();
			ListCacheItemEntity.CacheItemEntity item = downloadInfoMapItem.get(info);
			if (item != null) {
				item.state = 3;

				handler.sendEmptyMessage(MSG_UPDATE);
			}
		}

	}

	/**
	 * Groups are the lessons in allLesson, and children are their items. Ids are positions, so
	 * hasStableIds returns false.
	 */
	class CacheAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return allLesson.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@SuppressLint("UseValueOf")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			ExpandableListHolder views;
			// Inflates the row and attaches its listeners only for a new view. Recycled views keep
			// their listeners and get a fresh item through the tag set below.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						UpdateDownloaderNext_NEW.this).inflate(R.layout.update_next_child, null);
				views = new ExpandableListHolder();
				views.itemRL=(FrameLayout) convertView.findViewById(R.id.rl);
				views.itemName = (TextView) convertView
						.findViewById(R.id.course_name);
				views.progressBar = (MyProgressBar) convertView
						.findViewById(R.id.myprogressBar);
				views.progressBar.setMax(100);
				views.imgButton = (ImageButton) convertView
						.findViewById(R.id.cache_downBtn);
				// The icon isn't clickable, so presses go to relat_chick, whose handlers find the
				// icon by id.
				views.imgButton.setClickable(false);
				views.itemSizeTv = (TextView) convertView
						.findViewById(R.id.course_count);
				
				views.relat_chick=(RelativeLayout) convertView.findViewById(R.id.relat_chick);
				views.relat_chick.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The row tag is the item bound last in getChildView, so a recycled view
						// acts on the row it now shows.
						final ListCacheItemEntity.CacheItemEntity item = (ListCacheItemEntity.CacheItemEntity) v.getTag();
						ImageButton imageButton = (ImageButton) v.findViewById(R.id.cache_downBtn);
						if (item != null && imageButton != null) {
							System.out.println("click: " + item.state);
							// A finished row only shows the done icon; no downloader is touched.
							if(item.percent==100){
								imageButton.setBackgroundResource(R.drawable.cache_load_ok);
								return;
							}
							
							// Uses the record's bitrate, or 1 when the row has no record.
							PolyvDownloader downloader = PolyvDownloaderManager
									.getPolyvDownloader(item.vid, item.downloadInfo != null ? item.downloadInfo.getBitrate() : 1,
											Video.HlsSpeedType.SPEED_1X);
							// A downloading row (2) is stopped and goes back to 1. Its icon is the
							// waiting image at 0% and the downloading image otherwise.
							if (item.state ==2) {// 暂停
								if (item.percent == 0) {
									
									item.state = 1;
									imageButton.setBackgroundResource(R.drawable.cache_downwait);
								} else {
									
									
									item.state =1;
									imageButton.setBackgroundResource(R.drawable.cache_downing);
								}
								if (downloader != null) {
									 downloader.stop();
								}
							} else if (item.state == 1) {// 等待
								item.state = 2;
								imageButton.setBackgroundResource(R.drawable.cache_pausebtn);
								if (downloader != null) {
									
									downloader.start();
								}
							} else if (item.state == 3) {// 失败
								item.state = 2;
								imageButton.setBackgroundResource(R.drawable.cache_pausebtn);
								
								
								if (downloader != null) {
									
									downloader.start();
								}
							}else if(item.state == 6){// 全部暂停
								imageButton.setBackgroundResource(R.drawable.cache_pausebtn);
								
								if (downloader != null) {
									
									downloader.start();
								}
							}
						}
					}
				});
				views.relat_chick.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ListCacheItemEntity.CacheItemEntity item = (ListCacheItemEntity.CacheItemEntity) v.getTag();
						
						// Rows without a download record can't be deleted this way. Returning true
						// below applies in every case.
						if (item != null && item.downloadInfo != null) {
							final DownloadInfo info = item.downloadInfo;
							AlertDialog.Builder builder = new AlertDialog.Builder(UpdateDownloaderNext_NEW.this);
							builder.setMessage("确定删除?");
							builder.setTitle("提示");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									PolyvDownloaderManager
									.getPolyvDownloader(info.getVid(), info.getBitrate());
									// The files, the database record and the row are removed only
									// when clearing the manager's entry returns a downloader.
									PolyvDownloader downloader = PolyvDownloaderManager
											.clearPolyvDownload(info.getVid(), info.getBitrate());
									System.out.println("downloader === " + downloader);
									if (downloader != null) {
									downloader.deleteVideo(info.getVid(), info.getBitrate());
									
									CCSDKApplication.PolyvService.deleteDownloadFile(info);
									
									ListCacheItemEntity.CacheItemEntity en = downloadInfoMapItem.get(info);
									if (en != null && en.parent != null) {
										if (en.parent.items != null) {
											en.parent.items.remove(en);
											// A lesson left with no videos is dropped from the
											// groups.
											if (en.parent.items.size() == 0) {
												allLesson.remove(en.parent);
												
											}
											adapter.notifyDataSetChanged();
										}
										en.parent = null;
									}
									
									}
								}
							});
							
							builder.create().show();
						}

						// Returning true consumes the press, so the tap handler does not also
						// run when the finger lifts.
						return true;
					}
				});
				
				
				convertView.setTag(views);
				
			} else {
				views = (ExpandableListHolder) convertView.getTag();
			}
			ListCacheItemEntity.CacheItemEntity item = allLesson.get(groupPosition).items
					.get(childPosition);
			// Stored names may contain "&nbsp;" entities, which are shown as plain spaces.
			views.itemName.setText(item.name.replaceAll("&nbsp;", " "));
			views.progressBar.setProgress(item.percent);
			
			// The click handlers read this tag, so it must be set on every bind, not only on
			// inflate.
			views.relat_chick.setTag(item);
			
			// Picks the icon from the state: 1 and 6 show the downloading image, 2 the pause
			// image, and 4 the done image.
			switch (item.state) {
			case 1:
				views.imgButton
						.setBackgroundResource(R.drawable.cache_downing);
				break;
			case 4:
				views.imgButton
						.setBackgroundResource(R.drawable.cache_load_ok);
				
				System.out.println("下载完成改变图标====== ");
				break;
			
			
			case 7:
				views.imgButton
				.setBackgroundResource(R.drawable.cache_pausebtn);
			case 6:
				views.imgButton
				.setBackgroundResource(R.drawable.cache_downing);
				break;
			case 2:
				views.imgButton
						.setBackgroundResource(R.drawable.cache_pausebtn);
				
				System.out.println("下载中--改变图标====== ");
				break;
			}
			return convertView;
		}

		class ExpandableListHolder {
			private TextView itemName, itemSizeTv;
			private FrameLayout itemRL;
			private ImageButton imgButton;
			private RelativeLayout relat_chick;
			private TextView lessonName;
			private MyProgressBar progressBar;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group whose item list is null reports no children.
			return allLesson.get(groupPosition).items != null ? allLesson
					.get(groupPosition).items.size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return allLesson.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return allLesson == null ? 0 : allLesson.size();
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
				convertView = LayoutInflater.from(
						UpdateDownloaderNext_NEW.this).inflate(R.layout.update_next_group, null);
				groupViews.lessonName = (TextView) convertView
						.findViewById(R.id.class_name);
				convertView.setTag(groupViews);
			} else {
				groupViews = (ExpandableListHolder) convertView.getTag();
			}
			groupViews.lessonName.setText(allLesson.get(groupPosition).lessonName);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/** 单位转换 */
	public static String bytes2kb(long bytes) {
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
				.floatValue();
		return (returnValue + "MB");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, sends message 0 to the DownloadCacheActivity tab handler before closing, and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Message msg = new Message();
			msg.what = 0;
			DownloadCacheActivity.CurrentTabhandler.sendMessage(msg);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    private final int MSG_UPDATE = 1;

	/**
	 * Runs on the thread that created the activity, so listener callbacks change rows and then
	 * redraw through here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {

			if (message.what == MSG_UPDATE) {
				// Stores the time of the latest redraw.
				time = System.currentTimeMillis();
				adapter.notifyDataSetChanged();

			}
		}

	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_manger:
			String textBtn =(String) mangerBtn.getText().toString();
			// Toggles management mode by the button text: "管理" shows the button bar and changes
			// the label to "完成", and any other text hides the bar.
			if("管理".equals(textBtn)){
				mangerBtn.setText("完成");
				
				manger_relative.setVisibility(View.VISIBLE);
				
			}else{
				
				mangerBtn.setText("管理");
				manger_relative.setVisibility(View.GONE);
			}
			break;
		//删除
		case R.id.all_delete:
			SqlDelete();
			
			break;
		//暂停
		case R.id.all_pause:
			
			
			Toast.makeText(this, "暂停全部下载", Toast.LENGTH_LONG).show();
			
			// Stops every downloader, then marks every row in every lesson 6, so the rows show the
			// downloading icon and a tap restarts them.
			PolyvDownloaderManager.stopAll();
			
			for (int i = 0; i < allLesson.size(); i++) {
				
				for (int j = 0; j < allLesson.get(i).items.size(); j++) {
					
					allLesson.get(i).items.get(j).state=6;
					
				}
				
			}
			
			
			adapter.notifyDataSetChanged();
			break;
			//开始
		case R.id.all_start:
			
			Toast.makeText(this, "开始全部下载", Toast.LENGTH_LONG).show();
			// Only asks the manager to start all downloads. Row states change once progress
			// callbacks arrive.
			PolyvDownloaderManager.startAll();
			break;
		}
		
	}

	/**
	 * Deletes each selected record whose cache_status is 0, but only when clearing its downloader
	 * returns one. Then it rebuilds every list and listener through initDownloaders.
	 */
	public void SqlDelete() {
		data_isSelect=CCSDKApplication.PolyvService.getDownloadFiles_IsSelect();
			for (int i = 0; i < data_isSelect.size(); i++) {
				DownloadInfo info = data_isSelect.get(i);

				if (info.cache_status == 0) {
					PolyvDownloaderManager.getPolyvDownloader(info.getVid(),
							info.getBitrate());
					PolyvDownloader downloader = PolyvDownloaderManager
							.clearPolyvDownload(info.getVid(), info.getBitrate());
					if (downloader != null) {
						downloader
								.deleteVideo(info.getVid(), info.getBitrate());
						CCSDKApplication.PolyvService.deleteDownloadFile(info);
					}

				}
			}				

		initDownloaders();
	}
}
