/*
 * Builds the settings screen for a central air-conditioning device, with a power switch, a mode
 * selector, a fan-speed selector and a temperature picker. onCreateView inflates the layout and
 * attaches listeners that turn each user choice into a command id plus one attribute value,
 * written into the shared ControlXML mAttr. It then swaps mAttr for the equipment's own control
 * node and restores the widgets from it through initUIParams, updateUI and loadParamsSetting, in
 * that order. The noevent flag stops a listener from recording a command while the code itself
 * checks a button. settingStatus hands out mAttr with whatever the listeners last recorded.
 */
package com.dalravex.smarthome.equipment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.IconUtil;
import com.dalravex.smarthome.widget.NumberPickerView;
import com.dalravex.smarthome.widget.segmented.SegmentedRadioGroup;

/**
 * Every widget field is looked up in onCreateView, and the listeners and restore helpers share
 * these fields with mAttr, so none of them can be used before the view is created.
 */
public class FragmentCenterConditioningSetting extends AbstractEquipmentSettingFragment {
    private SegmentedRadioGroup mOpenOrClose;//开关选择
    private RadioButton mConditioningOpen;
    private RadioButton mConditioningClose = null;
    private SegmentedRadioGroup mConditioningModeView;//模式

    private NumberPickerView mNumberPickerView;//温度滚动

    private RadioButton mRadiocoldRadioButton;//制冷模式
    private RadioButton mRadioheatRadioButton;//制热模式
    private RadioButton mRadioventilationRadioButton;//通风模式
    private RadioButton mSleepRadioButton;

    private SegmentedRadioGroup mWindRadioGroup;//风速
    private RadioButton mAutowindRadioButton;//自动
    private RadioButton mHighwindRadioButton;//高风
    private RadioButton mCenterwindRadioButton;//中风
    private RadioButton mLowwindRadioButton;//低风

