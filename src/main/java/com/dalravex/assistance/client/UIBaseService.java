/*
 * Android Service base that builds the core object graph: ZytCore with its ModuleManager,
 * ScreenManager, ConfigManager, MessageManager and LocalQueryManager. onCreate creates the core,
 * prepares the config files, reads the device ID, and only if both steps succeed posts
 * bindMessageRunnable to the core's task handler. The runnable binds push messaging outside
 * gateway mode and always binds local messaging; in gateway mode a successful local bind restarts
 * this service with an autoLogin task. reStart tears the graph down and rebuilds it around a new
 * ZytCore, keeping the config manager, the message manager and the local device ID.
 */
package com.dalravex.assistance.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.SystemConfig;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.LocalQueryManager;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ModuleManager;
import com.dalravex.assistance.manager.ScreenManager;
import com.dalravex.assistance.manager.ZytAppInfo;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ZipUtil;
import com.dalravex.smarthome.fragment.ControlListViewFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 基础主服务对象，处理中心功能模块逻辑。
 */
public abstract class UIBaseService extends Service {
    /**
     * Handed to every client in onBind; its getService returns this instance for in-process
     * callers.
     */
    private final IBinder mBinder = new LocalBinder();

    public ZytCore getZytCore() {
        return mZytCore;
    }

    /* 服务管理对象 */
    private ModuleManager mModuleManager;
    protected ZytAppInfo mZytAppInfo;
    protected ZytCore mZytCore;
    /**
     * Set in onCreate and read by the static getService; it stays null until the first instance
     * has been created.
     */
    private static UIBaseService mBaseService;
    protected String mLocalDeviceID;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public static synchronized UIBaseService getService() {
        return mBaseService;
    }

    static {
        // Runs once when the class loads, before any instance exists, so native code backing the
        // core classes is loaded before onCreate.
        System.loadLibrary("crypto");
        System.loadLibrary("zyt-droid");
    }

    /**
     * 系统配置管理对象
     */
    private ConfigManager mConfigManager;
    /* 信息管理对象：处理底层数据传输过来的 */
    private MessageManager mMessageManager;
    /* 本地网络管理对象 */
    protected LocalQueryManager mLocalQueryManager;

    private ScreenManager mScreenManager;

    /**
     * 启动消息绑定任务
     */
    Runnable bindMessageRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isBindPushMessage = false;
            boolean isBindLocalMessage = false;

            if (!WorkConfig.isGateway) {
                isBindPushMessage = mMessageManager
                        .bindPushMessage(mLocalDeviceID);

                if (!isBindPushMessage) {
                    Log.e("UIBaseService", "绑定外网服务失败");
                }
            }

