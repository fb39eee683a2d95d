/*
 * Builds a window page with open, stop and close buttons. Each click writes an on/off command
 * carrying the ON, STOP or OFF status string into the shared ControlXML. onStart replaced that
 * object with the equipment's control node, and settingStatus returns it.
 */
package com.dalravex.smarthome.equipment.setting.neat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentWindowNeatSetting extends AbstractEquipmentSettingFragment {
	private ControlXML mAttr = new ControlXML();
	private ZytCustomButton mOpenView;
	private ZytCustomButton mStopView;
	private ZytCustomButton mCloseView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_layout = inflater.inflate(
				R.layout.zyt_item_equipment_window, container, false);
		// The casts require that these ids resolve to ZytCustomButton views in the inflated
		// layout.
		mOpenView = (ZytCustomButton) view_layout.findViewById(R.id.equipment_open);
		mStopView = (ZytCustomButton) view_layout.findViewById(R.id.equipment_stop);
		mCloseView = (ZytCustomButton) view_layout.findViewById(R.id.equipment_close);
		mOpenView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// ha_attr2str turns the enum into the status string that action stores.
			action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));		
			}
		});
		mStopView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP));

			}
		});
		mCloseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));

			}
		});
		
		
	
		return view_layout;
	}
	

	@Override
	public void onStart() {
		super.onStart();

		// Replaces the initial empty ControlXML, so action writes into the equipment's own control
		// node.
		mAttr = mEquipment.getControlNodeXML();

	}

	
	/**
	 * Each call overwrites the command id, name and status, so only the last button pressed stays
	 * in mAttr.
	 */
	private void action(String action) {
		mAttr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		mAttr.setEqName(mEquipment.getName());
		mAttr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, action);
	}

	@Override
	protected void createEquipmentEvent() {

		// Selects the customControl setting mode for this fragment.
		this.mShowType = SettingMode.customControl;

	}

	@Override
	public ControlXML settingStatus() {
		return mAttr;
	}

}
