/*
 * Holds three text values for one chapter entry: name, count and title. Each getter returns its
 * field as last set, which is null until then, and each setter stores without checks.
 */
package com.bokecc.sdk.mobile.demo.bean;

public class Charpter {
	private String charpterName;//章节名称
	private String charpterCount;
	private String charpterTitle;//章节头部
	public String getCharpterTitle() {
		return charpterTitle;
	}
	public void setCharpterTitle(String charpterTitle) {
		this.charpterTitle = charpterTitle;
	}
	public String getCharpterName() {
		return charpterName;
	}
	public void setCharpterName(String charpterName) {
		this.charpterName = charpterName;
	}
	public String getCharpterCount() {
		return charpterCount;
	}
	public void setCharpterCount(String charpterCount) {
		this.charpterCount = charpterCount;
	}
	
	
}
