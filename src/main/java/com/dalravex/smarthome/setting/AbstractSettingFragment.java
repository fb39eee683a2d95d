/*
 * Runs messages posted to a main-looper handler through the subclass's handleMessages, and drops
 * pending messages when the fragment stops or when the task-stop receiver fires. Subclasses post
 * to mUIHander and implement handleMessages; both the receiver and onStop assume onCreate has
 * already created the handler.
 */
package com.dalravex.smarthome.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalravex.assistance.home.IHomeFragmentActive;

public abstract class AbstractSettingFragment extends Fragment implements IHomeFragmentActive {

	protected MainUIHander mUIHander;
	protected FragmentActivity mFragmentActivity = null;

	// Clears all pending UI messages when a task-stop broadcast arrives
	final BroadcastReceiver regTaskStopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mUIHander.removeCallbacksAndMessages(null);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFragmentActivity = this.getActivity();
		// Built on the activity's main looper, so handleMessages always runs on the UI thread
		// whatever thread posts; mUIHander is null until this line runs.
		mUIHander = new MainUIHander(mFragmentActivity.getMainLooper());
	}

	@Override
	public void onStop() {
		super.onStop();
		// A null token removes every pending message and runnable, so no handleMessages call
		// arrives after the fragment has stopped.
		mUIHander.removeCallbacksAndMessages(null);
	}

	protected abstract void handleMessages(Message msg);

	class MainUIHander extends Handler {
		protected MainUIHander(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			handleMessages(msg);
		}
	}

}
