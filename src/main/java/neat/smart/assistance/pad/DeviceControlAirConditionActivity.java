/*
 * Shows a dialog that controls one air conditioner: on/off buttons, six preset temperatures and,
 * for id "-2", a fan-speed button. When it opens it sends a read request and shows the reported
 * on/off state and level. Each click builds a ProtocolMessage and sends it on a new thread, which
 * then waits on mLockedObject for a reply. OnReportReceived ends that wait and passes the outcome
 * to mHandler. mHandler updates the views, the progress dialog and toasts on the thread that owns
 * the dialog. Ids "-2" send infrared codes taken from the equipment's parameters; other ids send
 * level and on/off commands.
 */
package neat.smart.assistance.pad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.Logger;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

/**
 * Acts as its own click listener for every button and as the message listener whose
 * OnReportReceived gets device replies.
 */
public class DeviceControlAirConditionActivity extends Dialog implements View.OnClickListener, IMessageSendListener {

    private TextView CurrentTemp, Title;
    private TextView btnOpen;
    private TextView btnClose, btnSpeed;
    /**
     * Six preset buttons; which layout slot each refers to depends on the equipment type checked
     * in onCreate.
     */
    private TextView text_Temp_18, text_Temp_22, text_Temp_24, text_Temp_26, text_Temp_28, text_Temp_30;

    private String name;
    private String id;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Placeholder temperature shown until a read reply carries a level or a preset is clicked.
     */
    private String stringCurrent = "_\u2103";
    private String title;
    /**
     * Set only by the second constructor; the "-2" branches, zigbeeAction and the layout choice in
     * onCreate read it.
     */
    private DCEquipment equipment;

    /**
     * Told the final on/off state when the dialog is dismissed.
     */
    private MyApplication.onDismissComplete listener;
    /**
     * Message codes posted to mHandler by the worker threads and by OnReportReceived.
     */
    private final static int MSG_SEND_MESSAGE_START = 0x1000;
    private final static int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
    private final static int MSG_SEND_MESSAGE_FAILED = 0x1002;
    private final static int MSG_SEARCH_SUCCESS_ON = 0x1003;
    private final static int MSG_SEARCH_FAILED = 0x1004;
    private final static int MSG_SEARCH_SUCCESS_OFF = 0x1005;
    /**
     * Monitor that each worker thread waits on after sending; OnReportReceived and dismiss notify
     * it.
     */
    private Object mLockedObject = new Object();
    /**
     * Becomes true once a wait has run its full time; while it is true OnReportReceived drops
     * every report. Each new send clears it.
     */
    private Boolean IsTimeOut = false;
    /**
     * Set under mLockedObject when a reply arrives, so a reply that comes before the
     * wait begins still ends it.
     */
    private boolean mReplied = false;

    /**
     * Chosen outside 18..30 so onClick can tell temperature buttons from these buttons by one
     * switch on the tag.
     */
    private final static int TAG_CLOSE = 100;
    private final static int TAG_OPEN = 101;
    private final static int TAG_SPEED = 102;

    /**
     * Last known on/off state, passed to the listener in dismiss.
     */
    private Boolean state = false;
    /**
     * Starts at -8 and goes back to -8 on any send failure; dismiss skips the listener while it
     * holds -8. Open and close clicks set it to 1 and 2, read replies set it the same way, and a
     * send success sets it to 0.
     */
    private int en = -8;


    /**
     * Leaves equipment null, so onCreate takes the six-button layout.
     */
    public DeviceControlAirConditionActivity(Context context, String id, String name, String title, int theme) {
        super(context, theme);
        this.context = context;
        this.id = id;
        this.name = name;
        this.title = title;
    }

