/*
 * Holds the shared login and gateway settings as one mutable object: user, password, current
 * gateway ID, its local address, port, name, version and compile type, the local client ID and a
 * UI-ready flag. LocalQueryManager updates the gateway fields from discovery heartbeats and reads
 * the local ID for its broadcasts; most accessors are synchronized on the instance.
 */
package com.dalravex.assistance.manager;

import com.solrono.assistance.GlobalEntity;

public class ZytAppInfo {

	/**
	 * Fields start as empty strings rather than null, so callers such as the broadcast sender can
	 * call length() on them before they are set.
	 */
	private String mUser = "";
	private String mPassword = "";
	private String mGwId = "";
	// 本地网关的IP地址
	private String mGwLocalhostIP="";
	// 本地网关的端口
	private int mGwLocalhostPort = 0;
	// 网关版本
	private String mGwVersion = "";
	// 编译类型
	private String mCompileType = "";
	// 本地网关的名称
	private String mGwName = "";
	// 本地客户端ID
	private String mLocalID = "";
	// UI是否就绪
	private Boolean mIsUIReady = false;

	/**
	 * 获取用户名称
	 */
	public synchronized String getUser() {
		return mUser;
	}

	/**
	 * 设置用户名称
	 * 
	 * @param user
	 */
	public synchronized void setUser(String user) {
		this.mUser = user;
	}

	/**
	 * 获取用户密码
	 */
	public synchronized String getPassword() {
		return mPassword;
	}

	/**
	 * 设置用户密码
	 * 
	 * @param password
	 */
	public synchronized void setPassword(String password) {
		this.mPassword = password;
	}

	/**
	 * 获取当前登录的服务器的网关id
	 */
	public synchronized String getGwid() {
		return mGwId;
	}

	/**
	 * 设置当前登录的服务器的网关id
	 * 
	 * @param gwid
	 */
	public synchronized void setGwid(String gwid) {
		this.mGwId = gwid;
	}

	/**
	 * 获取当前登录服务器的内网IP地址
	 */
	public synchronized String getGwLocalhostIP() {
		return mGwLocalhostIP;
	}

	/**
	 * 设置当前登录服务器的内网IP地址
	 * 
	 * @param gwLocalhostIP
	 */
	public synchronized void setGwLocalhostIP(String gwLocalhostIP) {
		this.mGwLocalhostIP = gwLocalhostIP;
	}
	
	/**
	 * 获取当前登录服务器的网关名称
	 */
	public synchronized String getGwName() {
		return mGwName;
	}
	/**
	 * 设置当前登录服务器的网关名称
	 * 
	 * @param gwName
	 */
	public synchronized void setGwName(String gwName) {
		this.mGwName = gwName;
	}
	
	/**
	 * 获取本地客户端ID
	 */
	public synchronized String getLocalID() {
		return mLocalID;
	}
	/**
	 * 设置本地客户端ID
	 * 
	 * @param localID
	 */
	public synchronized void setLocalID(String localID) {
		this.mLocalID = localID;
	}

	/**
	 * 获取网关本地内网端口
	 */
	public synchronized int getGwLocalhostPort() {
		// A stored port of 0 or below, including the initial 0, falls back to the default TCP
		// server port; after setGwLocalhostPort(8000) this returns 8000.
		return (mGwLocalhostPort <= 0) ? GlobalEntity.getTCP_SRV_PORT() : mGwLocalhostPort;
	}
	
	/**
	 * 设置网关本地内网端口
	 * 
	 * @param gwLocalhostPort
	 */
	public synchronized void setGwLocalhostPort(int gwLocalhostPort) {
		this.mGwLocalhostPort = gwLocalhostPort;
	}

	/**
	 * 获取UI是否已就绪
	 */
	public Boolean getIsUIReady() {
		return mIsUIReady;
	}
	/**
	 * 设置UI是否已就绪
	 * 
	 * @param isUIReady
	 */
	public void setIsUIReady(Boolean isUIReady) {
		this.mIsUIReady = isUIReady;
	}

	/**
	 * LocalQueryManager writes the version and compile type from gateway heartbeats when the
	 * current gateway is already known.
	 */
	public String getGwVersion() {
		return mGwVersion;
	}

	public void setGwVersion(String gwVersion) {
		this.mGwVersion = gwVersion;
	}

	public String getCompileType() {
		return mCompileType;
	}

	public void setCompileType(String compileType) {
		this.mCompileType = compileType;
	}
}
