/*
 * Converts configuration model objects (scenes, equipment, equipment types, spatial areas, control
 * equipment, clocks, security areas and messages) into List<HashMap<String,Object>> rows keyed by
 * strings such as "label", "name", "image" and "object". The "object" key usually holds a copy()
 * of the source model, and most other keys hold its display fields. Many builders read the
 * ConfigManager singleton's system, device and extended configs to resolve icons, spatial labels
 * and equipment by name. The grouping builders first build base rows with the single-list
 * overload, then count and attach matching equipment per row by index, and drop rows left empty.
 * Clock helpers turn weeks and time actions into display strings, writeMessage stores alarm
 * messages through ExtConfig, and getBellList parses a bell list from a bundled asset XML.
 */
package com.dalravex.assistance.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCClockEquipment;
import com.solrono.assistance.DCClockEquipmentList;
import com.solrono.assistance.DCClockItem;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCEquipmentList;
import com.solrono.assistance.DCScene;
import com.solrono.assistance.DCSpatial;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.ECGateway;
import com.solrono.assistance.ECMessage;
import com.solrono.assistance.ECMessageList;
import com.solrono.assistance.ExtConfig;
import com.solrono.assistance.GlobalEntity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.SCEquipmentTemplate;
import com.solrono.assistance.SCEquipmentTemplateList;
import com.solrono.assistance.SCEquipmentTemplateParam;
import com.solrono.assistance.SCEquipmentType;
import com.solrono.assistance.SCMenuItem;
import com.solrono.assistance.SCSecurity;
import com.solrono.assistance.SCSystem;
import com.solrono.assistance.SCSystemIndex;
import com.solrono.assistance.XmlDocumentWrap;
import com.solrono.assistance.XmlNodeList;
import com.solrono.assistance.XmlNodeWrap;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static helpers, so every method can be called from any place without setup
 * beyond the ConfigManager configs that some of them read.
 */
public class BindingUtils {
	/**
	 * Walks the indexed list from 0 to size() and adds copy() of each element, so edits to the
	 * returned Java list's items do not go through the source list's elements.
	 */
	public static List<DCEquipment> transDCEquipmentList(DCEquipmentList list){
		List<DCEquipment> ls = new ArrayList<DCEquipment>();
		for(int i = 0;i<list.size();++i){
			ls.add(list.get(i).copy());
		}
		return ls;
	}
	
	/**
	 * Unlike the equipment and template variants, no copy() is called here, so the returned list
	 * holds whatever get(i) returns.
	 */
	public static List<DCClockEquipment> transDCClockEquipmentList(DCClockEquipmentList list){
		List<DCClockEquipment> ls = new ArrayList<DCClockEquipment>();
		for(int i = 0;i<list.size();++i){
			ls.add(list.get(i));
		}
		return ls;
	}
	
	public static List<SCEquipmentTemplate> transSCEquipmentTemplateList(SCEquipmentTemplateList list){
		List<SCEquipmentTemplate> ls = new ArrayList<SCEquipmentTemplate>();
		for(int i = 0;i<list.size();++i){
			ls.add(list.get(i).copy());
		}
		return ls;
	}
	
	/**
	 * Collects the node wrappers by index in order, with no copy() call.
	 */
	public static List<XmlNodeWrap> transXmlNodeList(XmlNodeList list){
		List<XmlNodeWrap> ls = new ArrayList<XmlNodeWrap>();
		for(int i = 0;i<list.size();++i){
			ls.add(list.get(i));
		}
		return ls;
	}
/**********************************场景（情景）区域**********************************/
	public static int builderIndex(List<SCSystemIndex> menuIndex){
		int defaultSelect = 0;
		SCSystem system = ConfigManager.getInstance().getSysConfig().getSystem();
		String select = system.getIndexs_fname();
		SCSystemIndex index = system.getFirstIndex();
		// The chain is walked with next() until an empty() node, and i tracks the position each
		// index will take among the entries added by this call.
		for(int i=0;!index.empty();++i,index = index.next()){
			if(index.getName().equalsIgnoreCase(select)){
				defaultSelect = i;
			}
			menuIndex.add(index.copy());
		}
		return defaultSelect;
	}
	
	/**
	 * Builds one row per scene in list order, and "deny" and "editable" are never left null in the
	 * row.
	 */
	public static List<HashMap<String, Object>> builderSceneAdapter(List<DCScene> list){
		List<HashMap<String,Object>> hashList = new ArrayList<HashMap<String,Object>>();
		for(int i = 0;i<list.size();i++){
			DCScene scene = list.get(i); 
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("label", scene.getLabel());
			map.put("image", scene.getIcon());
			map.put("name", scene.getName());
			map.put("code", scene.getCode());
			// A null deny becomes "", so adapters reading this key can call string methods without
			// a null check.
			if(scene.getDeny()!=null){
				map.put("deny",scene.getDeny());
			}else{
				map.put("deny","");
			}
			// Editable is read from the generic attribute "editable"; a missing attribute is
			// stored as "".
			if(scene.get_attr("editable")!=null){
				map.put("editable",scene.get_attr("editable"));
			}else{
				map.put("editable","");
			}
			map.put("object", scene.copy());
			hashList.add(map);
		}
		return hashList;
	}
	
