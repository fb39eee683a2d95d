package com.dalravex.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes to a listener.
 */
public class ContainerLinearLayout extends LinearLayout {

	public interface onSizeChangedListener {
		void onSizeChanged(int w, int h);
	}

	private onSizeChangedListener mOnSizeChangedListener;

	public ContainerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(onSizeChangedListener listener) {
		mOnSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mOnSizeChangedListener != null) {
			mOnSizeChangedListener.onSizeChanged(w, h);
		}
	}
}
