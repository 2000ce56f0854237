package com.jc.personalcenter.baen;

import java.util.ArrayList;

/**
 * Reply of GetUserProject: the projects (exams) the user follows, his "interest areas".
 */
public class UserAreasBean {
	private String ResultState;
	private ArrayList<ResultData> ResultData;

	public String getResultState() {
		return ResultState;
	}

	public ArrayList<ResultData> getResultData() {
		return ResultData;
	}

	public static class ResultData {
		private String ProID;
		private String ProName;

		public String getProID() {
			return ProID;
		}

		public String getProName() {
			return ProName;
		}
	}
}
