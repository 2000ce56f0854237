/*
 * Same result state, string and nested data shape as ClassUserLastStudy, except the nested data
 * has only a video id and name and no course id.
 */
package update.jun.downloader.bean;

public class LastStudyJson {
	
	public  String  ResultState;
	public  String  ResultStr;
	public  LastStudyResultData  ResultData;
	
	public  String getResultState() {
		return ResultState;
	}
	public  void setResultState(String resultState) {
		ResultState = resultState;
	}
	public  String getResultStr() {
		return ResultStr;
	}
	public  void setResultStr(String resultStr) {
		ResultStr = resultStr;
	}
	public  LastStudyResultData getResultData() {
		return ResultData;
	}
	public  void setResultData(LastStudyResultData resultData) {
		ResultData = resultData;
	}

	/**
	 * Non-static inner class, so creating it requires an enclosing LastStudyJson instance.
	 */
	public class LastStudyResultData{
		public  String L_ID;	//videoid
		public  String L_Name;	//视频名称	
		public  String getL_ID() {
			return L_ID;
		}
		public  void setL_ID(String l_ID) {
			L_ID = l_ID;
		}
		public  String getL_Name() {
			return L_Name;
		}
		public  void setL_Name(String l_Name) {
			L_Name = l_Name;
		}

	}


}
