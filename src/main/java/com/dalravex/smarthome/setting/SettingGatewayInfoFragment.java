/*
 * Shows and edits a gateway's settings: its id, last start time, version, alias, room number and a
 * running system clock. Each request to SystemAction runs on a background HandlerThread and posts
 * its result to mUIHander under a numeric code. handleMessages reads that code, updates the views
 * and stops the worker. The clock runs as a loop: a one-second timer posts code 7, and code 7
 * restarts the timer. Editing the room number first needs the admin password, which is checked on
 * its own thread and answered under code 8.
 */
package com.dalravex.smarthome.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.AlertDialogUtil;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.DalraVexDialog2;
import com.dalravex.smarthome.widget.ZytCustomButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class SettingGatewayInfoFragment extends AbstractSettingFragment {
	private TextView deviceTextView;
	private TextView laststartTextView;
	private TextView versionTextView;
	private TextView systemTimeTextView;
	private TextView appVersionTextView;
	private EditText useraliasEditText;
	private EditText roomnoEditText;
	private ZytCustomButton mSaveButton;
	private ZytCustomButton mSynchronousButton;
	private Button mSynchTimeButton;
	private EditText mPassEditText;

	private LinearLayout appVersionContent;
	/**
	 * Settings map from the last load, or null before the first one arrives, in which case save()
	 * does nothing. save() edits this same map in place and sends all of it back, so keys that are
	 * not shown on screen are sent back unchanged.
	 */
	private HashMap<String, Object> mDataHashMap;

	/**
	 * Last displayed time as yyyy-MM-dd HH:mm:ss; while it is null or empty, the timer's onFinish
	 * posts nothing and the clock loop stops.
	 */
	private String strdate;

	private String labels;
	/**
	 * Becomes true once the password is verified; from then on the room-number button does
	 * nothing, and only cancelling the dialog or onDestroy clears it.
	 */
	private boolean isChangeRoom = false;

	DialogInterface.OnClickListener onVerityOKListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialogInterface, int which) {
			final DialogInterface dialog = dialogInterface;
			// Allows one verification at a time: the thread is set back to null only in the code 8
			// branch, so pressing OK again before the answer comes only shows a notice.
			if (mGotoVerifyThread != null) {
				ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.app_action_running));
				return;
			}
			String pass = mPassEditText.getText().toString();
			// An empty password is refused here, before any thread is started.
			if (pass.length() <= 0) {
				ServiceUtil.sendMessageState(getActivity(), "info", "用户名密码不能为空。");
			} else {
				Runnable runnable = new Runnable() {
					public synchronized void run() {
						boolean isVerify = SystemAction.Instance.protocolVerify("admin", mPassEditText.getText().toString());
						if (mGotoVerifyThread != null && !mGotoVerifyThread.isInterrupted()) {
							// Only a correct password dismisses the dialog, so after a wrong one
							// the dialog stays open for another try.
							if (isVerify) {
								dialog.dismiss();
								AlertDialogUtil.setClose(dialog);
							}
							// The result is posted whether or not it is correct, because the code
							// 8 branch is the only place this verify thread is shut down.
							Message message = mUIHander.obtainMessage();
							message.obj = isVerify;
							message.what = 8;
							mUIHander.sendMessage(message);
						}
					}
				};
				// Uses its own thread rather than startThread(), so verification is never counted
				// in mPendingRequests.
				mGotoVerifyThread = new HandlerThread("DalraVex.Setting.Verify");
				mGotoVerifyThread.start();
				mGotoVerifyHandler = new Handler(mGotoVerifyThread.getLooper());
				mGotoVerifyHandler.post(runnable);
			}
		}
	};
	DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			isChangeRoom = false;
			dialog.dismiss();
			AlertDialogUtil.setClose(dialog);
		}
	};
	@SuppressLint("SimpleDateFormat")
	CountDownTimer tim = new CountDownTimer(1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			if (!TextUtils.isEmpty(strdate)) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String datetime = null;
				// In gateway mode the local clock is shown. Otherwise the last remote time string
				// is advanced locally, so the display keeps moving without asking the gateway each
				// second.
				if (WorkConfig.isGateway) {
					Calendar cal = Calendar.getInstance();
					datetime = sdf.format(cal.getTime());
				} else {
					Date lastDate = null;
					try {
						lastDate = sdf.parse(strdate);
					} catch (ParseException e) {
					}
					// The Calendar carries the rollover: a value ending 10:15:59 becomes one
					// ending 10:16:00.
					Date nextDate = addOneSecond(lastDate);
					datetime = sdf.format(nextDate);
				}

				Message message = mUIHander.obtainMessage();
				message.obj = datetime;
				message.what = 7;
				mUIHander.sendMessage(message);
			}
		}
	};
	@SuppressLint("SimpleDateFormat")
	OnClickListener synchTimeClickListener = new OnClickListener() {

		public void onClick(View v) {
			// 当前时间
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The phone's own time, in the same pattern the display uses, is what is sent to the
			// gateway.
			Date curDate = new Date(System.currentTimeMillis());
			final String dateText = formatter.format(curDate);

			Runnable mSynchTimeRunnable = new Runnable() {
				public synchronized void run() {
					HttpMessageEntity synchTimeResult = SystemAction.Instance.set_Date(dateText);
					if (mSettingGatewayInfoThread != null && !mSettingGatewayInfoThread.isInterrupted()) {
						Message message = mUIHander.obtainMessage();
						message.obj = synchTimeResult;
						message.what = 4;
						mUIHander.sendMessage(message);
					}
				}
			};
			// startThread() must come first because it creates mSettingGatewayInfoHandler when no
			// worker is running.
			startThread();
			mSettingGatewayInfoHandler.post(mSynchTimeRunnable);

		}
	};
	/**
	 * Save button: saves and reports the outcome to the user.
	 */
	OnClickListener saveClickListener = new OnClickListener() {
		public void onClick(View v) {
			save(true);
		}
	};
	/**
	 * Synchronise button: saves without a notice; the code 2 branch then starts synchronous().
	 */
	OnClickListener synchronousClickListener = new OnClickListener() {
		public void onClick(View v) {
			save(false);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle holding "label", which becomes the
		// sub-title.
		labels = getArguments().getString("label");
	}

	private HandlerThread mSettingGatewayInfoThread;
	private Handler mSettingGatewayInfoHandler;
	private Handler mGotoVerifyHandler;
	private HandlerThread mGotoVerifyThread;

	/**
	 * Number of requests posted to the settings worker whose answers have not yet been handled.
	 */
	private int mPendingRequests = 0;

	/**
	 * A worker thread is created when none is running; a request made while one runs is queued
	 * on it. The matching handler branch (1, 2, 3, 4 or 6) calls stopThread() when the result
	 * arrives.
	 */
	private void startThread() {
		mPendingRequests++;
		if (mSettingGatewayInfoThread != null) {
			return;
		}
		mSettingGatewayInfoThread = new HandlerThread("DalraVex.Setting.Gateway.Info");
		mSettingGatewayInfoThread.start();
		mSettingGatewayInfoHandler = new Handler(mSettingGatewayInfoThread.getLooper());
	}

	/**
	 * Once the last pending request has answered, quitting the looper ends the thread. Setting the
	 * field to null makes runnables still in flight drop their results at their null/interrupted
	 * check.
	 */
	private void stopThread() {
		if (--mPendingRequests > 0) {
			return;
		}
		mPendingRequests = 0;
		if (mSettingGatewayInfoThread != null) {
			mSettingGatewayInfoThread.getLooper().quit();
			mSettingGatewayInfoThread.quit();
			mSettingGatewayInfoThread.interrupt();
			mSettingGatewayInfoThread = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zyt_layout_gw_info_setting, container, false);
		TextView label = (TextView) view.findViewById(R.id.sub_title);
		label.setText(labels);
		deviceTextView = (TextView) view.findViewById(R.id.setting_device_id);
		laststartTextView = (TextView) view.findViewById(R.id.setting_last_start_time);
		systemTimeTextView = (TextView) view.findViewById(R.id.setting_system_time);
		// The app-version row is shown and appVersionTextView assigned only in gateway mode;
		// handleMessages reads that view only under the same flag.
		if (WorkConfig.isGateway) {
			appVersionContent = (LinearLayout) view.findViewById(R.id.app_version_content);
			appVersionTextView = (TextView) view.findViewById(R.id.app_version);
			appVersionContent.setVisibility(View.VISIBLE);
		}
		versionTextView = (TextView) view.findViewById(R.id.setting_version);
		useraliasEditText = (EditText) view.findViewById(R.id.useralias);
		roomnoEditText = (EditText) view.findViewById(R.id.setting_roomno);
		// The room number stays read-only until the code 8 branch unlocks it after a correct
		// password.
		roomnoEditText.setEnabled(false);
		Button updateRoomnoButton = (Button) view.findViewById(R.id.updateRoomnoButton);
		updateRoomnoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isChangeRoom) {

				} else {
					verity();
				}
			}
		});
		mSaveButton = (ZytCustomButton) view.findViewById(R.id.saveButton);
		mSynchronousButton = (ZytCustomButton) view.findViewById(R.id.synchronousButton);
		mSynchTimeButton = (Button) view.findViewById(R.id.synchButton);
		// Time sync is hidden in gateway mode, where the clock already shows local time.
		if (WorkConfig.isGateway) {
			mSynchTimeButton.setVisibility(View.GONE);
		}
		mSynchTimeButton.setOnClickListener(synchTimeClickListener);
		mSaveButton.setOnClickListener(saveClickListener);
		mSynchronousButton.setOnClickListener(synchronousClickListener);
		return view;
	}

	public void onStart() {
		super.onStart();
		// Reloads the settings and the time every time the fragment starts.
		initData();
	}

	/**
	 * Builds the password dialog from the login layout with the username and remember-me rows
	 * hidden. mPassEditText is replaced each time, so the OK listener reads the field of the
	 * latest dialog.
	 */
	public void verity() {
		DalraVexDialog2 alertDialog = new DalraVexDialog2(getActivity());
		alertDialog.show();
		alertDialog.setTitle("门牌号修改");
		alertDialog.setCancelable(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.zyt_layout_my_login, null);
		mPassEditText = (EditText) view.findViewById(R.id.textbox_Password);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rememberMe);
		relativeLayout.setVisibility(View.GONE);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.userNameLayout);
		linearLayout.setVisibility(View.GONE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		// The content is half the screen wide: 540 pixels on a screen 1080 pixels wide.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		alertDialog.setView(view);
		alertDialog.setButton(getActivity().getResources().getString(R.string.app_btnok), onVerityOKListener);
		alertDialog.setButton2(getActivity().getResources().getString(R.string.app_btncancel), onCancelListener);
	}

	private void startTimeShow() {
		if (!TextUtils.isEmpty(strdate)) {
			systemTimeTextView.setText(strdate);
		}
		// Starting the countdown again restarts it, so each call schedules one more onFinish a
		// second later.
		tim.start();
	}

	public Date addOneSecond(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND, 1);
		return calendar.getTime();
	}
	public void initData() {

		Runnable mDataHashMapRunnable = new Runnable() {
			public synchronized void run() {
				// The settings and the remote time are fetched together and sent as one code 1
				// message, with the map in obj and the time under "currentTime" in the data
				// Bundle.
				HashMap<String, Object> settings = SystemAction.Instance.getSystemSetting(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP());
				String strdate = SystemAction.Instance.date_show();
				if (mSettingGatewayInfoThread != null && !mSettingGatewayInfoThread.isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					message.obj = settings;
					Bundle bundleData = new Bundle();
					bundleData.putString("currentTime", strdate);
					message.setData(bundleData);
					message.what = 1;
					mUIHander.sendMessage(message);
				}
			}
		};
		startThread();
		mSettingGatewayInfoHandler.post(mDataHashMapRunnable);
	}

	/**
	 * Re-reads only the remote time; code 6 passes it on to the clock path.
	 */
	public void loadSystemTime() {
		Runnable mSystemTimeRunnable = new Runnable() {
			public void run() {
				String strdate = SystemAction.Instance.date_show();
				if (mSettingGatewayInfoThread != null && !mSettingGatewayInfoThread.isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					message.obj = strdate;
					message.what = 6;
					mUIHander.sendMessage(message);
				}
			}
		};
		startThread();
		mSettingGatewayInfoHandler.post(mSystemTimeRunnable);
	}

	/**
	 * Checks the alias and the room number, writes both into mDataHashMap, then saves the whole
	 * map on the worker under code 2. isMessage records which button was pressed.
	 */
	public void save(final boolean isMessage) {
		if (mDataHashMap == null) {
			return;
		}
		String useralias = useraliasEditText.getText().toString();
		if (useralias.length() <= 0) {
			ServiceUtil.sendMessageState(getActivity(), "info", "网关别名不能未空！");
			useraliasEditText.setFocusable(true);
			return;
		} else {
			// One to six characters, each one either a CJK character from the two listed ranges or
			// \w, which by default in Java is an ASCII letter, digit or underscore. "Home_1"
			// passes; "my home" fails on the space and "Gateway1" on its length of eight.
			String regex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,6}$";
			Pattern pattern = Pattern.compile(regex);
			boolean matched = pattern.matcher(useralias).matches();
			if (!matched) {
				ServiceUtil.sendMessageState(getActivity(), "info", "网关别名只能由中文字母和数字组成,且最多为6个字符！");
				useraliasEditText.setFocusable(true);
				return;
			}
		}
		String roomno = roomnoEditText.getText().toString();
		// Four, two, two and two digits joined by hyphens: "0001-01-01-01" passes, "1-1-1-1"
		// fails.
		boolean matchRoomno = roomno.matches("^\\d{4}-\\d{2}-\\d{2}-\\d{2}$");
		if (!matchRoomno) {
			ServiceUtil.sendMessageState(getActivity(), "info", "房号输入格式不正确，请参照:0001-01-01-01！");
			roomnoEditText.setFocusable(true);
			return;
		} else {
			mDataHashMap.put("roomno", roomno);
		}
		mDataHashMap.put("useralias", useralias);

		Runnable mSaveRunnable = new Runnable() {
			public synchronized void run() {
				boolean isOK = SystemAction.Instance.saveSystemSetting(mDataHashMap);
				if (mSettingGatewayInfoThread != null && !mSettingGatewayInfoThread.isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isMessage", isMessage);
					message.setData(bundle);
					message.obj = isOK;
					message.what = 2;
					mUIHander.sendMessage(message);
				}
			}
		};
		startThread();
		mSettingGatewayInfoHandler.post(mSaveRunnable);
	}

	/**
	 * Reached from the code 2 branch after a save from the synchronise button, whether or not the
	 * save succeeded; the answer comes back under code 3.
	 */
	public void synchronous() {
		Runnable mSynchronousRunnable = new Runnable() {
			public synchronized void run() {
				boolean isOK = SystemAction.Instance.synchronous();
				if (mSettingGatewayInfoThread != null && !mSettingGatewayInfoThread.isInterrupted()) {
					Message message = mUIHander.obtainMessage();
					message.obj = isOK;
					message.what = 3;
					mUIHander.sendMessage(message);
				}
			}
		};
		startThread();
		mSettingGatewayInfoHandler.post(mSynchronousRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isChangeRoom = false;
		// Both steps stop the clock loop: the timer is cancelled and queued code 7 messages, which
		// would start it again, are dropped.
		tim.cancel();
		mUIHander.removeCallbacksAndMessages(null);
		if (mDataHashMap != null) {
			mDataHashMap.clear();
		}

		// Ends the worker even if requests are still pending; runnables still running see the null
		// field and post nothing.
		if (mSettingGatewayInfoThread != null) {
			mSettingGatewayInfoThread.getLooper().quit();
			mSettingGatewayInfoThread.quit();
			mSettingGatewayInfoThread.interrupt();
			mSettingGatewayInfoThread = null;
		}
	}

	@Override
	public void onActive(boolean isUpdate) {

	}

	@Override
	protected void handleMessages(Message msg) {
		if (msg.what == 1) {
			stopThread();
			mDataHashMap = (HashMap<String, Object>) msg.obj;
			Bundle bundleData = msg.getData();
			// The clock starts only if the load returned a time.
			if (bundleData != null && bundleData.containsKey("currentTime")) {
				strdate = bundleData.getString("currentTime");
				startTimeShow();
			}
			// For a non-empty map, each of the five keys read here must be present, since
			// toString() is called on every value.
			if (mDataHashMap != null && mDataHashMap.size() > 0) {
				deviceTextView.setText(mDataHashMap.get("gwid").toString());
				laststartTextView.setText(mDataHashMap.get("last_start_time").toString());
				versionTextView.setText(mDataHashMap.get("version").toString());
				useraliasEditText.setText(mDataHashMap.get("useralias").toString());
				roomnoEditText.setText(mDataHashMap.get("roomno").toString());
			}
			if (WorkConfig.isGateway) {
				String versionName = "";
				try {
					versionName = getActivity().getPackageManager().getPackageInfo("com.dalravex.assistance", 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
				appVersionTextView.setText(versionName);
			}
		} else if (msg.what == 2) {
			stopThread();
			boolean isOK = (Boolean) msg.obj;
			boolean isMessage = msg.getData().getBoolean("isMessage");
			// On a successful save from the Save button, the local device label for this gateway
			// id is also set to the new alias.
			if (isMessage && isOK) {
				ZytCore core = ServiceUtil.getService().getZytCore();
				ConfigManager configManager = core.getConfigManager();
				configManager.getSysConfig().editDeviceLabel(core.getAppInfo().getGwid(), useraliasEditText.getText().toString());
				ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.app_gw_datasavainfo));
			} else if (isMessage && !isOK) {
				ServiceUtil.sendMessageState(getActivity(), "info", getString(R.string.app_gw_datasavainfo_failure));

			}
			// For the synchronise button, synchronous() runs next whatever isOK was.
			if (!isMessage) {
				synchronous();
			}
		} else if (msg.what == 3) {
			stopThread();
			boolean isOK = (Boolean) msg.obj;
			// Only a successful synchronisation is broadcast; a failure passes silently.
			if (isOK) {
				Intent intent = new Intent("dalravex.smarthome.messageState");
				intent.putExtra("type", "uploadDefination");
				intent.putExtra("state", isOK);
				getActivity().sendBroadcast(intent);
			}

		} else if (msg.what == 4) {
			stopThread();
			HttpMessageEntity synchTimeResult = (HttpMessageEntity) msg.obj;
			if (synchTimeResult != null) {
				if (synchTimeResult.mSuccess) {
					// After the gateway's clock is set, its time is read back so the display
					// follows it.
					loadSystemTime();
					ServiceUtil.sendMessageState(getActivity(), "info", "同步时间成功");
				} else {
					ServiceUtil.sendMessageState(getActivity(), "info", synchTimeResult.mMessageContent);
				}
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "同步时间失败");
			}
		} else if (msg.what == 5) {

		} else if (msg.what == 6) {
			stopThread();
			// The fetched time is posted again as code 7, reusing the same display and
			// timer-restart path as the clock tick.
			Message message = mUIHander.obtainMessage();
			message.obj = (String) msg.obj;
			message.what = 7;
			mUIHander.sendMessage(message);
		} else if (msg.what == 7) {
			strdate = (String) msg.obj;
			startTimeShow();
		} else if (msg.what == 8) {
			// Shutting down the verify thread here is what lets the OK button start another
			// verification.
			if (mGotoVerifyThread != null) {
				mGotoVerifyThread.getLooper().quit();
				mGotoVerifyThread.quit();
				mGotoVerifyThread.interrupt();
				mGotoVerifyThread = null;
			}
			boolean isVerify = (Boolean) msg.obj;
			if (isVerify) {
				// Unlocks the room number and puts the cursor in it with the text selected; the
				// new value is only sent on the next save.
				isChangeRoom = true;
				roomnoEditText.setEnabled(true);
				roomnoEditText.setSelectAllOnFocus(true);
				roomnoEditText.setFocusable(true);
				roomnoEditText.requestFocus();
			} else {
				ServiceUtil.sendMessageState(getActivity(), "info", "用户名密码不正确。");
			}
		}
	}
}