    /**
     * Only the sleep-mode branch sets it, around its own check of the low-wind button; each
     * listener and the temperature callback tests it before recording anything.
     */
    private boolean noevent = false;//解决恢复数据不发送数据给网关
    /**
     * Starts as an empty object, but onCreateView replaces it with the equipment's control node,
     * so later listener writes and settingStatus work on that node.
     */
    private ControlXML mAttr = new ControlXML();
    private View mViewInfo;
    private TextView mLabelTextView;//标签
    private ImageView mImageView;//图片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only records a change: it overwrites the command id and equipment name on mAttr and sets one
     * attribute, so after several changes the latest call's command id wins. Nothing is
     * transmitted here; callers get the object through settingStatus.
     */
    private void control(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value) {
        mAttr.setCmdId(cmdid);
        mAttr.setEqName(mEquipment.getName());
        mAttr.setValue(attr, value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout_view = inflater.inflate(R.layout.zyt_item_equipment_center_conditioning,
                container, false);

        mOpenOrClose = (SegmentedRadioGroup) layout_view.findViewById(R.id.conditioning_openorclose);
        mConditioningOpen = (RadioButton) layout_view.findViewById(R.id.conditioning_open);
        mConditioningClose = (RadioButton) layout_view.findViewById(R.id.conditioning_close);

        mConditioningModeView = (SegmentedRadioGroup) layout_view
                .findViewById(R.id.conditioning_mode);
        // Clearing the groups before any listener is attached means a stored mode or speed that
        // initUIParams does not recognise leaves no button checked.
        mConditioningModeView.clearCheck();

        mNumberPickerView = (NumberPickerView) layout_view
                .findViewById(R.id.equipment_conditioning_value);
        // The picker spans 16 to 32, while the start value 15 sits one below the minimum;
        // initUIParams uses the same 15 for any restored value under 16 and lowers the maximum to
        // 31 when it restores state.
        mNumberPickerView.setMin(16);
        mNumberPickerView.setMax(32);
        mNumberPickerView.setCurrValue(15);
        mNumberPickerView.setdisputedValue(0);

        mRadiocoldRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_radiocold);
        mRadioheatRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_radioheat);
        mRadioventilationRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_radioventilation);
        mSleepRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_sleep);

        mWindRadioGroup = (SegmentedRadioGroup) layout_view
                .findViewById(R.id.equipment_conditioning_wind);
        mWindRadioGroup.clearCheck();
        mAutowindRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_autowind);
        mHighwindRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_highwind);
        mCenterwindRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_centerwind);
        mLowwindRadioButton = (RadioButton) layout_view
                .findViewById(R.id.equipment_conditioning_lowwind);

        mViewInfo = layout_view.findViewById(R.id.conditioning_info);

        mLabelTextView = (TextView) layout_view.findViewById(R.id.label);
        mImageView = (ImageView) layout_view.findViewById(R.id.image);
        if (mImageView != null) {
            mImageView.setImageDrawable(IconUtil.get_ImageDrawable(getActivity(), mIconStr));
        }

        // Any checked id other than the open button, including the id reported when the group is
        // cleared, records OFF.
        mOpenOrClose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!noevent) {
                    if (checkedId == R.id.conditioning_open) {
                        control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                                zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                    } else {
                        control(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                                zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                    }
                }
            }
        });

        mConditioningModeView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group == mConditioningModeView) {
                    if (!noevent) {
                        if (checkedId == R.id.equipment_conditioning_radiocold) {
                            control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
                                    HA_ATTRID_E.HA_ATTRID_AIR_MODE,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
                            // The cooling, heating and ventilation branches show the wind group
                            // again, undoing the hiding done by the sleep branch.
                            mWindRadioGroup.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.equipment_conditioning_radioheat) {
                            control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
                                    HA_ATTRID_E.HA_ATTRID_AIR_MODE,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
                            mWindRadioGroup.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.equipment_conditioning_radioventilation) {
                            control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
                                    HA_ATTRID_E.HA_ATTRID_AIR_MODE,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
                            mWindRadioGroup.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.equipment_conditioning_sleep) {
                            // Raising noevent around this check keeps the wind listener from
                            // recording a LOW fan-speed command, so only the sleep mode below is
                            // recorded; clearing it straight after restores normal handling for
                            // later user changes.
                            noevent = true;
                            mLowwindRadioButton.setChecked(true);
                            noevent = false;
                            int eqType = zyt.haid2dt(mEquipment.getHaid());
                            // Only the central-air device type hides the wind group in sleep mode;
                            // other types keep it visible with low wind selected.
                            if (eqType == zyt.getHA_DEVICEID_CENTERAIR_DEVICE()) {
                                mWindRadioGroup.setVisibility(View.GONE);
                            }
                            control(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE,
                                    HA_ATTRID_E.HA_ATTRID_AIR_MODE,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SLEEP));
                        }
                    }
                }
            }
        });
        mWindRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group == mWindRadioGroup) {
                    if (!noevent) {
                        // A cleared group or an unlisted id matches no branch, so no fan-speed
                        // command is recorded.
                        if (checkedId == R.id.equipment_conditioning_autowind) {
                            control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
                                    HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
                        } else if (checkedId == R.id.equipment_conditioning_highwind) {
                            control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
                                    HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
                        } else if (checkedId == R.id.equipment_conditioning_centerwind) {
                            control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
                                    HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
                        } else if (checkedId == R.id.equipment_conditioning_lowwind) {
                            control(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED,
                                    HA_ATTRID_E.HA_ATTRID_FAN_SPEED,
                                    zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
                        }
                    }
                }
            }
        });

        mNumberPickerView.setOnValueChanagerListener(new NumberPickerView.OnValueChanagerListener() {

            @Override
            public boolean onValueChanged(int oldValue, int newValue) {
                if (!noevent) {
                    String haid = mEquipment.getHaid();

                    int eqType = zyt.haid2dt(haid);
                    int profile = zyt.haid2profile(haid);

                    // Only the NEAT profile records anything; other profiles accept the change
                    // without a command. The heating/cooling bus type gets the absolute value, so
                    // 24 to 26 records "26", while other types get only a direction: 24 to 26
                    // records UP, 24 to 23 records DOWN, and an unchanged value also falls to
                    // DOWN.
                    if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
                        if (eqType == zyt.getHA_DEVICEID_HEATING_COOLING_BUS()) {
                            control(HA_CMDID_E.HA_CMDID_DEV_TEMP,
                                    HA_ATTRID_E.HA_ATTRID_SET_TEMP, String.valueOf(newValue));
                        } else {
                            // 其他设备只发送升温/降温指令
                            if (newValue > oldValue) {
                                control(HA_CMDID_E.HA_CMDID_DEV_TEMP,
                                        HA_ATTRID_E.HA_ATTRID_SET_TEMP,
                                        zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_UP));
                            } else {
                                control(HA_CMDID_E.HA_CMDID_DEV_TEMP,
                                        HA_ATTRID_E.HA_ATTRID_SET_TEMP,
                                        zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DOWN));
                            }

                        }
                    }

                    // The result is true whenever noevent is clear, even when nothing was
                    // recorded, and false only while it is set.
                    return true;
                } else {
                    return false;
                }

            }
        });
        // From here on, the restore reads the stored control node; checking buttons during that
        // restore can fire the listeners above, which write back through control into this same
        // node.
        mAttr = mEquipment.getControlNodeXML();
        // These run only when the layout holds the close button, and their order matters because
        // updateUI reads the switch state that initUIParams checks.
        if (mConditioningClose != null) {
            initUIParams();
            updateUI();
            loadParamsSetting();
        }
        return layout_view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Copies the stored switch, temperature, mode and fan speed from mAttr into the widgets.
     * Restoring is skipped when the stored command id's SWIG value exceeds HA_CMDID_DEV_CONTROL's
     * and the device is a heating/cooling bus; in every other case it restores and lowers the
     * picker maximum to 31.
     */
    private void initUIParams() {
        if (mAttr != null) {
            boolean isUpdate = true;

            int eqType = zyt.haid2dt(mEquipment.getHaid());
            HA_CMDID_E cmd_id = mAttr.getCmdId();
            if (cmd_id.swigValue() > HA_CMDID_E.HA_CMDID_DEV_CONTROL.swigValue()
                    && (eqType == zyt.getHA_DEVICEID_HEATING_COOLING_BUS())) {
                isUpdate = false;
            } else {
                mNumberPickerView.setMax(31);
            }
            if (isUpdate) {
                HA_ATTR_E e_status = zyt.str2ha_attr(mAttr
                        .getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
                // Anything other than ON, including a missing value, checks the close button.
                if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                    mConditioningOpen.setChecked(true);
                } else {
                    mConditioningClose.setChecked(true);
                }

                try {
                    // Stored values under 16 become 15, so "12" shows 15 while "24" shows 24; a
                    // missing or non-numeric value throws, is ignored and leaves the picker's
                    // current value, which the check below then forces to 15 if it is under 16.
                    int temperature_value = Integer.parseInt(mAttr
                            .getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP));
                    if (temperature_value < 16) {
                        temperature_value = 15;
                    }
                    mNumberPickerView.setCurrValue(temperature_value);
                } catch (Exception ex) {

                }
                if (mNumberPickerView.getCurrValue() < 16) {
                    mNumberPickerView.setCurrValue(15);
                }

                String mode = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE);
                HA_ATTR_E e_mode = zyt.str2ha_attr(mode);

                if (e_mode == HA_ATTR_E.HA_ATTR_REFRIGERATE) {
                    mRadiocoldRadioButton.setChecked(true);
                } else if (e_mode == HA_ATTR_E.HA_ATTR_HEATING) {
                    mRadioheatRadioButton.setChecked(true);
                } else if (e_mode == HA_ATTR_E.HA_ATTR_VENTILATE) {
                    mRadioventilationRadioButton.setChecked(true);
                } else if (e_mode == HA_ATTR_E.HA_ATTR_SLEEP) {
                    mSleepRadioButton.setChecked(true);
                }

                // Visibility here follows the sleep button alone, so on restore any device type in
                // sleep mode hides the wind group, unlike the listener's sleep branch.
                if (mSleepRadioButton.isChecked()) {
                    mWindRadioGroup.setVisibility(View.GONE);
                } else {
                    mWindRadioGroup.setVisibility(View.VISIBLE);
                }

                String speed = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
                HA_ATTR_E e_speed = zyt.str2ha_attr(speed);
                if (e_speed == HA_ATTR_E.HA_ATTR_LOW) {
                    mLowwindRadioButton.setChecked(true);
                } else if (e_speed == HA_ATTR_E.HA_ATTR_MIDDLE) {
                    mCenterwindRadioButton.setChecked(true);
                } else if (e_speed == HA_ATTR_E.HA_ATTR_HIGHT) {
                    mHighwindRadioButton.setChecked(true);
                } else if (e_speed == HA_ATTR_E.HA_ATTR_AUTO) {
                    mAutowindRadioButton.setChecked(true);
                }
                // The listeners above record the restored state; a stored command keeps its id.
                if (cmd_id != HA_CMDID_E.HA_CMDID_INVALID) {
                    mAttr.setCmdId(cmd_id);
                }

            }
        }
    }

    /**
     * Shows the info panel for NEAT devices: a central-air device shows it only while the switch
     * is on, other NEAT types always show it, and other profiles leave it as inflated. The switch
     * listener never calls this again, so the panel reflects only the restored state.
     */
    private void updateUI() {
        int checkId = mOpenOrClose.getCheckedRadioButtonId();
        String haid = mEquipment.getHaid();

        int eqType = zyt.haid2dt(haid);
        int profile = zyt.haid2profile(haid);

        if (profile == zyt.getHA_PROFILE_ID_NEAT()) {
            if (eqType == zyt.getHA_DEVICEID_CENTERAIR_DEVICE()) {
                if (checkId == R.id.conditioning_open) {
                    mViewInfo.setVisibility(View.VISIBLE);
                } else {
                    mViewInfo.setVisibility(View.GONE);
                }
            } else {
                mViewInfo.setVisibility(View.VISIBLE);
            }
        }
        if (mLabelTextView != null) {
            mLabelTextView.setText(mEquipment.getLabel());
        }
    }

    /**
     * Adjusts mode visibility from the showmode and automode parameters, only for heating/cooling
     * bus devices under the NEAT profile. With showmode empty the mode group is shown; with
     * showmode empty or "1" the sleep button shows when automode is empty or "1" and hides
     * otherwise, so automode "0" hides it. Any other showmode, such as "0", hides the whole mode
     * group and leaves the sleep button untouched.
     */
    private void loadParamsSetting() {
        int profile = zyt.haid2profile(mEquipment.getHaid());
        int eqType = zyt.haid2dt(mEquipment.getHaid());

        if (profile == zyt.getHA_PROFILE_ID_NEAT()) {

            String isAutoMode = mEquipment.getParamValue("automode");//为空或为1时显示睡眠模式

            String showMode = mEquipment.getParamValue("showmode");//不为空且不为1时隐藏模式选择

            if (eqType == zyt.getHA_DEVICEID_HEATING_COOLING_BUS()) {

                if (!TextUtils.isEmpty(showMode)) {
                    if (showMode.equalsIgnoreCase("1")) {
                        if (TextUtils.isEmpty(isAutoMode)) {
                            mSleepRadioButton.setVisibility(View.VISIBLE);
                        } else if (isAutoMode.equalsIgnoreCase("1")) {
                            mSleepRadioButton.setVisibility(View.VISIBLE);
                        } else {
                            mSleepRadioButton.setVisibility(View.GONE);
                        }
                    } else {
                        mConditioningModeView.setVisibility(View.GONE);
                    }
                } else {
                    mConditioningModeView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(isAutoMode)) {
                        mSleepRadioButton.setVisibility(View.VISIBLE);
                    } else if (isAutoMode.equalsIgnoreCase("1")) {
                        mSleepRadioButton.setVisibility(View.VISIBLE);
                    } else {
                        mSleepRadioButton.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public ControlXML settingStatus() {
        return mAttr;
    }

    @Override
    protected void createEquipmentEvent() {
        // Marks the screen as a custom-control settings view through the inherited mShowType
        // field.
        mShowType = SettingMode.customControl;
    }

}
