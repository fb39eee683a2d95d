/*
 * Toggles an on/off device from a list entry. UpdateUI keeps the last reply's attributes and
 * initUI turns their on/off status into the label text and the oldStatus flag; updateAction then
 * requests the opposite of that status.
 */
package com.dalravex.smarthome.equipment;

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

public class FragmentSolenoid extends AbstractEquipmentFragment {
	/**
	 * Last reply's attributes; UpdateUI(null) keeps the previous ones and only redraws.
	 */
	private ControlXML mAttr = null;
	private boolean oldStatus = false;
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void createEquipmentEvent() {

		mIsDefaultReader = true;
		mListMode = ListMode.external;
	}

	/**
	 * Example: after a reply with status ON, oldStatus is true and an OFF request is sent; with no
	 * reply yet or after OFF, an ON request is sent.
	 */
	@Override
	public void updateAction() {
		if(oldStatus)
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		else
			actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
	}
	
	private void actionTask(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value)
	{
		if(!mIsTaskRun)
		{
			ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
			ControlXML attributeMap = pm.getAttrEditable();
			attributeMap.setCmdId(cmdid);
			attributeMap.setEqName(mEquipment.getName());
			attributeMap.setValue(attr, value);
			action(pm);
		}
	}
	
	@Override
	public void UpdateUI(ProtocolMessage pm) {

		if (pm != null)
		{
			mAttr = pm.getAttr();
		}
		initUI();
	}
	
	private void initUI()
	{
		if(mAttr != null)
		{
			String onoff = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
			HA_ATTR_E e_status;
			e_status = zyt.str2ha_attr(onoff);
			// A status that is neither ON nor OFF leaves both oldStatus and the label as they
			// were.
			if(e_status == HA_ATTR_E.HA_ATTR_ON)
			{
				oldStatus = true;
				if(mLabel2 != null)
					mLabel2.setText("开");
			}
			else if(e_status == HA_ATTR_E.HA_ATTR_OFF)
			{
				oldStatus = false;
				if(mLabel2 != null)
					mLabel2.setText("关");
			}
		}
		else
		{
			// With no reply, the label shows "!" and oldStatus is false, so the next action
			// requests ON.
			if(mLabel2 != null)
				mLabel2.setText("!");
			oldStatus = false;
		}
	}
}
