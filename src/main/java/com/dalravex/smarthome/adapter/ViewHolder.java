/*
 * Holds one row's image, label, control container and button, plus a boolean flag isSelete, so
 * views can be reused.
 */
package com.dalravex.smarthome.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.smarthome.widget.BootstrapButton;

public class ViewHolder {
	ImageView image;
	TextView label;
	LinearLayout controlContent;
	BootstrapButton bootstrapButton;
	boolean isSelete;
}
