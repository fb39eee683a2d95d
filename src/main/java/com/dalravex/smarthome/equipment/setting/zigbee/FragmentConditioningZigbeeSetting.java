/*
 * Builds on/off and level commands for a zigbee air conditioner from six buttons. Each button
 * calls action with a code: -1 for off, 0 for on, or a target of 18, 22, 26 or 30. action maps
 * that code through control into mAttr. onStart replaces mAttr with the equipment's control node
 * XML, so commands built after that write into it, and settingStatus returns it to the caller.
 */
package com.dalravex.smarthome.equipment.setting.zigbee;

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
import com.dalravex.smarthome.equipment.setting.AbstractEquipmentSettingFragment;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentConditioningZigbeeSetting extends AbstractEquipmentSettingFragment {
    private ZytCustomButton btn_open, btn_close, btn_18, btn_22, btn_26, btn_30;
    private ControlXML mAttr = new ControlXML();

	/**
	 * Writes the command id, equipment name and one attribute into mAttr without clearing it, so
	 * attributes from earlier presses stay. Pressing 22 and then close leaves LEVEL "22" beside
	 * ON_OFF_STATUS off, under the ON_OFF command id.
	 */
	private void control(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value) {
		mAttr.setCmdId(cmdid);
		mAttr.setEqName(mEquipment.getName());
		mAttr.setValue(attr, value);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View layout_view = inflater.inflate(R.layout.zyt_item_equipment_conditioning, container, false);

        btn_open = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_open);
        btn_close = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_close);
        btn_18 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_18);
        btn_22 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_22);
        btn_26 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_26);
        btn_30 = (ZytCustomButton) layout_view.findViewById(R.id.conditioning_30);

        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action(0);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action(-1);
            }
        });
        btn_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action(18);
            }
        });
        btn_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action(22);
            }
        });
        btn_26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action(26);
            }
        });
        btn_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action(30);
            }
        });

        return layout_view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Any command built before onStart is dropped here, since settingStatus returns the object
        // fetched now.
        mAttr = mEquipment.getControlNodeXML();
        
        initParams();

    }

    private void initParams() {
    }

    /**
     * The sign of level picks the command. Below zero builds off, zero builds on, and above zero
     * sends the number as text, so 26 becomes LEVEL "26".
     */
    private void action(Integer level) {
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setEqName(mEquipment.getName());

        if (level < 0) {
            control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
        } else if (level == 0) {
            control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
        } else if (level > 0) {
            control(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, level.toString());
        }
    }


    // 设置当前 equipment 状态模式
    @Override
    protected void createEquipmentEvent() {
        // 是否有定制 面板显示
        mShowType = SettingMode.customControl;
    }

    /**
     * Returns the object held in mAttr itself, so presses after this call still change what the
     * caller holds.
     */
    @Override
    public ControlXML settingStatus() {
        return mAttr;
    }
}