	public static DCScene builderScene(XmlNodeWrap sceneNode){
		return DCScene.fromNodeWrap(sceneNode);
	}
/******************************设备(电器)区域**********************************/
	/**
	 * 匹配设备列表
	 */
	public static List<HashMap<String, Object>> builderEquipmentsAdapter(List<DCEquipment> list) {
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); ++i) {
			hashList.add(builderEquipment(list.get(i)));
		}

		return hashList;
	}

	/**
	 * 非默认空间的设备在标签前加上空间名
	 */
	private static DCEquipment setSpatialEquipmentLabel(DCEquipment eq){
		if(TextUtils.isEmpty(eq.getSpatialname())){
			eq.setSpatialname(GlobalEntity.getSPATIAL_ID());			
		}
		if(!eq.getSpatialname().equalsIgnoreCase(GlobalEntity.getSPATIAL_ID())){
			DCSpatial spatial = ConfigManager.getInstance().getDeviceConfig().getSpatialByName(eq.getSpatialname());
			// The contains() check stops a second prefix when the same equipment passes through
			// again. For example, spatial label "Kitchen" and equipment label "Lamp" give
			// "Kitchen:Lamp", and a later pass leaves it as is.
			if(spatial!=null&&!eq.getLabel().contains(spatial.getLabel())){
				eq.setLabel(spatial.getLabel()+":"+eq.getLabel());
				// The prefixed object is copied once more, and that copy is what the method
				// returns.
				eq= eq.copy();
			}
		}
		return eq;
	}
	
	/**
	 * 匹配指定分类的设备列表
	 */
	public static List<DCEquipment> builderEquipmentsAdapter(String equipmentType, List<DCEquipment> list) {
		List<DCEquipment> newDcEquipmentList = new ArrayList<DCEquipment>();
		for (int i = 0; i < list.size(); ++i) {
			if(equipmentType.equalsIgnoreCase(list.get(i).getTypeName())){
				newDcEquipmentList.add(setSpatialEquipmentLabel(list.get(i).copy()));
			}else if(GlobalEntity.getEQUIPMENT_OTHER().equalsIgnoreCase(equipmentType)&&TextUtils.isEmpty(list.get(i).getTypeName())){
				newDcEquipmentList.add(setSpatialEquipmentLabel(list.get(i).copy()));
			}
		}
		return newDcEquipmentList;
	}

	/**
	 * The row's "image" is resolved in order. With no paramsID the control equipment icon is used;
	 * otherwise the template icon is used, falling back to the control equipment icon. A non-empty
	 * custom icon overrides both. If none apply, the "image" key is absent.
	 */
	public static HashMap<String, Object> builderEquipment(DCEquipment equipment) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", equipment.getLabel());
		// The control equipment is looked up by name and is tested with empty() below, so its
		// getters are reached only through that test or the haid fallback.
		SCControlEquipment ce = ConfigManager.getInstance().getSysConfig().getControlEquipmentByName(equipment.getControlequipmentname());
		if(TextUtils.isEmpty(equipment.getParamsID())){
			if(!ce.empty()){
				map.put("image", ce.getIcon());
			}
		}else{
			SCEquipmentTemplate et = ConfigManager.getInstance().getSysConfig().getEquipmentTemplateByName(equipment.getParamsID());
			if(!et.empty()){
				map.put("image", et.getIcon());
			}else if(!ce.empty()){
				map.put("image", ce.getIcon());
			}
		}
		
		if (!TextUtils.isEmpty(equipment.getCustomIcon())) {
			map.put("image", equipment.getCustomIcon());
		}
		// The looked-up control equipment object itself is stored here, not a copy().
		map.put("controlequipment", ce);
		map.put("name", equipment.getName());
		map.put("typename", equipment.getTypeName());
		map.put("equipmentid", equipment.getEquipmentid());
		map.put("spatialname", equipment.getSpatialname());
		map.put("allowedremote", equipment.getAllowedremote());
		map.put("controlequipmentname", equipment.getControlequipmentname());
		map.put("securityname", equipment.getSecurityname());
		
		// Equipment without its own haid takes the haid of its control equipment.
		if(TextUtils.isEmpty(equipment.getHaid())){
			map.put("haid", ce.getHaid());
		}else{
			map.put("haid", equipment.getHaid());
		}
		map.put("object", equipment.copy());
		return map;
	}
