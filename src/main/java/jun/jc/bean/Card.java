/*
 * A plain serializable bean whose fields stay 0 and false until the setters fill them.
 */
package jun.jc.bean;

import java.io.Serializable;

/**
 * Answer-card state of one question: position in the paper, flag = marked by the user, status =
 * answered.
 */
public class Card implements Serializable {
	/**
	 * The version is fixed so that serialized cards stay readable while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int size;
	private boolean flag;
	private boolean status;
	private int position;

	public void setSize(int size) {
		this.size = size;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
