/*
 * A two-string holder for the upload answer; values come back exactly as set, so callers compare
 * ResultState as text, e.g. "1".equals(...).
 */
package com.bokecc.sdk.mobile.demo.bean;

/**
 * Answer of appapi.ashx (AddClassNote/UpdateClassNote/AddClassQues): ResultState "1" ok, "-1" bad or
 * too large image; ResultImg is the stored screenshot.
 */
public class NoteInfo {
	private String ResultState;
	private String ResultImg;

	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
	public String getResultImg() {
		return ResultImg;
	}
	public void setResultImg(String resultImg) {
		ResultImg = resultImg;
	}
}