/******************************设备分类(空间中设备分类的粗略统计与分类设备统计)**********************************/
	public static List<HashMap<String, Object>> builderEquipmentTypeAdapter( List<SCEquipmentType> list){
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("label", list.get(i).getLabel());
			map.put("name", list.get(i).getName());
			map.put("image", list.get(i).getIcon());// 获取具体值的Key 装进MAP
			map.put("object", list.get(i).copy());// 获取具体值的Key 装进MAP
			hashList.add(map);
		}
		return hashList;
	}
	/**
	 * For each type row i, counts the equipment whose type name matches typelist[i], with empty
	 * type names counted under the "other" type. The count is stored as "equipmentsize". Unlike
	 * the category and spatial variants, rows with zero matches stay in the list and only lose the
	 * key.
	 */
	public static List<HashMap<String, Object>> builderEquipmentTypeAdapter(List<SCEquipmentType> typelist, List<DCEquipment> equipmentlist) {
		List<HashMap<String, Object>> hashList = builderEquipmentTypeAdapter(typelist);
		int size = 0;
		
		for (int i = 0; i < hashList.size(); i++) {
			// The type name is trimmed before comparing, but the equipment type names are compared
			// as they are.
			String grouptypename = typelist.get(i).getName().trim();
            size = 0;
            hashList.get(i).put("equipmentsize", size);
            for(int j=0;j<equipmentlist.size();j++)
            {
            	String typename = equipmentlist.get(j).getTypeName();
            	if(grouptypename.equalsIgnoreCase(typename)){
            		// The count is read back from the row, incremented and stored again after each
            		// equipment, so the running total lives in the map. For example, three
            		// equipment of which two match leave "equipmentsize" at 2.
            		size = Integer.parseInt(hashList.get(i).get("equipmentsize").toString())+1;
            	}else if(GlobalEntity.getEQUIPMENT_OTHER().equalsIgnoreCase(grouptypename)&&TextUtils.isEmpty(typename)){
            		size = Integer.parseInt(hashList.get(i).get("equipmentsize").toString())+1;
            	}
            	hashList.get(i).put("equipmentsize", size);
            }

            // A zero count removes the key, so consumers can treat its absence as "no equipment of
            // this type".
            if (Integer.parseInt(hashList.get(i).get("equipmentsize").toString()) == 0)
            {
            	hashList.get(i).remove("equipmentsize");
            }
		}
		return hashList;
	}	
	
	/**
	 * Like the counting overload, but it also stores the matching equipment copies under
	 * "dcEquipments" and removes the rows with zero matches. The group name comes from the row's
	 * "name" value, not from a trimmed typelist entry.
	 */
	public static List<HashMap<String, Object>> builderEquipmentTypeCategoryAdapter(List<SCEquipmentType> typelist, List<DCEquipment> equipmentlist) {

		List<HashMap<String, Object>> hashList = builderEquipmentTypeAdapter(typelist);
		int size = 0;
		List<DCEquipment> dcEquipments = new ArrayList<DCEquipment>();
		List<HashMap<String, Object>> removeGroups = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < hashList.size(); i++) {
			// A fresh list is made for each group, so every row keeps its own equipment list.
			dcEquipments = new ArrayList<DCEquipment>();
			String grouptypename = hashList.get(i).get("name").toString();
            size = 0;
            hashList.get(i).put("equipmentsize", size);
            for(int j=0;j<equipmentlist.size();j++)
            {
            	String typename = equipmentlist.get(j).getTypeName();
            	if(grouptypename.equalsIgnoreCase(typename)){
            		size = Integer.parseInt(hashList.get(i).get("equipmentsize").toString())+1;
            		dcEquipments.add(equipmentlist.get(j).copy());
            	}else if(GlobalEntity.getEQUIPMENT_OTHER().equalsIgnoreCase(grouptypename)&&TextUtils.isEmpty(typename)){
            		size = Integer.parseInt(hashList.get(i).get("equipmentsize").toString())+1;
            		dcEquipments.add(equipmentlist.get(j).copy());
            	}
            	// The list is put again on every inner pass; with an empty equipmentlist the key
            	// is never set, but such a row has a count of 0 and is dropped below.
            	hashList.get(i).put("dcEquipments",dcEquipments);
            	hashList.get(i).put("equipmentsize", size);
            }

            if (Integer.parseInt(hashList.get(i).get("equipmentsize").toString()) == 0)
            {
            	hashList.get(i).remove("equipmentsize");
            	removeGroups.add(hashList.get(i));
            }
		}
		// Empty groups are collected first and removed after the loop, so indexes into hashList
		// stay aligned with typelist while the loop runs.
		hashList.removeAll(removeGroups);
		removeGroups.clear();
		return hashList;
	}	
