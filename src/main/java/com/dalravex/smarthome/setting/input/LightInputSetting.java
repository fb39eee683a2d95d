/*
 * Input setting for the light haid; it only keeps the equipment passed to its constructor.
 */
package com.dalravex.smarthome.setting.input;

import com.solrono.assistance.DCEquipment;
import com.dalravex.smarthome.setting.equipment.InputSetting;

public class LightInputSetting extends InputSetting{
	private DCEquipment mEquipment;
	
	public LightInputSetting(DCEquipment eq){
		mEquipment=eq;
	}
}
