/*
 * Static helpers that delete a file tree depth-first and make sure a directory path exists.
 */
package jun.jc.utils;

import java.io.File;

/**
 * 本地文件与目录操作
 */
public class FileUtils {

	/**
	 * 删除文件，或递归删除目录及其下所有内容
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				for (File f : childFiles) {
					RecursionDeleteFile(f);
				}
			}
			// The directory is deleted last because File.delete fails on a non-empty directory.
			file.delete();
		}
	}

	/**
	 * 目录不存在时创建（含上级目录），返回该目录
	 */
	public static File createDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
