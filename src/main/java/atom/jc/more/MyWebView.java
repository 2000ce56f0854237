/*
 * Adds no behaviour to WebView; both constructors only pass through, and the AttributeSet one is
 * the one layout inflation calls.
 */
package atom.jc.more;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of a multiple-choice question's H5 page (new_special_fragment_pager_multiselect).
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
