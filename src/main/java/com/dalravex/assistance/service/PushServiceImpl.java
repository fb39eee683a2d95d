/*
 * Implements the push service's binder interface by posting each client command to one background
 * handler thread, where a RemoteMessageManager carries it out. init must run before any command,
 * because it stores the manager that every posted task dereferences and installs the internal
 * listener. Commands run one at a time in posting order, and each method returns before its work
 * has run. Events from the manager come back through that internal listener, which reposts them to
 * the same thread and relays them to the single registered IMessageListener. A volatile connection
 * flag, written by those events, lets register tell a newly registered client the current state.
 */
package com.dalravex.assistance.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.Log;

import com.dalravex.assistance.core.IMsgReceiveListener;
import com.dalravex.assistance.push.RemoteMessageManager;

class PushServiceImpl extends IPushService.Stub
{
	private Context mContext;
	// 推送任务线程
	private HandlerThread mTaskPushThread;
	/**
	 * Bound to the task thread's looper, so every command and every relayed event runs there one
	 * at a time, in the order it was posted.
	 */
	private Handler mTaskPushHandler;

	/**
	 * Holds one client only: each register replaces the previous listener. While it is null,
	 * events from the manager are dropped.
	 */
	private IMessageListener mMessageListener = null;

	private RemoteMessageManager mRemoteMessageManager = null;

	/**
	 * Volatile because manager callbacks write it and register reads it on a binder thread.
	 */
	private volatile boolean mConnected = false;
	
	PushServiceImpl(Context ctx)
	{
		mContext = ctx;
		
		// 创建推送任务线程。
		mTaskPushThread = new HandlerThread("DalraVex.Task.TaskPushThread");
		// The thread is started before getLooper is called, since its looper exists only once the
		// thread runs.
		mTaskPushThread.start();
		// 为推送任务创建处理器
		mTaskPushHandler = new Handler(mTaskPushThread.getLooper());
	}

	synchronized void init(RemoteMessageManager remoteMessageManager) {

		mRemoteMessageManager = remoteMessageManager;
		// The listener is set on the calling thread before start is queued, so it is in place when
		// the manager starts on the task thread.
		mRemoteMessageManager.setMsgReceiverListener(ReceiveListener);
		
		mTaskPushHandler.post(new Runnable()
		{	
			@Override
			public void run()
			{
				mRemoteMessageManager.start();
			}
		});
		
	}
	
	public IMessageListener getIMessageListener()
	{
		return mMessageListener;
	}

	/**
	 * Replays the current state straight away on the binder thread, so a client that registers
	 * after a connect still learns of it. A null listener throws NullPointerException here. Each
	 * call to the client in this class passes false as its first argument.
	 */
	@Override
	public void register(IMessageListener listener) throws RemoteException {
		mMessageListener = listener;
		if (mConnected) {
			mMessageListener.onConnect(false);
		} else {
			mMessageListener.onDisConnect(false);
		}
	}

	/**
	 * Queues another manager start and reports true at once; the outcome is never passed back.
	 */
	@Override
	public boolean start() throws RemoteException {
		mTaskPushHandler.post(new Runnable()
		{	
			@Override
			public void run()
			{
				mRemoteMessageManager.start();
			}
		});
		
		return true;
	}
	
	@Override
	public boolean sendDescribe(final String loginUser, final String loginPassword,
			final String loginGW, final String clientDesc, final String tags) throws RemoteException
	{
		mTaskPushHandler.post(new Runnable()
		{	
			@Override
			public void run()
			{
				// The gateway argument moves to the front: the manager receives gateway, user,
				// password, description and tags in that order.
				mRemoteMessageManager.setClientDesc(loginGW, loginUser, loginPassword, clientDesc, tags);
			}
		});
		return true;
	}

	@Override
	public boolean queryDevices(final String devicementry) throws RemoteException {
		mTaskPushHandler.post(new Runnable() {
			@Override
			public void run() {
				mRemoteMessageManager.senderSelect(devicementry);
			}
		});

		return true;
	}

