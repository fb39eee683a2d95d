/*
 * Holds UI constants, such as offline and online display times, activity request codes and intent
 * extra keys, and static helpers that size grid cells from the current screen. The sizing helpers
 * read the display width from the context's resources and choose pad or phone rules through
 * WorkConfig.isPad. They subtract the home menu dimension, and for equipment lists also the side
 * column from getPadLeft. They then subtract (columns + 1) gaps of GetSpacing and divide by the
 * column count. Nothing is cached, so each call recomputes from the current DisplayMetrics.
 */
package com.dalravex.assistance.entity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.dalravex.assistance.core.ext.R;

public class ViewWorkConfig {
	//网关异常显示时间设定
	public static int NETWORK_SHOW_OFFLINE_TIME = 60;
	public static int NETWORK_SHOW_ONLINE_TIME = 15;
	//Activity 请求Code
	public static int NETWORK_ALERT_ACTIVITY_CODE = 2001;
	public static int SECURITY_ALERT_ACTIVITY_CODE = 2002;
	//日志传递的key
	public static String SECURITY_ALEAM_ID = "dalravex.security.aleam.id";
	public static String SECURITY_ALEAM_TITLE = "dalravex.security.aleam.title";
	public static String SECURITY_ALEAM_CONTENT = "dalravex.security.aleam.content";
	public static String SECURITY_ALEAM_DATE = "dalravex.security.aleam.date";
	public static String SECURITY_ALERM_PARAMS = "dalravex.security.alerm.operation";
	public static String SECURITY_ALERM_MSG_COUNT = "dalravex.security.msg.count";
	
