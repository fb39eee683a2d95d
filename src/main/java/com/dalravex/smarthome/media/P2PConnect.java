package com.dalravex.smarthome.media;

import android.content.Context;
import android.content.Intent;

import com.dalravex.assistance.utils.ServiceUtil;

/**
 * State of the one P2P call the app can hold, fed by P2PListener. The call's progress is passed on
 * as the broadcasts com.dalravex.assistance.P2P_ACCEPT, P2P_READY and P2P_REJECT (extra "msg"),
 * which CallActivity listens for.
 */
public class P2PConnect {
	/** No call. */
	private static final int STATE_IDLE = 0;
	/** A call has been placed and waits for the other side. */
	private static final int STATE_CALLING = 1;
	/** The other side accepted. */
	private static final int STATE_ACCEPTED = 2;

	private static Context mContext;
	private static int current_state = STATE_IDLE;
	private static String current_call_id = "";
	private static int current_call_type = -1;
	private static int mode;
	private static int number;

	public P2PConnect(Context context) {
		mContext = context.getApplicationContext();
		current_state = STATE_IDLE;
	}

	public static void setCurrent_state(int state) {
		current_state = state;
	}

	public static void setCurrent_call_id(String callId) {
		current_call_id = callId;
	}

	/** Video mode of the running call, from the picture width the device reports. */
	public static void setMode(int videoMode) {
		mode = videoMode;
	}

	/** Number of people watching the device. */
	public static void setNumber(int count) {
		number = count;
	}

	public static void vCalling(boolean isOutCall, int type) {
		current_state = STATE_CALLING;
		current_call_type = type;
	}

	public static void vAccept() {
		if (current_state == STATE_CALLING) {
			current_state = STATE_ACCEPTED;
			send(new Intent("com.dalravex.assistance.P2P_ACCEPT"));
		}
	}

	public static void vConnectReady() {
		if (current_state != STATE_IDLE) {
			Intent intent = new Intent("com.dalravex.assistance.P2P_READY");
			intent.putExtra("callId", current_call_id);
			intent.putExtra("type", current_call_type);
			send(intent);
		}
	}

	public static void vReject(String reason) {
		current_state = STATE_IDLE;
		mode = 0;
		number = 0;
		Intent intent = new Intent("com.dalravex.assistance.P2P_REJECT");
		intent.putExtra("msg", reason);
		send(intent);
	}

	public static void vAllarming(int id, int type, boolean isSupportExternAlarm, int group, int item) {
		ServiceUtil.sendMessageState(mContext, "info", "摄像头" + id + "报警(类型" + type + ")");
	}

	private static void send(Intent intent) {
		if (mContext != null) {
			mContext.sendBroadcast(intent);
		}
	}
}
