/*
 * Circular seek bar drawn as an open arc of ARC_FULL_DEGREE degrees with the gap at the bottom: a
 * gradient filled part, a flat remainder, round caps, a thumb and centered value text. onMeasure
 * derives the radius, stroke width and center that onDraw and the touch code both read. Touches on
 * the ring map to an angle and then to a value between min and max. setProgress and
 * setProgressAsyn share mAnimToken, so the latest call wins.
 */
package neat.smart.assistance.pad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 旋转进度条
 */
public class ProgressBarView extends View {
	private CircleSeekBarChange listener;
	private Context mContext;
	private int ARC_FULL_DEGREE = 300; // 默认的最大角度
	private int STROKE_WIDTH = 8; // 默认的圆环的宽度
	private boolean mIsShowProgressText = true;

	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ProgressBarView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private int width = 0;
	private int height = 0;
	private Paint progressPaint;
	private Paint textPaint;

	private float max = 100;
	private float min = 0;
	private float progress = 0;
	/**
	 * Every setProgress and setProgressAsyn call bumps this token, and an animation applies values
	 * only while its captured token still matches. It is volatile so the animation thread sees
	 * increments made on the UI thread.
	 */
	private volatile int mAnimToken = 0;

	private boolean draggingEnabled = true;
	private RectF circleRectF = new RectF();
	private boolean hasHalfInt = false;
	/**
	 * Compared exactly with 0.1f; any other value gives the plain rounded progress unless
	 * hasHalfInt is set.
	 */
	private float mPrecision = 1;

	public void setPrecision(float precision) {
		mPrecision = precision;
	}

	private void init() {
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.RED);
		textPaint.setAntiAlias(true);

		thumbPaint = new Paint();
		thumbPaint.setAntiAlias(true);

		mThumbDrawable = mContext.getResources().getDrawable(
				R.drawable.circle_seek_thumb);
		mThumbWidth = mThumbDrawable.getIntrinsicWidth();
		mThumbHeight = mThumbDrawable.getIntrinsicHeight();

