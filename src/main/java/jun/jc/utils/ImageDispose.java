/*
 * Downloads an image over HTTP with ten-second connect and read timeouts and decodes the response
 * body directly into a Bitmap. Any exception, such as a malformed URL or a network error, is
 * printed and leaves the result null.
 */
package jun.jc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片处理
 */
public class ImageDispose {

	/**
	 * 下载图片并解码为Bitmap，失败时返回null
	 */
	public static Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream also returns null when the bytes are not a decodable image, so callers
			// get null for both kinds of failure.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
