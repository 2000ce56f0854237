/*
 * AlertDialog subclass whose constructor only passes the context upward.
 */
package jun.jc.question.bank;

import android.app.AlertDialog;
import android.content.Context;

public class NetsDialog extends AlertDialog {

	protected NetsDialog(Context context) {
		super(context);
	}
}
