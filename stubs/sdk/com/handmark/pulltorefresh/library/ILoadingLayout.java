/* Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout: the texts of the pull header. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/**
	 * Only this setter here; the library's interface also sets the pull, release and refreshing
	 * labels.
	 */
	void setLastUpdatedLabel(CharSequence label);
}
