/*
 * Adds no behaviour: each constructor forwards to TextView, so it acts exactly like a plain
 * TextView.
 */
package jun.jc.question.bank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of a question's text in the 考研 practice.
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
