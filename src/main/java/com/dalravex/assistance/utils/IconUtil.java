package com.dalravex.assistance.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Drawables looked up by resource name, such as an icon name from the configuration or the same
 * name with "_click", "_open" or "_close" appended.
 */
public class IconUtil {

	/**
	 * The drawable's resource id, or 0 when no drawable has that name.
	 */
	public static int get_ImageRSID(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * The drawable itself, or null when no drawable has that name.
	 */
	public static Drawable get_ImageDrawable(Context context, String name) {
		int id = get_ImageRSID(context, name);
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
