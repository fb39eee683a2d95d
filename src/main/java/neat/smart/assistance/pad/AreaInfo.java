/*
 * Holds one area's display data: id, temperature and usage text, a label, a spatial name and its
 * equipment list. The list object is created once and is only refilled, never replaced, so anyone
 * holding the reference from getEquipmentInfos sees every later setEquipmentInfos.
 */
package neat.smart.assistance.pad;

import java.util.ArrayList;
import java.util.List;

public class AreaInfo {
	/**
	 * Defaults apply until a setter runs; id 0 falls outside the 1 to 6 range that picks a title
	 * colour.
	 */
	private Integer areaId=0;
	private String areaTemperature="23℃";
	private String equipmentUsedInfo = " ";
	private List<EquipmentInfo> equipmentInfos = new  ArrayList<EquipmentInfo>();
	private String AreaName="";
	private String SpatialName="";

	public String getSpatialName() {
		return SpatialName;
	}

	public void setSpatialName(String spatialName) {
		SpatialName = spatialName;
	}

	public List<EquipmentInfo> getEquipmentInfos() {
		return equipmentInfos;
	}

	public void setEquipmentInfos(List<EquipmentInfo> equipmentInfos) {
		// This replaces the current entries in place, keeping the live list. A null
		// argument throws.
		List<EquipmentInfo> newInfos = new ArrayList<EquipmentInfo>(equipmentInfos);
		this.equipmentInfos.clear();
		this.equipmentInfos.addAll(newInfos);
	}
	
	public String getEquipmentUsedInfo() {
		return equipmentUsedInfo;
	}

	public void setEquipmentUsedInfo(String equipmentUsedInfo) {
		this.equipmentUsedInfo = equipmentUsedInfo;
	}
	
	public String getAreaTemperature() {
		return areaTemperature;
	}
	
	public void setAreaTemperature(String areaTemperature) {
		this.areaTemperature = areaTemperature;
	}
	
	public Integer getAreaId() {
		return areaId;
	}
	
	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	/**
	 * The label is kept in the AreaName field, not in SpatialName, and is written only through
	 * setSpatialLable.
	 */
	public String getSpatialLabel() {
		return AreaName;
	}

	public void setSpatialLable(String areaName) {
		this.AreaName = areaName;
	}
}
