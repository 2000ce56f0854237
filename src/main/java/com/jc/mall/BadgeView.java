package com.jc.mall;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a corner of another view (the cart button of BookDetails). The target is put into a
 * FrameLayout, in its place, with the badge on top of it; the badge stays hidden until show().
 */
public class BadgeView extends TextView {

	private View target;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setGravity(Gravity.CENTER);
		int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
		setPadding(pad * 2, 0, pad * 2, 0);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setBadgePosition(2);
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre of the target. */
	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (position) {
		case 1:
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case 3:
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 4:
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case 5:
			lp.gravity = Gravity.CENTER;
			break;
		default:
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		bringToFront();
		target.invalidate();
	}
}
