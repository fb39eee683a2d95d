package com.dalravex.smarthome.equipment;

import android.os.Bundle;

import com.solrono.assistance.ProtocolMessage;

/**
 * No default read is done, and replies are not shown.
 */
public class FragmentSwitchFlow extends AbstractEquipmentFragment{

	@Override
	protected void createEquipmentEvent() {

		mIsDefaultReader = false;
	}
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		
	}

}
