package com.jc.personalcenter.baen;

/**
 * Reply of the SetUserHeadImg upload: ResultState "1" = saved, ResultStr is then the new head picture's URL.
 */
public class SHeadImage {
	private String ResultState;
	private String ResultStr;

	public String getResultState() {
		return ResultState;
	}

	public String getResultStr() {
		return ResultStr;
	}
}
