/*
 * Holds one answered question for review after a test: the question text and choices, the user's
 * answer beside the correct one, timing, difficulty and result data, and a list of Analysis
 * entries. The only constructor takes no arguments and starts that list empty. Every other field
 * stays null or 0 until its setter runs. Analysis is a non-static inner class, so each instance
 * belongs to an AnswerResult.
 */
package jun.jc.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerResult implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization accepts streams written by builds whose fields still
	 * match; an incompatible field change needs a new value.
	 */
	private static final long serialVersionUID = 1L;
	//题目ID
	private String QuestionPKID;
	//题目内容
	private String QuesContent;
	//题目选项
	private String QuesAnswerChoice;
	// 用户答案
	private String TestPaperAns;
	// 题目正确答案
	private String QuesRightAns;
	// 正确百分比
	private String RightPersent;
	private String QuesAboutKeyP;
	// 题目类型
	private String QuesAnswerType;
	// 题目类型（真题、模拟……）
	private String QuesType;
	// 耗时
	private String QuesTime;
	// 难度
	private String QuesDifficulty;
	// 是否有用
	private String QuesRecommend;
	/**
	 * The int fields here read 0, not null, until set, unlike the String fields above.
	 */
	private int UserId;
	/**
	 * Never null after construction unless setKeyPContent(null) is called.
	 */
	private ArrayList<Analysis> KeyPContent;
	private String SubTim;
	private String TestTime;
	private int AnsResult;
	private int TestPaperPKID;
	private String QuesIsCollect;
	

	
	public AnswerResult(){
		// Created here so callers can add to getKeyPContent() without a null check.
		KeyPContent = new ArrayList<Analysis>();
	}
	
	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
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

	public String getTestPaperAns() {
		return TestPaperAns;
	}

	public void setTestPaperAns(String testPaperAns) {
		TestPaperAns = testPaperAns;
	}

	public String getQuesRightAns() {
		return QuesRightAns;
	}

	public void setQuesRightAns(String quesRightAns) {
		QuesRightAns = quesRightAns;
	}

	public String getRightPersent() {
		return RightPersent;
	}

	public void setRightPersent(String rightPersent) {
		RightPersent = rightPersent;
	}

	public String getQuesAboutKeyP() {
		return QuesAboutKeyP;
	}

	public void setQuesAboutKeyP(String quesAboutKeyP) {
		QuesAboutKeyP = quesAboutKeyP;
	}

	public String getQuesAnswerType() {
		return QuesAnswerType;
	}

	public void setQuesAnswerType(String quesAnswerType) {
		QuesAnswerType = quesAnswerType;
	}

	public String getQuesType() {
		return QuesType;
	}

	public void setQuesType(String quesType) {
		QuesType = quesType;
	}

	public String getQuesTime() {
		return QuesTime;
	}

	public void setQuesTime(String quesTime) {
		QuesTime = quesTime;
	}

	public String getQuesDifficulty() {
		return QuesDifficulty;
	}

	public void setQuesDifficulty(String quesDifficulty) {
		QuesDifficulty = quesDifficulty;
	}

	public String getQuesRecommend() {
		return QuesRecommend;
	}

	public void setQuesRecommend(String quesRecommend) {
		QuesRecommend = quesRecommend;
	}

	public ArrayList<Analysis> getKeyPContent() {
		return KeyPContent;
	}

	/**
	 * Stores the caller's list itself, not a copy, and replaces the list the constructor made, so
	 * later changes to the caller's list show up here.
	 */
	public void setKeyPContent(ArrayList<Analysis> keyPContent) {
		KeyPContent = keyPContent;
	}

	public String getSubTim() {
		return SubTim;
	}

	public void setSubTim(String subTim) {
		SubTim = subTim;
	}

	public String getTestTime() {
		return TestTime;
	}

	public void setTestTime(String testTime) {
		TestTime = testTime;
	}

	public int getAnsResult() {
		return AnsResult;
	}

	public void setAnsResult(int ansResult) {
		AnsResult = ansResult;
	}

	public String getQuesIsCollect() {
		return QuesIsCollect;
	}

	public void setQuesIsCollect(String quesIsCollect) {
		QuesIsCollect = quesIsCollect;
	}



	/**
	 * Being non-static, it is created through an outer instance, as in result.new Analysis(). Each
	 * Analysis keeps a reference to that AnswerResult, which Java serialization writes out along
	 * with it.
	 */
	public class Analysis implements Serializable {
		private static final long serialVersionUID = 1L;
		private String KeyPAuthor;
		/**
		 * Inside Analysis this String field hides the outer list of the same name, so KeyPContent
		 * here means the text, not the list.
		 */
		private String KeyPContent;
		private String KeyPConType;
		public String getKeyPAuthor() {
			return KeyPAuthor;
		}
		public void setKeyPAuthor(String keyPAuthor) {
			KeyPAuthor = keyPAuthor;
		}
		public String getKeyPContent() {
			return KeyPContent;
		}
		public void setKeyPContent(String keyPContent) {
			KeyPContent = keyPContent;
		}
		public String getKeyPConType() {
			return KeyPConType;
		}
		public void setKeyPConType(String keyPConType) {
			KeyPConType = keyPConType;
		}

	}

}
