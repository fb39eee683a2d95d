/*
 * Wraps the gateway's HTTP endpoints for equipment: listing, network discovery, code matching,
 * reading, saving and removing devices. Each network method builds a URL from the gateway's local
 * IP through the inherited url(...), adds a path, fills a parameter map and sends it with
 * mHttpRest.getRequest. On HTTP 200 it reads the body, most often into an XmlDocumentWrap whose
 * nodes become equipment or template objects. Each one releases the connection and any stream in
 * finally. Failures come back as an empty or partial list, null, false or a message string, not as
 * exceptions. isSettingEquipment makes no request and instead checks the device type and the
 * system config.
 */
package com.dalravex.smarthome.client;

import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.SCEquipmentTemplate;
import com.solrono.assistance.SCEquipmentTemplateParam;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.solrono.assistance.XmlNodeWrap;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.utils.BindingUtils;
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
 * The class declares no per-call fields, and every method keeps its connection and stream in
 * locals. The shared Instance can serve any caller, as long as the inherited mHttpRest allows it.
 */
public class EquipmentAction extends SettingAction {
	
	/**
	 * 单例模式
	 */
	public static EquipmentAction Instance = new EquipmentAction() ;

	//构造函数设置为私有
	private EquipmentAction(){}
	
	/**
	 * 判断设备是否需要进入配置界面
	 * @param _equipment
	 * @return
	 */
	public boolean isSettingEquipment(DCEquipment _equipment){
		// Returns true only when some setting class name is found, either from the infrared
		// sub-type or from the config entry for this HAID.
		boolean ret_val = false ;
		String setting_class = null ;
		String haid = _equipment.getHaid() ;
		
		// haid2dt maps the HAID to a device type. Only infrared-send devices go on to look at
		// their sub_type param.
		int haid_dt = zyt.haid2dt(haid) ;
		//设备的类型是红外设备类型
		if( haid_dt == zyt.getHA_DEVICEID_INFRAREDSEND() ){
			//获取这个设备的子类型
			String str_sub_type = _equipment.getParamValue("sub_type") ;
			if(!TextUtils.isEmpty(str_sub_type)){
				HA_ATTR_E attr = zyt.str2ha_attr(str_sub_type) ;
				//空调
				if( attr == HA_ATTR_E.HA_ATTRID_INFRARED_HCU ){
					setting_class = "com.dalravex.smarthome.equipment.setting.FragmentConditioningSetting2" ;
				}
				//电视
				else if(attr == HA_ATTR_E.HA_ATTRID_INFRARED_TV){
					// The TV sub-type returns false at once, even when the config has a setting
					// class for this HAID.
					return false ;
				}
			}
		}
		//如果setting_class 为空的时候，仍需要判断是否有特殊设置（只要能获取到的不为空,该设备就都要进行配置）
		if(TextUtils.isEmpty(setting_class)){
			SCControlEquipment sc_control_equipment = ConfigManager.getInstance().getSysConfig().getControlEquipmentByHAID(_equipment.getHaid()) ;
			//不空
			if(!sc_control_equipment.empty()){
				String temp_setting_class = sc_control_equipment.getSettingClass() ;
				// Trimming makes a whitespace-only value such as "  " count as no setting class.
				temp_setting_class = temp_setting_class.trim() ;
				//去掉空白符后，仍不为空
				if(!TextUtils.isEmpty(temp_setting_class)){
					setting_class = temp_setting_class ;
				}
			}
		}
		
		// setting_class is only ever given non-empty strings, so a null check is enough here.
		if(setting_class != null){
			ret_val = true ;
		}
		
		return ret_val ;
	}
	
	/**
	 * 获取设备列表
	 */
	
