/*
 * Asks for confirmation, then restarts the gateway or restores its defaults, depending on the
 * label it was opened with. The dialog appears on the first start after the view is created.
 * Confirming runs the SystemAction call on a HandlerThread and reports the boolean result as
 * message 1 through the inherited mUIHander. handleMessages stops the thread and, on success,
 * restarts the service, opens LoginActivity and finishes this activity. Cancel returns the
 * parent's left pane to SettingSystemFragment.
 */
package com.dalravex.smarthome.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.LoginActivity;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.DalraVexDialog2;

/**
 * 功能描述：重启网关 / 恢复出厂设置
 */
public class SettingSystemRestart extends AbstractSettingFragment {
	/**
	 * True from view creation until the next onStart, so the dialog appears once per view.
	 */
	private boolean isInit = false;
	private String labels;
	private ZytCore zytCore;
	private Handler mSettingRestartHandler;
	/**
	 * Non-null while an operation runs; a second confirm is refused until handleMessages or
	 * onDestroy clears it.
	 */
	private HandlerThread mSettingRestartThread;
	private DalraVexDialog2 mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labels = getArguments().getString("label");
		zytCore = ServiceUtil.getService().getZytCore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_verify, container, false);
		LinearLayout mLinearLayoutVerify = (LinearLayout) view.findViewById(R.id.verifyLayout);
		mLinearLayoutVerify.setVisibility(View.GONE);
		isInit=true;
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		if(isInit)
		{
			isInit = false;
			// Only the exact label 重启网关 selects restart; any other label means restore to
			// defaults.
			if (labels.equalsIgnoreCase("重启网关")) {
				init(labels, "重启");
			} else {
				init(labels, "恢复出厂设置");
			}
		}
	}

	private void init(String labels, final String actionName) {
		DalraVexDialog2 dialog = mDialog = new DalraVexDialog2(getActivity());
		dialog.show();
		dialog.setCancelable(false);
		dialog.setTitle(labels);
		// The gateway name and id fill the %s slot, e.g. name "A" and id "1" with action 重启 give
		// "是否对【A【1】】重启".
		dialog.setMessage(String.format(
				"是否对【%s】" + actionName,
				zytCore.getAppInfo().getGwName() + "【"
						+ zytCore.getAppInfo().getGwid() + "】"));

		dialog.setButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				if (mSettingRestartThread != null) {
					ServiceUtil.sendMessageState(getActivity(), "info",
							"正在运行,请稍后重试.");
				} else {
					Runnable runnable = new Runnable() {

						@Override
						public synchronized void run() {
							final boolean isRestart;
							if (labels.equalsIgnoreCase("重启网关")) {
								isRestart = SystemAction.Instance.restartGW();
							} else {
								isRestart = SystemAction.Instance.restoreDefaultGW();

							}
							// Success closes the dialog; on failure it stays open, and once
							// handleMessages clears the thread, confirm can be tried again.
							if (isRestart) {
								ServiceUtil.sendMessageState(getActivity(), "info", actionName
										+ "成功");
								dialog.dismiss();
							} else {
								ServiceUtil.sendMessageState(getActivity(), "info", actionName
										+ "失败");
							}
							// If onDestroy has already stopped the thread, the outcome is reported
							// only through the info message above.
							if (mSettingRestartThread == null
									|| mSettingRestartThread.isInterrupted())
								return;
							final Message message = mUIHander
									.obtainMessage();
							message.obj = isRestart;
							message.what = 1;
							mUIHander.sendMessage(message);
						}
					};
					mSettingRestartThread = new HandlerThread(
							"DalraVex.Setting.License");
					mSettingRestartThread.start();
					mSettingRestartHandler = new Handler(
							mSettingRestartThread.getLooper());
					mSettingRestartHandler.post(runnable);
				}
			}
		});
		dialog.setButton2("取 消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Sends the parent's left pane back to the system menu with its title argument;
				// without a SettingFragment parent only the dialog closes.
				if (getParentFragment()!=null&&getParentFragment().getClass().getName() == SettingFragment.class
						.getName()) {
					Bundle args = new Bundle();
					args.putString("label", "系统配置");
					SettingFragment sf = (SettingFragment) getParentFragment();
					sf.loadLeftFragment(
							"com.dalravex.smarthome.setting.SettingSystemFragment", args);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog cannot be cancelled by the user, so it is closed here along with the page.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (mSettingRestartThread != null) {
			mSettingRestartThread.getLooper().quit();
			mSettingRestartThread.interrupt();
			mSettingRestartThread = null;
		}
		// Drops a result already queued, so no restart or login screen follows once the page is
		// gone.
		mUIHander.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActive(boolean isUpdate) {

	}

	protected void handleMessages(Message msg) {
		// Runs for any message, so the thread is stopped whether the operation succeeded or
		// failed.
		if (mSettingRestartThread != null) {
			mSettingRestartThread.getLooper().quit();
			mSettingRestartThread.interrupt();
			mSettingRestartThread = null;
		}
		if (msg.what == 1) {
			boolean isRestart = (Boolean) msg.obj;
			if (isRestart) {
				// In gateway mode the login screen opens with no history; otherwise reStart(true)
				// is used and LoginActivity gets type 4. Any exception from reStart is ignored, so
				// the login screen opens either way.
				if (WorkConfig.isGateway) {
					try {
						ServiceUtil.getService().reStart();
					} catch (Exception e) {
					}
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
					getActivity().finish();

				} else {
					try {
						ServiceUtil.getService().reStart(true);
					} catch (Exception e) {
					}
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("type", 4);
					startActivity(intent);
					getActivity().finish();
				}
			}
		}
	}

}
