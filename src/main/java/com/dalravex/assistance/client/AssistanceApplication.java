/*
 * Loads the native libraries "crypto" and then "zyt-droid" when the class initializes, before
 * onCreate runs, and keeps the Application instance in a static field; getApplication returns null
 * until onCreate has run.
 */
package com.dalravex.assistance.client;

import android.app.Application;

public class AssistanceApplication extends Application {

	private static AssistanceApplication	mAssistanceApplication;

	static {
		System.loadLibrary("crypto");
		System.loadLibrary("zyt-droid");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAssistanceApplication = this;
	}

	public static AssistanceApplication getApplication() {
		return mAssistanceApplication;
	}

}
