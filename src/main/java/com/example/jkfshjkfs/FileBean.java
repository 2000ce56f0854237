/*
 * Tree-node bean whose three annotated fields carry the node id, the parent id and the label. The
 * constructor fills those fields and the two count strings, and leaves length and desc at 0 and
 * null.
 */
package com.example.jkfshjkfs;

import jun.jc.wrongQuestion.TreeNodeId;
import jun.jc.wrongQuestion.TreeNodeLabel;
import jun.jc.wrongQuestion.TreeNodePid;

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
	private long length;
	private String desc;
	// UserQuestionCount QuestionCount
	private String UserQuestionCount;
	private String QuestionCount;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	 /**
	  * There is no no-arg constructor, so every instance starts with all five of its arguments
	  * set.
	  */
	 public FileBean(int _id, int parentId, String name,
	 String UserQuestionCount ,
	 String QuestionCount) {
	 this._id = _id;
	 this.parentId = parentId;
	 this.name = name;
	 this.UserQuestionCount=UserQuestionCount;
	 this.QuestionCount=QuestionCount;
	 }

	public String getName() {
		return name;
	}

	public String getUserQuestionCount() {
		return UserQuestionCount;
	}

	public void setUserQuestionCount(String UserQuestionCount) {
		this.UserQuestionCount = UserQuestionCount;
	}

	public String getQuestionCount() {
		return QuestionCount;
	}

	public void setQuestionCount(String QuestionCount) {
		this.QuestionCount = QuestionCount;
	}

	@Override
	public int hashCode() {
		// Equal beans share _id and name, so this product stays consistent with equals. For
		// example, _id 3 with a name hash of 100 gives 300, while any _id of 0 hashes to 0.
		return _id * name.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		FileBean s = (FileBean) o;
		return _id == s._id && parentId == s.parentId && length == s.length
				&& name.equals(s.name);
	}

}
