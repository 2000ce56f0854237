/*
 * Shows one course's finished video downloads as an expandable list, with one group per lesson and
 * one child row per video. onResume and deletdAdapte rebuild the same parallel lists from the
 * lesson cursor and each lesson's finished-item cursor, reset the adapter and expand every group.
 * CacheAdapter then reads those lists by group and child index. The checked state of each row
 * lives in the download database rather than in the views: checkboxes and the select-all button
 * write it, getChildView reads it back on every bind, and the delete button acts on it. Leaving
 * through the back button or the back key clears every selection first.
 */
package update.jun.downloader;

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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.model.CCSDKApplication;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jc.cici.android.gfedu.R;

import update.jun.downloader.bean.CacheGroupData;
import update.jun.downloader.bean.DownloadInfo;
import update.jun.downloader.cache.DownloadCacheActivity;

public class ItemContent extends Activity implements View.OnClickListener{

	/**
	 * Filled from the last lesson's vid list on each rebuild and never cleared, so every rebuild
	 * appends another set of entries.
	 */
	private List<CacheGroupData> groupDatas = new ArrayList<CacheGroupData>();
	
	private Bundle bundle ;
	private TextView tv_course;
	private Button backBtn;
	private RelativeLayout manger_relative;
	private Button mangerBtn;
	private Button allBtn;
	private Button delBtn;
	private String courseID ; 
	private String TitleName ; 
	private ExpandableListView expand ; 
	private CacheAdapter adapter ; 
	/**
	 * Kept in a field because the dialog's confirm callback reads it after onLongClick has
	 * returned.
	 */
	private DownloadInfo info ; 
	private LinkedList<DownloadInfo> data = null;
	private Handler ViewHoldHandler ;
	private LayoutInflater childInflater;
	private LayoutInflater groupInflater;
	private Cursor lessonCursor ; 
	private Cursor itemCursor ; 
	private LinkedList<DownloadInfo> data_isSelect = null;
	
	private List<String> lessonList = new ArrayList<String>() ;
	/**
	 * allLesson, allLessonVID and allLessonTime each hold one inner list per entry of lessonList.
	 * Names and vids are deduplicated on their own; durations are kept one per row, in the same
	 * reversed order, so each duration stays with its lesson even when two are equal.
	 */
	private List<List<String>> allLesson = new ArrayList<List<String>>() ; 
	private List<List<String>> allLessonVID = new ArrayList<List<String>>() ; 
	private List<List<String>> allLessonTime = new ArrayList<List<String>>() ; 

	
	private List<String> itemList;
	private List<String> itemStatusList;
	private List<String> itemVIDList;
	private List<String> itemTIMEList;
	/**
	 * Scratch set reused for each deduplication; LinkedHashSet keeps the first occurrence of each
	 * value in insertion order.
	 */
	private Set<String> HashSet ;
	private LinkedList<Boolean> flags = null;

