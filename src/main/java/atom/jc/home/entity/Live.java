/*
 * Mutable holder for one live session's id, image, name and date-time, all kept as strings with
 * plain getters and setters.
 */
package atom.jc.home.entity;

public class Live {
	
	private String LiveID;
	private String LiveImg;
	private String LiveName;
	
	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	private String LiveDateTime;

	public String getLiveID() {
		return LiveID;
	}

	public void setLiveID(String liveID) {
		LiveID = liveID;
	}

	public String getLiveImg() {
		return LiveImg;
	}

	public void setLiveImg(String liveImg) {
		LiveImg = liveImg;
	}

	public String getLiveName() {
		return LiveName;
	}

	public void setLiveName(String liveName) {
		LiveName = liveName;
	}

	public String getLiveDateTime() {
		return LiveDateTime;
	}

	public void setLiveDateTime(String liveDateTime) {
		LiveDateTime = liveDateTime;
	}
	
	
	
	

}
