package quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.List;

import jun.jc.data.Global;

/** Opens the screen an activity started, as the framework would. */
final class Screens {

	private Screens() {
	}

	static Activity open(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent next) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(c, next).setup().get();
	}

	static int rows(Class<?> table) {
		try {
			List<?> rows = Global.XUtilsDb.findAll(table);
			return rows == null ? 0 : rows.size();
		} catch (Exception e) {
			return 0;
		}
	}
}