/******************************设备分类(辅助菜单)**********************************/
	/**
	 * 匹配菜单列表
	 */
	public static List<HashMap<String, Object>> builderMenuItemAdapter(List<SCMenuItem> list) {
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("label", list.get(i).getLabel());
            map.put("name", list.get(i).getName());
            map.put("image", list.get(i).getIcon());
            map.put("value", list.get(i).getActivity().trim());
            map.put("object", list.get(i).copy());
            hashList.add(map);
		}
		return hashList;
	}
	
	/**
	 * The label joins the template label and its type with "_", for example "Switch" and "2" give
	 * "Switch_2". The class name is trimmed.
	 */
	public static List<HashMap<String, Object>> builderEquipmentTemplateModelAdapter(List<SCEquipmentTemplate> list){
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("label", list.get(i).getLabel()+"_"+list.get(i).getType());
            map.put("name", list.get(i).getName());
            map.put("image", list.get(i).getIcon());
            map.put("type", list.get(i).getType());
            map.put("class", list.get(i).getClassName().trim());
            map.put("controlequipmentname", list.get(i).getControlequipment());
            map.put("object", list.get(i).copy());
            hashList.add(map);
		}
		return hashList;
	}

	/**
	 * Rows come from the map's entries, whose order HashMap does not fix, and are then sorted by
	 * numeric name through the helper below.
	 */
	public static List<HashMap<String, Object>> builderEquipmentTemplateParamAdapter(Map<String, SCEquipmentTemplateParam> list){
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for (Map.Entry<String, SCEquipmentTemplateParam> entry : list.entrySet()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", entry.getValue().getName());
			map.put("label", entry.getValue().getLabel());
			map.put("content", entry.getValue().getContent());
			map.put("value", entry.getValue().getValue());
			map.put("edit", entry.getValue().getEdit());
			String edit = entry.getValue().getEdit();
			// Edit values "0" and "3" keep the plain label, and any other value gets a leading "*"
			// in "labelalias". For example, label "Mode" with edit "1" gives "*Mode".
			if(edit.equalsIgnoreCase("0")||edit.equalsIgnoreCase("3")){
				map.put("labelalias", entry.getValue().getLabel());
			}else{
				map.put("labelalias", "*"+entry.getValue().getLabel());
			}
			hashList.add(map);
		}
		return builderEquipmentTemplateParamAdapterByName(hashList);
	}
	
	/**
	 * Sorts rows in place by the integer value of "name", ascending, with an exchange sort. For
	 * each i it swaps in any later row with a smaller number. For example, names 3,1,2 become
	 * 1,2,3. Names must parse as integers or Integer.parseInt throws NumberFormatException.
	 */
	private static List<HashMap<String, Object>> builderEquipmentTemplateParamAdapterByName(List<HashMap<String, Object>> rows){
		for (int i = 0; i < rows.size(); i++) {
			for(int j = i+1; j < rows.size(); j++){
				HashMap<String, Object> itemI = rows.get(i);
				// A row with an empty name at position i is not compared, so it stays where it is
				// for that pass.
				if(!TextUtils.isEmpty(itemI.get("name").toString())){
					int nameI = Integer.parseInt(itemI.get("name").toString());
					HashMap<String, Object> itemJ = rows.get(j);
					int nameJ = Integer.parseInt(itemJ.get("name").toString());
					if(nameI>nameJ){
						rows.set(i,itemJ);
						rows.set(j,itemI);
					}
				}
			}
		}
		return rows;
	}
/******************************空间分类**********************************/
	/**
	 * 
	 * 空间
	 */
	public static List<HashMap<String, Object>> builderSpatialAdapter(List<DCSpatial> slist) {
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < slist.size(); ++i) {
			DCSpatial spatial = slist.get(i).copy();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", spatial.getName());
			map.put("label", spatial.getLabel());
			map.put("image", spatial.getIcon());// 获取具体值的Key 装进MAP
			map.put("object", spatial);// 获取具体值的Key 装进MAP
			map.put("image2", "guide_gw_list_unchecked");// 获取具体值的Key 装进MAP
			hashList.add(map);
		}
		return hashList;
	}
	
	//分类空间内每个设备的数量
	public static List<HashMap<String, Object>> builderSpatialAdapter(List<DCSpatial> spatiallist, List<DCEquipment> equipmentlist) {
		List<HashMap<String, Object>> hashList = builderSpatialAdapter(spatiallist);
		int size = 0;
		List<DCEquipment> spatialEquipments = new ArrayList<DCEquipment>();
		List<HashMap<String, Object>> removeGroups = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < hashList.size(); i++) {
			// Row i was built from spatiallist[i], so the same index picks the group name.
			String groupSpatialName = spatiallist.get(i).getName().trim();
            size = 0;
            hashList.get(i).put("equipmentsize", size);
            spatialEquipments = new ArrayList<DCEquipment>();
            for(int j=0;j<equipmentlist.size();j++)
            {
            	String spatialName = equipmentlist.get(j).getSpatialname();
            	if(groupSpatialName.equalsIgnoreCase(spatialName)){
            		size = Integer.parseInt(hashList.get(i).get("equipmentsize").toString())+1;
            		// The equipment objects themselves are added here, not copies.
            		spatialEquipments.add(equipmentlist.get(j));
            	}else if(GlobalEntity.getSPATIAL_ID().equalsIgnoreCase(groupSpatialName)&&TextUtils.isEmpty(spatialName)){
            		size = Integer.parseInt(hashList.get(i).get("equipmentsize").toString())+1;
            		spatialEquipments.add(equipmentlist.get(j));
            	}
            	hashList.get(i).put("equipmentsize", size);
            }
            // The list is attached only when at least one equipment matched.
            if(spatialEquipments.size()>0){
            	hashList.get(i).put("equipmentlist",spatialEquipments);
            }
            
            if (Integer.parseInt(hashList.get(i).get("equipmentsize").toString()) == 0)
            {
            	hashList.get(i).remove("equipmentsize");
        		removeGroups.add(hashList.get(i));
            }
		}
		hashList.removeAll(removeGroups);
		removeGroups.clear();
		return hashList;
	}
	
