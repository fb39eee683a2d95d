/*
 * Displays UPS readings as text with units: input, fault and output voltage, output load, input
 * frequency, battery voltage and temperature. It also sends self-test start or cancel commands.
 * UpdateUI keeps the latest attribute map in mAttr, and initUI copies it into the text views.
 * initUI also runs at the end of onCreateView, so data that arrived before the views existed is
 * shown once they do. Both buttons go through actionTask, which wraps a command in a request
 * ProtocolMessage for the inherited action method.
 */
package com.dalravex.smarthome.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;

public class FragmentUps extends AbstractEquipmentFragment {
	
	private TextView t_vol_in = null;
	private TextView t_vol_fault;
	private TextView t_vol_out;
	private TextView t_a_out;
	private TextView t_f_in;
	private TextView t_vol_battery;
	private TextView t_temperature;
	private Button b_self_test;
	private Button b_self_cancel;
	
	private ControlXML mAttr = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	 	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		
		View view_layout = inflater.inflate(R.layout.zyt_item_equipment_ups,
				container, false);
		
		t_vol_in = (TextView)view_layout.findViewById(R.id.ups_vol_in);
		t_vol_fault = (TextView)view_layout.findViewById(R.id.ups_vol_fault);
		t_vol_out = (TextView)view_layout.findViewById(R.id.ups_vol_out);
		t_a_out = (TextView)view_layout.findViewById(R.id.ups_a_out);
		t_f_in = (TextView)view_layout.findViewById(R.id.ups_f_in);
		t_vol_battery = (TextView)view_layout.findViewById(R.id.ups_vol_battery);
		t_temperature = (TextView)view_layout.findViewById(R.id.ups_temperature);
		b_self_test = (Button)view_layout.findViewById(R.id.ups_self_test);
		b_self_cancel = (Button)view_layout.findViewById(R.id.ups_self_cancel);
		
		b_self_test.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Start and cancel send the same command and attribute and differ only in the ON
				// or OFF value.
				FragmentUps.this.actionTask(HA_CMDID_E.HA_CMDID_DEV_SELF_TEST, HA_ATTRID_E.HA_ATTRID_SELF_TEST, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
			}
		});
		
		b_self_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentUps.this.actionTask(HA_CMDID_E.HA_CMDID_DEV_SELF_TEST, HA_ATTRID_E.HA_ATTRID_SELF_TEST, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
			}
		});
		
		initUI();
		
		return view_layout;
	}
	
	
	/**
	 * Builds a request holding the command id, this equipment's name and one attribute value.
	 * While mIsTaskRun is true the click is dropped without any feedback.
	 */
	private void actionTask(HA_CMDID_E cmdid,HA_ATTRID_E attr,String value)
	{
		if (mIsTaskRun == false)
		{
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(cmdid);
			attributeMap.setEqName(mEquipment.getName());
			
			attributeMap.setValue(attr, value);
			
			action(pm);
		}
	}
	
	
	private void initUI()
	{
		// t_vol_in stands for every view here, since all are bound together in onCreateView.
		if(mAttr != null && t_vol_in != null)
		{
			// If getValue returns null, string concatenation shows it as the text "null", e.g.
			// "nullV".
			t_vol_in.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_VOL_IN) + "V");
			t_vol_fault.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_VOL_FAULT)+ "V");
			t_vol_out.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_VOL_OUT)+ "V");
			t_a_out.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_A_OUT)+ "%");
			t_f_in.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_F_IN)+ "Hz");
			t_vol_battery.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_VOL_BATTERY)+ "V");
			t_temperature.setText(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_UPS_TEMP)+ "℃");
		}
	}
	
	@Override
	public void UpdateUI(ProtocolMessage pm) {
		if(pm != null)
		{
			// Each message replaces the stored map rather than merging into it.
			mAttr = pm.getAttr();
			initUI();
		}
	}
	
	@Override
	protected void createEquipmentEvent() {
		mListMode = ListMode.modalView;
	}
	
}
