/*
 * Holds a result state, a result string and a nested ResultData carrying a video id, name and
 * course id. The fields are public and also reachable through getters and setters.
 */
package update.jun.downloader.bean;

public class ClassUserLastStudy {
	
	public  String  ResultState;
	public  String  ResultStr;
	public  ResultData  ResultData;
	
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
	public  ResultData getResultData() {
		return ResultData;
	}
	public  void setResultData(ResultData resultData) {
		ResultData = resultData;
	}


	/**
	 * An inner (non-static) class, so each ResultData instance must be created from an enclosing
	 * ClassUserLastStudy instance.
	 */
	public class ResultData{
		public  String L_ID;	//videoid
		public  String L_Name;	//视频名称	
		public  String L_CourseID;//课程id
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
		public  String getL_CourseID() {
			return L_CourseID;
		}
		public  void setL_CourseID(String l_CourseID) {
			L_CourseID = l_CourseID;
		}
	}


}