	@Override
	public boolean sendMessage(final String to, final String msg) throws RemoteException
	{
		mTaskPushHandler.post(new Runnable()
		{	
			@Override
			public void run()
			{
				mRemoteMessageManager.sendMessage(to, msg);
			}
		});
		
		return true;
	}
	
	@Override
	public boolean stop() throws RemoteException
	{
		mTaskPushHandler.post(new Runnable()
		{	
			@Override
			public void run()
			{
				mRemoteMessageManager.stop();
			}
		});
		
		return true;
	}
	
	@Override
	public boolean cleanCache() throws RemoteException {
		return false;
	}

	/**
	 * As with the other commands, these four return before the manager acts and report nothing
	 * back.
	 */
	@Override
	public void enterBackground() throws RemoteException {
		mTaskPushHandler.post(new Runnable() {
			@Override
			public void run() {
				mRemoteMessageManager.enterBackground();
			}
		});
	}

	@Override
	public void becomeActive() throws RemoteException {
		mTaskPushHandler.post(new Runnable() {
			@Override
			public void run() {
				mRemoteMessageManager.becomeActive();
			}
		});
	}

	@Override
	public void activeRefresh() throws RemoteException {
		mTaskPushHandler.post(new Runnable() {
			@Override
			public void run() {
				mRemoteMessageManager.refreshRegister();
			}
		});
	}

	@Override
	public void offline() throws RemoteException {
		mTaskPushHandler.post(new Runnable() {
			@Override
			public void run() {
				mRemoteMessageManager.offline();
			}
		});
	}
	
	/**
	 * Each callback checks for a client and then reposts the call to the task thread, so client
	 * callbacks are serialized with the queued commands.
	 */
	private IMsgReceiveListener ReceiveListener = new IMsgReceiveListener()
	{	
		@Override
		public void process(final String msg)
		{
			if ( null != mMessageListener )
			{
				 mTaskPushHandler.post(new Runnable ()
				 {
						
					@Override
					public void run()
					{						
						try
						{
							mMessageListener.process(false, msg);
						}
						catch (RemoteException e)
						{
							// A RemoteException, such as one from a client whose process has died,
							// is logged and the event is lost; nothing is retried.
							Log.e("PushServiceImpl", "消息回调发送错误");
						}
						
					}
				});	
			}
		}

		@Override
		public void onStatusNotification(final String uuid, final String clientID, final boolean isOnline)
		{
			if ( null != mMessageListener )
			{
				mTaskPushHandler.post(new Runnable ()
				{
						
					@Override
					public void run()
					{						
						try
						{
							mMessageListener.onStatusNotification(false, uuid, clientID, isOnline);
						}
						catch (RemoteException e)
						{
							Log.e("PushServiceImpl", "通知关心的设备状态错误");
						}
						
					}
				});	
			}
		}
		
		@Override
		public void onPushMessage(final String message)
		{
			if ( null != mMessageListener )
			{
				mTaskPushHandler.post(new Runnable ()
				{
						
					@Override
					public void run()
					{						
						try
						{
							mMessageListener.onPushMessage(false, message);
						}
						catch (RemoteException e)
						{
							Log.e("PushServiceImpl", "推送消息回调发送失败");
						}
						
					}
				});	
			}
			
		}
		
		@Override
		public void onConnect()
		{
			// The flag is set before the relay is queued, so a register that runs in between
			// already reports connected.
			mConnected = true;
			if ( null != mMessageListener )
			{
				mTaskPushHandler.post(new Runnable ()
				{
						
					@Override
					public void run()
					{						
						try
						{
							mMessageListener.onConnect(false);
						}
						catch (RemoteException e)
						{
							Log.e("PushServiceImpl", "连接回调发送失败");
						}
						
					}
				});	
			}
		}
		
		@Override
		public void onDisConnect()
		{
			// Cleared before the relay is queued, for the same reason as in onConnect.
			mConnected = false;
			if ( null != mMessageListener )
			{
				mTaskPushHandler.post(new Runnable ()
				{
						
					@Override
					public void run()
					{						
						try
						{
							mMessageListener.onDisConnect(false);
						}
						catch (RemoteException e)
						{
							Log.e("PushServiceImpl", "断开连接回调发送失败");
						}
						
					}
				});	
			}
		}
		
	};
	

}
