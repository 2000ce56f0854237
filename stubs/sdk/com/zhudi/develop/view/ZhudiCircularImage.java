/* Stand-in for the zhudi develop library's com.zhudi.develop.view.ZhudiCircularImage: an ImageView that draws its picture clipped to a circle. */
package com.zhudi.develop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZhudiCircularImage extends ImageView {

	private final Path circle = new Path();

	public ZhudiCircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
