package com.dalravex.assistance.manager;

import android.os.Handler;
import android.os.HandlerThread;

import com.solrono.assistance.ConfigManager;

/**
 * 核心管理类
 */
public class ZytCore {
	//屏幕管理类
	private ScreenManager mScreenManager;
	//模块管理类
	private ModuleManager mModuleManager;
	//消息管理类
	private MessageManager mMessageManager;
	//配置管理类
	private ConfigManager mConfigManager;
	//本地设备查询管理类
	private LocalQueryManager mLocalQueryManager;
	//配置信息工具类
	private static ZytAppInfo mAppInfo;
	//长时间任务线程
	private HandlerThread mTaskThread;
	//长时间任务执行器
	private Handler mTaskHandler;

	public ZytCore(ZytAppInfo appInfo) {
		mAppInfo = appInfo;
		mTaskThread = new HandlerThread("DalraVex.PublicTask.Thread");
		mTaskThread.start();
		mTaskHandler = new Handler(mTaskThread.getLooper());
	}

	// 定义一个全局的取消方法。
	public synchronized void stop() {
		if (mTaskHandler != null) {
			mTaskHandler.removeCallbacksAndMessages(null);
		}
		if (mTaskThread != null && !mTaskThread.isInterrupted()) {
			mTaskThread.getLooper().quit();
			mTaskThread.quit();
			mTaskThread.interrupt();
			mTaskThread = null;
		}
	}

	/**
	 * @return the taskThread
	 */
	public HandlerThread getTaskThread() {
		return mTaskThread;
	}

	/**
	 * @return the taskHandler
	 */
	public Handler getTaskHandler() {
		return mTaskHandler;
	}

	/**
	 * 获取全局数据变量。
	 */
	public final ZytAppInfo getAppInfo() {
		return mAppInfo;
	}

	/**
	 * @return the configManager
	 */
	public final ConfigManager getConfigManager() {
		return mConfigManager;
	}

	/**
	 * @param configManager
	 *            the configManager to set
	 */
	public void setConfigManager(ConfigManager configManager) {
		this.mConfigManager = configManager;
	}

	/**
	 * @return the networkManager
	 */
	public final LocalQueryManager getNetworkManager() {
		return mLocalQueryManager;
	}

	/**
	 * @param localQueryManager
	 *            the networkManager to set
	 */
	public void setNetworkManager(LocalQueryManager localQueryManager) {
		this.mLocalQueryManager = localQueryManager;
	}

	/**
	 * @return the msgManager
	 */
	public final MessageManager getMessageManager() {
		return mMessageManager;
	}

	/**
	 * @param msgManager the msgManager to set
	 */
	public void setMessageManager(MessageManager msgManager) {
		this.mMessageManager = msgManager;
	}

	/**
	 * @return the screenManager
	 */
	public ScreenManager getScreenManager() {
		return mScreenManager;
	}

	/**
	 * @param screenManager
	 *            the screenManager to set
	 */
	public void setScreenManager(ScreenManager screenManager) {
		this.mScreenManager = screenManager;
	}

	/**
     * @return the moduleManager
     */
    public ModuleManager getModuleManager() {
        return mModuleManager;
    }

    /**
     * @param moduleManager the moduleManager to set
     */
    public void setModuleManager(ModuleManager moduleManager) {
        this.mModuleManager = moduleManager;
    }
}
