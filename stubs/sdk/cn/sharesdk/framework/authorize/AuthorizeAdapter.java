/* Stand-in for ShareSDK's cn.sharesdk.framework.authorize.AuthorizeAdapter: the hook a custom authorize page subclasses; the stand-in shows no authorize page. */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	private boolean logoHidden;

	public void onCreate() {
	}

	/**
	 * Only sets a flag that nothing reads; in ShareSDK this hides the logo on the authorize page's
	 * title bar.
	 */
	protected void hideShareSDKLogo() {
		logoHidden = true;
	}
}
