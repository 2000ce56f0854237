/*
 * Describes one paper entry with the same String fields as EveryDPaper plus total points, pass
 * points and an author field. The two classes share no superclass or interface, so a field added
 * to one does not appear in the other. Fields are declared below the accessors that use them,
 * which has no effect on behavior. Every field is a String that starts null, and the class is not
 * Serializable.
 */
package jun.jc.bean;

public class EveryMPaper {
	private String TestPaPKID;

	public String getTestPaPKID() {
		return TestPaPKID;
	}

	public void setTestPaPKID(String testPaPKID) {
		TestPaPKID = testPaPKID;
	}

	

	public String getTestPaNum() {
		return TestPaNum;
	}

	public void setTestPaNum(String testPaNum) {
		TestPaNum = testPaNum;
	}

	public String getTestPaName() {
		return TestPaName;
	}

	public void setTestPaName(String testPaName) {
		TestPaName = testPaName;
	}

	private String TestPaNum;
	private String TestPaName;
	private String CountTest;
	public String getCountTest() {
		return CountTest;
	}

	public void setCountTest(String countTest) {
		CountTest = countTest;
	}

	public String getTestPaAllPoint() {
		return TestPaAllPoint;
	}

	public void setTestPaAllPoint(String testPaAllPoint) {
		TestPaAllPoint = testPaAllPoint;
	}

	public String getTestPaPassPoint() {
		return TestPaPassPoint;
	}

	public void setTestPaPassPoint(String testPaPassPoint) {
		TestPaPassPoint = testPaPassPoint;
	}

	public String getTestPaAurthor() {
		return TestPaAurthor;
	}

	public void setTestPaAurthor(String testPaAurthor) {
		TestPaAurthor = testPaAurthor;
	}

	public String getTestPaAddTime() {
		return TestPaAddTime;
	}

	public void setTestPaAddTime(String testPaAddTime) {
		TestPaAddTime = testPaAddTime;
	}

	/**
	 * Total and pass points are strings, so checking a score against the pass mark means parsing
	 * both. As text they compare wrongly: "100" sorts before "60".
	 */
	private String TestPaAllPoint;
	private String TestPaPassPoint;
	private String TestPaAurthor;
	private String TestPaAddTime;
	private String IsTestTo;
	private String TestPaperSubStatus;
	
	public String getIsTestTo() {
		return IsTestTo;
	}

	public void setIsTestTo(String isTestTo) {
		IsTestTo = isTestTo;
	}

	public String getTestPaperSubStatus() {
		return TestPaperSubStatus;
	}

	public void setTestPaperSubStatus(String testPaperSubStatus) {
		TestPaperSubStatus = testPaperSubStatus;
	}



	private String RightPercent;
	private String AverageRightPercent;
	private String HavedoneStr;
	
	public String getRightPercent() {
		return RightPercent;
	}

	public void setRightPercent(String rightPercent) {
		RightPercent = rightPercent;
	}

	public String getAverageRightPercent() {
		return AverageRightPercent;
	}

	public void setAverageRightPercent(String averageRightPercent) {
		AverageRightPercent = averageRightPercent;
	}

	public String getHavedoneStr() {
		return HavedoneStr;
	}

	public void setHavedoneStr(String havedoneStr) {
		HavedoneStr = havedoneStr;
	}
	
	
}
