/*
 * Shows and sets a door lock's on/off state and battery status. onStart loads the equipment's
 * stored control XML into mAttr and paints the buttons and battery text from it. The open and
 * close buttons then write an on/off command into that same mAttr, which settingStatus returns
 * when the state is saved. Button backgrounds are set only in initParams, so they show the state
 * read at start, not later clicks.
 */
package com.dalravex.smarthome.equipment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;

public class FragmentDoorLockSetting extends
        AbstractEquipmentSettingFragment {

    private ControlXML mAttr = new ControlXML();
    private ImageButton mOpenDoorLockBtn;
    private ImageButton mCloseDoorLockBtn;
    private ImageButton mRefreshDoorLockBtn;
    private TextView mBatteryStatusView;

    /**
     * Writes straight into mAttr, updating the XML loaded in onStart instead of building a new
     * message.
     */
    private void control(HA_CMDID_E _cmd_id, HA_ATTRID_E _attr_id,
            String _value) {

        mAttr.setCmdId(_cmd_id);
        mAttr.setEqName(mEquipment.getName());

        mAttr.setValue(_attr_id, _value);
    }

    /**
     * Dispatches by view id: the open button sends on and the close button sends off.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.openBtn) {
                actionCMD(true);
            } else if (v.getId() == R.id.closeBtn) {
                actionCMD(false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout_view = inflater.inflate(
                R.layout.zyt_item_equipment_doorlock, container, false);

        mOpenDoorLockBtn = (ImageButton) layout_view
                .findViewById(R.id.openBtn);
        mCloseDoorLockBtn = (ImageButton) layout_view
                .findViewById(R.id.closeBtn);
        mRefreshDoorLockBtn = (ImageButton) layout_view
                .findViewById(R.id.refreshBtn);

        mOpenDoorLockBtn.setOnClickListener(onClickListener);
        mCloseDoorLockBtn.setOnClickListener(onClickListener);
        mRefreshDoorLockBtn.setOnClickListener(onClickListener);

        mBatteryStatusView = (TextView)layout_view
                .findViewById(R.id.equipment_doorlock_battery_status);
        return layout_view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so the views that initParams touches already exist.
        mAttr = mEquipment.getControlNodeXML();
        initParams();
    }

    private void actionCMD(boolean isopen) {

        String attrValue = "";
        if (isopen) {
            // The on/off enum values are converted to their protocol string form before being
            // stored.
            attrValue = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON);
        } else {
            attrValue = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF);
        }

        control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,
                HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, attrValue);

    }

    private void initParams() {

        if (mAttr != null) {
            String onoff = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
            HA_ATTR_E e_status = zyt.str2ha_attr(onoff);
            // The current state gets the selected drawable and the other button gets the selector
            // drawable; a status that is neither on nor off leaves both backgrounds unchanged.
            if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                mOpenDoorLockBtn.setBackgroundResource(R.drawable.doorlock_btn_on_select);
                mCloseDoorLockBtn.setBackgroundResource(R.drawable.doorlock_btn_off_selector);
            } else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
                mCloseDoorLockBtn.setBackgroundResource(R.drawable.doorlock_btn_off_select);
                mOpenDoorLockBtn.setBackgroundResource(R.drawable.doorlock_btn_on_selector);
            }
            
            String low_battery = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_BATTERY_LOW);
            // Any non-empty battery-low value is shown as low voltage; null or empty is shown as
            // normal.
            if(TextUtils.isEmpty(low_battery)) {
                mBatteryStatusView.setText("电池状态:正常");
            } else {
                mBatteryStatusView.setText("电池状态:低电压");
            }

        } else if (mAttr == null) {
            // With no control XML only the battery text is cleared; the button backgrounds keep
            // their layout defaults.
            mBatteryStatusView.setText("");
        }
    }

    @Override
    protected void createEquipmentEvent() {
        mShowType = SettingMode.customControl;
    }

    /**
     * 有自定义开关或自定义面板时，系统会调用此方法保存状态
     */
    @Override
    public ControlXML settingStatus() {
        return mAttr;
    }
}