	//安防布撤防最大宽度
	public static int securityLockMaxWidth =500;
	//自定义控件
	public  static float zytCustomButtonAlpha = 0.50f;
	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * 
	 * @param pxValue
	 * @return
	 */
	public static final int px2dip(Context ctx, float pxValue) {
		// Divides by the density factor and adds 0.5 before the int cast, which rounds to nearest
		// for non-negative input: 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, cast to 33.
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param dpValue
	 * @return
	 */
	public static final int dip2px(Context ctx, float dpValue) {
		// Inverse of px2dip with the same rounding: 10 dp at density 1.5 gives 15.0 + 0.5, cast to
		// 15.
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 返回屏幕的宽和高（像素）
	 */
	public static int[] getSystemDisplay(Context context) {
		// Uses the default display's metrics from WindowManager rather than the resource metrics;
		// index 0 holds the width and index 1 the height, in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int[] displays = new int[2];
		displays[0] = dm.widthPixels;
		displays[1] = dm.heightPixels;
		return displays;
	}

	/*
	 * 情景列表每行显示的列数（平板6列，手机4列）
	 */
	public static int GetSceneFragmentColumns() {
		return WorkConfig.isPad ? 6 : 4;
	}

	public static AbsListView.LayoutParams GetSceneLayoutParams(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		// Phone example with a 1080 px screen: 1080 - 5 gaps × 5 px = 1055, and dividing by 4
		// columns gives 263 px square cells. On a pad the home menu width is also subtracted, and
		// 7 gaps of 15 px are used for 6 columns.
		int wid = WorkConfig.isPad ? dm.widthPixels - main_menu_size - (GetSceneFragmentColumns() + 1) * GetSpacing()
				: dm.widthPixels - (GetSceneFragmentColumns() + 1) * GetSpacing();

		wid /= GetSceneFragmentColumns();

		return new AbsListView.LayoutParams(
				wid, wid);
	}

	public static int GetSceneWidth(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		int wid = WorkConfig.isPad ? dm.widthPixels - main_menu_size - (GetSceneFragmentColumns() + 1) * GetSpacing()
				: dm.widthPixels - (GetSceneFragmentColumns() + 1)
						* GetSpacing();

		wid /= GetSceneFragmentColumns();
		// Two thirds of a scene cell, using integer math: 263 * 2 / 3 = 175.
		return wid * 2 / 3;
	}

	public static int GetGridViewWidth(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		// Uses the same usable row width as GetSceneLayoutParams but does not divide it, so the
		// result is the whole grid width after spacing.
		int wid = WorkConfig.isPad ? dm.widthPixels - main_menu_size - (GetSceneFragmentColumns() + 1) * GetSpacing()
				: dm.widthPixels - (GetSceneFragmentColumns() + 1) * GetSpacing();

		return wid;
	}

	public static int GetSpacing() {
		return WorkConfig.isPad ? 15 : 5;
	}

	public static int GetEquimentPageCount() {
		// 一页显示的设备数：平板3行，手机4行
		int sum_row = 3;
		if (!WorkConfig.isPad)
			sum_row = 4;

		// 4 columns by 3 rows gives 12 items per page on a pad, and 4 by 4 gives 16 on a phone.
		return GetEquimentFragmentColumns() * sum_row;
	}

	public static int GetShortcutEquiments() {
		return 10;
	}

	public static int GetShortcutScenes() {
		return 4;
	}
	
	/*
	 * 设备列表每行显示的列数
	 */
	public static int GetEquimentFragmentColumns() {
		return 4;
	}
	
	//配置添加情景，删除情景时候的设备列表中每行显示的数量
	public static int GetSettingSceneEquimentFragmentColumns()
	{
		return 3;
	}
	//配置添加情景，删除情景时，条件或者动作中显示的列表
	public static int GetSettingSceneOptionEquimentFragmentColumns()
	{
		return 2;
	}
	
	public static AbsListView.LayoutParams GetEquipmentItemLayoutParams(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		// Unlike the scene grid, the pad branch here also subtracts the getPadLeft column, while
		// the phone branch does not. Pad example: 1280 - 200 menu - 360 - 5 × 15 = 645, and
		// dividing by 4 gives 161 px cells.
		int wid = WorkConfig.isPad ? dm.widthPixels - main_menu_size - getPadLeft(ctx) - (GetEquimentFragmentColumns() + 1)
				* GetSpacing() : dm.widthPixels
				- (GetEquimentFragmentColumns() + 1) * GetSpacing();

		wid /= GetEquimentFragmentColumns();

		return new AbsListView.LayoutParams(
				wid, wid);
	}
	
	public static AbsListView.LayoutParams GetSettingSceneOptionEquimentItemLayoutParams(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		// The width comes from the 2-column option grid, and here the phone branch also subtracts
		// getPadLeft.
		int wid = WorkConfig.isPad ? dm.widthPixels - main_menu_size - getPadLeft(ctx) - (GetSettingSceneOptionEquimentFragmentColumns() + 1)
				* GetSpacing() : dm.widthPixels - getPadLeft(ctx)
				- (GetSettingSceneOptionEquimentFragmentColumns() + 1) * GetSpacing();

		wid /= GetSettingSceneOptionEquimentFragmentColumns();

		// The height is taken from the 4-column equipment cell formula. The cell therefore keeps
		// the equipment grid's height while its width follows the two-column layout.
		int height = WorkConfig.isPad ? dm.widthPixels - main_menu_size - getPadLeft(ctx) - (GetEquimentFragmentColumns() + 1)
				* GetSpacing() : dm.widthPixels
				- (GetEquimentFragmentColumns() + 1) * GetSpacing();

		height /= GetEquimentFragmentColumns();
		
		return new AbsListView.LayoutParams(
				wid, height);
	}

	public static AbsListView.LayoutParams GetSettingSceneEquimentItemLayoutParams(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		int wid = WorkConfig.isPad ? dm.widthPixels - main_menu_size
				- (GetSettingSceneEquimentFragmentColumns() + 1) * GetSpacing()
				: dm.widthPixels - (GetSettingSceneEquimentFragmentColumns() + 1) * GetSpacing();

		wid /= GetSettingSceneEquimentFragmentColumns();

		// The width follows the 3-column setting grid, while the height is the scene cell size
		// from the 4- or 6-column scene formula.
		int height = WorkConfig.isPad ? dm.widthPixels - main_menu_size
				- (GetSceneFragmentColumns() + 1) * GetSpacing()
				: dm.widthPixels - (GetSceneFragmentColumns() + 1)
						* GetSpacing();

		height /= GetSceneFragmentColumns();
		
		return new AbsListView.LayoutParams(
				wid, height);
	}

	public static int GetEquipmentItemWidth(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		int wid = WorkConfig.isPad ? dm.widthPixels - main_menu_size - getPadLeft(ctx) - (GetEquimentFragmentColumns() + 1)
				* GetSpacing() : dm.widthPixels
				- (GetEquimentFragmentColumns() + 1) * GetSpacing();

		wid = wid / GetEquimentFragmentColumns();
		// Two thirds of an equipment cell, for example 161 * 2 / 3 = 107.
		return wid * 2 / 3;
	}

	public static RelativeLayout.LayoutParams GetLeftLayoutParams(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// A pad uses a fixed 220 px; a phone uses 0.618 of the screen width, for example 1080 ×
		// 0.618 = 667.4, truncated to 667.
		int wid = WorkConfig.isPad ? 220 : (int)(dm.widthPixels * 0.618);

		return new RelativeLayout.LayoutParams(wid,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	
	public static int getPadLeft(Context ctx){
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		int main_menu_size = ctx.getResources().getDimensionPixelSize(R.dimen.item_home_size);
		// A third of the space right of the home menu, never below 220 px on a pad (100dp on a
		// phone, whose settings give this column a third of the screen): with a 1280 px screen
		// and a 200 px menu, (1280 - 200) / 3 = 360.
		int width = (dm.widthPixels - main_menu_size)/3;
		int least = WorkConfig.isPad ? 220 : dip2px(ctx, 100);
		if (width < least)
			width = least;
		return width;
	}
}
