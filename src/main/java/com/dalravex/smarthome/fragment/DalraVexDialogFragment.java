/*
 * A configurable dialog fragment. Callers set a title, message, icon, up to three buttons and an
 * optional content view through setters, which only store values in fields. onCreateView inflates
 * the shared dialog layout and may put a custom view into its content area. createSubView then
 * copies the stored fields onto the layout's views. The setters must therefore be called before
 * the view is created, and later calls are not applied to a dialog already on screen.
 */
package com.dalravex.smarthome.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;

public class DalraVexDialogFragment extends DialogFragment {
	protected ViewGroup mDialogView;
	private CharSequence mTitle;
	private CharSequence mButton1Text;
	private CharSequence mButton2Text;
	private CharSequence mButton3Text;
	/**
	 * Drawable resource drawn left of the third button's text; it is used only when greater than
	 * 0.
	 */
	private int mButton3ResId;
	private CharSequence mMessage;
	private Drawable mIcon;
	private View mCustomView;
	/**
	 * Icon resource used only when no Drawable icon is set; it stays 0 unless setIcon(int) is
	 * called.
	 */
	private int mResId;

	private View.OnClickListener mButton1ClickListener;
	private View.OnClickListener mButton2ClickListener;
	private View.OnClickListener mButton3ClickListener;
	private int mTitleId;
	/**
	 * Shared by all three button wrappers. It is true while a listener runs, so a click arriving
	 * during that call is ignored rather than run nested.
	 */
	private Boolean isButtonRun = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is built, which is why it is called in
		// onCreate.
		setStyle(STYLE_NORMAL, R.style.DalraVex_Theme_Dialog);
	}

	/**
	 * Pushes every stored field onto the inflated layout. It does nothing if mDialogView is null,
	 * so it depends on onCreateView having inflated the layout first.
	 */
	private void createSubView() {

		if (mDialogView != null) {
			// An empty title falls back to mTitleId; with neither set (as after the system
			// recreates the fragment), the title is left empty.
			if (TextUtils.isEmpty(mTitle)) {
				TextView titleTextView = (TextView) mDialogView
						.findViewById(R.id.zyt_dialog_title);
				if (mTitleId != 0) {
					titleTextView.setText(mTitleId);
				}
			} else {
				TextView titleTextView = (TextView) mDialogView
						.findViewById(R.id.zyt_dialog_title);
				titleTextView.setText(mTitle);
			}

			// An empty message leaves the message view with whatever visibility the layout gives
			// it.
			if (!TextUtils.isEmpty(mMessage)) {
				TextView messageTextView = (TextView) mDialogView
						.findViewById(R.id.zyt_dialog_message);
				if (messageTextView != null) {
					messageTextView.setVisibility(View.VISIBLE);
					messageTextView.setText(mMessage);
				}
			}

			if (mIcon != null) {
				ImageView imageView = (ImageView) mDialogView
						.findViewById(R.id.zyt_dialog_image);// 对话框图片
				imageView.setImageDrawable(mIcon);
				imageView.setVisibility(View.VISIBLE);

			} else {
				ImageView imageView = (ImageView) mDialogView
						.findViewById(R.id.zyt_dialog_image);// 对话框图片
				imageView.setImageResource(mResId);
				imageView.setVisibility(View.VISIBLE);
			}

			// A button appears only with non-empty text; with text but no listener it is shown
			// without a click handler set here.
			if (!TextUtils.isEmpty(mButton1Text)) {
				final TextView okTextView = (TextView) mDialogView
						.findViewById(R.id.ok);
				okTextView.setVisibility(View.VISIBLE);
				okTextView.setText(mButton1Text);
				if (mButton1ClickListener != null) {
					okTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isButtonRun) {
								isButtonRun = true;
								mButton1ClickListener.onClick(okTextView);
								isButtonRun = false;
							}
						}
					});
				}
				okTextView.setFocusable(true);
			}

			if (!TextUtils.isEmpty(mButton2Text)) {
				final TextView closeTextView = (TextView) mDialogView
						.findViewById(R.id.close);
				closeTextView.setVisibility(View.VISIBLE);
				closeTextView.setText(mButton2Text);
				if (mButton2ClickListener != null) {
					closeTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!isButtonRun) {
								isButtonRun = true;
								mButton2ClickListener.onClick(closeTextView);
								isButtonRun = false;
							}
						}
					});
				}

				closeTextView.setFocusable(true);
			}

			if (!TextUtils.isEmpty(mButton3Text)) {
				final TextView customTextView = (TextView) mDialogView
						.findViewById(R.id.custom);

				customTextView.setVisibility(View.VISIBLE);

				customTextView.setText(mButton3Text);
				if (mButton3ClickListener != null) {
					customTextView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!isButtonRun) {
										isButtonRun = true;
										mButton3ClickListener
												.onClick(customTextView);
										isButtonRun = false;
									}
								}
							});
				}
			}
			// Checked separately from the text, so an icon alone still makes the third button
			// visible with only the drawable.
			if (mButton3ResId > 0) {
				TextView textView = (TextView) mDialogView
						.findViewById(R.id.custom);
				textView.setVisibility(View.VISIBLE);
				textView.setCompoundDrawablesWithIntrinsicBounds(mButton3ResId,
						0, 0, 0);
			}
		}
	}

	/**
	 * Replaces whatever the layout's content container held with the given view, full width and
	 * wrap-content height.
	 */
	private void builderCustomView(View view) {

		LinearLayout contentLinearLayout = (LinearLayout) mDialogView
				.findViewById(R.id.zyt_dialog_content);
		contentLinearLayout.removeAllViews();
		contentLinearLayout.removeAllViewsInLayout();

		contentLinearLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLinearLayout.findFocus();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent using the activity's inflater, not the one passed in.
		mDialogView = (ViewGroup) getActivity().getLayoutInflater().inflate(
				R.layout.zyt_dialog, null);

		mDialogView.findViewById(R.id.dialog).setVisibility(View.VISIBLE);

		View subView = builerView(inflater);

		// A non-empty message suppresses any custom content. A view from builerView takes
		// precedence over one given to setView.
		if (TextUtils.isEmpty(mMessage)) {
			if (subView != null) {
				builderCustomView(subView);
			} else if (mCustomView != null) {
				builderCustomView(mCustomView);
			}
		}
		createSubView();

		return mDialogView;
	}

	/**
	 * Hook for subclasses to supply content; the default null falls back to the view from setView.
	 */
	protected View builerView(LayoutInflater inflater) {

		return null;
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	/**
	 * Used only when the CharSequence title is empty.
	 */
	public void setTitle(int titleId) {
		mTitleId = titleId;
	}

	public void setButton(CharSequence text, View.OnClickListener listener) {
		mButton1Text = text;
		mButton1ClickListener = listener;
	}

	/**
	 * Reads mDialogView, so it works only after onCreateView has run.
	 */
	public View getShowView() {

		LinearLayout contentLinearLayout = (LinearLayout) mDialogView
				.findViewById(R.id.zyt_dialog_content);
		return contentLinearLayout;
	}

	public void setButton2(CharSequence text, View.OnClickListener listener) {
		mButton2Text = text;
		mButton2ClickListener = listener;
	}

	public void setButton3(CharSequence text, View.OnClickListener listener) {
		mButton3Text = text;
		mButton3ClickListener = listener;
	}

	public void setButton3Icon(int res_id) {
		mButton3ResId = res_id;
	}

	public void setMessage(CharSequence message) {
		mMessage = message;

	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public void setIcon(int res_id) {
		mResId = res_id;
	}

	public void setView(View view) {
		mCustomView = view;

	}


}
