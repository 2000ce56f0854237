/*
 * Converts a byte count to mebibytes with two decimals, rounded half-up, so 1572864 bytes gives
 * "1.50".
 */
package jun.jc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 下载大小换算
 */
public class ParamsUtil {

	/**
	 * 字节数换算为M，保留两位小数
	 */
	public static String byteToM(long bytes) {
		return new BigDecimal(bytes).divide(new BigDecimal(1024 * 1024), 2, RoundingMode.HALF_UP).toString();
	}
}
