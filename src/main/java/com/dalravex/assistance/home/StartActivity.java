package com.dalravex.assistance.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * The workspace app's start: LoginActivity reads the running service in its onCreate, so this starts the service
 * first (as the pad's LoginActivity does) and opens LoginActivity once the service says it has started.
 */
public class StartActivity extends Activity {

	private final BroadcastReceiver startedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(StartActivity.this, LoginActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(startedReceiver, new IntentFilter("dalravex.started.service"));
		Intent intent = new Intent().setClassName(this, "neat.smart.assistance.pad.server.AssistanceService");
		intent.putExtra("executeTask", "startservice");
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(startedReceiver);
		super.onDestroy();
	}
}
