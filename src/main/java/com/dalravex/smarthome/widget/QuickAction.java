package com.dalravex.smarthome.widget;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickActionWidget: icon, title and a tag naming what it does.
 */
public class QuickAction {
	final Drawable mDrawable;
	final CharSequence mTitle;
	private Object mTag;

	public QuickAction(Drawable drawable, CharSequence title) {
		mDrawable = drawable;
		mTitle = title;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}
}
