/*
 * Holds one paged list response: a state string, a message string and a nested HotResultState
 * carrying the page number, page count and the HotBookList entries. All values are stored and
 * returned as given, with no checks.
 */
package com.jc.mall.bean;

import java.util.List;

	//HotInfo 封装实体类
	//-----HotInfo
	//-----ResultData
	//------List<HotBookList>
	//----------HotBookList
public class HotInfo {
	
	/**
	 * Despite its name, this type holds the paging data and the entry list. It is the type of the
	 * outer ResultData field, not of the state string, and Page and PageCount stay strings.
	 */
	public class HotResultState {
	    private String Page;
	    private String PageCount;
	    private List<HotBookList> HotBookList;

		public void setPage(String Page){
			 this.Page = Page;
		}
		public String getPage(){
			return this.Page;
		}
		public void setPageCount(String PageCount){
			 this.PageCount = PageCount;
		}
		public String getPageCount(){
			return this.PageCount;
		}
		public void setHotBookList(List<HotBookList> HotBookList){
			 this.HotBookList = HotBookList;
		}
		public List<HotBookList> getHotBookList(){
			return this.HotBookList;
		}
	}
	
	/**
	 * setResultState and getResultState are the only accessors of this field, so ResultState in
	 * accessor terms maps to hotResultState as the field name.
	 */
	private String hotResultState;
	private String ResultStr;
	private HotResultState ResultData;

	public void setResultState(String ResultState){
		 this.hotResultState = ResultState;
	}
	public String getResultState(){
		return this.hotResultState;
	}
	public void setResultStr(String ResultStr){
		 this.ResultStr = ResultStr;
	}
	public String getResultStr(){
		return this.ResultStr;
	}
	public void setResultData(HotResultState ResultData){
		 this.ResultData = ResultData;
	}
	public HotResultState getResultData(){
		return this.ResultData;
	}
}
