/*
 * Callback that starts download progress for a model at a list position.
 */
package jun.jc.listview;

import jun.jc.data.Model;

public interface UpdateCallback {
	/**
	 * param1：需要下载的实体类
	 * param2：下载进度的提示条的位置
	 */
	public void startProgress(Model model, int newPosition);
}
