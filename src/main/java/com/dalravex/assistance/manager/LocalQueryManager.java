/*
 * Discovers gateways on the local network over SSDP: a receiver HandlerThread runs an SSDPManager
 * whose callbacks record each announcing gateway, while a sender HandlerThread repeatedly
 * multicasts the local client ID. Every announcement ends in the synchronized private
 * ReceiveClientMessageHandler, whether it comes from the SSDP listener or from a ProtocolMessage
 * whose sender has the form gatewayID@IP. That handler inserts or updates a GatewayInfoEntity
 * keyed by gateway ID, and refreshes the shared ZytAppInfo when the gateway is already known and
 * is the current one. getOnLineGateway treats entries older than twice BROADCAST_TIME as offline
 * and evicts them. startIPBroadCast must run before anything is sent or received, and
 * stopIPBroadCast tears both threads down again.
 */
package com.dalravex.assistance.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.client.UIBaseService;
import com.dalravex.assistance.entity.GatewayInfoEntity;
import com.dalravex.assistance.local.SSDPManager;
import com.dalravex.assistance.utils.ServiceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LocalQueryManager {

	/**
	 * 项目的TAG名称 Trace日志的标签
	 */
	private static final String TAG = "LocalQueryManager";

	/**
	 * The SSDP runnable is created in startIPBroadCast and runs on the receiver looper; the sender
	 * loop also sends through it, and while it is null the sender loop shuts both threads down.
	 */
	private SSDPManager mSSDPManagerRunnable;
	private HandlerThread mSenderBroadCastIPThread;
	private Handler mSenderBroadCastIPHandler;
	private HandlerThread mReceiveBroadCastIPThread;
	private Handler mReceiveBroadCastIPHandler;
	private UIBaseService mBaseService;
	private Runnable mBroadCastExitServerRunnable;

	/**
	 * Known gateways keyed by gateway ID; startBroadCastService clears it on every start, and
	 * stale entries are removed only when getOnLineGateway looks them up.
	 */
	private Map<String, GatewayInfoEntity> mOnlineGateway = null;

	/**
	 * Creates the empty gateway map and keeps the service through which the shared ZytAppInfo is
	 * reached.
	 */
	public LocalQueryManager(UIBaseService server) {
		if (mOnlineGateway == null) {
			mOnlineGateway = new HashMap<String, GatewayInfoEntity>(); 
			mBaseService=server;
		}
	}
	
	/**
	 * Returns the live map itself, so its entries are not filtered by age the way getOnLineGateway
	 * filters them.
	 */
	public Map<String, GatewayInfoEntity> getOnlineGateway(){
		return mOnlineGateway;
	}
	
	public synchronized GatewayInfoEntity getOnLineGateway(String gwid){
		GatewayInfoEntity res = null;
		if (mOnlineGateway.containsKey(gwid)) {
			Date currDate = new Date();
			// An entry expires after two broadcast periods without a heartbeat: with
			// BROADCAST_TIME of 5000 ms, a gateway last heard 10001 ms ago is removed and null is
			// returned, while one heard 9000 ms ago is returned.
			if (currDate.getTime() - mOnlineGateway.get(gwid).getLastDate()
					.getTime() > GlobalEntity.getBROADCAST_TIME() * 2) {
				mOnlineGateway.remove(gwid);
				res = null;
			} else {
				res = mOnlineGateway.get(gwid);
			}
		}
		return res;
	}

	/**
	 * Creates the receiver thread only when none exists, then always calls startBroadCastService,
	 * which clears the gateway map and starts the sender if needed.
	 */
	public synchronized void startIPBroadCast() {
		if (mReceiveBroadCastIPThread == null
				|| mReceiveBroadCastIPThread.isInterrupted()) {
			mReceiveBroadCastIPThread = new HandlerThread(
					"DalraVex.ReceiveSSDPService");
			mReceiveBroadCastIPThread.setPriority(Thread.MAX_PRIORITY);
			mReceiveBroadCastIPThread.start();
			mReceiveBroadCastIPHandler = new Handler(
					mReceiveBroadCastIPThread.getLooper());
			try {
				// The listener runs on the receiver thread and forwards each parsed announcement
				// into the synchronized handler, so map updates are serialized with lookups.
				mSSDPManagerRunnable = new SSDPManager(
						new SSDPManager.ISSDPMsgReceiveListener() {
							//UDP Receiver Procedure
							@Override
							public void process(String gwID,
									String ip, String nickName, String version,
									String compileType) {
								ReceiveClientMessageHandler(gwID, ip, nickName,
										version, compileType);
								Log.d(TAG, "接收组播中单播消息");
							}
						});
				// Posting the runnable runs the SSDP receive work on the receiver looper; if
				// construction throws, the error is only logged.
				mReceiveBroadCastIPHandler.post(mSSDPManagerRunnable);
			} catch (Exception e) {
				Log.e(TAG, "创建组播接收服务失败。", e);
			}
		}
		startBroadCastService();
	}

	/**
	 * Stops the sender first, removing its queued callbacks so the periodic runnable cannot
	 * repost, then stops the SSDP runnable, then the receiver; nulling each thread lets the next
	 * startIPBroadCast create fresh ones.
	 */
	public synchronized void stopIPBroadCast() {
		if (mSenderBroadCastIPHandler != null) {
			mSenderBroadCastIPHandler.removeCallbacksAndMessages(null);
		}
		if (mSenderBroadCastIPThread != null) {
			mSenderBroadCastIPThread.getLooper().quit();
			mSenderBroadCastIPThread.interrupt();
			mSenderBroadCastIPThread = null;
			Log.d(TAG, "退出发送组播消息服务。");
		}
		if (mSSDPManagerRunnable != null) {
			mSSDPManagerRunnable.stop();
		}
		if (mReceiveBroadCastIPHandler != null) {
			mReceiveBroadCastIPHandler.removeCallbacksAndMessages(null);
		}
		if (mReceiveBroadCastIPThread != null) {
			mReceiveBroadCastIPThread.getLooper().quit();
			mReceiveBroadCastIPThread.interrupt();
			mReceiveBroadCastIPThread = null;
			Log.d(TAG, "退出组播服务。");
		}
	}

	/**
	 * 处理接收到的网关服务发出的消息
	 * 
	 * @param protocolMessage 来源格式为 网关ID@IP 的消息
	 */
	public void ReceiveClientMessageHandler(ProtocolMessage protocolMessage) {
		String _from = protocolMessage.getFrom();
		// Without '@' the sender cannot be split into ID and address, so the message is dropped.
		if (!_from.contains("@")) {
			Log.e(TAG, "接收的数据格式错误！");
			return;
		}
		String gwID = _from.substring(0, _from.indexOf("@"));
		String gwIP = _from.substring(_from.indexOf("@") + 1);
		String nickName = protocolMessage.getAttr().getValue(
				HA_ATTRID_E.HA_ATTRID_GW_LABEL);
		String gwVersion = protocolMessage.getAttr().getValue(
				HA_ATTRID_E.HA_ATTRID_VERSION);
		String gwCompileType = protocolMessage.getAttr().getValue(
				HA_ATTRID_E.HA_ATTRID_GW_COMPILE);
		ReceiveClientMessageHandler(gwID, gwIP, nickName, gwVersion,
				gwCompileType);
	}

	private synchronized void ReceiveClientMessageHandler(String gwID,String gwIP,
			String nickName, String gwVersion, String gwCompileType) {
		String gwid=gwID;
		String ip=gwIP;
		int port = GlobalEntity.getTCP_SRV_PORT();
		if (ip.contains(":")) {
			port = Integer.parseInt(ip.substring(ip.indexOf(":") + 1));
			ip = ip.substring(0, ip.indexOf(":"));
		}
		// The gateway the app is currently bound to; its settings in ZytAppInfo are refreshed only
		// when that gateway is already in the map, so its first announcement after a start is only
		// recorded.
		String gwid_old = mBaseService.getZytCore().getAppInfo().getGwid();
		GatewayInfoEntity gatewayInfoEntity = null;
		if (mOnlineGateway.size() > 0) {
			gatewayInfoEntity = mOnlineGateway.get(gwID);
		}
		String operationType = "NEW";
		if (gatewayInfoEntity != null) {
			if (gwID.equalsIgnoreCase(gwid_old)) {
				mBaseService.getZytCore().getAppInfo().setGwid(gwID);
				mBaseService.getZytCore().getAppInfo().setGwLocalhostIP(ip);
				mBaseService.getZytCore().getAppInfo().setGwLocalhostPort(port);
				mBaseService.getZytCore().getAppInfo().setGwName(nickName);
				mBaseService.getZytCore().getAppInfo().setGwVersion(gwVersion);
				mBaseService.getZytCore().getAppInfo()
						.setCompileType(gwCompileType);
				operationType = "更新当前网关";
			} else {
				operationType = "更新心跳";
			}
		} else {
			// First sighting: a new entity is created and filled below, and the log shows
			// operation type NEW.
			gatewayInfoEntity = new GatewayInfoEntity();
		}
		Log.d(TAG, "执行【" + operationType + "】接收网关端心跳信息：" + nickName + " IP:"
				+ gwID + "@" + gwIP + " 网关版本：" + gwVersion
				+ " 编译类型:" + gwCompileType);
		gatewayInfoEntity.setIP(ip);
		gatewayInfoEntity.setUserName(gwid);
		// getOnLineGateway measures expiry from this timestamp.
		gatewayInfoEntity.setLastDate(new Date());
		gatewayInfoEntity.setPort(port);
		gatewayInfoEntity.setLabel(nickName);
		gatewayInfoEntity.setGWVersion(gwVersion);
		gatewayInfoEntity.setCompileType(gwCompileType);
		// put replaces any earlier entry with the same ID, so repeated heartbeats keep a single
		// record per gateway.
		mOnlineGateway.put(gwid, gatewayInfoEntity);
	}

	/**
	 * Runs on the sender thread each period: sends the local client ID, is skipped while the ID is
	 * empty or no SSDP runnable exists, and restarts the whole service if the receiver thread has
	 * been torn down.
	 */
	private synchronized void runSenderBroadCastTimeTask() {
		String localID = ServiceUtil.getService().getZytCore().getAppInfo()
				.getLocalID();
		if (mSSDPManagerRunnable == null || localID.length()<=0) {
			return;
		}
		// Any exception from sending is ignored so the periodic loop keeps running.
		try {
			mSSDPManagerRunnable.sendMessage(localID);
			if (mReceiveBroadCastIPThread == null) {
				startIPBroadCast();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the gateway map on every call, then creates the sender thread only when none exists,
	 * so repeated starts do not stack loops.
	 */
	private synchronized void startBroadCastService() {
		mOnlineGateway.clear();
		// 初始化发送组播的句柄
		if (mSenderBroadCastIPThread == null
				|| mSenderBroadCastIPThread.isInterrupted()) {
			mSenderBroadCastIPThread = new HandlerThread(
					"DalraVex.SenderSSDPService", Process.THREAD_PRIORITY_FOREGROUND);
			mSenderBroadCastIPThread.setPriority(Thread.MAX_PRIORITY);
			mSenderBroadCastIPThread.start();
			mSenderBroadCastIPHandler = new Handler(
					mSenderBroadCastIPThread.getLooper());
			// Periodic sender: each run sends once and reposts itself after BROADCAST_TIME / 5,
			// giving ten sends within the expiry window; 5000 ms gives a send every 1000 ms.
			mBroadCastExitServerRunnable = new Runnable() {
				public void run() {
					if (mSenderBroadCastIPThread != null
							&& !mSenderBroadCastIPThread.isInterrupted()) {
						try {
							// With no SSDP runnable there is nothing to send through, so both
							// threads are quit and the method returns without reposting, which
							// ends the loop.
							if (mSSDPManagerRunnable == null) {
								if (mSenderBroadCastIPThread != null) {
									mSenderBroadCastIPThread.getLooper().quit();
									mSenderBroadCastIPThread = null;
									Log.e(TAG, "在发送组播信息时,接收Runnable对象为空。");
								}
								if (mReceiveBroadCastIPThread != null) {
									mReceiveBroadCastIPThread.getLooper().quit();
									mReceiveBroadCastIPThread.interrupt();
									mReceiveBroadCastIPThread = null;
								}
								return;
							}
							runSenderBroadCastTimeTask();
							// Drops the sender thread to normal priority after each send, below
							// the MAX_PRIORITY set when it was created.
							Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
							Log.d(TAG, "发送组播消息。");
						} catch (Exception e) {
						}
					}
					// Reposting keeps the loop alive; once stopIPBroadCast has quit the looper,
					// the posted message is no longer delivered.
					mSenderBroadCastIPHandler.postDelayed(this, GlobalEntity
							.getBROADCAST_TIME() / 5);
				}
			};
			mSenderBroadCastIPHandler.post(mBroadCastExitServerRunnable);
			Log.d(TAG, "启动组播服务。");
		}
	}
}
