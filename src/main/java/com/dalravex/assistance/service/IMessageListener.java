package com.dalravex.assistance.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callbacks from the LAN and push services to the message manager, in the shape the AIDL tool
 * generates. isLocal tells which channel reports. The services run in this process, so Stub is
 * only the local binder.
 */
public interface IMessageListener extends IInterface {

	abstract class Stub extends Binder implements IMessageListener {
		public Stub() {
			attachInterface(this, "com.dalravex.assistance.service.IMessageListener");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	void process(boolean isFromLocal, String message) throws RemoteException;

	void onStatusNotification(boolean isLocal, String to, String from, boolean online) throws RemoteException;

	void onPushMessage(boolean isLocal, String message) throws RemoteException;

	void onConnect(boolean isLocal) throws RemoteException;

	void onDisConnect(boolean isLocal) throws RemoteException;
}
