// Stand-in for DialogUtil's StyledDialog (hss01248): only init is called; it keeps the application context the dialogs are made with.
package com.hss01248.dialog;

import android.content.Context;

public class StyledDialog {
	private static Context context;

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}
}
