/*
 * Shows a device's current temperature on a ThermometerView. UpdateUI stores the latest attribute
 * map in mAttr, and initUI pushes it to the view. initUI also runs after inflation, so the value
 * appears whether the update or the view comes first.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.ThermometerView;

public class FragmentThermometer extends AbstractEquipmentFragment {
	
	
	ThermometerView mThermometerView = null;
	
	private ControlXML mAttr = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoReader();
	}
	
	
	@Override
	 	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		
		View view_layout = inflater.inflate(R.layout.zyt_item_equipment_thermometer,
				container, false);
		
		mThermometerView = (ThermometerView)view_layout.findViewById(R.id.zyt_thermometer);
		
		initUI();
		
		return view_layout;
	}
	
	private void initUI()
	{
		// Either part may be missing: mAttr is null before the first update, and the view is null
		// before onCreateView.
		if(mAttr != null && mThermometerView != null)
		{
			// A missing or empty current-temperature value is skipped; any other value must be a
			// decimal string, because Double.parseDouble throws otherwise.
			String temp = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
			if(temp != null && !temp.isEmpty())
			{
				mThermometerView.setDynamicValue(Double.parseDouble(temp));
			}
		}
	}
	

	@Override
	public void UpdateUI(ProtocolMessage pm) {
		// A null message is ignored, and the last shown temperature stays.
		if(pm != null)
		{
			mAttr = pm.getAttr();
			initUI();
		}
	}
	
	@Override
	protected void createEquipmentEvent() {
		mListMode = ListMode.modalView;
	}
	
	
}
