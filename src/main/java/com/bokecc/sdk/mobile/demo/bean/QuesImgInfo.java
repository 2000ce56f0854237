/*
 * A single-field holder of the upload answer; ResultState stays a raw string, so compare it with
 * equals, not ==.
 */
package com.bokecc.sdk.mobile.demo.bean;

/**
 * Answer of AppApi.ashx func=AddClassQues: ResultState "1" ok, "-1" bad or too large image.
 */
public class QuesImgInfo {
	private String ResultState;

	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
}