/******************************控制器**********************************/
	/**
	 * 控制器
	 */
	public static HashMap<String, Object> builderControlEquipmentAdapter(SCControlEquipment ctrl) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", ctrl.getLabel().trim());
		map.put("name", ctrl.getName().trim());
		map.put("image", ctrl.getIcon());// 获取具体值的Key 装进MAP
		map.put("class", ctrl.getClassName().trim());
		map.put("haid", ctrl.getHaid());// 获取具体值的Key 装进MAP
		map.put("object", ctrl.copy());
		map.put("settingclass", ctrl.getSettingClass().trim());
		return map;
	}
	public static List<HashMap<String, Object>> builderControlEquipmentAdapter(List<SCControlEquipment> list) {
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < list.size(); ++i) {
			hashList.add(builderControlEquipmentAdapter(list.get(i)));
		}
		return hashList;
	}
	
/******************************定时节点**********************************/
	public static List<HashMap<String,Object>> builderClockEquipment(List<DCClockEquipment> list){
		List<HashMap<String,Object>> hashList = new ArrayList<HashMap<String,Object>>();
		for(int i = 0;i<list.size();i++){
			hashList.add(builderClockEquipment(list.get(i)));
		}
		return hashList;
	}
	public static String builderClockEquipmentToXML(DCClockEquipment clockEquipment) {
		return clockEquipment.toXml();
	}
	/**
	 * The label depends on the clock type. "1" is a security clock and "2" a scene clock, and both
	 * use the clock's own label. An empty type or "0" is an appliance clock, whose label comes
	 * from the named equipment. Any other type gets no "label" key.
	 */
	public static HashMap<String,Object> builderClockEquipment(DCClockEquipment clockEquipment){
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("name", clockEquipment.getName());
		map.put("fname", clockEquipment.getFname());
		map.put("type", clockEquipment.getType());
		map.put("image", clockEquipment.get_attr("icon"));
		DCEquipment equipment = null;
		if(!TextUtils.isEmpty(clockEquipment.getType())&&!clockEquipment.getType().equalsIgnoreCase("0")){
			if(clockEquipment.getType().equalsIgnoreCase("1")){
				map.put("label", "安防定时:"+clockEquipment.getLabel());
			}else if(clockEquipment.getType().equalsIgnoreCase("2")){
				map.put("label", "情景定时:"+clockEquipment.getLabel());
			}
		}else{
			// Appliance clocks resolve the equipment named by fname. A missing equipment gives the
			// "appliance has a problem (deleted)" label instead of a name.
			equipment = ConfigManager.getInstance().getDeviceConfig().getEquipmentByName(clockEquipment.getFname());
			if(equipment.empty()){
				map.put("label", "电器有问题(已删除)");
			}else{
				DCEquipment eq = equipment.copy();
				// Equipment outside the default space gets its spatial label as a prefix, as in
				// setSpatialEquipmentLabel, here on a copy only.
				if(!eq.getSpatialname().equalsIgnoreCase(GlobalEntity.getSPATIAL_ID())){
					DCSpatial spatial = ConfigManager.getInstance().getDeviceConfig().getSpatialByName(eq.getSpatialname());
					eq.setLabel(spatial.getLabel()+":"+eq.getLabel());
				}
				map.put("label", "电器定时:"+eq.getLabel());
			}
		}
		map.put("enable", clockEquipment.getEnable());
		map.put("weeks", clockEquipment.getWeeks());
		String allTime = "";
		String weeks = clockEquipment.getWeeks();
		// "label_weeks" is set only for repeating clocks, as the week text in 【】 brackets.
		if (!TextUtils.isEmpty(weeks)) {
			map.put("label_weeks", "【" + weekConver(weeks) + "】");
		}		
		// Each time action adds its time, or "date time" when weeks is empty, then an optional
		// command text in brackets, then "|". For example, two weekly actions at 08:00 on and
		// 20:00 off give "08:00【开】|20:00【关】".
		DCClockItem item = clockEquipment.getFirstTimeaction();
		if(!item.empty()){
			for(DCClockItem i = item;!i.empty();i = i.next()){
				if (!TextUtils.isEmpty(weeks)) {
					allTime+=i.getTime();
				}else{
					allTime+= i.getDate() + " "+ i.getTime();
				}
				// Command text is added only when the type is exactly "0". An empty type takes the
				// appliance label path above but gets no command text here.
				if(clockEquipment.getType().equalsIgnoreCase("0")){//电器定时
					if (equipment == null) continue;
					ControlXML controlxml = i.getControlNodeXML();//控制参数
					Bundle args = new Bundle();
					args.putString("name", equipment.getName());
					// A settings fragment is created for the equipment name only to read its
					// display mode and format the control XML. A new one is made for every time
					// action.
					AbstractEquipmentSettingFragment equipmentFragment = AbstractEquipmentSettingFragment.createEquipment(args);
					if(!controlxml.empty()){
						// In the simple on/off mode only the on/off status attribute is shown, as
						// 【开】 for on or 【关】 for off. Any other or null value adds nothing.
						if(equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.simpleOnOff){
							if(controlxml.existAttr(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)){
								String status = controlxml.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
								HA_ATTR_E ha_attr = zyt.str2ha_attr(status);
								if(ha_attr!=HA_ATTR_E.HA_ATTR_NULL){
									if(ha_attr == HA_ATTR_E.HA_ATTR_ON){
										allTime+="【开】";
									}else if(ha_attr == HA_ATTR_E.HA_ATTR_OFF){
										allTime+="【关】";
									}
								}
							}
						}else{
							String cmdName = "";
							// Custom modes ask the fragment to describe a copy of the control XML.
							// An empty description adds nothing.
							if(equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.customOnOff){
								cmdName = equipmentFragment.customOnOffToString(controlxml.copy());
							}else if(equipmentFragment.mShowType == AbstractEquipmentSettingFragment.SettingMode.customControl){
								cmdName = equipmentFragment.customControlToString(controlxml.copy());
							}
							if(!cmdName.isEmpty()){
								cmdName = "【"+ cmdName+"】";
								allTime+=cmdName;
							}
						}
					}
				}
				allTime+="|";
			}
			// Every action ends with "|", so the last character is dropped before the string is
			// stored under "timeactionall".
			if(!TextUtils.isEmpty(allTime)){
				allTime = allTime.substring(0, allTime.length()-1);
				map.put("timeactionall", allTime);
			}
		}	
		map.put("object", clockEquipment.copy());
		return map;
	}
	/**
	 * Exactly 7 comma-separated entries give "every day" (每天) whatever their values. Otherwise
	 * entries "1" to "7" map to the Chinese day names Monday to Sunday, joined by "、" after the
	 * "星期" prefix. For example, "1,3,7" gives "星期一、三、日". Unknown entries are skipped, and no
	 * matches give "".
	 */
	public static String weekConver(String weeks){
		String[] weekArray = TextUtils.split(weeks, ",");
		String s = "";
		if(weekArray.length == 7){
			s = "每天";
		}else{
			for(int i=0;i<weekArray.length;i++){
				if(weekArray[i].equalsIgnoreCase("1")){s+="一、";}
				else if(weekArray[i].equalsIgnoreCase("2")){s+="二、";}
				else if(weekArray[i].equalsIgnoreCase("3")){s+="三、";}
				else if(weekArray[i].equalsIgnoreCase("4")){s+="四、";}
				else if(weekArray[i].equalsIgnoreCase("5")){s+="五、";}
				else if(weekArray[i].equalsIgnoreCase("6")){s+="六、";}
				else if(weekArray[i].equalsIgnoreCase("7")){s+="日、";}
			}
			// Drops the trailing "、" and adds the "星期" prefix only when something matched.
			if(s.length()>0){
				s = "星期"+s.substring(0, s.length()-1);
			}
		}
		return s;
	}
	/**
	 * Maps full day names such as "星期一" to 1 through "星期日" to 7 and joins them with commas. For
	 * example, "星期一,星期三" gives "1,3". Other tokens, including the shortened form weekConver
	 * builds, are skipped.
	 */
	public static String weekNumbers(String weeks){//支持中文显示
		String[] weekArray = TextUtils.split(weeks, ",");
		String s = "";
		for(int i=0;i<weekArray.length;i++){
			if(weekArray[i].equalsIgnoreCase("星期一")){
				s+="1,";
			}else if(weekArray[i].equalsIgnoreCase("星期二")){
				s+="2,";
			}else if(weekArray[i].equalsIgnoreCase("星期三")){
				s+="3,";
			}else if(weekArray[i].equalsIgnoreCase("星期四")){
				s+="4,";
			}else if(weekArray[i].equalsIgnoreCase("星期五")){
				s+="5,";
			}else if(weekArray[i].equalsIgnoreCase("星期六")){
				s+="6,";
			}else if(weekArray[i].equalsIgnoreCase("星期日")){
				s+="7,";
			}
		}
		if(s.length()>0){
			s = s.substring(0, s.length()-1);
		}
		return s;
	}
	/**
	 * Rounds a minute value to a multiple of 5, rounding up when the remainder is 3 or more. For
	 * example, 57 gives 55 and 58 gives 60, which wraps to 0. Only the minute is changed; no hour
	 * is carried here.
	 */
	public static int converMinuteTimeValue(int minute) {
		int remainder = minute % 5;
		int rounded = minute - remainder;
		if (remainder >= 3)  //余数大于等于3则进到下一个5分钟
		{
			rounded += 5;
			if (rounded == 60) rounded = 0;
		}
		return rounded;
	}
	
