package com.dalravex.assistance.manager;

import android.util.Log;

/**
 * Static error logging to the Android log.
 */
public class Logger {

	private static final String TAG = "DalraVex";

	/**
	 * Logs a message with the place it comes from, e.g. "MessageManager.java:411 sendLocalMessage: xml".
	 */
	public static void ErrorLog(String method, String file, String message, String line) {
		Log.e(TAG, file + ":" + line + " " + method + ": " + message);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
