/*
 * Wraps the gateway's scene HTTP service for the client. Each method builds a URL from the
 * gateway's local IP with the inherited url helper plus a scene/ path, sends its parameters
 * through the shared HttpRest getRequest call, and treats only HTTP 200 as success. The list
 * methods parse the reply XML into scene or equipment objects. The write methods return a parsed
 * HttpMessageEntity, a failure entity, null or a boolean, depending on the method. Every method
 * disconnects the connection and closes any opened stream in its finally block.
 */
package com.dalravex.smarthome.client;

import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCScene;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.dalravex.assistance.utils.BindingUtils;
import com.dalravex.assistance.utils.ServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场景
 */
public class SceneAction extends SettingAction {
	/**
	 * Eagerly created single instance. The private constructor stops any other instance, so the
	 * synchronized methods below all lock on this one object.
	 */
	public static SceneAction Instance = new SceneAction();

	/**
	 * Runs the SettingAction constructor, which stores HttpRest.getInstance() in mHttpRest before
	 * any request method can use it.
	 */
	private SceneAction() {
		super();
	}

	/**
	 * 获取所有情景.
	 * @return
	 */
	public List<DCScene> getScenes() {
		// Scenes parsed before a failure stay in this list, so the caller gets an empty or partial
		// list, never null.
		List<DCScene> list = new ArrayList<DCScene>();
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/ls";
		InputStream inputStream = null;
		try {
			// No parameter map is passed for a plain listing.
			conn = mHttpRest.getRequest(requestUrl, null);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				XmlDocumentWrap document = new XmlDocumentWrap();
				// The body is turned into a buffer by mHttpRest.transform and loaded as XML. Each
				// scene child under the root becomes one DCScene.
				document.load_buffer(mHttpRest.transform(inputStream));
				XmlNodeList nodelist = document.root().select_nodes("scene");
				for (int i = 0; i < nodelist.size(); i++) {
					DCScene s = DCScene.fromNodeWrap(nodelist.get(i));
					// The list keeps the result of copy() rather than the object returned by
					// fromNodeWrap.
					list.add(s.copy());
				}
			}
		} catch (Exception e) {
			// Any failure, from the connection, the status read or the XML parse, is only printed,
			// and the list collected so far is still returned.
			e.printStackTrace();
		} finally {
			// The connection is disconnected before the stream is closed. Both are null-checked
			// because an exception can come before either is assigned.
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 创建情景.
	 * @param name
	 * @param pick
	 * @return
	 */
	public HttpMessageEntity newScene(String name, String pick) {
		// This method has three outcomes: a parsed entity on HTTP 200, a failure entity with a
		// timeout message on any exception, and null for any other status, so callers must check
		// for null.
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/add";
		InputStream inputStream = null;
		HttpMessageEntity message;
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The scene name is sent under label and the chosen icon under icon.
		map.put("label", name);
		map.put("icon", pick);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				// The entity is built from the open stream inside try. The finally block closes
				// that stream only after this constructor has returned.
				message = new HttpMessageEntity(inputStream);
				return message;
			}
		} catch (Exception e) {
			message = new HttpMessageEntity(false, "添加情景时,网络连接执行超时.");
			return message;
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when the status is something other than 200.
		return null;
	}

