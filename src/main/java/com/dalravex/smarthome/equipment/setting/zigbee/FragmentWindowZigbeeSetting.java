/*
 * Settings page for a window device: slider moves are turned into a stored control command instead
 * of being sent at once. onStart swaps mAttr for the equipment's control node and loads its level
 * into the slider. Each later slider change writes into that same mAttr through control, and
 * settingStatus hands mAttr back to the caller. customControlToString turns a stored on/off value
 * into a 开 or 关 label.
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
import com.dalravex.smarthome.widget.RangeBar;

/**
 * 
 * <h1>zigbee 窗户设置</h1> <p>
 * 
 */
public class FragmentWindowZigbeeSetting extends AbstractEquipmentSettingFragment {
    private RangeBar rangebar;

    /**
     * Placeholder only: onStart replaces it with the equipment's control node, so any edits made
     * before onStart are lost.
     */
    private ControlXML mAttr = new ControlXML();

    /**
     * Writes into the shared mAttr rather than building a message. Repeated calls reuse one
     * object, so the command id from the latest call is the one kept.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_layout = inflater.inflate(R.layout.zyt_item_equipment_window2, container, false);

        rangebar = (RangeBar) view_layout.findViewById(R.id.rangebar);

        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onValueListener(RangeBar rangBar, int rangeBarValue) {
                action(rangeBarValue);

            }
        });
        return view_layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs after onCreateView, so rangebar already exists when initParams reads it.
        mAttr = mEquipment.getControlNodeXML();
        initParams();
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        HA_CMDID_E cmd_id = mAttr.getCmdId();
        int level = 0;

        // A level is read only when the stored command is the level command. Any other command,
        // such as on/off, leaves the slider at 0.
        if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_LEVEL) {
            // A non-numeric level makes parseInt throw a NumberFormatException here.
            level = Integer.parseInt(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
        }
        // Caps the level at 10, so a stored 15 shows as 10.
        if (level > 10) {
            level = 10;
        }

        if (rangebar != null) {
            rangebar.setValue(level);
        }
    }

    /**
     * 根据滑块值设置开关状态和电平
     * 
     * @param progress
     */
    private void action(int progress) {
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setEqName(mEquipment.getName());

        /**
         * 调节滑块的当前值为0, 则认为是关
         */
        if (progress == 0) {
            control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));

        } else {
            control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
        }

        control(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(progress));

    }

    @Override
    public String customOnOffToString(ControlXML cxml) {
        return "";
    }

    @Override
    public String customControlToString(ControlXML cxml) {
        String label = "";

        // Only ON gives 开 and only OFF gives 关. A missing or unknown value leaves the label empty.
        String attrValue = cxml.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
        HA_ATTR_E e_status = zyt.str2ha_attr(attrValue);

        if (e_status != HA_ATTR_E.HA_ATTR_NULL) {
            if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                label = "开";
            } else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
                label = "关";
            }
        }

        return label;
    }

    @Override
    protected void createEquipmentEvent() {
        // Selects the custom-control display mode, which customControlToString feeds.
        mShowType = SettingMode.customControl;
    }

    @Override
    public ControlXML settingStatus() {
        // Returns the command built from slider moves, or the equipment's node if the slider was
        // not touched.
        return mAttr;
    }

}
