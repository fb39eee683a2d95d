/*
 * Window page whose slider sets how far the window opens, from 0 to 10. Slider moves build a
 * request in action and hand it to the base class's action(pm) unless a task is running. UpdateUI
 * reads the reported level into mLevel, which outlives the view, so a rebuilt view starts from the
 * last known level. updateUI2 labels the window 关 at level 0 or below and 开 otherwise.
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

/**
 * <h1>窗户</h1> <p>
 */
public class FragmentWindowZigbee extends AbstractEquipmentFragment {

    private RangeBar rangebar;
    /**
     * Last reported level, capped at 10. It stays 0 until a reply carries a level.
     */
    private int mLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_layout = inflater.inflate(R.layout.zyt_item_equipment_window2, container, false);

        rangebar = (RangeBar) view_layout.findViewById(R.id.rangebar);

        // Caps the level at 10 before it is placed on a newly built slider.
        if (mLevel > 10) {
            mLevel = 10;
        }
        rangebar.setValue(mLevel);

        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onValueListener(RangeBar rangBar, int rangeBarValue) {

                if (!mIsTaskRun) {
                    action(rangeBarValue);
                }
            }
        });
        return view_layout;
    }

    /** Update 执行*/
    @Override
    public void UpdateUI(ProtocolMessage pm) {

        // A null message, or one without a level (such as an on/off reply), leaves mLevel
        // unchanged.
        if (pm != null && pm.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_LEVEL)) {
            // A non-numeric level makes parseInt throw a NumberFormatException here.
            mLevel = Integer.parseInt(pm.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));

            // Caps the level at 10, so a reported 14 shows as 10.
            if (mLevel > 10) {
                mLevel = 10;
            }

            if (rangebar != null) {
                rangebar.setValue(mLevel);
            }
        }

        // Runs even for a null reply, so the label always matches the current mLevel.
        updateUI2();
    }

    @Override
    public void reShowView() {
        // Re-reads the device only in modal view, which createEquipmentEvent always sets.
        if (mListMode == AbstractEquipmentFragment.ListMode.modalView) {
            reader(false);
        }
    }

    private void updateUI2() {
        if (mLevel <= 0) {
            if (mLabel2 != null) {
                mLabel2.setText("关");
            }
        } else {
            if (mLabel2 != null) {
                mLabel2.setText("开");
            }
        }
    }

    /**
     * 按滑块值控制窗户的开合程度
     * 
     * <br>
     * 滑块值为0时发送关命令
     * 
     * @param progress
     */
    private void action(int progress) {
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setEqName(mEquipment.getName());
        // Level is the default command. A value of 0 switches it to on/off OFF, yet a level of "0"
        // is still attached below. A value of 7 sends a level command with "7".
        attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
        if (progress == 0) {
            attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
        }
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(progress));
        action(pm);

    }

    @Override
    protected void createEquipmentEvent() {
        // Every window uses modal view, so reShowView always re-reads the device.
        mListMode = ListMode.modalView;
    }

}
