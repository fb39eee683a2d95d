/*
 * Places an outgoing P2P call in three steps. onCreate reads the call parameters from the intent.
 * Each onStart checks the ID and makes sure the P2P camera module is connected, then handler
 * message 0 registers the receiver, starts the phone watcher and places the call. After that,
 * broadcasts decide the outcome. reject() is the single exit path; it ends the call when one was
 * placed.
 */
package com.dalravex.smarthome.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.p2p.core.BaseCallActivity;
import com.p2p.core.P2PHandler;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.media.P2PConnect;
import com.dalravex.smarthome.media.PhoneWatcher;
import com.dalravex.smarthome.modules.P2PCameraModule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Places an outgoing P2P call. It shows over the lock screen and turns the screen on. When the
 * call is READY, type 1 hands over to MonitorActivity; any other type ends the call.
 */
public class CallActivity extends BaseCallActivity implements View.OnClickListener {
	String callId;
	String contactName;
	int contactType;
	String password, three_number = "";
	TextView title_text;
	Button reject;
	int type;
	String ipFlag;
	PhoneWatcher mPhoneWatcher;
	/**
	 * isReject makes reject() run once, isRegFilter gates unregisterReceiver, and isConnect marks
	 * that call() was made. isFinish marks a handover to MonitorActivity so onPause does not
	 * reject it.
	 */
	boolean isOutCall, isReject = false, isRegFilter = false, isConnect = false, isFinish = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Records state 1 and the current call ID before dialing, and registers the
				// receiver first so no READY or REJECT broadcast is missed.
				P2PConnect.setCurrent_state(1);
				P2PConnect.setCurrent_call_id(callId);
				regFilter();
				startWatcher();
				// The push message is three_number followed by a fixed suffix; the call targets
				// three_number rather than callId.
				String push_mesg = three_number + ":呼叫中";
				P2PHandler.getInstance().call(three_number, password, isOutCall, type, callId, ipFlag, push_mesg);
				isConnect = true;
			}
		}
	};

	private void startWatcher() {
		// An incoming phone call detected by the watcher ends this P2P call through reject().
		mPhoneWatcher = new PhoneWatcher(this);
		mPhoneWatcher.setOnCommingCallListener(new PhoneWatcher.OnCommingCallListener() {
			@Override
			public void onCommingCall() {
				reject();
			}
		});
		mPhoneWatcher.startWatcher();
	}

	private void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalravex.assistance.P2P_ACCEPT");
		filter.addAction("com.dalravex.assistance.P2P_READY");
		filter.addAction("com.dalravex.assistance.P2P_REJECT");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mReceiver, filter);
		isRegFilter = true;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dalravex.assistance.P2P_ACCEPT")) {
				// ACCEPT only starts audio; the screen stays until READY, REJECT or screen-off.
				P2PHandler.getInstance().openAudioAndStartPlaying();
			} else if (intent.getAction().equals("com.dalravex.assistance.P2P_READY")) {
				Intent intentCall = new Intent();
				if (type == 0) {
				} else if (type == 1) {
					intentCall.setClass(CallActivity.this, MonitorActivity.class);
				}
				// Only a monitor call (type 1) has a screen to hand over to; any other call ends.
				if (intentCall.getComponent() == null) {
					reject();
					return;
				}
				intentCall.putExtra("callId", callId);
				intentCall.putExtra("password", password);
				intentCall.putExtra("contactType", contactType);
				intentCall.putExtra("type", type);
				intentCall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intentCall);
				isFinish = true;
				finish();
			} else if (intent.getAction().equals("com.dalravex.assistance.P2P_REJECT")) {
				// Expects a "msg" extra on the REJECT broadcast and passes its text on as an info
				// state before ending the call.
				ServiceUtil.sendMessageState(CallActivity.this, "info", intent.getExtras().get("msg").toString());
				reject();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				reject();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// Lets the call screen appear over the lock screen, turn the display on and keep it on.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.zyt_p2p_call);
		isOutCall = getIntent().getBooleanExtra("isOutCall", false);
		callId = getIntent().getStringExtra("callId");
		contactName = getIntent().getStringExtra("contactName");
		ipFlag = getIntent().getStringExtra("ipFlag");
		type = getIntent().getIntExtra("type", -1);
		password = getIntent().getStringExtra("password");
		// The callers pass the contact type as the device's string parameter.
		try {
			// Integer.parseInt throws NumberFormatException for null too, so a missing or
			// non-numeric extra gives 0.
			contactType = Integer.parseInt(getIntent().getStringExtra("contactType"));
		} catch (NumberFormatException e) {
			contactType = 0;
		}
		three_number = getIntent().getStringExtra("three_number");
		initComponent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		init();
	}

	private void init() {
		// Runs on every onStart. An ID without a digit shows a toast (monitor wording for type 1,
		// call wording otherwise) and finishes without dialing.
		if (!hasDigit(callId)) {
			if (type == 1) {
				Toast.makeText(this, "监控ID必须包含数字", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "通话ID必须包含数字", Toast.LENGTH_LONG).show();
			}
			finish();
		} else {
			P2PCameraModule mP2PCameraModule = ServiceUtil.getService().getZytCore().getModuleManager().getP2PCameraModule();
			// If already connected, the call is placed now. If connect() returns true, it is
			// placed after 3000 ms. If connecting fails, the activity finishes.
			if (mP2PCameraModule.getmIsConnect()) {
				handler.sendEmptyMessage(0);
			} else if (mP2PCameraModule.connect()) {
				handler.sendEmptyMessageDelayed(0, 3000);
			} else {
				finish();
			}
		}
	}

	private void initComponent() {
		title_text = (TextView) findViewById(R.id.title_text);
		reject = (Button) findViewById(R.id.reject);
		reject.setOnClickListener(this);
		if (contactName != null && !contactName.equals("")) {
			title_text.setText(contactName);
		} else {
			title_text.setText(callId);
		}
	}

	/**
	 * The pattern must match the whole string but allows any text around a digit, e.g. "cam7"
	 * gives true and "cam" gives false.
	 */
	public static boolean hasDigit(String content) {
		boolean flag = false;
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(content);
		if (m.matches())
			flag = true;
		return flag;
	}

	@Override
	public void onBackPressed() {
		reject();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.reject) {
			reject();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends the call unless it was handed over to MonitorActivity.
		if (!isFinish) {
			reject();
		}
	}

	public void reject() {
		if (!isReject) {
			isReject = true;
			// Removing message 0 stops a delayed call from firing after the user has already left.
			handler.removeMessages(0);
			if (isConnect) {
				// Only a call that was actually placed is rejected on the P2P side; finish runs in
				// both cases.
				P2PHandler.getInstance().reject();
			}
			isConnect = false;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only after message 0 ran, so unregistering is gated by isRegFilter.
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		if (mPhoneWatcher != null) {
			mPhoneWatcher.stopWatcher();
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}

	@Override
	protected void onExit() {
	}

	@Override
	protected void onGoBack() {
	}

	@Override
	protected void onGoFront() {
	}

}
