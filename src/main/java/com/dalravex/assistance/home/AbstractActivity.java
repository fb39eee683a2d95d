/*
 * Serves as a base activity that builds its screens in code. It holds shared LinearLayout
 * parameter objects and factory methods that inflate and configure action buttons, toggle buttons,
 * custom buttons, empty-state views and a loading view. It also has helpers for window transitions
 * and a cancel item in context menus. Most button factories first wire onBackClickListener, which
 * calls backEvent and so finishes the activity, and then replace it when the caller passes its own
 * listener. Subclasses should call super.onCreate before using LP_TOOLBAR, because its weight is
 * only set there.
 */
package com.dalravex.assistance.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.BootstrapButton;
import com.dalravex.smarthome.widget.ZytCustomButton;
import com.dalravex.smarthome.widget.ZytCustomView;

public abstract class AbstractActivity extends FragmentActivity {

	
	/**
	 * Each LP_ field is one shared params object, so every view given the same field holds the
	 * same instance, and changing its fields affects all of them.
	 */
	protected LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	protected LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);

	protected LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	protected LinearLayout.LayoutParams LP_WF = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.FILL_PARENT);

	protected LinearLayout.LayoutParams LP_TOOLBAR = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	protected boolean isWindowAnim = false;

	/**
	 * Raised only while a click listener is being attached and cleared right after, in each
	 * factory that checks it.
	 */
	private boolean isButtonRun = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives the shared toolbar params a weight of 1 so toolbar children split the row; until
		// onCreate has run the params carry no weight.
		LP_TOOLBAR.weight = 1;
	}

	public void setWindowAnim(int type) {
		// Transitions are overridden only on API level 5 and above; types 0, 1 and 2 each pick a
		// pair of animation resources, and any other value keeps the default transition.
		if (Integer.valueOf(Build.VERSION.SDK_INT) >= 5) {
			if (type == 0) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (type == 1) {
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
			} else if (type == 2) {
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}
	}

	protected LinearLayout getLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		// Padding values are raw pixels, not dp.
		layout.setPadding(26, 5, 26, 26);
		return layout;

	}

	/**
	 * 列表无内容时显示的视图（默认隐藏）
	 */
	public View getListEmptyView() {
		TextView emptyView = new TextView(this, null, R.attr.zytNoContentStyle);
		// Uses the shared LP_FF instance so the text fills its parent.
		emptyView.setLayoutParams(LP_FF);
		emptyView.setText(R.string.app_no_content);
		emptyView.setVisibility(View.GONE);
		return emptyView;
	}

	public View getNetworkEmptyView() {

		// Unlike the list empty view, this one is left visible.
		TextView emptyView = new TextView(this, null, R.attr.zytNoContentStyle);
		emptyView.setLayoutParams(LP_FF);
		emptyView.setText(R.string.app_message_system_action_manager);
		return emptyView;
	}

	protected void backEvent() {
		this.finish();
	}

	protected View.OnClickListener onBackClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			backEvent();
		}
	};

	protected View getBackButton() {
		// Goes through the three-argument overload, which passes orientation 1 and so keeps the
		// inflated layout's own arrangement; a tap finishes the activity via backEvent.
		return getButtonAction(R.string.app_btnback, R.drawable.zyt_license, onBackClickListener);
	}

	/**
	 * 网络等待的进度设置
	 */
	protected View getLoadView() {
		ProgressBar loadView = new ProgressBar(this);
		// The fixed id lets callers find this spinner with findViewById to show it; it starts GONE
		// and has a fixed 42 by 42 pixel size.
		loadView.setId(R.id.toolbars_loading);
		loadView.setIndeterminateDrawable(getResources().getDrawable(R.drawable.zyt_loading_anim));
		LinearLayout.LayoutParams loadParams = new LinearLayout.LayoutParams(42, 42);
		loadParams.gravity = 21;
		loadView.setLayoutParams(loadParams);
		loadView.setVisibility(View.GONE);
		return loadView;
	}

	/**
	 * 获得带图标和文字的操作按钮（竖直排列）
	 */
	public View getButtonAction(int resourceText, int resourceImage,
			View.OnClickListener clickListener) {
		// Passes orientation 1; only 0 alters the layout, so the button keeps the arrangement from
		// its inflated layout.
		return getButtonAction(resourceText, resourceImage, 1, clickListener);
	}

	public View getButtonAction(String resourceText, int resourceImage,
			int orientation, View.OnClickListener clickListener) {
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.zyt_button_action, null);

		view.setFocusable(true);
		view.setClickable(true);
		// Only orientation 0 switches to a horizontal, vertically centred row; any other value
		// leaves the inflated layout as it is.
		if (orientation == 0) {
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setOrientation(LinearLayout.HORIZONTAL);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setImageResource(resourceImage);
		TextView textview = (TextView) view.findViewById(R.id.label);

		textview.setText(resourceText);
		textview.setGravity(Gravity.CENTER);
		// The listener goes on the whole inflated container rather than the image or label; with a
		// null listener the view is clickable but does nothing.
		if (clickListener != null && !isButtonRun) {
			isButtonRun = true;
			view.setOnClickListener(clickListener);
			isButtonRun = false;
		}
		return view;
	}

	public View getButtonAction(String resourceText, String imageName,
			int orientation, View.OnClickListener clickListener) {
		// Defaults alpha to 0.5, so buttons from this overload are drawn half transparent.
		return getButtonAction(resourceText,imageName,orientation,clickListener,0.5);
	}

	//获取BootstapButton的，主要通过设置padding来测试空间
	public View getButtonAction(String resourceText, String imageName,
								int orientation, View.OnClickListener clickListener,double alpha) {
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.zyt_bootstrap_action, null);

		view.setFocusable(true);
		view.setClickable(true);
		if (orientation == 0) {
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setOrientation(LinearLayout.HORIZONTAL);
		}
