package com.dalravex.assistance.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of PushService (the cloud relay channel), in the shape the AIDL tool
 * generates. The service runs in this process, so asInterface returns the service's own object.
 */
public interface IPushService extends IInterface {

	abstract class Stub extends Binder implements IPushService {
		private static final String DESCRIPTOR = "com.dalravex.assistance.service.IPushService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IPushService asInterface(IBinder obj) {
			return obj == null ? null : (IPushService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	void register(IMessageListener listener) throws RemoteException;

	boolean start() throws RemoteException;

	boolean sendDescribe(String loginUser, String loginPassword, String loginGW, String clientDesc, String tags) throws RemoteException;

	boolean queryDevices(String devicementry) throws RemoteException;

	boolean sendMessage(String to, String msg) throws RemoteException;

	boolean stop() throws RemoteException;

	boolean cleanCache() throws RemoteException;

	void enterBackground() throws RemoteException;

	void becomeActive() throws RemoteException;

	void activeRefresh() throws RemoteException;

	void offline() throws RemoteException;
}