	/**
	 * The intent that starts this screen must carry extras with "course_id" and "titleName";
	 * without extras, getExtras() returns null and the next line throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_content);
		
		bundle = this.getIntent().getExtras();
		courseID = bundle.getString("course_id");
		
		TitleName = bundle.getString("titleName");
		
		expand=(ExpandableListView)this.findViewById(android.R.id.list);
		// groups stay expanded; clicks on a group header are consumed
		expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		// Two inflaters from the application context, one used for child rows and one for group
		// headers.
		childInflater = LayoutInflater.from(getApplicationContext());
		groupInflater = LayoutInflater.from(getApplicationContext());
		adapter = new CacheAdapter() ; 
		
		tv_course = (TextView) this.findViewById(R.id.tv_course);
		tv_course.setText(TitleName);
		
		backBtn = (Button) this.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Selection flags are reset in the database before the screen closes, so they do
				// not carry over to the next visit.
				SqlAllOnSelect() ; 
				finish();
			}
		});
		
		// The long-click delete handler below looks up the row's vid in this list.
		data = CCSDKApplication.PolyvService.getDownloadFiles_StatusOK() ;
		
		manger_relative = (RelativeLayout) this.findViewById(R.id.manger_relative);
		mangerBtn = (Button) this.findViewById(R.id.tv_manger);
		mangerBtn.setOnClickListener(this);
		allBtn = (Button) this.findViewById(R.id.all_btn);
		allBtn.setOnClickListener(this);
		delBtn = (Button) this.findViewById(R.id.all_delete);
		delBtn.setOnClickListener(this);
	}

	
	/**
	 * Performs the same rebuild as onResume and runs after each deletion, so the deleted row
	 * disappears at once.
	 */
	public  void deletdAdapte(){
		lessonList.clear() ;
		allLesson.clear() ;
		allLessonVID.clear();
		allLessonTime.clear();
		
		// Lessons come from the course id, and their videos are then looked up by lesson name, so
		// two lessons with the same name get the same video rows.
		lessonCursor =  CCSDKApplication.PolyvService.selectFromLessonT(courseID);
		if(lessonCursor != null && lessonCursor.getCount()>0){
			
			while(lessonCursor.moveToNext()){
				
				itemCursor = CCSDKApplication.PolyvService.selectFromItemStatus_OK(lessonCursor.getString(lessonCursor.getColumnIndex("lesson_name"))) ;
				// A lesson with no finished videos gets no group at all, so group indices count
				// only lessons that have rows.
				if(itemCursor != null && itemCursor.getCount()>0){
					itemList = new ArrayList<String>() ; 
					itemStatusList = new ArrayList<String>() ; 
					itemVIDList = new ArrayList<String>() ;
					itemTIMEList = new ArrayList<String>() ;
					
					while(itemCursor.moveToNext()){
						itemList.add(itemCursor.getString(itemCursor.getColumnIndex("video_name"))) ;
						itemVIDList.add(itemCursor.getString(itemCursor.getColumnIndex("vid"))) ;
						itemTIMEList.add(itemCursor.getString(itemCursor.getColumnIndex("duration")));
					}
					
					lessonList.add(lessonCursor.getString(lessonCursor.getColumnIndex("lesson_name"))) ;
					// Names [A, B, A] become [A, B] after the set and then [B, A] after reversing.
					HashSet = new LinkedHashSet<String>(itemList) ;
					itemList.clear() ; 
					itemList.addAll(HashSet) ;
					Collections.reverse(itemList);
					allLesson.add(itemList) ;
					
					HashSet = new LinkedHashSet<String>(itemVIDList);
					itemVIDList.clear();
					itemVIDList.addAll(HashSet);
					Collections.reverse(itemVIDList);
					allLessonVID.add(itemVIDList);
					
					Gson ss = new Gson();
					System.out.println("刷新之后 ---- "+ss.toJson(allLessonVID));
					
					Collections.reverse(itemTIMEList);
					allLessonTime.add(itemTIMEList);
					
				}
				
			}
			
		}
		
		// Setting the adapter again discards the old expansion state, which is why every group is
		// expanded again right after.
		expand.setAdapter(adapter) ; 
		adapter.notifyDataSetChanged() ;
		int groupCount = expand.getCount() ; 
		for(int i=0 ; i < groupCount ;i ++ )
			expand.expandGroup(i) ; 
		
		
		// At this point itemVIDList is the last lesson that had rows. If no lesson had rows in
		// this rebuild, it still holds whatever an earlier rebuild left, and it is null before the
		// first one.
		if (itemVIDList == null || itemVIDList.size() <= 0) {
			return;
		}
		for (int i = 0; i < itemVIDList.size(); ++i) {
			CacheGroupData groupData = new CacheGroupData();
			groupData.setItemvid(itemVIDList.get(i));
			groupData.setItemNumber(itemVIDList.size());
			groupData.setItemSelected(false);
			groupDatas.add(groupData);
		}
	}
	
