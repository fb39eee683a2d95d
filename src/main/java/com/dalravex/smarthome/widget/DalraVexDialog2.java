/*
 * Builds a dialog from an inflated layout instead of the stock AlertDialog views. Each constructor
 * inflates the layout into mView through create(), so the title, message, icon, button and content
 * setters can fill it before the dialog is shown. onCreate then installs mView as the content
 * view. The three buttons share one flag that drops a click while a button's listener is still
 * running, and show() reveals the layout's dialog container only after the window is up.
 */
package com.dalravex.smarthome.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;

public class DalraVexDialog2 extends AlertDialog {
	/**
	 * Root of the inflated layout, where every setter looks up its views; it must exist before any
	 * setter is called, which is why both constructors call create().
	 */
	private View mView;
	private Object mTag;
	/**
	 * When true, setView adds the custom view at its own width; when false, it spans the full
	 * width of the content area.
	 */
	private Boolean mIsWapcontent = false;

	public DalraVexDialog2(Context context) {
		super(context, R.style.DalraVex_Theme_Dialog2);
		create();
	}

	public DalraVexDialog2(Context context, Boolean isWapcontent) {
		super(context, R.style.DalraVex_Theme_Dialog2);
		mIsWapcontent = isWapcontent;
		create();
	}

	/**
	 * Inflates with no parent, so the layout is attached only when onCreate passes it to
	 * setContentView.
	 */
	public void create() {
		mView = getLayoutInflater().inflate(R.layout.zyt_layout_dialog, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		// Clearing these two window flags lets views inside the dialog, such as text fields in a
		// custom view, take focus and bring up the soft keyboard.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

	}

	/**
	 * Shared by all three buttons and true only while a listener runs, so a second click on any
	 * button during that call is ignored.
	 */
	private Boolean isButtonRun = false;

	public void setButton(CharSequence text, final OnClickListener listener) {
		TextView tv = (TextView) mView.findViewById(R.id.ok);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
		// With a null listener the button is still shown and labelled, but no click handler is
		// attached here.
		if (listener != null) {

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog2.this,
								DialogInterface.BUTTON_POSITIVE);
						isButtonRun = false;
					}
				}
			});
		}
		tv.setFocusable(true);

	}
	
	
	public void setButton2(CharSequence text, final OnClickListener listener) {
		TextView tv = (TextView) mView.findViewById(R.id.close);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
		if (listener != null) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog2.this,
								DialogInterface.BUTTON_NEGATIVE);
						isButtonRun = false;
					}
				}
			});
		}
		tv.setFocusable(true);
		tv.findFocus();
	}

	public void setButton3(CharSequence text, final OnClickListener listener) {
		TextView tv = (TextView) mView.findViewById(R.id.custom);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
		if (listener != null) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog2.this,
								DialogInterface.BUTTON_NEUTRAL);
						isButtonRun = false;
					}
				}
			});
		}
	}

	public void setButton3Icon(int resid) {
		TextView tv = (TextView) mView.findViewById(R.id.custom);
		tv.setVisibility(View.VISIBLE);
		// Puts the drawable at the left of the custom button's text at its intrinsic size; the
		// zeros leave the other three sides empty.
		tv.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
	}

	public void setTitle(CharSequence title) {
		TextView tv = (TextView) mView.findViewById(R.id.zyt_dialog_title);

		tv.setText(title);
	}

	public void setTitle(int resid) {
		TextView tv = (TextView) mView.findViewById(R.id.zyt_dialog_title);

		tv.setText(resid);
	}

	public void show() {
		super.show();
		// Runs after super.show(), which calls onCreate on the first show, so mView is already the
		// content view when its dialog container is made visible.
		mView.findViewById(R.id.dialog).setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		TextView tv = (TextView) mView.findViewById(R.id.zyt_dialog_message);
		if (tv != null) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(message);
		}
	}

	public void setView(View view) {
		if (view != null) {
			LinearLayout zyt_dialog_content = (LinearLayout) mView
					.findViewById(R.id.zyt_dialog_content);
			// Drops any earlier content, so the area holds only the view passed last.
			zyt_dialog_content.removeAllViews();
			zyt_dialog_content.removeAllViewsInLayout();
			if (mIsWapcontent) {
				zyt_dialog_content.addView(view,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				zyt_dialog_content.addView(view,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			zyt_dialog_content.findFocus();
		}
	}

	public ListView getListView() {
		LinearLayout view = (LinearLayout) mView
				.findViewById(R.id.zyt_dialog_content);
		// Returns the list only when it is the first child of the content area, for example after
		// setView(listView); otherwise it returns null.
		return view.getChildAt(0) instanceof ListView ? (ListView) (view
				.getChildAt(0)) : null;
	}

	public void setIcon(Drawable icon) {
		ImageView iconView = (ImageView) mView.findViewById(R.id.zyt_dialog_image);
		iconView.setImageDrawable(icon);
		iconView.setVisibility(View.VISIBLE);
	}

	public void setIcon(int resid) {
		ImageView iconView = (ImageView) mView.findViewById(R.id.zyt_dialog_image);
		iconView.setImageResource(resid);
		iconView.setVisibility(View.VISIBLE);
	}

	public View getButtonView(int which) {
		// Any other value, including BUTTON_NEUTRAL (-3), gives the custom button.
		return which == DialogInterface.BUTTON_POSITIVE ? mView.findViewById(R.id.ok)
				: (which == DialogInterface.BUTTON_NEGATIVE ? mView.findViewById(R.id.close) : mView
						.findViewById(R.id.custom));
	}

	/**
	 * Holds any object a caller attaches to the dialog; the dialog itself never reads it.
	 */
	public Object getTag() {
		return mTag;
	}

	public void setTag(Object mTag) {
		this.mTag = mTag;
	}

}
