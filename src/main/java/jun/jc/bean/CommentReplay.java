/*
 * A plain bean for one reply, in which every field is a string, the reply-type marker included,
 * and each stays null until set.
 */
package jun.jc.bean;

/**
 * One reply under an answer. ReplyIsSimple "1" = a plain comment, "0" = a reply to ReplyReplyName.
 */
public class CommentReplay {
	private String ReplyID;
	private String ReplyUserName;
	private String ReplyReplyName;
	private String ReplyContent;
	/**
	 * This is held as text, not as a number or boolean, so "1" and "0" must be compared as
	 * strings.
	 */
	private String ReplyIsSimple;

	public String getReplyID() {
		return ReplyID;
	}
	public void setReplyID(String replyID) {
		ReplyID = replyID;
	}
	public String getReplyUserName() {
		return ReplyUserName;
	}
	public void setReplyUserName(String replyUserName) {
		ReplyUserName = replyUserName;
	}
	public String getReplyReplyName() {
		return ReplyReplyName;
	}
	public void setReplyReplyName(String replyReplyName) {
		ReplyReplyName = replyReplyName;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	public String getReplyIsSimple() {
		return ReplyIsSimple;
	}
	public void setReplyIsSimple(String replyIsSimple) {
		ReplyIsSimple = replyIsSimple;
	}
}
