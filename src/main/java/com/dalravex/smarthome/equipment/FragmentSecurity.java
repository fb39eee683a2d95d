/*
 * Builds no view of its own: it sets the list mode to noView and ignores all updates.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;

import com.solrono.assistance.ProtocolMessage;

public class FragmentSecurity extends AbstractEquipmentFragment
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader=false;
		mListMode=ListMode.noView;//视图隐藏
	}

	/**
	 * Empty, so incoming messages change nothing.
	 */
	public void UpdateUI(ProtocolMessage pm) {
	}

	
}