//		通过父的view来获取
		BootstrapButton bootBtn = (BootstrapButton) view.findViewById(R.id.zyt_bootstrap_button);
		// The back listener is a fallback: it stays only when clickListener is null, and then a
		// tap finishes the activity.
		bootBtn.setOnClickListener(onBackClickListener);
		bootBtn.setText(resourceText);
		bootBtn.setLeftIcon(imageName);

		// alpha is narrowed from double to float; 1.0 is opaque and 0.5 half transparent.
		bootBtn.setAlpha((float) alpha);
		if (clickListener != null && !isButtonRun) {
			isButtonRun = true;
			// Set on both the button and its container so a tap on either reaches the caller's
			// handler.
			bootBtn.setOnClickListener(clickListener);
			view.setOnClickListener(clickListener); //clickListener的原型只能是View.OnClickListener
			isButtonRun = false;
		}
		// Padding is applied after the text and icon are set, then invalidate requests a redraw
		// with the new spacing.
		bootBtn.setPadding(5,2,5,2);
		bootBtn.invalidate();


		return view;
	}

	//获取layout_togbutton的，首先获取自定义layout，然后在layout中获取TogButtonView
	public View getTogButtonAction(int orientation,boolean isChecked,View.OnClickListener clickListener) {
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.zyt_tog_button_action, null);

		view.setFocusable(true);
		view.setClickable(true);
		if (orientation == 0) {
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setOrientation(LinearLayout.HORIZONTAL);
		}
		ToggleButton togBtn = (ToggleButton) view.findViewById(R.id.togButton);
		// The back listener is replaced when a listener is given, with no isButtonRun check here;
		// setChecked only sets the starting state and does not fire the click listener.
		togBtn.setOnClickListener(onBackClickListener);
		togBtn.setChecked(isChecked);
		if (clickListener != null) {
			togBtn.setOnClickListener(clickListener);
			view.setOnClickListener(clickListener); //clickListener的原型只能是View.OnClickListener
		}
		togBtn.invalidate();

		return view;
	}

	public View getZytCustomViewAction(String btnText, String iconName,
							 int orientation, View.OnClickListener clickListener,int sizeFlag,double alpha) {
		ZytCustomView view = (ZytCustomView) getLayoutInflater().inflate(
				R.layout.zyt_layout_custombutton, null);

		view.setFocusable(true);
		view.setClickable(true);
		if (orientation == 0) {
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setOrientation(LinearLayout.HORIZONTAL);

		}
//		通过父的view来获取
		ZytCustomButton zytBtn = null;
		LinearLayout.LayoutParams nn=new LinearLayout.LayoutParams(
				120,120);
		int width = 0;

		// sizeFlag picks one of three buttons from the layout, with 1, 2 and 3 using the min, mid
		// and max dimension sets; any other value leaves zytBtn null, and the view is returned
		// with no button set as its child.
		if(sizeFlag == 1){
			zytBtn =  (ZytCustomButton) view.findViewById(R.id.custom_button_min);
			width = (int) getResources().getDimension(R.dimen.zyt_custom_button_size_min);
			zytBtn.setFontIconSize((int) getResources().getDimension(R.dimen.zyt_custom_button_icon_size_min));
			zytBtn.setRadius((int) getResources().getDimension(R.dimen.zyt_custom_button_radius_min));
		}else if(sizeFlag == 2){
			zytBtn =  (ZytCustomButton) view.findViewById(R.id.custom_button_mid);
			width = (int) getResources().getDimension(R.dimen.zyt_custom_button_size_mid);
			zytBtn.setFontIconSize((int) getResources().getDimension(R.dimen.zyt_custom_button_icon_size_mid));
			zytBtn.setRadius((int) getResources().getDimension(R.dimen.zyt_custom_button_radius_mid));
		}else if(sizeFlag == 3){
			zytBtn =  (ZytCustomButton) view.findViewById(R.id.custom_button_max);
			width = (int) getResources().getDimension(R.dimen.zyt_custom_button_size_max);
			zytBtn.setFontIconSize((int) getResources().getDimension(R.dimen.zyt_custom_button_icon_size_max));
			zytBtn.setRadius((int) getResources().getDimension(R.dimen.zyt_custom_button_radius_max));
		}

		//动态的设置button的大小
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);

		if(zytBtn != null){
			zytBtn.setVisibility(View.VISIBLE);
			zytBtn.setId(9091);
			zytBtn.setBackgroundColor(Color.parseColor("#56B964"));
			zytBtn.setFocusBackgroundColor(Color.parseColor("#56B964"));
			zytBtn.setTextColor(getResources().getColor(R.color.zyt_custom_button_font));
			zytBtn.setIconPosition(3);

			zytBtn.setIconResource(iconName);
			// Text of one character or less is not applied, so the button keeps its current text.
			if(btnText != null && btnText.length() > 1){
				zytBtn.setText(btnText);
			}
			// The caller's listener is attached directly, with no back-listener fallback and no
			// isButtonRun check, so a null listener leaves the button without one.
			zytBtn.setOnClickListener(clickListener);

			zytBtn.setLayoutParams(params);
			zytBtn.invalidate();

			view.setChild(zytBtn);
		}

		return view;
	}

	//获取圆形按钮的，首先获取自定义layout，然后在layout中获取ZytCustomButton
	public View getZytCustomButtonCircle(String resourceText, String imageName,
										 int orientation, View.OnClickListener clickListener) {
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.zyt_custombutton_action, null);

		view.setFocusable(true);
		view.setClickable(true);
		if (orientation == 0) {
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setOrientation(LinearLayout.HORIZONTAL);
		}
