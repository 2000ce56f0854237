/*
 * Pairs an int position with a string flag, exposed only through plain getters and setters.
 */
package atom.jc.more;

public class FavorFlag {
	private int fPos;
	private String favorFlag;
	public int getfPos() {
		return fPos;
	}

	public void setfPos(int fPos) {
		this.fPos = fPos;
	}

	public String getFavorFlag() {
		return favorFlag;
	}

	public void setFavorFlag(String favorFlag) {
		this.favorFlag = favorFlag;
	}

}
