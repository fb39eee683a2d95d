/*
 * Maps a piece of equipment to an input or output setting by its haid: one fixed haid yields the
 * light classes built from equipment.copy(), and every other haid yields null, which callers must
 * check.
 */
package com.dalravex.smarthome.setting.equipment;

import com.solrono.assistance.DCEquipment;
import com.dalravex.smarthome.setting.input.LightInputSetting;
import com.dalravex.smarthome.setting.output.LightOutputSetting;

public class EqupmentSettingFactory {
	public static OutputSetting handlerOutput(DCEquipment equipment){
		if("2013211".equals(equipment.getHaid())){
			return new LightOutputSetting(equipment.copy());
		}
		return null;
	}
	
	public static InputSetting handlerInput(DCEquipment equipment){
		if("2013211".equals(equipment.getHaid())){
			return new LightInputSetting(equipment.copy());
		}
		return null;
	}
	
}
