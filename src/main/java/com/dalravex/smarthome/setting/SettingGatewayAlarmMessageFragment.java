/*
 * Shows and edits a gateway's alarm-push settings: a push toggle, two alarm delays entered in
 * seconds, and debug and config-restore toggles. Loading and saving both call
 * SystemAction.Instance on a background HandlerThread that is started lazily. Each job sends its
 * result to mUIHander as a message, and handleMessages treats what 1 as loaded properties and what
 * 2 as a save result. mPendingTasks counts jobs whose result has not been handled yet, and the
 * thread is shut down once that count reaches zero or the fragment is destroyed. The gateway keeps
 * the delays in milliseconds while the screen shows seconds.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SystemAction;
import com.dalravex.smarthome.widget.ZytCustomButton;

import java.util.HashMap;

public class SettingGatewayAlarmMessageFragment extends AbstractSettingFragment {
	private String label;
	/**
	 * Set when a new view is built, so that onStart loads the stored settings only once for each
	 * view.
	 */
	private boolean isInit = false;
	/**
	 * Follows mToggleButton through changeListener and is the value the save job sends; it stays
	 * true until a load or a toggle changes it.
	 */
	private boolean isPush = true;
	private ToggleButton mToggleButton;
	private ToggleButton mToggleDebug;
	private ToggleButton mToggleConfigRestore;
	private EditText mSecurityAlarmTimeEditT;
	private EditText mLockAlarmTimeEditT;
	private ZytCustomButton mSaveBtn;

    private Handler mSettingAlarmTimeHandler;
    private HandlerThread mSettingAlarmTimeHandlerThread;
    /**
     * Number of jobs posted to the worker thread whose result message has not yet been handled.
     */
    private int mPendingTasks = 0;
    /**
     * Creates the thread and its Handler only when none exists, so repeated calls reuse one
     * thread. Each call adds one pending job, so every call must be matched by exactly one result
     * message.
     */
    private void startThread() {
        //开启后台线程
        if (mSettingAlarmTimeHandlerThread == null) {
            mSettingAlarmTimeHandlerThread = new HandlerThread("DalraVex.SettingAlarmTime");
            mSettingAlarmTimeHandlerThread.start();
            mSettingAlarmTimeHandler = new Handler(mSettingAlarmTimeHandlerThread.getLooper());
        }
        mPendingTasks++;
    }

    /**
     * Converts seconds to milliseconds and rejects values whose product would overflow an int. For
     * example, "30" gives 30000, while "2147484" is above Integer.MAX_VALUE / 1000 (2147483) and
     * throws NumberFormatException instead of wrapping. Non-numeric text already throws from
     * parseInt.
     */
    private int toMillis(String seconds) {
        int value = Integer.parseInt(seconds);
        if (value > Integer.MAX_VALUE / 1000 || value < Integer.MIN_VALUE / 1000) {
            throw new NumberFormatException(seconds);
        }
        return value * 1000;
    }

    /**
     * Quitting the looper drops any jobs still queued. Resetting the thread and the count lets the
     * next startThread build a fresh thread.
     */
    private void stopThread() {
        //如果线程未退出，移除当前所有正在执行的线程及未执行的，并退出
        if (mSettingAlarmTimeHandlerThread != null) {
        	mSettingAlarmTimeHandlerThread.getLooper().quit();
        	mSettingAlarmTimeHandlerThread.quit();
        	mSettingAlarmTimeHandlerThread.interrupt();
        	mSettingAlarmTimeHandlerThread = null;
        	mPendingTasks = 0;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Requires the fragment arguments to be set; SettingGatewayFragment passes the menu label
		// here.
		label = getArguments().getString("label");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		View view = inflater.inflate(R.layout.zyt_layout_setting_alarm_message, container, false);         
		
		TextView textView = (TextView) view.findViewById(R.id.sub_title);
		textView.setText(label);
		
		mToggleButton = (ToggleButton) view.findViewById(R.id.toggleButton_isStart);
		mToggleButton.setOnCheckedChangeListener(changeListener);
		mToggleDebug = (ToggleButton) view.findViewById(R.id.ToggleDebug);
		mToggleConfigRestore = (ToggleButton) view.findViewById(R.id.ToggleConfigRestore);
		
		mSecurityAlarmTimeEditT = (EditText) view.findViewById(R.id.setting_security_alarm_time);
		mLockAlarmTimeEditT = (EditText) view.findViewById(R.id.setting_door_alarm_time);
		
		mSaveBtn = (ZytCustomButton) view.findViewById(R.id.saveButton);
		mSaveBtn.setOnClickListener(clickListener);
		
		isInit = true;		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// The flag is cleared first, so a stop and start without a rebuilt view does not reload
		// the settings and overwrite the user's edits.
		if(isInit){
			isInit = false;
			init();
		}
	}
	
	/**
	 * Reads the config properties off the UI thread and returns them to the UI as message what 1.
	 */
	private void init(){
		Runnable runnable = new Runnable() {			
			@Override
			public void run() {				
				//获取
				 HashMap<String, Object> hashMap = SystemAction.Instance.getConfigProperties();
				//执行
	                Message message = mUIHander.obtainMessage();
	                message.obj = hashMap;
	                message.what = 1;
	                mUIHander.sendMessage(message);			
			}
		};
		
		startThread();
		//执行
        mSettingAlarmTimeHandler.post(runnable);  
	}
	
	@Override
	public void onActive(boolean isUpdate) {
	}

	@Override
	protected void handleMessages(Message msg) {
		// Each result uses up one pending job; when none remain the thread is stopped, and a later
		// load or save starts a new one.
		if (--mPendingTasks <= 0) {
			stopThread();//关闭线程
		}
		
		if(msg.what == 1){
			HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
			// An empty map leaves the widgets as they are. The keys isPush, securityAlarmTime and
			// lockAlarmTime are read without a null check, and only "1" (in any case) counts as
			// enabled.
			if(hashMap.size() > 0){
				String isPush = hashMap.get("isPush").toString();
				mToggleButton.setChecked(isPush.equalsIgnoreCase("1")); 
				
				//网关返回毫秒，界面显示秒
				String securityAlarmTime = "" + Integer.parseInt(hashMap.get("securityAlarmTime").toString().trim()) / 1000 ;
				
				// Both stored delays are trimmed, parsed and integer-divided, so a stored 45500 ms
				// shows as 45 and the sub-second part is dropped.
				String lockAlarmTime = "" + Integer.parseInt(hashMap.get("lockAlarmTime").toString().trim()) / 1000 ;
				
				mSecurityAlarmTimeEditT.setText(securityAlarmTime);
				mLockAlarmTimeEditT.setText(lockAlarmTime);
				
				// A missing debug or configrestore key becomes "", which leaves its toggle
				// unchecked.
				String isDebug = hashMap.get("debug") == null ? "" : hashMap.get("debug").toString();
				mToggleDebug.setChecked(isDebug.equalsIgnoreCase("1"));
				String isRestore = hashMap.get("configrestore") == null ? "" : hashMap.get("configrestore").toString();
				mToggleConfigRestore.setChecked(isRestore.equalsIgnoreCase("1"));
			}
		}else if(msg.what == 2){
			HttpMessageEntity hme = (HttpMessageEntity)msg.obj;
			// A null result shows no message at all.
			if(hme != null){
				if(hme.mSuccess){
					ServiceUtil.sendMessageState(getActivity(), "info","保存成功！");
				}else{
					ServiceUtil.sendMessageState(getActivity(), "info", hme.mMessageContent);
				}
			}
		}
	}

	/**
	 * Keeps isPush in step with the toggle, including when handleMessages sets the toggle from
	 * loaded data.
	 */
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			isPush = isChecked;
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String securityAlarmTime = mSecurityAlarmTimeEditT.getText().toString();
			String lockAlarmTime = mLockAlarmTimeEditT.getText().toString();
			
			// Empty fields are reported one at a time, security first, and nothing is saved.
			if (TextUtils.isEmpty(securityAlarmTime)) {
				ServiceUtil.sendMessageState(getActivity(), "info", "安防电器报警时间为空！");
			} else if(TextUtils.isEmpty(lockAlarmTime)){
				ServiceUtil.sendMessageState(getActivity(), "info", "门锁报警时间为空！");
			} else {
				//界面输入秒，保存为毫秒
				try {
					// For example, "60" becomes "60000". If either field fails to parse or would
					// overflow, one format error is shown and the method returns before
					// startThread, so mPendingTasks stays balanced.
					securityAlarmTime = "" + toMillis(securityAlarmTime);
					lockAlarmTime = "" + toMillis(lockAlarmTime);
				} catch (NumberFormatException e) {
					ServiceUtil.sendMessageState(getActivity(), "info", "报警时间格式错误！");
					return;
				}
				// Final copies, so the anonymous Runnable can capture the converted values.
				final String secAlarmTime = securityAlarmTime;
				final String loAlarmTime = lockAlarmTime;
				//线程
				Runnable runnable = new Runnable() {					
					// The debug and restore toggles are read when the job runs on the worker
					// thread, not at the moment of the click.
					@Override
					public void run() {
						//保存
						HttpMessageEntity hme = SystemAction.Instance.saveConfigProperties(isPush, secAlarmTime, loAlarmTime, 
								mToggleDebug.isChecked(),mToggleConfigRestore.isChecked());
						
						//执行
		                Message message = mUIHander.obtainMessage();
		                message.obj = hme;
		                message.what = 2;
		                mUIHander.sendMessage(message);	
					}
				};
				
				startThread();
				//执行
		        mSettingAlarmTimeHandler.post(runnable);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Any load or save still queued and not yet started is dropped here.
		stopThread();//关闭线程
	}
}