	/**
	 * 更新情景.
	 * @param name
	 * @param pick
	 * @param command
	 * @return
	 */
	public HttpMessageEntity updateScene(String name, String pick, String command) {
		// This method has the same three outcomes as newScene: an entity, a failure entity on
		// exception, or null on a non-200 status.
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/update";
		InputStream inputStream = null;
		HttpMessageEntity message = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", name);
		map.put("icon", pick);
		// The command argument is sent under the key name, the key that the other requests use for
		// the scene name.
		map.put("name", command);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				message = new HttpMessageEntity(inputStream);
				return message;
			}
		} catch (Exception e) {
			message = new HttpMessageEntity(false, "修改情景时,网络连接执行超时.");
			return message;
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 向场景中写入电器信息
	 * @param name 场景名称
	 * @param eqid 电器名称
	 * @param data 写入XML数据
	 * @return HttpMessageEntity 如果写入失败,返回失败信息.
	 */
	public HttpMessageEntity writeEquipmentToScenes(String name, String eqid, String data) {
		// Unlike newScene, this never returns null: a non-200 status and an exception both fall
		// through to the failure entity at the end.
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		HttpMessageEntity message = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/equipment_add";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("eq_id", eqid);
		// The caller's XML is passed through unchanged as xml_data.
		map.put("xml_data", data);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				message = new HttpMessageEntity(inputStream);
				return message;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This shared failure result covers both a non-200 status and any caught exception.
		return new HttpMessageEntity(false, "情景中添加电器失败，请重试。");
	}
	
	/**
	 * 向场景中写入电器信息
	 * @param name 场景名称
	 * @param eqid 电器名称
	 * @param delay 写入电器的延时时间
	 * @param data 写入XML数据
	 * @return HttpMessageEntity 如果写入失败,返回失败信息.
	 */
	public HttpMessageEntity writeEquipmentToScenes(String name, String eqid, String delay, String data) {
		// This is the same request as the three-argument overload, with delay added. Both forms go
		// to scene/equipment_add.
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		HttpMessageEntity message = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/equipment_add";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("eq_id", eqid);
		map.put("delay", delay);
		map.put("xml_data", data);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				message = new HttpMessageEntity(inputStream);
				return message;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new HttpMessageEntity(false, "情景中添加电器失败，请重试。");
	}
	
	/**
	 * 修改场景中设备的配置信息
	 * @param sceneName
	 * @param eqId
	 * @param data
	 * @return boolean
	 */
	public boolean editEquipmentToScenes(String sceneName, String eqId, String data) {
		// Returns true only on HTTP 200. The reply body is never read, so no stream is opened and
		// only the connection is released.
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/equipment_edit";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", sceneName);
		map.put("eq_id", eqId);
		map.put("xml_data", data);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		return false;
	}
	
	/**
	 * 修改场景中设备的配置信息
	 * @param sceneName
	 * @param eqId
	 * @param delay
	 * @param data
	 * @return boolean
	 */
	public boolean editEquipmentToScenes(String sceneName, String eqId, String delay, String data) {
		// This four-argument variant also sends delay and otherwise behaves like the
		// three-argument edit.
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/equipment_edit";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", sceneName);
		map.put("eq_id", eqId);
		map.put("delay", delay);
		map.put("xml_data", data);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		return false;
	}
	
	/**
	 * 获取情景中所有电器
	 * @param sceneName
	 * @return List<DCEquipment>
	 */
	public List<DCEquipment> getScenesEquipment(String sceneName) {
		// Each equipment node is built through BindingUtils.builderEquipment and copied. The null
		// and size check makes an empty or missing result give an empty list.
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/equipment_ls";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", sceneName);
		List<DCEquipment> list = new ArrayList<DCEquipment>();
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				XmlDocumentWrap document = new XmlDocumentWrap();
				document.load_buffer(mHttpRest.transform(inputStream));
				XmlNodeList nodelist = document.root().select_nodes("equipment");
				if (null != nodelist && nodelist.size() > 0) {
					for (int i = 0; i < nodelist.size(); i++) {
						DCEquipment equ = BindingUtils.builderEquipment(nodelist.get(i));
						list.add(equ.copy());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取情景中所有电器
	 * @param sceneName
	 * @return List<DCEquipment>
	 */
	public List<DCEquipment> getScenesEquipment2(String sceneName) {
		// Identical to getScenesEquipment except that it queries scene/eq_ls instead of
		// scene/equipment_ls.
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/eq_ls";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", sceneName);
		List<DCEquipment> list = new ArrayList<DCEquipment>();
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				XmlDocumentWrap document = new XmlDocumentWrap();
				document.load_buffer(mHttpRest.transform(inputStream));
				XmlNodeList nodelist = document.root().select_nodes("equipment");
				if (null != nodelist && nodelist.size() > 0) {
					for (int i = 0; i < nodelist.size(); i++) {
						DCEquipment equ = BindingUtils.builderEquipment(nodelist.get(i));
						list.add(equ.copy());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	
	/**
	 * 从场景中删除指定的电器.
	 * @param name
	 * @param id
	 * @return boolean
	 */
	public boolean removeSceneEquipment(String name,String id){
		HttpURLConnection conn = null;
		// Stays false unless both the request and the configuration reload below complete.
		boolean result = false;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/remove_equipment";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("eq_id", id);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// On HTTP 200 the configuration is downloaded again through SystemAction before
				// result is set. If that call throws, the catch leaves result false even though
				// the gateway answered 200.
				SystemAction.Instance.reDownloadConfig();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		return result;
	}
	
	/**
	 * 删除情景.
	 * @param name
	 * @return HttpMessageEntity
	 */
	public HttpMessageEntity removeScene(String name){
		// Returns a parsed entity on HTTP 200, a failure entity with a timeout message on
		// exception, and null on any other status.
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		HttpMessageEntity message = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/remove";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				message = new HttpMessageEntity(inputStream);
				return message;
			}
		} catch (Exception e) {
			message = new HttpMessageEntity(false, "执行删除情景时,网络连接执行超时.");
			return message;
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	// service/scene/active_scene
	/**
	 * 打开情景
	 * @param sceneName
	 * @return Boolean
	 */
	public Boolean activityScene(String sceneName) {
		// Returns a boxed Boolean: true only on HTTP 200, and false on another status or on any
		// exception. The reply body is not read.
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/active_scene";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", sceneName);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		return false;
	}

	/**
	 * 开始一个情景.
	 * @return Boolean
	 */
	public synchronized Boolean begineSceneSetting() {
		// Synchronized on the single instance, so it cannot run at the same time as
		// endSceneSetting or as another call of itself. No parameters are sent.
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/begine_scene";
		try {
			conn = mHttpRest.getRequest(requestUrl, null);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		return false;
	}
	
	/**
	 * 结束情景设置
	 * @return Boolean
	 */
	public synchronized Boolean endSceneSetting(String sceneName) {
		// Shares the instance lock with begineSceneSetting. It returns true only on HTTP 200.
		HttpURLConnection conn = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/end_scene";
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The scene name is sent under scene_id, not under the name key used by the other
		// requests.
		map.put("scene_id", sceneName);
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		return false;
	}
	
	/**
	 * 获取情景中仍可分配的电器
	 * @param sceneName
	 * @return
	 */
	public List<DCEquipment> getOptionEquipment(String sceneName) {
		// Lists equipment that can still be added to the scene, filtered on the client side after
		// parsing.
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String requestUrl = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "scene/option_equipment_ls";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", sceneName);
		List<DCEquipment> list = new ArrayList<DCEquipment>();
		try {
			conn = mHttpRest.getRequest(requestUrl, map);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream();
				XmlDocumentWrap document = new XmlDocumentWrap();
				document.load_buffer(mHttpRest.transform(inputStream));
				XmlNodeList nodelist = document.root().select_nodes("equipment");
				if (null != nodelist && nodelist.size() > 0) {
					for (int i = 0; i < nodelist.size(); i++) {
						// The value kept for the list is taken from one copy() call.
						DCEquipment equ = BindingUtils.builderEquipment(nodelist.get(i)).copy();
						// The check receives the result of a separate copy() call, and only
						// equipment for which isSettingEquipment returns true is added.
						if(EquipmentAction.Instance.isSettingEquipment(equ.copy())){
							list.add(equ);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
}
