package com.dalravex.assistance.push;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.ZytMsgCallback;
import com.solrono.assistance.ZytMsgClient;
import com.dalravex.assistance.core.IMsgReceiveListener;
import com.dalravex.assistance.core.IZytStandbyApplication;

/**
 * The link to the cloud message relay at REMOTE_MESSAGE_SERVER_HOSTNAME:REMOTE_SRV_PORT, through
 * the native ZytMsgClient. Every client call runs on one handler thread, which connects, polls
 * loop() every 100 ms and retries a lost connection every 15 s. The relay's events arrive on the
 * ZytMsgCallback director and go to the IMsgReceiveListener. Messages are published as they are,
 * to the receiver's client id (the gateway id).
 *
 * The client description sent to the relay is name = user, clientId = this device's id,
 * version = GlobalEntity.getVersion(), des = the client description and
 * data = "gwid=<id>&pass=<password>&tags=<tags>" (values URI-encoded). It is sent again on every
 * connect.
 */
public class RemoteMessageManager implements IZytStandbyApplication {
	private static final String TAG = "RemoteMessageManager";
	private static final long LOOP_DELAY = 100;
	private static final long RECONNECT_DELAY = 15000;

	private final String mDeviceID;
	private IMsgReceiveListener mReceiverListener;

	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private volatile ZytMsgClient mClient;
	// Held here while the client uses it, so the director is not collected.
	private ZytMsgCallback mCallback;

	private String mUser;
	private String mDesc;
	private String mData;

	public RemoteMessageManager(String deviceID) {
		mDeviceID = deviceID;
	}

	public void setMsgReceiverListener(IMsgReceiveListener listener) {
		mReceiverListener = listener;
	}

	/**
	 * Creates the client and starts connecting. Does nothing while already started.
	 */
	public synchronized void start() {
		if (mHandlerThread != null) {
			return;
		}
		mCallback = new ZytMsgCallback() {
			@Override
			protected void OnMessage(String content) {
				if (mReceiverListener != null) {
					mReceiverListener.process(content);
				}
			}

			@Override
			protected void OnPushMessage(String content) {
				if (mReceiverListener != null) {
					mReceiverListener.onPushMessage(content);
				}
			}

			@Override
			protected void OnStatusNotification(String domain, String clientid, boolean online) {
				if (mReceiverListener != null) {
					mReceiverListener.onStatusNotification(domain, clientid, online);
				}
			}

			@Override
			protected void OnConnect() {
				// Posted, so the description is not sent from inside the native callback.
				post(new Runnable() {
					@Override
					public void run() {
						sendClientDesc();
					}
				});
				if (mReceiverListener != null) {
					mReceiverListener.onConnect();
				}
			}

			@Override
			protected void OnDisconnect() {
				if (mReceiverListener != null) {
					mReceiverListener.onDisConnect();
				}
			}
		};
		mClient = new ZytMsgClient(GlobalEntity.getREMOTE_MESSAGE_SERVER_HOSTNAME() + ":"
				+ GlobalEntity.getREMOTE_SRV_PORT());
		mClient.setCallback(mCallback);

		mHandlerThread = new HandlerThread("DalraVex.RemoteMessageService");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mHandler.post(loopRunnable);
	}

	/**
	 * Disconnects, frees the client and ends the thread. The listener gets onDisConnect.
	 */
	public synchronized void stop() {
		if (mHandlerThread == null) {
			return;
		}
		final ZytMsgClient client = mClient;
		final HandlerThread thread = mHandlerThread;
		mHandler.removeCallbacksAndMessages(null);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Without the callback the teardown reports nothing; onDisConnect is sent below.
				client.setCallback(null);
				client.disconnect();
				client.delete();
				thread.quit();
			}
		});
		mHandlerThread = null;
		mHandler = null;
		mClient = null;
		if (mReceiverListener != null) {
			mReceiverListener.onDisConnect();
		}
	}

	/**
	 * Stores the description of the logged-in client and sends it to the relay.
	 */
	public void setClientDesc(String gwId, String user, String pwd, String clientDesc, String tags) {
		synchronized (this) {
			mUser = user;
			mDesc = clientDesc;
			mData = "gwid=" + Uri.encode(gwId) + "&pass=" + Uri.encode(pwd) + "&tags=" + Uri.encode(tags);
		}
		post(new Runnable() {
			@Override
			public void run() {
				sendClientDesc();
			}
		});
	}

	/**
	 * Asks the relay for the state of a device; the answer comes as a status notification.
	 */
	public void senderSelect(final String deviceId) {
		post(new Runnable() {
			@Override
			public void run() {
				ZytMsgClient client = mClient;
				if (client != null && client.isconnect()) {
					client.find_client_state(deviceId);
				}
			}
		});
	}

	public void sendMessage(final String to, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				ZytMsgClient client = mClient;
				if (client == null || !client.isconnect() || !client.publish(msg, to)) {
					Log.e(TAG, "远程消息发送失败:" + to);
				}
			}
		});
	}

	/**
	 * Sends the description again, or connects at once when the link is down.
	 */
	public void refreshRegister() {
		post(new Runnable() {
			@Override
			public void run() {
				ZytMsgClient client = mClient;
				if (client != null && client.isconnect()) {
					sendClientDesc();
				} else {
					checkNow();
				}
			}
		});
	}

	/**
	 * The link stays up in the background, so that alarms still arrive.
	 */
	@Override
	public void enterBackground() {
		Log.d(TAG, "进入后台，保持远程连接");
	}

	@Override
	public void becomeActive() {
		refreshRegister();
	}

	/**
	 * Drops the connection; the loop connects again on its next round.
	 */
	@Override
	public void offline() {
		post(new Runnable() {
			@Override
			public void run() {
				ZytMsgClient client = mClient;
				if (client != null) {
					client.disconnect();
				}
			}
		});
	}

	// Runs on the handler thread.
	private void sendClientDesc() {
		String user, desc, data;
		synchronized (this) {
			user = mUser;
			desc = mDesc;
			data = mData;
		}
		ZytMsgClient client = mClient;
		if (data != null && client != null && client.isconnect()) {
			client.send_client_desc(user, mDeviceID, GlobalEntity.getVersion(), desc, data);
		}
	}

	// Runs on the handler thread.
	private synchronized void checkNow() {
		if (mHandler != null) {
			mHandler.removeCallbacks(loopRunnable);
			mHandler.post(loopRunnable);
		}
	}

	private final Runnable loopRunnable = new Runnable() {
		@Override
		public void run() {
			ZytMsgClient client = mClient;
			if (client == null) {
				return;
			}
			long delay = LOOP_DELAY;
			if (client.isconnect()) {
				client.loop();
			} else if (!client.connect()) {
				Log.d(TAG, "连接远程消息服务失败，稍后重试");
				delay = RECONNECT_DELAY;
			}
			post(this, delay);
		}
	};

	private synchronized void post(Runnable r) {
		post(r, 0);
	}

	private synchronized void post(Runnable r, long delay) {
		if (mHandler != null) {
			mHandler.postDelayed(r, delay);
		}
	}
}
