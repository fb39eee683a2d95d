package com.dalravex.smarthome.equipment.setting;

import com.solrono.assistance.ControlXML;

/**
 * Default setting screen: the plain on/off toggle that AbstractEquipmentSettingFragment builds for
 * SettingMode.simpleOnOff. Its state is the equipment's control node.
 */
public class FragmentSimpleOnOffSetting extends AbstractEquipmentSettingFragment {

	@Override
	protected void createEquipmentEvent() {
		mShowType = SettingMode.simpleOnOff;
	}

	@Override
	public ControlXML settingStatus() {
		return mEquipment.getControlNodeXML();
	}
}
