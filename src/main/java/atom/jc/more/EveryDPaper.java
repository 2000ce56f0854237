/*
 * Holds one daily assessment paper's data as a plain bean: every field is a String with a getter
 * and setter, and nothing validates or converts, so a field is null until its setter runs.
 */
package atom.jc.more;

/****
 * 每日测评试卷类
 * 
 *
 */
public class EveryDPaper {

	private String TestPaPKID;  //试卷ID
	private String TestPaNum; //试卷编号
	private String TestPaName;//试卷名称
	/**
	 * The count is kept as text, so any arithmetic on it needs the caller to parse it first.
	 */
	private String  CountTest;//测评的次数
	private String  IsTestTo;//是否可以继续上测评
	
	private String TestPaperSubStatus;//试卷提交状态
	/**
	 * Both percentages are stored exactly as set, and nothing checks their range or format.
	 */
	private String RightPercent;//正确率
	private String AverageRightPercent;//平均正确率
	private String HavedoneStr;//已经完成
	
	/**
	 * The add time is a String with no date parsing.
	 */
	private String TestPaAddTime;//试卷的添加时间
	
	public String getTestPaPKID() {
		return TestPaPKID;
	}
	public String getTestPaAddTime() {
		return TestPaAddTime;
	}
	/**
	 * Any string is accepted, including null or empty.
	 */
	public void setTestPaAddTime(String testPaAddTime) {
		TestPaAddTime = testPaAddTime;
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
	public String getCountTest() {
		return CountTest;
	}
	public void setCountTest(String countTest) {
		CountTest = countTest;
	}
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
	/**
	 * The done marker is likewise stored as given.
	 */
	public void setHavedoneStr(String havedoneStr) {
		HavedoneStr = havedoneStr;
	}
	
	
	
	
	
	
}
