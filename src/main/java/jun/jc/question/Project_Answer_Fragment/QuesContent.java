/*
 * Both fields are set only by the constructor; the class has no getters or setters.
 */
package jun.jc.question.Project_Answer_Fragment;

/**
 * One piece of a question's content: a text part, or an image part when isImg is true.
 */
public class QuesContent {
	private String content;
	private boolean isImg;

	public QuesContent(String content, boolean isImg) {
		this.content = content;
		this.isImg = isImg;
	}
}
