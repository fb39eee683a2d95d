// Stand-in for LSettingView's LSettingItem: a setting row with left text (android:text), right text and a switch (shown with android:checkable="true").
package com.leon.lib.settingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class LSettingItem extends LinearLayout {

	public interface OnLSettingItemClick {
		void click(View view);
	}

	private final TextView tvLeftText;
	private final TextView tvRightText;
	private final Switch rightIcon_switch;
	private OnLSettingItemClick mOnLSettingItemClick;

	public LSettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Ascending attribute ids, as obtainStyledAttributes wants them.
		TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text, android.R.attr.checkable});
		tvLeftText = new TextView(context);
		tvLeftText.setText(attributes.getText(0));
		addView(tvLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		tvRightText = new TextView(context);
		addView(tvRightText);
		rightIcon_switch = new Switch(context);
		rightIcon_switch.setVisibility(attributes.getBoolean(1, false) ? VISIBLE : GONE);
		addView(rightIcon_switch);
		attributes.recycle();
		// A tap on the row flips its switch, if it shows one, then reports the row.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightIcon_switch.getVisibility() == VISIBLE) {
					rightIcon_switch.toggle();
				}
				if (mOnLSettingItemClick != null) {
					mOnLSettingItemClick.click(LSettingItem.this);
				}
			}
		});
	}

	public void setmOnLSettingItemClick(OnLSettingItemClick listener) {
		mOnLSettingItemClick = listener;
	}

	public TextView getTvLeftText() {
		return tvLeftText;
	}

	public TextView getTvRightText() {
		return tvRightText;
	}

	public Switch getRightIcon_switch() {
		return rightIcon_switch;
	}
}
