/*
 * Dialog built on AlertDialog that swaps the platform layout for its own: the constructor inflates
 * a layout into mView, and onCreate, which runs when the dialog is first shown, installs it as the
 * content view. The title, message, icon, content and button setters write directly into that view
 * instead of the AlertDialog controls. Each of the three text buttons gets a click wrapper that
 * reports BUTTON1, BUTTON2 or BUTTON3 to the caller's listener, and all three wrappers share one
 * busy flag.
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

public class DalraVexDialog extends AlertDialog {

	private View mView;
	/**
	 * Caller-attached object. The dialog only stores it and returns it through getTag().
	 */
	private Object mTag;
	/**
	 * Chooses the width of a view passed to setView: true gives WRAP_CONTENT, false gives
	 * MATCH_PARENT.
	 */
	private Boolean mIsWapcontent = false;
	/**
	 * Set while any button listener is running. Because it is shared, a click on any button that
	 * arrives during that call is dropped instead of running a second listener.
	 */
	private Boolean isButtonRun = false;

	public DalraVexDialog(Context context) {
		super(context, R.style.DalraVex_Theme_Dialog);
		create();
	}

	public DalraVexDialog(Context context, Boolean isWapcontent) {
		super(context, R.style.DalraVex_Theme_Dialog);
		mIsWapcontent = isWapcontent;
		create();
	}

	/**
	 * Overrides Dialog.create(), so the constructor's call only inflates the layout and does not
	 * run onCreate early. mView therefore exists before show(), and the setters below can write
	 * into it.
	 */
	public void create() {
		mView = getLayoutInflater().inflate(R.layout.zyt_dialog, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		// AlertDialog can set these flags when its own layout has no text input. Clearing them
		// lets views placed with setView take focus and open the soft keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
	}

	public void setButton(CharSequence text, final DialogInterface.OnClickListener listener) {
		// The button is looked up through the dialog's window rather than through mView, so it is
		// found only once onCreate has made mView the content view.
		TextView button = (TextView) findViewById(R.id.ok);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		if (listener != null) {
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The flag is cleared only after listener.onClick returns normally. If the
					// listener throws, the flag stays set.
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog.this, BUTTON1);
						isButtonRun = false;
					}
				}
			});
		}
		button.setFocusable(true);
	}

	public void setButton2(CharSequence text,
			final DialogInterface.OnClickListener listener) {
		TextView button = (TextView) mView.findViewById(R.id.close);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		if (listener != null) {
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog.this, BUTTON2);
						isButtonRun = false;
					}
				}
			});
		}
		button.setFocusable(true);
		// findFocus() only returns the focused view inside the button; the result is ignored, so
		// it does not move focus.
		button.findFocus();
	}
	
	public void setButton3(CharSequence text,
			final DialogInterface.OnClickListener listener) {
		TextView button = (TextView) mView.findViewById(R.id.custom);
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		if (listener != null) {
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog.this, BUTTON3);
						isButtonRun = false;
					}
				}
			});
		}
	}
	
	public void setButton3Icon(int iconId) {
		TextView button = (TextView) mView.findViewById(R.id.custom);
		button.setVisibility(View.VISIBLE);
		button.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleView = (TextView) mView.findViewById(R.id.zyt_dialog_title);
		titleView.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		TextView titleView = (TextView) mView.findViewById(R.id.zyt_dialog_title);
		titleView.setText(titleId);
	}

	@Override
	public void show() {
		super.show();
		// The container is made visible only after super.show(), by which point onCreate has
		// attached mView.
		View view = mView.findViewById(R.id.dialog);		
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void setMessage(CharSequence message) {
		 TextView messageView = (TextView)mView.findViewById(R.id.zyt_dialog_message);
		 if (messageView != null){
			 messageView.setVisibility(View.VISIBLE);
			 messageView.setText(message);
		 }
	}
		
	@Override
	public void setView(View view) {
		// A null view leaves the current content unchanged. A non-null view replaces every
		// existing child, so only one custom view is held at a time.
		if (view != null) {
			LinearLayout content = (LinearLayout) mView.findViewById(R.id.zyt_dialog_content);
			content.removeAllViews();
			content.removeAllViewsInLayout();
			if (mIsWapcontent) {
				content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}else {
				content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			content.findFocus();
		}
	}

	@Override
	public ListView getListView() {
		LinearLayout content = (LinearLayout) mView.findViewById(R.id.zyt_dialog_content);	
		// Only the first child counts. The method returns null when the content is empty or that
		// child is not a ListView.
		return (content.getChildAt(0) instanceof ListView ? (ListView)content.getChildAt(0) : null);
	}
	
	@Override
	public void setIcon(Drawable icon) {
		ImageView ivImage = (ImageView) mView.findViewById(R.id.zyt_dialog_image);
		ivImage.setImageDrawable(icon);
		ivImage.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void setIcon(int resId) {
		ImageView ivImage = (ImageView) mView.findViewById(R.id.zyt_dialog_image);
		ivImage.setImageResource(resId);
		ivImage.setVisibility(View.VISIBLE);
	}

	public View getButtonView(int which) {

		// Any value other than BUTTON1 or BUTTON2, including an unknown one, returns the custom
		// (third) button.
		if (which == BUTTON1)
			return mView.findViewById(R.id.ok);
		else if (which == BUTTON2)
			return mView.findViewById(R.id.close);
		else
			return mView.findViewById(R.id.custom);
	}
	
	public Object getTag() {
		return mTag;
	}

	public void setTag(Object mTag) {
		this.mTag = mTag;
	}
}
