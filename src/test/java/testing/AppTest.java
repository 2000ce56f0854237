package testing;

import org.junit.After;

/**
 * Every test of the app's screens. Robolectric does not close a test's windows, and threads its screens
 * leave running (banner timers, late loads) keep posting to them: closing them after each test keeps that
 * work from laying out old screens while the next test's application is still being set up.
 */
public abstract class AppTest {

	@After
	public void closeWindows() {
		Ui.closeWindows();
	}
}
