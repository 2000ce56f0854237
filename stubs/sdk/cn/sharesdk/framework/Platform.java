/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform. Third-party sign-in is not rebuilt: authorize()
 * answers on the main thread with the account a test or the start gave through ShareSDK.setAccount
 * (onComplete, the id then readable through getDb().getUserId()), or onCancel when none was given.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean sso = true;

	Platform(String name) {
		this.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = null;
	}

	/**
	 * The cookie argument is ignored here; in ShareSDK, true also clears the platform's web
	 * cookies.
	 */
	public void removeAccount(boolean removeCookie) {
		removeAccount();
	}

	/**
	 * Only stores the flag, which nothing here reads; in ShareSDK it turns off sign-in through the
	 * platform's installed app.
	 */
	public void SSOSetting(boolean disable) {
		sso = !disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String account = ShareSDK.accounts.get(name);
				if (account == null) {
					if (listener != null) {
						listener.onCancel(Platform.this, ACTION_AUTHORIZING);
					}
					return;
				}
				db.userId = account;
				if (listener != null) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("id", account);
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
				}
			}
		});
	}
}
