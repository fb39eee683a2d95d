/*
 * Settings page for the server addresses: it loads the current values on a background
 * HandlerThread, lets the user edit and ping-test them, and saves them back. Each load, test or
 * save creates one HandlerThread, stores it in mSystemServiceThread, and posts a single runnable
 * to it. The runnable calls SystemAction and reports through mUIHander with what 0x01 (loaded
 * map), 0x02 (save result) or 0x03 (test result). A non-null mSystemServiceThread marks work in
 * progress, so the click listeners refuse new work until handleMessages, onPause or onDestroy
 * quits that thread and clears the field.
 */
package com.dalravex.smarthome.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.fragment.ConnectionTester;
import com.dalravex.smarthome.widget.BootstrapButton;

import java.util.HashMap;

/**
 * @ClassName SettingSystemServices
 * @Description 配置服务器
 */
public class SettingSystemServices extends AbstractSettingFragment {

	/**
	 * Server map as returned by SystemAction.getServers. It is assigned only when the 0x01 result
	 * arrives, and the save listener writes into this same map, so saving depends on a load having
	 * completed first.
	 */
	private HashMap<String, Object> mDataHashMap;

	/**
	 * Title text taken from the "label" fragment argument in onCreate and shown in the sub_title
	 * view.
	 */
	private String labels;

	private EditText mServiceEditText;

	/**
	 * The cloud address is shown read-only, and the save listener never sets the cloud_ser entry,
	 * so it is saved with whatever value was loaded.
	 */
	private TextView cloudTextView;
	private EditText mManagerEditText;
	private EditText mUpdateEditText;

	/**
	 * The one worker thread in use at a time; null means idle. Every start path creates a new
	 * thread, and every result or lifecycle stop quits its looper, interrupts it and sets this
	 * back to null.
	 */
	private HandlerThread mSystemServiceThread;

	private Handler mSystemServiceHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must return a bundle here, so the fragment has to be created with
		// arguments; a missing "label" key only leaves the title null.
		labels = this.getArguments().getString("label");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_setting_system_services, container, false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(labels);
		this.cloudTextView = (TextView) view.findViewById(R.id.setting_cloud_ser);
		this.mServiceEditText = (EditText) view.findViewById(R.id.setting_service_ser);
		this.mManagerEditText = (EditText) view.findViewById(R.id.setting_manager_ser);
		this.mUpdateEditText = (EditText) view.findViewById(R.id.setting_update_ser);

		// The four test buttons share testClickListener and are told apart by the string tag set
		// on each. The "update" tag has no branch there, so pressing it starts nothing.
		BootstrapButton testCloudButton = (BootstrapButton) view.findViewById(R.id.testCloudButton);
		testCloudButton.setOnClickListener(testClickListener);
		testCloudButton.setTag("cloud");

		BootstrapButton testServiceButton = (BootstrapButton) view.findViewById(R.id.testServiceButton);
		testServiceButton.setOnClickListener(testClickListener);
		testServiceButton.setTag("service");

		BootstrapButton testManagerButton = (BootstrapButton) view.findViewById(R.id.testManagerButton);
		testManagerButton.setOnClickListener(testClickListener);
		testManagerButton.setTag("manager");

		BootstrapButton testUpdateButton = (BootstrapButton) view.findViewById(R.id.testUpdateButton);
		testUpdateButton.setOnClickListener(testClickListener);
		testUpdateButton.setTag("update");

		BootstrapButton saveButton = (BootstrapButton) view.findViewById(R.id.saveButton);
		saveButton.setOnClickListener(saveClickListener);

