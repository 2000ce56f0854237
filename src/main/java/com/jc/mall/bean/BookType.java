/*
 * Holds one list response as plain mutable data: a result state string, a result message string
 * and a list of inner ResultData entries. Each entry carries an id, a name and a book count, all
 * as strings. Nothing is parsed or checked, and every getter returns exactly what its setter
 * stored, or null before that.
 */
package com.jc.mall.bean;

import java.util.List;

// BookType 封装实体类
public class BookType {
	private List<ResultData> ResultData;
	private String ResultState;
	private String ResultStr;
	
	/**
	 * ResultData is a non-static inner class, so building one with new needs an enclosing BookType
	 * instance.
	 */
	public class ResultData { 
	    private String ProBookCount;
	    private String ProID;
	    private String ProName;
		
		public void setProID(String ProID){
			 this.ProID = ProID;
		}
		public String getProID(){
			return this.ProID;
		}
		public void setProName(String ProName){
			 this.ProName = ProName;
		}
		public String getProName(){
			return this.ProName;
		}
		public void setProBookCount(String ProBookCount){
			 this.ProBookCount = ProBookCount;
		}
		public String getProBookCount(){
			return this.ProBookCount;
		}
	}
	
	public void setResultState(String ResultState){
		 this.ResultState = ResultState;
	}
	public String getResultState(){
		return this.ResultState;
	}
	public void setResultStr(String ResultStr){
		 this.ResultStr = ResultStr;
	}
	public String getResultStr(){
		return this.ResultStr;
	}
	public void setResultData(List<ResultData> ResultData){
		 this.ResultData = ResultData;
	}
	public List<ResultData> getResultData(){
		return this.ResultData;
	}
}
