// Stand-in for 47deg's SwipeListView: a ListView whose rows slide aside to reveal what lies under their front view (id swipelist_frontview).
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeListView extends ListView {
	// Swipe modes and actions as numbered by the library.
	private static final int SWIPE_MODE_BOTH = 1;
	private static final int SWIPE_MODE_RIGHT = 2;
	private static final int SWIPE_MODE_LEFT = 3;
	private static final int SWIPE_ACTION_REVEAL = 0;

	private final int frontViewId;
	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private int swipeActionRight = SWIPE_ACTION_REVEAL;
	private float offsetLeft;
	private long animationTime = 200;
	private boolean openOnLongPress = true;

	private View front;
	private View opened;
	private float downX, downY, startX;
	private boolean swiping;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			if (front != null && !swiping && canSwipe(-1)) {
				settle(front, -openDistance(front));
			}
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frontViewId = getResources().getIdentifier("swipelist_frontview", "id", context.getPackageName());
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int action) {
		swipeActionLeft = action;
	}

	public void setSwipeActionRight(int action) {
		swipeActionRight = action;
	}

	/** How much of the front view stays in sight when a row is opened to the left. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	public void closeOpenedItems() {
		if (opened != null) {
			settle(opened, 0);
		}
	}

	/** direction -1: to the left, 1: to the right. Only the reveal action is done. */
	private boolean canSwipe(int direction) {
		if (direction < 0) {
			return (swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_LEFT) && swipeActionLeft == SWIPE_ACTION_REVEAL;
		}
		return (swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_RIGHT) && swipeActionRight == SWIPE_ACTION_REVEAL;
	}

	private float openDistance(View view) {
		return view.getWidth() - offsetLeft;
	}

	private void settle(View view, float x) {
		view.animate().translationX(x).setDuration(animationTime);
		opened = x == 0 ? null : view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || super.onTouchEvent(ev);
	}

	/** True while a row is being swiped, the touch then belongs to the swipe. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			front = row == null || frontViewId == 0 ? null : row.findViewById(frontViewId);
			if (opened != null && opened != front) {
				closeOpenedItems();
			}
			removeCallbacks(longPress);
			if (front != null && openOnLongPress) {
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!swiping && front != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				startX = front.getTranslationX();
				swiping = true;
				removeCallbacks(longPress);
				// The list lets go of the touch: no click or long click on the row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				float min = canSwipe(-1) ? -openDistance(front) : Math.min(0, startX);
				float max = canSwipe(1) ? front.getWidth() : Math.max(0, startX);
				front.setTranslationX(Math.max(min, Math.min(max, startX + dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (swiping) {
				float x = front.getTranslationX();
				float limit = x < 0 ? -openDistance(front) : front.getWidth();
				settle(front, Math.abs(x) > Math.abs(limit) / 2 ? limit : 0);
				swiping = false;
				return true;
			}
			break;
		}
		return swiping;
	}
}
