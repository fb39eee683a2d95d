// Stand-in for the P2P camera SDK's P2PHandler (p2p-core): no P2P network here; calls are answered through the IP2P callbacks as a reached device would answer them.
package com.p2p.core;

import android.content.Context;

public class P2PHandler {
	// Reject reasons as IP2P.vReject reports them.
	private static final int REASON_PASSWORD = 0;
	private static final int REASON_CONNECT_FAILED = 8;
	private static final int REASON_HANG_UP = 9;
	// Acknowledgement results of the ISetting.ACK_ callbacks.
	private static final int ACK_OK = 9997;
	private static final int ACK_NET_ERROR = 9998;
	private static final int ACK_PASSWORD_ERROR = 9999;

	private static final P2PHandler instance = new P2PHandler();

	private P2PInterface.IP2P p2p;
	private P2PInterface.ISetting setting;
	private boolean connected;
	private String callId;
	private int msgId;

	public static P2PHandler getInstance() {
		return instance;
	}

	public synchronized void p2pInit(Context context, P2PInterface.IP2P p2p, P2PInterface.ISetting setting) {
		this.p2p = p2p;
		this.setting = setting;
	}

	/** Logs this pad on as threeNumber; true once it is on. */
	public synchronized boolean p2pConnect(String threeNumber, int code1, int code2) {
		connected = p2p != null && threeNumber.length() > 0;
		return connected;
	}

	public synchronized void p2pDisconnect() {
		reject();
		connected = false;
	}

	/**
	 * Calls the device callId. Like the SDK, it answers on another thread: vCalling, then vAccept and
	 * vConnectReady, or vReject when this pad is not logged on or no password was given.
	 */
	public synchronized void call(String threeNumber, final String password, final boolean isOutCall, final int type,
			final String callId, String ipFlag, String pushMsg) {
		this.callId = callId;
		final P2PInterface.IP2P listener = p2p;
		final boolean online = connected;
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.vCalling(isOutCall, callId, type);
				if (!online) {
					endCall(listener, REASON_CONNECT_FAILED);
				} else if (password == null || password.length() == 0) {
					endCall(listener, REASON_PASSWORD);
				} else {
					listener.vAccept();
					listener.vConnectReady();
				}
			}
		}).start();
	}

	/** Hangs up the call in progress, if any. */
	public synchronized void reject() {
		if (callId != null) {
			endCall(p2p, REASON_HANG_UP);
		}
	}

	private synchronized void endCall(P2PInterface.IP2P listener, int reason) {
		callId = null;
		listener.vReject(reason);
	}

	/** Starts sound and picture of the accepted call: no device sends any here, so there is nothing to play. */
	public void openAudioAndStartPlaying() {
	}

	/** Asks device contactId for its settings; the acknowledgement tells whether the request got through. */
	public synchronized void getNpcSettings(String contactId, String password) {
		int result = !connected ? ACK_NET_ERROR : password == null || password.length() == 0 ? ACK_PASSWORD_ERROR : ACK_OK;
		setting.ACK_vRetGetNpcSettings(contactId, ++msgId, result);
	}
}
