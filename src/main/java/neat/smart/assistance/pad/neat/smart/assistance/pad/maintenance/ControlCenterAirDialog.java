/*
 * Shows a dialog that sets a climate device's power, mode, fan speed, target temperature and an
 * optional delay, then passes the resulting command records to a completion listener. The
 * constructors look up the equipment through ConfigManager, read its stored "mode" and
 * "speedlist1" parameters, and call fillDefaultValue to build four ControlXML records (on/off,
 * mode, fan speed, temperature), from defaults or from a previously saved list. onCreate binds the
 * layout, sets the circular temperature control's range according to controlId, and shows the
 * record values as button highlights through switchBtn. Button clicks in onClick update stateRun,
 * stateMode or stateWind together with the matching record; for controlId 34/-103, and for mode
 * and power with 35/-104, the same value is also written into the on/off record. On submit, the
 * records chosen by controlId and power state get extra attributes from addZigbeeTo485Attrs and
 * are handed to the listener with currentDelay.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DeviceConfig;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;

import java.util.ArrayList;
import java.util.List;

import neat.smart.assistance.collections.Utils.LogUtil;
import neat.smart.assistance.pad.ProgressBarView;
import neat.smart.assistance.pad.R;

public class ControlCenterAirDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Receives the delay and the list of command records when submit is pressed; if it is null,
     * submit only dismisses the dialog.
     */
    private DialogCompleteListener listener;
    /**
     * Notified when the cancel text is pressed; if it is null, cancel only dismisses.
     */
    private DialogCancelListener cancelListener;
    private TextView BtntimeDelay;
    private PopupWindow popupWindow;
    private TextView Title;
    /**
     * Fan speed buttons; stateWind records which one is selected, and switchBtn highlights at most
     * one of them.
     */
    private TextView btn_gaofeng, btn_zhongfeng, btn_difeng, btn_auto;
    /**
     * Selected fan speed as set by onClick: 1 high, 2 middle, 3 low, 4 auto. switchBtn's power
     * cases read it to re-highlight the current speed, so it must be updated before those cases
     * run.
     */
    private int stateWind = 1;
    private TextView btn_add, btn_cancel;
    private Button roomTempBtn;
    private TextView submit;
    private TextView cancel;
    /**
     * Mode buttons; the fourth one (btn_sleep) gets a different label and value depending on
     * controlId.
     */
    private TextView btn_refrigeration, btn_heating, btn_ventilate, btn_sleep;
    /**
     * Selected mode: 1 ventilate, 2 heating, 3 refrigerate, 4 the fourth button. switchBtn's power
     * cases treat any value other than 1–3 as the fourth button.
     */
    private int stateMode = 1;
    /**
     * Power choice: 1 on, 2 off. With 2, submit sends only the on/off record.
     */
    private int stateRun = 1;
    private String stringCurrent = "_ _°";
    /**
     * Last value reported by the seek bar's onChanged; the value actually sent is the one written
     * into controlXMLTEMP.
     */
    private int currentTempture = 1;
    private Boolean isSmartLock = false;
    /**
     * Delay choices in seconds, filled in onCreate with 0, 3, 6, 9. The adapter and the item-click
     * handler share this list, so a clicked position maps straight to its delay.
     */
    private List<Integer> list = new ArrayList<Integer>();

    private MyControlListViewAdapter adapter;
    private ListView listView;
    /**
     * Delay in seconds that is passed to the listener on submit; 0 is shown as "立即". It starts at
     * 0, or at the value given to the second constructor, and is changed by the popup list.
     */
    private int currentDelay = 0;
    /**
     * The four command records, one per cmd id. fillDefaultValue may replace these objects with
     * copies from a saved list, so references to them must not be kept from before it runs.
     */
    private ControlXML controlXMLState = new ControlXML();
    private ControlXML controlXMLMODE = new ControlXML();
    private ControlXML controlXMLSPEED = new ControlXML();
    private ControlXML controlXMLTEMP = new ControlXML();
    /**
     * Read only once in onCreate, so ShowTimeDelay must be called before the dialog is first
     * shown.
     */
    private Boolean showTimeDelay = true;

    /**
     * Label and mode value for the fourth mode button when controlId is 55, taken from the
     * equipment's "mode" parameter; they stay at "自动"/AUTO when that parameter is null or blank.
     */
    private String mLastModeName = "自动";
    private HA_ATTR_E mLastMode = HA_ATTR_E.HA_ATTR_AUTO;
    /**
     * Found by eqName. The constructors and addZigbeeTo485Attrs call it without checking, so the
     * name must resolve to a configured equipment.
     */
    private DCEquipment mEquipment = null;

    /**
     * True unless the equipment's "speedlist1" parameter is non-blank and not "0". When false and
     * controlId is "55", the auto fan speed is blocked and replaced by high.
     */
    private boolean lastSpeedEnable = true;

    private String eqName;
    private String eqLabel;
    private String line;
    private String address;
    private String sub_type;
    /**
     * Kept as a string but passed to Integer.parseInt in many places, so it must be numeric;
     * "-105" and "-108" are remapped to "52" and "55" in the constructors.
     */
    private String controlId;
    private Context context;
    private ProgressBarView circleSeekBar;

    /**
     * Builds the dialog with no saved state: it stores the identifiers, remaps controlId, reads
     * the equipment's mode and speed parameters, and then fills the four records with defaults.
     */
    public ControlCenterAirDialog(Context context, int theme, final String strName, final String controlId, String strLabel, String strLine, String address, String sub_type) {
        super(context, theme);

        this.context = context;

        eqName = strName;
        eqLabel = strLabel;
        line = strLine;
        this.address = address;
        this.sub_type = sub_type;
        this.controlId = controlId;

        // 将外部控制类型映射为内部编号
        if (controlId.equalsIgnoreCase("-105")) {
            this.controlId = "52";
        } else if (controlId.equalsIgnoreCase("-108")) {
            this.controlId = "55";
        }

        DeviceConfig deviceConfig = ConfigManager.getInstance().getDeviceConfig();
        mEquipment = deviceConfig.getEquipmentByName(eqName);

        // Maps the stored mode: "0" gives 自动/AUTO, "5" gives 睡眠/SLEEP, "4" gives 除湿/MANUAL. Any
        // other non-blank value becomes the label as it stands with mode AUTO; for example "2"
        // gives label "2" and value AUTO.
        String lastMode = mEquipment.getParamValue("mode");
        LogUtil.getInstance().Log_Error("lastMode: " + lastMode);
        if (lastMode != null && !lastMode.trim().isEmpty()) {
            if (lastMode.equalsIgnoreCase("0")) {
                mLastModeName = "自动";
                mLastMode = HA_ATTR_E.HA_ATTR_AUTO;
            } else if (lastMode.equalsIgnoreCase("5")) {
                mLastModeName = "睡眠";
                mLastMode = HA_ATTR_E.HA_ATTR_SLEEP;
            } else if (lastMode.equalsIgnoreCase("4")) {
                mLastModeName = "除湿";
                mLastMode = HA_ATTR_E.HA_ATTR_MANUAL;
            } else {
                mLastModeName = lastMode;
                mLastMode = HA_ATTR_E.HA_ATTR_AUTO;
            }
        }

        //查询是否可控风速
        String lastSpeed = mEquipment.getParamValue("speedlist1");
        // A null or blank value leaves lastSpeedEnable true. The value is trimmed before the
        // comparison, so " 0 " also counts as enabled, while "1" disables the speed setting.
        if (lastSpeed != null && lastSpeed.trim().length() > 0) {
            if (lastSpeed.trim().equalsIgnoreCase("0")) {
                lastSpeedEnable = true;
            } else {
                lastSpeedEnable = false;
            }
        }

        // Must come after lastSpeedEnable is set, because fillDefaultValue reads it to choose the
        // default fan speed for controlId 55.
        fillDefaultValue(null);
    }

    /**
     * Same setup as the first constructor, but it also takes an initial delay and a list of saved
     * records. Records in that list whose cmd id matches replace the defaults in fillDefaultValue.
     */
    public ControlCenterAirDialog(Context context, int theme, final String strName, final String controlId, String strLabel, String strLine, String address, String sub_type, int delay, List<ControlXML> controlXMLs) {
        super(context, theme);

        this.context = context;

        eqName = strName;
        eqLabel = strLabel;
        line = strLine;
        this.address = address;
        this.sub_type = sub_type;
        this.controlId = controlId;
        currentDelay = delay;

        // 将外部控制类型映射为内部编号
        if (controlId.equalsIgnoreCase("-105")) {
            this.controlId = "52";
        } else if (controlId.equalsIgnoreCase("-108")) {
            this.controlId = "55";
        }

        DeviceConfig deviceConfig = ConfigManager.getInstance().getDeviceConfig();
        mEquipment = deviceConfig.getEquipmentByName(eqName);

        String lastMode = mEquipment.getParamValue("mode");
        LogUtil.getInstance().Log_Error("lastMode: " + lastMode);
        if (lastMode != null && !lastMode.trim().isEmpty()) {
            if (lastMode.equalsIgnoreCase("0")) {
                mLastModeName = "自动";
                mLastMode = HA_ATTR_E.HA_ATTR_AUTO;
            } else if (lastMode.equalsIgnoreCase("5")) {
                mLastModeName = "睡眠";
                mLastMode = HA_ATTR_E.HA_ATTR_SLEEP;
            } else if (lastMode.equalsIgnoreCase("4")) {
                mLastModeName = "除湿";
                mLastMode = HA_ATTR_E.HA_ATTR_MANUAL;
            } else {
                mLastModeName = lastMode;
                mLastMode = HA_ATTR_E.HA_ATTR_AUTO;
            }
        }

        //查询是否可控风速
        String lastSpeed = mEquipment.getParamValue("speedlist1");
        if (lastSpeed != null && lastSpeed.trim().length() > 0) {
            if (lastSpeed.trim().equalsIgnoreCase("0")) {
                lastSpeedEnable = true;
            } else {
                lastSpeedEnable = false;
            }
        }

        // Passing the list takes fillDefaultValue into its restore branch, where missing values in
        // the on/off record are filled in for 34/-103 and 35/-104.
        fillDefaultValue(controlXMLs);
    }

    public void setOnDialogCompleteListener(DialogCompleteListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCancelListenerListener(DialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Only stores the flag; onCreate applies it by hiding the delay button when it is false.
     */
    public void ShowTimeDelay(Boolean show) {
        showTimeDelay = show;
    }

    /**
     * Binds the views, sets the temperature control for controlId, builds the delay popup, and
     * then shows the record values. Mode and speed highlights are applied before the power
     * highlight, because switchBtn's power cases re-highlight or clear the current mode and speed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_control_centerair_dialog_layout);

        Title = (TextView) this.findViewById(R.id.centerair_title);

        btn_add = (TextView) this.findViewById(R.id.centerair_add);
        btn_add.setOnClickListener(this);
        btn_cancel = (TextView) this.findViewById(R.id.centerair_cancel);
        btn_cancel.setOnClickListener(this);

        btn_gaofeng = (TextView) this.findViewById(R.id.centerair_gaofeng);
        btn_gaofeng.setOnClickListener(this);
        btn_zhongfeng = (TextView) this.findViewById(R.id.centerair_zhongfeng);
        btn_zhongfeng.setOnClickListener(this);
        btn_difeng = (TextView) this.findViewById(R.id.centerair_difeng);
        btn_difeng.setOnClickListener(this);
        btn_auto = (TextView) this.findViewById(R.id.centerair_auto);
        btn_auto.setOnClickListener(this);

        btn_ventilate = (TextView) this.findViewById(R.id.centerair_btn_ventilate);
        btn_heating = (TextView) this.findViewById(R.id.centerair_btn_heating);
        btn_refrigeration = (TextView) this.findViewById(R.id.centerair_btn_refrigeration);
        btn_sleep = (TextView) this.findViewById(R.id.centerair_btn_sleep);
        btn_ventilate.setOnClickListener(this);
        btn_heating.setOnClickListener(this);
        btn_refrigeration.setOnClickListener(this);
        btn_sleep.setOnClickListener(this);

        circleSeekBar = (ProgressBarView) this.findViewById(R.id.circle_seekbar);
        circleSeekBar.setIsShowProgressText(true);//显示进度文字
        // Every change is written into the temperature record, and for 34/-103 also into the
        // on/off record, because for those ids submit sends only the on/off record. For controlId
        // "21" a toast is shown, but the value is still recorded.
        circleSeekBar.setOnCircleSeekBarChangeListener(new ProgressBarView.CircleSeekBarChange() {//设置改变回调

            @Override
            public void onChanged(int result) {
                if (controlId.equals("21")) {
                    Toast.makeText(context, "此设备不支持温度设置", Toast.LENGTH_SHORT).show();
                }

                currentTempture = result;
                Log.i("NEAT", "result: " + result);
                controlXMLTEMP.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, String.valueOf(currentTempture));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, String.valueOf(currentTempture));
                }
            }

            @Override
            public void onChanging(String updateShowStr) {
                Log.i("NEAT", "updateShowStr: " + updateShowStr);
            }
        });

        Title.setText(eqLabel);
        // Range and fourth-button label per controlId: -102/29 gives 16–32 with "自动"; -103/34
        // gives 17–30 with "自动", and an empty temperature falls back to 22; 35/-104 gives 16–30
        // with "除湿"; 52 and 55 are set up below; all other ids get 16–31 with "睡眠".
        switch (Integer.parseInt(controlId)) {
            case -102:
            case 29:
                circleSeekBar.setProgressMax(32);
                circleSeekBar.setProgressMin(16);
                // Integer.parseInt throws on an empty or non-numeric value; only the 34/-103 case
                // substitutes "22" for an empty string.
                circleSeekBar.setProgress(Integer.parseInt(controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP)));
                btn_sleep.setText("自动");
                break;
            case -103:
            case 34:
                circleSeekBar.setProgressMax(30);
                circleSeekBar.setProgressMin(17);
                circleSeekBar.setProgress(Integer.parseInt(controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP).isEmpty() ? "22" : controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP)));
                btn_sleep.setText("自动");
                break;
            case 35:
            case -104:
                circleSeekBar.setProgressMax(30);
                circleSeekBar.setProgressMin(16);
                circleSeekBar.setProgress(Integer.parseInt(controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP)));
                btn_sleep.setText("除湿");
                break;
            case 52:
                // For 52 the fourth mode button is hidden, so only ventilate, heating and
                // refrigerate can be picked, and the control is allowed half steps.
                btn_sleep.setText("-");
                btn_sleep.setVisibility(View.INVISIBLE);

                circleSeekBar.setHasHalfInt(true);
                circleSeekBar.setIsShowProgressText(true);
                circleSeekBar.setDraggingEnabled(true);
                circleSeekBar.setProgressMax(350);
                circleSeekBar.setProgressMin(50);

                // A stored value outside 50–350 resets to 50; for example 400 becomes 50, while
                // 220 is kept.
                int setTemp = Integer.parseInt(controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP));
                if (setTemp < 50 || setTemp > 350) {
                    setTemp = 50;
                }
                Log.i("NEAT", "setTemp: " + setTemp);

                circleSeekBar.setProgress(setTemp);
                break;
            case 55:
                // For 55 the range is 160–300 with a precision of 0.1, and the fourth button shows
                // the label derived from the equipment's "mode" parameter.
                circleSeekBar.setProgressMax(300);
                circleSeekBar.setProgressMin(160);
                circleSeekBar.setProgress(Integer.parseInt(controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP)));
                circleSeekBar.setPrecision(0.1f);

                btn_sleep.setText(mLastModeName);
                break;
            default:
                circleSeekBar.setProgressMax(31);
                circleSeekBar.setProgressMin(16);
                circleSeekBar.setProgress(Integer.parseInt(controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP)));
                btn_sleep.setText("睡眠");
                break;
        }

        BtntimeDelay = (TextView) this.findViewById(R.id.time_delay);
        BtntimeDelay.setOnClickListener(this);

        // Hiding uses GONE, so the delay button also takes no space in the layout.
        if (!showTimeDelay) {
            BtntimeDelay.setVisibility(View.GONE);
        }

        // 确定和取消按钮
        submit = (TextView) this.findViewById(R.id.TextView_submit);
        cancel = (TextView) this.findViewById(R.id.TextView_cancel);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

        String strDelay;
        // The same text rule is repeated in the popup handler so the button always matches
        // currentDelay: 0 gives "延时：立即", and 6 gives "延时：6秒".
        if (currentDelay == 0) {
            strDelay = "延时：立即";
        } else {
            strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
        }

        BtntimeDelay.setText(strDelay);

        View view = getLayoutInflater().inflate(R.layout.popupwindow_equipment_delay_layout, null);
        // Focusable with a background drawable and outside touch enabled, so a tap outside the
        // popup closes it without a choice being made.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置popwindow点击屏幕其他地方弹出消失
        popupWindow.setOutsideTouchable(true);

        listView = (ListView) view.findViewById(R.id.spinner_list);

        // 0 3 6 9
        for (int i = 0; i <= 3; i++)
            list.add(i * 3);
        adapter = new MyControlListViewAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows; picking the third row sets
                // currentDelay to 6.
                currentDelay = list.get(position);

                String strDelay;
                if (currentDelay == 0) {
                    strDelay = "延时：立即";
                } else {
                    strDelay = "延时：" + String.valueOf(currentDelay) + "秒";
                }

                BtntimeDelay.setText(strDelay);

                popupWindow.dismiss();
            }

        });

        // Turns the mode string back into stateMode and a highlight. SLEEP, AUTO and MANUAL all
        // select the fourth button; a string that matches none of them leaves stateMode at 1 with
        // no mode highlight.
        if (controlXMLMODE.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE))) {
            stateMode = 1;
            switchBtn(R.id.centerair_btn_ventilate);
        } else if (controlXMLMODE.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE))) {
            stateMode = 3;
            switchBtn(R.id.centerair_btn_refrigeration);
        } else if (controlXMLMODE.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING))) {
            stateMode = 2;
            switchBtn(R.id.centerair_btn_heating);
        } else if (controlXMLMODE.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SLEEP))) {
            stateMode = 4;
            switchBtn(R.id.centerair_btn_sleep);
        } else if (controlXMLMODE.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO))) {
            stateMode = 4;
            switchBtn(R.id.centerair_btn_sleep);
        } else if (controlXMLMODE.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MANUAL))) {
            stateMode = 4;
            switchBtn(R.id.centerair_btn_sleep);
        }
        // An AUTO speed is shown as high instead when controlId is "55" and the speed setting is
        // disabled, which matches the default chosen in fillDefaultValue.
        if (controlXMLSPEED.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT))) {
            stateWind = 1;
            switchBtn(R.id.centerair_gaofeng);
        } else if (controlXMLSPEED.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE))) {
            stateWind = 2;
            switchBtn(R.id.centerair_zhongfeng);
        } else if (controlXMLSPEED.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW))) {
            stateWind = 3;
            switchBtn(R.id.centerair_difeng);
        } else if (controlXMLSPEED.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO))) {
            if (controlId.trim().equalsIgnoreCase("55") && lastSpeedEnable == false) {
                stateWind = 1;
                switchBtn(R.id.centerair_gaofeng);
            } else {
                stateWind = 4;
                switchBtn(R.id.centerair_auto);
            }
        }

        // Id 52 is skipped because its value was already limited to 50–350 above; every other id
        // is parsed again from the temperature record here.
        if (!controlId.equals("52")) {
            circleSeekBar.setProgress(Integer.parseInt(controlXMLTEMP.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP)));
        }
        // Runs last so that the on case re-highlights the chosen speed and mode, and the off case
        // clears them and disables every control except the power buttons.
        if (controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS).equals(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON))) {
            stateRun = 1;
            switchBtn(R.id.centerair_add);
        } else {
            stateRun = 2;
            switchBtn(R.id.centerair_cancel);
        }
    }

    /**
     * Handles submit, delay and cancel, plus the selection buttons; each selection button updates
     * its state field, its highlight and its record in that order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.TextView_submit:
                // The records sent depend on power and controlId: off sends the on/off record
                // only; 34/-103 send the on/off record only, since it carries the mirrored mode,
                // speed and temperature; 35/-104 send on/off, speed and temperature; all other ids
                // send on/off, mode, speed and temperature in that order.
                List<ControlXML> controlXMLs = new ArrayList<>();
                if (stateRun == 2) {//关闭
                    // The extra attributes are written into the held record itself, so they remain
                    // on it if the record is sent again.
                    addZigbeeTo485Attrs(controlXMLState);

                    controlXMLs.add(controlXMLState);
                } else {

                    if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                        addZigbeeTo485Attrs(controlXMLState);
                        controlXMLs.add(controlXMLState);
                    } else if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                        addZigbeeTo485Attrs(controlXMLState);
                        addZigbeeTo485Attrs(controlXMLSPEED);
                        addZigbeeTo485Attrs(controlXMLTEMP);

                        controlXMLs.add(controlXMLState);
                        controlXMLs.add(controlXMLSPEED);
                        controlXMLs.add(controlXMLTEMP);

                    } else {
                        addZigbeeTo485Attrs(controlXMLState);
                        addZigbeeTo485Attrs(controlXMLMODE);
                        addZigbeeTo485Attrs(controlXMLSPEED);
                        addZigbeeTo485Attrs(controlXMLTEMP);

                        controlXMLs.add(controlXMLState);
                        controlXMLs.add(controlXMLMODE);
                        controlXMLs.add(controlXMLSPEED);
                        controlXMLs.add(controlXMLTEMP);
                    }
                }
                if (listener != null) {
                    listener.onCompleteResult(currentDelay, controlXMLs);
                }
                // Runs after the listener returns, so the listener sees the records before the
                // dialog goes away.
                dismiss();
                break;
            case R.id.time_delay:

                // The popup is centered on the window that holds the clicked view, not placed next
                // to the button.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            case R.id.TextView_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancelResult();
                }
                dismiss();
                break;

            case R.id.centerair_gaofeng:
                // The speed buttons all follow one pattern: state field, highlight, then the speed
                // record; for 34/-103 the on/off record receives the same value.
                stateWind = 1;
                switchBtn(R.id.centerair_gaofeng);
                controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
                }
                break;
            case R.id.centerair_zhongfeng:
                stateWind = 2;
                switchBtn(R.id.centerair_zhongfeng);
                controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
                }
                break;
            case R.id.centerair_difeng:
                stateWind = 3;
                switchBtn(R.id.centerair_difeng);
                controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
                }
                break;
            case R.id.centerair_auto:
                // With controlId "55" and speed disabled, auto is refused with a toast, and the
                // state, highlight and record stay unchanged.
                if (controlId.trim().equalsIgnoreCase("55") && lastSpeedEnable == false) {
                    Toast.makeText(context, "此项不可用", Toast.LENGTH_SHORT).show();
                    break;
                }

                stateWind = 4;
                switchBtn(R.id.centerair_auto);
                controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
                }
                break;
            case R.id.centerair_btn_ventilate:
                // The mode buttons write the mode record and also copy the value into the on/off
                // record for both 34/-103 and 35/-104, because those ids do not send the separate
                // mode record.
                stateMode = 1;
                switchBtn(R.id.centerair_btn_ventilate);
                controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
                }
                if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE));
                }
                break;
            case R.id.centerair_btn_heating:
                stateMode = 2;
                switchBtn(R.id.centerair_btn_heating);
                controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
                }
                if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING));
                }
                break;
            case R.id.centerair_btn_refrigeration:
                stateMode = 3;
                switchBtn(R.id.centerair_btn_refrigeration);
                controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
                }
                if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
                }
                break;
            case R.id.centerair_btn_sleep:
                stateMode = 4;
                switchBtn(R.id.centerair_btn_sleep);

                // The fourth button's value depends on controlId: 29 gives SLEEP, 34/-103 give
                // AUTO, 35/-104 give MANUAL, 55 gives the mode read from the equipment, and all
                // other ids, -102 included, give SLEEP.
                String mode;
                switch (Integer.parseInt(controlId)) {
                    case 29:
                        mode = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SLEEP);
                        break;
                    case 34:
                    case -103:
                        mode = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO);
                        break;
                    case 35:
                    case -104:
                        mode = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MANUAL);
                        break;
                    case 55:
                        mode = zyt.ha_attr2str(mLastMode);
                        break;
                    default:
                        mode = zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SLEEP);
                        break;
                }

                controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, mode);
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, mode);
                }
                if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, mode);
                }
                break;
            case R.id.centerair_add:
                stateRun = 1;
                switchBtn(R.id.centerair_add);
                // Writes ON into the on/off record; the two conditional writes that follow store
                // the same value in the same record.
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                }
                if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                }
                break;
            case R.id.centerair_cancel:
                stateRun = 2;
                switchBtn(R.id.centerair_cancel);
                // Writes OFF; from then on submit sends only this record, whatever mode, speed or
                // temperature was chosen.
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                }
                if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                }
                break;
        }
    }

    /**
     * Called on submit with the delay in seconds and the records in the order given by the submit
     * case.
     */
    public interface DialogCompleteListener {
        public void onCompleteResult(int delay, List<ControlXML> controlXMLs);
    }

    public interface DialogCancelListener {
        public void onCancelResult();
    }

    /**
     * Updates highlights for one button group. The speed and mode cases only swap backgrounds
     * within their group. The two power cases use stateWind and stateMode to re-highlight or clear
     * the current choices and switch the other controls on or off, so those fields must be current
     * before they are called.
     */
    private void switchBtn(int viewId) {
        switch (viewId) {
            case R.id.centerair_gaofeng://高风
                btn_gaofeng.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                btn_zhongfeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_difeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                break;
            case R.id.centerair_zhongfeng://中风
                btn_gaofeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_zhongfeng.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                btn_difeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                break;
            case R.id.centerair_difeng://低风
                btn_gaofeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_zhongfeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_difeng.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                break;
            case R.id.centerair_auto://自动
                btn_gaofeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_zhongfeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_difeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                break;
            case R.id.centerair_btn_ventilate://通风
                btn_ventilate.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                btn_heating.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_refrigeration.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_sleep.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                break;
            case R.id.centerair_btn_heating://制热
                btn_ventilate.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_heating.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                btn_refrigeration.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_sleep.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                break;
            case R.id.centerair_btn_refrigeration://制冷
                btn_ventilate.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_heating.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_refrigeration.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                btn_sleep.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                break;
            case R.id.centerair_btn_sleep://睡眠
                btn_ventilate.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_heating.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_refrigeration.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                btn_sleep.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                break;
            case R.id.centerair_add://开启
                btn_add.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                // Any stateWind other than 1–3 highlights auto, so the default value 1 lights the
                // high button.
                if (stateWind == 1) {
                    btn_gaofeng.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                } else if (stateWind == 2) {
                    btn_zhongfeng.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                } else if (stateWind == 3) {
                    btn_difeng.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                } else {
                    btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                }
                if (stateMode == 1) {
                    btn_ventilate.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                } else if (stateMode == 2) {
                    btn_heating.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                } else if (stateMode == 3) {
                    btn_refrigeration.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                } else {
                    btn_sleep.setBackgroundResource(R.drawable.device_centerair_btn_selected);
                }
                // Turning power on enables all selection buttons and the seek bar again after an
                // earlier off.
                btn_gaofeng.setEnabled(true);
                btn_zhongfeng.setEnabled(true);
                btn_difeng.setEnabled(true);
                btn_auto.setEnabled(true);
                btn_refrigeration.setEnabled(true);
                btn_ventilate.setEnabled(true);
                btn_heating.setEnabled(true);
                btn_sleep.setEnabled(true);
                circleSeekBar.setDraggingEnabled(true);
                btn_add.setEnabled(true);
                btn_cancel.setEnabled(true);
                break;
            case R.id.centerair_cancel://关闭

                btn_add.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                btn_cancel.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                if (stateWind == 1) {
                    btn_gaofeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                } else if (stateWind == 2) {
                    btn_zhongfeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                } else if (stateWind == 3) {
                    btn_difeng.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                } else {
                    btn_auto.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                }
                if (stateMode == 1) {
                    btn_ventilate.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                } else if (stateMode == 2) {
                    btn_heating.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                } else if (stateMode == 3) {
                    btn_refrigeration.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                } else {
                    btn_sleep.setBackgroundResource(R.drawable.device_centerair_btn_no_select);
                }
                // The power buttons stay enabled so the user can switch back on; everything else,
                // the seek bar included, stops responding.
                btn_gaofeng.setEnabled(false);
                btn_zhongfeng.setEnabled(false);
                btn_difeng.setEnabled(false);
                btn_auto.setEnabled(false);
                btn_refrigeration.setEnabled(false);
                btn_ventilate.setEnabled(false);
                btn_heating.setEnabled(false);
                btn_sleep.setEnabled(false);
                circleSeekBar.setDraggingEnabled(false);
                btn_add.setEnabled(true);
                btn_cancel.setEnabled(true);
                // This toast also appears when the dialog opens with a saved OFF state, because
                // onCreate calls this case.
                Toast.makeText(context, "选择关闭后，其他选项失效", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Builds the four records with their cmd ids, equipment name and defaults: ON, REFRIGERATE,
     * AUTO speed (HIGH for 55 without speed control), and temperature 22, or 50 for 52 and 160 for
     * 55. It then adds sub_type, address and line, and finally either mirrors the defaults into
     * the on/off record or restores the saved records.
     */
    private void fillDefaultValue(List<ControlXML> controlXMLs) {
        controlXMLState.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
        controlXMLState.setEqName(eqName);
        controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));

        controlXMLMODE.setCmdId(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE);
        controlXMLMODE.setEqName(eqName);
        controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));

        controlXMLSPEED.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
        controlXMLSPEED.setEqName(eqName);
        // Relies on lastSpeedEnable, which is why both constructors read "speedlist1" before
        // calling this method.
        if (controlId.trim().equalsIgnoreCase("55") && (lastSpeedEnable == false)) {
            controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));//手动
        } else {
            controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
        }

        controlXMLTEMP.setCmdId(HA_CMDID_E.HA_CMDID_DEV_TEMP);
        controlXMLTEMP.setEqName(eqName);
        controlXMLTEMP.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, "22");

        if (controlId.equals("52")) {
            controlXMLTEMP.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, "50");
        } else if (controlId.equals("55")) {
            controlXMLTEMP.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, "160");
        }

        // sub_type, address and line are compared with equals on the field itself, so none of them
        // may be null; an empty value means the attribute is left out.
        if (!sub_type.equals("")) {
            String s_id = 'X' + zyt.id2str(0xff01);
            controlXMLState.set_txt_child(s_id, sub_type);
            controlXMLMODE.set_txt_child(s_id, sub_type);
            controlXMLSPEED.set_txt_child(s_id, sub_type);
            controlXMLTEMP.set_txt_child(s_id, sub_type);
        }
        if (!address.equals("")) {
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
            controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
            controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
            controlXMLTEMP.setValue(HA_ATTRID_E.HA_ATTRID_ADDR, address);
        }

        if (!line.equals("")) {
            controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
            controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
            controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
            controlXMLTEMP.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
        }

        // Without saved records, 34/-103 get the default mode, speed and temperature in their
        // on/off record, and 35/-104 get only the mode, matching what the submit case sends for
        // those ids.
        if (controlXMLs == null) {
            if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));//自动
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, "22");
            }
            if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
            }
        } else {//重新传递新的数据给控件
            // A saved record replaces the default with the same cmd id, and if two share a cmd id
            // the later one wins. A replaced record keeps only what it carried, not the sub_type,
            // address or line added above; records with any other cmd id are ignored.
            for (int i = 0; i < controlXMLs.size(); i++) {
                ControlXML controlXML = controlXMLs.get(i);
                if (controlXML.getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_ON_OFF)) {
                    controlXMLState = controlXMLs.get(i).copy();
                } else if (controlXML.getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE)) {
                    controlXMLMODE = controlXMLs.get(i).copy();
                } else if (controlXML.getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED)) {
                    controlXMLSPEED = controlXMLs.get(i).copy();
                } else if (controlXML.getCmdId().equals(HA_CMDID_E.HA_CMDID_DEV_TEMP)) {
                    controlXMLTEMP = controlXMLs.get(i).copy();
                }
            }//判断模式是否存在

            // For 34/-103 the on/off record is treated as the source: an empty mode, speed or
            // temperature falls back to REFRIGERATE, AUTO or "22", and each resulting value is
            // copied into the separate record that onCreate reads for display.
            if (Integer.parseInt(controlId) == 34 || Integer.parseInt(controlId) == -103) {
                String value = controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE);
                if (value == null || value.isEmpty()) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
                } else {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, value);
                }
                controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE));

                value = controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
                if (value == null || value.isEmpty()) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));//自动
                } else {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, value);
                }
                controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED));

                value = controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP);
                if (value == null || value.isEmpty()) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, "22");
                } else {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, value);
                }
                controlXMLTEMP.setValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP, controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP));
            }

            // For 35/-104 only the mode is kept in the on/off record, so only the mode gets the
            // empty-value fallback and the copy to the mode record.
            if (Integer.parseInt(controlId) == 35 || Integer.parseInt(controlId) == -104) {
                String value = controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE);
                if (value == null || value.isEmpty()) {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE));
                } else {
                    controlXMLState.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, value);
                }
                controlXMLMODE.setValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE, controlXMLState.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE));
            }

            // A saved AUTO speed becomes HIGH here, so a restored dialog never offers auto when
            // the equipment's speed setting is disabled.
            if (controlId.trim().equalsIgnoreCase("55") && lastSpeedEnable == false) {
                String speed = controlXMLSPEED.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
                HA_ATTR_E attrE = zyt.str2ha_attr(speed);
                if (attrE == HA_ATTR_E.HA_ATTR_AUTO) {
                    controlXMLSPEED.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));//手动
                }
            }
        }
    }

    /**
     * Only when the equipment's control equipment name is "43", it writes the equipment's own
     * "sub_type" and "line" parameters into the given record if they are non-empty. These locals
     * hide the dialog's fields, so the values come from the configuration, not from the
     * constructor arguments; both parameters must be non-null for this branch.
     */
    private void addZigbeeTo485Attrs(ControlXML controlXML) {
        if (mEquipment.getControlequipmentname().equalsIgnoreCase("43")) {
            String sub_type = mEquipment.getParamValue("sub_type");
            String line = mEquipment.getParamValue("line");
            if (!sub_type.equalsIgnoreCase("")) {
                String s_id = 'X' + zyt.id2str(0xff01);
                controlXML.set_txt_child(s_id, sub_type);
            }
            if (!line.equalsIgnoreCase("")) {
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
            }
        }
    }
}
