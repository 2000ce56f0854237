/*
 * Data holder for one page of live sessions: the project id, the page number, the page count and a
 * list of LiveList entries. Every field is read and written through plain accessors. Each entry
 * keeps all its values as strings, times, prices and flags alike, so any parsing or comparison
 * falls to the caller.
 */
package com.jc.live;

import java.util.ArrayList;

public class GetLiveListByPag {

	private String ProID;
	/**
	 * The page is set and returned as given; nothing here checks it against PageCount.
	 */
	private int Page;
	private int PageCount;
	/**
	 * Null until setLiveList_info is called; the getter returns the stored list itself, so changes
	 * made through it show here.
	 */
	private ArrayList<LiveList> LiveList_info;

	public String getProID() {
		return ProID;
	}

	public void setProID(String proID) {
		ProID = proID;
	}

	public int getPage() {
		return Page;
	}

	public void setPage(int page) {
		Page = page;
	}

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public ArrayList<LiveList> getLiveList_info() {
		return LiveList_info;
	}

	public void setLiveList_info(ArrayList<LiveList> liveList_info) {
		LiveList_info = liveList_info;
	}

	/**
	 * Static nested, so entries can be created without a GetLiveListByPag instance.
	 */
	public static class LiveList {
		private String LiveID;
		private String LivePastUrl;
		private String LiveTitle;
		private String LiveBeginTime;
		private String LiveEndTime;
		private String LiveTeacher;
		private String LivePic;
		private String LivePrice;
		private String LiveMoney;
		private String LiveSummary;
		/**
		 * LiveIsBook, LiveIsOver and isCheckLive are strings, not booleans, so any check against
		 * them has to compare text values.
		 */
		private String LiveIsBook;
		private String LiveIsOver;
		private String isCheckLive;
		private String LiveOnUrl;
		private String RaminTime;

		public String getRaminTime() {
			return RaminTime;
		}

		public void setRaminTime(String raminTime) {
			RaminTime = raminTime;
		}

		public String getLiveID() {
			return LiveID;
		}

		public void setLiveID(String liveID) {
			LiveID = liveID;
		}

		public String getLiveTitle() {
			return LiveTitle;
		}

		public void setLiveTitle(String liveTitle) {
			LiveTitle = liveTitle;
		}

		public String getLiveBeginTime() {
			return LiveBeginTime;
		}

		public void setLiveBeginTime(String liveBeginTime) {
			LiveBeginTime = liveBeginTime;
		}

		public String getLiveEndTime() {
			return LiveEndTime;
		}

		public void setLiveEndTime(String liveEndTime) {
			LiveEndTime = liveEndTime;
		}

		public String getLiveTeacher() {
			return LiveTeacher;
		}

		public void setLiveTeacher(String liveTeacher) {
			LiveTeacher = liveTeacher;
		}

		public String getLivePic() {
			return LivePic;
		}

		public void setLivePic(String livePic) {
			LivePic = livePic;
		}

		public String getLivePrice() {
			return LivePrice;
		}

		public void setLivePrice(String livePrice) {
			LivePrice = livePrice;
		}

		public String getLiveMoney() {
			return LiveMoney;
		}

		public void setLiveMoney(String liveMoney) {
			LiveMoney = liveMoney;
		}

		public String getLiveSummary() {
			return LiveSummary;
		}

		public void setLiveSummary(String liveSummary) {
			LiveSummary = liveSummary;
		}

		public String getLiveIsBook() {
			return LiveIsBook;
		}

		public void setLiveIsBook(String liveIsBook) {
			LiveIsBook = liveIsBook;
		}

		public String getLiveIsOver() {
			return LiveIsOver;
		}

		public void setLiveIsOver(String liveIsOver) {
			LiveIsOver = liveIsOver;
		}

		public String getIsCheckLive() {
			return isCheckLive;
		}

		/**
		 * This is the one setter that uses "this.", because its parameter has the same name as the
		 * field.
		 */
		public void setIsCheckLive(String isCheckLive) {
			this.isCheckLive = isCheckLive;
		}

		public String getLiveOnUrl() {
			return LiveOnUrl;
		}

		public void setLiveOnUrl(String liveOnUrl) {
			LiveOnUrl = liveOnUrl;
		}

		/**
		 * LivePastUrl and LiveOnUrl are separate fields with separate accessors; setting one
		 * leaves the other unchanged.
		 */
		public String getLivePastUrl() {
			return LivePastUrl;
		}

		public void setLivePastUrl(String livePastUrl) {
			LivePastUrl = livePastUrl;
		}

	}

}
