/*
 * Holds the full record of one news item as strings: identifier, title, summary, body, release
 * time, author, source and the two URLs. NewsMore carries only the identifier, title, release time
 * and summary under the same field names, so a list entry's InfoContentPKID can be matched against
 * this record's. Setters store values as given, null included, and getters return null for
 * anything not yet set.
 */
package jun.jc.bean;

public class NewsContent {
	private String InfoContentPKID;
	
	private String InfoContentTitle;

	private String InfoContentSummary;
	
	private String InfoContentContent;
	
	/**
	 * Release time is kept as unparsed text; no date format is enforced here.
	 */
	private String InfoContentReliseTime;
	
	private String InfoContentAuthor;
	
	private String InfoContentSource;
	
	/**
	 * InfoContentSourceUrl and InfoContentUrl are independent strings; neither is checked or built
	 * from the other.
	 */
	private String InfoContentSourceUrl;
	private String InfoContentUrl;
	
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

	public String getInfoContentContent() {
		return InfoContentContent;
	}

	public void setInfoContentContent(String infoContentContent) {
		InfoContentContent = infoContentContent;
	}

	public String getInfoContentReliseTime() {
		return InfoContentReliseTime;
	}

	public void setInfoContentReliseTime(String infoContentReliseTime) {
		InfoContentReliseTime = infoContentReliseTime;
	}

	

	public String getInfoContentAuthor() {
		return InfoContentAuthor;
	}

	public void setInfoContentAuthor(String infoContentAuthor) {
		InfoContentAuthor = infoContentAuthor;
	}

	public String getInfoContentSource() {
		return InfoContentSource;
	}

	public void setInfoContentSource(String infoContentSource) {
		InfoContentSource = infoContentSource;
	}

	public String getInfoContentSourceUrl() {
		return InfoContentSourceUrl;
	}

	public void setInfoContentSourceUrl(String infoContentSourceUrl) {
		InfoContentSourceUrl = infoContentSourceUrl;
	}

	public String getInfoContentUrl() {
		return InfoContentUrl;
	}

	public void setInfoContentUrl(String infoContentUrl) {
		InfoContentUrl = infoContentUrl;
	}

}
