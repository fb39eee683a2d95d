/*
 * Holds the shared HttpRest for subclasses and builds gateway service URLs from a host.
 */
package com.dalravex.smarthome.client;

import com.solrono.assistance.GlobalEntity;

/**
 * 服务器设置.
 */
public class SettingAction {
	
	protected HttpRest mHttpRest = null;
	
	protected SettingAction() {
		mHttpRest = HttpRest.getInstance();
	}
	
	protected static String url(String url) {
		// A null host, or one of five characters or fewer, yields null.
		if (url == null || url.length() <= 5) {
			return null;
		}
		return "HTTP://" + url + ":" + GlobalEntity.getSERVER_PORT() + "/service/";
	}
	
	public static String parseUrl(String url) {
		return url(url);
	}

}
