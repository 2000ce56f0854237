/*
 * Both constructors only pass their arguments to TextView, so in layouts it measures and draws as
 * a plain TextView.
 */
package jun.jc.question.bank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of an option's text in the 考研 practice.
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
