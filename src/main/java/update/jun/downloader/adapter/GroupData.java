/*
 * Carries one chapter's id, name, count and lesson list together with the two flags DataHolder
 * writes. It checks nothing itself, so keeping the flags in line with the items is the caller's
 * job.
 */
package update.jun.downloader.adapter;

import java.util.List;

/**
 * 父条目数据: one chapter of the download tree with its lessons. groupSelected tells whether the
 * group counts as selected, groupIsChildChecked whether any of its lessons is checked.
 */
public class GroupData {

	private String groupId; // 章节ID
	private String groupName; // 章节名字
	private int groupNumber; // 章节总数
	private boolean groupSelected; // 是否选中
	private boolean groupIsChildChecked; // 是否有子条目被选中
	/**
	 * Returned as the very list that was set, so DataHolder changes each ChildData in place. It
	 * stays null until setItems runs, and DataHolder's loops over it would then throw.
	 */
	private List<ChildData> items; // 子条目

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public boolean isGroupSelected() {
		return groupSelected;
	}

	public void setGroupSelected(boolean groupSelected) {
		this.groupSelected = groupSelected;
	}

	public boolean isGroupIsChildChecked() {
		return groupIsChildChecked;
	}

	public void setGroupIsChildChecked(boolean groupIsChildChecked) {
		this.groupIsChildChecked = groupIsChildChecked;
	}

	public List<ChildData> getItems() {
		return items;
	}

	public void setItems(List<ChildData> items) {
		this.items = items;
	}
}
