/*
 * Process-wide statics: gson is ready when the class loads, while XUtilsDb stays null until
 * something assigns it.
 */
package jun.jc.data;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

/**
 * 全局对象：本地缓存库（CCSDKApplication.onCreate中创建）与JSON转换
 */
public class Global {

	public static DbUtils XUtilsDb;

	public static Gson gson = new Gson();
}
