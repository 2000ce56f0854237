package jun.jc.question.Project_Answer_Fragment;

/**
 * Answer of the short-answer image upload of a special practice; only held as a field type.
 */
public class SpeciaQuestionAddImageUrlInfo {
}
