/*
 * Leaf of the cache tree: one video's vid and title, with no logic beyond getters and setters.
 */
package update.jun.downloader.bean;

/**
 * 视频视频对应标题及id
 * */
public class LessonTitleBean {
	private String video_titleid; 	 //vid
	
	private String video_title ;	//标题

	public String getVideo_titleid() {
		return video_titleid;
	}

	public void setVideo_titleid(String video_titleid) {
		this.video_titleid = video_titleid;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}
}
