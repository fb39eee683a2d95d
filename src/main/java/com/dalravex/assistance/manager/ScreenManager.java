/*
 * Keeps named screen wake locks in two independent maps. One holds general locks, acquired
 * indefinitely or for a given time; the other holds local-message locks that time out shortly
 * before a configured task period. Each set method reuses an ID only when its lock is no longer
 * held, each release method releases and forgets a lock by ID, and clearLocalWakeLock empties the
 * second map.
 */
package com.dalravex.assistance.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;

import com.dalravex.assistance.entity.WorkConfig;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("Wakelock")
public class ScreenManager {

	/**
	 * 电源管理
	 */
	private PowerManager mPowerManager;

	private Context mCtx = null;

	/**
	 * 用于保存屏幕电源锁定对象的HashMap.
	 */
	private HashMap<String, PowerManager.WakeLock> mLockeds;

	/**
	 * 用于保存屏幕电源锁定对象的HashMap.
	 */
	private HashMap<String, PowerManager.WakeLock> mLocalLockeds;

	public ScreenManager(Context ctx) {
		mPowerManager = (PowerManager) ctx
				.getSystemService(Context.POWER_SERVICE);
		this.mCtx = ctx;
		mLockeds = new HashMap<String, PowerManager.WakeLock>();
		mLocalLockeds = new HashMap<String, PowerManager.WakeLock>();
	}

	/**
	 * 判断是否开启的方法.
	 * 
	 * @return 返回true则表示已开启，否则表示未开启.
	 */
	public boolean isScreenOn() {
		// Without a PowerManager the screen is reported off.
		return (mPowerManager == null) ? false : mPowerManager.isScreenOn();
	}

	/**
	 * 设置屏幕锁定的方法
	 * 
	 * @param lockerID
	 *            要锁定的锁编号.
	 */
	public void setLock(String lockerID) {
		// A time of 0 means the lock is acquired with no timeout and stays until releaseWakeLock.
		this.setLock(lockerID, 0);
	}

	/**
	 * 开启主屏幕发送Key锁定
	 */
	public void setKeyScreenON() {
		// A fixed ID, so repeated calls within the 1000 ms window return early while the lock is
		// still held.
		this.setLock("dalravex.main.key.locked", 1000);
	}

	/**
	 * 设置屏幕锁定的方法
	 * 
	 * @param lockerID
	 *            要锁定的锁编号.
	 * @param time
	 *            时间.
	 */
	public synchronized void setLock(String lockerID, int time) {
		if (TextUtils.isEmpty(lockerID)) {
			return;
		}

		// A held lock under the same ID is left alone and its timeout is not extended; an expired
		// or released one is replaced.
		if (mLockeds.containsKey(lockerID)) {
			WakeLock wakel = mLockeds.get(lockerID);
			if (wakel.isHeld()) {
				return;
			}
			mLockeds.remove(lockerID);
		}

		WakeLock wakeLock;
		// Full wake lock that turns the screen on when acquired and keeps it on briefly after
		// release.
		wakeLock = mPowerManager.newWakeLock(
				(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
				lockerID);

		if (time > 0) {
			wakeLock.acquire(time);
		} else {
			wakeLock.acquire();
		}
		mLockeds.put(lockerID, wakeLock);
	}

	/**
	 * 释放屏幕的方法
	 * 
	 * @param lockerID
	 *            要释放的锁编号.
	 */
	public synchronized void releaseWakeLock(String lockerID) {
		if (TextUtils.isEmpty(lockerID)) {
			return;
		}
		if (!mLockeds.containsKey(lockerID)) {
			return;
		}
		WakeLock wakeLock = mLockeds.get(lockerID);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// The entry is removed even if the lock had already expired, so the ID can be reused.
		mLockeds.remove(lockerID);
	}

	/**
	 * 设置屏幕锁定的方法
	 * 
	 * @param lockerID
	 *            要锁定的锁编号.
	 */
	public synchronized void setLocalMsgLock(String lockerID) {
		if (TextUtils.isEmpty(lockerID)) {
			return;
		}
		if (mLocalLockeds.containsKey(lockerID)) {
			WakeLock wakel = mLocalLockeds.get(lockerID);
			if (wakel.isHeld()) {
				return;
			}
			mLocalLockeds.remove(lockerID);
		}

		WakeLock wakeLock;
		wakeLock = mPowerManager.newWakeLock(
				(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
				lockerID);

		// Times out 5000 ms before EquipmentTaskTime, so an unreleased lock still ends before that
		// period is over.
		wakeLock.acquire(WorkConfig.EquipmentTaskTime - 5000);
		mLocalLockeds.put(lockerID, wakeLock);
	}

	/**
	 * 释放屏幕的方法
	 * 
	 * @param lockerID
	 *            要释放的锁编号.
	 */
	public synchronized void releaseLocalWakeLock(String lockerID) {
		if (TextUtils.isEmpty(lockerID)) {
			return;
		}
		if (!mLocalLockeds.containsKey(lockerID)) {
			return;
		}
		PowerManager.WakeLock wakeLock = mLocalLockeds.get(lockerID);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		mLocalLockeds.remove(lockerID);
	}

	/**
	 * 清理屏幕的方法
	 */
	public synchronized void clearLocalWakeLock() {
		// 遍历副本，releaseLocalWakeLock 会从 mLocalLockeds 中移除元素
		for (String key : new ArrayList<String>(mLocalLockeds.keySet())) {
			releaseLocalWakeLock(key);
		}
		mLocalLockeds.clear();
	}
}
