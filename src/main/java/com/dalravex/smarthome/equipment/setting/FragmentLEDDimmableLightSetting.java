/*
 * Controls a dimmable LED's colour and brightness. Hue and saturation come from the colour picker
 * and the level from the range bar. Whichever one changes, action writes all three into mAttr as
 * the H, S and V attributes of a colour command, with V set to the range bar value times ten.
 * onStart loads the stored control XML into mAttr and, when it holds a colour command, sets both
 * widgets from it; settingStatus returns mAttr for saving.
 */
package com.dalravex.smarthome.equipment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.ColorPickerView;
import com.dalravex.smarthome.widget.RangeBar;

public class FragmentLEDDimmableLightSetting extends
        AbstractEquipmentSettingFragment implements
        ColorPickerView.OnColorChangedListener {

    private ColorPickerView mColorPickerView;
    /**
     * Hue, saturation and range-bar level as read back from stored state in initParams.
     */
    private float mH;
    private float mS;
    private int mLevel;

    private RangeBar rangebar = null;
    private ControlXML mAttr = new ControlXML();

    /**
     * Each call sets the command id and equipment name again and then sets one attribute; action
     * calls it three times to fill H, S and V.
     */
    private void control(HA_CMDID_E _cmd_id, HA_ATTRID_E _attr_id,
            String _value) {
        mAttr.setCmdId(_cmd_id);
        mAttr.setEqName(mEquipment.getName());
        mAttr.setValue(_attr_id, _value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout_view = inflater.inflate(
                R.layout.zyt_item_equipment_led_dimmableswitch, container,
                false);

        mColorPickerView = (ColorPickerView) layout_view
                .findViewById(R.id.equipment_color);

        rangebar = (RangeBar) layout_view.findViewById(R.id.rangebar);
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onValueListener(RangeBar rangBar, int rangeBarValue) {
                 // A brightness change reuses the picker's current hue and saturation so all three
                 // values are sent together; for example, bar value 6 sends V as 60.
                 float[] colorHSV = mColorPickerView.getHSVColor();
                 action(colorHSV[0], colorHSV[1], rangeBarValue * 10);
            }

        });

        mColorPickerView.setColorChangedListener(this);

        return layout_view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mAttr = mEquipment.getControlNodeXML();
        initParams();
    }

    private void initParams() {

        HA_CMDID_E cmd_id = mAttr.getCmdId();
        // Only a stored colour command restores the widgets; any other command leaves them at
        // their layout defaults.
        if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_COLOR) {
            // Values are parsed in the order V, H, S. A parse failure is printed and skips the
            // rest, so later fields keep their previous values. V is parsed as a float and then
            // truncated, so "75.5" gives 75.
            try {
                mLevel = (int) Float
                        .parseFloat(mAttr
                                .getValue(HA_ATTRID_E.HA_ATTRID_LED_V));
                mH = Float.parseFloat(mAttr
                        .getValue(HA_ATTRID_E.HA_ATTRID_LED_H));
                mS = Float.parseFloat(mAttr
                        .getValue(HA_ATTRID_E.HA_ATTRID_LED_S));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (mColorPickerView != null)
                mColorPickerView.setHSVColor(mH, mS);

            // Stored V is scaled back to range-bar units and capped at 10: 75 becomes 7 and 150
            // becomes 10.
            mLevel /= 10;
            if (mLevel >= 10)
                mLevel = 10;

            if (rangebar != null)
                rangebar.setValue(mLevel);

        }

    }

    private void action(float h, float s, float v) {
        control(HA_CMDID_E.HA_CMDID_DEV_COLOR, HA_ATTRID_E.HA_ATTRID_LED_H,
                String.valueOf(h));
        control(HA_CMDID_E.HA_CMDID_DEV_COLOR, HA_ATTRID_E.HA_ATTRID_LED_S,
                String.valueOf(s));
        control(HA_CMDID_E.HA_CMDID_DEV_COLOR, HA_ATTRID_E.HA_ATTRID_LED_V,
                String.valueOf(v));
    }

    @Override
    public void onColorChanged(float h, float s, int v) {
        // Brightness comes from the range bar times ten rather than from the picker's v argument,
        // so a colour change never alters the level.
        int progress = rangebar.getValue();
        action(h, s, progress * 10);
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
