/*
 * Draws a horizontal slider from bitmaps and lets the user drag a selector that snaps to one of
 * mLengthValue + 1 positions. The usable track is the background width minus the pressed selector
 * width, split into mLengthValue equal steps. flushState turns mValue into the selector x, and a
 * touch release turns x back into mValue by rounding. flushView keeps x inside the track and
 * requests a redraw; onDraw then paints the background, tick marks up to the selector and the
 * selector image. The view sizes itself to the background bitmap.
 */
package com.dalravex.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalravex.assistance.core.ext.R;

public class RangeBar extends View {
	private Bitmap mBackgroundBitmap;// 范围条背景
	private Bitmap mSelectBitmap;// 范围条位置选择器
	private Bitmap mPressedBitmap;// 被按下的选择器
	private Bitmap mLineBitmap;//刻度线
	private float mSelectBitmap_left;// 选择器位置
	private Paint mPaint;
	private int mValue = 0;// 选择器定位点值
	private int mLengthValue = 10;// 范围条刻度
	private OnRangeBarChangeListener mListener;// 范围条变化监听接口
	private boolean ispressed;// 是否被按住选择器
	private boolean isDown = false;// 是否被按下
	private int firstX;
	private int lastX;


	public RangeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Uses the built-in drawables directly, with mValue 0 and mLengthValue 10.
	 */
	public RangeBar(Context context) {
		super(context);
		mBackgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.windows_background_image);
		mSelectBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.select_image);
		mPressedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.pressed_image);
		mLineBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.line_image);
		initView();
	}

	private void init(Context context, AttributeSet attrs) {
		// 读取配置
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RangeBar);
		int N = typedArray.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.RangeBar_rangeBar_background) {
				// getResourceId returns the -1 default when the attribute holds no resource, which
				// falls back to the built-in drawable.
				int backgroundId = typedArray.getResourceId(attr, -1);
				if (backgroundId == -1) {
					backgroundId = R.drawable.windows_background_image;
				}
				mBackgroundBitmap = BitmapFactory.decodeResource(getResources(),
						backgroundId);
			} else if (attr == R.styleable.RangeBar_rangeBar_value) {
				mValue = typedArray.getInt(attr, 0);
			} else if (attr == R.styleable.RangeBar_rangeBar_length_value) {
				mLengthValue = typedArray.getInt(attr, 10);
			} else if (attr == R.styleable.RangeBar_rangeBar_select) {
				int selectId = typedArray.getResourceId(attr, -1);
				if (selectId == -1) {
					selectId = R.drawable.select_image;
				}
				mSelectBitmap = BitmapFactory.decodeResource(getResources(),
						selectId);
			} else if (attr == R.styleable.RangeBar_rangeBar_pressed) {
				int pressedId = typedArray.getResourceId(attr, -1);
				if (pressedId == -1) {
					pressedId = R.drawable.pressed_image;
				}
				mPressedBitmap = BitmapFactory.decodeResource(getResources(),
						pressedId);
			}else if (attr == R.styleable.RangeBar_rangeBar_line) {
				int lineId = typedArray.getResourceId(attr, -1);
				if (lineId == -1) {
					lineId = R.drawable.line_image;
				}
				mLineBitmap = BitmapFactory.decodeResource(getResources(), lineId);
			}
		}
		// Runs after all attributes are read, since the selector position depends on the bitmaps,
		// mValue and mLengthValue.
		initView();
	}

	private void initView() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// 刷新选择器位置
		flushState();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBackgroundBitmap, 0, 0, mPaint);
		/*刻度*/
		float lineLength=(mSelectBitmap_left+(mPressedBitmap.getWidth()/4))/mLineBitmap.getWidth();
		for(int i=0;i<lineLength;i++){
			canvas.drawBitmap(mLineBitmap, (mPressedBitmap.getWidth()/4)+mLineBitmap.getWidth()*i, 0, mPaint);
		}
		/*选择器*/
		if (isDown) {
			canvas.drawBitmap(mPressedBitmap, mSelectBitmap_left, 0, mPaint);
		} else {
			canvas.drawBitmap(mSelectBitmap, mSelectBitmap_left, 0, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs entirely.
		setMeasuredDimension(mBackgroundBitmap.getWidth(),
				mBackgroundBitmap.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Keeps a scrolling parent from taking over the gesture; returning true below consumes
		// every event.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		// 设置ispressed 来判断是为试图滚动还是拖动
		case MotionEvent.ACTION_DOWN:
			firstX = lastX = (int) event.getX();
			// A drag only starts when the press lands within 50 px of the selector's left edge.
			if (firstX > (mSelectBitmap_left - 50)
					&& firstX < (mSelectBitmap_left + 50)) {
				ispressed = true;
			}
			isDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// The 5 px threshold is measured from firstX, but lastX is not updated until it is
			// passed, so the first applied move includes the whole distance since the press.
			if (Math.abs(event.getX() - firstX) > 5 && ispressed) {
				int dis = (int) (event.getX() - lastX);
				lastX = (int) event.getX();
				mSelectBitmap_left += dis;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 计算刻度长度
			float itemLenght = (mBackgroundBitmap.getWidth() + 0.0f - (mPressedBitmap
					.getWidth() + 0.0f)) / (mLengthValue + 0.0f);
			// 四舍五入
			mValue = (int) ((mSelectBitmap_left / itemLenght) + 0.5f);
			mSelectBitmap_left = mValue * itemLenght;
			// 回调监听器
			if (mListener != null) {
				mListener.onValueListener(this, mValue);
			}
			isDown = false;
			break;
		}
		// Redraws only while a drag is active; once ACTION_UP clears isDown the flag is reset, so
		// the next press must grab the selector again.
		if (ispressed) {
			flushView();
			if (!isDown) {
				ispressed = false;
			}
		}
		return true;

	}

	// 刷新画面
	private void flushView() {
		// Clamps x to [0, maxLeft]. mValue itself is not clamped, so setValue(15) with 10 steps
		// pins the selector at the end while getValue still returns 15.
		int maxLeft = mBackgroundBitmap.getWidth() - mPressedBitmap.getWidth();
		mSelectBitmap_left = mSelectBitmap_left > 0 ? mSelectBitmap_left : 0;
		mSelectBitmap_left = mSelectBitmap_left < maxLeft ? mSelectBitmap_left
				: maxLeft;
		invalidate();
	}

	// 计算选择器位置
	private void flushState() {
		// Uses the same step size as the release handler, so a value set here lands exactly where
		// a drag would snap to it.
		float itemLenght = (mBackgroundBitmap.getWidth() + 0.0f - (mPressedBitmap
				.getWidth() + 0.0f)) / (mLengthValue + 0.0f);
		mSelectBitmap_left = mValue * itemLenght;
		flushView();
	}

	/**
	 * 设置定位点值
	 */
	public void setValue(int value) {
		this.mValue = value;
		flushState();
	}

	/**
	 * 获取定位点值
	 */
	public int getValue() {
		return mValue;
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener l) {
		mListener = l;
	}

	/**
	 * 范围条变化监听接口
	 */
	public interface OnRangeBarChangeListener {
		public void onValueListener(RangeBar view, int value);
	}

}
