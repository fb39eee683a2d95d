/*
 * Retries a login every 30 seconds on a private background looper thread, either over the local
 * network for a gateway ID or over the internet with username and password. The constructor starts
 * the thread, start() posts the first attempt, and each failed attempt reposts itself. stop()
 * clears pending attempts and quits the thread. When the attempt limit is reached, the local or
 * remote connection of the message manager is stopped.
 */
package com.dalravex.smarthome.business;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.utils.ServiceUtil;

/**
 *@类说明：自动登录的任务<br/>
 */
public class AutoLoginTask {

	private Context mContext;
	private String mUsername;
	private String mPassword;
	private String mLoginGWID;
	private Boolean mIsRemember;
	private HandlerThread mTaskUserThread;
	private Handler mTaskUserHandler;
	/**
	 * Each mode has its own counter starting at 1, so a mode makes at most mCount attempts.
	 */
	int localCount = 1;
	int pushCount = 1;
	/**
	 * Used only when the constructor gets a count of zero or less.
	 */
	int mCount = 25;

	public AutoLoginTask(Context context, String username, String password,
			boolean remember, String gwID, int count) {
		mContext = context;
		mUsername = username;
		mLoginGWID = gwID;
		mPassword = password;
		mIsRemember = remember;
		if (count > 0) {
			mCount = count;
		}
		mTaskUserThread = new HandlerThread("DalraVex.Task.TaskLocalThread");
		mTaskUserThread.start();
		mTaskUserHandler = new Handler(mTaskUserThread.getLooper());
	}

	/** 开始尝试登录 */
	public void start(final boolean isLocal){
		// The runnable reposts itself as this, so every retry runs the same mode on the same
		// thread.
		mTaskUserHandler.post(new Runnable() { 
			public void run() {
				UIErrorEntity uiErrorEntity;
				if(isLocal){
					boolean loginWIFI = LoginBusinessHelper.wifiLogin(mContext,
							mUsername, mLoginGWID);
					if(loginWIFI){
						stop();
						Log.d("LoginTask", "延时自动登录【内网】方式成功！");
						return;
					}
				}else{
					if(TextUtils.isEmpty(mUsername)||TextUtils.isEmpty(mPassword)){
						Log.e("LoginTask", "延时自动登录外网方式用户和密码为空！无网络");
						stop();
						return;
					}
					uiErrorEntity = LoginBusinessHelper.loginInternet(mContext, mUsername, mPassword, mIsRemember);
					// Only code1 counts as success; any other code falls through to the retry
					// limit.
					if(uiErrorEntity.getCode()==LoginBusinessHelper.UILoginCode.code1){
						stop();
						Log.d("LoginTask", "延时自动登录【外网】方式成功！");
						return;
					}
				}
				if(isLocal){
					// With mCount 3, failures one and two raise the counter to 3, and the third
					// failure stops the local service.
					if(localCount >= mCount){
						ServiceUtil.getService().getZytCore().getMessageManager().stop(true, false);
						Log.i("LoginTask", "这次登录应用彻底停止【本地连接】服务！");
						stop();
						return ;
					}else{
						localCount++;
					}
				}else{
					if(pushCount >= mCount){
						ServiceUtil.getService().getZytCore().getMessageManager().stop(false, true);
						Log.i("LoginTask", "这次登录应用彻底停止【远程连接】服务！");
						stop();
						return ;
					}else{
						pushCount++;
					}
				}
				mTaskUserHandler.postDelayed(this, 30 * 1000);
			}
		});
	}
	
	/** 停止尝试 */
	public void stop(){
		if(mTaskUserHandler!=null)
			mTaskUserHandler.removeCallbacksAndMessages(null);
		
		// The field is nulled below, so a second stop only clears callbacks and logs.
		if(mTaskUserThread!=null&&!mTaskUserThread.isInterrupted()){
			mTaskUserThread.getLooper().quit();
			mTaskUserThread.quit();
			mTaskUserThread.interrupt();
			mTaskUserThread = null;
		}
		Log.d("LoginTask", "停止自动登录方式！");
	}
}
