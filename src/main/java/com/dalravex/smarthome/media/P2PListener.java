/*
 * Relays call, alarm and video callbacks from the P2P SDK's IP2P interface to static methods on
 * P2PConnect. Reject codes become message text first. Reported picture width and viewer count are
 * also stored in P2PConnect and broadcast as intents through the constructor's Context. Playback,
 * raw audio/video and mask callbacks do nothing.
 */
package com.dalravex.smarthome.media;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.p2p.core.P2PInterface.IP2P;

public class P2PListener implements IP2P {

	/**
	 * Used only to send broadcasts, so it must be non-null before vRetPlaySize or vRetPlayNumber
	 * runs.
	 */
	private Context mContext;

	public P2PListener(Context mContext) {
		this.mContext = mContext;
	}

	/* 接通通话 */
	@Override
	public void vAccept() {
		P2PConnect.vAccept();
	}

	/* 告警事件 */
	@Override
	public void vAllarming(String all, int CGI_IEGI_TYPE_ALARM, boolean isSupportExternAlarm, int iGroup, int iItem) {
		// The alarm id arrives as a string and is parsed to int; a non-numeric value throws
		// NumberFormatException out of this callback.
		P2PConnect.vAllarming(Integer.parseInt(all), CGI_IEGI_TYPE_ALARM, isSupportExternAlarm, iGroup, iItem);
	}

	/* 接驳呼叫 */
	@Override
	public void vCalling(boolean isOutCall, String number, int type) {
		// Only outgoing calls are forwarded; an incoming call passes nothing on.
		if (isOutCall) {
			P2PConnect.vCalling(true,type);
		}
	}

	/* 接收音视频数据 */
	@Override
	public void vRecvAudioVideoData(byte[] VideoBuf, int VideoBufLen,
			int FrameCount, long Timestamp, byte[] PcmBuf, int PcmLen,long time){
	}

		/* 拒绝通话 */
	@Override
	public void vReject(int reason_code) {
		// Codes outside 0–14 keep this empty string, so P2PConnect.vReject receives ""; codes 8
		// and 13 give the same text.
		String result = "";
		switch (reason_code) {
			case 0:
				result = "密码错误";
				break;
			case 1:
				result = "对方忙线";
				break;
			case 2:
				result = "未知原因";
				break;
			case 3: //account is ban
				result = "对方的id被禁用";
				break;
			case 4: //account is unusefull
				result = "对方的id已过期";
				break;
			case 5: //account is unactive
				result = "对方的id未激活";
				break;
			case 6:
				result = "对方离线";
				break;
			case 7:
				result = "对方关机";
				break;
			case 8:
				result = "连接失败";
				break;
			case 9:
				result = "挂断";
				break;
			case 10:
				result = "网络连接超时";
				break;
			case 11:
				result = "无人接听";
				break;
			case 12:
				result = "内部错误";
				break;
			case 13:
				result = "连接失败";
				break;
			case 14:
				result = "不支持";
				break;
			default:
				break;
		}
		P2PConnect.vReject(result);
	}

	/* 回放进度返回 */
	@Override
	public void vRetPlayBackPos(int channel, int pos) {
	}

	/* 回放状态返回 */
	@Override
	public void vRetPlayBackStatus(int status) {

	}

	/* 接驳响应 */
	@Override
	public void vConnectReady() {
		P2PConnect.vConnectReady();
	}
	
	@Override
	public void vRetPlaySize(int Width, int Height){
		Log.e("my","vRetPlaySize:"+Width+"-"+Height);
		Intent intent= new Intent();
		intent.setAction("com.dalravex.assistance.P2P_RESOLUTION_CHANGE");
		// Only three widths map to a mode, e.g. 640 sets mode 5; any other width sets no mode, and
		// the broadcast below still goes out without a "mode" extra.
		if (Width==1280){
			P2PConnect.setMode(7);
			intent.putExtra("mode", 7);
		}else if(Width==640){
			P2PConnect.setMode(5);
			intent.putExtra("mode", 5);
		}else if(Width==320){
			P2PConnect.setMode(6);
			intent.putExtra("mode", 6);
		}
		mContext.sendBroadcast(intent);
	}
	
	@Override
	public void vRetPlayNumber(int number){
		// Stored in P2PConnect first, then the same value is sent as the "number" extra.
		P2PConnect.setNumber(number);
		Intent intent= new Intent();
		intent.setAction("com.dalravex.assistance.P2P_MONITOR_NUMBER_CHANGE");
		intent.putExtra("number", number);
		mContext.sendBroadcast(intent);
	}
	
	@Override
	public void vGXNotifyFlag(int Flag){
		
	}
	
	@Override
	public void vChangeVideoMask(int status){
	}

}
