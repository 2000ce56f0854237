/*
 * Holds one entry of a paper history: its ID, name, points, author field, add time, status
 * strings, right-percent figures, a paper type and a done count. Its fields overlap EveryMPaper's,
 * but it drops TestPaNum and CountTest and adds TestPaperType and TestPaperHaveDoneCount. There is
 * no shared superclass, so each class must be changed on its own. All values are Strings, null
 * until set.
 */
package jun.jc.bean;

public class History {
	private String TestPaPKID;
	public String getTestPaPKID() {
		return TestPaPKID;
	}
	public void setTestPaPKID(String testPaPKID) {
		TestPaPKID = testPaPKID;
	}
	public String getTestPaName() {
		return TestPaName;
	}
	public void setTestPaName(String testPaName) {
		TestPaName = testPaName;
	}
	private String TestPaName;
	
	private String TestPaAllPoint;
	private String TestPaPassPoint;
	private String TestPaAurthor;
	private String TestPaAddTime;
	private String IsTestTo;
	
	public String getIsTestTo() {
		return IsTestTo;
	}
	public void setIsTestTo(String isTestTo) {
		IsTestTo = isTestTo;
	}
	private String TestPaperSubStatus;
	
	public String getTestPaperSubStatus() {
		return TestPaperSubStatus;
	}
	public void setTestPaperSubStatus(String testPaperSubStatus) {
		TestPaperSubStatus = testPaperSubStatus;
	}
	/**
	 * Both percent fields are strings. Parsing "85.5" yields a number, but a null or empty value
	 * must be caught before parsing.
	 */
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
	public String getTestPaperType() {
		return TestPaperType;
	}
	public void setTestPaperType(String testPaperType) {
		TestPaperType = testPaperType;
	}
	private String TestPaperType;
	public String getTestPaperHaveDoneCount() {
		return TestPaperHaveDoneCount;
	}
	public void setTestPaperHaveDoneCount(String testPaperHaveDoneCount) {
		TestPaperHaveDoneCount = testPaperHaveDoneCount;
	}
	/**
	 * A count stored as a string, so it must be parsed before adding or comparing. A null here
	 * means it was never set, not zero.
	 */
	private String TestPaperHaveDoneCount;
}
