package com.dalravex.assistance.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dalravex.assistance.core.IMsgReceiveListener;
import com.dalravex.assistance.local.LocalMessageManager;

/**
 * Serves the LAN link to the gateway (LocalMessageManager) to the message manager and passes the
 * link's events on to the registered IMessageListener with isLocal = true.
 */
public class LocalService extends Service {
	private static final String TAG = "LocalService";

	private final LocalMessageManager mLocalMessageManager = new LocalMessageManager();
	private IMessageListener mMessageListener;
	private volatile boolean mConnected = false;
	// Gateway address of the running link, null after stop.
	private volatile String mAddress;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocalMessageManager.setMsgReceiverListener(mReceiveListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mLocalMessageManager.stop();
		super.onDestroy();
	}

	private final ILocalService.Stub mBinder = new ILocalService.Stub() {

		/**
		 * Keeps one listener; a listener registered while the link is up is told so at once.
		 */
		@Override
		public void register(IMessageListener listener) throws RemoteException {
			mMessageListener = listener;
			if (mConnected) {
				listener.onConnect(true);
			}
		}

		@Override
		public boolean start(String gatewayIp) throws RemoteException {
			boolean started = mLocalMessageManager.start(gatewayIp);
			if (started) {
				mAddress = gatewayIp;
			}
			return started;
		}

		@Override
		public boolean sendMessage(String xml) throws RemoteException {
			mLocalMessageManager.sendMessage(xml);
			return true;
		}

		@Override
		public boolean stop() throws RemoteException {
			mAddress = null;
			mLocalMessageManager.stop();
			return true;
		}

		@Override
		public void enterBackground() throws RemoteException {
			mLocalMessageManager.enterBackground();
		}

		@Override
		public void becomeActive() throws RemoteException {
			mLocalMessageManager.becomeActive();
		}

		@Override
		public void offline() throws RemoteException {
			mLocalMessageManager.offline();
		}

		/**
		 * The link retries on its own every 15 s; while it is down a refresh restarts it at once.
		 */
		@Override
		public void activeRefresh() throws RemoteException {
			String address = mAddress;
			if (!mConnected && address != null) {
				mLocalMessageManager.stop();
				mLocalMessageManager.start(address);
			}
		}
	};

	private final IMsgReceiveListener mReceiveListener = new IMsgReceiveListener() {

		@Override
		public void onConnect() {
			mConnected = true;
			try {
				if (mMessageListener != null) {
					mMessageListener.onConnect(true);
				}
			} catch (RemoteException e) {
				Log.e(TAG, "连接回调发送失败");
			}
		}

		@Override
		public void onDisConnect() {
			mConnected = false;
			try {
				if (mMessageListener != null) {
					mMessageListener.onDisConnect(true);
				}
			} catch (RemoteException e) {
				Log.e(TAG, "断开连接回调发送失败");
			}
		}

		@Override
		public void process(String json) {
			try {
				if (mMessageListener != null) {
					mMessageListener.process(true, json);
				}
			} catch (RemoteException e) {
				Log.e(TAG, "消息回调发送错误");
			}
		}

		@Override
		public void onPushMessage(String msg) {
			try {
				if (mMessageListener != null) {
					mMessageListener.onPushMessage(true, msg);
				}
			} catch (RemoteException e) {
				Log.e(TAG, "推送消息回调发送失败");
			}
		}

		@Override
		public void onStatusNotification(String device_id, String device_name, boolean status) {
			try {
				if (mMessageListener != null) {
					mMessageListener.onStatusNotification(true, device_id, device_name, status);
				}
			} catch (RemoteException e) {
				Log.e(TAG, "通知关心的设备状态错误");
			}
		}
	};
}
