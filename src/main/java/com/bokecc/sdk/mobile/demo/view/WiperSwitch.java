package com.bokecc.sdk.mobile.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch (public or private note/question): a tap flips it and tells the listener.
 * Drawn as a rounded track, green when on and grey when off, with a white knob.
 */
public class WiperSwitch extends View {

	public interface OnChangedListener {
		void onChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	private boolean nowStatus = false;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public WiperSwitch(Context context) {
		super(context);
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		paint.setColor(nowStatus ? Color.parseColor("#4CD964") : Color.parseColor("#BBBBBB"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 3;
		canvas.drawCircle(nowStatus ? w - h / 2 : h / 2, h / 2, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		nowStatus = !nowStatus;
		invalidate();
		if (listener != null) {
			listener.onChanged(this, nowStatus);
		}
		return true;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setChecked(boolean checked) {
		nowStatus = checked;
		invalidate();
	}
}
