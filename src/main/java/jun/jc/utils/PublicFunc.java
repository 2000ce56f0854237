/*
 * Hashes text with MD5 into lowercase hex and parses numeric strings leniently to float.
 */
package jun.jc.utils;

import java.security.MessageDigest;

/**
 * 公共方法：请求签名用的MD5，以及数字字符串转换
 */
public class PublicFunc {

	/**
	 * 32位小写十六进制MD5，字符串按UTF-8取字节
	 */
	public static String getMD5Str(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes in 0 to 255, so each byte prints as
				// exactly two hex digits, 32 for the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 课时数等字符串转为float，空串或非数字时为0
	 */
	public float getFloat(String str) {
		try {
			// A null argument throws at trim and also falls through to 0, as do "" and "abc",
			// while " 2.5 " gives 2.5.
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0f;
		}
	}
}
