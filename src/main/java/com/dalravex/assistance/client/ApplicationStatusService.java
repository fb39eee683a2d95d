/*
 * Watches whether this app's process is in the foreground by polling ActivityManager once per
 * second on a background thread started from onStartCommand. When the reading changes, it calls
 * appActive, which clears the static isAppBackground flag and notifies ZytPushMsgManager, or
 * appBackground, which sets the flag. onCreate publishes the instance for getService, and
 * onDestroy sets isStop so the loop ends after its current sleep.
 */
package com.dalravex.assistance.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class ApplicationStatusService extends Service {

	private ActivityManager mActivityManager;
	private String mPackageName;
	private volatile boolean isStop = false;
	private Thread mPollThread;
	/**
	 * -1 means no reading yet; the first poll only records the state, so no callback fires for the
	 * initial state.
	 */
	private int preStatus = -1;

	public static boolean isAppBackground = false;
	public static Activity appManagerContext = null;

	private static ApplicationStatusService mApplicationStatusService = null;

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized ApplicationStatusService getService() {
		
		if (mApplicationStatusService == null) {
			return null;
		}
		
		return mApplicationStatusService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplicationStatusService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mPackageName = getPackageName();

		Log.d("DalraVex", "启动后台检查服务。");
		// Only one polling thread runs at a time; a repeated start command reuses it.
		if (mPollThread != null && mPollThread.isAlive()) {
			return super.onStartCommand(intent, flags, startId);
		}
		mPollThread = new Thread() {

			@Override
			public void run() {
				try {
					while (!isStop) {
						// 1 when a process named after the package is at IMPORTANCE_FOREGROUND,
						// otherwise 0.
						int currentStatus = isAppOnForeground();
						if (preStatus == -1) {
							preStatus = currentStatus;
						}
						// Callbacks fire only on a change between readings, so staying in one
						// state triggers nothing.
						if (currentStatus == 1 && preStatus == 0) {
							Log.e("info", "由后台切入前台运行");
							preStatus = currentStatus;
							appActive();
						}
						else if (currentStatus == 0 && preStatus == 1) {
							Log.e("info", "由前台切入后台运行");
							preStatus = currentStatus;
							appBackground();
						}
						// An interrupt during the sleep throws InterruptedException, which the
						// catch below turns into the end of polling.
						Thread.sleep(1000);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		mPollThread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 程序是在前台还是后台运行
	 * 
	 * @return int 1代表前台，0代表后台
	 */
	public int isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		int foreground = 0;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only a process whose name equals the package name is checked; other processes of
				// the app are ignored.
				if (appProcess.processName.equals(mPackageName)) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						foreground = 1;
						break;
					}
				}
			}
		}
		return foreground;
	}

	/**
	 * 设置程序为前台运行
	 */
	public synchronized void appActive() {
		isAppBackground = false;
		// the alarms kept while in the background are shown now
		ZytPushMsgManager.getInstance().appBecomeActive();

	}

	/**
	 * 设置程序为后台运行
	 */
	public synchronized void appBackground() {
		isAppBackground = true;

	}

	@Override
	public void onDestroy() {
		Log.d("DalraVex", "终止后台检查服务。");
		super.onDestroy();
		// isStop is volatile, so the polling thread sees it on its next loop check, up to about
		// one second later.
		isStop = true;
		preStatus = -1;

	}
}
