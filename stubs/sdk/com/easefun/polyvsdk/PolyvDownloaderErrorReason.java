/* Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloaderErrorReason: why a download failed. */
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {

	private final Throwable cause;

	PolyvDownloaderErrorReason(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
