/*
 * Draws and edits a hue and saturation choice as concentric circles: a centre disc in the current
 * colour, a hue ring, and an outer 270-degree saturation band cached in a bitmap, with a white dot
 * marking hue and an arrow marking saturation. onLayout derives every radius from the view width
 * and builds the band path, so it must run before drawing shows anything sensible. Touches and
 * setHSVColor write the shared colorHSV array, redraw the band bitmap when hue changes, and
 * invalidate; the listener is told only when a touch ends.
 */
package com.dalravex.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
	/**
	 * Percentages of the view width, turned into pixels in onLayout with integer division.
	 */
	private final int paramviewPadding = 2;
	private final int paramInnerPadding = 2;
	private final int paramOuterPadding = 3;
	private final int paramHueWidth = 25;
	private final int paramSaturationWidth = 3;
	private final int paramArrowSize = 6;


	private int outerSaturationRadius;
	private RectF outerSaturationRect;

	private int innerSaturationRadius;
	private RectF innerSaturationRect;

	private int outerHueRingRadius;
	private int hueRingCenterRadius;
	private int innerHueRingRadius;
	private int hueWidth;

	private Path saturationPath;
	private int saturationWidth;
	private int viewPadding;
	private int innerPadding;
	private int outerPadding;
	private Path curSaturationArrowPath;
	private int arrowSize;
	private int curColorRadius;

	/**
	 * The region hit on ACTION_DOWN stays in force for the rest of the gesture.
	 */
	private final int MOTION_AREA_HUE = 0;
	private final int MOTION_AREA_SAT = 1;
	private final int MOTION_AREA_CENTER = 2;
	private int currentMotionArea = MOTION_AREA_HUE;

	private Paint mPainter = null;

	private OnColorChangedListener mListener;

	/**
	 * Set when a gesture starts inside the hue ring's hole; on release it forces saturation to
	 * zero.
	 */
	private boolean mIsSelectCenter = false;

	/**
	 * Hue in degrees, saturation from 0 to 1, and value; touches and setHSVColor change only the
	 * first two, so value stays 1 unless restored state replaces the array.
	 */
	private float[] colorHSV = new float[] { 0f, 0f, 1f };

	public ColorPickerView(Context context) {
		super(context);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public OnColorChangedListener getListener() {
		return mListener;
	}

	public void setColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	/**
	 * onLayout calls this again, so each layout change starts from fresh paint, paths and
	 * rectangles before the radii are rebuilt.
	 */
	private void init() {
		mPainter = new Paint();

		mPainter.setAntiAlias(true);

		saturationPath = new Path();
		curSaturationArrowPath = new Path();

		outerSaturationRect = new RectF();
		innerSaturationRect = new RectF();
	}

	/**
	 * Makes the view square from the smaller offered size, keeping each original mode; e.g. 600 by
	 * 400 measures as 400 by 400.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		final int dimension = Math.min(width, height);

		setMeasuredDimension(MeasureSpec
				.makeMeasureSpec(dimension, widthMode), MeasureSpec
				.makeMeasureSpec(dimension, heightMode));
	}

	/**
	 * Rebuilt when hue or layout changes, not when only saturation moves.
	 */
	private Bitmap satBitmap = null;

	/**
	 * Renders the band into a new view-sized bitmap after recycling the old one; skipped while the
	 * view has no width yet.
	 */
	private void drawSatBitmap() {
		if (getWidth() > 0) {
			if (satBitmap != null) {
				satBitmap.recycle();
			}

			satBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Config.ARGB_8888);
			Canvas c = new Canvas(satBitmap);

			// The band depends only on hue, which is why saturation changes never redraw the
			// bitmap.
			float[] hsvCircumference = { colorHSV[0], 1, 1 };
			int sat_center_x = getWidth() / 2;
			int sat_center_y = getHeight() / 2;

			// The sweep starts at 0 degrees (the right), turns white at a quarter turn, and
			// returns to the pure hue at the full turn; the unrotated band begins at the bottom,
			// so it runs from white there to pure hue at its right-hand end.
			SweepGradient sweepGradient = new SweepGradient(
					sat_center_x,
					sat_center_y,
					new int[] { Color.HSVToColor(hsvCircumference), Color.WHITE,
							Color.HSVToColor(hsvCircumference) }, new float[] {
							0, 0.25f, 1 });
			mPainter.reset();
			mPainter.setAntiAlias(true);
			mPainter.setStyle(Style.FILL_AND_STROKE);

			mPainter.setShader(sweepGradient);

			// Rotating 45 degrees about the centre moves the band's ends to lower-left (white) and
			// lower-right (pure hue), leaving the gap at the bottom to match the arrow and touch
			// mapping.
			c.translate(sat_center_x, sat_center_y);
			c.rotate(45f);
			c.translate(-sat_center_x, -sat_center_y);

			c.drawPath(saturationPath, mPainter);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Geometry is rebuilt only when the bounds changed; otherwise the existing radii, path and
		// bitmap stay.
		if (changed) {
			init();

			int width = (right - left);
			int height = (bottom - top);

			int center_x = width / 2;
			int center_y = height / 2;

			// For a width of 400: inner padding 8, outer padding 12, view padding 8, arrow 24, hue
			// width 100 and saturation width 12.
			innerPadding = (width * paramInnerPadding) / 100;
			outerPadding = (width * paramOuterPadding) / 100;
			viewPadding = (width * paramviewPadding) / 100;
			arrowSize = (width * paramArrowSize) / 100;
			hueWidth = (width * paramHueWidth) / 100;
			saturationWidth = (width * paramSaturationWidth) / 100;

			// Radii nest inward, leaving room for the arrow outside the band; with width 400 the
			// band spans 168 to 156, the hue ring 144 to 44 centred on 94, and the disc radius is
			// 36.
			outerSaturationRadius = (width / 2) - viewPadding - arrowSize;

			innerSaturationRadius = outerSaturationRadius - saturationWidth;

			outerHueRingRadius = (innerSaturationRadius - outerPadding);
			innerHueRingRadius = outerHueRingRadius - hueWidth;
			hueRingCenterRadius = outerHueRingRadius - hueWidth / 2;
			curColorRadius = innerHueRingRadius - innerPadding;

			outerSaturationRect.set(center_x - outerSaturationRadius, center_y
					- outerSaturationRadius, center_x + outerSaturationRadius,
					center_y + outerSaturationRadius);
			innerSaturationRect.set(center_x - innerSaturationRadius, center_y
					- innerSaturationRadius, center_x + innerSaturationRadius,
					center_y + innerSaturationRadius);

			// Outer arc from the bottom clockwise through 270 degrees to the right, then the inner
			// arc back again, giving a ring segment once filled.
			saturationPath.reset();
			saturationPath.arcTo(outerSaturationRect, 90f, 270f);
			saturationPath.arcTo(innerSaturationRect, 0f, -270f);

			updateSaturationArrowPath();

			drawSatBitmap();
		}
	}

	/**
	 * Tip at the origin, base arrowSize out along +x; once drawCurSaturationArrow moves the origin
	 * just outside the band, the tip points at the centre.
	 */
	private void updateSaturationArrowPath() {
		curSaturationArrowPath.reset();
		curSaturationArrowPath.moveTo(0, 0);
		curSaturationArrowPath.lineTo(arrowSize, .5f * arrowSize);
		curSaturationArrowPath.lineTo(arrowSize, -.5f * arrowSize);
		curSaturationArrowPath.close();
	}

	/**
	 * Later draws paint over earlier ones, so the dot and arrow sit on top of the ring and band.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int center_x = getWidth() / 2;
		int center_y = getHeight() / 2;

		drawCurColorCircle(canvas, center_x, center_y);
		drawHueRing(canvas, center_x, center_y);
		drawSaturationArc(canvas, center_x, center_y);

		drawCurHuePoint(canvas, center_x, center_y);

		drawCurSaturationArrow(canvas);
	}

	private void drawCurColorCircle(Canvas canvas, int center_x, int center_y) {
		canvas.save();

		mPainter.reset();
		mPainter.setAntiAlias(true);
		mPainter.setColor(Color.HSVToColor(colorHSV));

		canvas.drawCircle(center_x, center_y, curColorRadius, mPainter);

		canvas.restore();
	}

	/**
	 * Thirteen stops for twelve 30-degree segments starting at hue 180 on the right; the last stop
	 * repeats the first so the gradient meets itself without a seam.
	 */
	private void drawHueRing(Canvas canvas, int center_x, int center_y) {
		canvas.save();

		int segments = 12;
		int uncoloredAngle = 0;
		int colorsLen = segments + 1;
		float segAngle = (360f - uncoloredAngle) / segments;
		int[] colorHueCircle = new int[colorsLen];

		float[] hsv = { 0F, 1F, 1F };
		for (int i = 0; i < colorHueCircle.length; ++i) {
			hsv[0] = (i * segAngle + 180) % 360;
			colorHueCircle[i] = Color.HSVToColor(hsv);
		}
		colorHueCircle[colorsLen - 1] = colorHueCircle[0];

		SweepGradient sweepGradient = new SweepGradient(center_x, center_y,
				colorHueCircle, null);

		mPainter.reset();
		mPainter.setStyle(Style.STROKE);
		mPainter.setAntiAlias(true);
		// A stroke of hueWidth centred on hueRingCenterRadius spans the inner to outer hue radius,
		// e.g. 94 plus or minus 50 gives 44 to 144.
		mPainter.setStrokeWidth(hueWidth);

		mPainter.setShader(sweepGradient);
		canvas.drawOval(new RectF(center_x - hueRingCenterRadius, center_y
				- hueRingCenterRadius, center_x + hueRingCenterRadius, center_y
				+ hueRingCenterRadius), mPainter);

		canvas.restore();
	}

	private void drawSaturationArc(Canvas canvas, int center_x, int center_y) {
		canvas.save();

		mPainter.reset();
		mPainter.setAntiAlias(true);
		if (satBitmap != null) {
			canvas.drawBitmap(satBitmap, getMatrix(), mPainter);
		}

		canvas.restore();
	}

	private void drawCurHuePoint(Canvas canvas, int center_x, int center_y) {
		canvas.save();

		mPainter.reset();
		mPainter.setStyle(Style.FILL_AND_STROKE);
		mPainter.setStrokeWidth(2f);
		mPainter.setARGB(200, 255, 255, 255);
		mPainter.setAntiAlias(true);

		// Negating cos and sin puts hue 180 at the right, where the ring shows hue 180 and where a
		// touch yields it.
		float drawRadiansAngle = (float) (Math.toRadians(colorHSV[0]));

		int pointX = (int) (-Math.cos(drawRadiansAngle) * hueRingCenterRadius)
				+ center_x;
		int pointY = (int) (-Math.sin(drawRadiansAngle) * hueRingCenterRadius)
				+ center_y;

		// Diameter is 15% of the outer hue radius; subtracting half turns the ring point into the
		// oval's top-left corner so the dot is centred on the ring.
		float colorPointSize = .15F * outerHueRingRadius;
		int colorPointCenter_x = (int) (pointX - colorPointSize / 2);
		int colorPointCenter_y = (int) (pointY - colorPointSize / 2);
		canvas.drawOval(new RectF(colorPointCenter_x, colorPointCenter_y,
				colorPointCenter_x + colorPointSize, colorPointCenter_y
						+ colorPointSize), mPainter);

		canvas.restore();
	}

	private void drawCurSaturationArrow(Canvas canvas) {
		canvas.save();
		final int center_x = getWidth() / 2;
		final int center_y = getHeight() / 2;
		// Saturation 0 gives -225 degrees (lower-left band end), 0.5 gives -90 (top), 1 gives 45
		// (lower-right end).
		final float drawArrowDegrees = ((-225f + 270 * colorHSV[1]));

		canvas.translate(center_x, center_y);
		canvas.rotate(drawArrowDegrees);
		canvas.translate((outerSaturationRadius + 3), 0);
		updateSaturationArrowPath();
		

		// Drawn twice with the same path: a translucent black outline, then a fill in the current
		// colour.
		mPainter.reset();
		mPainter.setAntiAlias(true);
		mPainter.setStyle(Style.STROKE);
		mPainter.setStrokeJoin(Join.MITER);
		mPainter.setARGB(150, 0, 0, 0);
		mPainter.setStrokeWidth(2f);
		canvas.drawPath(curSaturationArrowPath, mPainter);
		
		mPainter.reset();
		mPainter.setAntiAlias(true);
		mPainter.setStyle(Style.FILL);
		mPainter.setColor(Color.HSVToColor(colorHSV));
		canvas.drawPath(curSaturationArrowPath, mPainter);

		canvas.restore();
	}

	/**
	 * ACTION_DOWN and ACTION_MOVE break out to the region update below; ACTION_UP reports and
	 * returns early; any other action goes to the superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int actionType = event.getAction();
		final int touchX = (int) event.getX();
		final int touchY = (int) event.getY();
		final int offsetX = touchX - getWidth() / 2;
		final int offsetY = touchY - getHeight() / 2;
		
		
		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
			// Distance from the centre picks the region: the ring's hole is centre, the ring is
			// hue, and anything beyond it, even outside the band, is saturation.
			final double d = Math.sqrt(offsetX * offsetX + offsetY
					* offsetY);
			if (d >= innerHueRingRadius && d <= outerHueRingRadius) {
				currentMotionArea = MOTION_AREA_HUE;
			} else if (d > outerHueRingRadius) {
				currentMotionArea = MOTION_AREA_SAT;
			} else if (d < innerHueRingRadius) {
				currentMotionArea = MOTION_AREA_CENTER;
				mIsSelectCenter = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// The listener gets saturation as a percentage and a fixed brightness of 100.
			if (mIsSelectCenter) {
				colorHSV[1] = 0f;
			}
			
			mIsSelectCenter=false;

			if (mListener != null) {
				mListener.onColorChanged(colorHSV[0], 100f * colorHSV[1], 100);
			}
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}

		// atan2 in degrees plus 180, truncated; a touch straight right gives 0 + 180 = 180.
		// Saturation resets to full and the band is redrawn in the new hue.
		if (currentMotionArea == MOTION_AREA_HUE) {
			mIsSelectCenter = false;
			colorHSV[0] = (int) (Math.toDegrees(Math.atan2(offsetY, offsetX)) + 180);
			colorHSV[1] = 1;
			drawSatBitmap();
		} else if (currentMotionArea == MOTION_AREA_SAT) {
			mIsSelectCenter = false;
			// map the touch angle onto the 270-degree saturation arc
			double moveCircleFraction = (Math.atan2(offsetY, offsetX) / (Math.PI * 2) + 360f / 576f);
			// The angle as a fraction of a turn plus 0.625 lies between 0.125 and 1.125; after
			// wrapping, the lower-left band end is 1.0 and the lower-right end 0.75.
			if (moveCircleFraction > 1) {
				moveCircleFraction -= 1;
			}
			// Fractions past 0.875 (straight down) snap to saturation 0; those from 0.75 to 0.875
			// scale above 1 and are clamped to 1.
			if (moveCircleFraction > 315f / 360f) {
				moveCircleFraction = 0;
			}
			// Scaling by 4/3 spreads the band's 0.75 turn over 0 to 1; a touch straight up gives
			// -0.25 + 0.625 = 0.375, so saturation 0.5.
			colorHSV[1] = (float) ((moveCircleFraction * 4 / 3));
			colorHSV[1] = Math.max(0, Math.min(1, colorHSV[1]));
		}

		invalidate();
		return true;
	}

	/**
	 * Uses the listener's units, hue in degrees and saturation as a percentage; the listener
	 * itself is not called.
	 */
	public void setHSVColor(float h, float s) {
		colorHSV[0] = h;
		colorHSV[1] = s / 100f;
		
		drawSatBitmap();
		invalidate();
	}

	/**
	 * A new array, so changing it leaves the view's colour untouched.
	 */
	public float[] getHSVColor() {
		return new float[] { colorHSV[0], 100 * colorHSV[1] };
	}



	/**
	 * The colour is saved beside the superclass state under two keys that onRestoreInstanceState
	 * reads back.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putFloatArray("color", colorHSV.clone());
		bundle.putParcelable("super", super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			colorHSV = bundle.getFloatArray("color");
			super.onRestoreInstanceState(bundle.getParcelable("super"));
			return;
		}
		// Any state that is not a Bundle goes to the superclass unchanged.
		super.onRestoreInstanceState(state);
	}

	public interface OnColorChangedListener {

		/**
		 * This view always passes 100 for b.
		 */
		void onColorChanged(float h, float s, int b);
	}
}
