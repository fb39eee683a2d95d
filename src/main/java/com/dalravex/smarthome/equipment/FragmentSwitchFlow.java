package com.dalravex.smarthome.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.ProtocolMessage;

/**
 * No default read is done, and replies are not shown. On a page of its own (a door station) it shows the device's
 * name and its monitor: the call the workspace's list places for a P2P device.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(getActivity());
		label.setText(mEquipment.getLabel());
		Button monitor = new Button(getActivity());
		monitor.setText("监控");
		monitor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CallActivity.class).putExtra("callId", mEquipment.getEquipmentid())
						.putExtra("contactName", mEquipment.getLabel()).putExtra("password", mEquipment.getParamValue("contactPassword"))
						.putExtra("three_number", mEquipment.getParamValue("three_number")).putExtra("isOutCall", true).putExtra("type", 1));
			}
		});
		page.addView(label);
		page.addView(monitor);
		return page;
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		
	}

}
