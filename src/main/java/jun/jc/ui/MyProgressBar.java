/*
 * A horizontal ProgressBar that, after the bar itself is drawn, paints the whole-number percentage
 * in 10 sp black text at its centre.
 */
package jun.jc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，中间显示百分比
 */
public class MyProgressBar extends ProgressBar {

	private Paint mPaint;

	public MyProgressBar(Context context) {
		// Passing progressBarStyleHorizontal as the default style gives the bar shape to the one-
		// and two-argument constructors; the third constructor uses the caller's style instead.
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The percentage is an integer, rounded down: progress 37 of max 200 gives 18%, and max 0
		// shows 0%.
		String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		// Text bounds are relative to the baseline origin, so subtracting their centre centres the
		// text both ways.
		float x = getWidth() / 2f - rect.centerX();
		float y = getHeight() / 2f - rect.centerY();
		canvas.drawText(text, x, y, mPaint);
	}
}
