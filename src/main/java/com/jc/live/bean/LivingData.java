/*
 * Holds the detail of one live session: display text, pricing, seat counts, three URLs, a booking
 * flag, a nested teacher profile and a list of recommended sessions. All scalar values are Strings
 * with no parsing or validation, and each accessor only reads or replaces one field. The two
 * nested classes are inner (non-static), so creating one needs an existing LivingData instance.
 */
package com.jc.live.bean;

import java.util.ArrayList;

public class LivingData {
	private String LiveProName;
	private String LiveID;
	private String LiveTitle;
	/**
	 * The teacher's name is stored both here and inside the nested LiveTeacher object; the two are
	 * set independently and nothing here copies one into the other.
	 */
	private String LiveTeacherName;
	private String LiveBeginTime;
	private String LiveEndTime;
	private String LivePic;
	/**
	 * Price and money are separate text fields; no arithmetic or currency handling happens in this
	 * class.
	 */
	private String LivePrice;
	private String LiveMoney;
	/**
	 * Allowed, already booked and remaining seat counts are each set on their own. Remaining is
	 * not computed from the other two here, so callers that change one are responsible for the
	 * others.
	 */
	private String LiveAllowPeople;
	private String LiveAlreadyPeople;
	private String LiveRemainPeople;
	private String LiveContent;
	/**
	 * Three separate URLs are kept for download, live and past playback, and any of them is null
	 * until set.
	 */
	private String LiveDownUrl;
	private String LiveOnUrl;
	private String LivePastUrl;
	private String LiveIsBook;
	/**
	 * The field shares its name with the nested LiveTeacher type. Java reads the name as the type
	 * in declarations and as this field in expressions, so getLiveTeacher returns the field.
	 */
	private LiveTeacher LiveTeacher;
	/**
	 * setLiveRecommend stores the given list reference itself, so later edits through the caller's
	 * list are visible here.
	 */
	private ArrayList<Recommend> LiveRecommend;

	public String getLiveProName() {
		return LiveProName;
	}

	public void setLiveProName(String liveProName) {
		LiveProName = liveProName;
	}

	public String getLiveOnUrl() {
		return LiveOnUrl;
	}

	public void setLiveOnUrl(String liveOnUrl) {
		LiveOnUrl = liveOnUrl;
	}

	public String getLivePastUrl() {
		return LivePastUrl;
	}

	public void setLivePastUrl(String livePastUrl) {
		LivePastUrl = livePastUrl;
	}

	public String getLiveIsBook() {
		return LiveIsBook;
	}

	public void setLiveIsBook(String liveIsBook) {
		LiveIsBook = liveIsBook;
	}

	public LiveTeacher getLiveTeacher() {
		return LiveTeacher;
	}

	public void setLiveTeacher(LiveTeacher liveTeacher) {
		LiveTeacher = liveTeacher;
	}

	public String getLiveTeacherName() {
		return LiveTeacherName;
	}

	public void setLiveTeacherName(String liveTeacherName) {
		LiveTeacherName = liveTeacherName;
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

	public String getLiveAllowPeople() {
		return LiveAllowPeople;
	}

	public void setLiveAllowPeople(String liveAllowPeople) {
		LiveAllowPeople = liveAllowPeople;
	}

	public String getLiveAlreadyPeople() {
		return LiveAlreadyPeople;
	}

	public void setLiveAlreadyPeople(String liveAlreadyPeople) {
		LiveAlreadyPeople = liveAlreadyPeople;
	}

	public String getLiveRemainPeople() {
		return LiveRemainPeople;
	}

	public void setLiveRemainPeople(String liveRemainPeople) {
		LiveRemainPeople = liveRemainPeople;
	}

	public String getLiveContent() {
		return LiveContent;
	}

	public void setLiveContent(String liveContent) {
		LiveContent = liveContent;
	}

	public String getLiveDownUrl() {
		return LiveDownUrl;
	}

	public void setLiveDownUrl(String liveDownUrl) {
		LiveDownUrl = liveDownUrl;
	}

	public ArrayList<Recommend> getLiveRecommend() {
		return LiveRecommend;
	}

	public void setLiveRecommend(ArrayList<Recommend> liveRecommend) {
		LiveRecommend = liveRecommend;
	}

	/**
	 * Each recommendation is just a name and an ID pair.
	 */
	public class Recommend {
		private String LiveRecommendName;
		private String LiveRecommendID;

		public String getLiveRecommendID() {
			return LiveRecommendID;
		}

		public void setLiveRecommendID(String liveRecommendID) {
			LiveRecommendID = liveRecommendID;
		}

		public String getLiveRecommendName() {
			return LiveRecommendName;
		}

		public void setLiveRecommendName(String liveRecommendName) {
			LiveRecommendName = liveRecommendName;
		}
	}

	public class LiveTeacher {
		private String TeacherName;
		private String TeacherProject;
		/**
		 * Teaching class count and satisfaction are text, so any numeric use must parse them
		 * first.
		 */
		private String TeacherTeachingClass;
		private String TeacherSatisfaction;
		private String TeacherPic;
		private String TeacherIntro;

		public String getTeacherName() {
			return TeacherName;
		}

		public void setTeacherName(String teacherName) {
			TeacherName = teacherName;
		}

		public String getTeacherProject() {
			return TeacherProject;
		}

		public void setTeacherProject(String teacherProject) {
			TeacherProject = teacherProject;
		}

		public String getTeacherTeachingClass() {
			return TeacherTeachingClass;
		}

		public void setTeacherTeachingClass(String teacherTeachingClass) {
			TeacherTeachingClass = teacherTeachingClass;
		}

		public String getTeacherSatisfaction() {
			return TeacherSatisfaction;
		}

		public void setTeacherSatisfaction(String teacherSatisfaction) {
			TeacherSatisfaction = teacherSatisfaction;
		}

		public String getTeacherPic() {
			return TeacherPic;
		}

		public void setTeacherPic(String teacherPic) {
			TeacherPic = teacherPic;
		}

		public String getTeacherIntro() {
			return TeacherIntro;
		}

		public void setTeacherIntro(String teacherIntro) {
			TeacherIntro = teacherIntro;
		}
	}
}
