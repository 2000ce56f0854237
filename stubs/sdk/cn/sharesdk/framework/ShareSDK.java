/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out one Platform per name. Nobody is
 * signed in unless a test or the start calls setAccount(platformName, userId) (e.g. QQ.NAME, "openid-1").
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	static final Map<String, String> accounts = new HashMap<String, String>();
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** The account id the platform's sign-in answers with; null takes it away (sign-in is then cancelled). */
	public static synchronized void setAccount(String platformName, String userId) {
		if (userId == null) {
			accounts.remove(platformName);
		} else {
			accounts.put(platformName, userId);
		}
		getPlatform(platformName).removeAccount();
	}
}
