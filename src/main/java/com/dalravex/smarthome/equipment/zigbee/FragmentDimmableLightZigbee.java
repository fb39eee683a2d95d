/*
 * Detail page for a dimmable zigbee light. Slider changes become either an off command (at 0) or a
 * level command, and each is handed to the base class's action(pm). For devices on the NEAT
 * profile, the layout's open and close buttons are also shown and send on/off commands. UpdateUI
 * stores the reply's attributes in mAttr, and initUI copies them to the slider and the 开/关 label.
 * createEquipmentEvent picks the list mode and reader from the same profile check.
 */
package com.dalravex.smarthome.equipment.zigbee;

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
import com.dalravex.smarthome.widget.RangeBar;
import com.dalravex.smarthome.widget.ZytCustomButton;

/**
 * <h1>zigbee 灯具体页面,提供详细操作</h1> <p>
 * 
 */
public class FragmentDimmableLightZigbee extends AbstractEquipmentFragment {

    private RangeBar rangebar;
    /**
     * Set and cleared around UpdateUI. It is not read anywhere here.
     */
    private boolean noevent = false;
    /**
     * Null until the first non-null UpdateUI. While it is null, initUI does nothing.
     */
    private ControlXML mAttr = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout_view = inflater.inflate(R.layout.zyt_item_equipment_dimmableswitch, container, false);

        rangebar = (RangeBar) layout_view.findViewById(R.id.rangebar);

        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onValueListener(RangeBar rangBar, int rangeBarValue) {
                // Slider moves are dropped while a task is running, so one request is not stacked
                // on another.
                if (!mIsTaskRun) {
                    action(rangeBarValue);
                }
            }
        });
        int profile = zyt.haid2profile(mEquipment.getHaid());
        // Only NEAT-profile devices make these buttons visible. For other profiles the buttons
        // keep whatever visibility the layout gives them.
        if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
            ZytCustomButton zytBtnOpen = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_start);
            zytBtnOpen.setVisibility(View.VISIBLE);
            zytBtnOpen.setOnClickListener(openlistenerClickListener);

            ZytCustomButton zytBtnClose = (ZytCustomButton) layout_view.findViewById(R.id.centermusic_stop);
            zytBtnClose.setOnClickListener(closelistenerClickListener);
            zytBtnClose.setVisibility(View.VISIBLE);
        }
        // Fills the slider and label from mAttr when the view is rebuilt after UpdateUI has
        // already stored state.
        initUI();
        // With no state known yet, a freshly built view reads 关 until the
        // next UpdateUI.
        if (mLabel2 != null && mAttr == null) {
            mLabel2.setText("关");
        }
        return layout_view;
    }

    /**
     * Sends an on/off request set to OFF, leaving the level alone.
     */
    View.OnClickListener closelistenerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML attributeMap = pm.getAttrEditable();
            attributeMap.setEqName(mEquipment.getName());
            attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
            action(pm);
        }
    };

    /**
     * Sends an on/off request set to ON, leaving the level alone.
     */
    View.OnClickListener openlistenerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML attributeMap = pm.getAttrEditable();
            attributeMap.setEqName(mEquipment.getName());
            attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
            action(pm);
        }
    };

    private void action(int progress) {
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setEqName(mEquipment.getName());

        // Level 0 becomes an on/off OFF command with no level attribute. Any other value becomes a
        // level command, so 6 sends level "6".
        if (progress == 0) {
            attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
        } else {

            attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
            attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(progress));
        }
        action(pm);

    }

    private void initUI() {
        if (mAttr != null && rangebar != null) {
            // A missing or non-integer level leaves the label and the bar as they are. The label
            // reads 关 only for 0, and the bar is capped at 10, e.g. 12 shows as 10.
            int level;
            try {
                level = Integer.parseInt(mAttr.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
            } catch (NumberFormatException e) {
                return;
            }
            if (level == 0) {
                if (mLabel2 != null)
                    mLabel2.setText("关");
            } else {
                if (mLabel2 != null)
                    mLabel2.setText("开");
            }
            if (level > 10) {
                level = 10;
            }
            if (rangebar != null) {
                rangebar.setValue(level);
            }
        }
    }

    @Override
    public void UpdateUI(ProtocolMessage pm) {

        noevent = true;
        // In single mode, replies do not change this view.
        if (!mIsSingle) {
            if (pm != null) {
                mAttr = pm.getAttr();
                initUI();
            } else {
                // A null reply keeps the old mAttr and marks the label with "！" instead of a
                // state.
                if (mLabel2 != null)
                    mLabel2.setText("！");
            }
        }
        noevent = false;
    }

    @Override
    public void reShowView() {

        // Re-reads the device only in modal view mode, and never in single mode.
        if (!mIsSingle && mListMode == AbstractEquipmentFragment.ListMode.modalView) {
            reader(false);
        }
    }

    @Override
    protected void createEquipmentEvent() {
        // The default reader is used unless the device is on the NEAT profile and mIsNext is
        // false. In that case the default reader is turned off and modal view is used.
        mIsDefaultReader = true;
        int profile = zyt.haid2profile(mEquipment.getHaid());
        if (!mIsNext) {
            if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
                mIsDefaultReader = false;
                mListMode = ListMode.modalView;
            }
        }
    }

}
