package com.dalravex.assistance.core;

import com.solrono.assistance.ProtocolMessage;

/**
 * 消息发送回调接口
 * @Package com.dalravex.assistance.core
 */
public interface IMessageSendListener {
	
	/**
	 * 消息回调函数
	 * @param message 消息对象
	 */
	public void OnReportReceived(ProtocolMessage message);
}
