/*
 * Serializable value holder for one answer record: a link URL, an int test paper key, and string
 * question key, answer type and collect flag, each read and written through a plain getter and
 * setter with no checks.
 */
package com.example.jkfshjkfs;

import java.io.Serializable;

public class AnswerResult implements Serializable {

	/**
	 * A fixed version number keeps serialized copies readable as long as the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String LinkUrl;
	private int TestPaperPKID;
	private String QuestionPKID;
	private String QuesAnswerType;
	private String QuesIsCollect;

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public int getTestPaperPKID() {
		return TestPaperPKID;
	}

	public void setTestPaperPKID(int testPaperPKID) {
		TestPaperPKID = testPaperPKID;
	}

	public String getQuestionPKID() {
		return QuestionPKID;
	}

	public void setQuestionPKID(String questionPKID) {
		QuestionPKID = questionPKID;
	}

	public String getQuesAnswerType() {
		return QuesAnswerType;
	}

	public void setQuesAnswerType(String quesAnswerType) {
		QuesAnswerType = quesAnswerType;
	}

	public String getQuesIsCollect() {
		return QuesIsCollect;
	}

	public void setQuesIsCollect(String quesIsCollect) {
		QuesIsCollect = quesIsCollect;
	}

}
