package com.dalravex.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pressure gauge: a 270 degree dial from 0 to android:max with a needle at the value, which
 * android:progress gives in the layout.
 */
public class DashboardView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax;
	private int mValue;

	public DashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// obtainStyledAttributes wants the attribute ids in ascending order: max, then progress
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.max, android.R.attr.progress });
		mMax = a.getInt(0, 100);
		mValue = a.getInt(1, 0);
		a.recycle();
	}

	public int getValue() {
		return mValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 20;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = size / 2 - stroke;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawArc(mOval, 135, 270, false, mPaint);
		float sweep = mMax > 0 ? 270f * Math.max(0, Math.min(mValue, mMax)) / mMax : 0;
		mPaint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
		canvas.drawArc(mOval, 135, sweep, false, mPaint);
		double angle = Math.toRadians(135 + sweep);
		mPaint.setColor(Color.rgb(0xD0, 0x40, 0x30));
		canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.8f,
				cy + (float) Math.sin(angle) * radius * 0.8f, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(size / 8);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(mValue), cx, cy + radius * 0.6f, mPaint);
	}
}