/******************************安防**********************************/
	public static List<HashMap<String, Object>> builderSecurityList(List<SCSecurity> security_ls){
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for(int i = 0;i<security_ls.size();i++){
			SCSecurity security = security_ls.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", security.getName());
			map.put("label", security.getLabel());
			map.put("image", security.getIcon());
			map.put("object", security.copy());
			hashList.add(map);
		}
		return hashList;
	}
	
	public static SCSecurity builderSecurity(XmlNodeWrap securityNode){
		return SCSecurity.fromNodeWrap(securityNode);
	}
	
	public static DCEquipment builderEquipment(XmlNodeWrap equipmentNode){
		return DCEquipment.fromNodeWrap(equipmentNode);
	}
/******************************设备参数**********************************/
	public static void setEquipmentParams(DCEquipment eq,SCEquipmentTemplate eqTemp) {
		SCEquipmentTemplateParam firstParam = eqTemp.getFirstParam();
		eq.setParamsID(eqTemp.getName());
		for (SCEquipmentTemplateParam param = firstParam; !param.empty() ; param=param.next()) {
			eq.setParam(param.copy());
		}
	}
	
	/**
	 * A null map does nothing, and paramsID is left unchanged. Each value is copied before it is
	 * set on the equipment.
	 */
	public static void setEquipmentParams(DCEquipment eq,Map<String, SCEquipmentTemplateParam> tempMap) {
		if (tempMap != null) {
			for (Map.Entry<String, SCEquipmentTemplateParam> entry : tempMap.entrySet()) {
				eq.setParam(entry.getValue().copy());
			}
		}
	}
	
	/**
	 * Keys are each parameter's content, so a later parameter with the same content replaces an
	 * earlier one. The values are the chain's own parameter objects, not copies.
	 */
	public static Map<String, SCEquipmentTemplateParam> getEquipmentParams(DCEquipment eq) {
		Map<String, SCEquipmentTemplateParam> map = new HashMap<String, SCEquipmentTemplateParam>();
		SCEquipmentTemplateParam firstParam = eq.getFirstParam();
		for (SCEquipmentTemplateParam param = firstParam; !param.empty() ; param = param.next()) {
			map.put(param.getContent(), param);
		}
		return map;
	}
	/**
	 * 取设备模板的参数（副本），以 content 为键
	 */
	public static Map<String, SCEquipmentTemplateParam> getEquipmentTemplateParams(SCEquipmentTemplate eq_template) {
		Map<String, SCEquipmentTemplateParam> map = new HashMap<String, SCEquipmentTemplateParam>();
		SCEquipmentTemplateParam firstParam = eq_template.getFirstParam();
		for (SCEquipmentTemplateParam param = firstParam; !param.empty() ; param = param.next()) {
			map.put(param.getContent(), param.copy());
		}
		return map;
	}
	
