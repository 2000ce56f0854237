/*
 * Shows the download manager's videos in a list with per-row status and progress, and keeps it
 * current from broadcasts with the actions action_upadte_progress, action_download, action_finish
 * and action_pause. Each broadcast carries a VideoInfo under extra_video_info. The receiver and
 * the row listeners all feed the inner adapter, which matches rows by videoId, changes the shared
 * VideoInfo objects and redraws. Tapping a row pauses or resumes it, and long-pressing removes it
 * and cancels its download. The play button of a downloaded row opens local playback.
 */
package jun.jc.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.demo.play.SpeedMediaPlayActivity;
import com.bokecc.sdk.mobile.model.CCSDKApplication;

import java.util.List;

import jc.cici.android.gfedu.R;

public class TestActivity extends Activity{
	private static final String TAG = "TestActivity";
	private ListView lvDownloading = null;
	/**
	 * Created in initView; onCreate calls initView before registering the receiver, so broadcasts
	 * never reach a null adapter.
	 */
	private LvDownloadAdapter lvAdapter = null;
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            VideoInfo videoInfo = (VideoInfo) intent.getParcelableExtra("extra_video_info");
            // Every handled action expects the VideoInfo extra; the action strings here must match
            // those added to the filter in onCreate, and any other action is ignored.
            if ("action_upadte_progress".equals(action)) {
            	Log.i(TAG, "u p: " + videoInfo.title);
            	lvAdapter.updateVideoProgress(videoInfo);
            } else if ("action_download".equals(action)) {
            	Log.i(TAG, "dd: " + videoInfo.title);
            	lvAdapter.videoDownloadStart(videoInfo);
            } else if ("action_finish".equals(action)) {
            	Log.i(TAG, "d f: " + videoInfo.title);
           	 	lvAdapter.videoDownloadFinish(videoInfo);
            } else if ("action_pause".equals(action)) {
           	 	Log.i(TAG, "d s: " + videoInfo.title);
           	 	lvAdapter.videoDownloadPause(videoInfo);
           }
       }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_loading_view);
		initView();

		// An action missing from this filter is never delivered to the receiver, even if onReceive
		// checks for it.
		IntentFilter filter = new IntentFilter("action_upadte_progress");
        filter.addAction("action_download");
        filter.addAction("action_finish");
        filter.addAction("action_pause");
        // Registration failures are swallowed, so the list stays usable but gets no live updates.
        try {
        	this.registerReceiver(updateReceiver, filter);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Registration in onCreate may have failed, so unregistering is guarded the same way.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * Marks the entry paused (status 2, labelled 暂停) on the list object itself before asking the
	 * manager to pause; the adapter is not notified here.
	 */
	private void videoPause(VideoInfo video) {
		video.status = 2;
		CCSDKApplication.sDownloadManager.pauseDownload(video);
    }
    
    /**
     * If the manager reports any running download, the video goes to waitDownload and its local
     * status is left unchanged; otherwise it becomes status 1 (labelled 下载中), starts at once and
     * the adapter redraws.
     */
    private void videoStart(VideoInfo video) {
    	if (CCSDKApplication.sDownloadManager.getDownloadingNumber() > 0) {
    		CCSDKApplication.sDownloadManager.waitDownload(video);
		} else {
	        video.status = 1;
	        CCSDKApplication.sDownloadManager.startDownload(video);
	       	this.lvAdapter.videoDownloadStart(video); 
		}
    }
	
	private void initView() {
		//初始化控件
		lvDownloading = (ListView)findViewById(R.id.DownLoading_List);
	
		// Only downloading (1) and paused (2) rows toggle; waiting (0) and downloaded (3) rows
		// ignore taps.
		lvDownloading.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VideoInfo video = (VideoInfo) lvAdapter.getItem(position);
				if (video.status == 1) {
					videoPause(video);
				} else if (video.status == 2) {
					videoStart(video);
				}
				
			}});
		
		// The row is dropped from the adapter's list before the manager cancels it; returning true
		// consumes the press, so the short-click listener does not also fire.
		lvDownloading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final VideoInfo video = (VideoInfo) lvAdapter.getItem(position); 
				lvAdapter.deleteFile(video);
				CCSDKApplication.sDownloadManager.cancelDownload(video);
				return true;
			}});
	
		//初始化下载列表适配器
		lvAdapter = new LvDownloadAdapter(this, CCSDKApplication.sDownloadManager.getAllVideos());
		lvDownloading.setAdapter(lvAdapter);
	}
	/**
	 * Holds the list from getAllVideos by reference, so additions and removals here change that
	 * same list object; it also handles play-button clicks for its rows.
	 */
	class LvDownloadAdapter extends BaseAdapter implements View.OnClickListener{
		class ViewHolder{
			Button btn_play;
			TextView tv_status;
			TextView tv_content;
			ProgressBar progress;
		}
	
		private List<VideoInfo> data = null;
		private Context context;
		
		public LvDownloadAdapter(Context context, List<VideoInfo> data){
			this.context = context;
			this.data = data;
		}
		
		/**
		 * Removes via List.remove(Object), so the match depends on VideoInfo's equals, unlike the
		 * videoId lookups below.
		 */
		public void deleteFile(VideoInfo VideoInfo){
			data.remove(VideoInfo);
			this.notifyDataSetChanged();
		}
		
		/**
		 * Copies start and end onto the row with the same videoId and redraws; an unknown id is
		 * ignored and nothing is redrawn.
		 */
		public void updateVideoProgress(VideoInfo video) {
		   for (VideoInfo current: data) {
				if (current.videoId.equals(video.videoId)) {
					current.start = video.start;
					current.end = video.end;
					this.notifyDataSetChanged();
					break;
				}
			}
		}
		
		public void videoDownloadPause(VideoInfo video) {
			VideoInfo current = null;
			for (VideoInfo vi: data) {
				if (vi.videoId.equals(video.videoId)) {
					current = vi;
					break;
				}
			}
			// The list is redrawn even when no row matches.
			if (current != null) {
				current.status = video.status;
			}
		   this.notifyDataSetChanged();
		}
		
		public void videoDownloadStart(VideoInfo video) {
		   VideoInfo current = null;
			for (VideoInfo vi: data) {
				if (vi.videoId.equals(video.videoId)) {
					current = vi;
					break;
				}
			}
			// An unknown id is appended as a new row, so the list can grow from broadcasts alone.
			if (current == null) {
				data.add(video);
			} else {
				current.status = video.status;
			}
		   this.notifyDataSetChanged();
		}
		
		public void videoDownloadFinish(VideoInfo video) {
			VideoInfo current = null;
			for (VideoInfo vi: data) {
				if (vi.videoId.equals(video.videoId)) {
					current = vi;
					break;
				}
			}
			if (current != null) {
				// Setting start to end makes getView's ratio 100 percent, e.g. end 2048 gives
				// 2048/2048.
				current.start = video.end;
				current.status = video.status;
			}
		    this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, so they shift when rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated once and then reused; the holder caches the child views, and the
			// button listener is attached only at inflation because it is the same adapter for
			// every row.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.downing_list_items, null);
				holder = new ViewHolder();
				
				holder.btn_play = (Button)convertView.findViewById(R.id.btn_play);
				holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);				
				holder.progress = (ProgressBar)convertView.findViewById(R.id.progress);
				holder.progress.setMax(100);
				convertView.setTag(holder);
				holder.btn_play.setOnClickListener(this);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			VideoInfo VideoInfo = data.get(position);
			holder.tv_content.setText(VideoInfo.title);
			if (VideoInfo.status == 3) {
				holder.progress.setProgress(100);	
			} else {
				// The percentage is start/end scaled to 0–100, e.g. start 512 and end 2048 give
				// 25; a zero end with a zero start gives NaN, which casts to 0.
				holder.progress.setProgress((int) (VideoInfo.start * 1.0 / VideoInfo.end * 100));	
				int p = (int) (VideoInfo.start * 1.0 / VideoInfo.end * 100);
				Log.i(TAG, VideoInfo.title + ", s: " + VideoInfo.start + ", e: " + VideoInfo.end+", p: " + p);
			}
			// The button carries its row's VideoInfo so onClick can tell rows apart; visibilities
			// are reset because a recycled view may still hold another row's state.
			holder.btn_play.setTag(VideoInfo);
			holder.btn_play.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
			switch (VideoInfo.status) {
			case 0:
			 	holder.tv_status.setText("等待中");
				holder.btn_play.setBackgroundResource(R.drawable.pause_icon);
				break;

			case 2:
				holder.tv_status.setText("暂停");
				holder.btn_play.setBackgroundResource(R.drawable.delay_icon);
				break;

			case 3:
				holder.tv_status.setText("已下载");
				holder.btn_play.setBackgroundResource(R.drawable.player_icon);
				break;

			case 1:
				holder.tv_status.setText("下载中");
				holder.btn_play.setVisibility(View.GONE);
				holder.progress.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			VideoInfo VideoInfo = (VideoInfo) v.getTag();
		    // Only downloaded rows (status 3) open the player, which is passed videoId, userId and
		    // isLocalPlay true.
		    if (VideoInfo == null || VideoInfo.status != 3) {
				return;
			}
		    Intent it = new Intent(TestActivity.this,SpeedMediaPlayActivity.class);
		    it.putExtra("videoId", VideoInfo.videoId);
		    it.putExtra("isLocalPlay", true);
		    it.putExtra("userId", VideoInfo.userId);
		    TestActivity.this.startActivity(it);
		}
	}
}
