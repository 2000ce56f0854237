/*
 * Top level of a three-level tree: one titled course entry holding a list of ClassTitleBean, each
 * of which holds a list of LessonTitleBean.
 */
package update.jun.downloader.bean;

import java.util.ArrayList;

/**
 * 存储数据类型（第一层）
 * */
public class CacheBeanType {
	
	private String top_titleid; 		//课程编号
	
	private String top_title ;	//标题
	
	private ArrayList<ClassTitleBean> ClassTitle ;	//第二层

	
	public String getTop_titleid() {
		return top_titleid;
	}

	public void setTop_titleid(String top_titleid) {
		this.top_titleid = top_titleid;
	}

	public String getTop_title() {
		return top_title;
	}

	public void setTop_title(String top_title) {
		this.top_title = top_title;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public ArrayList<ClassTitleBean> getClassTitle() {
		return ClassTitle;
	}

	public void setClassTitle(ArrayList<ClassTitleBean> classTitle) {
		ClassTitle = classTitle;
	}
	
	
	
	
	
	
}
