package com.dalravex.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Button of an icon and a text, on a rounded background that takes the focus colour while pressed
 * or selected. The icon is a font glyph or icon name shown as a text mark (no icon font ships), or
 * a drawable of that name. android:text gives the start text.
 */
public class ZytCustomButton extends LinearLayout {
	private TextView mIconView;
	private TextView mTextView;
	private int mBackgroundColor = Color.rgb(0x3F, 0x7F, 0xBF);
	private int mFocusColor = Color.rgb(0x2A, 0x55, 0x80);
	private int mRadius;

	public ZytCustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
		mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		mIconView = new TextView(context);
		mIconView.setGravity(Gravity.CENTER);
		mIconView.setTextColor(Color.WHITE);
		mIconView.setVisibility(GONE);
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.WHITE);
		// the text keeps off the rounded edges, as a button's text does
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		mTextView.setPadding(pad, 0, pad, 0);
		setIconPosition(1);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		CharSequence text = a.getText(0);
		a.recycle();
		setText(text == null ? "" : text.toString());
		if (getBackground() == null) {
			applyBackground();
		}
	}

	private void applyBackground() {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, BootstrapButton.shape(mFocusColor, mRadius));
		bg.addState(new int[] { android.R.attr.state_selected }, BootstrapButton.shape(mFocusColor, mRadius));
		bg.addState(new int[0], BootstrapButton.shape(mBackgroundColor, mRadius));
		setBackground(bg);
	}

	@Override
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
		applyBackground();
	}

	public void setFocusBackgroundColor(int color) {
		mFocusColor = color;
		applyBackground();
	}

	public void setRadius(int radius) {
		mRadius = radius;
		applyBackground();
	}

	public void setFontIconSize(int size) {
		mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * 1 icon left of the text, 2 right, 3 above, 4 below.
	 */
	public void setIconPosition(int position) {
		removeAllViews();
		setOrientation(position == 3 || position == 4 ? VERTICAL : HORIZONTAL);
		if (position == 2 || position == 4) {
			addView(mTextView);
			addView(mIconView);
		} else {
			addView(mIconView);
			addView(mTextView);
		}
	}

	public void setIconResource(String icon) {
		int resId = icon == null || icon.length() == 0 ? 0
				: getResources().getIdentifier(icon, "drawable", getContext().getPackageName());
		if (resId != 0) {
			mIconView.setText("");
			mIconView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
		} else {
			mIconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mIconView.setText(BootstrapButton.glyph(icon));
		}
		mIconView.setVisibility(resId != 0 || mIconView.length() > 0 ? VISIBLE : GONE);
	}

	public void setText(String text) {
		mTextView.setText(text);
		mTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
		mIconView.setTextColor(color);
	}
}
