package jun.jc.utils;

import android.os.Environment;

/**
 * 全局路径
 */
public class Variables {

	/** 头像照片的存放目录 */
	public static String APP_PIC_SDPATH = Environment.getExternalStorageDirectory() + "/JcSchool_Pic";
}
