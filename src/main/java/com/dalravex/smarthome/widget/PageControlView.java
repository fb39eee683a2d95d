package com.dalravex.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalravex.assistance.core.ext.R;

/**
 * Row of page dots under a pager, the current page's dot highlighted.
 */
public class PageControlView extends LinearLayout {

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setIndication(int count, int current) {
		removeAllViews();
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == current ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			addView(dot, lp);
		}
	}
}