	/**
	 * Runs on every return to the foreground, so downloads finished or deleted elsewhere show up
	 * here.
	 */
	@Override
	public void onResume(){
		super.onResume();
		lessonList.clear() ;
		allLesson.clear() ;
		allLessonTime.clear();
		allLessonVID.clear();
		
		lessonCursor =  CCSDKApplication.PolyvService.selectFromLessonT(courseID);
		System.out.println("courseID === "+courseID);
		System.out.println("lessonCursor === "+(lessonCursor == null ? null : lessonCursor.getCount()));
		if(lessonCursor != null && lessonCursor.getCount()>0){
			while(lessonCursor.moveToNext()){
				itemCursor = CCSDKApplication.PolyvService.selectFromItemStatus_OK(lessonCursor.getString(lessonCursor.getColumnIndex("lesson_name"))) ;
				System.out.println("1111 == "+lessonCursor.getColumnIndex("lesson_name"));
				if(itemCursor != null && itemCursor.getCount()>0){
					itemList = new ArrayList<String>() ; 
					itemStatusList = new ArrayList<String>() ; 
					itemVIDList = new ArrayList<String>() ;
					itemTIMEList = new ArrayList<String>() ;
					
					while(itemCursor.moveToNext()){
						itemList.add(itemCursor.getString(itemCursor.getColumnIndex("video_name"))) ;
						itemVIDList.add(itemCursor.getString(itemCursor.getColumnIndex("vid"))) ;
						itemTIMEList.add(itemCursor.getString(itemCursor.getColumnIndex("duration")));
						System.out.println("2222 == "+itemCursor.getString(itemCursor.getColumnIndex("video_name")));
					}
					
					lessonList.add(lessonCursor.getString(lessonCursor.getColumnIndex("lesson_name"))) ;
					
					HashSet = new LinkedHashSet<String>(itemList) ;
					itemList.clear() ; 
					itemList.addAll(HashSet) ;
					Collections.reverse(itemList);
					allLesson.add(itemList) ;
					
					HashSet = new LinkedHashSet<String>(itemVIDList);
					itemVIDList.clear();
					itemVIDList.addAll(HashSet);
					Collections.reverse(itemVIDList);
					allLessonVID.add(itemVIDList);
					
					Collections.reverse(itemTIMEList);
					allLessonTime.add(itemTIMEList);
				}
			}
		}
		
		expand.setAdapter(adapter) ; 
		adapter.notifyDataSetChanged() ;
		int groupCount = expand.getCount() ; 
		for(int i=0 ; i < groupCount ;i ++ )
			expand.expandGroup(i) ; 
		
		if (itemVIDList == null || itemVIDList.size() <= 0) {
			return;
		}
		for (int i = 0; i < itemVIDList.size(); ++i) {
			CacheGroupData groupData = new CacheGroupData();
			groupData.setItemvid(itemVIDList.get(i));
			groupData.setItemNumber(itemVIDList.size());
			groupData.setItemSelected(false);
			groupDatas.add(groupData);
		}
	}
	
	/**
	 * Only the back key's ACTION_DOWN is handled here: it posts what = 1 to the cache screen's tab
	 * handler, finishes, clears all selections and returns true to consume the event. Every other
	 * key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true ; 
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			Message msg = new Message() ; 
			msg.what = 1 ; 
			DownloadCacheActivity.CurrentTabhandler.sendMessage(msg) ; 
			finish() ; 
			SqlAllOnSelect() ; 
		}else{
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue ;
	}
	
	
	/**
	 * Formats seconds as hours, minutes and seconds with Chinese unit labels. For 3725, temp =
	 * 125, h = 1, d = 2 and s = 5, giving "1时2分5秒". An input of exactly 3600 or less takes the
	 * else branch, where h stays 0.
	 */
	public static  String cal(int second){
		
		int h=0;
		int d=0;
		int s=0;
		int temp=second%3600;
		if(second>3600){
			h=second/3600;
			if(temp!=0){
				if(temp>60){
					d=temp/60;
					if(temp%60!=0){
						s=temp%60;
					}
				}else{
					s=temp;
				}
			}
		}else{
			d=second/60;
			if(second%60!=0){
				s=second%60;
			}
		}
		return h+"时"+d+"分"+s+"秒";
	}
	
	/**
	 * Under an hour the result is mm:ss: 125 gives minute 2 and second 5, so "02:05". From an hour
	 * up it is hh:mm:ss: 3725 gives minute 62, hour 1, minute 2 and second 3725 − 3600 − 120 = 5,
	 * so "01:02:05". Zero or negative input gives "00:00". From 360000 seconds (hour 100) up, the
	 * result is capped at "99:59:59".
	 */
	public static String secToTime(int time)
	{
	    String timeStr=null;
	    int hour=0;
	    int minute=0;
	    int second=0;
	    if(time<=0){
	    	return "00:00";
	    }else{
	      minute = time/60;
	      if(minute < 60){
	        second = time%60;
	        timeStr = unitFormat(minute)+":"+unitFormat(second);
	      }else{
	        hour = minute/60;
	        if(hour>99){
	        	return "99:59:59";
	        }
	        minute = minute%60;
	        second = time-hour*3600-minute*60;
	        timeStr = unitFormat(hour)+":"+unitFormat(minute)+":"+unitFormat(second);
	      }
	    }
		return timeStr;
	}
		
