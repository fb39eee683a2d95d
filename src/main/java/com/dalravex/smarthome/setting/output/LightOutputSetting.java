/*
 * Output setting for the light haid; it only keeps the equipment passed to its constructor.
 */
package com.dalravex.smarthome.setting.output;

import com.solrono.assistance.DCEquipment;
import com.dalravex.smarthome.setting.equipment.OutputSetting;

public class LightOutputSetting extends OutputSetting{
	private DCEquipment mEquipment;
	public LightOutputSetting(DCEquipment eq){
		mEquipment=eq;
	}
	
}
