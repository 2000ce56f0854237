/*
 * Base adapter that draws a flattened tree in a ListView and toggles nodes on row clicks. The
 * constructor builds all nodes and the visible subset into the static mAllNodes and mNodes and
 * wires clicks to expandOrCollapse; subclasses draw rows in getConvertView. Because several trees
 * share the static lists, each instance keeps its own references in ownNodes and ownAllNodes. It
 * records them whenever notifyDataSetChanged runs and restores them before every read by the
 * ListView.
 */
package jun.jc.wrongQuestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 树形列表的适配器：点击一行展开或收起该节点，子类用 getConvertView 画出每一行。
 * mAllNodes / mNodes 是静态的，调用方直接给它们赋值后再 notifyDataSetChanged。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * 当前显示的节点
	 */
	public static List<Node> mNodes;
	/**
	 * 所有节点
	 */
	public static List<Node> mAllNodes;
	/**
	 * 本适配器自己的节点: 几个树形页面共用上面两个静态列表, 本适配器被取用时先换回自己的
	 */
	private List<Node> ownNodes, ownAllNodes;

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		ownNodes = mNodes;
		ownAllNodes = mAllNodes;
		mInflater = LayoutInflater.from(context);
		// The listener is set on the ListView passed in, so the adapter must be installed on that
		// same ListView for click positions to match rows.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expandOrCollapse(position);
			}
		});
	}

	/**
	 * 展开或收起 position 处的节点（叶子节点不变）
	 */
	public void expandOrCollapse(int position) {
		// Leaves are ignored here. Subclasses may override this, as CollectQuestion does to load
		// children when a leaf is tapped.
		Node n = mNodes.get(position);
		if (n != null && !n.isLeaf()) {
			n.setExpand(!n.isExpand());
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			notifyDataSetChanged();
		}
	}

	/** 调用方给静态列表赋值后刷新: 记下为本适配器的节点 */
	@Override
	public void notifyDataSetChanged() {
		// Any code that assigns the static lists must call this afterwards. Otherwise the next
		// takeNodes restores the old lists and discards the assignment.
		ownNodes = mNodes;
		ownAllNodes = mAllNodes;
		super.notifyDataSetChanged();
	}

	/** 静态列表被别的树占用时换回本适配器的节点 */
	private void takeNodes() {
		// For example, if tree screens A and B both exist and B has just built its lists, A's next
		// getView first puts A's lists back, so A never draws B's rows.
		mNodes = ownNodes;
		mAllNodes = ownAllNodes;
	}

	@Override
	public int getCount() {
		takeNodes();
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		takeNodes();
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		takeNodes();
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		takeNodes();
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
