/*
 * Static helpers turn UI actions into either Intents started on the service or broadcasts with
 * fixed action strings. Service requests carry their kind in an extra: "message" for control,
 * "executeTask" for call tasks, "engine" for register and refresh, and "httpServer" for definition
 * upload and download. Each service helper takes the class of the instance returned by
 * UIBaseService.getService(), so that call must return non-null first. The message helpers do
 * nothing for a null Context, while the rest use it directly.
 */
package com.dalravex.assistance.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalravex.assistance.client.UIBaseService;

public class ServiceUtil {
	
	/**
	 * 获取服务
	 * 
	 * @return
	 */
	public static UIBaseService getService() {
		return UIBaseService.getService();
	}
	/**
	 * 控制
	 * @param ctx
	 * @param messageXML
	 */
	public static void control(Context ctx, String messageXML) {
		// This is a local control, so isremote is sent as false.
		control(ctx,messageXML,false);
	}
	/**
	 * 控制
	 * @param ctx
	 * @param messageXML
	 */
	public static void control(Context ctx, String messageXML,boolean isRemote) {
		// getClass gives the instance's own class, which may be a subclass of UIBaseService.
		Intent serviceIntent = new Intent(ctx, getService().getClass());
		serviceIntent.putExtra("message", messageXML);
		serviceIntent.putExtra("isremote", isRemote);
		ctx.startService(serviceIntent);
	}
	/**
	 * 门口机来电
	 * @param ctx
	 * @param incomingmsg
	 */
	public static void inComingVideoPhone(final Context ctx,final String  incomingmsg) {

		// The order matters: first announce the call, then broadcast the hang-up request to the
		// current monitor window. Only after a 120 ms delay is the incoming task started, so the
		// reject broadcast goes out before the service gets the task.
		Intent intent = new Intent();
		intent.setAction("dalravex.incoming.call");
		intent.putExtra("action", "dalravex.incoming.call");
		ctx.sendBroadcast(intent);
		
		// 发送广播到挂断当前窗口
		Intent reject = new Intent();
		reject.setAction("com.dalravex.assistance.P2P_REJECT");
		reject.putExtra("msg", "接收到门口机呼叫");
		ctx.sendBroadcast(reject);
		Log.d("ServiceUtil", "发送挂断当前监视视频窗口");
		// The Runnable runs on that handler's thread, and getZytCore() and getTaskHandler() must
		// return non-null here.
		ServiceUtil.getService().getZytCore().getTaskHandler().postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent serviceIntent = new Intent(ctx, getService().getClass());
				serviceIntent.putExtra("executeTask", "incoming");
				serviceIntent.putExtra("incomingmsg",incomingmsg );
				ctx.startService(serviceIntent);
				Log.d("ServiceUtil", "延时150毫秒发送呼叫请求");

			}
		},120);

	}
	
	/**
	 * 视频通话通话
	 * @param ctx
	 */
	public static void callVideoPhone(Context ctx){
		callVideoPhone(ctx,"");
	}
	/**
	 * 视频通话通话
	 * @param ctx
	 */
	public static void callVideoPhone(Context ctx,String callurl){
		Intent serviceIntent = new Intent(ctx, getService().getClass());
		serviceIntent.putExtra("executeTask", "callvideo");
		// TextUtils.isEmpty covers both null and "", so callVideoPhone(ctx) sends the same Intent
		// as a call with no URL.
		if (!TextUtils.isEmpty(callurl)) {
			serviceIntent.putExtra("callurl", callurl);
		}
		ctx.startService(serviceIntent);
	}
	/**
	 * 退出应用
	 * @param ctx
	 */
	public static void exitSystem(Context ctx) {
		exitSystem(ctx,false);
	}
	public static void exitSystem(Context ctx,Boolean isAllExit) {
		// This only broadcasts, and the one-argument form sends isAllExit as false.
		Intent intent = new Intent("dalravex.exitsystem");
		intent.putExtra("isAllExit", isAllExit);
		ctx.sendBroadcast(intent);
	}
	
	/**
	 * 通知提示消息
	 * @param type
	 */
	public static void sendMessageState(Context ctx,String type, boolean state){
		// A null Context makes this a no-op instead of throwing.
		if(ctx!=null){
			final Intent intent = new Intent("dalravex.smarthome.messageState");
			intent.putExtra("type", type);
			intent.putExtra("state", state);
			ctx.sendBroadcast(intent);
		}
	}
	/**
	 * 通知提示消息
	 * @param type 提示类型（如注册，公告等消息）
	 */
	public static void sendMessageState(Context ctx,String type){
		sendMessageState(ctx,type,false);
	}
	/**
	 * 通知提示消息
	 * @param type
	 */
	public static void sendMessageState(Context ctx,String type, String message){
		if(ctx!=null){
			final Intent intent = new Intent("dalravex.smarthome.messageState");
			intent.putExtra("type", type);
			// This variant always reports state false and adds the text.
			intent.putExtra("state", false);
			intent.putExtra("message", message);
			ctx.sendBroadcast(intent);
		}
	}
	/**
	 * 通知提示对话框消息
	 * @param title
	 * @param content
	 */
	public static void sendMessageDialog(Context ctx,String title, String content){
		if(ctx!=null){
			final Intent intent = new Intent("dalravex.smarthome.messageDialog");
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			ctx.sendBroadcast(intent);
		}
	}
	
	/**
	 * 注册
	 */
	public static void register(Context ctx) {
		Intent serviceIntent = new Intent(ctx, getService().getClass());
		// register and refresh share the "engine" key and differ only in its value.
		serviceIntent.putExtra("engine", "register");
		ctx.startService(serviceIntent);
	}
	
	/**
	 * 刷新
	 */
	public static void refresh(Context ctx) {
		Intent serviceIntent = new Intent(ctx, getService().getClass());
		serviceIntent.putExtra("engine", "refresh");
		ctx.startService(serviceIntent);
	}
	
	/**
	 * 上传
	 */
	public static void uploadDefination(Context ctx) {
		Intent serviceIntent = new Intent(ctx, getService().getClass());
		serviceIntent.putExtra("httpServer", "uploadDefination");
		ctx.startService(serviceIntent);
	}
	
	/**
	 * 获取补充定义
	 */
	public static void downloadDefination(Context ctx, String eqid) {
		downloadDefination(ctx,eqid,true);
	}
	/**
	 * 获取补充定义
	 */
	public static void downloadDefination(Context ctx, String eqid,boolean isduplicate) {
		Intent serviceIntent = new Intent(ctx, getService().getClass());
		serviceIntent.putExtra("httpServer", "downloadDefination");
		// The two-argument form passes true.
		serviceIntent.putExtra("isduplicate", isduplicate); //是否重复下载
		serviceIntent.putExtra("eqid", eqid);
		ctx.startService(serviceIntent);
	}
	
	/**
	 * 获取定义2
	 */
	public static void downloadDefination2(Context ctx) {
		downloadDefination2(ctx,true);
	}
	
	/**
	 * 获取定义2
	 * @param isClose
	 */
	public static void downloadDefination2(Context ctx,Boolean isClose) {
		Intent serviceIntent = new Intent(ctx, getService().getClass());
		// The one-argument form passes true.
		serviceIntent.putExtra("isclose", isClose);
		serviceIntent.putExtra("httpServer", "downloadDefination2");
		ctx.startService(serviceIntent);
	}
}
