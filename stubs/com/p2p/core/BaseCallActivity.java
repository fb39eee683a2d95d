// Stand-in for the P2P camera SDK's BaseCallActivity (p2p-core): an Activity told when it comes to the front, goes to the back and ends.
package com.p2p.core;

import android.app.Activity;

public abstract class BaseCallActivity extends Activity {

	public abstract int getActivityInfo_2();

	protected abstract void onExit();

	protected abstract void onGoBack();

	protected abstract void onGoFront();

	@Override
	protected void onStart() {
		super.onStart();
		onGoFront();
	}

	@Override
	protected void onStop() {
		super.onStop();
		onGoBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onExit();
	}
}
