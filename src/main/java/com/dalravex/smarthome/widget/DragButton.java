/*
 * Slides a separate drag view across a row of tab views so it covers the selected one, setting its
 * left margin to slot width times tab index. initView must run first, since it wires the
 * container, drag view, click handlers and listener. Clicks jump straight to a tab; dragging
 * anywhere on this frame moves the margin, switching tabs as slot midpoints are crossed, and
 * release animates into the slot. The selected tab is made invisible while the rest stay visible.
 */
package com.dalravex.smarthome.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DragButton extends FrameLayout {
	private View mDragTab;
	/**
	 * -1 until a tab is chosen; mOldTab is the last tab reported through onCurrentTabMoveChanged,
	 * so a release reports only a real change.
	 */
	private int mCurrentTab = -1;
	private int mOldTab = -1;
	/**
	 * Touch x and margin at ACTION_DOWN; each move offsets from these, not from the previous
	 * event.
	 */
	private int firstX;
	private int firstLeft;
	/**
	 * Slot width in pixels; starts as the drag view's layout width and is measured from the
	 * container while that is not positive.
	 */
	private int widgetWidth;
	private int betweenLeft;
	private ContainerLinearLayout drag_back;
	private MessageHandler mMessageHandler;
	private int tab_count = 2;
	private DragButtonListener _listener = null;

	public DragButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragButton(Context context) {
		super(context);
	}


	/**
	 * onDragTabChanged fires on every change of the current tab, even mid-drag;
	 * onCurrentTabMoveChanged fires after a click, or on release when the tab differs from the
	 * last one reported.
	 */
	public interface DragButtonListener {
		public void onDragTabChanged(int curTab);

		public void onCurrentTabMoveChanged(int curTab);
	}

	public int getTabIndex(View v) {
		int count = this.drag_back.getChildCount();
		int i = 0;
		for (i = 0; i < count; i++) {
			if (v == this.drag_back.getChildAt(i))
				return i;
		}
		return -1;
	}

	public View getTab(int idx) {
		return this.drag_back.getChildAt(idx);
	}

	public View getDragTab() {
		return this.mDragTab;
	}

	public void initView(ContainerLinearLayout background,
			View dragTab, DragButtonListener listener) {
		this.drag_back = background;
		mMessageHandler = new MessageHandler();

		mDragTab = dragTab;
		this._listener = listener;
		mDragTab.setFocusable(false);
		mDragTab.setClickable(false);
		tab_count = background.getChildCount();

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDragTab
				.getLayoutParams();
		widgetWidth = lp.width;
		for (int i = 0; i < tab_count; ++i) {
			drag_back.getChildAt(i).setOnClickListener(itemOnClickListener);

		}

		// width not known yet: measure it once the container has been laid out
		background.setOnSizeChangedListener(new ContainerLinearLayout.onSizeChangedListener(){

			@Override
			public void onSizeChanged(int w, int h) {
				// Only a non-positive width is replaced, so once measured the slot width stays
				// through later size changes; the work runs on a later turn of the handler's
				// message loop.
				if (widgetWidth <= 0) {
					Message msg = mMessageHandler.obtainMessage();
					mMessageHandler.sendMessage(msg);
				}
			}
			
		});

	}
	
	View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int i = 0;
			for (i = 0; i < tab_count; ++i) {
				if (drag_back.getChildAt(i) == v) {
					setCurrentDragTab(i,true);
					if (_listener != null) {
						_listener.onCurrentTabMoveChanged(mCurrentTab);
						mOldTab = i;
					}
					break;
				}
			}
		}
	};
	
	
	public void setCurrentDragTab(int curTab) {
        setCurrentDragTab(curTab,true);
    }

	/**
	 * Re-selecting the current tab is a no-op. INVISIBLE rather than GONE keeps the tab's space so
	 * the slots stay aligned.
	 */
	private void setCurrentDragTab(int curTab, boolean isSetLayoutParams) {
		if (mCurrentTab == curTab) {
			return;
		} else {
			mCurrentTab = curTab;
		}

		for (int idx = 0; idx < tab_count; ++idx) {
			View v = drag_back.getChildAt(idx);
			if (idx == curTab) {
				v.setVisibility(View.INVISIBLE);
			} else {
				v.setVisibility(View.VISIBLE);
			}
		}

		// move() passes false because it positions the margin itself.
		if(isSetLayoutParams){
			setLayoutParams(widgetWidth * curTab);
		}
		
		if (_listener != null) {
			_listener.onDragTabChanged(curTab);
		}
		
	}

	@SuppressLint("HandlerLeak")
	private class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Container inner width split evenly, e.g. 300 wide with 10 padding each side and two
			// tabs gives 140; the drag view is then resized and slid to the current slot.
			if (drag_back.getWidth() > 0) {
				widgetWidth = (drag_back.getWidth() - drag_back.getPaddingLeft() - drag_back
						.getPaddingRight()) / tab_count;
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mDragTab
						.getLayoutParams();
				lp2.width = widgetWidth;
				mDragTab.setMinimumWidth(widgetWidth);
				mDragTab.setLayoutParams(lp2);
				animationStart(0, mCurrentTab * widgetWidth);
				mDragTab.invalidate();
			}
		}

	}

	@Override
	protected void onFinishInflate() {

	}

	/**
	 * Consumes every event so the whole gesture arrives here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		int moveX = (int) ev.getX();
		int scape = moveX - firstX;
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_DOWN:
			firstX = (int) ev.getX();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDragTab
					.getLayoutParams();
			firstLeft = lp.leftMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			move(scape);
			break;
		case MotionEvent.ACTION_UP:
			// Snaps into the current tab's slot if the release left the drag view between slots.
			if (betweenLeft != widgetWidth * mCurrentTab) {
				animationStart(betweenLeft, mCurrentTab * widgetWidth);
			}
			if (_listener != null && mOldTab != mCurrentTab) {
				_listener.onCurrentTabMoveChanged(mCurrentTab);
				mOldTab = mCurrentTab;
			}
			break;
		}
		return true;
	}

	/**
	 * Sets the final margin at once and starts the animation offset back at the old spot, sliding
	 * to zero in 100 ms; from 90 to slot 140 it starts 50 px left.
	 */
	private void animationStart(final int left, int leftMargin) {
		TranslateAnimation trans = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, left - leftMargin,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		trans.setStartOffset(0);
		trans.setDuration(100);
		trans.setFillBefore(false);
		mDragTab.startAnimation(trans);
		setLayoutParams(leftMargin);
	}

	private void move(int scape) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDragTab
				.getLayoutParams();
		// The dragged margin is kept in betweenLeft below; ACTION_UP compares it
		// with the slot position.

		if (scape <= 0) {
			// Clamped at 0 on the left.
			lp.leftMargin = firstLeft + scape;
			if (lp.leftMargin <= 0) {
				lp.leftMargin = 0;
			}
		} else {
			lp.leftMargin = firstLeft + scape;
			// Clamped at the last slot, e.g. 140 with two 140-wide slots.
			if (lp.leftMargin >= widgetWidth * (tab_count - 1)) {
				lp.leftMargin = widgetWidth * (tab_count - 1);
			}
		}

		// pick the tab whose slot the dragged tab is currently centred in
		for (int idx = 1; idx <= tab_count; ++idx) {
			// Slot idx covers margins above idx - 1.5 and up to idx - 0.5 slot widths; with width
			// 140, margin 90 selects tab 1 and 60 selects tab 0.
			if (lp.leftMargin > (idx - 1.5) * widgetWidth
					&& lp.leftMargin <= (idx - 0.5) * widgetWidth) {
				setCurrentDragTab(idx - 1,false);
				break;
			}
		}
		betweenLeft = lp.leftMargin;
		mDragTab.setLayoutParams(lp);

	}
	
	/**
	 * Positions the drag view without animation.
	 */
	private void setLayoutParams(int leftMargin){
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDragTab
				.getLayoutParams();
		lp.leftMargin = leftMargin;
		mDragTab.setLayoutParams(lp);
	}

}
