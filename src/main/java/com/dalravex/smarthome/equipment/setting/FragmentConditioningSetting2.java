/*
 * Sends infrared air-conditioner commands from a panel of preset mode buttons and shows the
 * current mode. Each button press looks up a command value from the equipment's parameters and
 * passes it through action, control and actionMessage. actionMessage builds a request whose
 * attribute map replaces mAttr, and settingStatus later hands that mAttr back for saving. onStart
 * reloads mAttr from the equipment's stored control node and labels the current mode by matching
 * the stored infrared command against the template parameters; customControlToString uses the same
 * matching to turn saved XML into text.
 */
package com.dalravex.smarthome.equipment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.SCEquipmentTemplateParam;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.widget.ZytCustomButton;

public class FragmentConditioningSetting2 extends
        AbstractEquipmentSettingFragment {

    /**
     * Control XML reported by settingStatus and settingCustomOnOffStatus; onStart loads it from
     * the equipment, and every command sent replaces it with a fresh copy.
     */
    private ControlXML mAttr = new ControlXML();
    /**
     * Current-mode label, written on each button press and again in onStart when stored state
     * matches a parameter.
     */
    TextView mConditionResult;

    /**
     * Single path for every command on this screen; it hands the command id and value on to
     * actionMessage.
     */
    private void control(HA_CMDID_E _cmd_id, HA_ATTRID_E _attr_id,
            String _value) {
        actionMessage(_cmd_id, _value);
    }

    private void actionMessage(HA_CMDID_E _cmd, String _cmd_val) {
        // The equipment's ext_code parameter is prefixed to the command value unless the code type
        // turns out to be custom.
        String codeModel = mEquipment.getParamValue("ext_code");

        // A new request is built for each command, so its attribute map starts empty rather than
        // carrying earlier values.
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();

        attributeMap.setCmdId(_cmd);
        attributeMap.setEqName(mEquipment.getName());

        // 参数（自定义和模板）
        String codeType = mEquipment.getParamValue("code_type");
        HA_ATTR_E e_status = zyt.str2ha_attr(codeType);
        // For a custom code type the prefix is dropped and the device id attribute carries the sub
        // type, defaulting to "1" when empty. For example, ext_code "X1" with value "05" normally
        // gives infrared command "X105". Under a custom type it gives "05", with device id "1" if
        // no sub type is set.
        if (e_status == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            String subtype = mEquipment.getSubType();
            if (TextUtils.isEmpty(mEquipment.getSubType())) {
                subtype = "1";
            }
            codeModel = "";
            attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, subtype);

        }

        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, codeModel
                + _cmd_val);
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE,
                mEquipment.getParamValue("code_type"));
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE,
                mEquipment.getParamValue("sub_type"));

        // mAttr becomes a copy of this request's attributes, so the next settingStatus call
        // returns the last command built here.
        mAttr = attributeMap.copy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout_view = inflater.inflate(
                R.layout.zyt_item_equipment_conditioning2, container, false);

        // The study buttons and the study area are hidden, so only the preset command buttons are
        // offered.
        ZytCustomButton zytStudy = (ZytCustomButton) layout_view
                .findViewById(R.id.equipment_condition_study);
        zytStudy.setVisibility(View.GONE);
        ZytCustomButton zytEnd = (ZytCustomButton) layout_view
                .findViewById(R.id.equipment_condition_end);
        zytEnd.setVisibility(View.GONE);
        LinearLayout layout_condition_study = (LinearLayout) layout_view
                .findViewById(R.id.layout_condition_study);
        layout_condition_study.setVisibility(View.GONE);

        mConditionResult = (TextView) layout_view
                .findViewById(R.id.conditionResult);

        // Each button pairs a parameter name with its tip text; the command value is looked up
        // only at click time, so it follows the equipment's current parameters.
        setButtonClick(layout_view, R.id.equipment_condition_poweroff,
                "command_off", "当前：关机");
        setButtonClick(layout_view, R.id.equipment_temp_cool_18,
                "command_cool_18", "当前：制冷18°");
        setButtonClick(layout_view, R.id.equipment_temp_cool_22,
                "command_cool_22", "当前：制冷22°");
        setButtonClick(layout_view, R.id.equipment_temp_cool_24,
                "command_cool_24", "当前：制冷24°");       
        setButtonClick(layout_view, R.id.equipment_temp_cool_26,
                "command_cool_26", "当前：制冷26°");
        setButtonClick(layout_view, R.id.equipment_temp_cool_30,
                "command_cool_30", "当前：制冷30°");
        setButtonClick(layout_view, R.id.equipment_temp_heat_18,
                "command_heat_18", "当前：制热18°");
        setButtonClick(layout_view, R.id.equipment_temp_heat_22,
                "command_heat_22", "当前：制热22°");
        setButtonClick(layout_view, R.id.equipment_temp_heat_24,
                "command_heat_24", "当前：制热24°");       
        setButtonClick(layout_view, R.id.equipment_temp_heat_26,
                "command_heat_26", "当前：制热26°");
        setButtonClick(layout_view, R.id.equipment_temp_heat_30,
                "command_heat_30", "当前：制热30°");

        return layout_view;
    }

    private void setButtonClick(View view, int id, final String cmd,
            final String tips) {
        ZytCustomButton zytBtn = (ZytCustomButton) view.findViewById(id);
        zytBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tip is shown before the command is built, whatever value the parameter
                // holds.
                mConditionResult.setText(tips);
                action(mEquipment.getParamValue(cmd));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stored control state replaces mAttr, discarding any command built before the fragment
        // restarted; with no stored state the label is left as it is.
        mAttr = mEquipment.getControlNodeXML();
        if (mAttr.empty()) {
            return;
        } else {
            String attrValue = mAttr
                    .getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD);
            // Template parameters are walked in order and the first whose value matches the stored
            // infrared command, ignoring case, wins; with no match the label is unchanged. A label
            // other than 关机 gets a degree sign, so "26" shows as "当前：26°".
            SCEquipmentTemplateParam param = mEquipment.getFirstParam();
            while (!param.empty()) {
                String value = param.getValue();
                if (attrValue.equalsIgnoreCase(value)) {
                    String label = param.getLabel();
                    if (!label.equalsIgnoreCase("关机")) {
                        label += "°";
                    }
                    mConditionResult.setText("当前：" + label);
                    return;
                } else {
                    param = param.next();
                }
            }
        }
    }

    private void action(String cmd_val) {
        control(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD,
                HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, cmd_val);
    }

    /**
     * 设备自定义开关指令设置 如：景观灯：开灯关灯、风机盘管：进风、关风
     * 
     * @return 返回操作后的状态
     */
    @Override
    public ControlXML settingCustomOnOffStatus(boolean onoff) {

        // The toggle maps onto the command_on or command_off parameter; the returned mAttr is the
        // one action just rebuilt.
        if (onoff) {
            action(mEquipment.getParamValue("command_on"));

        } else {
            action(mEquipment.getParamValue("command_off"));
        }

        return mAttr;
    }

    /**
     * 设备自定义开关的状态
     */
    @Override
    public boolean settingCustomOnOffChecked(ControlXML attr) {

        // Defaults to on: only a stored command equal to command_off reports off, while empty XML
        // or any unrecognised command reports on.
        boolean isOn = true;
        if (!attr.empty()) {
            String status_switch = attr
                    .getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD);
            if (status_switch.equalsIgnoreCase(mEquipment
                    .getParamValue("command_on"))) {
                isOn = true;
            } else if (status_switch.equalsIgnoreCase(mEquipment
                    .getParamValue("command_off"))) {
                isOn = false;
            }
        }

        return isOn;
    }

    /**
     * 将自定义开关的当前状态值根据控制器的xml转换成String的方法
     * ，ControlXML为设置当前对话框后给出的返回值。
     */
    @Override
    public String customOnOffToString(ControlXML cxml) {
        return "";
    }

    /**
     * 将自定义控制字段的当前状态值根据控制器的xml转换成String的方法
     * ，ControlXML为设置当前对话框后给出的返回值。
     */
    @Override
    public String customControlToString(ControlXML cxml) {
        String label = "";
        String attrValue = cxml.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD);
        // Same parameter lookup as onStart, but it returns the label instead of showing it; the
        // result is an empty string when no parameter value matches.
        SCEquipmentTemplateParam param = mEquipment.getFirstParam();
        while (!param.empty()) {
            String value = param.getValue();
            if (attrValue.equalsIgnoreCase(value)) {
                label = param.getLabel();
                if (!label.equalsIgnoreCase("关机")) {
                    label += "°";
                }
                break;
            } else {
                param = param.next();
            }
        }

        return label;
    }

    @Override
    protected void createEquipmentEvent() {
        // Selects the custom control panel mode for this equipment.
        mShowType = SettingMode.customControl;
    }

    /**
     * 有自定义开关或自定义面板时，系统会调用此方法保存状态
     */
    @Override
    public ControlXML settingStatus() {
        return mAttr;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
