/*
 * Holds the fields of one test paper as plain strings, each read and written through its own
 * getter and setter pair. No method converts, checks or combines values, so prices, points and
 * percentages stay as the text they were set with. Any field never set reads back as null, and no
 * call order is needed.
 */
package atom.jc.more;

public class ZhenTi {

	private String testPaAddTime;
	private String IsTestTo;
	private String testPaNum;
	private String testPaPrice;
	private String testPaPKID;
	private String testPaName;
	private String TestPaperSubStatus;
	/**
	 * @return the testPaperSubStatus
	 */
	public String getTestPaperSubStatus() {
		return TestPaperSubStatus;
	}
	public void setTestPaperSubStatus(String testPaperSubStatus) {
		TestPaperSubStatus = testPaperSubStatus;
	}
	/**
	 * @return the rightPercent
	 */
	public String getRightPercent() {
		return RightPercent;
	}
	public void setRightPercent(String rightPercent) {
		RightPercent = rightPercent;
	}
	/**
	 * @return the averageRightPercent
	 */
	public String getAverageRightPercent() {
		return AverageRightPercent;
	}
	public void setAverageRightPercent(String averageRightPercent) {
		AverageRightPercent = averageRightPercent;
	}

	/**
	 * Both rates are kept as strings, so callers must parse them before any arithmetic; a value
	 * such as "85%" or "0.85" passes through unchanged.
	 */
	private String RightPercent;       /**< 此试卷我的正确率 */
	private String AverageRightPercent; /**< 试卷平均正确率 */
	
	public String getHavedoneStr() {
		return HavedoneStr;
	}
	public void setHavedoneStr(String havedoneStr) {
		HavedoneStr = havedoneStr;
	}
	/**
	 * Declared after its accessors, which Java allows, so the getter and setter above still use
	 * it.
	 */
	private String HavedoneStr;
	
	
	public String getTestPaAddTime() {
		return testPaAddTime;
	}
	public void setTestPaAddTime(String testPaAddTime) {
		this.testPaAddTime = testPaAddTime;
	}
	public String getIsTestTo() {
		return IsTestTo;
	}
	public void setIsTestTo(String isTestTo) {
		IsTestTo = isTestTo;
	}
	public String getTestPaNum() {
		return testPaNum;
	}
	
	public void setTestPaNum(String testPaNum) {
		this.testPaNum = testPaNum;
	}
	
	public String getTestPaPrice() {
		return testPaPrice;
	}
	public void setTestPaPrice(String testPaPrice) {
		this.testPaPrice = testPaPrice;
	}
	
	public String getTestPaPKID() {
		return testPaPKID;
	}
	public void setTestPaPKID(String testPaPKID) {
		this.testPaPKID = testPaPKID;
	}
	public String getTestPaName() {
		return testPaName;
	}
	public void setTestPaName(String testPaName) {
		this.testPaName = testPaName;
	}
	
	/**
	 * These five fields follow the pattern above: strings with no default, check or derived value.
	 */
	private String countTest;
	private String testPaAllPoint;
	private String testPaPassPoint;
	private String testPaAurthor;
	private String TestPaAllLong;
	public String getCountTest() {
		return countTest;
	}
	public void setCountTest(String countTest) {
		this.countTest = countTest;
	}
	public String getTestPaAllPoint() {
		return testPaAllPoint;
	}
	public void setTestPaAllPoint(String testPaAllPoint) {
		this.testPaAllPoint = testPaAllPoint;
	}
	public String getTestPaPassPoint() {
		return testPaPassPoint;
	}
	public void setTestPaPassPoint(String testPaPassPoint) {
		this.testPaPassPoint = testPaPassPoint;
	}
	public String getTestPaAurthor() {
		return testPaAurthor;
	}
	public void setTestPaAurthor(String testPaAurthor) {
		this.testPaAurthor = testPaAurthor;
	}
	public String getTestPaAllLong() {
		return TestPaAllLong;
	}
	/**
	 * This setter writes the capitalized field TestPaAllLong; any rename must keep the getter and
	 * setter on the same field.
	 */
	public void setTestPaAllLong(String testPaAllLong) {
		TestPaAllLong = testPaAllLong;
	}
	
}
