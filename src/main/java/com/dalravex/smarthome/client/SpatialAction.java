/*
 * Wraps the gateway's HTTP endpoints for spaces: listing them, adding one, updating one and
 * removing one. Each call reads the gateway's local IP afresh, passes it to the inherited url
 * helper, appends a "spatial/..." path, and sends the parameters through the shared mHttpRest
 * helper. The list call parses the XML reply into DCSpatial objects, while the three edit calls
 * wrap the reply in an HttpMessageEntity. Every method disconnects the connection and closes the
 * reply stream in its finally block, whatever the outcome.
 */
package com.dalravex.smarthome.client;

import android.text.TextUtils;

import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.dalravex.assistance.utils.ServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类名称：SpatialAction <br/>
 * 类描述：网关空间的查询、新增、修改与删除. <br/>
 **/
public class SpatialAction extends SettingAction {

	/**
	 * Private, so the shared Instance below is the only object of this class.
	 */
	private SpatialAction(){}

	public static SpatialAction Instance =  new SpatialAction();

	/**
	 * Returns one copied DCSpatial per "spatial" element under the reply's root; a non-200 reply
	 * yields an empty list, and an exception yields whatever was parsed before it was thrown.
	 */
	public List<DCSpatial> getSpatials() {
		List<DCSpatial> spatialList = new ArrayList<DCSpatial>();
		String gwIp = ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
		String mUrl = url(gwIp) + "spatial/list";

		HttpURLConnection connect = null;
		InputStream is = null;
		try {
			connect = mHttpRest.getRequest(mUrl, null);
			int httpResponseCode = connect.getResponseCode();

			if ( httpResponseCode == HttpURLConnection.HTTP_OK ){
				is = connect.getInputStream();
				XmlDocumentWrap doc = new XmlDocumentWrap();
				doc.load_buffer(mHttpRest.transform(is));
				XmlNodeList nodeList = doc.root().select_nodes("spatial");
				for (int i = 0; i < nodeList.size(); i++) {
					DCSpatial spatial = DCSpatial.fromNodeWrap(nodeList.get(i));
					DCSpatial spatialCopy = spatial.copy();
					spatialList.add(spatialCopy);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connect != null)
				connect.disconnect();
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return spatialList;
	}

	/**
	 * 新增空间
	 */
	public HttpMessageEntity addSpatial(String mLable, String mIcon) {
		HttpURLConnection connect = null;
		InputStream is = null;
		HttpMessageEntity msg = null;

		String gwIp = ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
		String mUrl = url(gwIp) + "spatial/add";

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Null or empty labels go in unchanged; others are URL-encoded as UTF-8, so "Living Room"
		// is sent as "Living+Room". If encoding throws, no label key is put at all.
		if(TextUtils.isEmpty(mLable)){
			params.put("label", mLable);
		}
		else{
			try {
				params.put("label", URLEncoder.encode(mLable,"UTF-8"));
			}catch (UnsupportedEncodingException e) {

			}
		}
		// The icon is sent as given, without encoding.
		params.put("icon", mIcon);

		try {
			connect = mHttpRest.getRequest(mUrl, params);
			int httpResponseCode = connect.getResponseCode();
			// On any other status msg stays null, so callers get null rather than a failure
			// entity.
			if ( httpResponseCode == HttpURLConnection.HTTP_OK ){
				is = connect.getInputStream();
				msg = new HttpMessageEntity(is);
			}
		} catch (Exception e) {
			// Any exception, not only a timeout, yields this failure message; the finally block
			// still runs before it is returned.
			msg = new HttpMessageEntity(false, "添加空间时,网络连接执行超时.");
			return msg;
		} finally {
			if (connect != null)
				connect.disconnect();

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return msg;
	}


	/**
	 * 修改空间属性
	 */
	public HttpMessageEntity updateSpatial(String mName,String mLable, String mIcon) {
		HttpURLConnection connect = null;
		InputStream is = null;
		HttpMessageEntity msg = null;

		String gwIp = ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
		String mUrl = url(gwIp) + "spatial/update";

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", mName);
		// Label handled as in addSpatial: unchanged when null or empty, UTF-8 URL-encoded
		// otherwise.
		if(TextUtils.isEmpty(mLable)){
			params.put("label", mLable);
		}
		else{
			try {
				params.put("label", URLEncoder.encode(mLable,"UTF-8"));
			}catch (UnsupportedEncodingException e) {

			}
		}
		params.put("icon", mIcon);

		try {
			connect = mHttpRest.getRequest(mUrl, params);
			// Opens the connection explicitly; getResponseCode would also connect if this had not
			// been done.
			connect.connect();
			int httpResponseCode = connect.getResponseCode();
			if ( httpResponseCode == HttpURLConnection.HTTP_OK ){
				is = connect.getInputStream();
				msg = new HttpMessageEntity(is);
			}
		} catch (Exception e) {
			msg = new HttpMessageEntity(false, "修改空间时,网络连接执行超时.");
			return msg;
		} finally {
			if (connect != null)
				connect.disconnect();

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return msg;
	}


	/**
	 * 删除空间
	 */
	public HttpMessageEntity removeSpatial(String mName) {
		HttpURLConnection connect = null;
		InputStream is = null;
		HttpMessageEntity msg = null;

		String gwIp = ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP();
		String mUrl = url(gwIp) + "spatial/remove";

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", mName);

		try {
			connect = mHttpRest.getRequest(mUrl, params);
			connect.connect();
			int httpResponseCode = connect.getResponseCode();
			if ( httpResponseCode == HttpURLConnection.HTTP_OK ){
				is = connect.getInputStream();
				msg = new HttpMessageEntity(is);
			}
		} catch (Exception e) {
			msg = new HttpMessageEntity(false, "执行删除空间时,网络连接执行超时.");
			return msg;
		} finally {
			if (connect != null)
				connect.disconnect();

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return msg;
	}

}
