/*
 * Draws a segmented progress bar. A background bitmap is stretched over the whole view, and start,
 * centre and end segment bitmaps are tiled inside a padded strip. Padding and segment sizes are
 * given in background-bitmap pixels and scaled to the view's size. Progress is clamped to the
 * range 0 to max, and both setters trigger a redraw that works from any thread.
 */
package com.dalravex.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.dalravex.assistance.core.ext.R;

/**
 * 启动进度条自定义组件
 */

public class SplashProgressBar extends View {
	private float progress = 0;
	/**
	 * Upper bound for progress. setMaxPrograss replaces a non-positive value with 10.
	 */
	private float maxPrograss = 10;

	/**
	 * Padding in pixels of the background bitmap, not of the view. onDraw scales these by the
	 * ratio of view size to bitmap size.
	 */
	private int px_x_padding = 5;
	private int px_y_top_padding = 4;

	public float getProgress() {
		return progress;
	}

	/**
	 * Values above max are stored as max, and values at or below 0 are stored as 0.
	 */
	public void setProgress(float progress) {
		if(maxPrograss < progress)
			this.progress = maxPrograss;
		else if (progress <= 0) {
			this.progress = 0;
		}else {
			this.progress  = progress;
		}
		reDraw();
	}
	
	public float getMaxPrograss() {
		return maxPrograss;
	}

	public void setMaxPrograss(float maxPrograss) {
		
		if(progress > maxPrograss)
			progress = maxPrograss;
		
		if(maxPrograss <= 0 ){
			this.maxPrograss = 10;
		}else {
			this.maxPrograss = maxPrograss;
		}
		reDraw();
	}

	protected void reDraw() {

		// invalidate() is only allowed on the UI thread. Calls from other threads use
		// postInvalidate(), which queues the redraw onto that thread.
		long currentId = Thread.currentThread().getId();
		long mainId = Looper.getMainLooper().getThread().getId();
		if (currentId == mainId) {
			invalidate();
		} else {
			postInvalidate();
		}
		
	}

	public SplashProgressBar(Context context, AttributeSet attrs, int defStyle) {
		// The defStyle argument is ignored; the view always uses the zytSplashProgressBarStyle
		// theme attribute.
		super(context, attrs, R.attr.zytSplashProgressBarStyle);
	}
	
	public SplashProgressBar(Context context) {
		this(context,null);
	}

	public SplashProgressBar(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Bitmap b_progress = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.zyt_progress)).getBitmap();
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(b_progress, null, dst, null);
		float x_scale = (float) this.getWidth() / b_progress.getWidth();
		float y_scale = (float) this.getHeight() / b_progress.getHeight();
		float x_padding = px_x_padding * x_scale;
		float y_padding = px_y_top_padding * y_scale;

		if (progress > 0) {
			Bitmap m_s_progress = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.zyt_start_progress)).getBitmap();
			// Number of segment slots that fit in the padded background. For example, a 210 px
			// background and 20 px segments give round(200/20) = 10 slots.
			int pic_num = Math.round((float) (b_progress.getWidth()
					- px_x_padding * 2)/ (float)m_s_progress.getWidth());
			// Number of filled slots, rounded down. With 10 slots, progress 5 and max 10, 5*10/10
			// gives 5. Progress 0.5 gives 0, so nothing is drawn.
			int num = (int) ((progress * pic_num) / maxPrograss);
			// At full progress the count is reduced by one, leaving the last slot for the end cap.
			// Progress 10 of 10 gives num 9: start at slot 0, centre pieces at slots 1 to 8, end
			// cap at slot 9.
			if (num == pic_num) {
				num = pic_num - 1;
			}
			if (num > 0) {
				float p_width = (this.getWidth() - 2 * x_padding)
						/ (float) pic_num;
				float p_height = m_s_progress.getHeight() * y_scale;
				RectF m_s_dst = new RectF(x_padding, y_padding, p_width
						+ x_padding, p_height + y_padding);
				canvas.drawBitmap(m_s_progress, null, m_s_dst, null);
				
				Bitmap m_c_progress = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.zyt_center_progress)).getBitmap();
				// Slot 0 always holds the start piece, so centre pieces begin at slot 1.
				for (int i = 1; i < num; i++) {
					RectF m_c_dst = new RectF(i * p_width + x_padding,
							y_padding, (i + 1) * p_width + x_padding, p_height
									+ y_padding);
					canvas.drawBitmap(m_c_progress, null, m_c_dst, null);
				}
				
				if(progress >= maxPrograss ){
					Bitmap m_e_progress = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.zyt_end_progress)).getBitmap();
					// Right-aligned against the padding, so the end cap fills the last slot
					// exactly.
					RectF m_e_dst = new RectF(this.getWidth() - x_padding - p_width,
							y_padding, this.getWidth() -x_padding,p_height + y_padding);
					canvas.drawBitmap(m_e_progress, null, m_e_dst, null);
				}
			}

		}

	}
}
