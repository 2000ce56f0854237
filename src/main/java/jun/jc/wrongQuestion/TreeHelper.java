/*
 * Turns annotated data objects into linked Node trees and flattens them for a list. getSortedNodes
 * converts the beans by reflection, links parents with children, then lists each root followed
 * depth-first by its descendants, opening nodes down to a given level. filterVisibleNode keeps
 * only roots and nodes whose ancestors are all open, refreshing their icons on the way.
 * TreeListViewAdapter and CollectQuestion both build their static lists through these two calls.
 */
package jun.jc.wrongQuestion;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jc.cici.android.gfedu.R;

/**
 * 把带树注解的数据转成节点，排好顺序，并筛出当前应显示的节点。
 */
public class TreeHelper {

	/**
	 * 数据转成节点后按“父节点在前、子节点紧随其后”的顺序排列；层级不超过 defaultExpandLevel 的节点默认展开。
	 */
	public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> result = new ArrayList<Node>();
		List<Node> nodes = convetData2Node(datas);
		for (Node node : nodes) {
			if (node.isRoot()) {
				// Roots start at level 1, so defaultExpandLevel 1 opens only roots, 2 opens roots
				// and their children, and 0 opens nothing.
				addNode(result, node, defaultExpandLevel, 1);
			}
		}
		return result;
	}

	/**
	 * 根节点和上级全部展开的节点，顺便设好图标
	 */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isRoot() || node.isParentExpand()) {
				setNodeIcon(node);
				result.add(node);
			}
		}
		return result;
	}

	private static <T> List<Node> convetData2Node(List<T> datas)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			// An id or parent id without its annotation stays -1, so such a row becomes a root
			// unless some row has id -1.
			int id = -1;
			int pId = -1;
			String label = null;
			String keyType = null;
			String quesNum = null;
			// getDeclaredFields sees only the bean's own class, so annotated fields inherited from
			// a superclass are ignored.
			for (Field f : t.getClass().getDeclaredFields()) {
				if (f.getAnnotation(TreeNodeId.class) != null) {
					f.setAccessible(true);
					// getInt needs an int or narrower primitive field; a String id throws
					// IllegalArgumentException, which both callers declare.
					id = f.getInt(t);
				}
				if (f.getAnnotation(TreeNodePid.class) != null) {
					f.setAccessible(true);
					pId = f.getInt(t);
				}
				if (f.getAnnotation(TreeNodeLabel.class) != null) {
					f.setAccessible(true);
					label = (String) f.get(t);
				}
				if (f.getAnnotation(TreeNodeKeyType.class) != null) {
					f.setAccessible(true);
					keyType = (String) f.get(t);
				}
				if (f.getAnnotation(TreeNodeQuesNum.class) != null) {
					f.setAccessible(true);
					quesNum = (String) f.get(t);
				}
			}
			nodes.add(new Node(id, pId, label, keyType, quesNum));
		}
		// 设置父子关系
		for (int i = 0; i < nodes.size(); i++) {
			Node n = nodes.get(i);
			for (int j = i + 1; j < nodes.size(); j++) {
				Node m = nodes.get(j);
				if (m.getpId() == n.getId()) {
					n.getChildren().add(m);
					m.setParent(n);
				} else if (m.getId() == n.getpId()) {
					m.getChildren().add(n);
					n.setParent(m);
				}
			}
		}
		// Every node is still closed at this point, so parents get the closed-state icon.
		// filterVisibleNode updates the icons once nodes are opened.
		for (Node n : nodes) {
			setNodeIcon(n);
		}
		return nodes;
	}

	private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
		nodes.add(node);
		// For example, with defaultExpandLevel 2 a root (level 1) and its children (level 2) are
		// opened, but grandchildren are not.
		if (defaultExpandLevel >= currentLevel) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
		}
	}

	/**
	 * 有子节点的显示展开/收起图标，叶子节点没有图标（-1）
	 */
	private static void setNodeIcon(Node node) {
		// The icon depends on whether children exist, so a leaf not yet loaded shows no icon at
		// all.
		if (node.getChildren().size() > 0) {
			node.setIcon(node.isExpand() ? R.drawable.tree_ex : R.drawable.tree_ec);
		} else {
			node.setIcon(-1);
		}
	}
}
