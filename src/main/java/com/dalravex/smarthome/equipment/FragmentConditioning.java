/*
 * Provides the air-conditioner control panel, with open, close and four fixed level buttons. Each
 * button's listener calls the private action(Integer), which maps its number to an on/off or level
 * request and passes the resulting ProtocolMessage to the inherited action method. Clicks are
 * ignored while mIsTaskRun or noevent is true.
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
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.ZytCustomButton;

/**
 * 空调.
 *
 */
public class FragmentConditioning extends AbstractEquipmentFragment {
	private ZytCustomButton btn_open;
	private ZytCustomButton btn_close;
	private ZytCustomButton btn_18;
	private ZytCustomButton btn_22;
	private ZytCustomButton btn_26;
	private ZytCustomButton btn_30;
	/**
	 * Checked by every button listener; UpdateUI sets it and clears it again at once, so it is
	 * false whenever a click arrives.
	 */
	private boolean noevent = false; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout_view = inflater.inflate(R.layout.zyt_item_equipment_conditioning, container, false);
		btn_open = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_open);
		btn_close = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_close);
		btn_18 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_18);
		btn_22 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_22);
		btn_26 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_26);
		btn_30 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_30);
		// initUI must run after the six buttons are looked up, because it attaches a listener to
		// each of them.
		initUI();
		return layout_view;
	}
	/**
	 * Maps a number to a request: negative sends off, zero sends on, and positive sends a level
	 * command with that number as text. For example, 22 becomes HA_ATTRID_LEVEL = "22". The method
	 * does not check mIsTaskRun, so the callers perform that check.
	 */
	private void action(Integer level)
	{
		ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
		ControlXML attributeMap = pm.getAttrEditable();
		attributeMap.setEqName(mEquipment.getName());
		if (level < 0)
		{
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
		}
		else if (level == 0)
		{
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
		}
		else if (level > 0)
		{
			attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
			attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, level.toString());
		}
		// Hands the finished message to the ProtocolMessage overload of action, which this class
		// does not define.
		action(pm);		
	}
	private void initUI()
	{
		btn_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open maps to level 0, close to -1, and the remaining buttons pass their
				// temperature as a positive level.
				if (!noevent && !mIsTaskRun)
					action(0);
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noevent && !mIsTaskRun)
					action(-1);
			}
		});
		btn_18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noevent && !mIsTaskRun)
					action(18);
			}
		});
		btn_22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noevent && !mIsTaskRun)
					action(22);
			}
		});
		btn_26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noevent && !mIsTaskRun)
					action(26);
			}
		});
		btn_30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noevent && !mIsTaskRun)
					action(30);
			}
		});
	}
	@Override
	public
	
	void UpdateUI(ProtocolMessage pm) {
		// The reply is not read, and noevent is false again by the time this returns.
		noevent =true;
    	noevent=false;
	}
	@Override
	protected void createEquipmentEvent() {
		mIsDefaultReader = false;
		mListMode = ListMode.modalView;
	}
}
