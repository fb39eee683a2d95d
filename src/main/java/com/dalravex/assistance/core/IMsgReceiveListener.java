package com.dalravex.assistance.core;

/**
 * Callbacks for connection changes, incoming JSON, push text and device online status.
 */
public interface IMsgReceiveListener {
	public void onConnect();	
	public void onDisConnect();	
	public void process(String json);	
	public void onPushMessage(String msg);
	
	/**
	 * 收到设备的在线或者离线消息的回调
	 * @param device_id   设备id 
	 * @param device_name 设备名称
	 * @param status	              上下线状态 
	 */
	public void onStatusNotification(String device_id, String device_name, boolean status);
	
}
