/*
 * Gives every screen test one @After step that detaches all windows still registered with
 * WindowManagerGlobal.
 */
package testing;

import android.view.WindowManagerGlobal;

import org.junit.After;

/**
 * Every test of the app's screens. Robolectric does not close a test's windows, and threads its screens
 * leave running (banner timers, late loads) keep posting to them: closing every window still open (screens,
 * dialogs, popups) after each test leaves their views detached, so that work lays out no old screen while the
 * next test's application is still being set up.
 */
public abstract class AppTest {

	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			// The true argument asks for the view to be removed at once instead of later on the
			// looper, so it is detached before the next test begins.
			windows.removeView(windows.getRootView(name), true);
		}
	}
}
