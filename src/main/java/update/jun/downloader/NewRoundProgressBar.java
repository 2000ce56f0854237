/*
 * A custom view whose drawing is derived entirely from its width: ring thickness, radius and text
 * size all scale with getWidth, and both centre coordinates come from the width, so the picture
 * fits a square of that size. setProgress clamps and stores the value, and onDraw paints the
 * background ring, then the progress arc, then the percentage text.
 */
package update.jun.downloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条 of the class home: a grey ring, the learned part drawn over it in red, and the
 * percent in the middle. setProgress may be called from a background thread, so it redraws with
 * postInvalidate.
 */
public class NewRoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public NewRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setProgress(int progress) {
		// Values above max are cut to max, so 130 draws a full ring and 100%.
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float roundWidth = getWidth() / 12f;
		float centre = getWidth() / 2f;
		// Half the stroke width is subtracted so the thick ring stays inside the view; at width
		// 120 the stroke is 10 and the radius 55.
		float radius = centre - roundWidth / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(Color.parseColor("#DD5555"));
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		// The arc starts at -90 degrees, the top, and sweeps clockwise, so progress 25 sweeps 90
		// degrees. Multiplying by the float first keeps integer division from truncating the
		// angle.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(getWidth() / 5f);
		String text = progress + "%";
		// The text is centred horizontally by its measured width. Adding a third of the text size
		// to the centre lowers the baseline so the digits sit near the middle of the ring.
		canvas.drawText(text, centre - paint.measureText(text) / 2, centre + paint.getTextSize() / 3, paint);
	}
}
