package com.dalravex.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Side-menu container: the first child is the menu, the second the content. Dragging the content
 * sideways slides it right to uncover the menu; on release it settles open or closed.
 */
public class SlidingLayout extends FrameLayout {
	private final int mTouchSlop;
	private float mDownX;
	private float mStartTranslation;
	private boolean mDragging;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mStartTranslation = getChildAt(1).getTranslationX();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		View content = getChildAt(1);
		int menuWidth = getChildAt(0).getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mStartTranslation = content.getTranslationX();
			return true;
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(Math.max(0, Math.min(menuWidth, mStartTranslation + ev.getX() - mDownX)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			content.animate().translationX(content.getTranslationX() > menuWidth / 2f ? menuWidth : 0).start();
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
