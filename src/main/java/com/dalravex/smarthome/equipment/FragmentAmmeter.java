/*
 * Equipment fragment with no display logic: UpdateUI and createEquipmentEvent are empty, and
 * onCreate only calls the base class.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;

import com.solrono.assistance.ProtocolMessage;

public class FragmentAmmeter extends AbstractEquipmentFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
	}

	@Override
	protected void createEquipmentEvent() {
	}

}
