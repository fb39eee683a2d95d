/*
 * Connects the app to two bound messaging services, LocalService and PushService, and routes
 * protocol messages between them and in-app listeners. Binding registers this object as each
 * service's IMessageListener callback. Connect and disconnect callbacks record link state in
 * mIsConnectState, and push-side status notifications record peers' online flags in
 * mRemoteClients. Outgoing messages get their To and From addresses rewritten by reSettingMessage
 * and are sent through the local service when its link is up or WorkConfig.isGateway is set,
 * otherwise through the push service. Incoming XML is parsed and dispatched to static listeners
 * keyed by command name or equipment name, and lifecycle calls are forwarded to whichever service
 * binders are present.
 */
package com.dalravex.assistance.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.core.IZytApplication;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.service.ILocalService;
import com.dalravex.assistance.service.IMessageListener;
import com.dalravex.assistance.service.IPushService;
import com.dalravex.assistance.service.LocalService;
import com.dalravex.assistance.service.PushService;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.equipment.EquipmentAdapterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 消息管理器。
 */
public class MessageManager extends IMessageListener.Stub implements IZytApplication {

    private static final String TAG = "MessageManager";
    /**
     * Keys for mIsConnectState. onStatusNotification and onDisConnect test whether a key is
     * present, while isConnected reads the stored Boolean, so the two can differ once destroy has
     * stored false.
     */
    private static final String IS_LOCAL = "IsLocal";
    private static final String IS_PUSH = "IsPush";
    private final Context mContext;
    /**
     * Static, so the registry is shared by every MessageManager instance. Keys are HA_CMDID_E
     * names or equipment names, values are the listeners for that key, and all access is
     * synchronized on the map itself.
     */
    private static final Map<String, List<IMessageSendListener>> mListeners = new HashMap<String, List<IMessageSendListener>>();
    /**
     * Per-link connection flags, read and written under synchronized(mIsConnectState) in
     * onConnect, onDisConnect and isConnected.
     */
    private final Map<String, Boolean> mIsConnectState = new HashMap<String, Boolean>();
    /**
     * Online flag per sender ID, filled from push-side status notifications. It is wrapped as a
     * synchronized map because the IMessageListener callbacks run on binder threads while
     * isRemoteDeviceState may read it from another thread.
     */
    private final Map<String, Boolean> mRemoteClients = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * Stays null until serviceLocalConnection.onServiceConnected runs.
     */
    private ILocalService mILocalService;// 内网通讯接口
    /**
     * Stays null until servicePushConnection.onServiceConnected runs.
     */
    private IPushService mIPushService;// 外网通讯接口

    public MessageManager(Context context) {
        mContext = context;
        // Registering here means screen-on broadcasts reach activeRefresh as soon as the object
        // exists, before any service is bound; activeRefresh then skips binders that are still
        // null.
        regReceiver();
    }

    /**
     * Binds with BIND_AUTO_CREATE and also calls startService, so the service keeps running on its
     * own apart from the binding. The deviceID extra travels in the same intent for both calls,
     * and the return value is only the bindService result.
     */
    public boolean bindPushMessage(String device_id) {
        boolean result = false;
        Intent intent = new Intent(mContext, PushService.class);
        intent.putExtra("deviceID", device_id);
        result = mContext.bindService(intent, servicePushConnection, Context.BIND_AUTO_CREATE);
        if (result) {
            mContext.startService(intent);
        } else {
            // The service is still started after a failed bind, so it runs but no binder reaches
            // this manager and mIPushService stays null.
            result = false;
            mContext.startService(intent);
        }
        return result;
    }