	/**
	 * Pads 0–9 to two digits ("7" becomes "07"); negative values and values of 10 or more are
	 * returned unchanged.
	 */
	public static String unitFormat(int i){
			String retStr=null;
			if(i>=0 && i<10){
				retStr="0"+Integer.toString(i);
			} else {
				retStr=""+i;
			}
			return retStr;
	 }

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_manger:
			String textBtn = mangerBtn.getText().toString() ; 
			// The button's current label is the mode flag, so any change to these strings must
			// match in both branches.
			if("管理".equals(textBtn)){
				mangerBtn.setText("完成");
				manger_relative.setVisibility(View.VISIBLE);
			}else{
				mangerBtn.setText("管理");
				manger_relative.setVisibility(View.GONE);
			}
			break;
		case R.id.all_btn:
			String all_textBtn = allBtn.getText().toString() ; 
			// After the database is written, notifyDataSetChanged makes getChildView re-read each
			// row's flag and re-check its box.
			if("全选".equals(all_textBtn)){
				allBtn.setText("全不选");
				SqlAllSelect() ; 
				adapter.notifyDataSetChanged() ;
			}else{
				allBtn.setText("全选");
				SqlAllOnSelect() ; 
				adapter.notifyDataSetChanged() ;
			}
			break;
		case R.id.all_delete:
			System.out.println(" case ====== ");
			SqlDelete() ; 
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Marks every vid currently loaded in allLessonVID with "1", making one database update per
	 * vid.
	 */
	public void SqlAllSelect(){
		for(int i = 0 ; i < allLessonVID.size() ; i ++ ){
			for(int k = 0 ; k < allLessonVID.get(i).size(); k++ ){
				String SelectVID = allLessonVID.get(i).get(k) ; 
				SqlOnSelect(SelectVID ,"1");
			}
		}
	}
	
	public void SqlAllOnSelect(){
		for(int i = 0 ; i < allLessonVID.size() ; i ++ ){
			for(int k = 0 ; k < allLessonVID.get(i).size(); k++ ){
				String SelectVID = allLessonVID.get(i).get(k) ; 
				SqlOnSelect(SelectVID , "0");
			}
		}
	}
	
	/**
	 * Removes every video whose flag in the database is 1, whether or not its row is on screen.
	 */
	public void SqlDelete(){
		
		//数据库中删除  项
		data_isSelect = CCSDKApplication.PolyvService.getDownloadFiles_IsSelect();
		for(int i = 0 ; i < data_isSelect.size() ; i++){
			DownloadInfo info =  data_isSelect.get(i);
			if( 1 == info.getIsSelect()){
				PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(info.getVid(),
						info.getBitrate());
				// The downloader returned by clearPolyvDownload is the one used for deletion; if
				// it is null, that video's file and row are both left in place.
				downloader = PolyvDownloaderManager.clearPolyvDownload(info.getVid(), info.getBitrate());
				if (downloader != null) {
					downloader.deleteVideo(info.getVid(), info.getBitrate());
					CCSDKApplication.PolyvService.deleteDownloadFile(info);
					// The lists are rebuilt after each deleted video, not once at the end.
					deletdAdapte();
				}
			}
		}
		
	}
	
	/**
	 * 这里是 选择复选按钮的处理
	 * @param vid , isSelect
	 */
	public void SqlOnSelect(String vid, String isSelect) {
		// Writes through updateIsSelect, while the row checkboxes write through
		// updateIsSelectItem.
		CCSDKApplication.PolyvService.updateIsSelect(vid, isSelect);
	}
	
	/**
	 * One holder type serves both row kinds: group headers fill only lessonName, and child rows
	 * fill the remaining views.
	 */
	public class ExpandableListHolder{
		
		private TextView lessonName;
		private TextView itemName ;	
		private TextView itemCount ;	
		private CheckBox check_box ; 
		private ImageButton cache_downBtn ; 
		private RelativeLayout relat_chick;
		private FrameLayout itemRL ; 
	}

