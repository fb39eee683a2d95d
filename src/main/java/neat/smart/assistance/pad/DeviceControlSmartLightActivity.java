/*
 * Shows a dialog that switches one device on or off and sets its level or temperature through a
 * circular seek bar, sending protocol requests through the core message manager and showing the
 * replies. Each request runs on a new thread that posts a start message to mHandler, sends, then
 * waits on mLockedObject until OnReportReceived marks a reply or the equipment task time passes.
 * OnReportReceived is registered by device name in onCreate and removed in dismiss; it turns read
 * and command reports into handler messages that update the buttons, seek bar and text. The device
 * id picks the mode: 32 steps a setpoint between 16 and 31, 53 sets a raw setpoint from 50 to 350
 * shown scaled by 0.1 with a room reading, and any other id sends a level from 0 to 10.
 */
package neat.smart.assistance.pad;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ConfigManager;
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
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;

/**
 * Acts both as the click handler for its three controls and as the report listener that
 * MessageManager calls for this device name.
 */
public class DeviceControlSmartLightActivity extends Dialog implements View.OnClickListener, IMessageSendListener {
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Device type id; it picks the seek bar range, the command each release sends and which reply
     * attribute is shown.
     */
    private String id = "";
    /**
     * Monitor shared by the worker threads, OnReportReceived and dismiss; a reply or dismiss calls
     * notifyAll on it to end a worker's wait early.
     */
    private Object mLockedObject = new Object();
    private String name = "";
    /**
     * Last setpoint learned from a report for ids 32 and 53; mode 32 steps from it, and a failure
     * puts the seek bar back to it.
     */
    private int OldNum;
    /**
     * Set by a worker once its wait reaches the task time; while true OnReportReceived drops every
     * report, and each new send clears it first.
     */
    private Boolean IsTimeOut = false;
    /** Set under mLockedObject when a reply arrives, so a reply that comes before wait() is kept. */
    private boolean mReplied = false;
    private TextView btnOpen;
    private TextView btnClose;
    private TextView Title;
    private ImageView DiNuanLogo;
    private TextView dinuan_tempter;
    private Button dinuan_temp_room;
    private ProgressBarView circleSeekBar;
    /**
     * On/off state learned from reports, handed to the dismiss listener and used to enable
     * dragging after a read.
     */
    private Boolean state = false;
    /**
     * Last step: 1 after Open or a read seeing ON, 2 after Close or a read seeing OFF, 0 after a
     * successful command reply, -8 at start and after any failure; dismiss calls the listener only
     * when it is not -8.
     */
    private int en = -8;
    private DCEquipment equipment;

    public DeviceControlSmartLightActivity(Context context, String id,
                                           String name, String title, DCEquipment eq, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.id = id;
        this.name = name;
        this.title = title;
        this.equipment = eq;
        // From here on -106 is handled exactly as 53, so every id test below sees 53.
        if (id.equalsIgnoreCase("-106")) {
            this.id = "53";
        }
        // Looked up by name from the device configuration, apart from the eq argument;
        // addZigbeeTo485Attrs reads it for every request.
        mXEquipment = ConfigManager.getInstance().getDeviceConfig().getEquipmentByName(this.name);
    }

