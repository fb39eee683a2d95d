// Stand-in for the Umeng analytics SDK's MobclickAgent: records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
