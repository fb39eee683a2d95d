package com.dalravex.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The app's drop-down list, placed in layouts under this name.
 */
public class DalraVexSpinner extends Spinner {

	public DalraVexSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
