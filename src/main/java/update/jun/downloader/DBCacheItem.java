/*
 * Carries one item row, made of the owning lesson's name, the item's name and the item's ID, which
 * DBHelper.insertItem writes to the item table.
 */
package update.jun.downloader;

public class DBCacheItem {
	
	private String lessonN = "";
	private String itemN = "";
	private String itemID = "";

	
	public DBCacheItem(String lessonN, String itemN,String itemID){
		this.lessonN = lessonN;
		this.itemN = itemN;
		this.itemID = itemID;
	}
	
	
	public String getLessonName() {
		return lessonN;
	}

	/**
	 * Despite its name, this setter writes lessonN, the same field getLessonName returns; there is
	 * no lesson ID field here.
	 */
	public void setLessonID(String lessonN) {
		this.lessonN = lessonN;
	}

	public String getItemN() {
		return itemN;
	}

	public void setItemN(String itemN) {
		this.itemN = itemN;
	}
	
	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

}
