package com.dalravex.smarthome.equipment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p2p.core.P2PHandler;
import com.dalravex.assistance.utils.ServiceUtil;

/**
 * Monitor of a P2P device, opened by CallActivity once the call is READY (extras callId, password,
 * contactType, type). It shows the device, the video mode and the number of watchers the device
 * reports, and hangs up on the button, on back, or when the call is rejected (P2P_REJECT, extra
 * "msg", also sent when a door phone calls in).
 */
public class MonitorActivity extends Activity implements View.OnClickListener {
	private String callId;
	private TextView modeText;
	private TextView numberText;
	private boolean isReject = false;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dalravex.assistance.P2P_REJECT")) {
				ServiceUtil.sendMessageState(MonitorActivity.this, "info", intent.getExtras().get("msg").toString());
				reject();
			} else if (intent.getAction().equals("com.dalravex.assistance.P2P_RESOLUTION_CHANGE")) {
				// 7 HD (1280), 5 SD (640), 6 LD (320); other widths carry no mode.
				int mode = intent.getIntExtra("mode", 0);
				modeText.setText(mode == 7 ? "高清" : mode == 5 ? "标清" : mode == 6 ? "流畅" : "");
			} else if (intent.getAction().equals("com.dalravex.assistance.P2P_MONITOR_NUMBER_CHANGE")) {
				numberText.setText("观看人数: " + intent.getIntExtra("number", 0));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		callId = getIntent().getStringExtra("callId");

		TextView title = new TextView(this);
		title.setText("监控 " + callId);
		modeText = new TextView(this);
		numberText = new TextView(this);
		Button hangUp = new Button(this);
		hangUp.setText("挂断");
		hangUp.setOnClickListener(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(title);
		layout.addView(modeText);
		layout.addView(numberText);
		layout.addView(hangUp);
		setContentView(layout);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalravex.assistance.P2P_REJECT");
		filter.addAction("com.dalravex.assistance.P2P_RESOLUTION_CHANGE");
		filter.addAction("com.dalravex.assistance.P2P_MONITOR_NUMBER_CHANGE");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		reject();
	}

	@Override
	public void onBackPressed() {
		reject();
	}

	/** Hangs up once, whichever way it is asked. */
	private void reject() {
		if (!isReject) {
			isReject = true;
			P2PHandler.getInstance().reject();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
}
