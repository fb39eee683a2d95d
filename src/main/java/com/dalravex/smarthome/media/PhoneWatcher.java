package com.dalravex.smarthome.media;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the phone line while a P2P call runs and tells its listener when a phone call rings.
 */
public class PhoneWatcher {

	public interface OnCommingCallListener {
		void onCommingCall();
	}

	private final TelephonyManager mTelephonyManager;
	private OnCommingCallListener mOnCommingCallListener;

	private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING && mOnCommingCallListener != null) {
				mOnCommingCallListener.onCommingCall();
			}
		}
	};

	public PhoneWatcher(Context context) {
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void setOnCommingCallListener(OnCommingCallListener listener) {
		mOnCommingCallListener = listener;
	}

	public void startWatcher() {
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void stopWatcher() {
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}
}
