package jun.jc.utils;
public class HttpUtils {
}
