/*
 * Holds fixed Polyv account credentials and the REST URLs built from them, read through a
 * PolyvParameter instance.
 */
package update.jun.polyv;

public class PolyvParameter {
	public final String POLYV_SDK = "JLzeybUrzzqMOra5K0Vi+7+/evHz5cviv9AWBS/3zhOTXgNlW/+vmD2ZBeXcwL6UKFibMxCHLQZrLJZHz+h+H+CMNIhQUGrXS3+kma4G298rOs9KcMrbl5X/l936FzP/3H0vaKVAwA1M0yJvTe+RwA==";
	public final String POLYV_USERID = "YOUR_POLYV_USERID";
	public final String WRITETOKEN = "YOUR_POLYV_WRITETOKEN";
	public final String READTOKEN = "YOUR_POLYV_READTOKEN";
	public final String SECRETKEY = "YOUR_POLYV_SECRETKEY";
	/**
	 * READTOKEN is a constant, so this URL is joined at compile time and ends with the read token.
	 */
	public final String POLYV_GET_CATE = "http://v.polyv.net/uc/services/rest?method=getCata&readtoken="
			+ READTOKEN;
	public final String POLYV_GET_NEWLIST = "http://v.polyv.net/uc/services/rest?method=getNewList&readtoken="
			+ READTOKEN; 
}
