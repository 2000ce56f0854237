/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare. Sharing is not rebuilt: show() records
 * what was asked to be shared in SHARED (readable by tests) and then answers onComplete, on the main
 * thread, to the callback (callers set it after show()).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	/** Every share shown, oldest first: title, titleUrl, text, imageUrl, url, comment, site, siteUrl. */
	public static final List<HashMap<String, String>> SHARED = new ArrayList<HashMap<String, String>>();

	private final HashMap<String, String> params = new HashMap<String, String>();
	private PlatformActionListener callback;
	/**
	 * sso and dialogMode are set but never read here, whereas in ShareSDK they turn off client
	 * sign-in and show the share panel as a dialog.
	 */
	private boolean sso = true;
	private boolean dialogMode;

	public void disableSSOWhenAuthorize() {
		sso = false;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		synchronized (SHARED) {
			SHARED.add(new HashMap<String, String>(params));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onComplete(ShareSDK.getPlatform("OnekeyShare"), Platform.SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