	/**
	 * Group positions index lessonList and the outer lists of allLesson, allLessonVID and
	 * allLessonTime; child positions index the inner lists, so the four must stay the same shape.
	 */
	public class CacheAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return allLesson.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Recycled views get all of their listeners replaced on every bind, so each handler closes
		 * over this row's positions and vid.
		 */
		@Override
		public View getChildView(final int groupPosition,final int childPosition, boolean arg2,
				View convertView, ViewGroup arg4) {
			ExpandableListHolder childViews ; 
			if(convertView == null){
				childViews = new ExpandableListHolder() ; 
				convertView = childInflater.inflate(R.layout.item_content_child,null);
				childViews.itemRL = (FrameLayout) convertView.findViewById(R.id.rl) ;
				childViews.itemName = (TextView) convertView.findViewById(R.id.course_name);
				childViews.itemCount = (TextView) convertView.findViewById(R.id.course_count);
				childViews.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
				childViews.cache_downBtn = (ImageButton) convertView.findViewById(R.id.cache_downBtn) ; 
				childViews.relat_chick = (RelativeLayout) convertView.findViewById(R.id.relat_chick) ; 
				convertView.setTag(childViews);
			}else{
				childViews = (ExpandableListHolder) convertView.getTag() ; 
			}
			// Stored names may contain "&nbsp;" entities, which are shown as plain spaces.
			final String name = allLesson.get(groupPosition).get(childPosition).replaceAll("&nbsp;", " ");
			childViews.itemName.setText(name);
			
			String time = allLessonTime.get(groupPosition).get(childPosition);
			try {
				// A stored duration of "125" is shown as "02:05". A null or non-numeric duration
				// throws, is caught and logged, and the text is not set.
				int _time_slp = Integer.valueOf(time);
				String _time =  secToTime(_time_slp);
				childViews.itemCount.setText(_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			final String PolyVid = allLessonVID.get(groupPosition).get(childPosition);
			// The cache button's handler receives this row's vid, its display name and both
			// positions.
			childViews.cache_downBtn.setOnClickListener(new UpdateDownLoaderVideoShow(ItemContent.this, PolyVid,name,groupPosition,childPosition));
			
			childViews.relat_chick.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					System.out.println("长按事件");
					// data holds the finished rows of every course: take this row's vid
					data = CCSDKApplication.PolyvService.getDownloadFiles_StatusOK() ;
					info = null;
					// The loop does not stop early, so if two rows share a vid, the last one wins.
					for (DownloadInfo d : data) {
						if (d.getVid().equals(PolyVid)) {
							info = d;
						}
					}
					// No dialog is shown when the vid is no longer among the finished downloads.
					if (info == null) {
						return false;
					}
					PolyvDownloaderManager.getPolyvDownloader(info.getVid(),
							info.getBitrate());
					AlertDialog.Builder builder = new AlertDialog.Builder(ItemContent.this);
					builder.setMessage("确定删除?");
					builder.setTitle("提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PolyvDownloader downloader = PolyvDownloaderManager.clearPolyvDownload(info.getVid(), info.getBitrate());
							if (downloader != null) {
								downloader.deleteVideo(info.getVid(), info.getBitrate());
								CCSDKApplication.PolyvService.deleteDownloadFile(info);
								data.remove(info);
								deletdAdapte() ;
							}
						}
					});
					builder.create().show();
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			
			// The listener is set before the stored flag is applied below, so setChecked triggers
			// this row's listener, which writes back the value just read, rather than the recycled
			// view's old listener for another vid.
			childViews.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton Button, boolean isChecked) {
					String UpDataVid = allLessonVID.get(groupPosition).get(childPosition);
					if (isChecked) {
						CCSDKApplication.PolyvService.updateIsSelectItem(UpDataVid, "1");
						System.out.println(" 设置数据库的 选择 == " + UpDataVid);
					} else {
						CCSDKApplication.PolyvService.updateIsSelectItem(UpDataVid, "0");
						System.out.println(" 取消设置数据库的 选择 == " + UpDataVid);
					}
				}
			});
			
			String _Vid = allLessonVID.get(groupPosition).get(childPosition) ; 
			data_isSelect =  CCSDKApplication.PolyvService.getDownloadFiles_IsSelect() ; 
			// Each bind scans the whole selection table; rows whose vid has no entry keep the
			// checkbox state the recycled view already had.
			for(int i = 0 ; i < data_isSelect.size() ; i++){
				DownloadInfo info =  data_isSelect.get(i);
				if(info.getVid().equals(_Vid) && 1 == info.getIsSelect()){
					childViews.check_box.setChecked(true);
				}else if(info.getVid().equals(_Vid) && info.getIsSelect() == 0){
					childViews.check_box.setChecked(false);
				}
			}
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 when no lesson has been loaded.
			return allLesson != null && allLesson.size()>0 ? allLesson.get(groupPosition).size():0 ;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return lessonList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return lessonList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean arg1, View convertView,
				ViewGroup arg3) {
			ExpandableListHolder groupViews ; 
			if(convertView==null){
				groupViews = new ExpandableListHolder() ; 
				convertView = groupInflater.inflate(R.layout.item_content_group, null);
				groupViews.lessonName = (TextView) convertView.findViewById(R.id.class_name);
				convertView.setTag(groupViews);
			}else{
				groupViews = (ExpandableListHolder) convertView.getTag() ; 
			}
				String name = lessonList.get(groupPosition) ;
				groupViews.lessonName.setText(name);
				return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which shift after every rebuild.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}