/******************************定时 XML MODEL**********************************/
	public static DCClockEquipment builderClockEquipment(XmlNodeWrap clockEquipmentNode){
		return DCClockEquipment.fromNodeWrap(clockEquipmentNode);
	}
	
	/**
	 * Parses the node the same way as builderEquipment(XmlNodeWrap).
	 */
	public static DCEquipment builderMultiEquipment(XmlNodeWrap clockEquipmentNode){
		return DCEquipment.fromNodeWrap(clockEquipmentNode);
	}
	
/******************************消息函数**********************************/
	@SuppressLint("SimpleDateFormat")
	public static boolean writeMessage(ProtocolMessage report,String gwid, String type) {
		ECMessage message = new ECMessage();
		message.setType(type);
        if (type.equalsIgnoreCase("1"))   //安防设备
        {
            //获取设备名称
            String name = report.getAttr().getEqName();
            //获取设备
            DeviceConfig dc = ConfigManager.getInstance().getDeviceConfig();
            DCEquipment equipment = dc.getEquipmentByName(name);
            // When no equipment has the reported name, the message is still stored, just without a
            // title.
            if (!equipment.empty()) {
            	message.setTitle("设备：【" + equipment.getLabel() + "】探测器发生报警"); 
            }
	        ExtConfig extConfig = ConfigManager.getInstance().getExtConfig();
	         //写入扩展XML
	        ECGateway ecGateway = extConfig.getGatewayByName(gwid);
	        SimpleDateFormat simpleDateFormat = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Calendar cal = Calendar.getInstance();
	        message.setCreateTime(simpleDateFormat.format( cal.getTime()));
			String md5Name = ContextDependentUtils.MD5(report.uuid());
			message.setID(md5Name);
			message.setSummary(report.getAttr().get_attr("status"));
			// The extended config file is saved only when the gateway reports that the message was
			// added.
			if (ecGateway.addMsg(message)) {
				extConfig.saveFile();
	        }
        }
		return true;
	}
	
	/**
	 * Rows carry the message ID as "name", its UUID, title, create time, summary and a copy(); the
	 * overload below builds the same rows.
	 */
	public static List<HashMap<String, Object>> builderMessageInfo(List<ECMessage> message_ls){
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		for(int i = 0;i<message_ls.size();i++){
			ECMessage message = message_ls.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", message.getID());
			map.put("uuid", message.getUUID());
			map.put("label", message.getTitle());
			map.put("create_time", message.getCreateTime());
			map.put("summary", message.getSummary());
			map.put("object", message.copy());
			hashList.add(map);
		}
		return hashList;
	}
	
	/**
	 * Reads the messages stored for gateway gwid and the given type from the extended config and
	 * maps each one the same way as the list overload.
	 */
	public static List<HashMap<String, Object>> builderMessageInfo(String gwid,String type){
		List<HashMap<String, Object>> hashList = new ArrayList<HashMap<String, Object>>();
		//xml文件交互类
		ExtConfig extConfig = ConfigManager.getInstance().getExtConfig();
		ECMessageList messageList = extConfig.getListMessage(gwid, type);
		for(int i = 0;i<messageList.size();i++){
			ECMessage message = messageList.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", message.getID());
			map.put("uuid", message.getUUID());
			map.put("label", message.getTitle());
			map.put("create_time", message.getCreateTime());
			map.put("summary", message.getSummary());
			map.put("object", message.copy());
			hashList.add(map);
		}
		return hashList;
	}