    /*
     * 注册广播
     */
    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only screen-on is in the filter, so onReceive treats every delivery as a screen-on event
        // without checking the action.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(this.actionReceiver, filter);
    }

    /**
     * 广播接收器
     */
    final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "屏幕点亮的时候执行网络通讯刷新");
            // Refreshes both links whenever the screen turns on.
            activeRefresh();
        }
    };

    /**
     * Same bind-then-start pattern as bindPushMessage, without extras; returns only the
     * bindService result.
     */
    public boolean bindLocalMessage() {
        boolean result = false;
        Intent intent = new Intent(mContext, LocalService.class);
        result = mContext.bindService(intent, serviceLocalConnection, Context.BIND_AUTO_CREATE);
        if (result) {
            mContext.startService(intent);
        } else {
            result = false;
            mContext.startService(intent);
        }
        return result;
    }

    /*
     * 远程服务接口连接
     */
    private ServiceConnection servicePushConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy is stored before register is called, so the getters and send paths can use
            // it even if register then throws.
            mIPushService = (IPushService.Stub.asInterface(iBinder));
            try {
                // Passing this manager as the callback is what makes the service call process,
                // onConnect, onDisConnect and onStatusNotification. If it throws, the binder is
                // kept but no callbacks arrive.
                mIPushService.register(MessageManager.this);
                Log.d(TAG, "连接【远程】服务成功及注册本地回调成功");
            } catch (RemoteException e) {
                Log.e(TAG, "注册远程回调函数失败");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                // Runs when the service process goes away; a call on a dead binder raises
                // DeadObjectException, a RemoteException, which is caught and logged here. The
                // field is not cleared, so getIPushService still returns the old proxy afterwards.
                mIPushService.stop();
                Log.d(TAG, "停止【远程】绑定连接");
            } catch (RemoteException e) {
                Log.e(TAG, "停止【远程】回调函数失败");
            }
            Log.i(TAG, "连接【远程】服务断开");
        }
    };
    /*
     * 本地服务接口连接
     */
    private ServiceConnection serviceLocalConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Same sequence as the push connection: store the proxy, then register this manager
            // for callbacks.
            mILocalService = (ILocalService.Stub.asInterface(iBinder));
            try {
                mILocalService.register(MessageManager.this);
                Log.d(TAG, "连接【本地】服务成功及注册远程回调成功");
            } catch (RemoteException e) {
                Log.e(TAG, "注册【本地】回调函数失败");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                // As with the push side, the stale proxy stays in mILocalService after
                // disconnection.
                mILocalService.stop();
                Log.d(TAG, "停止【本地】绑定连接");
            } catch (RemoteException e) {
                Log.e(TAG, "停止【本地】回调函数失败");
            }
        }
    };

    /**
     * Returns null until the local service has connected.
     */
    public final ILocalService getLocalService() {
        return mILocalService;
    }

    /**
     * Returns null until the push service has connected.
     */
    public final IPushService getIPushService() {
        return mIPushService;
    }

    /*
     * 接收服务发来的本地消息
     */
    @Override
    public void process(boolean isFromLocal, String message) throws RemoteException {
        // isFromLocal is ignored, so both links share one parse-and-dispatch path; a null parse
        // result is dropped by processMessage's null check.
        ProtocolMessage report = ProtocolMessage.fromXml(message);
        processMessage(report);
    }

    /*
     * 状态通知
     */
    @Override
    public void onStatusNotification(boolean isLocal, String to, String from, boolean bOnline)
            throws RemoteException {
        // Only push-side notifications are recorded; local ones are ignored.
        if (!isLocal) {
            mRemoteClients.put(from, bOnline);
            // Local link counts as up when its key is present, whatever Boolean it holds.
            boolean localConnected = mIsConnectState.containsKey(IS_LOCAL);
            // The network-state broadcast goes out only when the local link is down, the reporting
            // peer has just gone offline, and that peer's ID equals the Gwid ignoring case,
            // meaning no link reaches it.
            if (!localConnected && !bOnline) {
                String Gwid = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
                if (from.equalsIgnoreCase(Gwid)) {
                    Intent intent = new Intent("dalravex.network.state.chanage");
                    mContext.sendBroadcast(intent);
                }
            }
        }
    }

    /*
     * 收到推送消息
     */
    @Override
    public void onPushMessage(boolean isLocal, String message) throws RemoteException {
        // Push messages are only logged; nothing is dispatched to listeners.
        Log.d(TAG, "收到推送消息:" + message);
    }

    /*
     * 连接
     */
    @Override
    public void onConnect(boolean isLocal) throws RemoteException {
        // Locking the map keeps the flag update atomic with respect to isConnected and
        // onDisConnect on other threads.
        synchronized (mIsConnectState) {
            if (isLocal) {
                mIsConnectState.put(IS_LOCAL, true);
                // The heartbeat is posted to the core's task handler 100 ms later instead of being
                // sent on the binder thread that delivered onConnect.
                ServiceUtil.getService().getZytCore().getTaskHandler()
                        .postDelayed(new Runnable() {// 重新发送本机IP消息到网关
                                    @Override
                                    public void run() {
                                        // A GW_REQ_IP report; sendLocalHeartbeat adds the ready,
                                        // background and app-type attributes and sends it through
                                        // sendLocalMessage, which needs a bound local service and
                                        // a non-empty Gwid.
                                        ProtocolMessage report = new ProtocolMessage(MSG_TYPE_E.MSG_REPORT);
                                        report.getAttrEditable().setCmdId(HA_CMDID_E.HA_CMDID_GW_REQ_IP);
                                        sendLocalHeartbeat(report);
                                    }
                                }, 100);
                Log.d(TAG, "收到【内网】连接通知。");
            } else {
                // The push link gets no heartbeat on connect; only its flag is set.
                mIsConnectState.put(IS_PUSH, true);
                Log.d(TAG, "收到【外网】连接通知。");
            }
        }
    }

    /*
     * 断开连接
     */
    @Override
    public void onDisConnect(boolean isLocal) throws RemoteException {
        synchronized (mIsConnectState) {
            if (isLocal) {
                mIsConnectState.remove(IS_LOCAL);
                Log.d(TAG, "收到【内网】掉线通知。");
            } else {
                mIsConnectState.remove(IS_PUSH);
                Log.d(TAG, "收到【外网】掉线通知。");
            }
        }
        // Broadcast when the local key is absent, the Gwid is non-empty, and either the push key
        // is absent or the gateway is not reported online. Example: local just dropped, push key
        // present and mRemoteClients maps the Gwid to true, so nothing is sent. With
        // mRemoteClients empty and push up, isRemoteDeviceState queries and sleeps 500 ms on this
        // binder thread.
        String gwID = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        if (!mIsConnectState.containsKey(IS_LOCAL) && !TextUtils.isEmpty(gwID)
                && (!mIsConnectState.containsKey(IS_PUSH) || !isRemoteDeviceState(gwID))) {

            Intent intent = new Intent("dalravex.network.state.chanage");
            mContext.sendBroadcast(intent);
            Log.d(TAG, "内外网都掉线");
        }
    }

    /*
     * 获取连接状态
     */
    public boolean isConnected(boolean isLocal) {
        // Returns false when the key is absent. After destroy the key holds false, so the result
        // is false there too.
        boolean result = false;
        synchronized (mIsConnectState) {
            if (isLocal) {
                if (mIsConnectState.containsKey(IS_LOCAL)) {
                    result = mIsConnectState.get(IS_LOCAL);
                }
            } else {
                if (mIsConnectState.containsKey(IS_PUSH)) {
                    result = mIsConnectState.get(IS_PUSH);
                }
            }
        }
        return result;
    }

    public boolean isRemoteDeviceState(String from) {
        // Queries only when no remote state has arrived yet and the push link is connected. The 500 ms
        // sleep blocks the caller and gives onStatusNotification a chance to fill mRemoteClients
        // before the lookup below.
        if (mRemoteClients.size() == 0 && isConnected(false)) {
            try {
                mIPushService.queryDevices(from);
                Thread.sleep(500);
            } catch (Exception ex) {
                Log.e(TAG, "调用远程查询命令失败");
            }
        }
        // IDs never reported are treated as offline.
        if (!mRemoteClients.containsKey(from)) {
            return false;
        }
        return mRemoteClients.get(from);
    }

    /*
     * 退入后台
     */
    @Override
    public void enterBackground() {
        // Each binder is notified independently, so a RemoteException from the push side does not
        // stop the local side from being notified.
        if (mIPushService != null) {
            try {
                mIPushService.enterBackground();
            } catch (RemoteException e) {
                Log.e(TAG, "退入后台远程服务失败");
            }
        }
        if (mILocalService != null) {
            try {
                mILocalService.enterBackground();
            } catch (RemoteException e) {
                Log.e(TAG, "退入后台本地服务失败");
            }
        }
    }

    /*
     * 激活
     */
    @Override
    public void becomeActive() {
        // Same independent forwarding as enterBackground, for reactivation.
        if (mIPushService != null) {
            try {
                mIPushService.becomeActive();
            } catch (RemoteException e) {
                Log.e(TAG, "激活远程服务失败");
            }
        }
        if (mILocalService != null) {
            try {
                mILocalService.becomeActive();
            } catch (RemoteException e) {
                Log.e(TAG, "激活本地服务失败");
            }
        }
    }

    /*
     * 离线
     */
    @Override
    public void offline() {
        // Same independent forwarding as enterBackground, for going offline.
        if (mIPushService != null) {
            try {
                mIPushService.offline();
            } catch (RemoteException e) {
                Log.e(TAG, "远程离线服务失败");
            }
        }
        if (mILocalService != null) {
            try {
                mILocalService.offline();
            } catch (RemoteException e) {
                Log.e(TAG, "本地离线服务失败");
            }
        }
    }

    @Override
    public void activeRefresh() {
        // The push refresh comes first and the local one second; each has its own try, so one
        // failing does not skip the other.
        if (mIPushService != null) {
            try {
                mIPushService.activeRefresh();
            } catch (RemoteException e) {
                Log.e(TAG, "后台刷新【远程】服务失败", e);
            }
            Log.d(TAG, "后台刷新【远程】服务成功");
        }
        if (mILocalService != null) {
            try {
                // A GW_REQ_IP heartbeat is sent to the gateway before the local service is asked
                // to refresh; the heartbeat's boolean result is ignored.
                ProtocolMessage report = new ProtocolMessage(MSG_TYPE_E.MSG_REPORT);
                report.getAttrEditable().setCmdId(HA_CMDID_E.HA_CMDID_GW_REQ_IP);
                sendLocalHeartbeat(report);
                mILocalService.activeRefresh();
            } catch (RemoteException e) {
                Log.e(TAG, "后台刷新【本地】服务失败", e);
            }
            Log.d(TAG, "后台刷新【本地】服务成功");
        }
    }

    /*
     * 退出程序之后，保证函数回调集合为空
     */
    public synchronized void destroy(boolean isLocal, boolean isPush) {
        // 清除之前数据
        EquipmentAdapterHelper.cleanEquipmentData();
        // 清理函数回调方便下一次监听
        mListeners.clear();
        // Services are told to stop before they are unbound. Only pass flags for connections that
        // were actually bound, because unbindService on an unregistered connection throws
        // IllegalArgumentException. Clearing mListeners above empties the static registry for
        // every instance.
        stop(isLocal, isPush);
        if (isLocal) {
            mContext.unbindService(serviceLocalConnection);
            // Stores false instead of removing the key, so isConnected(true) returns false while
            // the containsKey checks elsewhere still see the key.
            mIsConnectState.put(IS_LOCAL, false);
        }
        if (isPush) {
            mContext.unbindService(servicePushConnection);
            mIsConnectState.put(IS_PUSH, false);
        }
    }

    /*
     * 停止服务
     */
    public synchronized void stop(boolean isLocal, boolean isPush) {
        // Each link is stopped only when both its flag is set and its binder exists; the bindings
        // themselves stay in place.
        if (isPush && mIPushService != null) {
            try {
                mIPushService.stop();
            } catch (RemoteException e) {
                Log.e(TAG, "停止远程服务失败");
            }
        }
        if (isLocal && mILocalService != null) {
            try {
                mILocalService.stop();
            } catch (RemoteException e) {
                Log.e(TAG, "停止本地服务失败");
            }
        }
    }

    /********************************* 消息发送处理逻辑 ******************************************/
    /*
     * 重置消息内容（检查登录网关，获取当前IP）
     */
    private synchronized void reSettingMessage(ProtocolMessage messageRequest) {
        try {
            String localhostID = ServiceUtil.getService().getZytCore().getAppInfo().getLocalID();// 本机ID
            String ipString;
            // With the local link up, To becomes Gwid@gatewayIP:port and From becomes
            // localID@deviceIP. Example: Gwid G, gateway IP A and port P give To "G@A:P". With the
            // link down, To is the bare Gwid and From uses GlobalEntity's remote host name.
            if (isConnected(true)) {
                String localIP = ContextDependentUtils.getLocalIPAddress(mContext);// 本机IP
                ipString = localIP;
                // 获取网关ID
                String gwID = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
                // 获取网关内网IP
                ZytAppInfo appInfo = ServiceUtil.getService().getZytCore().getAppInfo();
                String gwLocalhostIP = appInfo.getGwLocalhostIP();
                String gwLocalPort = String.valueOf(appInfo.getGwLocalhostPort());
                String ip = gwID + "@" + gwLocalhostIP + ":" + gwLocalPort;
                messageRequest.setTo(ip);
            } else {
                ipString = GlobalEntity.getREMOTE_HOSTNAME();
                messageRequest.setTo(ServiceUtil.getService().getZytCore().getAppInfo().getGwid());
            }
            messageRequest.setFrom(localhostID + "@" + ipString);
        } catch (Exception ex) {
            // Any failure is logged and swallowed, so the message may leave here partly
            // re-addressed and the caller still sends it.
            Log.e(TAG, "重置消息地址失败", ex);
        }
    }

    /*
     * 发送网关消息
     */
    private synchronized boolean sendLocalMessage(ProtocolMessage msg) {
        boolean result = false;
        String gwID = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        // Requires both the local binder and a non-empty Gwid; otherwise nothing is sent and false
        // is returned.
        if (getLocalService() != null && !TextUtils.isEmpty(gwID)) {
            reSettingMessage(msg);
            Logger.ErrorLog("sendLocalMessage", "MessageManager.java", msg.toXml(), "411");
            try {
                // toXml is called after reSettingMessage, so the rewritten addresses are what is
                // sent; a RemoteException yields false.
                result = getLocalService().sendMessage(msg.toXml());
            } catch (RemoteException e) {
            }
        } else {
            Log.e(TAG, " 服务对象或者网关ID为空!");
        }
        return result;
    }

    /*
     * 发送远程消息
     */
    private synchronized boolean sendRemoteMessage(ProtocolMessage msg) {
        boolean result = false;
        // Requires the push binder and a push link flagged true. When reached from
        // sendMessage(ProtocolMessage) the local link was down, so reSettingMessage normally sets
        // To to the bare Gwid, which is passed as the push target.
        if (getIPushService() != null && isConnected(false)) {
            reSettingMessage(msg);
            Logger.ErrorLog("sendRemoteMessage", "MessageManager.java", msg.toXml(), "422");
            try {
                result = getIPushService().sendMessage(msg.getTo(), msg.toXml());
            } catch (RemoteException e) {
            }
        }
        return result;
    }

    /*
     * 消息批量发送
     */
    public synchronized boolean sendMessage(List<ProtocolMessage> msgList) {
        // Returns false for an empty list or empty Gwid. Each message is re-addressed and its XML
        // joined with GlobalEntity's newline. Example: three messages give x1, newline, x2,
        // newline, x3, then send once through the same link choice as the single-message path.
        boolean result = false;
        String gwID = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        if (!TextUtils.isEmpty(gwID) && msgList.size() > 0) {
            String buffMsg = "";
            String to = "";
            for (int i = 0; i < msgList.size(); i++) {
                ProtocolMessage pm = msgList.get(i);
                reSettingMessage(pm);
                // After the loop, to holds the To of the last message, which is the only target
                // used on the push path.
                to = pm.getTo();
                buffMsg = buffMsg + pm.toXml() + GlobalEntity.getNEWLINE();
            }
            if (buffMsg.length() > 0) {
                // Removes the separator appended after the final message, then trims.
                buffMsg = buffMsg.substring(0, buffMsg.length() - GlobalEntity.getNEWLINE().length())
                        .trim();
            }
            Log.d(TAG, "发送批量数据：" + buffMsg);
            // In gateway mode the local binder is null-checked and the push link is never used.
            if (WorkConfig.isGateway) {// Gateway发送消息始终调用内部接口
                try {
                    result = getLocalService() != null && getLocalService().sendMessage(buffMsg);
                } catch (RemoteException e) {
                }
            } else {
                // Otherwise the local link is preferred; the push link is used only when local is
                // down and push is up, and false is returned when neither is available.
                if (isConnected(true)) {
                    try {
                        result = getLocalService().sendMessage(buffMsg);
                    } catch (RemoteException e) {
                    }
                } else if (getIPushService() != null && isConnected(false)) {
                    try {
                        result = getIPushService().sendMessage(to, buffMsg);
                    } catch (RemoteException e) {
                    }
                }
            }
        } else {
            Log.e(TAG, " 发送批量数据时候,登录网关ID为空,或者发送列表：" + msgList.size());
        }
        return result;
    }

    /*
     * 消息发送
     */
    public synchronized boolean sendMessage(ProtocolMessage msg) {
        boolean result = false;
        String gwID = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        if (TextUtils.isEmpty(gwID)) {
            Log.e(TAG, " 登录网关ID为空!");
        } else {
            // The message is serialised and re-parsed, and the parsed object is the one that
            // reSettingMessage addresses and that gets sent.
            ProtocolMessage messageCopy = ProtocolMessage.fromXml(msg.toXml());
            if (WorkConfig.isGateway) {// Gateway发送消息始终调用内部接口
                result = sendLocalMessage(messageCopy);
            } else {
                // 首先确定内网是否是通畅
                result = isConnected(true)
                        ? sendLocalMessage(messageCopy)
                        : sendRemoteMessage(messageCopy);
            }
        }
        return result;
    }

    /********************************* 消息解析处理逻辑 ******************************************/
    protected synchronized boolean processMessage(ProtocolMessage msg) {
        // Requests get a reply report built by fromRequest and go to processRequest; reports and
        // notifies go to processReport. Any other type or a null message returns false.
        if (msg != null) {
            MSG_TYPE_E msg_type = msg.type();
            if (msg_type == MSG_TYPE_E.MSG_REQUEST) {
                ProtocolMessage report = ProtocolMessage.fromRequest(msg);
                return processRequest(msg, report);
            }
            if (msg_type == MSG_TYPE_E.MSG_REPORT || msg_type == MSG_TYPE_E.MSG_NOTIFY) {
                return processReport(msg);
            }
        }
        return false;
    }

    /*
     * 处理应答消息
     */
    private synchronized boolean processReport(ProtocolMessage report) {
        // Dispatch is in two independent stages: first by command name, then by equipment name. A
        // listener registered under both keys receives the message twice, once raw and once as
        // merged equipment data.
        ControlXML attr = report.getAttr();
        HA_CMDID_E cmd = attr.getCmdId();
        String name = attr.getEqName();
        /**
         * 应答消息处理
         * |---------------------------------------------------|
         *             1)命令应答
         * 2)设备上报
         * |---------------------------------------------------|
         */
        if (cmd.toString().equals("HA_CMDID_MEDIA_HANG")) {
            Log.e("NEAT", "HA_CMDID_MEDIA_HANG");
        }
        // Listeners are called while this lock is held; because Java locks are reentrant, a
        // listener may call register or remove on the same thread without blocking.
        synchronized (mListeners) {
        // The exact command key wins; the key from zyt.get_big_cmd is tried only when no listener
        // is registered under the exact name.
        if (mListeners.containsKey(cmd.toString())) {
            List<IMessageSendListener> ls = mListeners.get(cmd.toString());
            for (int i = 0; i < ls.size(); i++) {
                IMessageSendListener listener = ls.get(i);
                if (listener != null) {
                    listener.OnReportReceived(report);
                }
            }
        } else {
            HA_CMDID_E big_cmd = zyt.get_big_cmd(cmd);
            if (mListeners.containsKey(big_cmd.toString())) {
                List<IMessageSendListener> ls = mListeners.get(big_cmd.toString());
                for (int i = 0; i < ls.size(); i++) {
                    IMessageSendListener listener = ls.get(i);
                    if (listener != null) {
                        listener.OnReportReceived(report);
                    }
                }
            }

        }

        // Equipment data is merged into EquipmentAdapterHelper only when someone listens on that
        // name. Listeners then receive the stored, merged data rather than the raw report.
        if (mListeners.containsKey(name)) {
            // 更新上报数据，然后告诉界面数据变化
            EquipmentAdapterHelper.addOrUpdateEquipmentData(name, report);
            List<IMessageSendListener> ls = mListeners.get(name);
            for (int i = 0; i < ls.size(); i++) {
                IMessageSendListener listener = ls.get(i);
                if (listener != null) {
                    listener.OnReportReceived(EquipmentAdapterHelper.getEquipmentData(name));
                }
            }
        }
        }

        // Returns true whether or not any listener matched.
        return true;
    }

    /*
     * 发送本地心跳包
     */
    private synchronized boolean sendLocalHeartbeat(ProtocolMessage report) {
        // Reports the UI ready flag as "1" or "0". The background flag is always "0" and the app
        // type comes from zyt as a string. The heartbeat only goes out if sendLocalMessage's
        // preconditions hold.
        if (ServiceUtil.getService().getZytCore().getAppInfo().getIsUIReady()) {
            report.getAttrEditable().setValue(HA_ATTRID_E.HA_ATTRID_REQ_IP_IS_READY, "1");
        } else {
            report.getAttrEditable().setValue(HA_ATTRID_E.HA_ATTRID_REQ_IP_IS_READY, "0");
        }
        report.getAttrEditable().setValue(HA_ATTRID_E.HA_ATTRID_REQ_IP_IS_BACKGROUND, "0");
        report.getAttrEditable().setValue(HA_ATTRID_E.HA_ATTRID_REQ_IP_APP_TYPE,
                "" + zyt.getZYT_BUILD_LIB_ANDROID());
        return sendLocalMessage(report);
    }

    /*
     * 处理请求消息
     */
    private synchronized boolean processRequest(ProtocolMessage request,
            ProtocolMessage report) {
        // Returns true in every branch, whether or not anything was handled or sent.
        ControlXML r_attr = request.getAttr();
        HA_CMDID_E r_cmd = r_attr.getCmdId();
        /**
         * 处理请求消息
         * |---------------------------------------------------|
         *             1)设备上报信息
         * |---------------------------------------------------|
         */
        if (r_cmd == HA_CMDID_E.HA_CMDID_GW_REQ_IP) {
            // 接收设备发的IP，不转发
            ServiceUtil.getService().getZytCore().getNetworkManager()
                    .ReceiveClientMessageHandler(request);
            // 重新发送本机IP消息到网关
            sendLocalHeartbeat(report);
        } else if (r_cmd == HA_CMDID_E.HA_CMDID_IAS_ALERM
                || r_cmd == HA_CMDID_E.HA_CMDID_GW_INFO_PUSH) {
            // Alarm and info-push requests are answered only when the sender is known. The reply
            // reuses the request's UUID attribute so the sender can match it, and is sent through
            // sendMessage, so it may use either link.
            if (!TextUtils.isEmpty(request.getFrom())) {
                // 回复推送应答，并把请求交给控制处理
                report.getAttrEditable().setCmdId(HA_CMDID_E.HA_CMDID_GW_INFO_PUSH);
                report.getAttrEditable().setValue(HA_ATTRID_E.HA_ATTRID_INFO_UUID,
                        request.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_INFO_UUID));
                // sendMessage is synchronized on this object, which the caller already holds;
                // reentrancy lets the call proceed.
                sendMessage(report);
                ServiceUtil.control(ServiceUtil.getService(), request.toXml(), true);
            }
        } else {
            if (r_cmd == HA_CMDID_E.HA_CMDID_MEDIA_CALL) {
                Log.e("NEAT", "媒体请求");
                // The request XML is handed on for incoming-call handling; hang-up requests below
                // are only logged.
                ServiceUtil.inComingVideoPhone(mContext, request.toXml());
            } else if (r_cmd == HA_CMDID_E.HA_CMDID_MEDIA_HANG) {
                Log.e("NEAT", "收到挂断命令");
            } else if (!TextUtils.isEmpty(report.getTo())) {
                // 请求命令控制界面控制
                ServiceUtil.control(mContext, report.toXml(), true);
            }
        }
        return true;
    }

    /*
     * 注册回调函数
     */
    public static void register(String key, IMessageSendListener listener) {
        // Null or empty keys are ignored. The list is created on first use per key, and duplicates
        // are detected by identity, so the same instance is stored once; a null listener can be
        // stored and is skipped during dispatch.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (mListeners) {
            List<IMessageSendListener> ls = mListeners.get(key);
            if (ls == null) {
                ls = new LinkedList<IMessageSendListener>();
                mListeners.put(key, ls);
            }
            boolean isAdd = true;
            for (int i = 0; i < ls.size(); ++i) {
                if (listener == ls.get(i)) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                ls.add(listener);
            }
        }
    }

    /*
     * 移除回调函数
     */
    public static void remove(String key, IMessageSendListener listener) {
        // A null listener removes every listener under the key; otherwise matching is by identity.
        // Unknown keys are a no-op.
        synchronized (mListeners) {
            if (mListeners.containsKey(key)) {
                List<IMessageSendListener> ls = mListeners.get(key);
                List<IMessageSendListener> removeListener = new ArrayList<IMessageSendListener>();
                for (int i = 0; i < ls.size(); i++) {
                    IMessageSendListener _listener = ls.get(i);
                    if (listener == null || _listener == listener) {
                        removeListener.add(_listener);
                    }
                }
                // Matches are collected first and removed afterwards, so the index loop above
                // never runs over a list that is shrinking.
                if (removeListener.size() > 0)
                    ls.removeAll(removeListener);
                if (ls.size() == 0) {
                    // Dropping the key stops both the command and equipment-name checks in
                    // processReport from matching it.
                    mListeners.remove(key);
                    // 缓存需要清理,否则依旧保存之前数据
                    EquipmentAdapterHelper.removeEquipmentData(key);
                }
            }
        }
    }

}
