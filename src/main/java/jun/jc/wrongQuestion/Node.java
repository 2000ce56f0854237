/*
 * Stores one tree entry's ids, label, key type and question count, together with its open state,
 * icon and links to its parent and children. TreeHelper wires the links through the
 * package-private setParent and the live children list. Level, leaf status and visibility are
 * recomputed from those links on every call rather than stored.
 */
package jun.jc.wrongQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：由带 @TreeNodeId / @TreeNodePid / @TreeNodeLabel（以及 @TreeNodeKeyType /
 * @TreeNodeQuesNum）的数据对象生成，TreeHelper 负责连好父子关系。
 */
public class Node {

	private int id;
	/**
	 * 父节点id，根节点的 pId 在数据中找不到对应的 id
	 */
	private int pId;
	private String name;
	private String SubJectKeyType;
	private String SubJectQuesNum;
	private boolean isExpand = false;
	/**
	 * -1 表示没有图标
	 */
	private int icon = -1;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String name, String SubJectKeyType, String SubJectQuesNum) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.SubJectKeyType = SubJectKeyType;
		this.SubJectQuesNum = SubJectQuesNum;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public String getSubJectKeyType() {
		return SubJectKeyType;
	}

	public String getSubJectQuesNum() {
		return SubJectQuesNum;
	}

	public int getIcon() {
		return icon;
	}

	void setIcon(int icon) {
		this.icon = icon;
	}

	public Node getParent() {
		return parent;
	}

	void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * 所有上级节点都展开时，本节点才显示
	 */
	public boolean isParentExpand() {
		// Checks every ancestor up to the root. For example, a key point under an open chapter but
		// a closed subject stays hidden.
		for (Node p = parent; p != null; p = p.getParent()) {
			if (!p.isExpand()) {
				return false;
			}
		}
		return true;
	}

	public boolean isLeaf() {
		// A node with no children attached counts as a leaf, which CollectQuestion treats as not
		// yet loaded.
		return children.size() == 0;
	}

	/**
	 * 根节点为 0 级，往下每层加 1
	 */
	public int getLevel() {
		// Recurses up the parent chain, so a key point under a chapter, a far chapter and a
		// subject returns 3.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 收起一个节点时，它下面的节点也一起收起
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		// Only closing cascades. Opening a node leaves its children as they were, so previously
		// closed children still show closed.
		if (!isExpand) {
			for (Node child : children) {
				child.setExpand(false);
			}
		}
	}
}
