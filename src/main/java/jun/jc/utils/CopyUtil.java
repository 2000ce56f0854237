/*
 * Copies a file byte for byte into the picture directory under a new name and reports success as a
 * boolean.
 */
package jun.jc.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 复制本地图片到头像目录
 */
public class CopyUtil {

	/**
	 * 把oldPath复制为 Variables.APP_PIC_SDPATH/newName.jpg，成功返回true
	 */
	public static boolean copyFile(String oldPath, String newName, Context context) {
		try {
			File oldFile = new File(oldPath);
			if (!oldFile.exists()) {
				return false;
			}
			// The target directory may not exist yet; without it the FileOutputStream would fail.
			FileUtils.createDir(Variables.APP_PIC_SDPATH);
			InputStream in = new FileInputStream(oldFile);
			// The name always gets .jpg, whatever the source format, and an existing file of that
			// name is overwritten.
			OutputStream out = new FileOutputStream(Variables.APP_PIC_SDPATH + "/" + newName + ".jpg");
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
