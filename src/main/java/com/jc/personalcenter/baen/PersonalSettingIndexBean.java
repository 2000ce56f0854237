/*
 * Models a result holding a state string, a message string and a nested ResultData with a
 * student's profile fields and a list of ProList entries. The nested classes are inner rather than
 * static, so a ResultData instance needs an enclosing PersonalSettingIndexBean, and a ProList
 * instance needs an enclosing ResultData. Every accessor stores or returns the value as given,
 * with no checks or conversion.
 */
package com.jc.personalcenter.baen;

import java.util.ArrayList;

public class PersonalSettingIndexBean {
	private String ResultState;
	private String ResultStr;
	/**
	 * The field and the nested type share the name ResultData; Java keeps them apart because type
	 * names and variable names are resolved separately.
	 */
	private ResultData ResultData;
	
	public String getResultState() {
		return ResultState;
	}
	public void setResultState(String resultState) {
		ResultState = resultState;
	}
	public String getResultStr() {
		return ResultStr;
	}
	public void setResultStr(String resultStr) {
		ResultStr = resultStr;
	}
	public ResultData getResultData() {
		return ResultData;
	}
	public void setResultData(ResultData resultData) {
		ResultData = resultData;
	}
	
	public class ResultData{
		/**
		 * Every profile value, including age, birthday and ProCount, is held as a string, and
		 * nothing here parses or checks it.
		 */
		private String StudentID, S_Head, S_Sex, S_NickName, S_RealName, S_Birthday, S_Age, S_NowStatus, S_Education, S_PapersType, S_PapersNumber, S_Telephone, S_Email, S_QQ, S_Address, S_MailCode, S_Intro, ProCount;
		/**
		 * Nothing ties this list to ProCount; the two can disagree, and either may be null.
		 */
		private ArrayList<ProList> ProList;
		
		
		public String getStudentID() {
			return StudentID;
		}
		public void setStudentID(String studentID) {
			StudentID = studentID;
		}
		public String getS_Head() {
			return S_Head;
		}
		public void setS_Head(String s_Head) {
			S_Head = s_Head;
		}
		public String getS_Sex() {
			return S_Sex;
		}
		public void setS_Sex(String s_Sex) {
			S_Sex = s_Sex;
		}
		public String getS_NickName() {
			return S_NickName;
		}
		public void setS_NickName(String s_NickName) {
			S_NickName = s_NickName;
		}
		public String getS_RealName() {
			return S_RealName;
		}
		public void setS_RealName(String s_RealName) {
			S_RealName = s_RealName;
		}
		public String getS_Birthday() {
			return S_Birthday;
		}
		public void setS_Birthday(String s_Birthday) {
			S_Birthday = s_Birthday;
		}
		public String getS_Age() {
			return S_Age;
		}
		public void setS_Age(String s_Age) {
			S_Age = s_Age;
		}
		public String getS_NowStatus() {
			return S_NowStatus;
		}
		public void setS_NowStatus(String s_NowStatus) {
			S_NowStatus = s_NowStatus;
		}
		public String getS_Education() {
			return S_Education;
		}
		public void setS_Education(String s_Education) {
			S_Education = s_Education;
		}
		public String getS_PapersType() {
			return S_PapersType;
		}
		public void setS_PapersType(String s_PapersType) {
			S_PapersType = s_PapersType;
		}
		public String getS_PapersNumber() {
			return S_PapersNumber;
		}
		public void setS_PapersNumber(String s_PapersNumber) {
			S_PapersNumber = s_PapersNumber;
		}
		public String getS_Telephone() {
			return S_Telephone;
		}
		public void setS_Telephone(String s_Telephone) {
			S_Telephone = s_Telephone;
		}
		public String getS_Email() {
			return S_Email;
		}
		public void setS_Email(String s_Email) {
			S_Email = s_Email;
		}
		public String getS_QQ() {
			return S_QQ;
		}
		public void setS_QQ(String s_QQ) {
			S_QQ = s_QQ;
		}
		public String getS_Address() {
			return S_Address;
		}
		public void setS_Address(String s_Address) {
			S_Address = s_Address;
		}
		public String getS_MailCode() {
			return S_MailCode;
		}
		public void setS_MailCode(String s_MailCode) {
			S_MailCode = s_MailCode;
		}
		public String getS_Intro() {
			return S_Intro;
		}

		public void setS_Intro(String s_Intro) {
			S_Intro = s_Intro;
		}
		public String getProCount() {
			return ProCount;
		}
		public void setProCount(String proCount) {
			ProCount = proCount;
		}
		/**
		 * Returns the held list itself, so changes made by a caller are seen through this object.
		 */
		public ArrayList<ProList> getProList() {
			return ProList;
		}
		public void setProList(ArrayList<ProList> proList) {
			ProList = proList;
		}

		
		/**
		 * Each entry pairs a ProID string with a ProName string.
		 */
		public class ProList{
			private String ProID, ProName;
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
		}
	}
	
}
