package com.dalravex.smarthome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's pager of equipment pages, placed in layouts under this name.
 */
public class DalraVexViewPager extends ViewPager {

	public DalraVexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
