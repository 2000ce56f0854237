package jun.jc.task;

import android.os.AsyncTask;

/**
 * 缓存页面的后台加载任务（下载页面只保留其引用）
 */
public abstract class LoadTask extends AsyncTask<String, Integer, Object> {
}
