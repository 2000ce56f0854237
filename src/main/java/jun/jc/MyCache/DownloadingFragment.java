/*
 * Shows the videos the CC SDK download manager is fetching and lets the user control them. The
 * adapter is filled from CCSDKApplication.sDownloadManager.getDownloadingVideos(). A receiver
 * registered in onCreate turns the four broadcast actions into adapter updates matched by videoId.
 * A tap pauses a video with status 1 or starts one with status 2, and a long press removes the row
 * and cancels its download. Status values, as the case comments in getView show, are 0 waiting, 1
 * downloading, 2 paused and 3 finished.
 */
package jun.jc.MyCache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import java.io.File;
import java.util.List;

import jc.cici.android.gfedu.R;

import jun.jc.download.VideoInfo;
import jun.jc.task.LoadTask;

public class DownloadingFragment extends Fragment {
	private FragmentActivity activity;
	private LvDownloadAdapter lvAdapter = null;// 下载适配器
	private ListView lvDownloading = null;// 下载的视频列表
	LoadTask loadTask;
	
	private String userId;
	
	 @Override
	 public View onCreateView(LayoutInflater Inflater, ViewGroup container, Bundle savedInstanceState) {
		   
			SharedPreferences settings = getActivity().getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
			userId = settings.getString("S_ID", " ");
	        
			View view = init(Inflater,container);
			initView(view);
			return view; 
	 }
	   
	 private View init(LayoutInflater inflater, ViewGroup container) {
			return inflater.inflate(R.layout.down_loading_view, container, false);
		
		}

	 /**
	  * The receiver is registered here, before onCreateView builds lvAdapter. A broadcast that
	  * arrives in that gap throws inside onReceive, and the catch there absorbs it.
	  */
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		IntentFilter intentFilter = new IntentFilter(
				"action_upadte_progress");

		intentFilter.addAction("action_download");
		intentFilter.addAction("action_finish");
		intentFilter.addAction("action_pause");

		try {
			activity.registerReceiver(updateReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	private void initView(View v) {
		
		lvDownloading = (ListView) v.findViewById(R.id.DownLoading_List);
		
		// Tapping a row with status 0 or 3 does nothing.
		lvDownloading.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VideoInfo vi = (VideoInfo) lvAdapter.getItem(position);
				//视频缓存暂停或开始
				if (vi.status == 1)
					videoPause(vi);
				else if (vi.status == 2)
					videoStart(vi);
			}
			
		});
		
		// The row is removed from the adapter first and the manager then cancels the download.
		// Returning true keeps the long press from also firing a click.
		lvDownloading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				VideoInfo vi = (VideoInfo) lvAdapter.getItem(position);

				lvAdapter.deleteFile(vi);
				CCSDKApplication.sDownloadManager.cancelDownload(vi);

				return true;
			}
		});

		lvAdapter = new LvDownloadAdapter(getActivity(),
				CCSDKApplication.sDownloadManager.getDownloadingVideos());
		lvDownloading.setAdapter(lvAdapter);
	}
		
	/**
	 * The status is set to 2 locally before the manager is told, so the next tap on this row
	 * starts it again.
	 */
	private void videoPause(VideoInfo vi) {
		vi.status = 2;
		CCSDKApplication.sDownloadManager.pauseDownload(vi);
	}

	/**
	 * While any download is running, the video is only queued with waitDownload and its local
	 * status stays as it was. Otherwise it is marked 1, started, and its row is refreshed.
	 */
	private void videoStart(VideoInfo vi) {
		if (CCSDKApplication.sDownloadManager.getDownloadingNumber() > 0) {
			CCSDKApplication.sDownloadManager.waitDownload(vi);
		} else {
			vi.status = 1;
			CCSDKApplication.sDownloadManager.startDownload(vi);
			lvAdapter.videoDownloadStart(vi);
		}
	}
		
