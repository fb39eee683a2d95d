/*
 * Builds equipment control screens as Fragment subclasses and runs their request and reply cycle
 * with the device service. createEquipment looks up the named equipment in ConfigManager and picks
 * a subclass name from the caller, the equipment template, the infrared sub type or the shared
 * control entry. It then creates that subclass by reflection, copies the bundle options into it
 * and starts a first read. action sends a request on a new HandlerThread and waits on
 * mLockedObject until a reply, a timeout, cancelTask or destroy. Replies reach the main-thread
 * EquipmentMessageHandler through OnReportReceived, which wakes the waiting thread and calls
 * UpdateUI.
 */
package com.dalravex.smarthome.equipment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solrono.assistance.ConfigManager;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.SCControlEquipment;
import com.solrono.assistance.SCEquipmentTemplate;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEquipmentFragment extends Fragment implements IMessageSendListener {
    /**
     * Static, so every createEquipment call overwrites it for all instances, even when the
     * equipment is not found.
     */
    protected static boolean mIsStudy = false;
    /**
     * Static queue shared by all instances; initial read requests from action(PM, true) gather
     * here until sendListMessage sends them as one batch.
     */
    private static List<ProtocolMessage> mSendQueue = new ArrayList<ProtocolMessage>();
    protected DCEquipment mEquipment;
    protected EquipmentMessageHandler mEquipmentMessageHandler;
    /**
     * True from the start of action until a reply, cancelTask or destroy; while it is set, reader
     * builds nothing.
     */
    protected boolean mIsTaskRun = false;
    /**
     * Controls whether initTask sends the first read; forced to false for single equipment.
     */
    protected boolean mIsDefaultReader = true;

    protected ListMode mListMode;
    protected Boolean mIsNext = false;
    protected Boolean mIsSingle = false;
    protected ZytCore mZytCore;
    protected TextView mLabel2;
    protected String mIconStr;
    protected ISingleEquipment mISingleEquipment;

    private Context mContext;
    private Handler mAutoReaderHandler;
    private Runnable mAutoReaderRunnable;
    private Handler mActionHandler;
    private Runnable mActionRunnable;
    private HandlerThread mActionThread;
    private HandlerThread mAutoReaderState;

    /**
     * The object we use to lock the workers
     */
    private Object mLockedObject = new Object();

    /**
     * Passes an empty class name, so the subclass comes only from the template, the infrared sub
     * type or the control entry.
     */
    public static AbstractEquipmentFragment createEquipment(Context context, Bundle configBundle) {
        return createEquipment(context, configBundle, "");
    }

    /**
     * Sends the whole queue in one call and clears it under the same lock, so a request added
     * during the send waits for the next call; an empty queue sends nothing.
     */
    public static void sendListMessage(ZytCore zytCore) {
        synchronized (mSendQueue) {
            if (mSendQueue.size() > 0) {
                zytCore.getMessageManager().sendMessage(mSendQueue);
                mSendQueue.clear();
            }
        }
    }

    public DCEquipment getEquipment() {
        return mEquipment.copy();
    }

    public Boolean IsDefaultReader() {
        return mIsDefaultReader;
    }

    /**
     * Class precedence: the mExtCls argument, then a non-empty template class name, then the
     * infrared sub type; the control entry is used only if nothing is chosen yet. Returns null
     * when the bundle is null, the name is empty or unknown, no class is found, or the reflective
     * creation throws one of the caught exceptions.
     */
    public static AbstractEquipmentFragment createEquipment(Context context, Bundle configBundle, String mExtCls) {
        AbstractEquipmentFragment fragment = null;
        if (configBundle != null) {
            try {
                String equipmentName = configBundle.getString("name");
                mIsStudy = configBundle.getBoolean("study", false);
                DCEquipment _equipment = null;
                if (!TextUtils.isEmpty(equipmentName)) {
                    ConfigManager configManager = ConfigManager.getInstance();
                    if (!TextUtils.isEmpty(equipmentName)) {
                        _equipment = configManager.getDeviceConfig().getEquipmentByName(equipmentName);
                    }
                }
                if (_equipment != null) {
                    String _mIconStr = "";
                    // The template icon is taken only together with a non-empty template class
                    // name.
                    if (!TextUtils.isEmpty(_equipment.getParamsID())) {
                        SCEquipmentTemplate equipmentTemplate = ConfigManager.getInstance().getSysConfig().getEquipmentTemplateByName(_equipment.getParamsID());
                        if (!TextUtils.isEmpty(equipmentTemplate.getClassName())) {
                            mExtCls = equipmentTemplate.getClassName().trim();
                            _mIconStr = equipmentTemplate.getIcon();
                        }
                    }

                    //红外发射设备按子类型选择界面
                    String haid_str = _equipment.getHaid();
                    // haid2dt turns the equipment HAID string into the device type number compared
                    // with the infrared-sender type.
                    int haid_dt = zyt.haid2dt(haid_str);
                    if (haid_dt == zyt.getHA_DEVICEID_INFRAREDSEND()) {
                        String sub_type = _equipment.getParamValue("sub_type");
                        if (!TextUtils.isEmpty(sub_type)) {
                            HA_ATTR_E sub_type_haid = zyt.str2ha_attr(sub_type);
                            // A HCU sub type selects FragmentConditioning2 and a TV sub type
                            // selects FragmentTV; any other sub type keeps the class chosen so
                            // far.
                            if (sub_type_haid == HA_ATTR_E.HA_ATTRID_INFRARED_HCU) {
                                mExtCls = "com.dalravex.smarthome.equipment.FragmentConditioning2";

                            } else if (sub_type_haid == HA_ATTR_E.HA_ATTRID_INFRARED_TV) {
                                mExtCls = "com.dalravex.smarthome.equipment.FragmentTV";
                            }
                        }
                    }

                    //设备共用界面扩展
                    if (TextUtils.isEmpty(mExtCls)) {
                        SCControlEquipment controlEquipment = ConfigManager.getInstance().getSysConfig().getControlEquipmentByHAID(_equipment.getHaid());
                        if (!controlEquipment.empty()) {
                            String _mExtCls = controlEquipment.getClassName().trim();
                            if (TextUtils.isEmpty(_mExtCls)) {
                                return null;
                            }
                            mExtCls = _mExtCls;
                            _mIconStr = controlEquipment.getIcon();
                        }
                    }
                    if (TextUtils.isEmpty(mExtCls)) {
                        return null;
                    }

                    // The class needs an accessible no-argument constructor; a class that is not
                    // an AbstractEquipmentFragment throws ClassCastException, which is not caught
                    // here.
                    fragment = (AbstractEquipmentFragment) (Class.forName(mExtCls).newInstance());
                    Log.d("AbstractEquipmentFragment", mExtCls);
                    if (fragment != null) {
                        fragment.mEquipment = _equipment.copy();
                        fragment.mIconStr = _mIconStr;
                        String single = fragment.mEquipment.getParamValue("single");
                        // Only the exact value "1", ignoring case, marks the equipment as single.
                        if (!TextUtils.isEmpty(single) && single.equalsIgnoreCase("1")) {
                            fragment.mIsSingle = true;
                        }

                        fragment.mIsDefaultReader = configBundle.getBoolean("isdefaultreader", true);
                        // Single equipment overrides the bundle, so no default read is sent for
                        // it.
                        if (fragment.mIsSingle) {
                            fragment.mIsDefaultReader = false;
                        }
                        fragment.mIsNext = configBundle.getBoolean("isnext", false);
                        if (fragment.mIsNext) {
                            fragment.mListMode = ListMode.nextPage;
                        }

                        // A "listmode" value overrides isnext; an unknown value such as "9" falls
                        // back to nextPage, while a missing value leaves mListMode as isnext set
                        // it, or null.
                        String listmode = configBundle.getString("listmode");
                        if (!TextUtils.isEmpty(listmode)) {
                            // Matches against ListMode.toString, so the bundle carries digits: "3"
                            // gives modalWindow.
                            if (ListMode.external.toString().equalsIgnoreCase(listmode)) {
                                fragment.mListMode = ListMode.external;
                            } else if (ListMode.modalView.toString().equalsIgnoreCase(listmode)) {
                                fragment.mListMode = ListMode.modalView;
                            } else if (ListMode.modalWindow.toString().equalsIgnoreCase(listmode)) {
                                fragment.mListMode = ListMode.modalWindow;
                            } else if (ListMode.noView.toString().equalsIgnoreCase(listmode)) {
                                fragment.mListMode = ListMode.noView;
                            } else {
                                fragment.mListMode = ListMode.nextPage;
                            }
                        }


                        // Order matters: the context is set before createEquipmentEvent, and
                        // mZytCore and mListMode are set before initTask, which registers by list
                        // mode and may start the first read.
                        fragment.mContext = context;
                        fragment.createEquipmentEvent();
                        fragment.mZytCore = ServiceUtil.getService().getZytCore();
                        fragment.initTask();
                    }
                }
            } catch (java.lang.InstantiationException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
        }
        return fragment;
    }


    /**
     * The broadcast "dalravex.key.exit.single.equipment" closes this screen through onFinishWindow.
     */
    final BroadcastReceiver regExitEquipmentReceiver = new BroadcastReceiver() {
        // Closes the screen through exitUI on the exit broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {
            exitUI();
        }
    };


    /**
     * Called only from onCreate when the host activity implements ISingleEquipment; destroy
     * unregisters it and catches the error when it was never registered.
     */
    private void regExitEquipment() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dalravex.key.exit.single.equipment");
        getActivity().registerReceiver(regExitEquipmentReceiver, intentFilter);
        Log.d("AbstractEquipmentFragment", "注册退出设备显示响应事件.");
    }

    protected void exitUI() {
        onFinishWindow(0);
    }

    /**
     * The handler uses the main looper, so handleMessage and UpdateUI run on the UI thread.
     * nextPage fragments register later in onCreate. The first read uses init=true, so it goes to
     * the shared queue instead of being sent.
     */
    private synchronized void initTask() {
        if (mEquipmentMessageHandler == null) {
            mEquipmentMessageHandler = new EquipmentMessageHandler(Looper.getMainLooper());
            if (mListMode != ListMode.nextPage) {
                MessageManager.register(mEquipment.getName(), this);
            }
        }

        if (mEquipment != null && mIsDefaultReader && !mIsSingle) {
            reader(false, true);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers nextPage fragments here, after the fragment is attached, which initTask
        // skipped.
        if (mListMode == ListMode.nextPage) {
            MessageManager.register(mEquipment.getName(), this);
        }
        if (getActivity() instanceof ISingleEquipment) {
            mISingleEquipment = (ISingleEquipment) getActivity();
            regExitEquipment();
        }
    }

    public void onStart() {
        super.onStart();
        // Lets subclasses redraw each time the fragment becomes visible.
        reShowView();
    }

    protected synchronized void reader(boolean auto) {
        this.reader(auto, false);
    }

    /**
     * Builds a DEV_READ request for this equipment. With auto it is sent at once, with no loading
     * indicator and no wait; otherwise action sends it and waits for the reply.
     */
    protected synchronized void reader(boolean auto, boolean init) {
        if (!mIsTaskRun && !mIsSingle) {
            ProtocolMessage PM = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML cb = PM.getAttrEditable();
            cb.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
            cb.setEqName(mEquipment.getName());
            if (auto) {
                mZytCore.getMessageManager().sendMessage(PM);
            } else {

                action(PM, init);
            }
        }
    }

    protected void action(final ProtocolMessage PM) {
        action(PM, false);
    }

    /**
     * Proceeds only when no task runs or no action thread exists; a second call while waiting is
     * dropped. It shows the loading indicator for the list mode, starts a fresh action thread and
     * posts the send-and-wait runnable.
     */
    protected synchronized void action(final ProtocolMessage PM, final boolean init) {
        if (!mIsTaskRun || mActionThread == null) {
            mIsTaskRun = true;


            if (mListMode == ListMode.nextPage) {

                if (getActivity() != null) {
                    View content_load = getActivity().findViewById(R.id.loading_load);
                    if (content_load != null) {
                        content_load.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                ToolbarUtils.setLoading(View.VISIBLE);
            }
            // 初始化时的请求先排队，由 sendListMessage 统一发送
            if (init) {
                synchronized (mSendQueue) {
                    mSendQueue.add(PM);
                }
            }

            // Any earlier action thread is stopped before its field is replaced.
            if (mActionThread != null) {
                mActionThread.quit();
            }
            mActionThread = new HandlerThread(this.getClass().getName() + "_UIActionThread");
            mActionThread.start();
            mActionHandler = new Handler(mActionThread.getLooper());
            mActionRunnable = new Runnable() {
                public void run() {
                    // Init requests are already in mSendQueue, so the thread only waits for their
                    // reply.
                    if (!init) {
                        mZytCore.getMessageManager().sendMessage(PM);
                    }
                    Log.d("AbstractEquipmentFragment", "发送消息：" + PM.toXml());
                    // The elapsed time tells a timeout from an early wake. With EquipmentTaskTime
                    // at 5000 and a reply after 1200 ms, time is 1200 and no timeout message is
                    // sent; a notifyAll from cancelTask or destroy also ends the wait early and
                    // sends none.
                    long last = System.currentTimeMillis();
                    // 等待回复解锁或超时
                    synchronized (mLockedObject) {
                        try {
                            mLockedObject.wait(WorkConfig.EquipmentTaskTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    long curr = System.currentTimeMillis();
                    long time = curr - last;

                    // 超时则发送空消息通知界面
                    if (time >= WorkConfig.EquipmentTaskTime && mEquipmentMessageHandler != null) {
                        Message msg = mEquipmentMessageHandler.obtainMessage();
                        msg.obj = null;
                        mEquipmentMessageHandler.sendMessage(msg);
                    }
                }
            };

            mActionHandler.post(mActionRunnable);
        }
    }

    /**
     * Starts the polling thread once per fragment; each run sends an auto read and reschedules
     * itself after EquipmentPollTime until cancelTask or destroy removes its callbacks.
     */
    protected synchronized void autoReader() {
        if (mAutoReaderState == null) {
            mAutoReaderState = new HandlerThread("UIAutoReaderState");
            mAutoReaderState.start();


            mAutoReaderHandler = new Handler(mAutoReaderState.getLooper());
            mAutoReaderRunnable = new Runnable() {
                @Override
                public void run() {
                    reader(true, false);
                    mAutoReaderHandler.postDelayed(this, WorkConfig.EquipmentPollTime);
                }
            };
            mAutoReaderHandler.post(mAutoReaderRunnable);
        }
    }

    /**
     * Forwards a report to the main-thread handler only when its equipment name matches this
     * fragment's, ignoring case; reports for other equipment, and all reports once the fragment is
     * removing, are dropped.
     */
    public void OnReportReceived(ProtocolMessage report) {
        if (isRemoving()) {
            Log.d("AbstractEquipmentFragment", "OnReportReceived窗口已经释放");
        } else {
            if (report.getAttr().getEqName().equalsIgnoreCase(mEquipment.getName()) && null != mEquipmentMessageHandler) {
                Message msg = mEquipmentMessageHandler.obtainMessage();
                msg.obj = report;
                mEquipmentMessageHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Runs on the main looper given in initTask and ends each request cycle, whether by reply or
     * by timeout.
     */
    @SuppressLint("HandlerLeak")
    final class EquipmentMessageHandler extends Handler {

        public EquipmentMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The loading indicator is hidden first, even when the fragment is being removed.
            if (mListMode == ListMode.nextPage) {

                if (getActivity() != null) {
                    View content_load = getActivity().findViewById(R.id.loading_load);
                    if (content_load != null) {
                        content_load.setVisibility(View.GONE);
                    }
                }

            } else {
                ToolbarUtils.setLoading(View.GONE);
            }
            if (isRemoving()) {
                Log.d("AbstractEquipmentFragment", "窗口已经释放");
            } else {
                if (msg.obj instanceof ProtocolMessage) {
                    // Wakes the action thread so its wait ends before the timeout and it sends no
                    // timeout message.
                    if (mIsTaskRun) {
                        synchronized (mLockedObject) {
                            Log.d("AbstractEquipmentFragment", "执行回调解锁");
                            mLockedObject.notify();
                        }
                    }
                    mIsTaskRun = false;
                    final ProtocolMessage PM = (ProtocolMessage) msg.obj;
                    String err = PM.getError();
                    if (TextUtils.isEmpty(err)) {
                        UpdateUI(PM);
                    } else {
                        // The error text is the label, a colon and the error: label "Lamp" with
                        // error "busy" gives "Lamp:busy". Subclasses then get ErrorUpdateUI with
                        // the reply and UpdateUI with null.
                        err = mEquipment.getLabel() + ":" + PM.getError();
                        ServiceUtil.sendMessageState(mContext, "error", err);
                        ErrorUpdateUI(PM);
                        UpdateUI(null);
                    }

                } else {
                    // A null obj comes from the action thread's timeout; any other
                    // non-ProtocolMessage obj also ends with UpdateUI(null).
                    if (msg.obj == null) {
                        ServiceUtil.sendMessageState(mContext, "app_message_seed_timeout");
                        UpdateUI(null);
                    } else {
                        UpdateUI(null);
                    }
                }
                // The action thread is torn down after every handled message, so the next action
                // starts a new one.
                if (mActionHandler != null) {
                    mActionHandler.removeCallbacksAndMessages(null);
                }
                if (mActionThread != null) {
                    mActionThread.getLooper().quit();
                    mActionThread.quit();
                    mActionThread.interrupt();
                    mActionThread = null;
                }

                mIsTaskRun = false;
            }
        }
    }

    /**
     * Hook for subclasses, called with the failed reply before UpdateUI(null).
     */
    public void ErrorUpdateUI(ProtocolMessage pm) {

    }

    public void setLabel2(TextView label2) {
        mLabel2 = label2;
    }

    public TextView getLabel2() {
        return mLabel2;
    }

    public void updateAction() {

    }

    /**
     * Receives the reply on success, or null after an error or a timeout.
     */
    public abstract void UpdateUI(ProtocolMessage PM);

    /**
     * Called from createEquipment before mZytCore is set and before the fragment is attached.
     */
    protected abstract void createEquipmentEvent();

    /**
     * Hook called from onStart.
     */
    public void reShowView() {

    }

    public ListMode getListMode() {
        return mListMode;
    }

    /**
     * Wakes a waiting action thread early, so it sends no timeout message, and clears pending
     * runnables. The threads themselves keep running and autoReader will not start again, because
     * mAutoReaderState stays set.
     */
    public synchronized void cancelTask() {
        synchronized (mLockedObject) {
            Log.d("AbstractEquipmentFragment", "执行 cancelTask 方法解锁");
            mLockedObject.notifyAll();
        }
        if (mAutoReaderHandler != null) {
            mAutoReaderHandler.removeCallbacksAndMessages(null);
        }
        if (mActionHandler != null) {
            mActionHandler.removeCallbacksAndMessages(null);
        }

        if (mListMode == ListMode.nextPage) {
            if (getActivity() != null) {
                View content_load = getActivity().findViewById(R.id.loading_load);
                if (content_load != null) {
                    content_load.setVisibility(View.GONE);
                }
            }

        } else {
            ToolbarUtils.setLoading(View.GONE);
        }


        mIsTaskRun = false;
    }

    /**
     * Runs from both onFinishWindow and onDestroy, so it can run twice on one fragment. It
     * unregisters the receiver, drops the listener, wakes waiters and stops both threads. Errors
     * in the thread teardown are only logged.
     */
    public synchronized void destroy() {

        if (getActivity() != null) {
            try {
                if (regExitEquipmentReceiver != null) {
                    getActivity().unregisterReceiver(regExitEquipmentReceiver);
                }
            } catch (Exception e) {
                Log.e("AbstractEquipmentFragment", "设备UI退出广播对象已经释放");
            }

        }
        MessageManager.remove(mEquipment.getName(), this);
        try {
            if (mEquipmentMessageHandler != null) {
                mEquipmentMessageHandler.removeCallbacksAndMessages(null);
            }

            // Waiters are woken before their loopers are quit, so no action thread stays blocked
            // until its timeout.
            synchronized (mLockedObject) {
                Log.d("AbstractEquipmentFragment", "执行destroy方法解锁");
                mLockedObject.notifyAll();
            }

            if (mAutoReaderHandler != null) {
                mAutoReaderHandler.removeCallbacksAndMessages(null);
            }

            if (mAutoReaderState != null) {
                mAutoReaderState.getLooper().quit();
                mAutoReaderState.quit();
                mAutoReaderState.interrupt();
                mAutoReaderState = null;
            }

            if (mActionHandler != null) {
                mActionHandler.removeCallbacksAndMessages(null);
            }

            if (mActionThread != null) {
                mActionThread.getLooper().quit();
                mActionThread.quit();
                mActionThread.interrupt();
                mActionThread = null;
            }

            mEquipmentMessageHandler = null;

            mIsTaskRun = false;

            if (mListMode == ListMode.nextPage) {

                if (getActivity() != null) {
                    View content_load = getActivity().findViewById(R.id.loading_load);
                    if (content_load != null) {
                        content_load.setVisibility(View.GONE);
                    }
                }

            } else {
                ToolbarUtils.setLoading(View.GONE);
            }
        } catch (Exception e) {
            Log.e("AbstractEquipmentFragment", "设备内存释放错误");
        }
        Log.d("AbstractEquipmentFragment ", "destroy:" + this.getClass().getName());
    }

    /**
     * Tears this fragment down, then finishes the host activity if the fragment is still attached.
     */
    public void onFinishWindow(int flag) {
        destroy();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    @Override
    public void onDestroy() {
        // Handles teardown when the system destroys the fragment without onFinishWindow.
        destroy();
        super.onDestroy();
    }

    /**
     * Each toString returns the digit that createEquipment matches against the bundle "listmode"
     * string, from "1" for external to "5" for noView.
     */
    public enum ListMode {
        external {
            @Override
            public String toString() {
                return "1";
            }
        },
        modalView {
            @Override
            public String toString() {
                return "2";
            }
        },
        modalWindow {
            @Override
            public String toString() {
                return "3";
            }
        },
        nextPage {
            @Override
            public String toString() {
                return "4";
            }
        },
        noView {
            @Override
            public String toString() {
                return "5";
            }
        };
    }
}
