/*
 * Android service that hands each start intent's extras to a background HandlerThread and runs
 * them through a filter chain, the message filter first and the task filter second. onCreate must
 * build the chain and the thread before any start command is handled. stopService and onDestroy
 * both quit that thread's looper.
 */
package neat.smart.assistance.pad.server;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.dalravex.assistance.client.UIBaseService;
import com.dalravex.assistance.entity.WorkConfig;

@SuppressLint("HandlerLeak")
public class AssistanceService extends UIBaseService {
	
	
	private volatile ServiceHandler mServiceHandler;
	private HandlerThread mServicesThread;
	private AbstractFilter abstractFilter;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);

		// With START_STICKY the system may restart the service with a null intent, so both the
		// intent and its extras are checked before anything is posted.
		if (intent != null) {

			Bundle data = intent.getExtras();
			if (data != null && mServiceHandler != null) {
				Message msg = mServiceHandler.obtainMessage();
				msg.arg1 = startId;
				msg.obj = data;
				mServiceHandler.sendMessage(msg);
			}
		}

		return START_STICKY;

	}

	@Override
	public void onCreate() {
		// These become 60000 and 30000 in static fields, set before the chain and the thread are
		// built.
		WorkConfig.EquipmentPollTime =60 * 1000;
		WorkConfig.EquipmentTaskTime =30 * 1000;
		abstractFilter = new MessageFilter(new TaskFilter(null, this), this);
		if (mServicesThread == null) {
			mServicesThread = new HandlerThread(
					"DalraVex.AssistanceServicesDroid",
					Process.THREAD_PRIORITY_BACKGROUND);
			mServicesThread.start();
			mServiceHandler = new ServiceHandler(mServicesThread.getLooper());
		}
		super.onCreate();
	}
	@Override
	public boolean stopService(Intent name) {
		super.stopService(name);
		
		if (mServicesThread != null) {
			mServicesThread.getLooper().quit();

			mServicesThread.interrupt();

			mServicesThread = null;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		if (mServicesThread != null) {
			mServicesThread.getLooper().quit();
			mServicesThread = null;
		}
		super.onDestroy();
	}

	/**
	 * Only when the app info holds a non-empty gateway id is that id used: it is set as the
	 * default device, its device config is fetched, and the system config's selected devices are
	 * changed to it.
	 */
	@Override
	public void reConfigManager() {
		// 重新设置默认的网关
		if (!TextUtils.isEmpty(mZytCore.getAppInfo().getGwid())) {
			mZytCore.getConfigManager().resetDefDevice(
					mZytCore.getAppInfo().getGwid());
			mZytCore.getConfigManager().getDeviceConfig(
					mZytCore.getAppInfo().getGwid());
			// 重新设置sysconfig的内容
			mZytCore.getConfigManager()
					.getSysConfig()
					.changeSelectDevices(mZytCore.getAppInfo().getGwid());
		}
	}
	
	private final class ServiceHandler extends Handler {
		ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the background looper, so all filter work stays off the main thread.
			abstractFilter.process((Bundle) msg.obj);
		}
	}
}
