package com.dalravex.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round countdown: a ring whose coloured arc is progress/max of the circle, with the progress
 * (the seconds left) written in its middle. maxValue is the count the countdown starts from.
 */
public class DalraVexProgressBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMaxValue = 60;
	private int mMax = 60;
	private long mProgress = 0;

	public DalraVexProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	public void setMax(int max) {
		mMax = max;
		postInvalidate();
	}

	public void setProgress(long progress) {
		mProgress = Math.max(0, Math.min(progress, mMax));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mOval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(Color.rgb(0x56, 0xB9, 0x64));
		canvas.drawArc(mOval, -90, mMax > 0 ? 360f * mProgress / mMax : 0, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(size / 3);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(mProgress), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
