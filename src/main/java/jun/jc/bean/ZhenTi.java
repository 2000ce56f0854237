/*
 * Holds one test paper record as strings, with setters and getters and no behaviour of its own.
 * Fields are declared between the accessors rather than grouped at the top, but Java resolves them
 * by name, so the order has no effect. Numeric-looking values such as countTest, testPaNum,
 * testPaPrice, the point totals and both percentages are kept as text, so parsing, comparison and
 * range checks are left to the caller. Unset fields read null.
 */
package jun.jc.bean;

public class ZhenTi {

	private String testPaPKID;

	private String testPaName;

	private String countTest;
	//测试状态
	private String HavedoneStr;
	
	
	public String getHavedoneStr() {
		return HavedoneStr;
	}
	public void setHavedoneStr(String havedoneStr) {
		HavedoneStr = havedoneStr;
	}
	private String testPaAddTime;
	
	
	
	public String getTestPaAddTime() {
		return testPaAddTime;
	}
	public void setTestPaAddTime(String testPaAddTime) {
		this.testPaAddTime = testPaAddTime;
	}
	private String IsTestTo;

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
	private String testPaNum;
	private String testPaPrice;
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
	/**
	 * testPaPassPoint is never compared with testPaAllPoint anywhere in this class.
	 */
	private String testPaAllPoint;
	private String testPaPassPoint;
	private String testPaAurthor;
	
	
	/**
	 * RightPercent and AverageRightPercent are separate values; nothing here derives one from the
	 * other or bounds them.
	 */
	private String RightPercent;
	public String getRightPercent() {
		return RightPercent;
	}
	public void setRightPercent(String rightPercent) {
		RightPercent = rightPercent;
	}
	private String AverageRightPercent;
	
	public String getAverageRightPercent() {
		return AverageRightPercent;
	}
	public void setAverageRightPercent(String averageRightPercent) {
		AverageRightPercent = averageRightPercent;
	}
	
	/**
	 * TestPaperSubStatus is a separate string from HavedoneStr and IsTestTo; the class does not
	 * relate or check them.
	 */
	private String TestPaperSubStatus;

	public String getTestPaperSubStatus() {
		return TestPaperSubStatus;
	}
	public void setTestPaperSubStatus(String testPaperSubStatus) {
		TestPaperSubStatus = testPaperSubStatus;
	}
	
	
}
