/*
 * Wraps the gateway's HTTP endpoints behind one shared instance, turning each device operation
 * into a single call. Each method builds a URL with url() from a gateway address (usually the
 * stored local gateway IP from the app info, sometimes an address passed in), sends parameters
 * through the inherited mHttpRest.getRequest and checks for HTTP 200. Reply bodies are read with
 * mHttpRest.transform, parsed into XML wrappers or an HttpMessageEntity, and flattened into maps,
 * lists, strings or booleans. Many failures become false, an empty or partial collection, an empty
 * string, or an entity carrying a failure message instead of an exception. settingNewPassword
 * finishes by calling reDownloadConfig, which deletes the cached config file and fetches it again
 * through downloadConfigEx.
 */
package com.dalravex.smarthome.client;

import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.solrono.assistance.XmlNodeWrap;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemAction extends SettingAction {
	/**
	 * Eagerly created shared instance; the private constructor stops other classes from creating
	 * more, so callers go through Instance.
	 */
	public static SystemAction Instance = new SystemAction();

	/**
	 * Milliseconds handed to InetAddress.isReachable in testConnection and isPing, so each
	 * reachability check waits at most 3 seconds.
	 */
	private final int timeOut = 3000;

	private SystemAction() {
	}

	/**
	 * Returns false without any request when either password is null or empty. On a 200 reply
	 * whose root element has code "1" (compared ignoring case), the result is whatever
	 * reDownloadConfig returns, so success also depends on fetching the config again; any other
	 * code or status, or an exception, gives false.
	 */
	public boolean settingNewPassword(String oldPassword, String newPassword) {
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
			return false;
		}
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP())
				+ "security/settingnewpassword";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("oldpass", oldPassword);
		parameters.put("newpass", newPassword);
		// Logs only the key set, so the password values themselves are not written to the log.
		Log.i("NEAT", "resetSecurity:" + parameters.keySet().toString());
		try {

			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();

				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();

				if (node.attribute("code").equalsIgnoreCase("1")) {
					return Instance.reDownloadConfig();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Fetches one page of security log entries filtered by row, date and level. The map holds
	 * row_count and row_list as Integers and, only when at least one log element came back, a log
	 * list. Any exception, for example a non-numeric count attribute making parseInt throw,
	 * returns whatever had already been put into the map, which may be nothing.
	 */
	public HashMap<String, Object> getSecurityLog(String row, String date,
			String level) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP())
				+ "security/logs";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("row", row);
		parameters.put("date", date);
		parameters.put("level", level);

		HashMap<String, Object> returnData = new HashMap<String, Object>();
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();

				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();

				String row_count = node.attribute("row_count");
				String row_list = node.attribute("row_list");

				returnData.put("row_count", Integer.parseInt(row_count));
				returnData.put("row_list", Integer.parseInt(row_list));

				List<HashMap<String, Object>> logEntries = new ArrayList<HashMap<String, Object>>();

				XmlNodeList nodes = node.select_nodes("log");
				for (int i = 0; i < nodes.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("level", nodes.get(i).attribute("level"));
					// Labels count down from the list size: with 3 log nodes the labels are "3",
					// "2", "1", so the first node gets the highest number.
					map.put("label", String.valueOf(nodes.size() - i));
					map.put("datetime", nodes.get(i).attribute("datetime"));
					map.put("info", nodes.get(i).child_value());
					logEntries.add(map);
				}

				if (logEntries.size() > 0) {
					returnData.put("log", logEntries);
				}
			}
		} catch (Exception ex) {
			return returnData;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnData;
	}

	/**
	 * Same request and result shape as getSecurityLog, but against system/logs; the two differ
	 * only in how entry labels are made.
	 */
	public HashMap<String, Object> getSystemLog(String row, String date,
			String level) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP())
				+ "system/logs";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("row", row);
		parameters.put("date", date);
		parameters.put("level", level);

		HashMap<String, Object> returnData = new HashMap<String, Object>();
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();

				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();

				String row_count = node.attribute("row_count");
				String row_list = node.attribute("row_list");
				
				returnData.put("row_count", Integer.parseInt(row_count.toString()));
				returnData.put("row_list", Integer.parseInt(row_list.toString()));
				

				List<HashMap<String, Object>> logEntries = new ArrayList<HashMap<String, Object>>();

				XmlNodeList nodes = node.select_nodes("log");
				for (int i = 0; i < nodes.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("level", nodes.get(i).attribute("level"));
					// Labels count up from the row argument: row "20" with 3 nodes gives "20",
					// "21", "22". A row that is not an integer makes parseInt throw on the first
					// node, and the catch then returns the map holding only the two counts.
					map.put("label",
							String.valueOf(Integer.parseInt(row) + i));
					map.put("datetime", nodes.get(i).attribute("datetime"));
					map.put("info", nodes.get(i).child_value());
					logEntries.add(map);
				}

				if (logEntries.size() > 0) {
					returnData.put("log", logEntries);
				}
			}
		} catch (Exception ex) {
			return returnData;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnData;
	}

	/**
	 * Success is decided purely by the HTTP status; the response body is never read.
	 */
	public boolean clearSecurityEquipment() {
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP())
				+ "security/clearequipment";
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * Same status-only pattern as clearSecurityEquipment, against system/clearlogs.
	 */
	public boolean clearSystemLogs() {
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/clearlogs";
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/*
	 * 验证协议管理密码是否匹配
	 * 
	 * @field username 用户名
	 * 
	 * @field password 密码
	 */
	public boolean protocolVerify(String username, String password) {
		// A 200 reply counts as a match and the body is never inspected; any other status or an
		// exception gives false.
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP())
				+ "system/adminverify";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("username", username);
		parameters.put("password", password);
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/*
	 * 修改协议管理密码。
	 * 
	 * @field user 用户名
	 * 
	 * @field pass 密码
	 */
	public boolean adminedit(String user, String pass) {
		// Sends the new credentials under the keys user and pass (not username and password as in
		// protocolVerify) and treats any 200 reply as success.
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP())
				+ "system/adminedit";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("user", user);
		parameters.put("pass", pass);
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/*
	 * 重启网关
	 */
	public boolean restartGW() {
		// True only means the gateway answered the restart request with 200; no body is read.
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/restart";
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/*
	 * 恢复出系统初始设置
	 */
	public boolean restoreDefaultGW() {
		// Same status-only check as restartGW, against system/restore_default.
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP())
				+ "system/restore_default";
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/*
	 * 获取协议列表
	 */
	public List<HashMap<String, Object>> protocol() {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/protocol_ls";
		List<HashMap<String, Object>> returnData = new ArrayList<HashMap<String, Object>>();
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();
				// Each protocol element becomes one map in document order; name, label, profile
				// and serial are copied as they are and enable is turned into a display string.
				XmlNodeList plist = node.select_nodes("protocol");
				for (int i = 0; i < plist.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", plist.get(i).attribute("name"));
					map.put("label", plist.get(i).attribute("label"));
					// An enable attribute of "1" (case ignored) maps to the enabled label; any
					// other value, including an empty one, maps to the not-enabled label.
					if (plist.get(i).attribute("enable")
							.equalsIgnoreCase("1")) {
						map.put("enable", "已启用");
					} else {
						map.put("enable", "未启用");
					}
					map.put("profile", plist.get(i).attribute("profile"));
					map.put("serial", plist.get(i).attribute("serial"));
					// The ctl485 and baudrate keys exist only when their attributes are non-empty,
					// so callers must test containsKey rather than expect an empty string.
					if (!plist.get(i).attribute("ctl485").isEmpty()) {
						map.put("ctl485", plist.get(i).attribute("ctl485"));
					}
					if (!plist.get(i).attribute("baudrate").isEmpty()) {
						map.put("baudrate",
								plist.get(i).attribute("baudrate"));
					}
					returnData.add(map);
				}
			}
		} catch (Exception ex) {
			return returnData;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnData;
	}

	/**
	 * 获取网关设置
	 */
	public HashMap<String, Object> getSystemSetting(String ip) {
		HttpURLConnection con = null;
		InputStream is = null;
		// Takes the gateway address as an argument instead of reading the stored one, so it can
		// query a gateway other than the current one.
		String path = url(ip) + "system/config";
		HashMap<String, Object> returndata = new HashMap<String, Object>();
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();

				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();

				// Selects user elements nested under users; each becomes a map with isdefault and
				// name from attributes and username and password from child element text. The
				// users key is set only when at least one user exists.
				XmlNodeList users = node.select_nodes("users/user");
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < users.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("isdefault",
							users.get(i).attribute("isdefault"));
					map.put("username", users.get(i).child_value("username"));
					map.put("password", users.get(i).child_value("password"));
					map.put("name", users.get(i).attribute("name"));
					list.add(map);
				}
				if (list.size() > 0) {
					returndata.put("users", list);
				}

				// These scalar settings are copied from the root's child elements whenever a 200
				// reply was parsed, whether or not any users were found.
				returndata.put("useralias", node.child_value("useralias"));
				returndata.put("roomno", node.child_value("roomno"));
				returndata.put("version", node.child_value("version"));
				returndata.put("gwid", node.child_value("gwid"));
				returndata.put("last_start_time", node
						.child_value("last_start_time"));
				returndata.put("canupdate", node.child_value("canupdate"));
			}
		} catch (Exception ex) {
			return returndata;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returndata;
	}

	/**
	 * 获取网关的配置属性。
	 */
	public HashMap<String, Object> getConfigProperties() {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/get_config_properties";
		HashMap<String, Object> hashMaps = new HashMap<String, Object>();
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();
				// All values come from the properties child of the root and are renamed for
				// callers: push_local becomes isPush, alarm_interval securityAlarmTime and
				// lock_alarm_interval lockAlarmTime.
				node = node.child("properties");

				hashMaps.put("isPush", node.attribute("push_local"));
				hashMaps.put("securityAlarmTime",
						node.attribute("alarm_interval"));
				hashMaps.put("lockAlarmTime",
						node.attribute("lock_alarm_interval"));
				hashMaps.put("debug", node.attribute("debug"));
				hashMaps.put("configrestore", node.attribute("configrestore"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hashMaps;
	}

	/*
	 * 设置推送报警时间
	 */
	public HttpMessageEntity saveConfigProperties(Boolean isPush,
			String alarm_interval, String lock_alarm_interval, boolean isDebug,
			boolean isRestore) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/set_config_properties";

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// name and value are parallel comma-separated lists in the same order: alarm_interval " 30
		// ", lock_alarm_interval "60", push true, debug false and restore true give the value
		// "30,60,1,0,1".
		parameters.put("name",
				"alarm_interval,lock_alarm_interval,push_local,debug,configrestore");
		// isPush is a Boolean, so a null argument throws on unboxing, and null intervals throw on
		// trim, both before the try and before any request is sent.
		parameters.put(
				"value",
				alarm_interval.trim() + "," + lock_alarm_interval.trim() + ","
						+ (isPush ? "1" : "0") + "," + (isDebug ? "1" : "0")
						+ "," + (isRestore ? "1" : "0"));

		// The first three settings are also sent as separate parameters next to the name/value
		// pair.
		parameters.put("alarm_interval", alarm_interval.trim());
		parameters.put("lock_alarm_interval", lock_alarm_interval.trim());
		parameters.put("push_local", isPush ? "1" : "0");
		HttpMessageEntity hme = null;
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				String data = mHttpRest.transform(is);
				// The body is read fully into a string and turned back into UTF-8 bytes before
				// HttpMessageEntity parses it.
				ByteArrayInputStream bais = new ByteArrayInputStream(
						data.getBytes("UTF-8"));
				hme = new HttpMessageEntity(bais);
			} else {
				hme = new HttpMessageEntity(false, "保存设置报警时间时,出现错误.");
			}
		} catch (Exception ex) {
			hme = new HttpMessageEntity(false, "保存设置报警时间时,网络连接执行超时.");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hme;
	}

	/**
	 * 关联账户。
	 */
	public HttpMessageEntity saveuser(String userName, String pass, Boolean isdefault) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/saveuser";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// A non-empty trimmed name is URL-encoded as UTF-8, so "a b" is sent as "a+b"; an empty
		// name is sent unchanged. UTF-8 is a charset every Java platform must support, so the
		// empty catch is not expected to run.
		String user = userName.trim();
		if (TextUtils.isEmpty(user)) {
			parameters.put("username", user);
		} else {
			try {
				parameters.put("username", URLEncoder.encode(user, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		parameters.put("password", pass.trim());
		parameters.put("isdefault", isdefault ? "true" : "false");

		HttpMessageEntity hme = null;
		try {
			// Uses the getRequest overload with a true flag, as deleteuser, registeruser,
			// synchronous and versionRefresh also do.
			con = mHttpRest.getRequest(path, parameters, true);
			// On a non-200 reply hme stays null, so callers must handle a null result as well as a
			// failure entity.
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				String data = mHttpRest.transform(is);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						data.getBytes("UTF-8"));

				hme = new HttpMessageEntity(bais);
			}
		} catch (Exception ex) {
			hme = new HttpMessageEntity(false, "关联账户时,网络连接执行超时.");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hme;
	}

	/**
	 * 删除关联的用户。
	 */
	public HttpMessageEntity deleteuser(String name) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/deleteuser";

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("name", name);
		HttpMessageEntity hme = null;
		try {
			con = mHttpRest.getRequest(path, parameters, true);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				// The entity parses the connection stream directly rather than a re-encoded copy;
				// the finally block still closes the stream afterwards. A non-200 reply returns
				// null.
				hme = new HttpMessageEntity(is);
			}
		} catch (Exception ex) {
			hme = new HttpMessageEntity(false, "删除关联账户时,网络连接执行超时.");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hme;
	}

	/**
	 * 重新下载服务器上的配置文件。
	 */
	public boolean reDownloadConfig() {
		String eqid = ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwid();
		String localkey = ServiceUtil.getService().getZytCore().getAppInfo()
				.getLocalID();
		String ip = ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP();

		// The cached config lives in the app's files directory as <gwid>.xml, the same path
		// downloadConfigEx writes to.
		String filePath = ServiceUtil.getService().getFilesDir()
				.getAbsolutePath()
				+ "/" + eqid + ".xml";

		File file = new File(filePath);

		// Removes any cached copy before downloading again; the result of delete is not checked.
		if (file.exists()) {
			file.delete();
		}
		return downloadConfigEx(localkey, eqid, ip, filePath,
				ServiceUtil.getService().getZytCore());
	}

	/**
	 * Synchronized on the shared instance, so two downloads in this process never write the config
	 * file at the same time.
	 */
	public synchronized boolean downloadConfigEx(String localkey, String gwid,
			String ip, String filePath, ZytCore mZytCore) {

		File configFile = new File(filePath);
		Boolean isdownloadConfig = true;
		if (!configFile.exists()) { // 配置文件不存在，从服务器中下载
			isdownloadConfig = true;
		}
		// The local key is the only request parameter sent with the download.
		String path = url(ip) + "system/downconfig";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("key", localkey);

		/**
		 * 下载配置文件
		 */
		if (isdownloadConfig) {
			try {
				HttpURLConnection con = mHttpRest.getRequest(path, parameters);
				if (con.getResponseCode() == 200) {
					InputStream inputStream = con.getInputStream();
					if (inputStream != null) {
						FileOutputStream fos = new FileOutputStream(configFile);
						// The reply is treated as compressed data; ZipUtil.writeDecompressionFile
						// writes the decompressed content through fos into the config file and
						// reports whether that worked.
						if (ZipUtil.writeDecompressionFile(fos, inputStream)) { // 把服务器中的配置文件从压缩文件写入到文件中去
							// Only after a successful write is the config manager updated, in this
							// order: select this gateway's devices, reset its default device, then
							// load its device config, and only then does the method return true.
							mZytCore.getConfigManager().getSysConfig()
									.changeSelectDevices(gwid);
							mZytCore.getConfigManager().resetDefDevice(gwid);
							mZytCore.getConfigManager().getDeviceConfig(gwid);
							return true;
						}
					}
				}
			} catch (IOException e) {
				// An IOException is logged and the method falls through to false; a non-200
				// status, a null stream or a failed decompression also end in false.
				e.printStackTrace();
			}
		} else {
			mZytCore.getConfigManager().resetDefDevice(gwid);
			mZytCore.getConfigManager().getDeviceConfig(gwid);
			return true;
		}
		return false;
	}

	/**
	 * 修改设置
	 */
	public boolean saveSystemSetting(HashMap<String, Object> object) {
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/save";
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		// Both useralias and roomno must be in the map: a missing key makes get return null and
		// toString throw, which happens before the try and so reaches the caller.
		parameters.put("useralias", object.get("useralias").toString());
		parameters.put("roomno", object.get("roomno").toString());
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * 注册用户。
	 */
	public HttpMessageEntity registeruser(String userName, String pass, String email,
			String phone) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/registeruser";
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		// Encodes the name exactly as saveuser does: URL-encoded as UTF-8 when non-empty, sent
		// unchanged when empty.
		String user = userName.trim();
		if (TextUtils.isEmpty(user)) {
			parameters.put("username", user);
		} else {
			try {
				parameters.put("username", URLEncoder.encode(user, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		// pass, email and phone are trimmed without null checks, so a null argument throws before
		// any request is sent.
		parameters.put("password", pass.trim());
		parameters.put("email", email.trim());
		parameters.put("phone", phone.trim());

		HttpMessageEntity hme = null;
		try {
			con = mHttpRest.getRequest(path, parameters, true);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				String data = mHttpRest.transform(is);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						data.getBytes("UTF-8"));
				hme = new HttpMessageEntity(bais);
			}
		} catch (Exception ex) {
			// An exception yields a failure entity asking the user to check the network or restart
			// the gateway, while a non-200 reply leaves hme null.
			hme = new HttpMessageEntity(false, "连接出错，请检查网络设置，或重启网关后重试。");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hme;
	}

	/*
	 * 测试网关连接状态
	 */
	public boolean test() {
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/test";
		try {
			// The only call here that passes "GET" explicitly to getRequest; a 200 reply alone
			// means the gateway is reachable.
			con = mHttpRest.getRequest(path, null, "GET");
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			// Logs a fixed connection-test error text without the exception detail before
			// returning false.
			Log.e("SystemAction", "测试连接发送错误");
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/*
	 * 请求网关同步
	 */
	public boolean synchronous() {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/synchronous";
		try {
			con = mHttpRest.getRequest(path, null, true);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				String data = mHttpRest.transform(is);
				// Builds the entity from the body string; when it reports failure, its message is
				// forwarded through ServiceUtil.sendMessageState with the "error" state, and the
				// entity's success flag becomes the result.
				HttpMessageEntity hme = new HttpMessageEntity(data);
				if (!hme.mSuccess) {
					ServiceUtil.sendMessageState(ServiceUtil.getService(),
							"error", hme.mMessageContent);
				}
				return hme.mSuccess;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public boolean versionRefresh() {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/updatesystem";
		try {
			con = mHttpRest.getRequest(path, null, true);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				// Same flow as synchronous against system/updatesystem, except the entity parses
				// the connection stream directly.
				HttpMessageEntity hme = new HttpMessageEntity(is);
				if (!hme.mSuccess) {
					ServiceUtil.sendMessageState(ServiceUtil.getService(),
							"error", hme.mMessageContent);
				}
				return hme.mSuccess;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 测试连接
	 */
	public synchronized String getHttpNetWorkSetting(String clientID,
			String clientIP, String serverIP) {

		// All three inputs are required; if any is null or empty the method returns "" without
		// sending a request.
		if (TextUtils.isEmpty(serverIP) || TextUtils.isEmpty(clientID)
				|| TextUtils.isEmpty(clientIP)) {
			return "";
		}

		String url = "HTTP://" + serverIP + ":" + GlobalEntity.getSERVER_PORT()
				+ "/service/";
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url + "system/test2";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		// The client is identified in the single uri parameter as clientID@clientIP.
		parameters.put("uri", clientID + "@" + clientIP);
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();

				String data = mHttpRest.transform(is);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						data.getBytes("UTF-8"));
				HttpMessageEntity hme = new HttpMessageEntity(bais);
				String version = "";
				String label = "";
				String compileType = "";
				if (!hme.mSuccess) {
					ServiceUtil.sendMessageState(ServiceUtil.getService(),
							"error", hme.mMessageContent);
				} else {
					version = hme.getChildrenNodeValue("version");
					label = hme.getChildrenNodeValue("label");
					compileType = hme.getChildrenNodeValue("compile");
				}
				// The result is label@version@compile; on a failure entity all three parts stay
				// empty, giving "@@", which callers can tell apart from the "" returned for bad
				// input, a non-200 reply or an exception.
				return label + "@" + version + "@" + compileType;
			}
		} catch (Exception ex) {

		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * 获取网关的当前时间
	 */
	public String date_show() {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/date";
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();
				// Returns the root element's text when a root exists; otherwise control falls
				// through to the final "".
				if (!node.empty()) {
					return node.child_value();
				}
			}
		} catch (Exception ex) {
			return "";
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * 设置网关当前的日期时间
	 */
	public HttpMessageEntity set_Date(String date) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/set_date";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("date", date);
		HttpMessageEntity hme = null;
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				// A non-200 reply returns null, while an exception returns a failure entity with a
				// network-problem message.
				hme = new HttpMessageEntity(is);
			}
		} catch (Exception ex) {
			hme = new HttpMessageEntity(false, "同步时间时,网络出现问题！");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hme;
	}

	/**
	 * 获取网关配置的IP地址
	 */
	public List<HashMap<String, Object>> getNetCard() {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/netcard";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		List<HashMap<String, Object>> returnData = new ArrayList<HashMap<String, Object>>();
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String data = mHttpRest.transform(is);
				xdoc.load_buffer(data);
				// Writes the whole raw reply to the log at error level on every successful call.
				Log.e("getNetCard", data);
				XmlNodeWrap node = xdoc.root();
				XmlNodeList CardList = node.select_nodes("card");
				for (int i = 0; i < CardList.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", CardList.get(i).attribute("name"));
					map.put("ip", CardList.get(i).attribute("ip"));
					map.put("mask", CardList.get(i).attribute("mask"));
					map.put("gateway", CardList.get(i).attribute("gateway"));
					map.put("isauto", CardList.get(i).attribute("isauto"));
					// dns and hostname are read from the root, not from the card element, so every
					// card map carries the same two values.
					map.put("dns", node.select_single("dns").child_value());
					map.put("hostname", node.select_single("hostname")
							.child_value());
					returnData.add(map);
				}
			}
		} catch (Exception ex) {
			return returnData;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnData;
	}

	/**
	 * 获取网关配置的网络服务器
	 */
	public HashMap<String, Object> getServers() {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/server_ls";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		HashMap<String, Object> returnData = new HashMap<String, Object>();

		// All four keys are filled with empty strings first, so callers get every key even when
		// the request fails or an element is missing.
		returnData.put("cloud_ser", "");
		returnData.put("service_ser", "");
		returnData.put("manager_ser", "");
		returnData.put("update_ser", "");
		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String data = mHttpRest.transform(is);
				xdoc.load_buffer(data);
				XmlNodeWrap node = xdoc.root();
				// Each server value replaces its default only when select_single finds a non-empty
				// element.
				XmlNodeWrap item = node.select_single("cloud_ser");
				if (!item.empty()) {
					returnData.put("cloud_ser", item.child_value());
				}

				item = node.select_single("service_ser");
				if (!item.empty()) {
					returnData.put("service_ser", item.child_value());
				}

				item = node.select_single("manager_ser");
				if (!item.empty()) {
					returnData.put("manager_ser", item.child_value());
				}

				item = node.select_single("update_ser");
				if (!item.empty()) {
					returnData.put("update_ser", item.child_value());
				}
			}
		} catch (Exception ex) {
			return returnData;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returnData;
	}

	/**
	 * 设置网关的服务器地址。
	 */
	public boolean saveServers(HashMap<String, Object> server_ls) {
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/save_server";
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		// Only three server keys are sent; cloud_ser, read by getServers, is not saved here. Each
		// of the three must be in the map, or toString throws before the try and the exception
		// reaches the caller.
		parameters.put("service_ser", server_ls.get("service_ser").toString());
		parameters.put("manager_ser", server_ls.get("manager_ser").toString());
		parameters.put("update_ser", server_ls.get("update_ser").toString());

		try {
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * 测试网关与服务网络连接状态
	 */
	public synchronized boolean testCloudServers() {

		// Synchronized on the shared instance, so at most one cloud-server test from this object
		// runs at a time; the result comes from the status code alone.
		HttpURLConnection con = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/test_cloud_server";
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * 测试互联网地址是否可以连接
	 */
	public boolean testConnection(String url, String result, boolean isPing) {

		// With isPing, url is treated as a host name or address and checked with isReachable for
		// up to timeOut ms, and a lookup or I/O error gives false. Otherwise url is requested as a
		// full address, and true comes only when result is null or empty and the reply is 200.
		if (isPing) {
			if (url != null) {
				try {
					InetAddress ip = InetAddress.getByName(url);
					return ip.isReachable(timeOut);
				} catch (UnknownHostException e) {
				} catch (IOException e) {
				}
			}
		} else {
			HttpURLConnection con = null;
			try {
				con = mHttpRest.getRequest(url, null);
				if (result == null || result.isEmpty()) {
					if (con.getResponseCode() == 200) {
						return true;
					}
				}
				return false;
			} catch (Exception ex) {
				return false;
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}

		return false;
	}

	/**
	 * 测试是否可以ping能地址
	 */
	public boolean isPing(String ip) {
		// Same reachability check as the ping branch of testConnection; a null ip, an unknown host
		// or an I/O error leave status false.
		boolean status = false;
		if (ip != null) {
			try {
				InetAddress ipAddr = InetAddress.getByName(ip);
				status = ipAddr.isReachable(timeOut);
			} catch (UnknownHostException e) {

			} catch (IOException e) {

			}
		}
		return status;
	}

	/**
	 * 设置网卡的地址
	 */
	public boolean setNetCard(String name, HashMap<String, Object> card) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP()) + "system/set_netcard";
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		try {
			String cradXMl = "<netcard>";
			cradXMl += "<card";
			cradXMl += " name='" + name + "'";
			// isauto is compared ignoring case; any other value makes ip, mask and gateway
			// required, and a missing one throws inside the try, which returns false.
			if (card.get("isauto").toString().equalsIgnoreCase("true")) {
				cradXMl += " isauto='true'";
			} else {
				cradXMl += " isauto='false'";
				cradXMl += " ip='" + card.get("ip").toString() + "'";
				cradXMl += " mask='" + card.get("mask").toString() + "'";
				cradXMl += " gateway='" + card.get("gateway").toString()
						+ "'";
			}
			cradXMl += "></card>";

			if (card.containsKey("dns")) {
				cradXMl += "<dns>" + card.get("dns") + "</dns>";
			}
			if (card.containsKey("hostname")) {
				cradXMl += "<hostname>" + card.get("hostname") + "</hostname>";
			}
			cradXMl += "</netcard>";
			parameters.put("netcard", cradXMl);
			con = mHttpRest.getRequest(path, parameters);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();
				// The body is read and discarded; a 200 reply alone means success.
				mHttpRest.transform(is);
				return true;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 查看网关是否有新固件
	 */
	public HashMap<String, String> checkUpdate(String gatewayIp) {
		HttpURLConnection con = null;
		InputStream is = null;
		String path = url(gatewayIp) + "system/version_check";
		HashMap<String, String> returndata = new HashMap<String, String>();
		// The defaults are code -1 with a network-error message, so a non-200 reply returns them
		// unchanged.
		returndata.put("code", "-1");
		returndata.put("message", "网络错误");
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();

				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();

				String codeStr = node.attribute("code");
				String messageStr = node.attribute("message");

				returndata.put("code", codeStr);
				returndata.put("message", messageStr);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// On an exception, message becomes the exception's localized message, or else its
			// cause's toString, or keeps the default; code is set back to -1 in every case.
			String errorText = ex.getLocalizedMessage();
			if (errorText != null && !errorText.isEmpty()) {
				returndata.put("message", errorText);
			} else {
				if (ex.getCause() != null) {
					errorText = ex.getCause().toString();
					if (errorText != null && !errorText.isEmpty()) {
						returndata.put("message", errorText);
					}
				}
			}
			returndata.put("code", "-1");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returndata;
	}

	/**
	 * 升级网关固件
	 */
	public HashMap<String, String> updateGatewayFirmwire(String gatewayIp) {
		HttpURLConnection con = null;
		InputStream is = null;
		// Same request and result handling as checkUpdate, against system/net_update; the reply's
		// code and message attributes are returned as given.
		String path = url(gatewayIp) + "system/net_update";
		HashMap<String, String> returndata = new HashMap<String, String>();
		returndata.put("code", "-1");
		returndata.put("message", "网络错误");
		try {
			con = mHttpRest.getRequest(path, null);
			if (con.getResponseCode() == 200) {
				is = con.getInputStream();

				XmlDocumentWrap xdoc = new XmlDocumentWrap();
				String message = mHttpRest.transform(is);
				xdoc.load_buffer(message);
				XmlNodeWrap node = xdoc.root();

				String codeStr = node.attribute("code");
				String messageStr = node.attribute("message");

				returndata.put("code", codeStr);
				returndata.put("message", messageStr);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String errorText = ex.getLocalizedMessage();
			if (errorText != null && !errorText.isEmpty()) {
				returndata.put("message", errorText);
			} else {
				if (ex.getCause() != null) {
					errorText = ex.getCause().toString();
					if (errorText != null && !errorText.isEmpty()) {
						returndata.put("message", errorText);
					}
				}
			}
			returndata.put("code", "-1");
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return returndata;
	}

}
