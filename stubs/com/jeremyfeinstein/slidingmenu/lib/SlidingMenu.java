// Stand-in for SlidingMenu's SlidingMenu view (jfeinstein10 SlidingMenu): a menu lying behind the content, which slides aside to show it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	private static final int MARGIN_DP = 48;

	private final FrameLayout behind;
	private final View shadow;
	private View above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private float behindScrollScale;
	private boolean open;
	private float fraction;
	private ValueAnimator animator;
	private boolean tracking;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		shadow = new View(context);
		behind.setVisibility(GONE);
		shadow.setVisibility(GONE);
	}

	/** Lays the menu behind the content view. */
	public void attach(View content, View menu) {
		above = content;
		behind.addView(menu);
		addView(behind);
		addView(above);
		addView(shadow);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(Drawable d) {
		shadow.setBackground(d);
	}

	/** How much of the content stays in sight while the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	/** How far the menu is faded while it is still covered (0 none, 1 fully). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** How far the menu moves along with the content (0 stays in place, 1 moves with it). */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void toggle() {
		if (animator != null) {
			animator.cancel();
		}
		open = !open;
		int gravity = (mode == LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
		behind.setLayoutParams(new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT, gravity));
		shadow.setLayoutParams(new LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT, gravity));
		behind.setVisibility(VISIBLE);
		shadow.setVisibility(VISIBLE);
		animator = ValueAnimator.ofFloat(fraction, open ? 1f : 0f);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				slideTo((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!open) {
					behind.setVisibility(GONE);
					shadow.setVisibility(GONE);
				}
			}
		});
		animator.start();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** f: 0 closed, 1 open. */
	private void slideTo(float f) {
		fraction = f;
		int sign = mode == LEFT ? 1 : -1;
		float x = sign * menuWidth() * f;
		above.setTranslationX(x);
		shadow.setTranslationX(x - sign * shadowWidth);
		behind.setTranslationX(-sign * menuWidth() * behindScrollScale * (1 - f));
		behind.setAlpha(1 - fadeDegree * (1 - f));
	}

	/** Distance of x from the edge the menu opens at. */
	private float fromEdge(MotionEvent ev) {
		return mode == LEFT ? ev.getX() : getWidth() - ev.getX();
	}

	/**
	 * An open menu closes on a tap on the content; a closed one opens on a drag from the margin of
	 * the content when the touch mode is TOUCHMODE_MARGIN.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = fromEdge(ev);
			float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
			tracking = open ? downX > menuWidth() : touchModeAbove == TOUCHMODE_MARGIN && downX < margin;
			return open && tracking;
		}
		return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragged(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && tracking && (open || dragged(ev))) {
			tracking = false;
			toggle();
		}
		return tracking;
	}

	private boolean dragged(MotionEvent ev) {
		return fromEdge(ev) - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
}