//		通过父的view来获取
		ZytCustomButton zytBtn = (ZytCustomButton) view.findViewById(R.id.custom_button);
		// The back listener stays only until a non-null clickListener replaces it below.
		zytBtn.setOnClickListener(onBackClickListener);

		// Null or empty text leaves the button's text unchanged.
		if(resourceText != null && !"".equals(resourceText)){
			zytBtn.setText(resourceText);
		}


		zytBtn.setIconResource(imageName);
		if (clickListener != null && !isButtonRun) {
			isButtonRun = true;
			zytBtn.setOnClickListener(clickListener);
			view.setOnClickListener(clickListener); //clickListener的原型只能是View.OnClickListener
			isButtonRun = false;
		}

		zytBtn.invalidate();

		return view;
	}

	public View getButtonAction(int resourceTextID, int resourceImage,
			int orientation, View.OnClickListener clickListener) {
		// Resolves the string resource, then delegates to the String overload that inflates the
		// button.
		String resourceText = getString(resourceTextID);
		return getButtonAction(resourceText, resourceImage, orientation,
				clickListener);
	}

	protected void addMenuClose(ContextMenu menu) {
		// Adds a cancel item with id -99 and order 100, so it sorts after items with lower order
		// values.
		menu.add(Menu.NONE, -99, 100, R.string.app_btncancel).setIcon(
				R.drawable.zyt_delete).setOnMenuItemClickListener(
				menuItemCloseClickListener);
	}

	MenuItem.OnMenuItemClickListener menuItemCloseClickListener = new MenuItem.OnMenuItemClickListener() {
		public boolean onMenuItemClick(MenuItem menuitem) {

			// Returning true consumes the click without any further action.
			return true;
		}
	};

}
