/*
 * Shows the videos that CCSDKApplication.sDownloadManager reports as downloading. Tapping a row
 * moves a video between downloading, paused and waiting, and a long press removes it and cancels
 * its download. Progress comes from broadcasts: updateReceiver, registered in onCreate, passes
 * each VideoInfo extra to the LvDownloadAdapter method matching the action. The adapter finds its
 * own entry by videoId, copies fields from the broadcast copy onto it and redraws. The status
 * codes used throughout are 0 waiting, 1 downloading, 2 paused and 3 finished, as the inline
 * comments mark them.
 */
package update.jun.downloader.manage;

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
import jun.jc.utils.ParamsUtil;

public class NewDownloadingFragment extends Fragment {

    private FragmentActivity activity;

    private String userId;

    LoadTask loadTask;

    private LvDownloadAdapter lvAdapter = null;

    private ListView lvDownloading = null;

    /*广播接收更新下载进度**/
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                VideoInfo videoInfo = intent.getParcelableExtra("extra_video_info");
                // Broadcasts without an action or without the extra_video_info extra are ignored.
                // Any exception is printed and dropped, including one raised because lvAdapter is
                // still null before onCreateView.
                if (action != null && videoInfo != null) {
                    if (action.equals("action_upadte_progress")) {
                        lvAdapter.updateVideoProgress(videoInfo);
                    } else if (action.equals("action_download")) {
                        lvAdapter.videoDownloadStart(videoInfo);
                    } else if (action.equals("action_finish")) {
                        lvAdapter.videoDownloadFinish(videoInfo);
                    } else if (action.equals("action_pause")) {
                        lvAdapter.videoDownloadPause(videoInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //获取用户id
        SharedPreferences preferences = getActivity().getSharedPreferences("JsonArray_Log", Context.MODE_PRIVATE);
        userId = preferences.getString("S_ID", " ");
        View view = init(inflater, container);

        initView(view);

        return view;
    }

    private View init(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.down_loading_view, container, false);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = getActivity();


        IntentFilter filter = new IntentFilter("action_upadte_progress");
        filter.addAction("action_download");
        filter.addAction("action_finish");
        filter.addAction("action_pause");
        try {
            // Registered in onCreate, before the list and lvAdapter exist. onDestroy unregisters
            // it.
            activity.registerReceiver(updateReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void initView(View view) {

        lvDownloading = (ListView) view.findViewById(R.id.DownLoading_List);

        //设置下载管理点击事件
        lvDownloading.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                VideoInfo v = (VideoInfo) lvAdapter.getItem(position);
                System.out.println("info ------- " + v.status);
                // A tap moves status 1 to paused, status 2 to waiting and status 0 toward
                // starting. Finished (3) and any other status do nothing.
                if (v.status == 1) { // 正在下载
                    videoPause(v);
                } else if (v.status == 2) { // 暂停
                    videoWait(v);
                } else if (v.status == 0) { // 等待
                    videoStart(v);
                }
            }
        });

        // 长按删除下载项并取消下载
        lvDownloading.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                VideoInfo v = (VideoInfo) lvAdapter.getItem(position);
                // The row leaves the adapter's list before the manager cancels the download.
                // Returning true consumes the long press, so no item click follows it.
                lvAdapter.deleteFile(v);
                CCSDKApplication.sDownloadManager.cancelDownload(v);
                return true;
            }
        });


        // The adapter keeps the list returned by getDownloadingVideos, and it adds, removes and
        // updates entries in that same list.
        lvAdapter = new LvDownloadAdapter(getActivity(), CCSDKApplication.sDownloadManager.getDownloadingVideos());
        // 绑定下载数据源
        lvDownloading.setAdapter(lvAdapter);

    }


    //下载暂停
    private void videoPause(VideoInfo videoInfo) {
        // The local status changes at once, so the next tap takes the waiting branch without
        // waiting for a broadcast.
        videoInfo.status = 2;
        CCSDKApplication.sDownloadManager.pauseDownload(videoInfo);
    }

    //下载等待
    private void videoWait(VideoInfo videoInfo) {
        videoInfo.status = 0;
        CCSDKApplication.sDownloadManager.waitDownload(videoInfo);
    }

    //下载开始
    private void videoStart(VideoInfo videoInfo) {

        // 正在下载的视频的数量
        int num = CCSDKApplication.sDownloadManager.getDownloadingNumber();
        // From this path a download starts only when none is running. With num 1, the video is
        // queued through waitDownload and its local status is left as it is. With num 0, it is
        // marked 1, started and redrawn.
        if (num > 0) {
            CCSDKApplication.sDownloadManager.waitDownload(videoInfo);
        } else {
            videoInfo.status = 1;
            CCSDKApplication.sDownloadManager.startDownload(videoInfo);
            lvAdapter.videoDownloadStart(videoInfo);
        }
    }


    //************************ 删除文件 ***********************************
    public static void deleteFiles(String... paths) {
        // With no arguments nothing happens. Each path is checked and deleted independently.
        if (paths.length > 0) {
            for (int i = 0; i < paths.length; i++) {
                File file = new File(paths[i]);
                if (file.exists()) { // 判断文件是否存在
                    file.delete();    // 删除文件
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        if (updateReceiver != null)
            activity.unregisterReceiver(updateReceiver);

        super.onDestroy();
    }

    class LvDownloadAdapter extends BaseAdapter {

        private Context context = null;

        private List<VideoInfo> data = null;

        public LvDownloadAdapter(Context c, List<VideoInfo> data) {
            this.context = c;
            this.data = data;
        }

        public void deleteFile(VideoInfo VideoInfo) {
            // Removes the entry that equals the VideoInfo passed in, then redraws the list.
            data.remove(VideoInfo);
            notifyDataSetChanged();
        }

        public void updateVideoProgress(VideoInfo videoInfo) {
            // Only the first entry with the same videoId receives the new start and end. The list
            // redraws only when such an entry exists.
            for (VideoInfo vi : data) {
                if (vi.videoId.equals(videoInfo.videoId)) {
                    vi.start = videoInfo.start;
                    vi.end = videoInfo.end;
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        public void videoDownloadPause(VideoInfo videoInfo) {
            VideoInfo vi = null;
            for (VideoInfo v : data) {
                if (v.videoId.equals(videoInfo.videoId)) {
                    vi = v;
                    break;
                }
            }
            // An unknown videoId changes nothing, though the list is still redrawn.
            if (vi != null) {
                vi.status = videoInfo.status;
            }
            notifyDataSetChanged();
        }

        public void videoDownloadStart(VideoInfo videoInfo) {
            VideoInfo vi = null;
            for (VideoInfo v : data) {
                if (v.videoId.equals(videoInfo.videoId)) {
                    vi = v;
                    break;
                }
            }
            // A start for a video not yet listed appends the broadcast's VideoInfo object itself.
            // A video already listed only takes its status.
            if (vi == null) {
                data.add(videoInfo);
            } else {
                vi.status = videoInfo.status;
            }
            notifyDataSetChanged();
        }

        public void videoDownloadFinish(VideoInfo videoInfo) {
            VideoInfo vi = null;
            for (VideoInfo v : data) {
                if (v.videoId.equals(videoInfo.videoId)) {
                    vi = v;
                    break;
                }
            }
            if (vi != null) {
                // start is set to end so the stored sizes read as complete. For example, end
                // 10485760 gives 10485760 / 10485760.
                vi.start = videoInfo.end;
                vi.status = videoInfo.status;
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
            // Rows are inflated once and then recycled. The ViewHolder kept in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.new_downing_list_items, null);
                holder = new ViewHolder();
                holder.btn_play = (Button) convertView
                        .findViewById(R.id.btn_play);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.tv_status = (TextView) convertView
                        .findViewById(R.id.tv_status);
                holder.progress = (ProgressBar) convertView
                        .findViewById(R.id.progress);
                // A max of 100 makes setProgress take a percentage.
                holder.progress.setMax(100);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VideoInfo vi = data.get(position);

            holder.tv_content.setText(vi.title);

            String strProgressString = null;

            if (vi.status == 3) { // 下载完成
                holder.progress.setProgress(100);
            } else {
                // Percentage of bytes done: start 5242880 and end 10485760 give 0.5 * 100 = 50. If
                // end is 0, the division gives NaN, cast to 0, or Infinity, cast to
                // Integer.MAX_VALUE, which ProgressBar clamps to its max.
                int progress = (int) (((double) vi.start / vi.end) * 100);
                holder.progress.setProgress(progress);

                progress = (int) (((double) vi.start / vi.end) * 100);

                // Text of the form <start> M / <end> M, with each size converted by
                // ParamsUtil.byteToM. It stays null for finished videos.
                strProgressString = ParamsUtil.byteToM(vi.start) + " M / "
                        + ParamsUtil.byteToM(vi.end) + " M";
            }


            // The button's tag carries this row's VideoInfo.
            holder.btn_play.setTag(vi);
            // Views are recycled, so visibility is reset on every bind: the button is shown and
            // the bar hidden. Only the downloading case shows the bar.
            holder.btn_play.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            switch (vi.status) {
                case 0:// 等待
                    holder.btn_play.setBackgroundResource(R.drawable.delay_icon);
                    break;
                case 1:// 正在下载
                    // Only this case gives tv_status text, the byte counts built above.
                    holder.tv_status.setText(strProgressString);
                    holder.btn_play.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.btn_play.setBackgroundResource(R.drawable.download_icon);
                    break;
                case 2://暂停
                    holder.btn_play.setBackgroundResource(R.drawable.pause_icon);
                    break;
                case 3:// 下载完成
                    holder.btn_play.setBackgroundResource(R.drawable.player_icon);
                    break;

            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_content;
            Button btn_play;
            ProgressBar progress;
            TextView tv_status;
        }
    }
}
