package com.dalravex.smarthome.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup of QuickActions shown at an anchor view. A click reports the action's position to the
 * listener and, with dismiss-on-click set, closes the popup.
 */
public abstract class QuickActionWidget extends PopupWindow {

	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	private final List<QuickAction> mQuickActions = new ArrayList<QuickAction>();
	private boolean mDismissOnClick = true;
	private OnQuickActionClickListener mOnQuickActionClickListener;
	private Object mTag;

	public QuickActionWidget(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// a background lets a touch outside close the popup
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void addQuickAction(QuickAction action) {
		mQuickActions.add(action);
	}

	public void clearAllQuickActions() {
		mQuickActions.clear();
	}

	public QuickAction getQuickAction(int position) {
		return mQuickActions.get(position);
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		mDismissOnClick = dismissOnClick;
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mOnQuickActionClickListener = listener;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	public void show(View anchor) {
		setContentView(createContentView(mQuickActions));
		showAsDropDown(anchor);
	}

	protected void onQuickActionClicked(int position) {
		if (mOnQuickActionClickListener != null) {
			mOnQuickActionClickListener.onQuickActionClicked(this, position);
		}
		if (mDismissOnClick) {
			dismiss();
		}
	}

	/**
	 * Builds the popup's view for the actions; a view for action i calls onQuickActionClicked(i).
	 */
	protected abstract View createContentView(List<QuickAction> actions);
}
