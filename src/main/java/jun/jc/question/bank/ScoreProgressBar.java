/*
 * setProgress clamps the score and asks for a redraw. onDraw sizes everything from the smaller
 * side of the view: the ring's stroke is a twelfth of it and the score text a quarter. The reached
 * arc runs clockwise from the top.
 */
package jun.jc.question.bank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The predicted score (0-100) of the question-bank home: a grey ring with the reached part drawn
 * in blue and the score in its middle.
 */
public class ScoreProgressBar extends View {

	private int progress = 0;
	private int max = 100;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public ScoreProgressBar(Context context) {
		super(context);
	}

	public ScoreProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * It is synchronized and redraws through postInvalidate, so it may be called from a worker
	 * thread; -5 becomes 0 and 130 becomes max.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		float stroke = size / 12f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example for a 240 x 300 view: size 240, stroke 20, radius 100, so the ring's outer edge
		// stays 10 px inside the view.
		float radius = size / 2f - stroke;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.parseColor("#1E88E5"));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// A score of 75 sweeps 270 degrees, starting at 12 o'clock.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(size / 4f);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so this baseline centres the digits on cy.
		canvas.drawText(String.valueOf(progress), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
