package atom.jc.more;

/**
 * Plain holder for one question's wrong-answer analysis. Setters store values without checks, so
 * each String field stays null and each int field stays 0 until it is set.
 */
public class WrongAnalysisContent {

	private int AllQuesCount;//大题的题数
	private String PaperQuesNUM;//大题的第1/2/3题
	private int TestPaperPKID;
	private String QuestionPKID;
	private String QuesAnswerType;
	/**
	 * Kept as a String, so a star check has to compare text such as "1" rather than a number, and
	 * it may still be null if never set.
	 */
	private String QuesIsCollect;//1: star 0:没有star
	private String LinkUrl;
	
	
	public int getAllQuesCount() {
		return AllQuesCount;
	}
	public void setAllQuesCount(int allQuesCount) {
		AllQuesCount = allQuesCount;
	}
	public String getPaperQuesNUM() {
		return PaperQuesNUM;
	}
	public void setPaperQuesNUM(String paperQuesNUM) {
		PaperQuesNUM = paperQuesNUM;
	}
	public int getTestPaperPKID() {
		return TestPaperPKID;
	}
	public void setTestPaperPKID(int testPaperPKID) {
		TestPaperPKID = testPaperPKID;
	}
	/**
	 * @return the questionPKID
	 */
	public String getQuestionPKID() {
		return QuestionPKID;
	}
	/**
	 * @param questionPKID the questionPKID to set
	 */
	public void setQuestionPKID(String questionPKID) {
		QuestionPKID = questionPKID;
	}
	/**
	 * @return the quesAnswerType
	 */
	public String getQuesAnswerType() {
		return QuesAnswerType;
	}
	/**
	 * @param quesAnswerType the quesAnswerType to set
	 */
	public void setQuesAnswerType(String quesAnswerType) {
		QuesAnswerType = quesAnswerType;
	}
	/**
	 * @return the quesIsCollect
	 */
	public String getQuesIsCollect() {
		return QuesIsCollect;
	}
	/**
	 * @param quesIsCollect the quesIsCollect to set
	 */
	public void setQuesIsCollect(String quesIsCollect) {
		QuesIsCollect = quesIsCollect;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	
}
