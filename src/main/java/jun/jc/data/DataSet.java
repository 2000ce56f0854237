/*
 * Holds a title-to-path map of downloaded videos in memory and mirrors it to a JSON file. init
 * loads the file once, addDownloadInfo and removeDownloadInfo change memory only, and saveData
 * rewrites the whole file. Every method locks the class, so the map is never read and written at
 * the same time.
 */
package jun.jc.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

/**
 * 缓存界面的全局数据：已下载视频的标题与本地文件路径，保存在应用目录的文件里
 */
public class DataSet {

	private static final String FILE_NAME = "download_data.json";

	private static File dataFile;

	/** 视频标题 → 本地文件路径 */
	private static LinkedHashMap<String, String> downloadInfos = new LinkedHashMap<String, String>();

	/**
	 * 读入上次保存的数据（CCSDKApplication.onCreate中调用）
	 */
	public static synchronized void init(Context context) {
		// dataFile is set even when the file is absent, so saveData can create it later. Before
		// init it is null, and a save fails into its catch.
		dataFile = new File(context.getFilesDir(), FILE_NAME);
		if (!dataFile.exists()) {
			return;
		}
		try {
			FileInputStream in = new FileInputStream(dataFile);
			byte[] data = new byte[(int) dataFile.length()];
			int off = 0;
			// The read loops because a single read may return fewer bytes than were asked for.
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			in.close();
			LinkedHashMap<String, String> saved = Global.gson.fromJson(new String(data, "UTF-8"),
					new TypeToken<LinkedHashMap<String, String>>() {
					}.getType());
			// When Gson yields null, the current map is kept instead of being replaced.
			if (saved != null) {
				downloadInfos = saved;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void addDownloadInfo(String title, String path) {
		downloadInfos.put(title, path);
	}

	public static synchronized void removeDownloadInfo(String title) {
		downloadInfos.remove(title);
	}

	/**
	 * 写回文件
	 */
	public static synchronized void saveData() {
		try {
			FileOutputStream out = new FileOutputStream(dataFile);
			// The whole map is written each time, which replaces the previous file contents.
			out.write(Global.gson.toJson(downloadInfos).getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