	public List<DCEquipment> getEquipments(String typename){

		// Declared outside try so that finally can release them on every exit path.
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
				
		//获取设备URL
		String url = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/list" ;
		
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		params.put("typename", typename) ;
		List<DCEquipment> equipments = new ArrayList<DCEquipment>() ;
		
		try {
			connection = mHttpRest.getRequest(url, params) ;
			
			// Any status other than 200 leaves the list empty. The caller sees the same result as
			// when no equipment exists.
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform(inputStream)) ;
				
				// Each node named equipment that select_nodes finds under the root becomes one
				// DCEquipment.
				XmlNodeList node_list = xml_doc.root().select_nodes("equipment") ;
				if(node_list != null && node_list.size() > 0){
					int nodecount = (int) node_list.size() ;
					for(int i = 0 ; i < nodecount ; i ++){
						XmlNodeWrap node = node_list.get(i) ;
						DCEquipment equipment = BindingUtils.builderEquipment(node) ;
						// The list holds copies, not the objects that builderEquipment returned.
						equipments.add(equipment.copy()) ;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace() ;
			// Returns whatever was added before the failure, so a parse error mid-loop gives a
			// partial list. finally still runs first.
			return equipments ;
		} 
		finally{
			if(connection != null){
				connection.disconnect();
			}
			
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		return equipments ;
	}
	
	/**
	 * 添加设备，扫描附近的设备
	 */
	public Boolean findNetworkEquipments(String dur){
		// dur is sent unchanged as "duration". The devices found are not returned here;
		// showNetworkEquipments fetches the new-device list separately.
		HttpURLConnection connection = null ;
		
		//获取发现新设备的URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) +  "commissioning/findnetworknewdevices";
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		params.put("duration", dur); 
		try {
			connection = mHttpRest.getRequest(URL,params) ;
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				return  true;
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}finally {
			if( connection != null )
				connection.disconnect() ;
		}
		
		// Reached on a status other than 200 or after any exception.
		return false;
	}
	/**
	 * 显示扫描到的设备
	 */
	public List<DCEquipment> showNetworkEquipments(){
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
		
		// This endpoint takes no parameters, so null is passed as the map below.
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) +  "commissioning/shownewdevices" ;
		List<DCEquipment> equipments = new ArrayList<DCEquipment>() ;
		
		try {
			// 设备列表地址
			connection = mHttpRest.getRequest(URL, null) ;
						
			//判断是否获取成功
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
								
				inputStream = connection.getInputStream() ;			
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer( mHttpRest.transform(inputStream) ) ;
				
				//获取equipment节点集合
				XmlNodeList node_list = xml_doc.root().select_nodes("equipment");
				if((node_list != null) && (node_list.size() > 0) ){
					
					int nodecount = (int) node_list.size();
					for(int i = 0 ; i < nodecount ; i ++ ){
						//获取到node
						XmlNodeWrap node =  node_list.get(i) ;
						DCEquipment equipment = BindingUtils.builderEquipment(node) ;
						equipments.add(equipment.copy()) ;
					}
				}
			}
			
		} catch (Exception e) {
			// The exception is only printed, and the list parsed so far is still returned.
			e.printStackTrace() ;
		}finally {
			if( connection != null ){
				connection.disconnect() ;
			}
			
			if( inputStream != null ){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return equipments ;
	}
	
	/**
	 * 智能主题遥控设备
	 * @param haid
	 * @return
	 */
	public List<SCControlEquipment> getSupportNeatCodeEquipments( String haid ){

		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
				
		//获取设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "system/ctr_eq_list";
		
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		// The HAID goes under the key profile_id, not haid.
		params.put("profile_id", haid) ;
		List<SCControlEquipment> equipments = new ArrayList<SCControlEquipment>() ;
		
		try {
			connection = mHttpRest.getRequest(URL, params) ;
			
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform(inputStream)) ;
				
				// The nodes here are named controlequipment and become SCControlEquipment objects.
				// They are stored as built, without a copy.
				XmlNodeList node_list = xml_doc.root().select_nodes("controlequipment") ;
				if(node_list != null && node_list.size() > 0){
					int nodecount = (int) node_list.size() ;
					for(int i = 0 ; i < nodecount ; i ++){
						XmlNodeWrap node = node_list.get(i) ;
						SCControlEquipment equipment_ctr = SCControlEquipment.fromNodeWrap(node) ;
						equipments.add(equipment_ctr) ;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace() ;
			return equipments ;
		} 
		finally{
			if(connection != null){
				connection.disconnect();
			}
			
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		return equipments ;
	}
	
	/**
	 * 获取多连接设备列表
	 * @param haid
	 * @return
	 */
	public List<DCEquipment> getMultiEquipments(String haid){

		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
				
		//获取设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/get2";
		
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		// Same flow as getEquipments, but against equipment/get2 with the HAID as the filter.
		params.put("haid", haid) ;
		List<DCEquipment> equipments = new ArrayList<DCEquipment>() ;
		
		try {
			connection = mHttpRest.getRequest(URL, params) ;
			
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform(inputStream)) ;
				
				XmlNodeList node_list = xml_doc.root().select_nodes("equipment") ;
				if(node_list != null && node_list.size() > 0){
					int nodecount = (int) node_list.size() ;
					for(int i = 0 ; i < nodecount ; i ++){
						XmlNodeWrap node = node_list.get(i) ;
						DCEquipment equipment = BindingUtils.builderEquipment(node) ;
						equipments.add(equipment.copy()) ;
					}
				}
			}
			
		} catch (Exception e) {
			// Unlike getEquipments, the exception is not printed, and the partial list comes back
			// silently.
			return equipments ;
		} 
		finally{
			if(connection != null){
				connection.disconnect();
			}
			
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		return equipments ;
	}
	

	/**
	 * 获取子设备列表
	 */
	
	public List<DCEquipment> getChildrenEquipments(String eqid){

		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
				
		//获取设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/get3";
		
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		// Same flow again against equipment/get3, keyed by the parent's eqid.
		params.put("eqid", eqid) ;
		List<DCEquipment> equipments = new ArrayList<DCEquipment>() ;
		
		try {
			connection = mHttpRest.getRequest(URL, params) ;
			
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform(inputStream)) ;
				
				XmlNodeList node_list = xml_doc.root().select_nodes("equipment") ;
				if(node_list != null && node_list.size() > 0){
					int nodecount = (int) node_list.size() ;
					for(int i = 0 ; i < nodecount ; i ++){
						XmlNodeWrap node = node_list.get(i) ;
						DCEquipment equipment = BindingUtils.builderEquipment(node) ;
						equipments.add(equipment.copy()) ;
					}
				}
			}
			
		} catch (Exception e) {
			return equipments ;
		} 
		finally{
			if(connection != null){
				connection.disconnect();
			}
			
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		return equipments ;
	}
	
	
	/**
	 * 获取支持的设备列表
	 * @param haid
	 * @param childrenType
	 * @return
	 */
	public List<SCEquipmentTemplate> getSupportEquipments( String haid ,String childrenType ){
		
		List<SCEquipmentTemplate> equipments = new ArrayList<SCEquipmentTemplate>() ;
		//获取设备列表URL
		
		
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "system/getparams" ;
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
		
		HashMap<String , Object> params = new HashMap<String , Object>();
		params.put("haid",haid);
		// Both keys are always put, even when childrenType is null or empty.
		params.put("subtype",childrenType);
		
		
		try{
			connection = mHttpRest.getRequest(URL,params) ;
			
			//判断是否获取成功
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				
				inputStream = connection.getInputStream() ; 
				
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform( inputStream));
				
				//获取model节点集合
				XmlNodeList node_list = xml_doc.root().select_nodes("model") ;
				
				if(node_list != null &&  node_list.size() > 0 ){

					int nodecount = (int) node_list.size() ;
					for(int i = 0 ; i < nodecount ; i ++){
						XmlNodeWrap node = node_list.get(i) ;
						SCEquipmentTemplate equipment = SCEquipmentTemplate.fromNodeWrap(node) ;
						equipments.add(equipment) ;
					}
				}
			}
			
		}catch(Exception e){
			// On failure the templates parsed so far are returned, with nothing printed.
			return equipments ;
		}finally{
			
			if( connection != null ){
				connection.disconnect() ;
			}
			
			if( inputStream != null ){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			
		}
		
		return equipments ;
	}
	
	
	/**
	 * 查询设备信息
	 */
	public DCEquipment getEquipment(String name){
		
		// Stays null when the status isn't 200. Any exception also returns null, so callers must
		// check for null.
		DCEquipment equipment = null ;
		//获取设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/get" ;
		
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
		
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		params.put("name", name) ;
		
		try{
			connection = mHttpRest.getRequest(URL, params) ;
			
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform(inputStream)) ;
						
				XmlNodeWrap xml_doc_node = xml_doc.root() ;
				
				// The root node itself describes the single device, unlike the list methods, which
				// select child nodes.
				equipment = BindingUtils.builderEquipment(xml_doc_node).copy() ;
						
			}
		}catch(Exception ex){
			return null ;
		}finally{
			if( connection != null ){
				connection.disconnect() ;
			}
			
			if( inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return equipment ;
	}

	/**
	* 添加新的设备
	*/
	public String saveEquipmentNew(String name, String equipmentid, Boolean IsRemote, String spatialname
			, String label, String paramsid, String xml_data){
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
		// Returned when the status isn't 200.
		String msg = "未知错误"; 
		//添加设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/save" ;
		
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		if(!TextUtils.isEmpty(name)){
			params.put("name",name) ;
		}
		params.put("equipmentid", equipmentid) ;
		// controlequipmentname, typename, haid, customicon and subtype are fixed values. Only
		// name, id, remote flag, spatial name, label, paramsid and xml_data come from the caller.
		params.put("controlequipmentname", "33") ;
		// true gives "on" and false gives "off".
		params.put("checked", IsRemote == true ? "on":"off") ;
		params.put("typename", "6") ;
		params.put("spatialname", spatialname) ;
		params.put("label", label);
		params.put("haid", "01090410") ;
		params.put("customicon", "equiment_video_camer");
		params.put("paramsid", paramsid);
		params.put("subtype", "");
		// Unlike saveEquipment, label and xml_data are sent here without URL-encoding.
		params.put("xml_data", xml_data);
		
		try{
			connection = mHttpRest.getRequest(URL, params) ;
			// Logs the connection's toString on every call, before the status is read.
			Log.i("NEAT", "connection: " + connection.toString());
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform(inputStream)) ;
				XmlNodeWrap xml_doc_node = xml_doc.root() ;
				//设置消息
				msg = xml_doc_node.child_value() ;
				if( msg.isEmpty() ){
					msg = xml_doc_node.attribute("message") ;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace() ;
			// Picks the error text in order: the cause's toString, then the exception's localized
			// message, then the default text. A timeout with no cause ends with its localized
			// message.
			msg = ex.getCause() != null ? ex.getCause().toString() : null;
			if(msg == null || msg.isEmpty()){
				msg = ex.getLocalizedMessage();
			}
			if(msg == null || msg.isEmpty()){
				msg = "未知错误";
			}	
		}finally{
			if( connection != null ){
				connection.disconnect() ;
			}
			
			if( inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		
		return msg ;
	}

	/**
	 * 保存设备
	 */
	public String saveEquipment(DCEquipment equipment){
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
		// Empty by default, so a status other than 200 or an exception returns "".
		String msg = "" ;
		//获取设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/save" ;
		
		HashMap<String,Object> params = new HashMap<String,Object>() ;
		// An empty label is passed through untouched. Any other label is UTF-8 percent-encoded, so
		// "Living Room" becomes "Living+Room".
		if(TextUtils.isEmpty(equipment.getLabel())){
			params.put("label", equipment.getLabel()) ;
		}else{
			try {
				params.put("label",URLEncoder.encode(equipment.getLabel(), "UTF-8")) ;
			} catch (UnsupportedEncodingException e) {
				
			}
		}
		
		params.put("equipmentid", equipment.getEquipmentid()) ;
		params.put("haid", equipment.getHaid()) ;
		params.put("controlequipmentname", equipment.getControlequipmentname()) ;
		params.put("checked", equipment.getAllowedremote() == true ? "on":"off") ;
		params.put("typename", equipment.getTypeName()) ;
		params.put("spatialname", equipment.getSpatialname()) ;
		params.put("customicon", equipment.getCustomIcon());

		// subtype and securityname are sent only for IAS zone devices, and each only when
		// non-empty.
		int haiddt = zyt.haid2dt(equipment.getHaid()) ;
		if( haiddt == zyt.getHA_DEVICEID_IAS_ZONE() ){
		
			//设置子类型
			if( !TextUtils.isEmpty(equipment.getSubType()) ){
				params.put("subtype", equipment.getSubType()) ;
			}
			//设置警报模块的名字
			if( !TextUtils.isEmpty(equipment.getSecurityname()) ){
				params.put("securityname", equipment.getSecurityname()) ;
			}
		}
		
		//生成设置
		String xml_data = "" ;
		if( !equipment.getControlNodeXML().empty() ){
			xml_data += equipment.getControlNodeXML().toXml() ;
		}
		
		SCEquipmentTemplateParam templateParam = equipment.getFirstParam() ;
		if( !templateParam.empty() ){
			if( !TextUtils.isEmpty(equipment.getParamsID()) ){
				params.put("paramsid", equipment.getParamsID()) ;
				// With paramsid "p1" and two params the block is "<params paramsid='p1'>", then
				// each param's XML, then "</params>". paramsid is also sent as its own key.
				xml_data += "<params paramsid='"+ equipment.getParamsID() + "'>" ;
			}else{
				xml_data += "<params>" ;
			}
			// Walks the param chain through next() until an empty param marks the end.
			while(!templateParam.empty()){
				xml_data += templateParam.toXml() ;
				templateParam = templateParam.next() ;
			}
			xml_data += "</params>" ;
		}
		
		// When there is neither control XML nor params, the xml_data key is left out entirely.
		if(!TextUtils.isEmpty(xml_data)){
			try {
				params.put("xml_data", URLEncoder.encode(xml_data, "UTF-8")) ;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace() ;
			}
		}
		// An empty name leaves the key out, so the request carries no name.
		if(!TextUtils.isEmpty(equipment.getName())){
			params.put("name", equipment.getName());
		}
		
		
		try{
			connection = mHttpRest.getRequest(URL, params) ;
			
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				XmlDocumentWrap xml_doc = new XmlDocumentWrap() ;
				xml_doc.load_buffer(mHttpRest.transform(inputStream)) ;
				XmlNodeWrap xml_doc_node = xml_doc.root() ;
				//设置消息
				msg = xml_doc_node.child_value() ; 
			}
		}catch(Exception ex){
			ex.printStackTrace() ;
		}finally{
			if( connection != null ){
				connection.disconnect() ;
			}
			
			if( inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		
		return msg ;
	}
	
	/**
	 * 删除设备
	 */
	public HttpMessageEntity removeEquipment(String name){
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;
		
		// Stays null when the status isn't 200, so callers must check for null as well as the
		// entity's own result.
		HttpMessageEntity msg_entity = null ;
		
		//获取设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/remove" ;
				
		HashMap<String , Object> param = new HashMap<String , Object>() ;
		param.put("name", name) ;
		
		try{
			connection = mHttpRest.getRequest(URL, param) ;
			
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ; 
				
				// HttpMessageEntity reads the stream in its constructor, and finally closes the
				// stream only after that.
				msg_entity = new HttpMessageEntity(inputStream) ;	
			}
		}catch(Exception ex){
			// Any exception produces this failure entity, whatever its actual cause.
			msg_entity = new HttpMessageEntity(false, "删除设备时,网络连接执行超时.") ;
		}finally{
			if( connection != null ){
				connection.disconnect() ;
			}
			
			if( inputStream != null ){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		
		//返回 
		return msg_entity ;
	}

	/**
	 * Returns the raw body text of equipment/reader, or "" on a status other than 200 or any
	 * failure.
	 */
	public String readerEquipment(String name){
		HttpURLConnection connection = null ;
		InputStream inputStream = null ;

		String responseBody = "" ;

		//获取设备URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "equipment/reader" ;

		HashMap<String , Object> param = new HashMap<String , Object>() ;
		param.put("name", name) ;

		try{
			connection = mHttpRest.getRequest(URL, param) ;

			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				inputStream = connection.getInputStream() ;
				// transform turns the stream into a string. Unlike the other methods, the body is
				// not parsed as XML.
				responseBody = mHttpRest.transform(inputStream) ;
			}
		}catch(Exception ex){
			responseBody = "" ;
		}finally{
			if( connection != null ){
				connection.disconnect() ;
			}

			if( inputStream != null ){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}

		//返回
		return responseBody ;
	}


	/**
	 * Uses the longer getRequest overload, passing "GET", 5 and timeOut. Returns true only on HTTP
	 * 200.
	 */
	public Boolean matchCode(String name,int timeOut){
		HttpURLConnection connection = null ;
		//获取匹配码URL
		String URL = url(ServiceUtil.getService().getZytCore().getAppInfo().getGwLocalhostIP()) + "commissioning/matchcode";

		HashMap<String,Object> params = new HashMap<String,Object>() ;
		params.put("name", name) ;
		try{
			connection = mHttpRest.getRequest(URL,params,"GET",5,timeOut) ;
			//判断是否获取成功
			if( connection.getResponseCode() == HttpURLConnection.HTTP_OK ){
				return true;
			}
		}catch(Exception e) {
			// Any exception, not only a timeout, is logged under this timeout message before false
			// is returned.
			Log.e("matchCodeTime","http请求超时异常") ;
			e.printStackTrace();
		}finally {
			if( connection != null )
				connection.disconnect() ;
		}
		return false;
	}
}
