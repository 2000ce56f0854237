/*
 * The app's start under Robolectric (the host): starts the backend stand-in, launches the manifest's
 * LAUNCHER activity, prints the texts its first screen shows and saves a screenshot to target/start.png.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;
import testing.Ui;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Backend.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		Ui.settle(3000);
		System.out.println("First screen: " + launcher.getName());
		for (String text : Ui.texts(screen)) {
			System.out.println("  " + text);
		}
		View root = screen.getWindow().getDecorView();
		showTabIndicators(screen);
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Robolectric's TabHost shadow adds each tab's indicator to the TabHost itself, over the content;
	 * on a device they sit in the TabWidget. Put them there before the screenshot.
	 */
	private static void showTabIndicators(Activity screen) {
		View host = screen.findViewById(android.R.id.tabhost);
		TabWidget tabs = (TabWidget) screen.findViewById(android.R.id.tabs);
		if (!(host instanceof TabHost) || tabs == null || tabs.getChildCount() > 0) {
			return;
		}
		TabHost tabHost = (TabHost) host;
		for (int i = tabHost.getChildCount() - 1; i > 0; i--) {
			View indicator = tabHost.getChildAt(i);
			tabHost.removeViewAt(i);
			tabs.addView(indicator, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		tabs.setCurrentTab(tabHost.getCurrentTab());
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
	}
}
