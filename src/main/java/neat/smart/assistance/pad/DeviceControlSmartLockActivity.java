/*
 * Shows a single smart lock's state and lets the user open or close it through the app's device
 * messaging core. Each request is sent on a new worker thread. That thread then waits on
 * mLockedObject until OnReportReceived or onDestroy notifies it, or until
 * WorkConfig.EquipmentTaskTime passes. Replies are parsed into mDoorStatus, mBoltStatus and
 * mDateVersion, then posted as handler messages, so mHandler does all view updates. The handler
 * also pushes the resulting on/off state into equipmentInfo, which is forwarded to the home
 * fragment and the area details dialog when they exist.
 */
package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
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

import neat.smart.assistance.collections.Utils.LogUtil;

/**
 * Registered with MessageManager under the device name for the life of the activity, and acts as
 * the click listener for both lock buttons.
 */
public class DeviceControlSmartLockActivity extends Activity implements IMessageSendListener,View.OnClickListener {
    /**
     * Message codes posted to mHandler by worker threads and by OnReportReceived; each code
     * selects one branch of handleMessage.
     */
    private static final int MSG_SEND_MESSAGE_START = 0x1000;
    private static final int MSG_SEND_MESSAGE_SUCCESS = 0x1001;
    private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
    private static final int MSG_SEARCH_SUCCESS = 0x1003;
    private static final int MSG_SEARCH_FAILED = 0x1004;
    private TextView statusTextView;
    private Context context;
    /**
     * Monitor shared by worker threads and the reply or destroy path; a worker waits on it after
     * sending, and notifyAll on it ends that wait early.
     */
    private Object mLockedObject = new Object();
    /**
     * Set under mLockedObject when a reply arrives, so a reply that comes before wait() is kept.
     */
    private boolean mReplyArrived = false;
    /**
     * Set by a worker when its wait ran the full timeout; while true, OnReportReceived drops every
     * report until the next send resets it to false.
     */
    private Boolean IsTimeOut=false;
    private String name,title;
    private String sub_type = "";
    private String id;
    private TextView Title;
    private TextView btnOpen;
    private TextView btnClose;
    /**
     * 1 after the open button, 2 after the close button, back to 0 on a success or failure
     * message; only the MSG_SEND_MESSAGE_SUCCESS branch reads it.
     */
    private int en=0;
    private ProgressDialog progressDialog;
    private ImageView icon;
    /**
     * Looked up by device name in the application's fragment map; it may be null, so every update
     * checks it first.
     */
    private HomeViewpagetFragment homeViewpagetFragment;
    /**
     * Carries the name and the latest on/off flag and state text to the fragment and the area
     * details dialog.
     */
    private EquipmentInfo equipmentInfo = new EquipmentInfo();
    private MyApplication application;
    /**
     * Empty until a reply is parsed; "NT201706" switches the handler to the detailed door/arming
     * status text, any other value shows only button colours.
     */
    private String mDateVersion="";
    /**
     * Door and bolt attributes from the latest reply; HA_ATTR_NULL when the reply lacks the value
     * or it is blank.
     */
    private HA_ATTR_E mDoorStatus = HA_ATTR_E.HA_ATTR_NULL;
    private HA_ATTR_E mBoltStatus = HA_ATTR_E.HA_ATTR_NULL;

