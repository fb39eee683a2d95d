/*
 * Shows an integer between a plus and a minus control and steps it by one per tap, with a listener
 * approving each step. The constructor reads min and max from XML attributes. builderView then
 * adds the plus control, the value text and the minus control in that order; the context must be
 * an AbstractActivity because the controls come from it. Each click parses the number shown in
 * mValueText, so between taps the text, not mCurrValue, holds the value. When the listener rejects
 * a step, mCurrValue is reset from that text.
 */
package com.dalravex.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.AbstractActivity;

public class NumberPickerView extends LinearLayout {
	private TextView mValueText;
	/**
	 * mCurrValue starts at 0 and the setters never clamp it to mMin or mMax; only the click
	 * handlers check the bounds.
	 */
	private int mCurrValue, mMin, mMax; // 当前值,最小,最大值
	/**
	 * When positive, it is added to (plus) or subtracted from (minus) the shown value before
	 * stepping; zero or a negative value leaves the shown value as is.
	 */
	private int mDisputedValue; // 分歧值
	private OnValueChanagerListener mOnValueChanagerListener;
	private Context _context;

	/** 动态创建View时调用 */
	public NumberPickerView(Context context) {
		this(context, null);
	}

	/** 布局中使用时调用 */
	public NumberPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		// With no attributes, as from the one-argument constructor, mMin and mMax both stay 0.
		if (attrs != null) { // 初始化控件
			TypedArray attributes = context.obtainStyledAttributes(attrs,
					R.styleable.NumberPickerView); // 取得语句中属性的值
			setMin(attributes.getInteger(R.styleable.NumberPickerView_min, 1));
			setMax(attributes.getInteger(R.styleable.NumberPickerView_max, 10));
			attributes.recycle();
		}
		mDisputedValue = 0;
		builderView();
	}

	// 动态创建的UI
	public void builderView() {
		// Needs _context set first; the cast throws ClassCastException if the view is hosted by
		// any other kind of context.
		AbstractActivity activity = (AbstractActivity) _context;
		// 递增按钮
		View btnAddView = activity.getZytCustomViewAction("", "\uf067", 1, addVolumeClickListener, 1, 1.0);
		LayoutParams btnsParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btnsParams.setMargins(0, 0, 0, 0);
		addView(btnAddView, btnsParams);
		// 数值文本框
		mValueText = new TextView(_context);
		mValueText.setWidth(85);
		mValueText.setMaxWidth(105);
		mValueText.setPadding(2, 0, 2, 0);
		mValueText.setTextSize(25f);
		mValueText.setGravity(Gravity.CENTER);
		mValueText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		mValueText.setText(String.valueOf(mCurrValue));
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.setMargins(20, 0, 20, 0);
		addView(mValueText, textParams);
		// 递减按钮
		View btnMinView = activity.getZytCustomViewAction("", "\uf068", 1, minVolumeClickListener, 1, 1.0);
		addView(btnMinView, btnsParams);
	}

	/**
	 * 设置当前值改变监听器
	 */
	public void setOnValueChanagerListener(OnValueChanagerListener changer) {
		this.mOnValueChanagerListener = changer;
	}

	/**
	 * Returns false when no listener is set, so without a listener a click below max or above min
	 * leaves the value unchanged.
	 */
	private boolean onValueChanged(int oldValue) {
		if (mOnValueChanagerListener != null) {
			return mOnValueChanagerListener
					.onValueChanged(oldValue, mCurrValue);
		} else {
			return false;
		}
	}

	public interface OnValueChanagerListener {
		/**
		 * 当值已经改变时调用,return:是否更改
		 */
		boolean onValueChanged(int oldvalue, int newvalue);
	}

	// 设置最大值
	public void setMax(int max) {
		mMax = max;
	}

	// 设置最小值
	public void setMin(int min) {
		mMin = min;
	}

	// 获取当前值
	public int getCurrValue() {
		return mCurrValue;
	}

	// 描述:设置当前值
	public void setCurrValue(int value) {
		mCurrValue = value;
		// The click handlers parse this text on the next tap, so mValueText must already exist,
		// which the constructor ensures by calling builderView.
		mValueText.setText(String.valueOf(value));
	}

	public int getdisputedValue() {
		return mDisputedValue;
	}

	public void setdisputedValue(int value) {
		mDisputedValue = value;
	}

	/**
	 * 递增事件
	 */
	View.OnClickListener addVolumeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int _currValue = Integer.parseInt(mValueText.getText().toString());
			if (mDisputedValue > 0) {
				_currValue += mDisputedValue;
			}
			// Example with max 10 and disputed 2: shown 5 becomes 7, mCurrValue becomes 8, the
			// listener gets (7, 8), and 8 is shown if it returns true. Shown 8 becomes 10, equal
			// to max, so 10 is shown without asking the listener. Shown 9 becomes 11 and nothing
			// happens.
			if (_currValue <= mMax) {
				mCurrValue = _currValue;
				if (_currValue != mMax) {
					mCurrValue = _currValue + 1;
					if (onValueChanged(_currValue)) {
						setCurrValue(mCurrValue);
					} else {
						// Rejected step: take mCurrValue back from the unchanged text.
						mCurrValue = Integer.parseInt(mValueText.getText().toString());
					}
				} else {
					setCurrValue(mCurrValue);
				}
			}
		}
	};
	/**
	 * 递减事件
	 */
	View.OnClickListener minVolumeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int _currValue = Integer.parseInt(mValueText.getText().toString());
			if (mDisputedValue > 0) {
				_currValue -= mDisputedValue;
			}

			// Mirror of the plus handler: shown 3 with min 1 and disputed 0 becomes 2 once the
			// listener approves (3, 2); shown 1 stays 1.
			if (_currValue >= mMin) {
				mCurrValue = _currValue;
				if (_currValue != mMin) {
					mCurrValue = _currValue - 1;
					if (onValueChanged(_currValue)) {
						setCurrValue(mCurrValue);
					} else {
						mCurrValue = Integer.parseInt(mValueText.getText().toString());
					}

				} else {
					setCurrValue(mCurrValue);
				}
			}
		}
	};
}
