/*
 * Holds a set of statistics, all as strings except UQPredictionScore, which is an int. It has only
 * getters and setters, in the same plain form as the other data classes in this package, and no
 * logic of its own.
 */
package jun.jc.question.bank;

public class PredictionScore {
	private String UQAllCount;
	private String UQRightCount;
	private String UQRightPercent;
	/**
	 * The only numeric field; the others stay as strings as received.
	 */
	private int    UQPredictionScore;
	private String UTDayCount;
	
	
	public String getUQAllCount() {
		return UQAllCount;
	}
	public void setUQAllCount(String uQAllCount) {
		UQAllCount = uQAllCount;
	}
	public String getUQRightCount() {
		return UQRightCount;
	}
	public void setUQRightCount(String uQRightCount) {
		UQRightCount = uQRightCount;
	}
	public String getUQRightPercent() {
		return UQRightPercent;
	}
	public void setUQRightPercent(String uQRightPercent) {
		UQRightPercent = uQRightPercent;
	}
	public int getUQPredictionScore() {
		return UQPredictionScore;
	}
	public void setUQPredictionScore(int uQPredictionScore) {
		UQPredictionScore = uQPredictionScore;
	}
	
	public String getUTDayCount() {
		return UTDayCount;
	}
	public void setUTDayCount(String uTDayCount) {
		UTDayCount = uTDayCount;
	}
	
}
