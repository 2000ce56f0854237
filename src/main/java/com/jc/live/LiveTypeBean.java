package com.jc.live;

/**
 * A project with its number of lives, from GetLiveType.
 */
public class LiveTypeBean {
	private String ProID;
	private String ProName;
	private String ProLiveCount;

	public String getProID() {
		return ProID;
	}

	public String getProName() {
		return ProName;
	}

	public String getProLiveCount() {
		return ProLiveCount;
	}
}