		// Used for the filled arc and the start cap; the gradient spans a 100 by 100 square and
		// mirrors beyond it.
		shaderStart = new LinearGradient(0, 0, 100, 100, new int[] {
				Color.parseColor("#A31DD9"), Color.parseColor("#F97E5F") },
				null, Shader.TileMode.MIRROR);
		shaderProgress = new LinearGradient(0, 0, 100, 100, new int[] {
				Color.parseColor("#cccccc"), Color.parseColor("#cccccc") },
				null, Shader.TileMode.MIRROR);
	}

	private Drawable mThumbDrawable;
	private Paint thumbPaint;
	private Shader shaderProgress;
	private Shader shaderStart;
	private int mThumbHeight;
	private int mThumbWidth;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int desiredWidth = 100;
		final int desiredHeight = 100;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		width = 0;
		height = 0;

		// Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(desiredWidth, widthSize);
		} else {
			width = desiredWidth;
		}

		// Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(desiredHeight, heightSize);
		} else {
			height = desiredHeight;
		}

		// MUST CALL THIS
		setMeasuredDimension(width, height);

		// Example for an exact 300 by 300 size: the radius starts at 150, the stroke becomes
		// 150/12 = 12, and the radius ends at 150 - 12 - 25 = 113 around (150, 150). The stroke is
		// recomputed on every measure, so a value from setProgressWidth lasts only until then.
		circleRadius = Math.min(width, height) / 2;
		STROKE_WIDTH = circleRadius / 12;
		circleRadius -= STROKE_WIDTH;
		circleRadius -= 25;

		centerX = width / 2;
		centerY = height / 2;

		circleRectF.left = centerX - circleRadius;
		circleRectF.top = centerY - circleRadius;
		circleRectF.right = centerX + circleRadius;
		circleRectF.bottom = centerY + circleRadius;
	}

	/**
	 * onMeasure reassigns width and height on each pass, so a value set here holds only until the
	 * next measure.
	 */
	public void setWidth(int w) {
		this.width = w;
	}

	public void setHeight(int h) {
		this.height = h;
	}

	public void setHasHalfInt(boolean hasHalfInt) {
		this.hasHalfInt = hasHalfInt;
	}

	private int circleRadius; // 圆的半径
	private int centerX; // view中心位置的X坐标
	private int centerY; // view中心位置的Y坐标。

	private Rect textBounds = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The shift binds after the addition: (0 + 60) >> 1 = 30, plus 90 gives 120 for a 300
		// degree arc. In canvas angles, which grow clockwise from three o'clock, the arc therefore
		// starts 30 degrees left of straight down.
		float startDegree = (0 + (360 - ARC_FULL_DEGREE) >> 1) + 90;
		float progressAngle = ARC_FULL_DEGREE
				* ((progress - min) / (max - min));
		float bgAngle = ARC_FULL_DEGREE - progressAngle;
		progressPaint.setColor(Color.parseColor("#BE2CB5"));
		progressPaint.setStrokeWidth(0);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setShader(shaderStart);
		float startCapAngle = (float) ((360 - ARC_FULL_DEGREE) / 2f / 180 * Math.PI);
		// This angle is measured from straight down. A 30 degree angle puts the cap at (cx - r/2,
		// cy + 0.866r), the same point as canvas angle 120, so the cap rounds off the start of the
		// arc.
		float startCapX = centerX - (float) circleRadius * (float) (Math.sin(startCapAngle));
		float startCapY = centerY + (float) circleRadius * (float) (Math.cos(startCapAngle));
		canvas.drawCircle(startCapX, startCapY, STROKE_WIDTH / 2, progressPaint);

		progressPaint.setStrokeWidth(STROKE_WIDTH);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(Color.parseColor("#BE2CB5"));
		canvas.drawArc(circleRectF, startDegree, progressAngle, false,
				progressPaint);
		progressPaint.setShader(shaderProgress);
		progressPaint.setColor(Color.parseColor("#cccccc"));
		canvas.drawArc(circleRectF, startDegree + progressAngle, bgAngle,
				false, progressPaint);

		progressPaint.setStrokeWidth(0);
		progressPaint.setStyle(Paint.Style.FILL);
		float endCapAngle = (float) ((360 - ARC_FULL_DEGREE) / 2f / 180 * Math.PI);
		// Adding the sine instead of subtracting it mirrors the start cap to the right, where the
		// arc ends.
		float endCapX = centerX + (float) circleRadius * (float) (Math.sin(endCapAngle));
		float endCapY = centerY + (float) circleRadius * (float) (Math.cos(endCapAngle));
		canvas.drawCircle(endCapX, endCapY, STROKE_WIDTH / 2, progressPaint);

		if (mIsShowProgressText) {
			// The text size is half the radius. Vertical centering uses the height of the digit 8,
			// so the baseline does not shift with the digits shown.
			textPaint.setTextSize(circleRadius >> 1);
			String showStr = updateShowStr();
			float strWidth = textPaint.measureText(showStr);
			textPaint.getTextBounds("8", 0, 1, textBounds);
			float strHeight = textBounds.height();
			float f = 0f;
			if (showStr.startsWith("1"))
				f = -textPaint.measureText("1") / 2;
			textPaint.setColor(Color.WHITE);
			canvas.drawText(showStr, centerX - strWidth / 2, centerY
					+ strHeight / 2, textPaint);
		}

		// Uses the same down-based angle as the caps, advanced clockwise by progressAngle, so the
		// thumb sits at the end of the filled part.
		float radians = (float) (((360 - ARC_FULL_DEGREE) / 2f + progressAngle)
				/ 180 * Math.PI);
		float thumbX = centerX - (float) circleRadius
				* (float) (Math.sin(radians));
		float thumbY = centerY + (float) circleRadius
				* (float) (Math.cos(radians));
		// Draws three circles of 2, 1.4 and 0.8 stroke widths: two stacked rings in one color
		// under a white center.
		thumbPaint.setColor(Color.parseColor("#99ff0000"));
		canvas.drawCircle(thumbX, thumbY, STROKE_WIDTH * 2, thumbPaint);
		thumbPaint.setColor(Color.parseColor("#99ff0000"));
		canvas.drawCircle(thumbX, thumbY, STROKE_WIDTH * 1.4f, thumbPaint);
		thumbPaint.setColor(Color.WHITE);
		canvas.drawCircle(thumbX, thumbY, STROKE_WIDTH * 0.8f, thumbPaint);
	}

	private boolean isDragging = false; // 判断是否在拖动滑块

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (draggingEnabled == false) {
			return super.onTouchEvent(event);
		}

		float currentX = event.getX();
		float currentY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press counts only on the ring; a press elsewhere leaves isDragging false, so the
			// moves that follow are ignored.
			if (checkOnArc(currentX, currentY)) {
				float currentProgress = calDegreeByPosition(currentX, currentY)
						/ ARC_FULL_DEGREE * (max - min) + min;

				setProgress(currentProgress);
				isDragging = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				if (checkOnArc(currentX, currentY)) {
					float degree = calDegreeByPosition(currentX, currentY);
					setProgress(degree / ARC_FULL_DEGREE * (max - min) + min);
				} else {
					// Leaving the ring ends the drag for the rest of the gesture, and coming back
					// onto it does not resume the drag.
					isDragging = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// onChanged fires on every lift while dragging is enabled, even when the press missed
			// the ring.
			isDragging = false;
			if (listener != null)
				listener.onChanged(getProgress());
			break;
		}

		// Returning true consumes ACTION_DOWN, which the view needs in order to receive the move
		// and up events that follow.
		return true;
	}

	// 计算两点p1和p2的距离
	private float calDistance(float x1, float y1, float x2, float y2) {
		return ((float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2)));
	}

	// 检查点是否在进度圆的圆环上
	private boolean checkOnArc(float currentX, float currentY) {
		float distance = calDistance(currentX, currentY, centerX, centerY);
		float degree = calDegreeByPosition(currentX, currentY);

		// The accepted band is five strokes wide on each side of the circle; with radius 113 and
		// stroke 12, that means distances between 53 and 173.
		if (distance > circleRadius - 5 * STROKE_WIDTH
				&& distance < circleRadius + 5 * STROKE_WIDTH) {
			// Allows eight degrees of slack past each end; setProgress clamps the out-of-range
			// value that results.
			if (degree >= -8 && degree <= ARC_FULL_DEGREE + 8) {
				return true;
			}
		}
		return false;
	}

	// 通过坐标获取在圆上的度数
	private float calDegreeByPosition(float currentX, float currentY) {
		float x = centerX;
		float y = centerY;

		// 计算点之间的角度和方位
		float angle = (float) (Math.atan(1f * (x - currentX) / (currentY - y)) / Math.PI * 180);
		if (currentY < y) {
			angle = 180 + angle;
		} else {
			if (currentY >= y && currentX > x) {
				angle = 360 + angle;
			}
		}

		// Shifts the angle so that 0 is the start of the arc and ARC_FULL_DEGREE its end.
		angle -= (360 - ARC_FULL_DEGREE) / 2;

		return angle;
	}

	/**
	 * 设置滑动条的最大范围
	 */
	public void setProgressMax(int max) {
		this.max = max;
		invalidate();
	}

	/**
	 * 设置滑动条的最小范围
	 */
	public void setProgressMin(int min) {
		this.min = min;
		invalidate();
	}

	/**
	 * 带动画的设置当前进度值， 请注意，这里的Progress是以最大值和最小值之间的总数（MAX-MIN）来计算的。
	 * 请在调用该方法前使用setProgressMin/setProgressMax分别设置好最小值和最大值。
	 */
	public void setProgressAsyn(final float progress) {
		final float validProgress = checkProgress(progress);
		final int token = ++mAnimToken;
		// The start value is read at call time, and each step interpolates from it to the clamped
		// target.
		final float lastProgress = ProgressBarView.this.progress;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// 100 linear steps of 20 ms, about 2 s, timed off the UI thread; each value is
				// applied on the UI thread. The listener is not notified.
				for (int i = 1; i <= 100 && token == mAnimToken; i++) {
					final float value = (validProgress - lastProgress)
							* ((i * 1f) / 100) + lastProgress;

					ProgressBarView.this.post(new Runnable() {
						@Override
						public void run() {
							if (token == mAnimToken) {
								ProgressBarView.this.progress = value;
								ProgressBarView.this.invalidate();
							}
						}
					});
					SystemClock.sleep(20);
				}
			}
		}).start();
	}

	/**
	 * 设置当前进度值， 请注意，这里的Progress是以最大值和最小值之间的总数（MAX-MIN）来计算的。
	 * 请在调用该方法前使用setProgressMin/setProgressMax分别设置好最小值和最大值。
	 */
	public void setProgress(float progress) {
		// Incremented first, so a running setProgressAsyn loop stops and does not overwrite this
		// value.
		mAnimToken++;
		this.progress = checkProgress(progress);
		if (listener != null)
			listener.onChanging(updateShowStr());
		invalidate();
	}

	private String updateShowStr() {
		String showStr = "";
		if (hasHalfInt) {
			float f = progress;
			// Works in half steps of ten: rounded 47 gives count 4 and remainder 7, shown as 4.5.
			// Because the conditional mixes a float and an int, its result is a float, so rounded
			// 48 shows as 4.0.
			int rounded = Math.round(progress), count = (int) Math.floor(rounded / 10.0), i = rounded % 10;
			showStr = (i >= 3 && i <= 7 ? count + 0.5f : count) + "";
		} else {
			if (mPrecision == 0.1f) {
				// Example: progress 47 rounds to 47, scales to 4.7 and shows as 5.
				int rounded = Math.round(progress);
				float f = rounded * 0.1f;
				showStr = "" + Math.round(f);
			} else {
				showStr = "" + Math.round(progress);
			}
		}
		return showStr;
	}

	public int getProgress() {
		// Matches the display text in progress units: with hasHalfInt, 47 gives 45 and 48 gives
		// 40; with precision 0.1f, 47 gives 50.
		int rounded = Math.round(progress);
		if (hasHalfInt) {
			int count = (int) Math.floor(rounded / 10.0), i = rounded % 10;
			return i >= 3 && i <= 7 ? count * 10 + 5 : count * 10;
		} else {
			if (mPrecision == 0.1f) {
				float f = rounded * 0.1f;
				return Math.round(f) * 10;
			}
		}
		return rounded;
	}

	private float checkProgress(float value) {
		if (value < min)
			value = min;
		else if (value > max)
			value = max;
		return value;
	}

	public void setARC_FULL_DEGREE(int aRC_FULL_DEGREE) {
		// Read by onDraw and by the touch mapping; nothing is invalidated here, so the change
		// shows on the next draw.
		ARC_FULL_DEGREE = aRC_FULL_DEGREE;
	}

	public void setProgressWidth(int sTROKE_WIDTH) {
		STROKE_WIDTH = sTROKE_WIDTH;
	}

	public void setDraggingEnabled(boolean draggingEnabled) {
		this.draggingEnabled = draggingEnabled;
	}

	public void setIsShowProgressText(boolean isShow) {
		this.mIsShowProgressText = isShow;
	}

	public void setOnCircleSeekBarChangeListener(CircleSeekBarChange listener) {
		this.listener = listener;
	}

	public interface CircleSeekBarChange {
		void onChanged(int progress);

		void onChanging(String progressText);
	}

}
