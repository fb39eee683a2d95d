package com.dalravex.assistance.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of LocalService (the LAN link to the gateway), in the shape the AIDL tool
 * generates. The service runs in this process, so asInterface returns the service's own object.
 */
public interface ILocalService extends IInterface {

	abstract class Stub extends Binder implements ILocalService {
		private static final String DESCRIPTOR = "com.dalravex.assistance.service.ILocalService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ILocalService asInterface(IBinder obj) {
			return obj == null ? null : (ILocalService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	void register(IMessageListener listener) throws RemoteException;

	boolean start(String gatewayIp) throws RemoteException;

	boolean sendMessage(String xml) throws RemoteException;

	boolean stop() throws RemoteException;

	void enterBackground() throws RemoteException;

	void becomeActive() throws RemoteException;

	void offline() throws RemoteException;

	void activeRefresh() throws RemoteException;
}
