/*
 * Carries five strings about a video: id, name, vid and an upper-level id and name. It has no
 * logic and no constructor, so every field starts null.
 */
package update.jun.downloader.bean;

public class TempVidBean {

	private String tempVideo_id;
	private String tempVideo_name;
	private String tempVid;
	private String _up_id;
	private String _up_name;

	public String getTempVideo_id() {
		return tempVideo_id;
	}

	public void setTempVideo_id(String tempVideo_id) {
		this.tempVideo_id = tempVideo_id;
	}

	public String getTempVideo_name() {
		return tempVideo_name;
	}

	public void setTempVideo_name(String tempVideo_name) {
		this.tempVideo_name = tempVideo_name;
	}

	public String getTempVid() {
		return tempVid;
	}

	public void setTempVid(String tempVid) {
		this.tempVid = tempVid;
	}

	public String get_up_id() {
		return _up_id;
	}

	public void set_up_id(String _up_id) {
		this._up_id = _up_id;
	}

	public String get_up_name() {
		return _up_name;
	}

	public void set_up_name(String _up_name) {
		this._up_name = _up_name;
	}
}