private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				VideoInfo vi = intent
						.getParcelableExtra("extra_video_info");
				// Intents that carry no video are ignored. The pause, start and finish actions
				// each look up the row by the incoming videoId.
				if (action != null && vi != null) {
					if (action
							.equals("action_upadte_progress")) {
						lvAdapter.updateVideoProgress(vi);
					} else {
						if (action.equals("action_download")) {
							lvAdapter.videoDownloadStart(vi);
						} else if (action.equals("action_finish")) {
							lvAdapter.videoDownloadFinish(vi);
						} else if (action.equals("action_pause")) {
							lvAdapter.videoDownloadPause(vi);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * Rows are matched by videoId, not by object identity, because broadcasts carry Parcelable
	 * copies of the video.
	 */
	class LvDownloadAdapter extends BaseAdapter {

		private List<VideoInfo> data = null;
		private Context context;

		public LvDownloadAdapter(Context context, List<VideoInfo> data) {
			this.context = context;
			this.data = data;
		}

		/**
		 * Removes the item from the adapter's list by equals and refreshes. It deletes no file
		 * itself.
		 */
		public void deleteFile(VideoInfo item) {

			data.remove(item);
			notifyDataSetChanged();
		}

		/**
		 * Copies byte progress onto the first row with the same videoId. It redraws only when a
		 * match is found.
		 */
		public void updateVideoProgress(VideoInfo vi) {

			for (VideoInfo video : data) {
				if (video.videoId.equals(vi.videoId)) {
					video.start = vi.start;
					video.end = vi.end;
					notifyDataSetChanged();
					break;
				}
			}
		}

		public void videoDownloadPause(VideoInfo vi) {
			VideoInfo findVi = null;
			for (VideoInfo video : data) {
				if (video.videoId.equals(vi.videoId)) {
					findVi = video;
					break;
				}
			}

			if (findVi != null) {
				findVi.status = vi.status;
			}
			notifyDataSetChanged();
		}

		/**
		 * A video that is not in the list yet is added, so a download started elsewhere still
		 * appears. Otherwise only its status is updated.
		 */
		public void videoDownloadStart(VideoInfo vi) {
			VideoInfo findVi = null;
			for (VideoInfo video : data) {
				if (video.videoId.equals(vi.videoId)) {
					findVi = video;
					break;
				}
			}
			if (findVi == null) {
				data.add(vi);
			} else {
				findVi.status = vi.status;
			}
			notifyDataSetChanged();
		}

		/**
		 * Setting start to end makes the progress read 100 for the finished row.
		 */
		public void videoDownloadFinish(VideoInfo vi) {
			VideoInfo findVi = null;
			for (VideoInfo video : data) {
				if (video.videoId.equals(vi.videoId)) {
					findVi = video;
					break;
				}
			}
			if (findVi != null) {
				findVi.start = vi.end;
				findVi.status = vi.status;

			}
			notifyDataSetChanged();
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
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.downing_list_items, null);
				holder = new ViewHolder();

				holder.btn_play = (Button) convertView
						.findViewById(R.id.btn_play);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.progress = (ProgressBar) convertView
						.findViewById(R.id.progress);
				// With a maximum of 100, progress is a percentage. For example, start 30 and end
				// 120 give 30/120*100 = 25.
				holder.progress.setMax(100);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			VideoInfo vi = data.get(position);

			holder.tv_content.setText(vi.title);
			// Finished rows show 100 directly. Other rows compute it in double, so an end of 0
			// does not throw; 0/0 gives NaN, which casts to 0.
			if (vi.status == 3) {
				holder.progress.setProgress(100);
			} else {
				holder.progress.setProgress(
						(int) ((double) vi.start / (double) vi.end * 100));
				int progress = (int) ((double) vi.start / (double) vi.end * 100);
			}
			holder.btn_play.setTag(vi);
			// Recycled rows keep their old visibility, so the defaults are reset here. Only status
			// 1 then swaps the button for the progress bar.
			holder.btn_play.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);

			switch (vi.status) {
			case 2:// 视频缓存暂停
				holder.tv_status.setText("暂停");
				holder.btn_play.setBackgroundResource(R.drawable.delay_icon);
				break;
			case 0:// 视频等待下载
				holder.tv_status.setText("等待中");
				holder.btn_play.setBackgroundResource(R.drawable.pause_icon);
				break;
			case 3:// 视频下载完成
				holder.tv_status.setText("已下载");
				holder.btn_play.setBackgroundResource(R.drawable.player_icon);

				break;
			case 1:// 视频下载中
				holder.tv_status.setText("下载中");
				holder.btn_play.setVisibility(View.GONE);
				holder.progress.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			return convertView;
		}

		class ViewHolder {
			Button btn_play;
			TextView tv_content;
			TextView tv_status;
			ProgressBar progress;
		}
	}
	
	/**
	 * Same behaviour as the helper of the same name in DownloadedFragment_three: it deletes each
	 * existing path and skips missing ones.
	 */
	public static void deleteFiles(String... filePaths) {

		if (filePaths.length > 0) {
			for (int i = 0; i < filePaths.length; i++) {
				File file = new File(filePaths[i]);
				if (file.exists()) {
					file.delete();
				}
			}
		}

	}
	
	/**
	 * The receiver is unregistered through the same activity it was registered on in onCreate.
	 */
	@Override
	public void onDestroy() {
		
		if (updateReceiver != null)
			
			activity.unregisterReceiver(updateReceiver);

			super.onDestroy();
	}
}
