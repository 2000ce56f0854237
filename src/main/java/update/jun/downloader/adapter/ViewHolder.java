/*
 * Remembers the drawn group rows by position and the child rows by a "group,child" string key.
 * Each call sets the matching checkboxes: one child, a group with every child whose key starts
 * with its position, or all rows. Positions never drawn have no entry and are skipped. Only the
 * boxes change here; the data flags are kept separately in DataHolder.
 */
package update.jun.downloader.adapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 视图存储: the group and child rows the list has drawn, by position, so that a change of the
 * check state also shows on the visible checkboxes. Child rows are recycled, so a row drawn for a
 * new position is forgotten under its old one.
 */
public class ViewHolder {

	/**
	 * One entry per group position. A later put for the same position replaces the row.
	 */
	private Map<Integer, GroupView> groupViews = new HashMap<Integer, GroupView>();
	private Map<String, ChildView> childViews = new HashMap<String, ChildView>();

	public void setGroupView(int groupPosition, GroupView groupView) {
		groupViews.put(groupPosition, groupView);
	}

	public void setChildView(int groupPosition, int childPosition, ChildView childView) {
		// Removes every key that still points at this row before adding the new key, so a recycled
		// row lives under one position only. A row moved from "0,3" to "2,1" loses "0,3". This
		// walks all entries on each call.
		Iterator<ChildView> it = childViews.values().iterator();
		while (it.hasNext()) {
			if (it.next() == childView) {
				it.remove();
			}
		}
		childViews.put(groupPosition + "," + childPosition, childView);
	}

	public void setChildChecked(int groupPosition, int childPosition) {
		setChild(groupPosition + "," + childPosition, true);
	}

	public void setChildUnChecked(int groupPosition, int childPosition) {
		setChild(groupPosition + "," + childPosition, false);
	}

	public void setGroupChecked(int groupPosition) {
		setGroup(groupPosition, true);
	}

	public void setGroupUnChecked(int groupPosition) {
		setGroup(groupPosition, false);
	}

	public void setAllGroupAndChildChecked() {
		setAll(true);
	}

	public void setAllGroupAndChildUnChecked() {
		setAll(false);
	}

	private void setChild(String key, boolean checked) {
		// A row that is not on screen has no entry and is left alone.
		ChildView childView = childViews.get(key);
		if (childView != null) {
			childView.getSelectChild().setChecked(checked);
		}
	}

	private void setGroup(int groupPosition, boolean checked) {
		GroupView groupView = groupViews.get(groupPosition);
		if (groupView != null) {
			groupView.getSelectGroup().setChecked(checked);
		}
		for (Map.Entry<String, ChildView> entry : childViews.entrySet()) {
			// The trailing comma stops group 1 from matching keys of group 10 or 11, such as
			// "10,2".
			if (entry.getKey().startsWith(groupPosition + ",")) {
				entry.getValue().getSelectChild().setChecked(checked);
			}
		}
	}

	private void setAll(boolean checked) {
		for (GroupView groupView : groupViews.values()) {
			groupView.getSelectGroup().setChecked(checked);
		}
		for (ChildView childView : childViews.values()) {
			childView.getSelectChild().setChecked(checked);
		}
	}
}
