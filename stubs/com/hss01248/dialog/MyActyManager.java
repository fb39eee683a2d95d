// Stand-in for DialogUtil's MyActyManager (hss01248): remembers the Activity in front, as the app records it.
package com.hss01248.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MyActyManager {
	private static final MyActyManager instance = new MyActyManager();

	private WeakReference<Activity> currentActivity;

	public static MyActyManager getInstance() {
		return instance;
	}

	public Activity getCurrentActivity() {
		return currentActivity == null ? null : currentActivity.get();
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = new WeakReference<Activity>(activity);
	}
}