    /**
     * Unregisters first so no further reports arrive, then sets the reply flag and notifies so a
     * waiting worker wakes at once; its elapsed time is then below the timeout, so it posts no
     * timeout message.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageManager.remove(name,this);
        if(progressDialog!=null){
            progressDialog.dismiss();
            progressDialog=null;
        }
        synchronized (mLockedObject){
            mReplyArrived=true;
            mLockedObject.notifyAll();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 取消标题栏
        setContentView(R.layout.device_control_smartlock_layout); // 调用layout文件
        context=this;// 获得上下文
        application = (MyApplication)context.getApplicationContext();
        statusTextView = (TextView) findViewById(R.id.lock_status_textview);// 获得门锁的状态显示控件
        icon= (ImageView) findViewById(R.id.smartlock_icon);// 获得门锁的图标
        Title= (TextView) findViewById(R.id.smart_lock_title);// 获得门锁的Title名称
        btnOpen= (TextView)findViewById(R.id.smart_lock_open);// 获得门锁的开锁按键
        btnClose= (TextView)findViewById(R.id.smart_lock_close);// 获得门锁的关锁按键
        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();// 获得上一个activity传过来的Extra值
        name = bundle.getString("name");//获得上一个activity传过来的设备名字
        sub_type=bundle.getString("sub_type", "");//获得上一个activity传过来的设备的sub_type值
        id = String.valueOf(bundle.getInt("id"));//获得上一个activity传过来的设备的id值
        // Reports for this device name now reach OnReportReceived; paired with the remove call in
        // onDestroy.
        MessageManager.register(name,this);
        Title.setText(bundle.getString("label"));//设置title值
        title=bundle.getString("label");
        equipmentInfo.setName(name);

        //传递数据
        homeViewpagetFragment=application.fragmentMap.get(name);

        //发送查询指令
        final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        attributeMap.setEqName(name);

        ZytCore zytCore = ServiceUtil.getService().getZytCore();
        // A non-empty sub_type is attached as a child text element under a key made of "X" plus
        // zyt.id2str(0xFF01); action does the same for its commands.
        if(!sub_type.equals(""))
        {
            String s_id = "X" + zyt.id2str(0xFF01);
            attributeMap.set_txt_child(s_id, sub_type);
        }

        // Posts the progress message, waits one second, sends the query, then blocks this worker
        // (not the UI thread) until a reply or the timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START,"正在查询状态").sendToTarget();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Boolean ret = zytCore.getMessageManager().sendMessage(pm);
                if (!ret) {
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送失败").sendToTarget();
                } else {
                    long start = 0;
                    long now = 0;
                    long waitTime = 0;
                    // Cleared before waiting so that a reply arriving during this wait is accepted
                    // by OnReportReceived.
                    IsTimeOut=false;
                    start = System.currentTimeMillis();
                    synchronized(mLockedObject){
                        try {
                            // Ends when OnReportReceived or onDestroy calls notifyAll, or when
                            // EquipmentTaskTime milliseconds pass.
                            mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    now = System.currentTimeMillis();
                    waitTime = now - start;
                    // Timeout is judged by elapsed time, not by the flag. For example, with a
                    // timeout of 5000 ms, a notify after 1200 ms gives waitTime 1200 and no
                    // failure, while an unanswered wait gives at least 5000 and posts the timeout
                    // failure.
                    if(waitTime>=WorkConfig.EquipmentTaskTime)
                    {
                        IsTimeOut=true;
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "查询命令发送超时").sendToTarget();
                    }
                }
            }
        }).start();
    }

    /**
     * 消息接收
     * @param report
     */

