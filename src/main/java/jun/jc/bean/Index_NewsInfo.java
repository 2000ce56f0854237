/*
 * Holds one news item for a list: its ID, title, summary, time and image URL, each a String that
 * stays null until set. The fields are declared after their accessors, which does not change
 * behavior, and the class is not Serializable.
 */
package jun.jc.bean;

public class Index_NewsInfo {
	private String InfoContentPKID;
	public String getInfoContentPKID() {
		return InfoContentPKID;
	}
	public void setInfoContentPKID(String infoContentPKID) {
		InfoContentPKID = infoContentPKID;
	}
	public String getInfoContentTitle() {
		return InfoContentTitle;
	}
	public void setInfoContentTitle(String infoContentTitle) {
		InfoContentTitle = infoContentTitle;
	}
	public String getInfoContentSummary() {
		return InfoContentSummary;
	}
	public void setInfoContentSummary(String infoContentSummary) {
		InfoContentSummary = infoContentSummary;
	}
	public String getInfoContentTime() {
		return InfoContentTime;
	}
	public void setInfoContentTime(String infoContentTime) {
		InfoContentTime = infoContentTime;
	}
	public String getInfoContentImgUrl() {
		return InfoContentImgUrl;
	}
	public void setInfoContentImgUrl(String infoContentImgUrl) {
		InfoContentImgUrl = infoContentImgUrl;
	}
	private String InfoContentTitle;
	private String InfoContentSummary;
	private String InfoContentTime;
	private String InfoContentImgUrl;
}
