package jun.jc.utils;
public class ExpressUtils {
}
