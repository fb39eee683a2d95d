package com.dalravex.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holder of several ZytCustomButton sizes; setChild keeps the chosen button and hides the others.
 */
public class ZytCustomView extends LinearLayout {

	public ZytCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChild(ZytCustomButton child) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(getChildAt(i) == child ? VISIBLE : GONE);
		}
	}
}
