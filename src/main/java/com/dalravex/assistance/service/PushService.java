package com.dalravex.assistance.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalravex.assistance.push.RemoteMessageManager;

/**
 * Serves the cloud relay channel: PushServiceImpl over a RemoteMessageManager that identifies
 * this device by the "deviceID" extra of the binding intent.
 */
public class PushService extends Service {

	private PushServiceImpl mPushServiceImpl;

	@Override
	public synchronized IBinder onBind(Intent intent) {
		if (mPushServiceImpl == null) {
			mPushServiceImpl = new PushServiceImpl(this);
			mPushServiceImpl.init(new RemoteMessageManager(intent.getStringExtra("deviceID")));
		}
		return mPushServiceImpl;
	}

	@Override
	public void onDestroy() {
		if (mPushServiceImpl != null) {
			try {
				mPushServiceImpl.stop();
			} catch (RemoteException e) {
				// a local call, never thrown
			}
		}
		super.onDestroy();
	}
}
