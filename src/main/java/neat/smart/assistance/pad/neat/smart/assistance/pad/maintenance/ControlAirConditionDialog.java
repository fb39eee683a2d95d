/*
 * Builds an air-conditioner control dialog that edits three ControlXML commands (power,
 * temperature level and fan speed) and hands them to a completion listener when the user confirms.
 * The constructors pick one of two command shapes from eqId. "-2" carries infrared command strings
 * looked up in the equipment parameters, and any other value carries on/off status and numeric
 * level attributes. The longer constructor also restores the three commands from saved entries.
 * onCreate binds the views and replays that state through switchBtn, which only repaints and
 * enables views, while onClick both repaints and rewrites the command values. Submit sends only
 * the power command when it is off; otherwise it sends level, power and, for infrared with fan
 * speed on, the speed command, together with a delay chosen from a popup list.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.R;

/**
 * 空调控制面板
 */

public class ControlAirConditionDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for the delay list adapter and for the toast shown when no temperature is set.
     */
    private Context context;

    private TextView cancel, submit, BtntimeDelay, Title, btnOpen, btnClose, CurrentTemp, btnSpeed;
    /**
     * Delay picker built in onCreate and shown in the centre of the screen when the delay button
     * is tapped.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private MyControlListViewAdapter adapter;
    /**
     * The six temperature buttons. Which layout widget each field holds depends on the controller
     * name in onCreate, and for controller "20" the 24 and 28 fields point at hidden widgets.
     */
    private TextView text_Temp_18, text_Temp_22, text_Temp_24, text_Temp_26, text_Temp_28, text_Temp_30;
    /**
     * View tags for the power and speed buttons. They sit above 30, so they cannot clash with the
     * temperature tags 18 to 30 that share the same switch in onClick and switchBtn.
     */
    private static final int TAG_CLOSE = 100;
    private static final int TAG_OPEN = 101;
    private static final int TAG_SPEED = 102;

    /**
     * stringCurrent is the centre temperature as a bare number. Every constructor branch replaces
     * the placeholder with "22", and a restored level may replace it again.
     */
    private String eqName, eqLabel, stringCurrent = "_ _°";
    private String eqId;
    private Boolean isSmartLock = false;
    /**
     * Delay choices in seconds, filled in onCreate. A tapped list position indexes straight into
     * it.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Delay in seconds passed to the completion listener, where 0 is shown as immediate. Only the
     * first constructor sets it, so the short constructor starts at 0.
     */
    private int currentDelay = 0;

    /**
     * Source of the infrared command strings and of the controller name. It must be non-null for
     * both appliance kinds, because onCreate reads its controller name.
     */
    private DCEquipment equipment;
    /**
     * The three commands that are edited in place and sent on submit: power, temperature and fan
     * speed. Their command IDs and attribute keys depend on whether the appliance is infrared.
     */
    private ControlXML controlXMLState = new ControlXML();
    private ControlXML controlXMLLevel = new ControlXML();
    private ControlXML controlXMLSpeed = new ControlXML();

    /**
     * showTimeDelay is read once in onCreate. isFenSpeed marks fan speed as on: it sets the speed
     * button colour and, for infrared, decides whether the speed command is submitted.
     */
    private Boolean showTimeDelay = true, isFenSpeed = false;
    private DialogCompleteListener listener;
    private DialogCancelListener cancelListener;

    /**
     * Power state replayed in onCreate. It starts true, and only the first constructor can set it
     * false from history.
     */
    private Boolean OnOffState = true;

    /**
     * Restores the dialog from saved commands. Defaults are set first, then each entry in controls
     * overrides the matching command in list order, so with duplicates the last one wins.
     * controls, controlId and eq are all dereferenced, so none may be null.
     */
    public ControlAirConditionDialog(Context context, int themeResId,
                                     String strName, String strLabel, int delay, String controlId,
                                     DCEquipment eq,
                                     List<ControlXML> controls) {
        super(context, themeResId);

        this.context = context;
        this.eqName = strName;
        this.eqLabel = strLabel;
        this.currentDelay = delay;
        this.eqId = controlId;
        this.equipment = eq;

        // An eqId of "-2" selects the infrared shape. Every command then uses the infrared command
        // ID, and the action itself is a command string taken from the equipment parameters.
        if (eqId.equals("-2")) { // 红外电器
            controlXMLState.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD); // 红外操作的命令ID
            controlXMLState.setEqName(eqName);
            controlXMLLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
            controlXMLLevel.setEqName(eqName);
            controlXMLSpeed.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
            controlXMLSpeed.setEqName(eqName);

            String code_type_c = equipment.getParamValue("code_type");
            HA_ATTR_E code_type_e = zyt.str2ha_attr(code_type_c);
            // For custom infrared codes, all three commands get a device ID from the equipment sub
            // type, with "0" used when the sub type is empty.
            if(code_type_e == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM){
                String sub_type = equipment.getSubType();
                if(sub_type.isEmpty()){
                    sub_type = "0";
                }
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, sub_type);
                controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, sub_type);
                controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, sub_type);
            }

            // Each of the three commands carries its own copy of the sub type and code type
            // parameters beside its command string.
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_on")); // 默认命令，电器开启
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));

            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_22")); // 默认命令，设置为22℃
            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));

            controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_fan_high")); // 默认命令，设置为风扇高速
            controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
            controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));
            stringCurrent = "22";

            // History entries are matched by comparing their infrared command string with each
            // equipment parameter in turn, and only the command value is copied over the defaults.
            // Example: an entry equal to command_heat_26 sets stringCurrent to "26" and the level
            // command to that string, and onCreate then highlights the 26 button. Entries that
            // match no parameter are ignored.
            for (int i=0; i<controls.size(); i++) { // 如果历史记录中有上次记录的内容，则需要初始化
                ControlXML controlXML = controls.get(i);

                if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_on"))) { // 电器开启按键
                    OnOffState = true;
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_on"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_off"))) { // 电器关闭按键
                    OnOffState = false;
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_off"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_fan_high"))) {
                    // A fan-high entry is the only way history turns fan speed on; nothing in this
                    // loop turns it off.
                    isFenSpeed = true;
                    controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_fan_high"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_heat_18"))) {
                    stringCurrent = "18";
                    controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_18"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_heat_22"))) {
                    stringCurrent = "22";
                    controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_22"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_heat_24"))) {
                    stringCurrent = "24";
                    controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_24"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_heat_26"))) {
                    stringCurrent = "26";
                    controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_26"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_heat_28"))) {
                    stringCurrent = "28";
                    controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_28"));
                } else if (controlXML.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).equals(equipment.getParamValue("command_heat_30"))) {
                    stringCurrent = "30";
                    controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_30"));
                }
            }
        } else {
            // Non-infrared appliances use separate on/off, level and fan-speed command IDs, with
            // power on and level "22" as defaults.
            controlXMLState.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF); // 开关操作的命令ID
            controlXMLState.setEqName(eqName);
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON) ); // 默认命令，电器开启

            controlXMLLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
            controlXMLLevel.setEqName(eqName);
            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "22");

            // The speed command gets only its command ID here, and submit adds it only for
            // infrared appliances.
            controlXMLSpeed.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);

            stringCurrent = "22";

            // Here whole history entries are copied in place of the defaults, chosen by command
            // ID. A fan-speed entry only sets the flag; its values are not kept.
            for (int i=0; i<controls.size(); i++) { // 如果历史记录中有上次记录的内容，则需要初始化
                if (controls.get(i).getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_ON_OFF)) {
                    controlXMLState = controls.get(i).copy();

                    // Any status other than the on string counts as off.
                    if (controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)
                            .equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
                        OnOffState = true;
                    } else {
                        OnOffState = false;
                    }
                } else if(controls.get(i).getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_LEVEL)) {
                    controlXMLLevel = controls.get(i).copy();
                    // For controller name "20" only the displayed temperature is remapped here,
                    // 24 to 22 and 28 to 26. The level held in controlXMLLevel keeps its stored
                    // value until another temperature is tapped.
                    String level = controlXMLLevel.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL);
                    boolean fourLevels = equipment.getControlequipmentname().equalsIgnoreCase("20");
                    if(fourLevels && level.equals("24")){
                        level = "22";
                    }else if (fourLevels && level.equals("28")) {
                        level = "26";
                    }
                    stringCurrent = level;
                } else if(controls.get(i).getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED)) {
                    isFenSpeed = true;
                }
            }
        }
    }

    /**
     * Opens the dialog with defaults only: power on, 22 degrees, fan speed off and no delay. It
     * sets up the same three commands as the first constructor but reads no history.
     */
    public ControlAirConditionDialog(Context context, int themeResId, String strName,
                                     String strLabel, String controlId, DCEquipment eq) {
        super(context, themeResId);

        this.context = context;
        this.eqName = strName;
        this.eqLabel = strLabel;
        this.eqId = controlId;
        this.equipment = eq;

        if (eqId.equals("-2")) { // 红外电器
            controlXMLState.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD); // 红外操作的命令ID
            controlXMLState.setEqName(eqName);
            controlXMLLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
            controlXMLLevel.setEqName(eqName);
            controlXMLSpeed.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
            controlXMLSpeed.setEqName(eqName);

            String code_type_c = equipment.getParamValue("code_type");
            HA_ATTR_E code_type_e = zyt.str2ha_attr(code_type_c);
            if(code_type_e == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM){
                String sub_type = equipment.getSubType();
                if(sub_type.isEmpty()){
                    sub_type = "0";
                }
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, sub_type);
                controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, sub_type);
                controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, sub_type);
            }

            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_on")); // 默认命令，电器开启
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));

            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_22")); // 默认命令，设置为22℃
            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));

            controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_fan_high")); // 默认命令，设置为风扇高速
            controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
            controlXMLSpeed.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));

            stringCurrent = "22";
        } else {
            controlXMLState.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF); // 开关操作的命令ID
            controlXMLState.setEqName(eqName);
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON)); // 默认命令，电器开启

            controlXMLLevel.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
            controlXMLLevel.setEqName(eqName);
            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "22");

            controlXMLSpeed.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);

            stringCurrent = "22";
        }
        OnOffState = true;
    }

    /**
     * Receives the delay in seconds and the commands to run, in the order submit builds them. It
     * is called only from the submit paths.
     */
    public interface DialogCompleteListener {
        void onCompleteResult(int delay, List<ControlXML> controlXMls);
    }

    public void setOnDialogCompleteListener(DialogCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Called only when the cancel button closes the dialog. Dismissing the dialog any other way
     * does not reach it.
     */
    public interface DialogCancelListener {
        void onCancelResult();
    }

    public void setOnDialogCancelListenerListener(DialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    /**
     * Hides the delay button when false. onCreate reads it, so it must be called before the dialog
     * is first shown to have any effect.
     */
    public void ShowTimeDelay(Boolean showTimeDelay) {
        this.showTimeDelay = showTimeDelay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_control_air_condition_dialog_layout);

        text_Temp_18 = (TextView) findViewById(R.id.air_condition_temp_18);
        text_Temp_22 = (TextView) findViewById(R.id.air_condition_temp_22);
        // Controller "20" has four temperatures. The widgets are bound so that 26 and 30 take the
        // third and fourth slots, while the 24 and 28 fields land on the last two widgets and are
        // hidden. Other controllers get all six widgets in order.
        if(equipment.getControlequipmentname().equalsIgnoreCase("20")){ // 只显示18、22、26、30四档
            text_Temp_26 = (TextView) findViewById(R.id.air_condition_temp_24or26);
            text_Temp_30 = (TextView) findViewById(R.id.air_condition_temp_26or30);
            text_Temp_24 = (TextView) findViewById(R.id.air_condition_temp_28orno);
            text_Temp_28 = (TextView) findViewById(R.id.air_condition_temp_30orno);
            text_Temp_24.setVisibility(View.GONE);
            text_Temp_28.setVisibility(View.GONE);
        }else{
            text_Temp_24 = (TextView) findViewById(R.id.air_condition_temp_24or26);
            text_Temp_26 = (TextView) findViewById(R.id.air_condition_temp_26or30);
            text_Temp_28 = (TextView) findViewById(R.id.air_condition_temp_28orno);
            text_Temp_30 = (TextView) findViewById(R.id.air_condition_temp_30orno);
        }

        // Labels and tags are set on all six fields, hidden ones included, so switchBtn and
        // onClick can address every temperature without checking the layout.
        text_Temp_18.setText("18℃");
        text_Temp_22.setText("22℃");
        text_Temp_24.setText("24℃");
        text_Temp_26.setText("26℃");
        text_Temp_28.setText("28℃");
        text_Temp_30.setText("30℃");
        // The integer tag is what onClick switches on for every button that is not matched by view
        // ID.
        text_Temp_18.setTag(18);
        text_Temp_22.setTag(22);
        text_Temp_24.setTag(24);
        text_Temp_26.setTag(26);
        text_Temp_28.setTag(28);
        text_Temp_30.setTag(30);
        btnSpeed = (TextView) findViewById(R.id.air_condition_speed);
        btnSpeed.setTag(TAG_SPEED);
        btnSpeed.setOnClickListener(this);

        text_Temp_18.setOnClickListener(this);
        text_Temp_22.setOnClickListener(this);
        text_Temp_26.setOnClickListener(this);
        text_Temp_30.setOnClickListener(this);
        text_Temp_24.setOnClickListener(this);
        text_Temp_28.setOnClickListener(this);
        CurrentTemp = (TextView) findViewById(R.id.air_condition_temperature); // 中间温度显示

        btnClose = (TextView) findViewById(R.id.air_condition_close);
        btnClose.setTag(TAG_CLOSE);
        btnClose.setOnClickListener(this);

        btnOpen = (TextView) findViewById(R.id.air_condition_open);
        btnOpen.setTag(TAG_OPEN);
        btnOpen.setOnClickListener(this);

        // The title shows the label passed in; eqName goes only into the commands.
        Title = (TextView) findViewById(R.id.air_condition_title);
        Title.setText(eqLabel);

        BtntimeDelay = (TextView) findViewById(R.id.time_delay);
        BtntimeDelay.setOnClickListener(this);
        if (!showTimeDelay)
            BtntimeDelay.setVisibility(View.GONE);

        submit = (TextView) findViewById(R.id.TextView_submit);
        cancel = (TextView) findViewById(R.id.TextView_cancel);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // A restored fan speed is painted green here, before the power state is applied. A
        // restored off state below turns it back to the plain background.
        if (isFenSpeed) {
            btnSpeed.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
        }

        // The speed button is forced visible only for infrared appliances; otherwise it keeps its
        // layout visibility.
        if (eqId.equals("-2")) {
            btnSpeed.setVisibility(View.VISIBLE);
        }

        CurrentTemp.setText(stringCurrent+"℃");
        // Temperature is replayed before power so that an off state can then clear the highlight
        // and disable the buttons; the other way round, a temperature would stay highlighted on a
        // powered-off panel. A value outside the six, such as a stored "25", shows in the centre
        // but highlights nothing.
        if(stringCurrent.equals("18")){
            switchBtn(18);
        }else if(stringCurrent.equals("22")){
            switchBtn(22);
        }else if(stringCurrent.equals("24")){
            switchBtn(24);
        }else if(stringCurrent.equals("26")){
            switchBtn(26);
        }else if(stringCurrent.equals("28")){
            switchBtn(28);
        }else if(stringCurrent.equals("30")){
            switchBtn(30);
        }

        if (OnOffState) {
            switchBtn(TAG_OPEN);
        } else {
            switchBtn(TAG_CLOSE);
        }

        String strDelay;
        // 0 is shown as immediate and any other value as seconds; for example, 6 gives 延时：6秒.
        if (currentDelay == 0)
            strDelay = "延时：立即";
        else
            strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
        BtntimeDelay.setText(strDelay);

        // The delay popup is rebuilt each time onCreate runs and is only shown later, from
        // onClick.
        View view = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);// 获取延时弹窗布局的视图
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例，宽高自适应
        // Being focusable lets the popup take touches and the back key ahead of the dialog.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  // 点击外部后PopupWindow消失
        popupWindow.setOutsideTouchable(true);

        listView = (ListView) view.findViewById(R.id.spinner_list); // 控制设备界面中的延时按钮的listview
        // Adds i * 3 for i from 0 to 3, giving 0, 3, 6 and 9 seconds; the adapter shows the same
        // list.
        for (int i = 0; i <= 3; i++) {
            list.add(i * 3);
        }
        adapter = new MyControlListViewAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 设置点击监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick changes only the delay field and its label, and the popup closes after a
                // single choice.
                currentDelay = list.get(position);
                String strDelay;
                if (currentDelay == 0)
                    strDelay = "延时：立即";
                else
                    strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
                BtntimeDelay.setText(strDelay);
                popupWindow.dismiss(); // 选择好之后消失掉popupwindow
            }
        });
    }

    /**
     * Repaints and enables views for one value, either a temperature from 18 to 30 or a TAG
     * constant. It never touches the ControlXML commands, so callers must update those themselves,
     * and any other value has no effect.
     */
    private void switchBtn(int i){
        switch (i){
            // Power on re-enables the temperature and speed buttons but leaves their backgrounds
            // unchanged. Callers follow it with a temperature call and, if needed, a speed call to
            // restore the highlights.
            case TAG_OPEN:
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                text_Temp_18.setEnabled(true);
                text_Temp_22.setEnabled(true);
                text_Temp_24.setEnabled(true);
                text_Temp_26.setEnabled(true);
                text_Temp_28.setEnabled(true);
                text_Temp_30.setEnabled(true);
                btnSpeed.setEnabled(true);
                break;
            // Power off clears every temperature highlight and the speed colour and disables those
            // buttons. isFenSpeed keeps its value, so reopening can restore it.
            case TAG_CLOSE:
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                btnSpeed.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                text_Temp_18.setEnabled(false);
                text_Temp_22.setEnabled(false);
                text_Temp_24.setEnabled(false);
                text_Temp_26.setEnabled(false);
                text_Temp_28.setEnabled(false);
                text_Temp_30.setEnabled(false);
                btnSpeed.setEnabled(false);
                break;
            // Each temperature case clears all six highlights, sets the centre text and then
            // highlights one field, so only that field ends up selected. For controller "20", the
            // 24 and 28 cases highlight hidden fields.
            case 18:
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                CurrentTemp.setText("18℃");
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 22:
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                CurrentTemp.setText("22℃");
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 24:
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                CurrentTemp.setText("24℃");
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 26:
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                CurrentTemp.setText("26℃");
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 28:
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                CurrentTemp.setText("28℃");
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 30:
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
                CurrentTemp.setText("30℃");
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            // Only reflects isFenSpeed; the flag itself is flipped in onClick.
            case TAG_SPEED:
                if(isFenSpeed){
                    btnSpeed.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                }else{
                    btnSpeed.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.time_delay:
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0); // 在屏幕中间弹出延时选择
                break;
            case R.id.TextView_submit:
                List<ControlXML> controlXMLs = new ArrayList<>();
                // For infrared, power off is detected by the state command equalling command_off.
                // Otherwise an empty temperature command keeps the dialog open with a toast.
                if (eqId.equals("-2")) { // 判断是不是红外电器
                    String cmd = controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD);
                    if(cmd.equals(equipment.getParamValue("command_off"))){
                        controlXMLs.add(controlXMLState); // 如果是关闭那么不用设置温度等
                        if (listener != null) {
                            listener.onCompleteResult(currentDelay, controlXMLs);
                        }
                        dismiss();
                        break;
                    }

                    if (controlXMLLevel.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD).isEmpty()) {
                        Toast.makeText(context, "请选择温度", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    // The non-infrared power state is parsed back from its string. Only the off
                    // attribute takes the short path, and any other value goes on to the level
                    // check.
                    HA_ATTR_E attr = zyt.str2ha_attr(controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
                    if(attr == HA_ATTR_E.HA_ATTR_OFF){
                        controlXMLs.add(controlXMLState); // 如果是关闭那么不用设置温度等
                        if (listener != null) {
                            listener.onCompleteResult(currentDelay, controlXMLs);
                        }
                        dismiss();
                        break;
                    }

                    if (controlXMLLevel.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL).isEmpty()) {
                        Toast.makeText(context, "请选择温度", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // The order sent is temperature, power, then speed. For example, an infrared unit
                // that is on at 26 degrees with fan speed on sends three commands; a non-infrared
                // unit with the same choices sends two.
                controlXMLs.add(controlXMLLevel); // 温度加入
                controlXMLs.add(controlXMLState); // 开关加入
                if (eqId.equals("-2") && isFenSpeed){
                    controlXMLs.add(controlXMLSpeed); // 风速加入
                }

                if (listener != null) {
                    listener.onCompleteResult(currentDelay, controlXMLs);
                }
                dismiss();
                break;
            // Cancel leaves the commands as edited; they are simply not delivered.
            case R.id.TextView_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancelResult();
                }
                dismiss();
                break;
            default:
                switch ((Integer)v.getTag()){
                    // Reopening replays the stored temperature so its button is highlighted again,
                    // because switchBtn(TAG_OPEN) alone leaves every temperature unselected after
                    // a close.
                    case TAG_OPEN:
                        switchBtn(TAG_OPEN);

                        if (eqId.equals("-2")) { // 打开默认是设置回原来的数值
                            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_on"));

                            // The infrared level is stored as a command string, so it is mapped
                            // back to a temperature by comparing it, ignoring case, with each heat
                            // parameter.
                            String level = controlXMLLevel.getValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD);
                            LogUtil.getInstance().Log_Error("controlXmlLevel: "+ level);
                            if(level.equalsIgnoreCase(equipment.getParamValue("command_heat_18"))){
                                switchBtn(18);
                            }else if(level.equalsIgnoreCase(equipment.getParamValue("command_heat_22"))){
                                switchBtn(22);
                            }else if(level.equalsIgnoreCase(equipment.getParamValue("command_heat_24"))){
                                switchBtn(24);
                            }else if(level.equalsIgnoreCase(equipment.getParamValue("command_heat_26"))){
                                switchBtn(26);
                            }else if(level.equalsIgnoreCase(equipment.getParamValue("command_heat_28"))){
                                switchBtn(28);
                            }else if(level.equalsIgnoreCase(equipment.getParamValue("command_heat_30"))){
                                switchBtn(30);
                            }

                            // Restores the green speed colour that closing cleared.
                            if (isFenSpeed) {
                                switchBtn(TAG_SPEED);
                            }
                        } else {
                            // Here the level is a plain number, and the on status is written after
                            // repainting.
                            String level = controlXMLLevel.getValue(HA_ATTRID_E.HA_ATTRID_LEVEL);
                            if(level.equalsIgnoreCase("18")){
                                switchBtn(18);
                            }else if(level.equalsIgnoreCase("22")){
                                switchBtn(22);
                            }else if(level.equalsIgnoreCase("24")){
                                switchBtn(24);
                            }else if(level.equalsIgnoreCase("26")){
                                switchBtn(26);
                            }else if(level.equalsIgnoreCase("28")){
                                switchBtn(28);
                            }else if(level.equalsIgnoreCase("30")){
                                switchBtn(30);
                            }
                            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                        }
                        break;
                    case TAG_CLOSE:
                        // Closing changes only the power command. The temperature and speed
                        // commands keep their values for the next open, but while power is off,
                        // submit sends only the power command.
                        switchBtn(TAG_CLOSE);

                        if (eqId.equals("-2")) {
                            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_off"));
                        } else {
                            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF)); // 直接关闭电源即可
                        }
                        break;
                    // Temperature taps can only happen while power is on, because closing disables
                    // these buttons. Each case repaints, then stores either the matching heat
                    // command string (infrared) or the bare number as the level.
                    case 18:
                        switchBtn(18);
                        CurrentTemp.setText("18℃");

                        if (eqId.equals("-2")) {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_18"));
                        } else {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "18");
                        }
                        break;
                    case 22:
                        switchBtn(22);
                        CurrentTemp.setText("22℃");

                        if (eqId.equals("-2")) {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_22"));
                        } else {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "22");
                        }
                        break;
                    case 24:
                        switchBtn(24);
                        CurrentTemp.setText("24℃");

                        if (eqId.equals("-2")) {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_24"));
                        } else {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "24");
                        }
                        break;
                    case 26:
                        switchBtn(26);
                        CurrentTemp.setText("26℃");

                        if (eqId.equals("-2")) {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_26"));
                        } else {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "26");
                        }
                        break;
                    case 28:
                        switchBtn(28);
                        CurrentTemp.setText("28℃");

                        if (eqId.equals("-2")) {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_28"));
                        } else {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "28");
                        }
                        break;
                    case 30:
                        switchBtn(30);
                        CurrentTemp.setText("30℃");

                        if (eqId.equals("-2")) {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, equipment.getParamValue("command_heat_30"));
                        } else {
                            controlXMLLevel.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, "30");
                        }
                        break;
                    // Flips the fan speed flag and repaints. For infrared, the flag decides at
                    // submit whether the speed command is sent, and that command keeps its
                    // fan-high string.
                    case TAG_SPEED:
                        isFenSpeed = !isFenSpeed;
                        switchBtn(TAG_SPEED);
                        break;
                }
                break;
        }
    }

}
