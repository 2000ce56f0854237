package jun.jc.wrongQuestion;
public class HttpUtils {
}
