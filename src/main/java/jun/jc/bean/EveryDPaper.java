/*
 * Describes one paper in a list: its ID, number, name, add time, a count, status flags and
 * right-percent figures, all kept as Strings that stay null until set. Its fields are declared
 * before, between and after the accessors that use them, which Java allows for instance fields, so
 * that order has no effect. It is not Serializable.
 */
package jun.jc.bean;

//每日一练
public class EveryDPaper {
	private String TestPaPKID;
		public String getTestPaPKID() {
			return TestPaPKID;
		}
	
	private String TestPaNum;
		public String getTestPaAddTime() {
		return TestPaAddTime;
	}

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

	private String TestPaName;
	
	private String TestPaAddTime;
	private String CountTest;
	public String getCountTest() {
		return CountTest;
	}
	public void setCountTest(String countTest) {
		CountTest = countTest;
	}
	private String IsTestTo;
	public String getIsTestTo() {
		return IsTestTo;
	}
	public void setIsTestTo(String isTestTo) {
		IsTestTo = isTestTo;
	}
	private String TestPaperSubStatus;
	/**
	 * Both percentages are strings as received, so any arithmetic or comparison must parse them
	 * first and handle a null or non-numeric value there.
	 */
	private String RightPercent;
	private String AverageRightPercent;
	private String HavedoneStr;
	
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
	public void setHavedoneStr(String havedoneStr) {
		HavedoneStr = havedoneStr;
	}

}
