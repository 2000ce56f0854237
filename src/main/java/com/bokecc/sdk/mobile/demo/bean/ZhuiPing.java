/*
 * Holds one follow-up entry: the type string, text, time and image list, each stored and returned
 * as is.
 */
package com.bokecc.sdk.mobile.demo.bean;

import java.util.ArrayList;

/**
 * One 追问 (ReplyType "1") or 追答 (ReplyType "2") entry of an answer's AnswerZhuiList.
 */
public class ZhuiPing {
	/**
	 * Compare by string value, "1" or "2"; any other value passes through unchecked.
	 */
	private String ReplyType;
	private String ReplyContent;
	private String ReplyAddTime;
	private ArrayList<String> QuesImgs;

	public String getReplyType() {
		return ReplyType;
	}
	public void setReplyType(String replyType) {
		ReplyType = replyType;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	public String getReplyAddTime() {
		return ReplyAddTime;
	}
	public void setReplyAddTime(String replyAddTime) {
		ReplyAddTime = replyAddTime;
	}
	public ArrayList<String> getQuesImgs() {
		return QuesImgs;
	}
	public void setQuesImgs(ArrayList<String> quesImgs) {
		QuesImgs = quesImgs;
	}
}
