/*
 * TreeHelper reads these private fields by reflection through their annotations rather than
 * through getters, so the tree needs no accessors for name, KeyType or QuesNum.
 */
package jun.jc.wrongQuestion;

/**
 * 错题树的一个节点的数据；注解告诉 TreeHelper 哪个字段是节点id、父节点id、名称、题型和题数；字段名即服务器 JSON 的键。
 */
public class FileBean {
	/**
	 * 当前节点id
	 */
	@TreeNodeId
	private int _id;
	/**
	 * 父节点id
	 */
	@TreeNodePid
	private int parentId;
	/**
	 * 显示的名称
	 */
	@TreeNodeLabel
	private String name;
	@TreeNodeKeyType
	private String KeyType;
	@TreeNodeQuesNum
	private String QuesNum;

	public int get_id() {
		return _id;
	}

	public int getParentId() {
		return parentId;
	}
}
