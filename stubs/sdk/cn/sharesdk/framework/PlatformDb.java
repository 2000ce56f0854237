/* Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a Platform (only the user id is read). */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;

	public String getUserId() {
		return userId;
	}
}
