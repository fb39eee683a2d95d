package com.dalravex.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rounded button with an icon mark left of its text. No icon font ships with the app, so a Font
 * Awesome name (or its glyph) is shown as a plain text mark; android:text gives the start text.
 */
public class BootstrapButton extends LinearLayout {
	private TextView mIconView;
	private TextView mTextView;

	public BootstrapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
			setPadding(pad * 2, pad, pad * 2, pad);
		}
		if (getBackground() == null) {
			// pressed darker, disabled grey, otherwise blue
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { -android.R.attr.state_enabled }, shape(Color.rgb(0xA0, 0xA8, 0xB0), pad / 2));
			bg.addState(new int[] { android.R.attr.state_pressed }, shape(Color.rgb(0x30, 0x71, 0xA9), pad / 2));
			bg.addState(new int[0], shape(Color.rgb(0x42, 0x8B, 0xCA), pad / 2));
			setBackground(bg);
		}
		mIconView = new TextView(context);
		mIconView.setTextColor(Color.WHITE);
		mIconView.setPadding(0, 0, pad, 0);
		mIconView.setVisibility(GONE);
		addView(mIconView);
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		addView(mTextView);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		CharSequence text = a.getText(0);
		a.recycle();
		setText(text == null ? "" : text.toString());
	}

	static GradientDrawable shape(int color, float radius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(radius);
		return d;
	}

	/**
	 * Text mark for an icon name ("fa-plus") or its Font Awesome code point; an unknown name gets
	 * a bullet, an empty one none.
	 */
	static String glyph(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		if (name.equals("fa-chevron-left") || name.equals("\uf053")) {
			return "\u2039";
		} else if (name.equals("fa-plus") || name.equals("\uf067")) {
			return "+";
		} else if (name.equals("fa-minus") || name.equals("\uf068")) {
			return "\u2212";
		} else if (name.equals("fa-list") || name.equals("\uf03a")) {
			return "\u2261";
		}
		return "\u2022";
	}

	public void setLeftIcon(String iconName) {
		String mark = glyph(iconName);
		mIconView.setText(mark);
		mIconView.setVisibility(mark.length() == 0 ? GONE : VISIBLE);
	}

	public void setText(String text) {
		mTextView.setText(text);
		mTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}
}
