/*
 * Holds the short form of a news item: identifier, title, release time and summary as strings.
 * These are a subset of NewsContent's fields, with the same names. Accessors copy values in and
 * out unchecked, and unset fields read null.
 */
package jun.jc.bean;

public class NewsMore {

	private String InfoContentPKID;
	
	private String InfoContentTitle;
	
	private String InfoContentReliseTime;

	private String InfoContentSummary;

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

	public String getInfoContentReliseTime() {
		return InfoContentReliseTime;
	}

	public void setInfoContentReliseTime(String infoContentReliseTime) {
		InfoContentReliseTime = infoContentReliseTime;
	}

	public String getInfoContentSummary() {
		return InfoContentSummary;
	}

	public void setInfoContentSummary(String infoContentSummary) {
		InfoContentSummary = infoContentSummary;
	}


}
