/*
 * Fetches community messages of one type from the gateway's local HTTP service and turns each
 * "msg" element of the XML reply into an ECMessage, returning them as a list.
 */
package com.dalravex.smarthome.client;

import com.solrono.assistance.ECMessage;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.dalravex.assistance.utils.ServiceUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityAction extends SettingAction {
	public static CommunityAction Instance = new CommunityAction();

	private CommunityAction() {
	}

	public List<ECMessage> getListMessage(String msg_type) {
		List<ECMessage> list_message = new ArrayList<ECMessage>();
		String localhost = ServiceUtil.getService().getZytCore().getAppInfo()
				.getGwLocalhostIP();
		HttpURLConnection conn = null;
		// The request goes to the gateway's local IP at community/ls with the type as its only
		// parameter.
		String path = url(localhost) + "community/ls";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", msg_type);
		try {
			conn = mHttpRest.getRequest(path, params);
			// Any status other than 200 leaves the list empty.
			if (conn.getResponseCode() == 200) {
				InputStream input_stream = conn.getInputStream();
				XmlDocumentWrap xml = new XmlDocumentWrap();
				xml.load_buffer(mHttpRest.transform(input_stream));
				XmlNodeList nodes = xml.root().select_nodes("msg");
				for (int i = 0; i < nodes.size(); i++) {
					ECMessage message = ECMessage.fromNodeWrap(nodes.get(i));
					// Each parsed message is copied before being stored.
					list_message.add(message.copy());
				}
			}
		} catch (Exception e) {
			// 请求失败时返回已解析的消息
		} finally {
			// Disconnecting here runs on success and on failure alike.
			if (conn != null)
				conn.disconnect();
		}
		return list_message;
	}

}
