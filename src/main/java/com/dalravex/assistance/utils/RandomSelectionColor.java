/*
 * Maps a position, and optionally an offset, to one of ten drawable background ids by index modulo
 * the array length, so consecutive positions cycle through the backgrounds. Nothing here is
 * random: the result depends only on the inputs and the array contents.
 */
package com.dalravex.assistance.utils;

import com.dalravex.assistance.core.ext.R;

public class RandomSelectionColor {
	// 颜色资源
	private int[] itemColors = new int[] { 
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
	 * The selectColor methods read only this array. itemColors is reached only through getItemColors.
	 */
	private int[] backgrounds = new int[] { 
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

	/**
	 * Both getters return the arrays themselves, so a caller writing into backgrounds changes what
	 * selectColor returns.
	 */
	public int[] getItemColors() {
		return itemColors;
	}

	public int[] getBackgrounds() {
		return backgrounds;
	}

	/**
	 * 根据位置和偏移返回一个背景资源
	 * 
	 * @param i
	 * @return
	 */
	public int selectColor(int i,int j) {
		int background;

		// For j >= 0 this equals backgrounds[(i + j%10) % 10]; for example, i 7 and j 13 gives
		// backgrounds[0]. Negative j lands in default, and negative i gives a negative index.
		switch (j % backgrounds.length) {
		case 0:
			background = backgrounds[i % backgrounds.length];
			break;
		case 1:
			background = backgrounds[(i + 1) % backgrounds.length];
			break;
		case 2:
			background = backgrounds[(i + 2) % backgrounds.length];
			break;
		case 3:
			background = backgrounds[(i + 3) % backgrounds.length];
			break;
		case 4:
			background = backgrounds[(i + 4) % backgrounds.length];
			break;
		case 5:
			background = backgrounds[(i + 5) % backgrounds.length];
			break;
		case 6:
			background = backgrounds[(i + 6) % backgrounds.length];
			break;
		case 7:
			background = backgrounds[(i + 7) % backgrounds.length];
			break;
		case 8:
			background = backgrounds[(i + 8) % backgrounds.length];
			break;
		case 9:
			background = backgrounds[(i + 9) % backgrounds.length];
			break;
		default:
			background = backgrounds[i % backgrounds.length];
			break;
		}

		return background;
	}
	/**
	 * This is the same as selectColor(i, 0): i 23 gives backgrounds[3].
	 */
	public int selectColor(int i) {
		return backgrounds[i % backgrounds.length];
	}
	
	/**
	 * This is the same as selectColor(i, 2): i 9 gives backgrounds[1]. i must be non-negative, and
	 * an i near Integer.MAX_VALUE wraps negative when 2 is added.
	 */
	public int selectColor2(int i) {
		return backgrounds[(i + 2) % backgrounds.length];
	}
	
	/**
	 * This is the same as selectColor(i, 3): i 8 gives backgrounds[1].
	 */
	public int selectColor3(int i) {
		return backgrounds[(i +3) % backgrounds.length];
	}
	
	/**
	 * This is the same as selectColor(i, 4): i 6 gives backgrounds[0].
	 */
	public int selectColor4(int i) {
		return backgrounds[(i +4) % backgrounds.length];
	}
	/**
	 * This is the same as selectColor(i, 5): i 15 gives backgrounds[0].
	 */
	public int selectColor5(int i) {
		return backgrounds[(i + 5) % backgrounds.length];
	}

}
