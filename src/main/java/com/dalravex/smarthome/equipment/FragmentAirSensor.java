/*
 * Shows five air readings (CO, ethanol, hydrogen, isobutane, ammonia) taken from a
 * ProtocolMessage's attributes. UpdateUI caches the attributes in mAttr, and InitUI writes them
 * only once both the attributes and the views exist. Whichever comes later, onCreateView or
 * UpdateUI, fills in the text.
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

public class FragmentAirSensor extends AbstractEquipmentFragment {
	private TextView mEquipmentAirCoView = null;
	private TextView mEquipmentAirEthanolView;
	private TextView mEquipmentAirHygrogenView;
	private TextView mEquipmentAirIsprutaneView;
	private TextView mEquipmentAirAnmoniaView;
	private ControlXML mAttr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In nextPage mode, creation starts autoReader. createEquipmentEvent switches to
		// modalView, where reShowView calls reader(false) instead.
		if (mListMode == ListMode.nextPage) {
			autoReader();
		}
	}

	@Override
	protected void createEquipmentEvent() {
		mListMode = ListMode.modalView;
	}

	public void reShowView() {
		if (mListMode == ListMode.modalView) {
			reader(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_air_sensor, container, false);
		mEquipmentAirCoView = (TextView) layout_view.findViewById(R.id.equipment_air_co);
		mEquipmentAirEthanolView = (TextView) layout_view.findViewById(R.id.equipment_air_ethanol);
		mEquipmentAirHygrogenView = (TextView) layout_view.findViewById(R.id.equipment_air_hygrogen);
		mEquipmentAirIsprutaneView = (TextView) layout_view.findViewById(R.id.equipment_air_isprutane);
		mEquipmentAirAnmoniaView = (TextView) layout_view.findViewById(R.id.equipment_air_anmonia);
		InitUI();
		return layout_view;
	}

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		if (pm != null) {
			mAttr = pm.getAttr();
			InitUI();
		}
	}

	private void InitUI() {
		// The CO view serves as the marker that onCreateView has run, since all five views are
		// looked up together there.
		if (mAttr != null && mEquipmentAirCoView != null) {
			mEquipmentAirCoView.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_CO));
			mEquipmentAirEthanolView.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_ETHANOL));
			mEquipmentAirHygrogenView.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_HYGROGEN));
			mEquipmentAirIsprutaneView.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_ISP_RUTANE));
			mEquipmentAirAnmoniaView.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_ANMONIA));
		}
	}
}
