/*
 * Shows a dashboard widget and a label holding the widget's value when the view is created.
 * UpdateUI and createEquipmentEvent are empty, so device messages never change what is shown.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.DashboardView;

public class FragmentManometer extends AbstractEquipmentFragment
{
	private DashboardView mDashboardView;
	private TextView mLabel;
		
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout_view=inflater.inflate(R.layout.zyt_item_equipment_dashboard,container,false);

		mDashboardView = (DashboardView)layout_view.findViewById(R.id.equipment_dashboard);
		mLabel = (TextView) layout_view.findViewById(R.id.label2);
        // Set once from the widget's value at creation and not refreshed afterwards.
        mLabel.setText(String.valueOf(mDashboardView.getValue()));
		return layout_view;
	}


	/**
	 * Empty, so the mode and reader flags stay at whatever the base class sets.
	 */
	@Override
	protected void createEquipmentEvent() {
		
	}
	@Override
	public void UpdateUI(ProtocolMessage pm) {
		
	}

}
