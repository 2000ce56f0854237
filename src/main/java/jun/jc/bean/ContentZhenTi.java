/*
 * Carries one question as shown while a paper is answered: its paper and question IDs, text,
 * choices, type, the user's saved answer, a link, an option count and image references. Unlike
 * AnswerResult and CardStatus, it does not implement Serializable, so it cannot go where Java
 * serialization is required.
 */
package jun.jc.bean;

import java.util.ArrayList;

public class ContentZhenTi {
	private String TestPaperID;
	private String QuestionPKID;
	private String QuesContent;
	private String QuesAnswerChoice;
	private String QuesAnswerType;
	private String QuesUserAnswer;
	private String LastAnsNum;
	private String LinkUrl;
	/**
	 * An int, so it reads 0 until set; every other field here starts null.
	 */
	private int OptionsCount;
	

	/**
	 * Starts null, since no constructor creates it. setImgList stores the given list itself, not a
	 * copy, so check for null before iterating.
	 */
	private ArrayList<String> ImgList;

	public ArrayList<String> getImgList() {
		return ImgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		ImgList = imgList;
	}

	public String getTestPaperID() {
		return TestPaperID;
	}

	public void setTestPaperID(String testPaperID) {
		TestPaperID = testPaperID;
	}

	public String getQuestionPKID() {
		return QuestionPKID;
	}

	public void setQuestionPKID(String questionPKID) {
		QuestionPKID = questionPKID;
	}

	public String getQuesContent() {
		return QuesContent;
	}

	public void setQuesContent(String quesContent) {
		QuesContent = quesContent;
	}

	public String getQuesAnswerChoice() {
		return QuesAnswerChoice;
	}

	public void setQuesAnswerChoice(String quesAnswerChoice) {
		QuesAnswerChoice = quesAnswerChoice;
	}

	public String getQuesAnswerType() {
		return QuesAnswerType;
	}

	public void setQuesAnswerType(String quesAnswerType) {
		QuesAnswerType = quesAnswerType;
	}

	public String getQuesUserAnswer() {
		return QuesUserAnswer;
	}

	public void setQuesUserAnswer(String quesUserAnswer) {
		QuesUserAnswer = quesUserAnswer;
	}

	public String getLastAnsNum() {
		return LastAnsNum;
	}

	public void setLastAnsNum(String lastAnsNum) {
		LastAnsNum = lastAnsNum;
	}

	

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public int getOptionsCount() {
		return OptionsCount;
	}

	public void setOptionsCount(int optionsCount) {
		OptionsCount = optionsCount;
	}

}
