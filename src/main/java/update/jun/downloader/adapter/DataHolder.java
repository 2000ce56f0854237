/*
 * Each call takes a group position, and a child position where needed, and reads or flips the
 * flags on the GroupData and ChildData objects in the stored list. Group-wide calls go through
 * setGroup, which sets the group's two flags and every child together. setGroupUnIsChildChecked
 * instead rebuilds the group's any-child flag from its children. setContentData must run first:
 * every other call indexes the stored list and throws on a missing list or an out-of-range
 * position.
 */
package update.jun.downloader.adapter;

import java.util.List;

/**
 * 数据存储: the check state of the whole download tree. ViewHolder mirrors the same changes on the
 * visible checkboxes.
 */
public class DataHolder {

	/**
	 * Kept by reference, not copied, so flag changes made here are seen by any holder of the same
	 * list.
	 */
	private List<GroupData> groupDatas;

	public void setContentData(List<GroupData> groupDatas) {
		this.groupDatas = groupDatas;
	}

	public GroupData getGroupData(int groupPosition) {
		return groupDatas.get(groupPosition);
	}

	public int getGroupCount() {
		return groupDatas.size();
	}

	public ChildData getChildData(int groupPosition, int childPosition) {
		return groupDatas.get(groupPosition).getItems().get(childPosition);
	}

	public int getChildCount(int groupPosition) {
		return groupDatas.get(groupPosition).getItems().size();
	}

	public boolean isChildSelected(int groupPosition, int childPosition) {
		return getChildData(groupPosition, childPosition).isChildSelected();
	}

	public void setChildChecked(int groupPosition, int childPosition) {
		getChildData(groupPosition, childPosition).setChildSelected(true);
	}

	public void setChildUnChecked(int groupPosition, int childPosition) {
		getChildData(groupPosition, childPosition).setChildSelected(false);
	}

	/** 选中父条目时，其子条目全部选中 */
	public void setGroupChecked(int groupPosition) {
		setGroup(groupDatas.get(groupPosition), true);
	}

	/** 取消父条目时，其子条目全部取消 */
	public void setGroupUnChecked(int groupPosition) {
		setGroup(groupDatas.get(groupPosition), false);
	}

	public void setGroupIsChildChecked(int groupPosition) {
		groupDatas.get(groupPosition).setGroupIsChildChecked(true);
	}

	/** A lesson was unchecked: the group keeps the flag while any other lesson is still checked. */
	public void setGroupUnIsChildChecked(int groupPosition) {
		// Scans every lesson rather than trusting the old flag. With lessons A and B checked,
		// unchecking A still finds B and keeps the flag true. An empty item list sets it false.
		GroupData group = groupDatas.get(groupPosition);
		boolean checked = false;
		for (ChildData child : group.getItems()) {
			if (child.isChildSelected()) {
				checked = true;
			}
		}
		group.setGroupIsChildChecked(checked);
	}

	public void setAllGroupAndChildChecked() {
		for (GroupData group : groupDatas) {
			setGroup(group, true);
		}
	}

	public void setAllGroupAndChildUnChecked() {
		for (GroupData group : groupDatas) {
			setGroup(group, false);
		}
	}

	/**
	 * Both group flags and every child end up with the same value, so after this the group and its
	 * lessons agree.
	 */
	private void setGroup(GroupData group, boolean checked) {
		group.setGroupSelected(checked);
		group.setGroupIsChildChecked(checked);
		for (ChildData child : group.getItems()) {
			child.setChildSelected(checked);
		}
	}
}