    private MyApplication.onDismissComplete listener;
    /**
     * Receives the device name and final state when the dialog is dismissed.
     */
    public void setMyListener(MyApplication.onDismissComplete li) {
        listener = li;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering stops further reports from reaching this dialog.
        MessageManager.remove(name, this);
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Wakes any worker still waiting; since its elapsed time is then below the task time, that
        // worker posts no timeout message.
        synchronized (mLockedObject) {
            mLockedObject.notifyAll();
        }

        // Id 25 with single set to 1 never queries and never tells the listener; for other devices
        // the listener gets the state only if the last step did not fail.
        if (!(id.equals("25") && equipment.getParamValue("single").equals("1"))) {
            if (listener != null && en != -8) {
                listener.onComplete(name, state);
            }
        }
    }

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.device_control_smartlight_layout);
        Title = (TextView) findViewById(R.id.smart_light_title);
        btnOpen = (TextView) findViewById(R.id.smart_light_open);
        btnClose = (TextView) findViewById(R.id.smart_light_close);
        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        DiNuanLogo = (ImageView) findViewById(R.id.dinuan_logo);
        dinuan_tempter = (TextView) findViewById(R.id.dinuan_tempter);
        dinuan_temp_room = (Button) findViewById(R.id.dinuan_tempter_room);
        dinuan_temp_room.setOnClickListener(this);
        circleSeekBar = (ProgressBarView) findViewById(R.id.circle_seekbar);
        // Default range 0 to 10 for level devices; ids 32 and 53 replace it below.
        circleSeekBar.setProgressMax(10);
        circleSeekBar.setProgressMin(0);
        circleSeekBar.setProgress(0);
        circleSeekBar.setOnCircleSeekBarChangeListener(new ProgressBarView.CircleSeekBarChange() {

            @Override
            public void onChanging(String updateShowStr) {
            }

            int toValueFor32;
            String toSetTemp;

            @Override
            public void onChanged(int result) {
                if (id.equals("32")) {
                    // Id 32 sends only a direction, one step from OldNum: with OldNum 20 and a
                    // release at 18, toValueFor32 becomes 19 and the down attribute is sent. The
                    // request carries the direction attribute, not toValueFor32.
                    if (OldNum > result) {
                        toValueFor32 = OldNum;
                        toValueFor32--;//设定值主要在16到31之间
                        if (toValueFor32 < 16) {
                            toValueFor32 = 16;
                        }

                        action(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_DOWN),
                                name);
                    } else {
                        toValueFor32 = OldNum;
                        toValueFor32++;

                        // Clamps the step at the top of the 16 to 31 range, as the lower branch
                        // does at 16.
                        if (toValueFor32 > 31) {
                            toValueFor32 = 31;
                        }
                        action(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_UP),
                                name);
                    }

                } else if (id.equals("53")) {
                    // Id 53 sends the raw seek bar value, so 235 asks for a setpoint shown as
                    // about 23.5.
                    toSetTemp = String.valueOf(result);
                    action(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP,
                            toSetTemp,
                            name);
                } else if (id.equals("25")) {
                    // Id 25 sends the same level command as every other id.
                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(result),
                            name);
                } else {
                    action(HA_CMDID_E.HA_CMDID_DEV_LEVEL, HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(result),
                            name);
                }
            }
        });

        // Registered before the first query so that its read reply can reach OnReportReceived.
        MessageManager.register(name, this);
        Title.setText(title);

        //设置范围为16到31
        if (id.equals("32")) {
            // Starts at 16 with the setpoint shown as unknown until a read reply fills in OldNum
            // and the text.
            circleSeekBar.setProgressMax(31);
            circleSeekBar.setProgressMin(16);
            circleSeekBar.setProgress(16);
            OldNum = 16;
            dinuan_tempter.setText("设定：？℃");
            dinuan_tempter.setVisibility(View.VISIBLE);
            DiNuanLogo.setVisibility(View.VISIBLE);
            circleSeekBar.setIsShowProgressText(false);
        }
        else if (id.equals("53")) {
            // Range 50 to 350 in raw units that the handler scales by 0.1 for display.
            circleSeekBar.setHasHalfInt(true);
            circleSeekBar.setProgressMax(350);
            circleSeekBar.setProgressMin(50);
            circleSeekBar.setProgress(50);
            dinuan_tempter.setVisibility(View.VISIBLE);
            dinuan_temp_room.setVisibility(View.VISIBLE);
            dinuan_tempter.setText("设定：？℃");
            dinuan_temp_room.setText("室温：？℃");
            circleSeekBar.setIsShowProgressText(true);
        }
        // Reads the current state once the views are set up.
        queryStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_light_open:
                // en is set before the request so that the command reply can turn it into state.
                en = 1;
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                        zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), name);
                // Dragging follows the switch: enabled on Open, disabled on Close.
                circleSeekBar.setDraggingEnabled(true);
                break;
            case R.id.smart_light_close:
                en = 2;
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                        zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), name);
                circleSeekBar.setDraggingEnabled(false);
                break;
            case R.id.dinuan_tempter_room:
                // This button only repeats the read, which also refreshes the room reading for id
                // 53.
                queryStatus();
                break;
        }

    }


    /**
     * Built with the default constructor, so it runs on the thread that created the dialog; worker
     * threads and report callbacks post here to show the progress dialog, toasts and results.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START:
                    // One progress dialog is reused across requests, keeping the message text of
                    // the first start.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(msg.obj.toString());
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                    break;
                case MSG_SEND_MESSAGE_SUCCESS:
                    en = 0;
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // obj is either the fixed success text or a reported setpoint or level;
                    // anything else is parsed as an integer and becomes OldNum and the seek bar
                    // position.
                    if (!msg.obj.toString().equals("命令发送成功")) {
                        OldNum = Integer.parseInt(msg.obj.toString());                        //设定值OldNum
                        circleSeekBar.setProgress(OldNum);
                        dinuan_tempter.setText("设定：" + msg.obj.toString() + "℃");    //设定值OldNum
                        if (id.equals("53")) {

                            // For id 53 the text is redone scaled by 0.1, so a reported 235 shows
                            // about 23.5℃.
                            int set_temp = Integer.parseInt(msg.obj.toString());
                            dinuan_tempter.setText("设定：" + set_temp * 0.1 + "℃");//设定值OldNum
                        }
                        Toast.makeText(context, "命令发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_SEND_MESSAGE_FAILED:
                    // Marks the failure so that dismiss skips the listener.
                    en = -8;
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // Puts the seek bar back to the last known setpoint, undoing a drag that
                    // failed or timed out.
                    if (id.equals("53")) {
                        circleSeekBar.setProgress(OldNum);
                    } else if (id.equals("32")) {
                        circleSeekBar.setProgress(OldNum);
                        dinuan_tempter.setText("设定: " + OldNum + "℃");
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SEARCH_SUCCESS_ON:
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    // The read reply has already set en to 1 and state to true before posting
                    // this.
                    btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                    btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    if (id.equals("32") || id.equals("53")) {
                        circleSeekBar.setDraggingEnabled(true);
                    }
                    Bundle bundle = msg.getData();
                    String set_temp_or_level = bundle.getString("set_temp_or_level");
                    // An empty level or temperature leaves the seek bar and text unchanged.
                    if (!set_temp_or_level.equals("")) {
                        circleSeekBar.setProgress(Integer.parseInt(set_temp_or_level));
                        if (id.equals("32")) {
                            OldNum = Integer.parseInt(set_temp_or_level);
                            dinuan_tempter.setText("设定：" + set_temp_or_level + "℃");
                            // Dragging follows the state from the read reply, which is true in
                            // this case.
                            circleSeekBar.setDraggingEnabled(state);
                        } else if (id.equals("53")) {
                            OldNum = Integer.parseInt(set_temp_or_level);
                            float showSetTemp = Integer.parseInt(set_temp_or_level) * (float) 0.1;
                            dinuan_tempter.setText("设定：" + showSetTemp + "℃");
                            circleSeekBar.setDraggingEnabled(state);

                            // room_temp is put in the bundle only for id 53, and only this branch
                            // reads it.
                            String room_temp = bundle.getString("room_temp");
                            float showRoomTemp = Integer.parseInt(room_temp) * (float) 0.1;
                            dinuan_temp_room.setText("室温：" + showRoomTemp + "℃");
                        }
                    }
                    break;
                // Mirrors the ON case with Close highlighted and dragging off, state being false
                // here.
                case MSG_SEARCH_SUCCESS_OFF:
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                    if (id.equals("32") || id.equals("53")) {
                        circleSeekBar.setDraggingEnabled(false);
                    }
                    Bundle bundle1 = msg.getData();
                    String set_temp_or_level1 = bundle1.getString("set_temp_or_level");
                    if (!set_temp_or_level1.equals("")) {
                        circleSeekBar.setProgress(Integer.parseInt(set_temp_or_level1));
                        if (id.equals("32")) {
                            OldNum = Integer.parseInt(set_temp_or_level1);
                            dinuan_tempter.setText("设定：" + set_temp_or_level1 + "℃");
                            circleSeekBar.setDraggingEnabled(state);
                        } else if (id.equals("53")) {
                            OldNum = Integer.parseInt(set_temp_or_level1);
                            float showSetTemp = Integer.parseInt(set_temp_or_level1) * (float) 0.1;
                            dinuan_tempter.setText("设定：" + showSetTemp + "℃");
                            circleSeekBar.setDraggingEnabled(state);

                            String room_temp = bundle1.getString("room_temp");
                            float showRoomTemp = Integer.parseInt(room_temp) * (float) 0.1;
                            dinuan_temp_room.setText("室温：" + showRoomTemp + "℃");
                        }
                    }
                    break;
                // Posted when a read reply carries an error text.
                case MSG_SEARCH_FAILED:
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


    /**
     * Fetched again from the service before each request.
     */
    private ZytCore zytCore;
    private DCEquipment mXEquipment = null;

    /**
     * Builds one request with the command, the device name, any extra attributes for equipment 43
     * and the given value, then sends it off the calling thread.
     */
    private void action(HA_CMDID_E cmdid, HA_ATTRID_E attr, String value,
                        String EqName) {
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(cmdid);
        attributeMap.setEqName(EqName);
        addZigbeeTo485Attrs(attributeMap);
        zytCore = ServiceUtil.getService().getZytCore();
        attributeMap.setValue(attr, value);

        // Runs on a new thread because sendMessage and the wait below block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令")
                        .sendToTarget();

                // Cleared before sending so that reports for this new request are accepted
                // again after an earlier timeout.
                synchronized (mLockedObject) {
                    // Cleared before sending so that a reply to this request is caught and a late
                    // reply to an earlier one is no longer ignored.
                    mReplied = false;
                    IsTimeOut = false;
                }
                // false means the send itself failed; that is reported at once without waiting.
                Boolean re = zytCore.getMessageManager().sendMessage(pm);
                if (!re) {
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败")
                            .sendToTarget();
                } else {
                    // Timing the wait tells a timeout from a wakeup: a reply or dismiss within the
                    // task time ends it early and posts nothing here, leaving success or failure
                    // to the report handling.
                    long start = System.currentTimeMillis();
                    synchronized (mLockedObject) {
                        try {
                            if (!mReplied)
                                mLockedObject.wait(WorkConfig.EquipmentTaskTime);// 在这里等待，收到回调函数再继续执行
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    long now = System.currentTimeMillis();
                    long waitTime = now - start;
                    // Once set, OnReportReceived ignores a late reply until the next send clears
                    // the flag.
                    if (waitTime >= WorkConfig.EquipmentTaskTime) {
                        IsTimeOut = true;
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时")
                                .sendToTarget();
                    }
                }
            }
        }).start();
    }

    @Override
    public void OnReportReceived(ProtocolMessage report) {
        HA_CMDID_E cmd_id = report.getAttr().getCmdId();
        if (IsTimeOut == false) {

            // A read reply first wakes the waiting worker, then posts the device state.
            if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_READ) {
                synchronized (mLockedObject) {
                    mReplied = true;
                    mLockedObject.notifyAll();// 收到成功或失败后给消息线程一个通知
                }
                if (TextUtils.isEmpty(report.getError())) {
                    if (!report.getAttr().empty()) {
                        String value = report.getAttr().getValue(
                                HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
                        String lineV = report.getAttr().getValue(
                                HA_ATTRID_E.HA_ATTRID_LEVEL);
                        //取温度
                        if (id.equals("32") || id.equals("53")) {
                            lineV = report.getAttr().getValue(
                                    HA_ATTRID_E.HA_ATTRID_SET_TEMP);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("set_temp_or_level", lineV);
                        //取环温
                        if (id.equals("53")) {
                            String roomTempStr = report.getAttr().getValue(
                                    HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
                            bundle.putString("room_temp", roomTempStr);
                        }
                        // A status other than ON or OFF posts no message and leaves state and en
                        // as they were.
                        HA_ATTR_E e_status = zyt.str2ha_attr(value);

                        if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                            state = true;
                            en = 1;
                            Message message = mHandler.obtainMessage(MSG_SEARCH_SUCCESS_ON);
                            message.setData(bundle);
                            message.sendToTarget();
                        } else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
                            state = false;
                            en = 2;
                            Message message = mHandler.obtainMessage(MSG_SEARCH_SUCCESS_OFF);
                            message.setData(bundle);
                            message.sendToTarget();
                        }
                    }
                } else {
                    mHandler.obtainMessage(MSG_SEARCH_FAILED,
                            "状态查询失败:" + report.getError()).sendToTarget();

                }
            }
            // Command replies also wake the worker before their result is posted.
            if (cmd_id == HA_CMDID_E.HA_CMDID_DEV_ON_OFF
                    || cmd_id == HA_CMDID_E.HA_CMDID_DEV_LEVEL
                    || cmd_id == HA_CMDID_E.HA_CMDID_DEV_TEMP) {
                synchronized (mLockedObject) {
                    mReplied = true;
                    mLockedObject.notifyAll();// 收到成功或失败后给消息线程一个通知
                }
                if (report.getError().isEmpty()) {
                    // en still holds 1 or 2 from the button press only for a switch reply; after a
                    // success the handler sets it to 0, so a later level or temperature reply
                    // leaves state as it is.
                    if (en == 1) {
                        state = true;
                    }
                    if (en == 2) {
                        state = false;
                    }
                    if (!report.getAttr().empty()) {
                        String value = report.getAttr().getValue(
                                HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
                        HA_ATTR_E e_status = zyt.str2ha_attr(value);
                        String temp;
                        //开关状态
                        if (id.equals("32") || id.equals("53")) {
                            if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
                                circleSeekBar.setDraggingEnabled(false);
                            } else {
                                circleSeekBar.setDraggingEnabled(true);
                            }
                        }

                        //取温度或档位信息
                        if (id.equals("32")) {
                            temp = report.getAttr().getValue(
                                    HA_ATTRID_E.HA_ATTRID_SET_TEMP);
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, temp)
                                    .sendToTarget();
                        } else if (id.equals("25") && !equipment.getParamValue("single").equals("1")) {
                            temp = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LEVEL);
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, temp)
                                    .sendToTarget();
                        } else if (id.equals("53")) {
                            temp = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP);
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, temp)
                                    .sendToTarget();
                        } else {
                            temp = "命令发送成功";
                            mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, temp)
                                    .sendToTarget();
                        }
                    } else {
                        // A reply with no attributes still counts as success.
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_SUCCESS, "命令发送成功")
                                .sendToTarget();
                    }
                } else {
                    // The reply's error text is shown as the toast, and the seek bar is put back
                    // for ids 32 and 53.
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
                            report.getError()).sendToTarget();
                }
            }
        }

    }

    //查询
    private void queryStatus() {
        // Sends a read request the same way action sends commands, but its answer arrives as a
        // MSG_SEARCH message from OnReportReceived.
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        attributeMap.setEqName(name);
        addZigbeeTo485Attrs(attributeMap);
        zytCore = ServiceUtil.getService().getZytCore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Id 25 with single set to 1 sends no query at all, so no progress dialog appears
                // for it.
                if (!(id.equals("25") && equipment.getParamValue("single").equals("1"))) {

                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开始发送命令")
                        .sendToTarget();
                try {
                    // The read goes out one second after the progress dialog is requested.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Cleared just before sending, for the same reasons as in action.
                synchronized (mLockedObject) {
                    mReplied = false;
                    IsTimeOut = false;
                }
                Boolean re = zytCore.getMessageManager().sendMessage(pm);
                if (!re) {
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
                            "查询命令发送失败").sendToTarget();
                } else {
                    long start = System.currentTimeMillis();
                    synchronized (mLockedObject) {
                        try {
                            if (!mReplied)
                                mLockedObject.wait(WorkConfig.EquipmentTaskTime);// 在这里等待，收到回调函数再继续执行
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    long now = System.currentTimeMillis();
                    long waitTime = now - start;
                    // A timed-out read sets en to -8 through the failure message, like a failed
                    // command.
                    if (waitTime >= WorkConfig.EquipmentTaskTime) {
                        IsTimeOut = true;
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED,
                                "查询命令发送超时").sendToTarget();
                    }
                }
                }
            }
        }).start();
    }

    /**
     * Adds extra attributes only when the looked-up equipment's control equipment name is 43; an
     * empty sub_type or line is left out.
     */
    private void addZigbeeTo485Attrs(ControlXML controlXML) {
        if (mXEquipment.getControlequipmentname().equalsIgnoreCase("43")) {
            String sub_type = mXEquipment.getParamValue("sub_type");
            String line = mXEquipment.getParamValue("line");
            if (!sub_type.equalsIgnoreCase("")) {
                // The child key is X followed by the id string of 0xff01, carrying sub_type as
                // text.
                String s_id = "X" + zyt.id2str(0xff01);
                controlXML.set_txt_child(s_id, sub_type);
            }
            if (!line.equalsIgnoreCase("")) {
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_LINE, line);
            }
        }
    }

    /**
     * Handler message codes; MSG_SEARCH codes carry read results, while the send codes carry
     * progress, command results and any send failure or timeout.
     */
    private static final int MSG_SEND_MESSAGE_START = 0x1000;
    private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
    private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
    private static final int MSG_SEARCH_SUCCESS_ON = 0x1003;
    private static final int MSG_SEARCH_FAILED = 0x1004;
    private static final int MSG_SEARCH_SUCCESS_OFF = 0x1005;
}
