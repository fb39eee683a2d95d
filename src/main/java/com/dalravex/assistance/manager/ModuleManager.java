/*
 * Builds the user, P2P camera and version modules from one Context and ZytCore when constructed,
 * and exposes them through getters; stop shuts down the user and camera modules.
 */
package com.dalravex.assistance.manager;

import android.content.Context;

import com.dalravex.smarthome.modules.P2PCameraModule;
import com.dalravex.smarthome.modules.UserModule;
import com.dalravex.smarthome.modules.VersionModule;

/**
 * 模块管理类
 */
public class ModuleManager {

	private Context mContext;
	private ZytCore mZytCore;
	UserModule mUserModule;
	P2PCameraModule mP2PCameraModule;
	VersionModule mVersionModule;

	public UserModule getUserModule() {
		return mUserModule;
	}
	
	public P2PCameraModule getP2PCameraModule() {
		return mP2PCameraModule;
	}

	public VersionModule getVersionModule() {
		return mVersionModule;
	}
	
	public ModuleManager(Context context, ZytCore zytCore) {
		mContext = context;
		mZytCore = zytCore;

		mUserModule = new UserModule(mContext, mZytCore);
		mP2PCameraModule = new P2PCameraModule(mContext, mZytCore);
		mVersionModule=new VersionModule(mContext, mZytCore);
	}

	/**
	 * 定义一个全局退出方法。
	 */
	public synchronized void stop() {
		// Stops automatic login first, then disconnects the camera before destroying it; the
		// version module is not touched.
		mUserModule.stopAutoLogin();
		mP2PCameraModule.disConnect();
		mP2PCameraModule.destory();
	}
}