    @Override
    public void OnReportReceived(ProtocolMessage report) {
        // Handles replies delivered by MessageManager; every UI change goes through mHandler
        // instead of touching views here.
        LogUtil.getInstance().Log_Error(""+report.toXml());
        HA_CMDID_E cmd_id = report.getAttr().getCmdId();
        if (!IsTimeOut) {
            Logger.ErrorLog("",title,report.toXml(),"145");
            if(cmd_id==HA_CMDID_E.HA_CMDID_DEV_READ){ //读取函数
               // Wakes the waiting worker before parsing, so its elapsed time stays under the
               // timeout and no timeout message follows this reply.
               synchronized (mLockedObject){
                    mReplyArrived=true;
                    mLockedObject.notifyAll();
                };
                // An empty error string means the device answered successfully; otherwise the
                // error text is shown as a query failure.
                if (TextUtils.isEmpty(report.getError())) {
                    // 获取设备状态
                    if(!report.getAttr().empty()) {

                        // 获取开关门状态
                        String doorStatusStr = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ONOFF_COLS);
                        // Missing or blank door value becomes HA_ATTR_NULL rather than being
                        // parsed.
                        if (doorStatusStr != null && !doorStatusStr.trim().isEmpty()) {
                            mDoorStatus = zyt.str2ha_attr(doorStatusStr);
                        } else {
                            mDoorStatus = HA_ATTR_E.HA_ATTR_NULL;
                        }

                        // 获取布防状态
                        String boltStatusStr = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_DOOR_STATUS);
                        if (boltStatusStr != null && !boltStatusStr.trim().isEmpty()) {
                            mBoltStatus = zyt.str2ha_attr(boltStatusStr);
                        } else {
                            mBoltStatus = HA_ATTR_E.HA_ATTR_NULL;
                        }

                        // Both attributes absent selects "NTOld-800", meaning the plain display;
                        // either present selects "NT201706", meaning the door/arming text in the
                        // handler.
                        if (mDoorStatus == HA_ATTR_E.HA_ATTR_NULL && mBoltStatus == HA_ATTR_E.HA_ATTR_NULL) {
                            mDateVersion = "NTOld-800";
                        } else {
                            mDateVersion = "NT201706";
                        }

                        // Main lock status: ON posts "on", OFF posts "off", anything else posts
                        // "", which the handler treats as only closing the dialog.
                        String value = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
                        HA_ATTR_E e_status = zyt.str2ha_attr(value);
                        // A status that is neither ON nor OFF only closes the dialog, so the
                        // buttons and status text keep their previous state.
                        if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                            mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "on").sendToTarget();

                        } else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
                            mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "off").sendToTarget();
                        } else {
                            mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "").sendToTarget();
                        }
                    } else {
                        // A reply with no attributes still closes the dialog, using the same empty
                        // result.
                        mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "").sendToTarget();
                    }
                } else {
                    mHandler.obtainMessage(MSG_SEARCH_FAILED, "状态查询失败:"+report.getError()).sendToTarget();
                }
            }
        // Reply to an open/close command: it wakes the worker and is parsed exactly like a query
        // reply, but only an ON or OFF status posts a message here.
        if(cmd_id==HA_CMDID_E.HA_CMDID_DEV_ON_OFF){
            synchronized (mLockedObject){
                mReplyArrived=true;
                mLockedObject.notifyAll();
            };
            // A non-empty error is posted as a send failure and shown in the status text and a
            // toast.
            if (report.getError().isEmpty()) {
                String doorStatusStr = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ONOFF_COLS);
                if(doorStatusStr != null && !doorStatusStr.trim().isEmpty()){
                    mDoorStatus = zyt.str2ha_attr(doorStatusStr);
                }  else {
                    mDoorStatus = HA_ATTR_E.HA_ATTR_NULL;
                }
                // 获取布防状态
                String boltStatusStr = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_DOOR_STATUS);
                if(boltStatusStr != null && !boltStatusStr.trim().isEmpty()){
                    mBoltStatus = zyt.str2ha_attr(boltStatusStr);
                }  else {
                    mBoltStatus = HA_ATTR_E.HA_ATTR_NULL;
                }
                if(mDoorStatus == HA_ATTR_E.HA_ATTR_NULL && mBoltStatus == HA_ATTR_E.HA_ATTR_NULL){
                    mDateVersion = "NTOld-800";
                } else {
                    mDateVersion = "NT201706";
                }
                String value = report.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
                HA_ATTR_E e_status = zyt.str2ha_attr(value);
                if (e_status == HA_ATTR_E.HA_ATTR_ON) {
                    mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "on").sendToTarget();
                } else if (e_status == HA_ATTR_E.HA_ATTR_OFF) {
                    mHandler.obtainMessage(MSG_SEARCH_SUCCESS, "off").sendToTarget();
                }
            } else {
                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, report.getError()).sendToTarget();
            }
        }
        }
    }

    /**
     * Highlights the pressed button right away and records which command was issued in en before
     * sending it.
     */
    @Override
    public void onClick(View v) {
        // 点击发送指令
        switch (v.getId()){
            case R.id.smart_lock_open:
                en=1;
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, HA_ATTR_E.HA_ATTR_ON, name);
                break;
            case R.id.smart_lock_close:
                en=2;
                btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg_green);
                action(HA_CMDID_E.HA_CMDID_DEV_ON_OFF,HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,HA_ATTR_E.HA_ATTR_OFF,name);
                break;
        }
    }
    /**处理动作
     * @param cmdid
     * @param attr
     * @param value
     */
    private void action(HA_CMDID_E cmdid, HA_ATTRID_E attr, HA_ATTR_E value, String EqName) {
        final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(cmdid);
        attributeMap.setEqName(EqName);

        ZytCore zytCore = ServiceUtil.getService().getZytCore();
        // The enum value is converted to its protocol string before being stored under the
        // attribute id.
        attributeMap.setValue(attr,zyt.ha_attr2str(value));
        if(!sub_type.equals(""))
        {
            String s_id = "X" + zyt.id2str(0xFF01);
            attributeMap.set_txt_child(s_id, sub_type);
        }
        // Progress text follows from the arguments. ON_OFF with ON_OFF_STATUS and ON gives the
        // opening text, the same with OFF gives the closing text, and READ gives the query text;
        // any other combination leaves it empty.
        String msg = "";
        if(cmdid == HA_CMDID_E.HA_CMDID_DEV_ON_OFF
                && attr == HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS
                && value == HA_ATTR_E.HA_ATTR_ON){
            msg = "正在开锁";
        } else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_ON_OFF
                && attr == HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS
                && value == HA_ATTR_E.HA_ATTR_OFF){
            msg = "正在关锁";
        }
        else if (cmdid == HA_CMDID_E.HA_CMDID_DEV_READ){
            msg = "正在查询";
        }

        final String finalMsg = msg;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, finalMsg).sendToTarget();
                Log.e("消息",pm.toXml());
                // The flag is cleared under the lock before sending, so a reply that arrives
                // between the send and the wait still sets it and is seen below.
                synchronized (mLockedObject){
                    mReplyArrived=false;
                }
                Boolean ret = zytCore.getMessageManager().sendMessage(pm);
                if (!ret) {
                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送失败").sendToTarget();
                }else{
                    long start = 0;
                    long now = 0;
                    long waitTime = 0;
                    IsTimeOut=false;
                    start = System.currentTimeMillis();
                    synchronized (mLockedObject){
                        try {
                            // When the reply already came, the wait is skipped; waitTime is then
                            // near zero and no timeout is reported.
                            if (!mReplyArrived) {
                                mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    now = System.currentTimeMillis();
                    waitTime = now - start;
                    // Same elapsed-time test as in onCreate: only a wait that ran the full
                    // EquipmentTaskTime marks a timeout.
                    if(waitTime>=WorkConfig.EquipmentTaskTime)
                    {

                        IsTimeOut=true;
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "命令发送超时").sendToTarget();
                    }
                }
            }
        }).start();
    }


    /**
     * 初始化门锁消息
     * @param EqName
     */
    private void readInit(String EqName) {
        final ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attributeMap = pm.getAttrEditable();
        attributeMap.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        attributeMap.setEqName(EqName);
        ZytCore zytCore = ServiceUtil.getService().getZytCore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Boolean ret = zytCore.getMessageManager().sendMessage(pm);
                Log.e("初始化--查询--消息",String.valueOf(ret));
            }
        }).start();

    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may change
     * views, while worker threads and OnReportReceived only post messages.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START:
                {
                    // Each start message builds a fresh indeterminate, cancelable dialog showing
                    // the posted text, which also goes into the status view.
                    progressDialog=null;
                    if (progressDialog == null) {
                        progressDialog=new ProgressDialog(context);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("" + msg.obj.toString());
                        progressDialog.setCancelable(true);
                    }

                    statusTextView.setText("" + msg.obj.toString());
                    progressDialog.show();
                }
                    break;
                // Dismisses the dialog, then applies "on" or "off"; an empty result ends here with
                // the views unchanged.
                case MSG_SEARCH_SUCCESS:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    // Both buttons are reset first, then the open button is highlighted; in the
                    // detailed mode the text shows the door state followed by the not-armed line
                    // in every case.
                    if(msg.obj.toString().equals("on")) {
                        btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                        btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                        equipmentInfo.setOnOrOff(true);
                        equipmentInfo.setStateText("开");
                        if(mDateVersion.equalsIgnoreCase("NT201706"))
                        {
                            String strTemp = "";
                            btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                            btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                            if(mDoorStatus == HA_ATTR_E.HA_ATTR_ON){
                                strTemp += "门已开";
                            } else if(mDoorStatus == HA_ATTR_E.HA_ATTR_OFF){
                                strTemp += "门已关";
                            } else {
                                strTemp += "门状态未知";
                            }

                            strTemp += "\n未布防";
                            statusTextView.setText(strTemp);
                        } else {
                            btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                            statusTextView.setText("" + "");
                        }

                        // Forwards the new state to the home fragment and the area details dialog,
                        // each only when present.
                        if(homeViewpagetFragment!=null){
                            homeViewpagetFragment.updateData(equipmentInfo);
                        }
                        if (application.getAreaDetailsDialog()!=null){
                            application.getAreaDetailsDialog().updateData(equipmentInfo);
                        }
                    }
                    else if(msg.obj.toString().equals("off")){
                        btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                        btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                        equipmentInfo.setOnOrOff(false);
                        equipmentInfo.setStateText("关");
                        // Detailed mode for a locked state: the lock counts as armed only when the
                        // door is OFF and the bolt is DOWN. Door OFF with bolt UP shows the
                        // door-closed text plus the not-armed line; door OFF with bolt DOWN shows
                        // only the door-closed text.
                        if(mDateVersion.equalsIgnoreCase("NT201706"))
                        {
                            boolean bIsSecurity = true;
                            String strTemp = "";
                            btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                            btnClose.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                            if(mDoorStatus == HA_ATTR_E.HA_ATTR_ON){
                                strTemp += "门已开";
                                bIsSecurity = false;
                            } else if(mDoorStatus == HA_ATTR_E.HA_ATTR_OFF){
                                strTemp += "门已关";
                            } else {
                                strTemp += "门状态未知";
                                bIsSecurity = false;
                            }

                            // Any bolt value other than DOWN, including UP and HA_ATTR_NULL,
                            // clears the armed flag.
                            if(mBoltStatus == HA_ATTR_E.HA_ATTR_UP){
                                bIsSecurity = false;
                            } else if(mBoltStatus != HA_ATTR_E.HA_ATTR_DOWN){
                                bIsSecurity = false;
                            }

                            if(!bIsSecurity) {
                                strTemp += "\n未布防";
                                statusTextView.setText(strTemp);
                            }
                            else {
                                statusTextView.setText(strTemp);
                            }
                        } else {
                            statusTextView.setText("" + "");
                            btnClose.setBackgroundResource(R.drawable.device_appliance_circle_green_bg);
                        }

                        // Same forwarding as the "on" branch, now carrying the off state.
                        if(homeViewpagetFragment!=null){
                            homeViewpagetFragment.updateData(equipmentInfo);
                        }
                        if (application.getAreaDetailsDialog()!=null){
                            application.getAreaDetailsDialog().updateData(equipmentInfo);
                        }
                    }
                    break;
                // Uses en to decide which state to record and show: 1 is open, 2 is closed, and 0
                // changes only the buttons and the toast.
                case MSG_SEND_MESSAGE_SUCCESS:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    if(en==1){
                        equipmentInfo.setOnOrOff(true);
                        equipmentInfo.setStateText("开");
                        statusTextView.setText("门已开");
                        if(homeViewpagetFragment!=null){
                            homeViewpagetFragment.updateData(equipmentInfo);
                        }
                        if (application.getAreaDetailsDialog()!=null){
                            application.getAreaDetailsDialog().updateData(equipmentInfo);
                        }
                    }else if(en==2){
                        equipmentInfo.setOnOrOff(false);
                        equipmentInfo.setStateText("关");
                        statusTextView.setText("门已关");
                        if(homeViewpagetFragment!=null){
                            homeViewpagetFragment.updateData(equipmentInfo);
                        }
                        if (application.getAreaDetailsDialog()!=null){
                            application.getAreaDetailsDialog().updateData(equipmentInfo);
                        }
                    }
                    // Buttons return to the neutral background and en to 0, so a later success
                    // message without a new click changes no state.
                    btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    en=0;
                    break;

                // Failure or timeout of a send: the text is shown in a toast and the status view,
                // and the click state and button highlights are cleared.
                case MSG_SEND_MESSAGE_FAILED:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    en=0;
                    statusTextView.setText("" + msg.obj.toString());
                    btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    break;
                // Query error reported by the device: same display as a send failure, but en is
                // left unchanged.
                case MSG_SEARCH_FAILED:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    btnOpen.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    btnClose.setBackgroundResource(R.drawable.device_appliance_circle_bg);
                    statusTextView.setText("" + msg.obj.toString());
                    break;
            }
        }

    };

}
