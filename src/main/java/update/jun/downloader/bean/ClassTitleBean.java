/*
 * Middle level of the cache tree: an id and title plus the list of LessonTitleBean entries beneath
 * them.
 */
package update.jun.downloader.bean;

import java.util.ArrayList;

/**
 * 第一标题下数据
 * */
public class ClassTitleBean {
	private String c_titleid; 		//课程编号
	
	private String c_title ;	//标题
	
	private ArrayList<LessonTitleBean> LessonTitle ;	//数据层

	public String getC_titleid() {
		return c_titleid;
	}

	public void setC_titleid(String c_titleid) {
		this.c_titleid = c_titleid;
	}

	public String getC_title() {
		return c_title;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

	/**
	 * Hands back the held list reference rather than a copy, so callers edit this bean's list
	 * directly.
	 */
	public ArrayList<LessonTitleBean> getLessonTitle() {
		return LessonTitle;
	}

	public void setLessonTitle(ArrayList<LessonTitleBean> lessonTitle) {
		LessonTitle = lessonTitle;
	}
	
}
