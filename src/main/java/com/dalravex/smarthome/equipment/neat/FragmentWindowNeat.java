/*
 * Controls a curtain with open, stop and close buttons. onCreateView looks up the three buttons
 * and only then calls initUI. initUI attaches listeners that ignore clicks while mIsTaskRun is
 * true and otherwise pass an ON, STOP or OFF attribute string to action(String). That method wraps
 * the string in a MSG_REQUEST ProtocolMessage for this equipment and hands it to the inherited
 * action(ProtocolMessage).
 */
package com.dalravex.smarthome.equipment.neat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.equipment.AbstractEquipmentFragment;
import com.dalravex.smarthome.widget.ZytCustomButton;

/**
 * 窗帘
 */
public class FragmentWindowNeat extends AbstractEquipmentFragment {

	ZytCustomButton mOpenView = null;
	ZytCustomButton mStopView = null;
	ZytCustomButton mCloseView = null;
	private boolean noevent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_layout = inflater.inflate(
				R.layout.zyt_item_equipment_window, container, false);
		mOpenView = (ZytCustomButton) view_layout.findViewById(R.id.equipment_open);
		mStopView = (ZytCustomButton) view_layout.findViewById(R.id.equipment_stop);
		mCloseView = (ZytCustomButton) view_layout.findViewById(R.id.equipment_close);
		// Must follow the three findViewById calls, because initUI dereferences the button fields
		// directly.
		initUI();
		return view_layout;
	}



	/**
	 * updateUI
	 */
	@Override
	public void UpdateUI(ProtocolMessage pm) {
		noevent = true;
		noevent = false;

	}

	/**
	 * 发送开关命令
	 * 
	 * @param action
	 */
	private void action(String action) {
		// All three buttons use the on/off command id and differ only by value. For example, a
		// stop click puts the STOP attribute string under the on/off status attribute.
		ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
		attributeMap.setEqName(mEquipment.getName());
		attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, action);
		action(pm);
	}

	private void initUI() {
		mOpenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(noevent!=true&&!mIsTaskRun){
					action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
				}
			}
		});
		mStopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(noevent!=true&&!mIsTaskRun){
					action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP));
				}
			}
		});
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(noevent!=true&&!mIsTaskRun){
					action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
				}
			}
		});
	}
	
	@Override
	protected void createEquipmentEvent() {
		// Clears mIsDefaultReader and sets modalView; this fragment has no reShowView override and
		// never calls reader itself.
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
	}
}
