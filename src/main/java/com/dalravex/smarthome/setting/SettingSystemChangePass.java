/*
 * Changes a user name and password through SystemAction.adminedit after checking the form's three
 * fields on the main thread. A valid submit starts a HandlerThread that makes the call and posts
 * the boolean outcome as message 2 to mUIHander. handleMessages stops that worker, then clears the
 * fields on success or reports failure. Only one worker exists at a time, and onDestroy drops
 * pending messages and stops it.
 */
package com.dalravex.smarthome.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.BootstrapButton;

public class SettingSystemChangePass extends AbstractSettingFragment {

	/**
	 * Set when a change request starts and cleared by handleMessages or onDestroy; while it is
	 * set, further submits start nothing.
	 */
	private HandlerThread mSystemChagnePassThread;
	private Handler mSystemChangePassHandler;
	private EditText mSystemUserEditText;
	private EditText mSystemPassEditText;
	private EditText pass_confirmEditText;
	private BootstrapButton changeOKButton;
	/**
	 * Header text, read from the "label" argument.
	 */
	private String labels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labels = getArguments().getString("label");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.zyt_layout_setting_system_change_pass, container,
				false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(labels);
		mSystemUserEditText = (EditText) view.findViewById(R.id.userNewName);
		mSystemPassEditText = (EditText) view.findViewById(R.id.userNewPass);
		pass_confirmEditText = (EditText) view
				.findViewById(R.id.userNewPassOK);
		changeOKButton = (BootstrapButton) view.findViewById(R.id.btnOK);
		changeOKButton.setOnClickListener(changeOKClickListener);
		return view;
	}

	@Override
	public void onActive(boolean isUpdate) {
	}

	View.OnClickListener changeOKClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String user = mSystemUserEditText.getText().toString();
			final String pass = mSystemPassEditText.getText().toString();
			String confirm_pass = pass_confirmEditText.getText().toString();
			// The checks run in order and stop at the first failure; for example user "abc" has
			// length 3, fails the 4-character minimum, and the password fields are not examined.
			if (TextUtils.isEmpty(user)) {
				ServiceUtil.sendMessageState(getActivity(), "info", "请输入用户名称。");
				mSystemUserEditText.setFocusable(true);
			} else if (user.length() < 4) {
				ServiceUtil.sendMessageState(getActivity(), "info",
						"用户名称不能够小于4个字符！");
				mSystemUserEditText.setFocusable(true);
			} else if (TextUtils.isEmpty(pass)) {
				ServiceUtil.sendMessageState(getActivity(), "info", "请输入用户密码。");
				mSystemPassEditText.setFocusable(true);
			} else if (pass.length() < 4) {
				ServiceUtil.sendMessageState(getActivity(), "info",
						"用户密码不能够小于4个字符！");
				mSystemPassEditText.setFocusable(true);
			} else if (TextUtils.isEmpty(confirm_pass)) {
				ServiceUtil.sendMessageState(getActivity(), "info", "请输入确认密码。");
				pass_confirmEditText.setFocusable(true);
			} else if (!pass.equals(confirm_pass)) {
				ServiceUtil.sendMessageState(getActivity(), "info", "两次输入密码不相同，请检查！");
				pass_confirmEditText.setFocusable(true);
			} else if (mSystemChagnePassThread == null) {
				Runnable runnable = new Runnable() {
					// Runs on the worker thread, so the blocking adminedit call stays off the main
					// thread.
					public synchronized void run() {
						boolean isChange = SystemAction.Instance
								.adminedit(user, pass);
						// Replies only while the worker is still registered; once handleMessages
						// or onDestroy has nulled the field, a late result is dropped.
						if (mSystemChagnePassThread != null
								&& !mSystemChagnePassThread.isInterrupted()) {
							Message message = mUIHander.obtainMessage();
							message.obj = isChange;
							// Code 2 is the only case handleMessages acts on.
							message.what = 2;
							mUIHander.sendMessage(message);
						}
					}
				};
				mSystemChagnePassThread = new HandlerThread(
						"DalraVex.Setting.System.ChangePass");
				mSystemChagnePassThread.start();
				mSystemChangePassHandler = new Handler(
						mSystemChagnePassThread.getLooper());
				mSystemChangePassHandler.post(runnable);
			}
		}
	};

	@Override
	protected void handleMessages(Message msg) {
		// The worker is stopped and forgotten before the reply is handled, which lets the next
		// valid submit start a fresh one.
		if (mSystemChagnePassThread != null) {
			mSystemChagnePassThread.getLooper().quit();
			mSystemChagnePassThread.interrupt();
			mSystemChagnePassThread = null;
		}
		switch (msg.what) {
		case 2:
			boolean isChange = (Boolean) msg.obj;
			// On success all three fields are emptied before the success message is shown.
			if (isChange) {
				mSystemUserEditText.setText("");
				mSystemPassEditText.setText("");
				pass_confirmEditText.setText("");
				ServiceUtil.sendMessageState(getActivity(), "info", "修改成功。");
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "修改失败。");
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing every pending message and callback keeps a reply that is still queued from
		// reaching handleMessages after the fragment is destroyed.
		mUIHander.removeCallbacksAndMessages(null);
		if (mSystemChagnePassThread != null) {
			mSystemChagnePassThread.getLooper().quit();
			mSystemChagnePassThread.interrupt();
			mSystemChagnePassThread = null;
		}
	}
}