/******************************发现**********************************/
	private static HashMap<String,Object> addInfoItem(String itemTitle,String typeID,String imageName,String itemValue)
    {
        HashMap<String,Object> item = new HashMap<String,Object>();
        item.put("label",itemTitle);
        item.put("name",typeID);
        item.put("image",imageName);
        item.put("value", itemValue);
        return item;
    }
    
    /**
     * Returns six fixed entries with IDs "0" to "5". The pad layout uses the plain image and page
     * names, and the phone layout uses the "_phone" variants of each.
     */
    public static List<HashMap<String,Object>> getInfoList(){
        List<HashMap<String,Object>> infoList = new ArrayList<HashMap<String,Object>>();
    	if(WorkConfig.isPad){
            infoList.add( addInfoItem("最新","0","home_news","news.html"));
            infoList.add( addInfoItem("安防","1","home_security_notice","security.html"));
            infoList.add( addInfoItem("物业","2","home_notification","notice.html"));
            infoList.add( addInfoItem("社区","3","home_activities","community.html"));
            infoList.add( addInfoItem("商购","4","home_buesness","business.html"));
            infoList.add( addInfoItem("沟通","5","home_communication","business.html"));
    	}else {
            infoList.add( addInfoItem("最新","0","home_news_phone","news_phone.html"));
            infoList.add( addInfoItem("安防","1","home_security_notice_phone","security_phone.html"));
            infoList.add( addInfoItem("物业","2","home_notification_phone","notice_phone.html"));
            infoList.add( addInfoItem("社区","3","home_activities_phone","community_phone.html"));
            infoList.add( addInfoItem("商购","4","home_buesness_phone","business_phone.html"));
            infoList.add( addInfoItem("沟通","5","home_communication_phone","business_phone.html"));
    	}
    	return infoList;
	}
/******************************系统设置**********************************/
    /**获取门铃默认列表*/
    public static List<HashMap<String,Object>> getBellList(Context context){
    	List<HashMap<String,Object>> hashMaps = new ArrayList<HashMap<String,Object>>();
    	InputStream in = null;
		try {
			in = context.getResources().getAssets().open("rawbellconfig.xml");
			XmlDocumentWrap doc = new XmlDocumentWrap();
			String xml = transform(in);
			doc.load_buffer(xml);
			XmlNodeList mList = doc.root().select_nodes("bells/bell");
			for (int i = 0; i < mList.size(); i++) {
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("id", mList.get(i).attribute("id"));
				map.put("label", mList.get(i).attribute("label"));
				map.put("image", mList.get(i).attribute("image"));
				map.put("raw", mList.get(i).attribute("raw"));
				hashMaps.add(map);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed here in finally, because transform reads it but does not close
			// it.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	return hashMaps;
    }
	/**
	 * Reads the whole stream in 1024-byte chunks into memory and decodes it as UTF-8. On an
	 * IOException the trace is printed and "" is returned. The caller keeps ownership of the
	 * stream and must close it.
	 */
	protected static String transform(InputStream inputStream){
		String data = "";
		byte[] buf = new byte[1024];
		int len;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while ((len = inputStream.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			data = baos.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
