/*
 * Sends pan, tilt, zoom, rotation and stop commands to a network camera as plain HTTP GET
 * requests. Each command method builds the base control URL from the equipment's parameters, then
 * appends the equipment's value for that command. It uses the inside address while the message
 * manager reports a connection and the intent address otherwise. Only a 200 reply counts as
 * success. All requests share one client with short timeouts, which destroy shuts down.
 */
package com.dalravex.smarthome.client;

import android.text.TextUtils;

import com.solrono.assistance.DCEquipment;
import com.dalravex.assistance.utils.ServiceUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CameraHttpServer {
	/**
	 * Static, so it holds the last URL built by any instance; each command rebuilds it right
	 * before reading it.
	 */
	private static String url;

	// 主要的参数，包括网络地址、命令码
	private DCEquipment mDCEquipment;

	// 控制命令的参数名
	private static String command_zoom_in = "command_zoom_in";
	/**
	 * Each of these holds a parameter name, not the command itself; the text actually sent is
	 * looked up from the equipment under that name.
	 */
	private static String command_zoom_out = "command_zoom_out";
	private static String command_zoom_reset = "command_zoom_reset";
	private static String command_up = "command_up";
	private static String command_down = "command_down";
	private static String command_left = "command_left";
	private static String command_right = "command_right";
	private static String command_rotation = "command_rotation";
	private static String command_stop = "command_stop";

	/**
	 * One client per instance, reused by every command until destroy shuts its connection manager
	 * down.
	 */
	HttpClient httpclient;

	public CameraHttpServer(DCEquipment mDCEquipment) {
		super();
		// The client is created here, so every command can rely on it being non-null.
		InitCameraHttpServer(mDCEquipment);
	}

	// 初始化Http所需要参数
	private void InitCameraHttpServer(DCEquipment mDCEquipment) {
		this.mDCEquipment = mDCEquipment;
		// Connecting may take up to 2 seconds and waiting for data up to 3, which bounds how long
		// a command blocks on an unreachable camera.
		int timeoutConnection = 2000;
		int timeoutSocket = 3000;
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		httpclient = new DefaultHttpClient(httpParameters);
	}

	// 放大焦距
	public boolean zoomIn() {
		// Pattern shared by every command method: base URL plus command value, true only on status
		// 200, false on any other status or any exception.
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_zoom_in));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			// Aborting in finally releases the connection whether or not the request succeeded, so
			// the shared client does not keep it held for the next command.
			httpget.abort();
		}
		return isSucesscode;
	}

	// 缩小焦距
	public boolean zoomOut() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_zoom_out));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	// 重置焦距
	public boolean zoomReset() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_zoom_reset));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	/**
	 * Same request pattern as zoomIn; only the parameter name used for the command value differs.
	 */
	public boolean up() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_up));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	public boolean down() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_down));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	public boolean left() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_left));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	public boolean right() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_right));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	public boolean stop() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_stop));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();

			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	/**
	 * Sends the value stored under command_rotation; any response code other than 200 counts as
	 * failure.
	 */
	public boolean degree360() {
		boolean isSucesscode = false;
		String str_url = buildCameraControlUrl(mDCEquipment);
		HttpGet httpget = new HttpGet(str_url
				+ getCameraControlCommand(command_rotation));
		try {
			HttpResponse response = httpclient.execute(httpget);
			int sucesscode = response.getStatusLine().getStatusCode();
			if (sucesscode == HttpStatus.SC_OK) {
				isSucesscode = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucesscode = false;
		} finally {
			httpget.abort();
		}
		return isSucesscode;
	}

	// 构建摄像头控制URL（内网连接时用内网地址，否则用外网地址）
	private String buildCameraControlUrl(DCEquipment equipment) {
		// A true result from isConnected(true) selects the inside address and params; otherwise
		// the intent address and params are used.
		if (ServiceUtil.getService().getZytCore().getMessageManager()
				.isConnected(true)) {
			String intranetURL = equipment.getParam("inside_address").getValue();
			String cameraControlURL = equipment.getParam("control_addres")
					.getValue();
			String inside_params = equipment.getParam("inside_params").getValue();
			url = String.format("%s://%s/%s%s&", "HTTP", intranetURL,
					cameraControlURL, inside_params);
		} else {
			String intent_params = equipment.getParam("intent_params").getValue();
			// An empty intent_params becomes "1=1", so the URL still has a key=value pair before
			// the trailing "&".
			if (TextUtils.isEmpty(intent_params)) {
				intent_params = "1=1";
			}
			String outsideURL = equipment.getParam("intent_address").getValue();
			String cameraControlURL = equipment.getParam("control_addres")
					.getValue();
			url = String.format("%s://%s/%s%s&", "HTTP", outsideURL,
					cameraControlURL, intent_params);
		}
		return url;
	}

	// 获得摄像头控制命令(具体命令为上下左右，幅度等)
	private String getCameraControlCommand(String code) {
		// Looks up the parameter named by code and returns its value, which becomes the tail of
		// the request URL.
		return mDCEquipment.getParam(code).getValue();
	}

	public void destroy() {
		// Call once commands are no longer needed; the shut-down client must not be used for
		// further commands.
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
