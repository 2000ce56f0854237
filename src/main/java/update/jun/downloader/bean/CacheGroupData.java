/*
 * Holds the values shown by one group row: name, VID, time, total lesson count, selection flag,
 * number of selected children and an image value. It is a plain holder, and nothing here keeps the
 * selection flag and the selected count consistent with each other.
 */
package update.jun.downloader.bean;

/**
 * 数据存储（ View 及 数据）
 * */
public class CacheGroupData {
	private String itemName; 		// 组名

	private String itemvid; 		//VID
	
	private String itemTime; 		//时间
	
	private int itemNumber; 		//总课时

	/**
	 * Set only by callers; no logic in this class updates it when itemSelectedNumber changes.
	 */
	private boolean itemSelected; 	// 某组条目是否被选择（判断是否需要）

	private int itemSelectedNumber;	// 某组条目中被选中的子条目的数量（判断是否需要）

	/**
	 * An int background value for the group row's ImageView; it stays 0 if never set.
	 */
	private int childImage; 		// 组条目中的ImageView的背景

	public String getItemvid() {
		return itemvid;
	}

	public void setItemvid(String itemvid) {
		this.itemvid = itemvid;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemTime() {
		return itemTime;
	}

	public void setItemTime(String itemTime) {
		this.itemTime = itemTime;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	public boolean isItemSelected() {
		return itemSelected;
	}

	public void setItemSelected(boolean itemSelected) {
		this.itemSelected = itemSelected;
	}

	public int getItemSelectedNumber() {
		return itemSelectedNumber;
	}

	public void setItemSelectedNumber(int itemSelectedNumber) {
		this.itemSelectedNumber = itemSelectedNumber;
	}

	public int getChildImage() {
		return childImage;
	}

	public void setChildImage(int childImage) {
		this.childImage = childImage;
	}
}
