/*
 * On any broadcast, stops the UIBaseService from ServiceUtil.getService and then ends the process
 * with System.exit(0); when no service is returned, the broadcast is ignored and the process keeps
 * running.
 */
package com.dalravex.assistance.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalravex.assistance.utils.ServiceUtil;

public class ExitSystemBroadcast extends BroadcastReceiver {
	public ExitSystemBroadcast() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UIBaseService baseServer = ServiceUtil.getService();

		if (baseServer != null) {
			// The stop request is sent before System.exit, so it goes out while the process is
			// still alive.
			baseServer.stopService(new Intent(baseServer, baseServer.getClass()));
			System.exit(0);
		}
	}
}