		// This button runs ConnectionTester directly and neither uses nor checks
		// mSystemServiceThread.
		final Button testButton = (Button) view.findViewById(R.id.buttonTest);
		testButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ConnectionTester ct = new ConnectionTester(getActivity());
				ct.startDefaultTesting(getFragmentManager());
			}
		});

		return view;
	}

	@Override
	public void onActive(boolean isUpdate) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// The server values are fetched again each time the fragment starts, since onPause stops
		// the worker thread.
		getServers();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stopping here means a result still in flight is not posted, because the runnable sees
		// the field null and skips sending.
		if (this.mSystemServiceThread != null) {
			this.mSystemServiceThread.getLooper().quit();
			this.mSystemServiceThread.interrupt();
			this.mSystemServiceThread = null;
		}
	}

	/**
	 * Reads the server map off the UI thread and hands it back with what 0x01. Unlike the click
	 * listeners, it does not check for a running thread first.
	 */
	private void getServers() {
		Runnable runnable = new Runnable() {
			@Override
			public synchronized void run() {

				HashMap<String, Object> servers = SystemAction.Instance.getServers();

				// This check drops the result when the thread was stopped meanwhile, for example
				// by onPause, so a map is not delivered after the page went away.
				if (mSystemServiceThread != null && !mSystemServiceThread.isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					message.obj = servers;
					message.what = 0x01;
					mUIHander.sendMessage(message);
				}
			}
		};

		mSystemServiceThread = new HandlerThread("DalraVex.Setting.System.Services");
		mSystemServiceThread.start();
		mSystemServiceHandler = new Handler(mSystemServiceThread.getLooper());
		mSystemServiceHandler.post(runnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending messages before stopping the thread keeps a result that was already
		// queued from reaching the views after the fragment is destroyed.
		mUIHander.removeCallbacksAndMessages(null);
		if (mSystemServiceThread != null) {
			mSystemServiceThread.getLooper().quit();
			mSystemServiceThread.interrupt();
			mSystemServiceThread = null;
		}
	}

	/**
	 * Applies each worker result on the UI side. Every branch first stops the worker thread, which
	 * ends its looper and clears the busy marker so new tests or saves are accepted.
	 */
	@Override
	protected void handleMessages(Message msg) {
		if (msg.what == 0x01) {
			if (mSystemServiceThread != null) {
				mSystemServiceThread.getLooper().quit();
				mSystemServiceThread.interrupt();
				mSystemServiceThread = null;
			}

			// The map must hold all four keys with non-null values; a missing one makes toString
			// throw below.
			mDataHashMap = (HashMap<String, Object>) msg.obj;

			cloudTextView.setText(mDataHashMap.get("cloud_ser").toString());
			mServiceEditText.setText(mDataHashMap.get("service_ser").toString());
			mManagerEditText.setText(mDataHashMap.get("manager_ser").toString());
			mUpdateEditText.setText(mDataHashMap.get("update_ser").toString());
		} else if (msg.what == 0x02) {
			if (mSystemServiceThread != null) {
				mSystemServiceThread.getLooper().quit();
				mSystemServiceThread.interrupt();
				mSystemServiceThread = null;
			}

			// msg.obj carries a boxed Boolean from the runnable, and the cast unboxes it. A
			// successful save sends an "xmlsave" state with false; a failed one shows an info
			// message.
			boolean isSave = (boolean) msg.obj;

			if (isSave) {
				ServiceUtil.sendMessageState(getActivity(), "xmlsave", false);
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "保存失败。");
			}
		} else if (msg.what == 0x03) {
			if (mSystemServiceThread != null) {
				mSystemServiceThread.getLooper().quit();
				mSystemServiceThread.interrupt();
				mSystemServiceThread = null;
			}

			boolean isTest = (boolean) msg.obj;
			// arg1 tells which server was tested: 1 cloud, 2 service, 3 manager. Any other value
			// shows nothing.
			int  type = msg.arg1;
			switch (type) {
				case 1:
					if (isTest) {
						ServiceUtil.sendMessageState(getActivity(), "info", "连接远程服务器成功。");
					} else {
						ServiceUtil.sendMessageState(getActivity(), "info", "连接远程服务器失败。");
					}
					break;
				case 2:
					if (isTest) {
						ServiceUtil.sendMessageState(getActivity(), "info", "连接物业中心服务器成功。");
					} else {
						ServiceUtil.sendMessageState(getActivity(), "info", "连接物业中心服务器失败。");
					}
					break;
				case 3:
					if (isTest) {
						ServiceUtil.sendMessageState(getActivity(), "info", "连接管理机服务器成功。");
					} else {
						ServiceUtil.sendMessageState(getActivity(), "info", "连接管理机服务器失败。");
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Validates the address for the tapped button's tag, then starts a ping or cloud test on a new
	 * worker thread; the result comes back with what 0x03.
	 */
	View.OnClickListener testClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mSystemServiceThread != null) {
				ServiceUtil.sendMessageState(getActivity(), "info", "正在执行操作，请稍后再试。");
			} else {
				String tag = (String) v.getTag();

				Runnable runnable = null;
				String ipmatches = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
				if (tag.equalsIgnoreCase("cloud")) {
					runnable = new Runnable() {
						@Override
						public synchronized void run() {

							// The cloud test takes no address from the screen; SystemAction
							// decides what to contact.
							boolean isTest = SystemAction.Instance.testCloudServers();

							if (mSystemServiceThread != null && !mSystemServiceThread.isInterrupted()) {
								Message message = mUIHander.obtainMessage();
								message.arg1 = 0x01;
								message.obj = isTest;
								message.what = 0x03;
								mUIHander.sendMessage(message);
							}
						}
					};
				} else if (tag.equalsIgnoreCase("service")) {
					final String serviceAddress = mServiceEditText.getText().toString().trim();
					// This check runs on the trimmed text, the same value the runnable pings.
					if (serviceAddress.length() <= 0) {
						ServiceUtil.sendMessageState(getActivity(), "info", "物业中心服务器IP地址为空！");
						// Returning before any thread is created keeps mSystemServiceThread null,
						// so the user can retry at once.
						return;
					}
					if (!serviceAddress.matches(ipmatches)) {
						ServiceUtil.sendMessageState(getActivity(), "info", "物业中心服务器IP格式不正确！");
						return;
					}

					runnable = new Runnable() {
						@Override
						public synchronized void run() {

							// The address pinged is the one validated above.
							boolean isTest = SystemAction.Instance.isPing(serviceAddress);

							if (mSystemServiceThread != null && !mSystemServiceThread.isInterrupted()) {
								Message message = mUIHander.obtainMessage();
								message.arg1 = 0x02;
								message.obj = isTest;
								message.what = 0x03;
								mUIHander.sendMessage(message);
							}
						}
					};

				} else if (tag.equalsIgnoreCase("manager")) {
					final String managerAddress = mManagerEditText.getText().toString().trim();
					if (managerAddress.length() <= 0) {
						ServiceUtil.sendMessageState(getActivity(), "info", "管理机服务器IP地址为空！");
						return;
					}
					if (!managerAddress.matches(ipmatches)) {
						ServiceUtil.sendMessageState(getActivity(), "info", "管理机服务器IP格式不正确！");
						return;
					}

					runnable = new Runnable() {
						@Override
						public synchronized void run() {

							// managerAddress is final and captured, so edits made to the field
							// after the tap do not change the address being pinged.
							boolean isTest = SystemAction.Instance.isPing(managerAddress);

							if (mSystemServiceThread != null && !mSystemServiceThread.isInterrupted()) {
								Message message = mUIHander.obtainMessage();
								message.arg1 = 0x03;
								message.obj = isTest;
								message.what = 0x03;
								mUIHander.sendMessage(message);
							}
						}
					};
				}

				// runnable stays null for a tag with no branch, such as "update", and then no
				// thread is started.
				if (runnable != null) {
					mSystemServiceThread = new HandlerThread("DalraVex.Setting.System.Services");
					mSystemServiceThread.start();
					mSystemServiceHandler = new Handler(mSystemServiceThread.getLooper());
					mSystemServiceHandler.post(runnable);
				}
			}
		}

	};

	/**
	 * Checks the three editable addresses in the order service, manager, update, and reports only
	 * the first problem. When all pass, it writes them into mDataHashMap and saves the whole map
	 * on a worker thread.
	 */
	View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mSystemServiceThread != null) {
				ServiceUtil.sendMessageState(getActivity(), "info", "正在执行操作，请稍后再试。");
			} else {
				String service = mServiceEditText.getText().toString().trim();
				String manager = mManagerEditText.getText().toString().trim();
				String update = mUpdateEditText.getText().toString().trim();
				// Uses the same pattern as testClickListener; the values are trimmed before
				// matching.
				String ipmatches = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
				if (service.length() <= 0) {
					ServiceUtil.sendMessageState(getActivity(), "info", "物业中心服务器IP地址不能为空！");
				} else if (!service.matches(ipmatches)) {
					ServiceUtil.sendMessageState(getActivity(), "info", "物业中心服务器IP格式不正确！");
				} else if (manager.length() <= 0) {
					ServiceUtil.sendMessageState(getActivity(), "info", "管理机服务器IP地址不能为空！");
				} else if (!manager.matches(ipmatches)) {
					ServiceUtil.sendMessageState(getActivity(), "info", "管理机服务器IP格式不正确！");
				} else if (update.length() <= 0) {
					ServiceUtil.sendMessageState(getActivity(), "info", "更新服务器IP地址不能为空！");
				} else if (!update.matches(ipmatches)) {
					ServiceUtil.sendMessageState(getActivity(), "info", "更新服务器IP格式不正确！");
				} else {

					// The map is updated on the UI thread before the save runs, so it keeps the
					// new values even if saveServers reports failure.
					mDataHashMap.put("service_ser", service);
					mDataHashMap.put("manager_ser", manager);
					mDataHashMap.put("update_ser", update);

					Runnable runnable = new Runnable() {
						@Override
						public synchronized void run() {

							// The entire loaded map, including the cloud_ser entry, is passed to
							// saveServers.
							boolean isSave = SystemAction.Instance.saveServers(mDataHashMap);

							if (mSystemServiceThread != null && !mSystemServiceThread.isInterrupted()) {
								Message message = mUIHander.obtainMessage();
								message.obj = isSave;
								message.what = 0x02;
								mUIHander.sendMessage(message);
							}
						}
					};

					mSystemServiceThread = new HandlerThread("DalraVex.Setting.System.Services");
					mSystemServiceThread.start();
					mSystemServiceHandler = new Handler(mSystemServiceThread.getLooper());
					mSystemServiceHandler.post(runnable);
				}
			}
		}
	};

}
