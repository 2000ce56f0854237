/*
 * Binds a list of DownloadInfo records to list rows, showing each entry as a DownloadView built
 * from its title, status text and progress. getView either creates a new DownloadView or refreshes
 * a recycled one, and the title string serves both as the view's tag and as the test for whether a
 * recycled row may be refreshed in place.
 */
package update.jun.downloader.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jun.jc.bean.DownloadInfo;
import jun.jc.listview.DownloadView;

/**
 * 这是下载列表的适配器
 *
 */
@SuppressLint("Instantiatable")
public class NewDownloadViewAdapterLoading extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. getCount, getItem and getView read it directly, so a position
     * must stay below its current size.
     */
    private List<DownloadInfo> downloadInfos;

    /**
     * @param downloadInfos 下载列表的数据
     */
    @SuppressLint("Instantiatable")
    public NewDownloadViewAdapterLoading(Context context, List<DownloadInfo> downloadInfos) {

        this.context = context;
        this.downloadInfos = downloadInfos;

    }

    @Override
    public int getCount() {

        return downloadInfos.size();
    }

    @Override
    public Object getItem(int position) {

        return downloadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is the position itself, so ids move when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DownloadInfo downloadInfo = downloadInfos.get(position);
        // Every branch below assigns view, so null is never returned for a non-null convertView.
        View view = null;
        DownloadView downloadView = null;

        if (convertView == null) {
            downloadView = new DownloadView(context, downloadInfo.getTitle(), downloadInfo.getStatusInfo(),
                    downloadInfo.getProgress());

            view = downloadView;

            downloadView.setTag(downloadInfo.getTitle());//title标签

        } else if (convertView instanceof DownloadView) {

            downloadView = (DownloadView) convertView;

            view = downloadView;

            // A recycled DownloadView is reused only if it already shows this title, and then its
            // status and progress are updated. If it shows another title, a new view is built, so
            // one row never shows another download's title.
            if (downloadView.getTitle().equals(downloadInfo.getTitle())) {

                downloadView.setStatus(downloadInfo.getStatusInfo());
                downloadView.setProgress(downloadInfo.getProgress());

            } else {
                downloadView = new DownloadView(context, downloadInfo.getTitle(), downloadInfo.getStatusInfo(),
                        downloadInfo.getProgress());

                view = downloadView;

                downloadView.setTag(downloadInfo.getTitle());
            }
        } else {
            // A recycled view that is not a DownloadView is handed back unchanged, with none of
            // this entry's data bound to it.
            view = convertView;
        }

        return view;
    }

}
