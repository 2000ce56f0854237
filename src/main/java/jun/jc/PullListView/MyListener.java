/*
 * Waits five seconds after a pull-to-refresh starts, then tells the layout that pulled to finish
 * refreshing with code 0.
 */
package jun.jc.PullListView;

import android.os.Handler;
import android.os.Message;

/**
 * 下拉刷新监听器
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作，5秒后结束
        new Handler() {
            // Runs on the thread that called onRefresh, because the no-argument Handler binds to
            // that thread's Looper.
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000L);
    }
    
}
