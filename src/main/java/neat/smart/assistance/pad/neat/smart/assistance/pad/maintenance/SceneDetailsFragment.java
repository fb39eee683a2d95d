/*
 * Shows the equipment of one scene on a tablet screen, grouped into sections by each item's start
 * delay, and lets the user add, delete and edit those items. UpdateEquipmentDate loads a scene on
 * a worker thread from two SceneAction queries, merges delays and control states, and hands the
 * list to mHandler. Every view change then happens in mHandler: MSG_UPDATE_ADAPTER rebuilds and
 * sorts the delay groups, and MSG_START_EDIT opens the control dialog that matches the item's
 * control id. Each add, delete or edit runs its server call on a new thread and reports back
 * through the same handler messages. onCreateView must run before any of those messages arrive,
 * because the handler uses the views and adapter it creates.
 */
package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.DCEquipment;
import com.solrono.assistance.DCScene;
import com.dalravex.assistance.manager.Logger;
import com.dalravex.smarthome.client.HttpMessageEntity;
import com.dalravex.smarthome.client.SceneAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;

/**
 * Acts as the click listener for its own header buttons. It owns one handler, and that handler
 * carries all results from the worker threads back to the views.
 */
public class SceneDetailsFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView and returned to the framework; every findViewById below
     * searches inside it.
     */
    private View m_view;
    private ExpandableListView expandableListView;
    private SceneExpandableAdapter adapter;
    /**
     * True means a tap on an item opens its edit dialog; false means the list is in delete mode
     * and a tap asks to remove the item. It starts true and only the text_delete button flips it.
     */
    private Boolean delOrcomplete = true;
    private TextView titlename;
    /**
     * Visibility is set first in onCreateView by gateway type and then reset on every
     * MSG_UPDATE_ADAPTER from the gateway type and the scene's editable attribute.
     */
    private TextView addShePin;
    private TextView delDevice;
    private TextView addEquipment;
    private TextView editScene;
    private MyApplication application;
    /**
     * Set from getParentFragment with a cast, so this fragment must be nested inside a
     * SceneModeFragment or onCreateView throws ClassCastException. Scene-info edits are passed up
     * to it.
     */
    private SceneModeFragment sceneModeFragment;
    /**
     * Starts as an empty DCScene, so text_edit does nothing until UpdateEquipmentDate assigns a
     * real scene. The load thread compares this field by reference to decide whether its result is
     * still wanted.
     */
    private DCScene currentScene = new DCScene();//当前情景模式
    /**
     * Flat list of the loaded scene's equipment and the only source MSG_UPDATE_ADAPTER groups
     * from. It is replaced whole by a load, appended to after a successful add, and shrunk after a
     * successful delete.
     */
    private List<DCEquipment> MyDcEquipments = new ArrayList<>();//当前情景下的设备，有返回值
    /**
     * The same list instance is handed to the adapter in onCreateView, so it must be cleared and
     * refilled in place. Assigning a new list to this field would leave the adapter showing the
     * old one.
     */
    private List<SceneInfoListGroup> sceneInfoListGroups = new ArrayList<>();//当前情景模式下的时间片下的设备
    /**
     * Filled once in onCreateView from the application's spatial groups and passed to
     * AddEquipmentDialog so the user can pick equipment by space.
     */
    private List<SpatialInfoListGroup> spatialInfoListGroup = new ArrayList<>();//空间分组，供添加设备时选择
    /**
     * States of the item being edited. An edit tap clears it, and the worker's result replaces it
     * just before MSG_START_EDIT opens a dialog that receives this list.
     */
    private List<ControlXML> controlXMLs = new ArrayList<>();//进入编辑界面的控制参数
    private static final int MSG_SEND_MESSAGE_START = 0x1000;
    /**
     * Despite what it is called, this code carries any text to toast, success or failure; the
     * exact text "编辑成功" also triggers a reload.
     */
    private static final int MSG_SEND_MESSAGE_FAILED = 0x1002;
    private static final int MSG_UPDATE_ADAPTER = 0x1003;
    private static final int MSG_DELETE_SUCCESS = 0x1004;
    private static final int MSG_START_EDIT = 0x1005;
    /**
     * Created lazily on the first MSG_SEND_MESSAGE_START and then reused. Every other message case
     * dismisses it first.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // returned rather than added here.
        m_view = inflater.inflate(R.layout.scene_right_details_fragment_layout, container, false);
        // The cast requires the app's Application class to be MyApplication.
        application = (MyApplication) getActivity().getApplicationContext();
        spatialInfoListGroup.addAll(application.getSpatialInfoListGroups());
        //scenefragment
        sceneModeFragment = (SceneModeFragment) getParentFragment();
        addShePin = (TextView) m_view.findViewById(R.id.text_add);
        addShePin.setOnClickListener(this);
        editScene = (TextView) m_view.findViewById(R.id.text_edit);
        editScene.setOnClickListener(this);
        // A "433" gateway shows both the add and edit buttons; any other gateway hides only the
        // add button and leaves editScene as the layout set it. MSG_UPDATE_ADAPTER recomputes both
        // buttons after every load.
        if (MyApplication.getInstance().getGateway().equals("433")) {
            editScene.setVisibility(View.VISIBLE);
            addShePin.setVisibility(View.VISIBLE);
        } else {
            addShePin.setVisibility(View.GONE);
        }
        addEquipment = (TextView) m_view.findViewById(R.id.text_add_device);
        addEquipment.setOnClickListener(this);
        delDevice = (TextView) m_view.findViewById(R.id.text_delete);
        delDevice.setOnClickListener(this);
        titlename = (TextView) m_view.findViewById(R.id.scene_title_name);
        expandableListView = (ExpandableListView) m_view.findViewById(R.id.scene_expandablelistview);
        // Removes the default group arrow and the dividers; the groups cannot be collapsed anyway,
        // so an arrow would carry no meaning.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        //默认展开所有group
        adapter = new SceneExpandableAdapter(getActivity(), sceneInfoListGroups);
        adapter.setOnGridviewItemClick(new OnChildGridviewItemClick());
        expandableListView.setAdapter(adapter);
        // Re-expands a group as soon as it collapses, so together with the expand loops after each
        // notify every delay group always stays open.
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                expandableListView.expandGroup(groupPosition);
            }
        });
        // Returning true consumes child-row clicks here, so item actions depend only on the grid
        // listener set on the adapter.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                Log.e("groupPosition", String.valueOf(groupPosition));

                return true;
            }
        });
        return m_view;
    }

    /**
     * Entry point for showing a scene. It sets currentScene at once on the caller's thread, then
     * on a worker thread fetches the delay records and the equipment, copies each delay onto its
     * equipment, converts control ids for types 14 and 43, and posts the list back. Calling it
     * again for another scene before the first load finishes makes the first result be dropped.
     */
    public void UpdateEquipmentDate(final DCScene scene) {
        currentScene = scene;
        // Maps a record's fname to its delay string. If two records share an fname, the later put
        // overwrites the earlier one, so the last record's delay wins.
        final HashMap<String, String> delayByFname = new HashMap<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Even the progress dialog is started through the handler, because this thread
                // must not touch views.
                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                //fname 延时
                List<DCEquipment> delayRecords = SceneAction.Instance.getScenesEquipment2(scene.getName());
                for (int i = 0; i < delayRecords.size(); i++) {
                    delayByFname.put(delayRecords.get(i).get_attr("fname"), delayRecords.get(i).get_attr("delay"));
                    Logger.e(delayRecords.get(i).get_attr("fname"), delayRecords.get(i).toXml());
                }
                //情景下的设备
                List<DCEquipment> dcEquipments = SceneAction.Instance.getScenesEquipment(scene.getName());
                for (int j = 0; j < dcEquipments.size(); j++) {
                    Logger.e(dcEquipments.get(j).getName(), dcEquipments.get(j).getName());
                    // An equipment with no record, or with an empty delay, gets "0". Example: map
                    // {lamp:"5", fan:""} and equipment lamp, fan, tv gives delays 5, 0, 0.
                    if (delayByFname.get(dcEquipments.get(j).getName()) != null) {
                        String delaystr = delayByFname.get(dcEquipments.get(j).getName());
                        if (delaystr == null || delaystr.isEmpty()) {
                            delaystr = "0";
                        }
                        // The boolean returned by set_attr is not checked; the attribute is read
                        // back as a string during grouping.
                        Boolean newdelay = dcEquipments.get(j).set_attr("delay", delaystr);
                    } else {
                        String delaystr = "0";
                        Boolean newdelay = dcEquipments.get(j).set_attr("delay", delaystr);
                    }
                    // Control id "14" is replaced by a negative id chosen by sub_type: X72C0 to -2
                    // (air-condition dialog), X72C1 to -1 (TV remote dialog), X72C2 to -3.
                    // MSG_START_EDIT has no case for -3 or for an unconverted 14, so such items
                    // open no dialog.
                    if ("14".equals(dcEquipments.get(j).getControlequipmentname())) {
                        switch (dcEquipments.get(j).getParamValue("sub_type")) {
                            case "X72C0": {
                                dcEquipments.get(j).setControlequipmentname("-2");
                            }
                            break;
                            case "X72C1": {
                                dcEquipments.get(j).setControlequipmentname("-1");
                            }
                            break;
                            case "X72C2": {
                                dcEquipments.get(j).setControlequipmentname("-3");
                            }
                            break;
                        }
                    } else if ("43".equals(dcEquipments.get(j).getControlequipmentname())) {//按子类型换算控制编号
                        switch (dcEquipments.get(j).getParamValue("sub_type")) {
                            case "XF0A0": {
                                dcEquipments.get(j).setControlequipmentname("-100");
                            }
                            break;
                            case "XF0A1": {
                                dcEquipments.get(j).setControlequipmentname("-101");
                            }
                            break;
                            case "XF0A2": {
                                dcEquipments.get(j).setControlequipmentname("-102");
                            }
                            break;
                            case "XF0A3": {
                                dcEquipments.get(j).setControlequipmentname("-103");
                            }
                            break;
                            case "XF0A4": {
                                dcEquipments.get(j).setControlequipmentname("-104");
                            }
                            break;
                            case "XF0A5": {
                                dcEquipments.get(j).setControlequipmentname("-105");
                            }
                            break;
                            case "XF0A6": {
                                dcEquipments.get(j).setControlequipmentname("-106");
                            }
                            break;
                            case "XF0B0": {
                                dcEquipments.get(j).setControlequipmentname("-107");
                            }
                            break;
                            case "XF0B1": {
                                dcEquipments.get(j).setControlequipmentname("-108");
                            }
                            break;
                            case "XF0B4": {
                                dcEquipments.get(j).setControlequipmentname("-111");
                            }
                            break;
                            // XF0B2 and XF0B3 match but change nothing, so those items keep "43".
                            case "XF0B2": {

                            }
                            break;
                            case "XF0B3": {

                            }
                            break;
                        }
                    }
                }
                // The whole list is replaced on the handler's thread, only while this scene is
                // still current; MSG_UPDATE_ADAPTER then reads it.
                final List<DCEquipment> loaded = dcEquipments;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reference comparison with the scene passed in. Example: the user picks
                        // scene A, then scene B before A's load returns; currentScene is then B,
                        // so A's list is dropped and cannot overwrite B's display.
                        if (scene == currentScene) {
                            MyDcEquipments = loaded;
                            // The update is queued behind this runnable rather than run inline, so
                            // MyDcEquipments is already assigned when the grouping reads it.
                            mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "更新adapter").sendToTarget();
                        }
                    }
                });
            }
        }).start();

    }
    //控制情景添加、编辑，根据不同模块进入不同界面
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A load that ends after the fragment left its activity (the screen closed or turned)
            // has nothing to show on.
            if (getActivity() == null)
                return;
            // The what codes are the MSG_ constants above; a code with no case is ignored.
            switch (msg.what) {
                case MSG_SEND_MESSAGE_START: {
                    // Only the first start creates the dialog; later starts show the same instance
                    // again.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(
                                getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("加载中");
                        // Cancelable, so the user can dismiss the spinner with back while a
                        // request is still running; the result is still delivered afterwards.
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                }
                break;
                // Shows msg.obj as a toast whatever the outcome. An exact match on "编辑成功" reloads
                // the current scene from the server, so an edited delay moves the item to its new
                // group.
                case MSG_SEND_MESSAGE_FAILED: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    if ("编辑成功".equals(msg.obj.toString())) {
                        UpdateEquipmentDate(currentScene);
                    }

                }
                break;
                // Redisplays the existing groups without rebuilding them from MyDcEquipments, then
                // reopens every group.
                case MSG_DELETE_SUCCESS: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                }
                break;
                // msg.obj is the tapped DCEquipment. controlXMLs has already been replaced with the
                // worker thread's list before this message is handled.
                case MSG_START_EDIT: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // This is the same object the grid adapter returned, so the id conversion
                    // below changes the displayed item's control name as well.
                    final DCEquipment equipment = (DCEquipment) msg.obj;
                    //按子类型换算控制编号


                    if (43 == Integer.parseInt(equipment.getControlequipmentname())) {
                        switch (equipment.getParamValue("sub_type")) {
                            case "XF0A0": {
                                equipment.setControlequipmentname("-100");
                            }
                            break;
                            case "XF0A1": {
                                equipment.setControlequipmentname("-101");
                            }
                            break;
                            case "XF0A2": {
                                equipment.setControlequipmentname("-102");
                            }
                            break;
                            case "XF0A3": {
                                equipment.setControlequipmentname("-103");
                            }
                            break;
                            case "XF0A4": {
                                equipment.setControlequipmentname("-104");
                            }
                            break;
                            case "XF0A5": {
                                equipment.setControlequipmentname("-105");

                            }
                            break;
                            case "XF0A6": {
                                equipment.setControlequipmentname("-106");
                            }
                            break;
                            case "XF0B0": {
                                equipment.setControlequipmentname("-107");
                            }
                            break;
                            case "XF0B1": {
                                equipment.setControlequipmentname("-108");
                            }
                            break;
                            case "XF0B4": {
                                equipment.setControlequipmentname("-111");
                            }
                            break;
                            case "XF0B2": {

                            }
                            break;
                            case "XF0B3": {

                            }
                            break;
                        }
                    }

                    // Runs after the 43 block; a converted value is negative, so it can never also
                    // match 14.
                    if (14 == Integer.parseInt(equipment.getControlequipmentname())) {
                        switch (equipment.getParamValue("sub_type")) {
                            case "X72C0": {
                                equipment.setControlequipmentname("-2");
                            }
                            break;
                            case "X72C1": {
                                equipment.setControlequipmentname("-1");
                            }
                            break;
                            case "X72C2": {
                                equipment.setControlequipmentname("-3");
                            }
                            break;
                        }
                    }

                    // Picks the dialog by control id. Several ids share a dialog, and an id with
                    // no case shows nothing, leaving only the already dismissed progress dialog.
                    Integer congtolId = Integer.parseInt(equipment.getControlequipmentname());
                    switch (congtolId) {
                        // -111 (from type 43, sub_type XF0B4) and 56 open the multi-state dialog,
                        // which receives the full controlXMLs list loaded for this item.
                        case -111:
                        case 56: {
                            ControlXML controlXML = equipment.getControlNodeXML();
                            if (controlXML.empty()) {
                                controlXML = new ControlXML();
                            }
                            // The delay attribute is parsed as an int, so it must be numeric;
                            // loaded items have at least "0" and added items carry the delay
                            // chosen in the add dialog.
                            ControlXinFeng56Dialog dialogFeng56 = new ControlXinFeng56Dialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel(), equipment.getControlequipmentname(),
                                    Integer.parseInt(equipment.get_attr("delay")), controlXMLs);
                            dialogFeng56.setOnDialogCompleteListener(new ControlXinFeng56Dialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    // Joins the states' XML with "*" between entries and none
                                    // after the last. Example: three states a, b, c give "a*b*c";
                                    // one state gives just "a"; an empty list gives "".
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate = xmlDate + controlXMLs.get(i).toXml();
                                        if (controlXMLs.size() > 1) {
                                            if (i < controlXMLs.size() - 1) {
                                                xmlDate = xmlDate + "*";
                                            }
                                        }
                                    }
                                    // Copies the values into final locals so the thread below can
                                    // capture them.
                                    final String eqName = equipment.getName();
                                    final String xmlData = xmlDate;
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The progress dialog is shown through the handler
                                            // before the blocking server call.
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                // Both outcomes use the same code; only the success
                                                // text makes the handler reload the scene.
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            // Removing the decor padding and setting both sizes to MATCH_PARENT
                            // makes the dialog fill the screen; the same four steps follow each
                            // dialog below.
                            Window win = dialogFeng56.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp56 = win.getAttributes();
                            lp56.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp56.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp56);
                            dialogFeng56.show();
                        }
                        break;
                        // Lights: these ids and -106 (type 43, XF0A6) open the smart-light dialog
                        // with the item's delay and the loaded state list.
                        case 53:
                        case 37:
                        case 32:
                        case 25:
                        case 2:
                        case -106: {
                            ControlSmartLightDialog dialog = new ControlSmartLightDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel(), equipment.getControlequipmentname(),
                                    Integer.parseInt(equipment.get_attr("delay")), controlXMLs);
                            dialog.setOnDialogCompleteListener(new ControlSmartLightDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate = xmlDate + controlXMLs.get(i).toXml();
                                        if (controlXMLs.size() > 1) {
                                            if (i < controlXMLs.size() - 1) {
                                                xmlDate = xmlDate + "*";
                                            }
                                        }
                                    }
                                    final String eqName = equipment.getName();
                                    final String xmlData = xmlDate;
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialog.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp = win.getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp);
                            dialog.show();
                        }
                        break;
                        // -100 (type 43, XF0A0) and 24 open the music dialog, which receives the
                        // line and sub_type parameters instead of the control name.
                        case -100:
                        case 24: {
                            ControlMusicDialog dialog24 = new ControlMusicDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel(), equipment.getParamValue("line")
                                    , equipment.getParamValue("sub_type"), Integer.parseInt(equipment.get_attr("delay")), controlXMLs);
                            dialog24.setOnDialogCompleteListener(new ControlMusicDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate = xmlDate + controlXMLs.get(i).toXml();
                                        if (controlXMLs.size() > 1) {
                                            if (i < controlXMLs.size() - 1) {
                                                xmlDate = xmlDate + "*";
                                            }
                                        }
                                    }
                                    final String eqName = equipment.getName();
                                    final String xmlData = xmlDate;
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialog24.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp24 = win.getAttributes();
                            lp24.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp24.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp24);
                            dialog24.show();
                        }
                        break;
                        // -107 (type 43, XF0B0) and 54 open the second music dialog with the same
                        // arguments as the one above.
                        case -107:
                        case 54: {
                            ControlMusic54Dialog dialog54 = new ControlMusic54Dialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel(), equipment.getParamValue("line")
                                    , equipment.getParamValue("sub_type"), Integer.parseInt(equipment.get_attr("delay")), controlXMLs);
                            dialog54.setOnDialogCompleteListener(new ControlMusic54Dialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate = xmlDate + controlXMLs.get(i).toXml();
                                        if (controlXMLs.size() > 1) {
                                            if (i < controlXMLs.size() - 1) {
                                                xmlDate = xmlDate + "*";
                                            }
                                        }
                                    }
                                    final String eqName = equipment.getName();
                                    final String xmlData = xmlDate;
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialog54.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp54 = win.getAttributes();
                            lp54.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp54.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp54);
                            dialog54.show();
                        }
                        break;
                        // -1 (type 14, X72C1) opens the TV remote dialog. It receives neither a
                        // delay nor the loaded states and returns a single ControlXML, which is
                        // sent without any "*" joining.
                        case -1: {
                            final ControlTelecontrolDialog dialogTV = new ControlTelecontrolDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel());
                            dialogTV.setOnDialogCompleteListener(new ControlTelecontrolDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, ControlXML controlXML) {
                                    final String eqName = equipment.getName();
                                    final String xmlData = controlXML.toXml();
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialogTV.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lpTV = win.getAttributes();
                            lpTV.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lpTV.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lpTV);
                            dialogTV.show();
                        }
                        break;
                        // -2 (type 14, X72C0) and 20 open the air-condition dialog, which also
                        // receives the equipment object itself.
                        case -2:
                        case 20: {
                            ControlAirConditionDialog dialog20 = new ControlAirConditionDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel(), Integer.parseInt(equipment.get_attr("delay")),
                                    equipment.getControlequipmentname(), equipment, controlXMLs);
                            dialog20.setOnDialogCompleteListener(new ControlAirConditionDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate = xmlDate + controlXMLs.get(i).toXml();
                                        if (controlXMLs.size() > 1) {
                                            if (i < controlXMLs.size() - 1) {
                                                xmlDate = xmlDate + "*";
                                            }
                                        }
                                    }
                                    final String eqName = equipment.getName();
                                    final String xmlData = xmlDate;
                                    final String strDelay = String.valueOf(delay);
                                    Log.e("xmlData", xmlData + "strDelay:" + strDelay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialog20.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp20 = win.getAttributes();
                            lp20.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp20.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp20);
                            dialog20.show();
                        }
                        break;
                        // These ids share one dialog but need different addressing, chosen below
                        // from the id.
                        case 55:
                        case 52:
                        case 35:
                        case 34:
                        case 29:
                        case 21:
                        case 3:
                        case -102:
                        case -103:
                        case -104:
                        case -105:
                        case -108: {
                            // Defaults are line from the "line" parameter and empty address and
                            // sub_type. Example: id 34 replaces line with "causeaddr2" and sets
                            // address from "causeaddr1"; id 29 keeps "line" and adds "address";
                            // -103 does as 34 and also passes sub_type.
                            String address = "";
                            String line = equipment.getParamValue("line");
                            String sub_type = "";
                            if (29 == congtolId) {
                                address = equipment.getParamValue("address");
                            }
                            if (34 == congtolId) {
                                line = equipment.getParamValue("causeaddr2");
                                address = equipment.getParamValue("causeaddr1");
                            }
                            if (-103 == congtolId) {
                                line = equipment.getParamValue("causeaddr2");
                                address = equipment.getParamValue("causeaddr1");
                                sub_type = equipment.getParamValue("sub_type");
                            }
                            if (congtolId == -102) {
                                address = equipment.getParamValue("address");
                                sub_type = equipment.getParamValue("sub_type");
                            }
                            if (congtolId == -104) {
                                sub_type = equipment.getParamValue("sub_type");
                            }
                            // Id 55 uses the equipment id as its line instead of the "line"
                            // parameter.
                            if (congtolId == 55) {
                                line = equipment.getEquipmentid();
                            }
                            String xmlDate = "";
                            for (int i = 0; i < controlXMLs.size(); i++) {
                                xmlDate = xmlDate + controlXMLs.get(i).toXml();
                            }
                            ControlCenterAirDialog dialog29 = new ControlCenterAirDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getControlequipmentname(), equipment.getLabel(), line, address
                                    , sub_type, Integer.parseInt(equipment.get_attr("delay")), controlXMLs);
                            dialog29.setOnDialogCompleteListener(new ControlCenterAirDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, List<ControlXML> controlXMLs) {
                                    String xmlDate = "";
                                    for (int i = 0; i < controlXMLs.size(); i++) {
                                        xmlDate = xmlDate + controlXMLs.get(i).toXml();
                                        if (controlXMLs.size() > 1) {
                                            if (i < controlXMLs.size() - 1) {
                                                xmlDate = xmlDate + "*";
                                            }
                                        }
                                    }
                                    final String eqName = equipment.getName();
                                    final String xmlData = xmlDate;
                                    final String strDelay = String.valueOf(delay);
                                    Logger.e("编辑情景数据", "eqName = " + eqName);
                                    Logger.e("编辑情景数据", "xmlData = " + xmlData);
                                    Logger.e("编辑情景数据", "strDelay = " + strDelay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialog29.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp29 = win.getAttributes();
                            lp29.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp29.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp29);
                            dialog29.show();
                        }
                        break;

                        // These ids edit a single state. The dialog is seeded with the item's own
                        // control node, or with a fresh ControlXML when that node is empty, and
                        // its one result is sent without joining.
                        case 4:
                        case 22:
                        case 40: {
                            ControlXML controlXML = equipment.getControlNodeXML();
                            if (controlXML.empty()) {
                                controlXML = new ControlXML();
                            }
                            ControlXinFengDialog dialogCL = new ControlXinFengDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel(), equipment.getControlequipmentname(),
                                    Integer.parseInt(equipment.get_attr("delay")), controlXML);
                            dialogCL.setOnDialogCompleteListener(new ControlXinFengDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, ControlXML controlXML) {
                                    final String eqName = equipment.getName();
                                    final String xmlData = controlXML.toXml();
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialogCL.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp40 = win.getAttributes();
                            lp40.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp40.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp40);
                            dialogCL.show();
                        }
                        break;
                        // Appliance ids use the same single-state pattern with the appliance
                        // dialog, which takes the control name before the label.
                        case 11:
                        case 17:
                        case 1:
                        case 36: {
                            ControlXML controlXML = equipment.getControlNodeXML();
                            if (controlXML.empty()) {
                                controlXML = new ControlXML();
                            }
                            ControlApplianceDialog dialog = new ControlApplianceDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getControlequipmentname(),
                                    equipment.getLabel(), Integer.parseInt(equipment.get_attr("delay")), controlXML);
                            dialog.setOnDialogCompleteListener(new ControlApplianceDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, ControlXML controlXML) {
                                    final String eqName = equipment.getName();
                                    final String xmlData = controlXML.toXml();
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialog.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp = win.getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp);
                            dialog.show();
                        }
                        break;

                        // 31 and 47 open the same single-state dialog as 4, 22 and 40.
                        case 31:
                        case 47: {
                            ControlXML controlXML = equipment.getControlNodeXML();
                            if (controlXML.empty()) {
                                controlXML = new ControlXML();
                            }
                            ControlXinFengDialog dialogFeng = new ControlXinFengDialog(getActivity(), R.style.My_Dialog,
                                    equipment.getName(), equipment.getLabel(), equipment.getControlequipmentname(),
                                    Integer.parseInt(equipment.get_attr("delay")), controlXML);
                            dialogFeng.setOnDialogCompleteListener(new ControlXinFengDialog.DialogCompleteListener() {
                                @Override
                                public void onCompleteResult(final int delay, ControlXML controlXML) {
                                    final String eqName = equipment.getName();
                                    final String xmlData = controlXML.toXml();
                                    final String strDelay = String.valueOf(delay);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                            Boolean isSuccess = SceneAction.Instance
                                                    .editEquipmentToScenes(currentScene.getName(), eqName, strDelay, xmlData);
                                            if (isSuccess) {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑成功").sendToTarget();
                                            } else {
                                                mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "编辑失败").sendToTarget();
                                            }
                                        }
                                    }).start();
                                }
                            });
                            Window win = dialogFeng.getWindow();
                            win.getDecorView().setPadding(0, 0, 0, 0);
                            WindowManager.LayoutParams lp47 = win.getAttributes();
                            lp47.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                            lp47.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
                            win.setAttributes(lp47);
                            dialogFeng.show();
                        }
                        break;

                    }
                }
                break;
                // Rebuilds the display from MyDcEquipments: groups items by their exact delay
                // string, sorts the groups numerically, then updates the title, the button
                // visibility and the list.
                case MSG_UPDATE_ADAPTER: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    //情景模式选择的设备，选择时间key
                    sceneInfoListGroups.clear();
                    for (int i = 0; i < MyDcEquipments.size(); i++) {
                        DCEquipment dcEquipment = MyDcEquipments.get(i);
                        // Each item joins the group whose delay string equals its own, or starts a
                        // new group. Group keys stay distinct, so an item lands in exactly one
                        // group. Example: delays 0, 5, 0 for a, b, c give "0":[a, c] and "5":[b].
                        boolean addedToGroup = false;
                        for (int j = 0; j < sceneInfoListGroups.size(); j++) {//循环所有已有的时间片，查询哪一个时间片中有这个设备
                            // This normalization runs only inside the group loop, so it does not
                            // run for the first item, when no group exists yet; loaded items
                            // already have at least "0".
                            if (dcEquipment.get_attr("delay").equals("")) {
                                dcEquipment.set_attr("delay", "0");
                            }
                            if (dcEquipment.get_attr("delay").equals(sceneInfoListGroups.get(j).getTimeDelay())) {//找到后直接加到对应的时间片下
                                sceneInfoListGroups.get(j).getEquipmentInfos().add(dcEquipment);
                                addedToGroup = true;
                            }
                        }
                        if (!addedToGroup) {//没有对应的 时间片，那么直接新建
                            SceneInfoListGroup sceneInfoListGroup = new SceneInfoListGroup();
                            sceneInfoListGroup.setTimeDelay(dcEquipment.get_attr("delay"));
                            sceneInfoListGroup.getEquipmentInfos().add(dcEquipment);
                            sceneInfoListGroups.add(sceneInfoListGroup);
                        }
                    }
                    //判断是否有一个设备
                    if (sceneInfoListGroups.size() > 0) {
                        SceneInfoListGroup Sway = new SceneInfoListGroup();
                        for (int i = 0; i < sceneInfoListGroups.size() - 1; i++) {//排序
                            for (int j = i + 1; j < sceneInfoListGroups.size(); j++) {
                                Sway = sceneInfoListGroups.get(j - 1);
                                //判断第i个时间片和第j个时间片的时间片大小，如果第i个大于第j个，交换位置，否则，再比较下一个
                                if (Integer.parseInt(sceneInfoListGroups.get(i).getTimeDelay()) >
                                        Integer.parseInt(sceneInfoListGroups.get(j).getTimeDelay())) {
                                    // Swaps the delay and the equipment list between the two group
                                    // objects rather than swapping the objects in the list.
                                    String delay = sceneInfoListGroups.get(j).getTimeDelay();
                                    List<DCEquipment> dcEquipments = sceneInfoListGroups.get(j).getEquipmentInfos();
                                    sceneInfoListGroups.get(j).setTimeDelay(sceneInfoListGroups.get(i).getTimeDelay());
                                    sceneInfoListGroups.get(j).setEquipmentInfos(sceneInfoListGroups.get(i).getEquipmentInfos());
                                    sceneInfoListGroups.get(i).setTimeDelay(delay);
                                    sceneInfoListGroups.get(i).setEquipmentInfos(dcEquipments);
                                }
                            }
                        }
                    }
                    // Title, buttons and list are all refreshed from currentScene on every
                    // rebuild, including after an add or a delete.
                    titlename.setText(currentScene.getLabel());
                    String editable = currentScene.get_attr("editable");
                    String sceneId = currentScene.getsid();
                    //设置编辑按钮是否显示
                    editScene.setVisibility(View.VISIBLE);
                    // On a zigbee gateway, edit is hidden only for scene ids 8 and 12, and the add
                    // button is left as it was. Otherwise editable "0" hides both buttons, "1"
                    // shows both, and any other value hides edit but shows add.
                    if (MyApplication.getInstance().getGateway().equalsIgnoreCase("zigbee")) {//根据网关
                        if (sceneId
                                .equalsIgnoreCase("8") || sceneId.equalsIgnoreCase("12")) {
                            editScene.setVisibility(View.GONE);
                        }
                    } else {//根据情景
                        addShePin.setVisibility(View.VISIBLE);
                        if (editable.equalsIgnoreCase("0")) {
                            editScene.setVisibility(View.GONE);
                            addShePin.setVisibility(View.GONE);
                        } else if (editable.equalsIgnoreCase("1")) {
                            editScene.setVisibility(View.VISIBLE);
                            addShePin.setVisibility(View.VISIBLE);
                        } else {
                            editScene.setVisibility(View.GONE);
                            addShePin.setVisibility(View.VISIBLE);
                        }
                    }
                    // Groups created after the adapter's last notify start collapsed, so each one
                    // is expanded explicitly.
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles delete mode. Example: the first tap sets the label to "完成" in red and the
            // adapter to delete state; the next tap restores "删除" in white. The flag flips after
            // the branch, so the branch tests the old state.
            case R.id.text_delete: {
                if (delOrcomplete) {//开启删除状态
                    delDevice.setText("完成");
                    delDevice.setTextColor(Color.parseColor("#ff0000"));
                    adapter.setState(true);
                } else {//关闭
                    delDevice.setText("删除");
                    delDevice.setTextColor(Color.parseColor("#ffffff"));
                    adapter.setState(false);
                }
                delOrcomplete = !delOrcomplete;
                adapter.notifyDataSetChanged();
            }
            break;
            // The add dialog receives the current equipment list, presumably to tell which items
            // are already in the scene, and returns the picked item, its delay and its control
            // XML.
            case R.id.text_add_device: {
                //绑定设备
                AddEquipmentDialog addEquipmentDialog = new AddEquipmentDialog(getActivity(), R.style.My_Dialog
                        , spatialInfoListGroup, MyDcEquipments);
                addEquipmentDialog.setOnDialogCompleteListener(new AddEquipmentDialog.DialogCompleteListener() {
                    @Override
                    public void onCompleteResult(final DCEquipment dcEquipment, final String delay, final String xml) {
                        final String eqName = dcEquipment.getName();
                        final String eqDelay = delay;
                        final String xmlData = xml;
                        Log.e("添加情景设备xml", xmlData);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // After a successful write the delay is stored on the picked
                                // object and the object is appended to MyDcEquipments on this
                                // worker thread; the rebuild then regroups it. Its control id
                                // stays unconverted until an edit tap converts it.
                                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                HttpMessageEntity hme = SceneAction.Instance
                                        .writeEquipmentToScenes(currentScene.getName(), eqName, eqDelay, xmlData);
                                if (hme.mSuccess) {
                                    Boolean newdelay = dcEquipment.set_attr("delay", eqDelay);
                                    MyDcEquipments.add(dcEquipment);
                                    mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "更新adapter").sendToTarget();
                                } else {
                                    // On failure the server's message text itself becomes the
                                    // toast.
                                    Log.e("1111", hme.mMessageContent);
                                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, hme.mMessageContent).sendToTarget();
                                }
                            }
                        }).start();
                    }
                });
                addEquipmentDialog.show();
            }
            break;
            // Opens the add dialog for the current scene's name. It has no completion listener
            // here, so the list is not reloaded afterwards.
            case R.id.text_add: {
                AddShePinDialog addShePinDialog = new AddShePinDialog(getActivity(), currentScene.getName(), R.style.My_Dialog);
                addShePinDialog.show();
            }
            break;
            // Only a non-empty scene can be edited. The edited DCScene is passed up to the parent
            // fragment, which applies the change.
            case R.id.text_edit: {
                if (!currentScene.empty()) {
                    EditSceneInfoDialog editSceneInfoDialog = new EditSceneInfoDialog(getActivity(), R.style.My_Dialog, currentScene);
                    editSceneInfoDialog.setOnDialogCompleteListener(new EditSceneInfoDialog.DialogCompleteListener() {
                        @Override
                        public void onCompleteResult(DCScene dcScene) {
                            sceneModeFragment.EditSceneInfo(dcScene);
                        }
                    });
                    editSceneInfoDialog.show();
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Receives taps on the grid cells inside each delay group. The tapped item's meaning depends
     * on delOrcomplete: delete mode asks to remove it, otherwise it loads the item's states and
     * opens its edit dialog.
     */
    public class OnChildGridviewItemClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter is taken from the grid that was tapped, so position indexes that group's
            // equipment, not the whole scene.
            Adapter adapter = parent.getAdapter();
            final DCEquipment equipment = (DCEquipment) adapter.getItem(position);
            if (!delOrcomplete) {//删除模式
                final String SceneName = currentScene.getName();
                final String eqName = equipment.getName();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Not cancelable, so the user must pick confirm or cancel.
                builder.setCancelable(false);
                builder.setTitle("系统提示");
                builder.setMessage("确定删除当前情景设备吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                                // Uses the scene and equipment names captured at tap time, so the
                                // removal targets the scene that was shown when the item was
                                // tapped.
                                Boolean isSuccess = SceneAction.Instance
                                        .removeSceneEquipment(SceneName, eqName);
                                if (isSuccess) {
                                    // The object is removed by identity from the flat list, then
                                    // MSG_UPDATE_ADAPTER rebuilds the groups; an emptied delay
                                    // group disappears because groups are made only from remaining
                                    // items.
                                    MyDcEquipments.remove(equipment);
                                    mHandler.obtainMessage(MSG_UPDATE_ADAPTER, "删除成功更新adapter").sendToTarget();
                                } else {
                                    mHandler.obtainMessage(MSG_SEND_MESSAGE_FAILED, "删除失败").sendToTarget();
                                }
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            } else {//编辑模式
                // Cleared on the tapping thread; the worker fills a fresh list that replaces it on
                // the handler's thread. The dialog opened by MSG_START_EDIT therefore never sees
                // states from the previous item.
                controlXMLs.clear();//清空，并重新获得（所有状态）
                // Reloads the scene's records each time so the dialog starts from the server's
                // stored states.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.obtainMessage(MSG_SEND_MESSAGE_START, "开启进度条").sendToTarget();
                        // Same query as the delay lookup in UpdateEquipmentDate; here the record's
                        // control node chain is what is read.
                        List<DCEquipment> dcEquipments = SceneAction.Instance.getScenesEquipment2(currentScene.getName());
                        final List<ControlXML> states = new ArrayList<>();
                        for (int j = 0; j < dcEquipments.size(); j++) {
                            // Only the first record whose fname equals the item's name is used;
                            // the break stops the search there.
                            if (equipment.getName().equals(dcEquipments.get(j).get_attr("fname"))) {
                                ControlXML newControlXml = dcEquipments.get(j).getControlNodeXML();
                                // Walks the chain with next until an empty node, storing a copy of
                                // each. Example: a record with three chained nodes gives three
                                // states; a record with none leaves the list empty.
                                while (!newControlXml.empty()) {
                                    states.add(newControlXml.copy());
                                    Log.e("1111", newControlXml.toXml());
                                    newControlXml = newControlXml.next();
                                }
                                break;
                            }
                        }
                        // Posting makes the swap of controlXMLs and the dialog creation happen on
                        // the handler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                controlXMLs = states;
                                // handleMessage is called directly, so the dialog opens within
                                // this runnable instead of after a trip through the queue; the
                                // getActivity check inside still applies.
                                mHandler.handleMessage(mHandler.obtainMessage(MSG_START_EDIT, equipment));
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