    /**
     * Keeps the equipment so onCreate and the "-2" paths can read its name and parameters.
     */
    public DeviceControlAirConditionActivity(Context context, String id, String name, String title, DCEquipment deEquipment, int theme) {
        super(context, theme);
        this.context = context;
        this.id = id;
        this.name = name;
        this.title = title;
        equipment = deEquipment;


    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setMyListener(MyApplication.onDismissComplete li) {
        listener = li;
    }

    /**
     * Besides closing the dialog, this unregisters from MessageManager, closes the progress dialog
     * and wakes any worker thread still waiting for a reply.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // No callback is made while en is -8, which means no open, close or read has set a state
        // since the last failure.
        if (listener != null && en != -8)
            listener.onComplete(name, state);
        // Undoes the MessageManager.register call made in onCreate under the same name.
        MessageManager.remove(name, this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A waiting worker wakes early, so its elapsed time stays under the limit and it posts no
        // timeout message after the dialog has gone.
        synchronized (mLockedObject) {
            mLockedObject.notifyAll();

        }
        Log.e("NEAT", "DeviceControlAirConditionActivity-onDestroy");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so every
     * view change below runs there even though the worker threads post the messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START:
                    // The progress dialog is made once and reused, so its text is the one from the
                    // first send; later texts are ignored.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(msg.obj.toString());
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                    break;
                case MSG_SEND_MESSAGE_SUCCESS:
                    // OnReportReceived reads en before it posts this message, so 1 or 2 has
                    // already been turned into state by the time en drops to 0 here.
                    en = 0;
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SEARCH_SUCCESS_ON:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                    btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    // An empty level keeps whatever temperature text is already shown.
                    if (!msg.obj.toString().equals("")) {
                        CurrentTemp.setText(msg.obj.toString());

                    }
                    break;
                case MSG_SEND_MESSAGE_FAILED:
                    // A failure puts en back to -8, so a dismiss after a failed send does not call
                    // the listener.
                    en = -8;
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SEARCH_FAILED:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SEARCH_SUCCESS_OFF:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                    if (!msg.obj.toString().equals("")) {
                        CurrentTemp.setText(msg.obj.toString());

                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_control_air_condition_layout);

        text_Temp_18 = (TextView) findViewById(R.id.air_condition_temp_18);
        text_Temp_22 = (TextView) findViewById(R.id.air_condition_temp_22);

        // For control name "20" only four presets exist: the second and third slots show 26 and
        // 30. The last two slots are bound to 24 and 28 and hidden, so their tags stay valid but
        // they cannot be clicked.
        if (equipment != null && equipment.getControlequipmentname().equalsIgnoreCase("20")) {
            text_Temp_26 = (TextView) findViewById(R.id.air_condition_temp_24or26);
            text_Temp_30 = (TextView) findViewById(R.id.air_condition_temp_26or30);
            text_Temp_24 = (TextView) findViewById(R.id.air_condition_temp_28orno);
            text_Temp_28 = (TextView) findViewById(R.id.air_condition_temp_30orno);


            text_Temp_24.setVisibility(View.GONE);
            text_Temp_28.setVisibility(View.GONE);
        } else {
            text_Temp_24 = (TextView) findViewById(R.id.air_condition_temp_24or26);
            text_Temp_26 = (TextView) findViewById(R.id.air_condition_temp_26or30);
            text_Temp_28 = (TextView) findViewById(R.id.air_condition_temp_28orno);
            text_Temp_30 = (TextView) findViewById(R.id.air_condition_temp_30orno);
        }
        text_Temp_18.setText("18\u2103");
        text_Temp_22.setText("22\u2103");
        text_Temp_24.setText("24\u2103");
        text_Temp_26.setText("26\u2103");
        text_Temp_28.setText("28\u2103");
        text_Temp_30.setText("30\u2103");

        // These integer tags drive both the onClick switch and switchBtn, and they equal the
        // temperature sent.
        text_Temp_18.setTag(18);
        text_Temp_22.setTag(22);
        text_Temp_24.setTag(24);
        text_Temp_26.setTag(26);
        text_Temp_28.setTag(28);
        text_Temp_30.setTag(30);
        //风速
        btnSpeed = (TextView) findViewById(R.id.air_condition_speed);
        btnSpeed.setTag(TAG_SPEED);
        btnSpeed.setOnClickListener(this);

        text_Temp_18.setOnClickListener(this);
        text_Temp_22.setOnClickListener(this);
        text_Temp_26.setOnClickListener(this);
        text_Temp_30.setOnClickListener(this);
        text_Temp_24.setOnClickListener(this);
        text_Temp_28.setOnClickListener(this);

        // Only id "-2" shows the fan-speed button; for other ids it keeps its layout visibility.
        if (id.equals("-2")) {
            btnSpeed.setVisibility(View.VISIBLE);
        }
        CurrentTemp = (TextView) findViewById(R.id.air_condition_temperature);
        CurrentTemp.setText(stringCurrent);

        btnClose = (TextView) findViewById(R.id.air_condition_close);
        btnClose.setTag(TAG_CLOSE);
        btnClose.setOnClickListener(this);

        btnOpen = (TextView) findViewById(R.id.air_condition_open);
        btnOpen.setTag(TAG_OPEN);
        btnOpen.setOnClickListener(this);

        Title = (TextView) findViewById(R.id.air_condition_title);
        // Registered before the read request is sent below; dismiss removes it.
        MessageManager.register(name, this);

        Title.setText(title);

        // Read request for this device's current state; it is built here and sent from the worker
        // thread.
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        attributeMap.setEqName(name);
        // Looked up on the calling thread and captured final for the worker thread.
        final ZytCore zytCore = ServiceUtil.getService().getZytCore();
        // Sending and waiting block, so they run off the dialog's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Ids "-2" and "20" skip the initial read, so the placeholder temperature stays
                // until a click.
                if (!id.equals("-2")) {

                    if (!id.equals("20")) {
                        IsTimeOut = false;
                        synchronized (mLockedObject) {
                            // Cleared before sendMessage, not after, so a reply that arrives
                            // between the send and the wait is not wiped out.
                            mReplied = false;
                        }
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
                        // A false result means the request was not sent; no wait follows and the
                        // failure goes straight to the handler.
                        Boolean result = zytCore.getMessageManager().sendMessage(pm);
                        if (!result) {
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送失败").sendToTarget();
                        } else {
                            long start = System.currentTimeMillis();
                            synchronized (mLockedObject) {
                                try {
                                    // If the reply already came, no wait happens and the elapsed
                                    // time is close to zero.
                                    if (!mReplied)
                                        mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            long now = System.currentTimeMillis();
                            long waitTime = now - start;
                            // A timeout is inferred from elapsed time, not from a flag. Example:
                            // with a limit of 5000 ms, a reply at 1200 ms gives waitTime 1200 and
                            // nothing is posted, while no reply gives about 5000 and the timeout
                            // message.
                            if (waitTime >= WorkConfig.EquipmentTaskTime) {
                                IsTimeOut = true;
                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送超时").sendToTarget();

                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Every clickable view got an integer tag in onCreate, so the cast always gets a value to
     * switch on.
     */
    @Override
    public void onClick(View v) {
        switch ((Integer) v.getTag()) {
            case 18:
                // Id "-2" sends the stored infrared code for this temperature; other ids send a
                // level command whose value is the temperature as text.
                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_heat_18");
                    zigbeeAction(status);
                } else {
                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, "18", name);
                }

                // The selection and displayed temperature change right away, before any reply
                // arrives.
                switchBtn((Integer) v.getTag());
                break;
            case 22:
                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_heat_22");
                    zigbeeAction(status);
                } else {
                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, "22", name);
                }

                switchBtn((Integer) v.getTag());
                break;
            case 24:
                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_heat_24");
                    zigbeeAction(status);
                } else {
                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, "24", name);
                }

                switchBtn((Integer) v.getTag());
                break;
            case 26:
                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_heat_26");
                    zigbeeAction(status);
                } else {

                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, "26", name);
                }

                switchBtn((Integer) v.getTag());
                break;
            case 28:
                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_heat_28");
                    zigbeeAction(status);
                } else {

                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, "28", name);
                }

                switchBtn((Integer) v.getTag());
                break;
            case 30:
                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_heat_30");
                    zigbeeAction(status);
                } else {
                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, "30", name);
                }

                switchBtn((Integer) v.getTag());
                break;


            // en is set before sending so that a successful reply can set state to false in
            // OnReportReceived.
            case TAG_CLOSE:
                en = 2;
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);


                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_off");
                    zigbeeAction(status);
                } else {
                    // The on/off value is sent as the text form of HA_ATTR_OFF.
                    action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), name);
                }


                break;
            case TAG_OPEN:
                // Like close, but en 1 lets a successful reply set state to true.
                en = 1;
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);

                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_on");
                    zigbeeAction(status);
                } else {

                    action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), name);
                }

                break;
            // Id "-2" sends the stored high-fan code; other ids send a fan-speed command with no
            // value attached.
            case TAG_SPEED:
                if (id.equals("-2")) {

                    String status = equipment.getParamValue("command_fan_high");
                    zigbeeAction(status);
                } else {
                    ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
                    ControlXML attributeMap = pm.getAttrEditable();
                    attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED);
                    attributeMap.setEqName(name);

                    final ZytCore zytCore = ServiceUtil.getService().getZytCore();
                    // Same send, wait and timeout steps as the read thread in onCreate.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            IsTimeOut = false;
                            synchronized (mLockedObject) {
                                mReplied = false;
                            }
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
                            Boolean result = zytCore.getMessageManager().sendMessage(pm);
                            if (!result) {
                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
                            } else {
                                long start = System.currentTimeMillis();
                                synchronized (mLockedObject) {
                                    try {
                                        if (!mReplied)
                                            mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                long now = System.currentTimeMillis();
                                long waitTime = now - start;
                                if (waitTime >= WorkConfig.EquipmentTaskTime) {
                                    IsTimeOut = true;
                                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();

                                }
                            }
                        }
                    }).start();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Sends an infrared command that carries the given code, plus the equipment's sub type and
     * code type parameters. It runs the shared send-and-wait steps on a new thread.
     */
    private void zigbeeAction(String status) {
        Log.e("zigbeeAction", status);
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
        attributeMap.setEqName(name);

        final ZytCore zytCore = ServiceUtil.getService().getZytCore();
        // The code comes from an equipment parameter, so it may be null when the parameter is
        // absent; it is logged above before it is set here.
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, status);
        String code_type_c = equipment.getParamValue("code_type");
        HA_ATTR_E code_type_e = zyt.str2ha_attr(code_type_c);
        // Only a custom code type also carries a device id, taken from the equipment's sub type,
        // with "0" used when that is empty.
        if (code_type_e == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            String sub_type = equipment.getSubType();
            if (sub_type.isEmpty())
                sub_type = "0";
            attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, sub_type);
        }
        // Both parameters are copied as stored; the code type is sent as raw text even though it
        // was converted above for the comparison.
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, equipment.getParamValue("sub_type"));
        attributeMap.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, equipment.getParamValue("code_type"));
        // The worker clears IsTimeOut and mReplied first, then shows progress, sends, and waits up
        // to WorkConfig.EquipmentTaskTime.
        new Thread(new Runnable() {

            @Override
            public void run() {
                IsTimeOut = false;
                synchronized (mLockedObject) {
                    mReplied = false;
                }
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
                Boolean result = zytCore.getMessageManager().sendMessage(pm);
                if (!result) {
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
                } else {
                    long start = System.currentTimeMillis();
                    synchronized (mLockedObject) {
                        try {
                            if (!mReplied)
                                mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    long now = System.currentTimeMillis();
                    long waitTime = now - start;
                    if (waitTime >= WorkConfig.EquipmentTaskTime) {
                        IsTimeOut = true;
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();

                    }
                }
            }
        }).start();


    }

    /**
     * Sends one command that sets one attribute to one value on the named device. It blocks a new
     * thread until the reply or the time limit, like the other send paths.
     */
    private void action(HA_CMDID_E cmdid,
                        HA_ATTRID_E attr, String value, String EqName) {
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(cmdid);
        attributeMap.setEqName(EqName);
        final ZytCore zytCore = ServiceUtil.getService().getZytCore();
        // Only one attribute is set, so a level command carries the temperature alone.
        attributeMap.setValue(attr, value);
        new Thread(new Runnable() {

            @Override
            public void run() {

                IsTimeOut = false;
                synchronized (mLockedObject) {
                    mReplied = false;
                }
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令").sendToTarget();
                Boolean result = zytCore.getMessageManager().sendMessage(pm);
                if (!result) {
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
                } else {
                    long start = System.currentTimeMillis();
                    synchronized (mLockedObject) {
                        try {
                            if (!mReplied)
                                mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    long now = System.currentTimeMillis();
                    long waitTime = now - start;
                    if (waitTime >= WorkConfig.EquipmentTaskTime) {
                        IsTimeOut = true;
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();

                    }
                }
            }
        }).start();
    }

    /**
     * Handles replies to both the read and the command requests. It wakes the waiting worker and
     * hands the outcome to mHandler, because the views are touched only there.
     */
    @Override
    public void OnReportReceived(ProtocolMessage report) {
        Log.e("OnReportReceived", report.toXml());
        HA_CMDID_E cmd_id = report.getAttr().getCmdId();
        // After a timeout, a late reply is dropped entirely, and the waiting worker has already
        // returned.
        if (!IsTimeOut) {
            Logger.ErrorLog("", title, report.toXml(), "398");
            if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
                // The worker is notified before the report is parsed, so its wait ends even if the
                // report carries an error.
                synchronized (mLockedObject) {
                    mReplied = true;
                    mLockedObject.notifyAll();
                }
                if (TextUtils.isEmpty(report.getError())) {
                    if (!report.getAttr().empty()) {
                        String value = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
                        String lineV = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LEVEL);

                        // A status that is neither on nor off posts nothing, so the read leaves
                        // the views and state unchanged.
                        HA_ATTR_E e_status = zyt.str2ha_attr(value);
                        if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                            state = true;
                            en = 1;
                            // The level value is passed as text and shown only if it is not empty.
                            mHandler.obtainMessage(MSG_SEARCH_SUCCESS_ON, lineV).sendToTarget();

                        } else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
                            state = false;
                            en = 2;
                            mHandler.obtainMessage(MSG_SEARCH_SUCCESS_OFF, lineV).sendToTarget();

                        }
                    }
                } else {
                    mHandler.obtainMessage(MSG_SEARCH_FAILED, "状态查询失败:" + report.getError()).sendToTarget();
                }
            }
            // Replies to any of the four command types end the wait the same way, whichever button
            // sent them.
            if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_ON_OFF || cmd_id == HA_CMDID_E.HA_CMDID_DEV_LEVEL || cmd_id == HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD || cmd_id == HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED) {
                synchronized (mLockedObject) {
                    mReplied = true;
                    mLockedObject.notifyAll();
                }
                // Only en values 1 and 2 change state; after a temperature or fan click, state
                // keeps whatever the last open, close or read gave it.
                if (report.getError().isEmpty()) {
                    if (en == 1)
                        state = true;
                    if (en == 2)
                        state = false;
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功").sendToTarget();
                } else {
                    // The device's error text becomes the toast, and en returns to -8 through
                    // MSG_SEND_MESSAGE_FAILED.
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, report.getError()).sendToTarget();
                }
            }
        }

    }

    /**
     * Clears all six highlights, then highlights the one matching the tag and shows its
     * temperature. Any other tag leaves every button unselected and the displayed temperature
     * unchanged.
     */
    private void switchBtn(int tag) {

        text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_no_selected);
        text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_no_selected);
        text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_no_selected);
        text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_no_selected);
        text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_no_selected);
        text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_no_selected);
        switch (tag) {
            case 18:
                CurrentTemp.setText("18\u2103");
                text_Temp_18.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 22:
                CurrentTemp.setText("22\u2103");
                text_Temp_22.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 24:
                CurrentTemp.setText("24\u2103");
                text_Temp_24.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 26:
                CurrentTemp.setText("26\u2103");
                text_Temp_26.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 28:
                CurrentTemp.setText("28\u2103");
                text_Temp_28.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            case 30:
                CurrentTemp.setText("30\u2103");
                text_Temp_30.setBackgroundResource(R.drawable.device_air_condition_selected);
                break;
            default:
                break;
        }
    }

}
