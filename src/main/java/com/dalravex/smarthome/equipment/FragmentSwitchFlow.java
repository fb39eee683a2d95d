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
		// opened from a list on a page of its own: the call screen for a P2P device
		mListMode = ListMode.nextPage;
	}
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		
	}

}
