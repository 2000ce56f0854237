/*
 * Mutable holder for one lesson row in the download tree. It carries the lesson id, a separate
 * video id, the display name, the number of lessons in its group and whether the row is checked.
 * Fields start null, zero or false until the setters fill them, so a fresh instance is an
 * unchecked row with no ids.
 */
package update.jun.downloader.adapter;

/**
 * 子条目数据: one lesson row of the download tree and whether it is checked.
 */
public class ChildData {

	private String childId; // 课时ID
	private String childVid; // 保利威视频ID
	private String childName; // 课时名字
	private int childNumber; // 该组课时总数
	private boolean childSelected; // 是否选中

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getChildVid() {
		return childVid;
	}

	public void setChildVid(String childVid) {
		this.childVid = childVid;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public void setChildNumber(int childNumber) {
		this.childNumber = childNumber;
	}

	public boolean isChildSelected() {
		return childSelected;
	}

	public void setChildSelected(boolean childSelected) {
		this.childSelected = childSelected;
	}
}
