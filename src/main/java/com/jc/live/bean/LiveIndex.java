/*
 * Holds the data for one live home page in four parts: a single featured live entry, a list of Pro
 * entries with live counts, a list of latest live sessions and a list of reviewed sessions. Every
 * value is kept as a String or as a list of the nested row types, and nothing is parsed or
 * checked. Counts and times therefore leave in whatever text form they were set in. The nested row
 * classes are inner (non-static), so each instance is tied to an enclosing LiveIndex object.
 */
package com.jc.live.bean;

import java.util.ArrayList;

//直播首页数据
public class LiveIndex {
	/**
	 * Single featured entry; it stays null until setLiveTop is called, since no field here is
	 * initialised.
	 */
	private TopLive LiveTop;
	/**
	 * The list setters store the caller's ArrayList reference as given, so later changes through
	 * either reference show in both places.
	 */
	private ArrayList<LivePro> ListLivePro;
	private ArrayList<LastList> LiveLatest;
	private ArrayList<LiveRev> LiveReview;

	public TopLive getLiveTop() {
		return LiveTop;
	}

	public void setLiveTop(TopLive liveTop) {
		LiveTop = liveTop;
	}

	public ArrayList<LivePro> getListLivePro() {
		return ListLivePro;
	}

	public void setListLivePro(ArrayList<LivePro> listLivePro) {
		ListLivePro = listLivePro;
	}

	public ArrayList<LastList> getLiveLatest() {
		return LiveLatest;
	}

	public void setLiveLatest(ArrayList<LastList> liveLatest) {
		LiveLatest = liveLatest;
	}

	public ArrayList<LiveRev> getLiveReview() {
		return LiveReview;
	}

	public void setLiveReview(ArrayList<LiveRev> liveReview) {
		LiveReview = liveReview;
	}

	/**
	 * Because TopLive is an inner class, creating one needs an existing LiveIndex, for example
	 * outer.new TopLive().
	 */
	public class TopLive {
		private String LiveID;
		private String LiveTitle;
		private String LiveTeacher;
		private String LivePic;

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

	}

	public class LivePro {
		private String ProID;
		private String ProName;
		/**
		 * The live count is text, not a number, so callers that compare or add counts must parse
		 * it first.
		 */
		private String ProLiveCount;

		public String getProID() {
			return ProID;
		}

		public void setProID(String proID) {
			ProID = proID;
		}

		public String getProName() {
			return ProName;
		}

		public void setProName(String proName) {
			ProName = proName;
		}

		public String getProLiveCount() {
			return ProLiveCount;
		}

		public void setProLiveCount(String proLiveCount) {
			ProLiveCount = proLiveCount;
		}

	}

	public class LastList {
		/**
		 * Defaults to true for every new row and is separate from the LiveIsBook string below;
		 * nothing in this class keeps the two in step.
		 */
		private boolean isBook = true;
		private String LiveID;
		private String LiveTitle;
		private String LiveTeacher;
		/**
		 * Begin and end times are plain strings with no format enforced here.
		 */
		private String LiveBeginTime;
		private String LiveEndTime;
		private String LivePic;
		private String LiveIsBook;
		private String LiveProName;
		private String flag;

		public String getLiveProName() {
			return LiveProName;
		}

		public void setLiveProName(String liveProName) {
			LiveProName = liveProName;
		}

		/**
		 * Following the JavaBeans pattern for booleans, isBook() and setBook() expose this flag as
		 * a property named book.
		 */
		public boolean isBook() {
			return isBook;
		}

		public void setBook(boolean isBook) {
			this.isBook = isBook;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getLiveTeacher() {
			return LiveTeacher;
		}

		public void setLiveTeacher(String liveTeacher) {
			LiveTeacher = liveTeacher;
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

		public String getLivePic() {
			return LivePic;
		}

		public void setLivePic(String livePic) {
			LivePic = livePic;
		}

		public String getLiveIsBook() {
			return LiveIsBook;
		}

		public void setLiveIsBook(String liveIsBook) {
			LiveIsBook = liveIsBook;
		}

	}

	/**
	 * Review rows carry a summary but no teacher or picture, unlike LastList.
	 */
	public class LiveRev {
		private String LiveProName;
		private String LiveID;
		private String LiveTitle;
		private String LiveBeginTime;
		private String LiveEndTime;
		private String LiveSummary;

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

		public String getLiveProName() {
			return LiveProName;
		}

		public void setLiveProName(String liveProName) {
			LiveProName = liveProName;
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

		public String getLiveSummary() {
			return LiveSummary;
		}

		public void setLiveSummary(String liveSummary) {
			LiveSummary = liveSummary;
		}

	}
}
