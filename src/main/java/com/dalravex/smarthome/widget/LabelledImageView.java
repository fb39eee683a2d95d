package com.dalravex.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image button that shows its word, its contentDescription, over its image (white on a dark
 * edge, so that it reads on light and dark images), dimmed while the button is disabled.
 */
public class LabelledImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null) {
			return;
		}
		float x = getWidth() / 2f;
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		int alpha = isEnabled() ? 255 : 110;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paint.getTextSize() / 5f);
		paint.setColor(0xFF222222);
		paint.setAlpha(alpha);
		canvas.drawText(word.toString(), x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		paint.setAlpha(alpha);
		canvas.drawText(word.toString(), x, y, paint);
	}
}
