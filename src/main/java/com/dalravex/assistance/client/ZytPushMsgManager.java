/*
 * Turns incoming push messages into alarm alerts for the UI, parsing either XML protocol messages
 * or JSON. Each shown message gets an ID from an increasing counter starting at 1000. While the
 * app is in the background the alert is cached in aleamList and posted as a system notification;
 * in the foreground, outside gateway mode, it is broadcast at once. appBecomeActive later cancels
 * the cached notifications, broadcasts their contents and empties the cache. setContext must be
 * called before messages are shown or replayed.
 */
package com.dalravex.assistance.client;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.ViewWorkConfig;
import com.dalravex.assistance.entity.WorkConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 接收云终结推送过来的消息并转发给UI主线程
 */
public class ZytPushMsgManager {

	private static ZytPushMsgManager zytPushMsgManager;
	private Context mContext = null;
	/**
	 * Next alarm ID; it is incremented after each use and also serves as the notification ID, so
	 * each notification gets its own slot.
	 */
	private int mMsgNo = 1000;
	private NotificationManager mManager;
	/**
	 * Alarms received while in the background, each stored as a string map under the WorkConfig
	 * keys, kept until hiddenAleamMsg replays them.
	 */
	ArrayList<HashMap<String, String>> aleamList = new ArrayList<HashMap<String, String>>();

	private ZytPushMsgManager() {

	}

	public static ZytPushMsgManager getInstance() {
		if (zytPushMsgManager == null) {
			synchronized (ZytPushMsgManager.class) {
				if (zytPushMsgManager == null) {
					zytPushMsgManager = new ZytPushMsgManager();
				}
			}
		}
		return zytPushMsgManager;
	}

