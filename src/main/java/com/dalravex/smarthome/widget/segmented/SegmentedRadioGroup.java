package com.dalravex.smarthome.widget.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup drawn as a segmented control: its radio buttons lose the round mark and join into one
 * bar, the outer ends rounded, the checked segment filled.
 */
public class SegmentedRadioGroup extends RadioGroup {
	private static final int COLOR = Color.rgb(0x3F, 0x7F, 0xBF);

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		float r = 8 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// corners: top-left, top-right, bottom-right, bottom-left
			float start = i == 0 ? r : 0;
			float end = i == count - 1 ? r : 0;
			float[] radii = getOrientation() == HORIZONTAL
					? new float[] { start, start, end, end, end, end, start, start }
					: new float[] { start, start, start, start, end, end, end, end };
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_checked }, segment(radii, COLOR));
			bg.addState(new int[0], segment(radii, Color.WHITE));
			child.setBackground(bg);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				button.setButtonDrawable((Drawable) null);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(new ColorStateList(
						new int[][] { { android.R.attr.state_checked }, {} },
						new int[] { Color.WHITE, COLOR }));
			}
		}
	}

	private static GradientDrawable segment(float[] radii, int fill) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		d.setStroke(2, COLOR);
		d.setCornerRadii(radii);
		return d;
	}
}
