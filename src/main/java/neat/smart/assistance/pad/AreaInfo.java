package neat.smart.assistance.pad;

import java.util.ArrayList;
import java.util.List;

/**
 * Data for one area: its id, labels and the equipment shown in its grid.
 */
public class AreaInfo {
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

	/**
	 * Returns the live list. Callers such as the grid adapter see and make changes in place.
	 */
	public List<EquipmentInfo> getEquipmentInfos() {
		return equipmentInfos;
	}

	public void setEquipmentInfos(List<EquipmentInfo> equipmentInfos) {
		// This appends rather than replaces, so calling it twice duplicates entries. A null
		// argument throws.
		this.equipmentInfos.addAll(equipmentInfos);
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
	 * Backed by AreaName, which is separate from SpatialName.
	 */
	public String getSpatialLabel() {
		return AreaName;
	}

	public void setSpatialLable(String areaName) {
		this.AreaName = areaName;
	}
}