	public void setContext(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Checks ApplicationStatusService.isAppBackground on every call. In the foreground under
	 * gateway mode the message is only logged.
	 */
	private void showMsg(Context ctx, String title, String content, String date, int msgID) {
		
		if(ApplicationStatusService.isAppBackground){
			HashMap<String, String> mapData = new HashMap<String, String>();
			mapData.put(WorkConfig.ALEAM_MSG_ID, "" + msgID);
			mapData.put(WorkConfig.ALEAM_MSG_TITLE, title);
			mapData.put(WorkConfig.ALEAM_MSG_CONTENT, content);
			mapData.put(WorkConfig.ALEAM_MSG_DATE, date);
			aleamList.add(mapData);			
			addNotification(ctx, title, content, date, msgID);
			
		}else{
			Log.e("-------whshowMsg-------",content);
			if(!WorkConfig.isGateway){
				Intent intent = new Intent();
				intent.setAction("dalravex.security.alerm.msg");
				intent.putExtra("action", "dalravex.security.alerm.msg");
				intent.putExtra(WorkConfig.ALEAM_MSG_ID, ""+msgID);
				intent.putExtra(WorkConfig.ALEAM_MSG_TITLE, title);
				intent.putExtra(WorkConfig.ALEAM_MSG_CONTENT, content);
				intent.putExtra(WorkConfig.ALEAM_MSG_DATE, date);
				ctx.sendBroadcast(intent);
			}
		}
	}

	@SuppressLint("NewApi")
	private void addNotification(Context ctx, String title, String content, String date, int MsgID) {
        mManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(ctx);
        builder.setSmallIcon(R.drawable.zyt_icon);  
        builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),R.drawable.zyt_icon));  
        builder.setTicker(title);  
        builder.setContentTitle(title);  
        builder.setContentText(content);  
        builder.setWhen(System.currentTimeMillis());  
        builder.setAutoCancel(true);  
        builder.setDefaults(Notification.DEFAULT_ALL); 
          
        Intent notificationIntent = new Intent(ctx, ctx.getClass());  
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
        notificationIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_ID, MsgID);
        notificationIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_TITLE, title);
        notificationIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_CONTENT, content);
        notificationIntent.putExtra(ViewWorkConfig.SECURITY_ALEAM_DATE, date);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras each new call replaces.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();  
        // Set after build, this replaces the DEFAULT_ALL chosen on the builder, leaving only the
        // default sound.
        notification.defaults = Notification.DEFAULT_SOUND;
        
        mManager.notify(MsgID, notification); 
	}

	/**
	 * Uses mContext rather than a passed context, so setContext must have been called. The ID was
	 * stored as ""+msgID, so parseInt reads back the same number, for example "1003" becomes 1003.
	 */
	private void hiddenAleamMsg() {
        mManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < aleamList.size(); i++) {
            String title = aleamList.get(i).get(WorkConfig.ALEAM_MSG_TITLE);
            String content = aleamList.get(i).get(WorkConfig.ALEAM_MSG_CONTENT);
            String date = aleamList.get(i).get(WorkConfig.ALEAM_MSG_DATE);
            int MsgID = Integer.parseInt(aleamList.get(i).get(WorkConfig.ALEAM_MSG_ID));
            mManager.cancel(MsgID);
            
        	Intent intent = new Intent();
        	intent.setAction("dalravex.security.alerm.msg");
        	intent.putExtra("action", "dalravex.security.alerm.msg");
        	intent.putExtra(WorkConfig.ALEAM_MSG_ID, ""+MsgID);
        	intent.putExtra(WorkConfig.ALEAM_MSG_TITLE, title);
        	intent.putExtra(WorkConfig.ALEAM_MSG_CONTENT, content);
        	intent.putExtra(WorkConfig.ALEAM_MSG_DATE, date);
        	mContext.sendBroadcast(intent);

		}
		// Emptied after the loop so a later activation does not replay the same alarms.
		aleamList.clear();
	}
	
	
	/**
	 * 应用重新激活后，取消通知并将缓存的报警消息广播给主程序
	 */
	
	public void appBecomeActive() {
		hiddenAleamMsg();
	}
	

	/**
	 * 接收到外网推送过来的消息
	 * 
	 * @param msg XML 格式的协议消息
	 */
	public void receivePushMsg(String msg) {
		ProtocolMessage report = ProtocolMessage.fromXml(msg);
		String title = report.getAttr().getValue(
				HA_ATTRID_E.HA_ATTRID_INFO_TITLE);
		String content = report.getAttr().getValue(
				HA_ATTRID_E.HA_ATTRID_INFO_SUMMARY);
		String date = report.getAttr().getValue(
				HA_ATTRID_E.HA_ATTRID_INFO_DATE);
		String type = report.getAttr().getValue(
				HA_ATTRID_E.HA_ATTRID_INFO_TYPE);

		// 如果有主界面对象，那么保存在本地，如果没有，则忽略
		// 只对警报消息进行处理，其他消息暂不处理
		if (mContext != null && type.equalsIgnoreCase("1")) {
            // Only type "1" is shown; other types, or a missing context, drop the message after
            // parsing.
            showMsg(mContext, title, content, date, mMsgNo++);
			
			 Log.i("info", "push message to ui："+msg);
		}
	}
	
	/**
	 * Reads title, content and date from a JSON object; the context argument is not used, and only
	 * flag 1 is shown. A missing key makes getString throw, and the empty catch drops the message
	 * silently.
	 */
	public void receivePushMsg(String msg,Context context, int flag) {
		try{
			JSONObject jsonObj = new JSONObject(msg);
			// An empty object such as "{}" returns before any field is read.
			if(jsonObj==null  || jsonObj.length()<=0){
				return;
			}
			String title = jsonObj.getString("title");
			String content = jsonObj.getString("content");
			String date = jsonObj.getString("date");
			
			if (mContext != null && flag==1) {
	            showMsg(mContext, title, content, date, mMsgNo++);
				
				 Log.i("ZytPushMsgManager", "push message to ui："+msg);
			}
			
		}catch(Exception e){
		}
	}
}
