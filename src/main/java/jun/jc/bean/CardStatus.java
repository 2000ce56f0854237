/*
 * Tracks one question's state on an answer card: whether it was done and answered right, its
 * paper, a right-answer count, a test time and a position.
 */
package jun.jc.bean;

import java.io.Serializable;

public class CardStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every field but TestTime is an int. A new instance therefore reads as not done and wrong,
	 * with both flags 0 as the notes below define them, and its IDs, count and position are 0
	 * until set.
	 */
	private int QuestionPKID;
	// 是否作过，1-作过 0-没做过
	private int QuesIsDone;
	// 是否正确，1-正确 0-错误
	private int AnswerIsRight;
	private int TestPaperID;
	private int QuesRightCount;
	private String TestTime;
	private int position;
	

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTestTime() {
		return TestTime;
	}

	public void setTestTime(String testTime) {
		TestTime = testTime;
	}

	public int getQuesRightCount() {
		return QuesRightCount;
	}

	public void setQuesRightCount(int quesRightCount) {
		QuesRightCount = quesRightCount;
	}

	public int getTestPaperID() {
		return TestPaperID;
	}

	public void setTestPaperID(int testPaperID) {
		TestPaperID = testPaperID;
	}

	public int getQuestionPKID() {
		return QuestionPKID;
	}

	public void setQuestionPKID(int questionPKID) {
		QuestionPKID = questionPKID;
	}

	public int getQuesIsDone() {
		return QuesIsDone;
	}

	public void setQuesIsDone(int quesIsDone) {
		QuesIsDone = quesIsDone;
	}

	public int getAnswerIsRight() {
		return AnswerIsRight;
	}

	public void setAnswerIsRight(int answerIsRight) {
		AnswerIsRight = answerIsRight;
	}

}