            isBindLocalMessage = mMessageManager.bindLocalMessage();
            if (!isBindLocalMessage) {
                Log.e("UIBaseService", "绑定本地服务失败");
            } else {
                // 绑定消息成功后，如果是网关，就启动自动登录任务
                if (WorkConfig.isGateway) {
                    // The target class is the concrete subclass at run time, so the running
                    // service receives the extra through a new start command.
                    Intent autoLoginIntent = new Intent(UIBaseService.this,
                            UIBaseService.this.getClass());
                    autoLoginIntent.putExtra("executeTask", "autoLogin");
                    startService(autoLoginIntent);
                    Log.d("UIBaseService", "启动自动登录服务");
                }
            }
        }
    };

    public class LocalBinder extends Binder {
        UIBaseService getService() {
            return UIBaseService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Order matters: ZytCore needs the app info object, and ModuleManager gets the core before
        // it is registered back on it.
        mZytAppInfo = new ZytAppInfo();
        mZytCore = new ZytCore(mZytAppInfo);
        mModuleManager = new ModuleManager(this, mZytCore);
        mZytCore.setModuleManager(mModuleManager);
        mBaseService = this;

        mScreenManager = new ScreenManager(this);
        mZytCore.setScreenManager(mScreenManager);

        // Each step runs only if the one before it succeeded, so the message binding is posted
        // only when config and network setup both passed.
        if (!initConfig()) {
            Log.e("DalraVex", "初始化配置文件失败！");
        } else if (!startNetworkService()) {
            Log.e("DalraVex", "初始化网络服务失败！");
        } else {
            mZytCore.getTaskHandler().post(bindMessageRunnable);
            Log.i("UIBaseService", "调用创建服务完成");
        }
    }

    /**
     * Fails when the device ID cannot be read, and in that case creates no managers. The managers
     * are created only when their fields are null, so a repeat call keeps the existing ones.
     */
    public boolean startNetworkService() {
        try {
            mLocalDeviceID = ContextDependentUtils.getIMEIID(this);
            mZytAppInfo.setLocalID(mLocalDeviceID);
        } catch (Exception ex) {
            Log.e("DalraVex", "获取设备ID错误！");
            return false;
        }

        if (mMessageManager == null) {
            mMessageManager = new MessageManager(this);
            mZytCore.setMessageManager(mMessageManager);
        }

        if (mLocalQueryManager == null) {
            mLocalQueryManager = new LocalQueryManager(this);
            mZytCore.setNetworkManager(mLocalQueryManager);
        }

        return true;
    }

    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    abstract public void reConfigManager();

    /**
     * 初始化配置
     * @return 是否初始化成功
     */
    private boolean initConfig() {
        mConfigManager = ConfigManager.getInstance();
        mZytCore.setConfigManager(mConfigManager);

        File systemConfigFile = new File(getFilesDir().getAbsolutePath() + "/",
                "systemconfig.xml");
        // systemconfig.xml is copied from assets when missing and, in gateway mode, overwritten on
        // every start; ext.xml below is copied only when missing.
        if (!systemConfigFile.exists()||WorkConfig.isGateway) {
            try {
            	// 网关模式下每次都覆盖本地的配置文件
                FileOutputStream out = new FileOutputStream(systemConfigFile, false);
                InputStream is = getAssets().open("systemconfig.xml");
                ZipUtil.writeFile(out, is);

            } catch (Exception ex) {
                Log.e("DalraVex", "初始化系统配置文件错误，请检查系统配置文件.");
                return false;
            }
        }

        File extConfigFile = new File(getFilesDir().getAbsolutePath() + "/",
                "ext.xml");
        if (!extConfigFile.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(extConfigFile);
                InputStream is = getAssets().open("ext.xml");
                ZipUtil.writeFile(out, is);
            } catch (Exception ex) {
                Log.e("DalraVex", "初始化扩展配置文件错误，请检查扩展配置文件.");
                return false;
            }
        }

        // Loads the file that was just ensured above, so it must come after the copy steps.
        mConfigManager.Initialize(getFilesDir().getAbsolutePath() + "/",
                "systemconfig.xml");

        // Replaces the configured cloud server with hostname and port from GlobalEntity joined by
        // a colon, such as "host:port", and saves it back to disk on every start.
        SystemConfig sc = mConfigManager.getSysConfig();
        String url = GlobalEntity.getREMOTE_HOSTNAME() + ":"
                + GlobalEntity.getREMOTE_CLOUD_PORT();
        sc.getSystem().getCenter().setCloudSer(url);
        sc.saveFile();

        return true;
    }

    @Override
    public synchronized boolean stopService(Intent service) {
        if (!WorkConfig.isGateway) {
            // 发送销毁绑定的 Broadcast
            Intent resetMessageIntent = new Intent(
                    "com.dalravex.assistance.intent.RESET_PUSHMESSAGE_TAG");
            sendBroadcast(resetMessageIntent);
        }
        Log.i("DalraVex", "停止XinYu系统服务！");
        super.stopService(service);
        return true;
    }

    public void reStart() {
        reStart(true);
    }

    /**
     * Phase one stops broadcasting, wake locks and the old core. Phase two builds a fresh app
     * info, core and screen manager, then reattaches the kept config and message managers and
     * creates a new module manager and local query manager. Any exception in phase two is logged
     * and swallowed, so the rebuild can stop part way.
     */
    public synchronized void reStart(boolean isClearUser) {
        // 1. 先关闭所有
        if (!WorkConfig.isGateway) {
            Intent resetMessageIntent = new Intent(
                    "com.dalravex.assistance.intent.RESET_PUSHMESSAGE_TAG");
            sendBroadcast(resetMessageIntent);
        }

        // Resets a shared static index held by the fragment class.
        ControlListViewFragment.mIndex = 0;

        // 停止 IP 广播
        if (mLocalQueryManager != null) {
            mLocalQueryManager.stopIPBroadCast();
            mLocalQueryManager = null;
        }

        // 清除 wake lock
        if (mScreenManager != null) {
            mScreenManager.clearLocalWakeLock();
        }
        // 停止核心
        mZytCore.stop();

        // 2. 再重新建立
        String sLocalID = mZytAppInfo.getLocalID();
        mZytAppInfo = new ZytAppInfo();
        mZytCore = new ZytCore(mZytAppInfo);

        mScreenManager = new ScreenManager(this);
        mZytCore.setScreenManager(mScreenManager);

        try {
            // The default reStart() passes true, clearing the stored user from the system config.
            if (isClearUser) {
                mConfigManager.getSysConfig().clearUser();
            }
            mZytCore.setConfigManager(mConfigManager);
            mZytAppInfo.setLocalID(sLocalID);

            if (mMessageManager != null) {
                // The existing message manager is reset and attached to the new core, and the bind
                // task is posted on the new core's handler.
                mMessageManager.destroy(true, false);
                mZytCore.setMessageManager(mMessageManager);
                mZytCore.getTaskHandler().post(bindMessageRunnable);
                try {
                    Thread.sleep(10);
                    Log.i("UIBaseService", "重启启动消息服务！");
                } catch (InterruptedException e) {
                }
            }

            // The old module manager is stopped only after the new core exists, then replaced by
            // one built on that core.
            mModuleManager.stop();
            mModuleManager = new ModuleManager(this, mZytCore);
            mZytCore.setModuleManager(mModuleManager);
            mLocalQueryManager = new LocalQueryManager(this);
            mZytCore.setNetworkManager(mLocalQueryManager);
        } catch (Exception ex) {
            Log.e("DalraVex", "ReStart UIServer Error");
        }
    }

    @Override
    public void onDestroy() {
        Log.i("DalraVex", "XinYu系统服务对象执行释放！");
        super.onDestroy();
    }
}
