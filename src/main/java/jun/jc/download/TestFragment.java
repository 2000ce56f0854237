/*
 * Shows the download manager's videos with status and progress inside a fragment, and updates rows
 * from four download broadcasts that each carry a VideoInfo under extra_video_info. onCreate
 * caches the host activity and registers the receiver on it. onCreateView inflates the layout and
 * builds the adapter, and onDestroy unregisters through the cached activity. Taps toggle pause and
 * resume, and long presses remove the row and cancel its download. The adapter matches rows by
 * videoId and changes the shared VideoInfo objects in place.
 */
package jun.jc.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.bokecc.sdk.mobile.model.CCSDKApplication;

import java.util.List;

import jc.cici.android.gfedu.R;

public class TestFragment extends Fragment{
	private static final String TAG = "TestActivity";
	private ListView lvDownloading = null;
	private LvDownloadAdapter lvAdapter = null;
	/**
	 * Kept from onCreate so that onDestroy unregisters from the same context the receiver was
	 * registered on.
	 */
	private FragmentActivity activity;
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            VideoInfo videoInfo = (VideoInfo) intent.getParcelableExtra("extra_video_info");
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list view is looked up on the newly inflated view, because the fragment's view is
		// not yet attached; initView needs this field set first.
		View view = init(inflater, container);
		//初始化控件
		lvDownloading = (ListView)view.findViewById(R.id.DownLoading_List);
		initView();
		return view;
	}
	
	private View init(LayoutInflater inflater, ViewGroup container) {
		LayoutInflater initInflater = inflater;
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View initView = initInflater.inflate(R.layout.down_loading_view,container,false);
		return initView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		IntentFilter filter = new IntentFilter("action_upadte_progress");
        filter.addAction("action_download");
        filter.addAction("action_finish");
        filter.addAction("action_pause");
        // Failures are swallowed; the list then gets no live updates.
        try {
        	activity.registerReceiver(updateReceiver, filter);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			activity.unregisterReceiver(updateReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	private void videoPause(VideoInfo video) {
		// Sets status 2 (labelled 暂停) on the shared entry before pausing; no redraw is requested
		// here.
		video.status = 2;
		CCSDKApplication.sDownloadManager.pauseDownload(video);
    }
    
    private void videoStart(VideoInfo video) {
    	// With any download running, the video is queued through waitDownload and its status is
    	// left unchanged; otherwise it is set to 1, started and redrawn.
    	if (CCSDKApplication.sDownloadManager.getDownloadingNumber() > 0) {
    		CCSDKApplication.sDownloadManager.waitDownload(video);
		} else {
	        video.status = 1;
	        CCSDKApplication.sDownloadManager.startDownload(video);
	       	this.lvAdapter.videoDownloadStart(video); 
		}
    }
	
	private void initView() {	
		// Only rows in status 1 or 2 respond to taps; waiting and finished rows do nothing.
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
		
		// The row leaves the list before the download is cancelled; returning true keeps the tap
		// handler from also running.
		lvDownloading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final VideoInfo video = (VideoInfo) lvAdapter.getItem(position); 
				lvAdapter.deleteFile(video);
				CCSDKApplication.sDownloadManager.cancelDownload(video);
				return true;
			}});
	
		//初始化下载列表适配器
		lvAdapter = new LvDownloadAdapter(getActivity(), CCSDKApplication.sDownloadManager.getAllVideos());
		lvDownloading.setAdapter(lvAdapter);
	}
	/**
	 * Works on the list from getAllVideos by reference; no click listener is attached to the play
	 * button in this adapter.
	 */
	class LvDownloadAdapter extends BaseAdapter{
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
		
		public void deleteFile(VideoInfo VideoInfo){
			data.remove(VideoInfo);
			this.notifyDataSetChanged();
		}
		
		public void updateVideoProgress(VideoInfo video) {
		   // Only start and end are copied, and only for a matching videoId; an unmatched update
		   // causes no redraw.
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
			// A video not yet listed is appended, so start broadcasts can add rows.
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
				// start is set to end so a finished row computes as 100 percent.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder is built only for freshly inflated views; recycled views return it from
			// their tag.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.downing_list_items, null);
				holder = new ViewHolder();
				
				holder.btn_play = (Button)convertView.findViewById(R.id.btn_play);
				holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);				
				holder.progress = (ProgressBar)convertView.findViewById(R.id.progress);
				holder.progress.setMax(100);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			VideoInfo VideoInfo = data.get(position);
			holder.tv_content.setText(VideoInfo.title);
			if (VideoInfo.status == 3) {
				holder.progress.setProgress(100);	
			} else {
				// For example, start 300 and end 1200 give 25; a zero end with a zero start gives
				// NaN, which casts to 0.
				holder.progress.setProgress((int) (VideoInfo.start * 1.0 / VideoInfo.end * 100));	
				int p = (int) (VideoInfo.start * 1.0 / VideoInfo.end * 100);
				Log.i(TAG, VideoInfo.title + ", s: " + VideoInfo.start + ", e: " + VideoInfo.end+", p: " + p);
			}
			// Visibility is reset before the switch, so a recycled view does not keep the previous
			// row's hidden state.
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

			// Downloaded rows are blanked: the title and status text are cleared and both the
			// button and the progress bar are hidden.
			case 3:
				holder.tv_status.setText("");
				holder.tv_content.setText("");
				holder.btn_play.setVisibility(View.GONE);
				holder.progress.setVisibility(View.GONE);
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
	}
}
