/*
 * A ring view: setProgress clamps to 0..max and posts a redraw, and onDraw draws a 5 dp grey
 * track, the progress arc clockwise from the top, and the percentage.
 */
package jun.jc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比。setProgress可在非UI线程调用
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor = Color.parseColor("#DDDDDD");
	private int roundProgressColor = Color.parseColor("#DD5555");
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float roundWidth = 5 * density;
		// The same value serves for both x and y, so on a non-square view the ring sits in the
		// top-left square: a 200 x 100 view centres it at (50, 50).
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		// Taking off half the stroke keeps the ring inside that square.
		float radius = centre - roundWidth / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		// The text keeps roundProgressColor from the arc; with max 100 the percentage equals
		// progress.
		String text = progress * 100 / max + "%";
		float textWidth = paint.measureText(text);
		// Placing the baseline textSize / 3 below the centre roughly centres the text vertically.
		canvas.drawText(text, centre - textWidth / 2, centre + paint.getTextSize() / 3, paint);
	}
}
