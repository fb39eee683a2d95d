package com.dalravex.assistance.utils;

import com.dalravex.assistance.core.ext.R;

/**
 * Nothing here is random. Every pick is a fixed function of its arguments, rotating through ten
 * drawables.
 */
public class RandomSelectionColor {
	// 颜色资源
	private int[] iss = new int[] { 
			R.color.zyt_item_color0, 
			R.color.zyt_item_color1,
			R.color.zyt_item_color2, 
			R.color.zyt_item_color3, 
			R.color.zyt_item_color4,
			R.color.zyt_item_color5,
			R.color.zyt_item_color6, 
			R.color.zyt_item_color7,
			R.color.zyt_item_color8,
			R.color.zyt_item_color9 };

	/**
	 * The selectColor methods read only this array. iss is reached only through getIss.
	 */
	private int[] is = new int[] { 
			R.drawable.zyt_drawable_bg_color0, 
			R.drawable.zyt_drawable_bg_color1,
			R.drawable.zyt_drawable_bg_color2, 
			R.drawable.zyt_drawable_bg_color3, 
			R.drawable.zyt_drawable_bg_color4,
			R.drawable.zyt_drawable_bg_color5,
			R.drawable.zyt_drawable_bg_color6, 
			R.drawable.zyt_drawable_bg_color7,
			R.drawable.zyt_drawable_bg_color8,
			R.drawable.zyt_drawable_bg_color9 };

	public int[] getIss() {
		return iss;
	}

	public int[] getIs() {
		return is;
	}

	/**
	 * 根据位置和偏移返回一个背景资源
	 * 
	 * @param i
	 * @return
	 */
	public int selectColor(int i,int j) {
		int e;

		// For j >= 0 this equals is[(i + j%10) % 10]; for example, i 7 and j 13 gives is[0].
		// Negative j lands in default, and negative i gives a negative index.
		switch (j % is.length) {
		case 0:
			e = is[i % is.length];
			break;
		case 1:
			e = is[(i + 1) % is.length];
			break;
		case 2:
			e = is[(i + 2) % is.length];
			break;
		case 3:
			e = is[(i + 3) % is.length];
			break;
		case 4:
			e = is[(i + 4) % is.length];
			break;
		case 5:
			e = is[(i + 5) % is.length];
			break;
		case 6:
			e = is[(i + 6) % is.length];
			break;
		case 7:
			e = is[(i + 7) % is.length];
			break;
		case 8:
			e = is[(i + 8) % is.length];
			break;
		case 9:
			e = is[(i + 9) % is.length];
			break;
		default:
			e = is[i % is.length];
			break;
		}

		return e;
	}
	public int selectColor(int i) {
		int e;
		e = is[i % is.length];
		return e;
	}
	
	public int selectColor2(int i) {
		int e;
		// selectColor2..5 equal selectColor(i, 2..5).
		e = is[(i + 2) % is.length];
		
		return e;
	}
	
	public int selectColor3(int i) {
		int e;
		e = is[(i +3) % is.length];
		return e;
	}
	
	public int selectColor4(int i) {
		int e;
		e = is[(i +4) % is.length];
		
		return e;
	}
	public int selectColor5(int i) {
		int e;
		e = is[(i + 5) % is.length];
		return e;
	}

}
