package jun.jc.PullListView;

/**
 * 实现该接口，并且返回true的View就会处理PullToRefreshLayout的下拉刷新操作
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false
	 * @return true如果可以下拉否则返回false
	 */
    boolean canPullDown();
}
