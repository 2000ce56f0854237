/* Stand-in for the Polyv SDK's com.easefun.polyvsdk.SDKUtil: formats an exception for display. */
package com.easefun.polyvsdk;

public class SDKUtil {

	/** The exception and its causes, each with at most maxLines stack lines (a negative maxLines: all of them). */
	public static String getExceptionFullMessage(Throwable t, int maxLines) {
		StringBuilder sb = new StringBuilder();
		while (t != null) {
			if (sb.length() > 0) {
				sb.append("\nCaused by: ");
			}
			sb.append(t.toString());
			StackTraceElement[] trace = t.getStackTrace();
			for (int i = 0; i < trace.length && (maxLines < 0 || i < maxLines); i++) {
				sb.append("\n\tat ").append(trace[i]);
			}
			t = t.getCause() == t ? null : t.getCause();
		}
		return sb.toString();
	}
}
