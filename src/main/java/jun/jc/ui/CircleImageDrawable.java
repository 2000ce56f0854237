/*
 * The constructor picks the centred square of the bitmap. onBoundsChange maps that square onto the
 * bounds through the shader matrix. draw then fills a circle with the shader-backed paint, so only
 * the circle inscribed in the square shows.
 */
package jun.jc.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆形头像：把位图裁成内切圆绘制
 */
public class CircleImageDrawable extends Drawable {

	private Paint mPaint;
	private BitmapShader mShader;
	private int mSize;
	private float mOffsetX;
	private float mOffsetY;

	public CircleImageDrawable(Bitmap bitmap) {
		// Example: a 300 x 200 bitmap gives mSize 200, mOffsetX 50 and mOffsetY 0.
		mSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
		mOffsetX = (bitmap.getWidth() - mSize) / 2f;
		mOffsetY = (bitmap.getHeight() - mSize) / 2f;
		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(mShader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// 把位图中间的正方形缩放到绘制区域
		float scale = Math.min(bounds.width(), bounds.height()) / (float) mSize;
		Matrix matrix = new Matrix();
		// Order matters: move the square to the origin, then scale, then move it to the bounds
		// corner; for 100 x 100 bounds at (10, 10), bitmap point (50, 0) lands at (10, 10).
		matrix.setTranslate(-mOffsetX, -mOffsetY);
		matrix.postScale(scale, scale);
		matrix.postTranslate(bounds.left, bounds.top);
		mShader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float radius = Math.min(b.width(), b.height()) / 2f;
		canvas.drawCircle(b.left + radius, b.top + radius, radius, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// The corners outside the circle stay transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
