/*
 * Shows a gas sensor's level and value, taken from the equipment's latest attributes. UpdateUI
 * stores the attributes from a protocol message and writes them into both text views. onCreateView
 * writes any stored attributes once the views exist, so data that arrives before or after the view
 * is built is shown. createEquipmentEvent turns off default reading and selects modal-view mode,
 * and reShowView calls reader(false) only in that mode.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;

public class FragmentGasSensor extends AbstractEquipmentFragment {
	private ControlXML mAttr = null;
	private TextView mEquipmentGasLevelView = null;
	private TextView mEquipmentGasValueView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.equipment_gas_sensor, null);
		mEquipmentGasLevelView = (TextView) layout_view.findViewById(R.id.equipment_gas_level);
		mEquipmentGasValueView = (TextView) layout_view.findViewById(R.id.equipment_gas_value);
		initUI();
		return layout_view;
	}

	private void initUI() {
		if (mAttr != null) {
			// Both views are assigned together in onCreateView, so checking the level view covers
			// the value view too.
			if (mEquipmentGasLevelView != null) {
				mEquipmentGasLevelView.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_GAS_LEVEL));
				mEquipmentGasValueView.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_GAS_VALUE));
			}
		}
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		if (pm != null) {
			mAttr = pm.getAttr();
			initUI();
		}
	}

	@Override
	public void reShowView() {
		if( mListMode == ListMode.modalView){
			reader(false);
		}
	}

	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
	}
}
