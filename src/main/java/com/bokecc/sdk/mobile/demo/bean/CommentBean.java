/*
 * A plain holder of the reply response: the state, the flag string and the answers list, each
 * returned exactly as stored.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

/**
 * GetClassQuesReply response. ResultStr "0" = an answer can still be accepted, "1" = already
 * accepted; ResultData holds the answers.
 */
public class CommentBean {
	private String ResultState;
	private String ResultStr;
	private ArrayList<Comment> ResultData;

	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
	public String getResultStr() {
		return ResultStr;
	}
	public void setResultStr(String resultStr) {
		ResultStr = resultStr;
	}
	public ArrayList<Comment> getResultData() {
		// Returns the list itself, so a caller that edits it also edits this bean's list.
		return ResultData;
	}
	public void setResultData(ArrayList<Comment> resultData) {
		ResultData = resultData;
	}
}
