package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.SystemAction;
import com.solrono.assistance.DCClockEquipment;
import com.solrono.assistance.DCClockItem;
import com.solrono.assistance.DeviceConfig;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import neat.smart.assistance.pad.MainActivity;
import neat.smart.assistance.pad.MyApplication;
import neat.smart.assistance.pad.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The maintenance screen's timers, scenes, security schedules and IP cameras, from the pad's LAN login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MaintenanceJobsTest {
    @BeforeClass
    public static void cameras() {
        // the IP cameras the camera library stand-in finds on the LAN: the config's, and one not yet added
        System.setProperty("vstc2.cameras", "VSTC000001ABCDE,888888,127.0.0.1,8001;VSTB000777XYZAB,246810,127.0.0.1,8002");
    }

    /** Fresh stand-ins (each test starts from the sample config), a LAN login as a user does it, then the left menu's 设备维护. */
    @Before
    public void openMaintenance() throws Exception {
        Host.standIns();
        Host.launch("pad.LoginActivity");
        Host.run(1000);
        click(R.id.btn_login_lan);
        Host.run(500);
        ((EditText) Host.top().findViewById(R.id.lan_ip_login_input_ip)).setText("127.0.0.1");
        ((EditText) Host.top().findViewById(R.id.lan_ip_login_input_id)).setText("AB12CD34EF56");
        click(R.id.lan_ip_login_btn);
        assertTrue(topIs(MainActivity.class, 15000));
        click(R.id.btn_slid_more);
        Host.run(300);
        click(R.id.down_down);
        assertTrue(topIs(EquipmentMaintenanceActivity.class, 5000));
        Host.run(1500);
    }

    private static boolean topIs(final Class<?> screen, long ms) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(Host.top());
            }
        }, ms);
    }

    private static void click(int id) {
        Host.top().findViewById(id).performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The row of an adapter view whose text holds {@code text}, clicked as a user taps it. */
    private static void tap(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + list);
    }

    /** Every text of a view and its children, one string. */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, (ViewGroup) v)));
            }
        }
        return out.toString();
    }

    private static boolean shows(final View v, final String text, long ms) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return texts(v).contains(text);
            }
        }, ms);
    }

    /** The view {@code id} of the top screen that shows {@code text}, once there is one. */
    private static View shown(final int id, final String text) throws Exception {
        final View[] hit = new View[1];
        assertTrue(id + " shows " + text, Host.until(new Callable<Boolean>() {
            public Boolean call() {
                hit[0] = find(Host.top().getWindow().getDecorView(), id, text);
                return hit[0] != null;
            }
        }, 5000));
        return hit[0];
    }

    private static View find(View v, int id, String text) {
        if (v.getId() == id && v.isShown() && texts(v).contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), id, text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static boolean toast(final String text, long ms) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, ms);
    }

    /** The config downloaded anew from the gateway, as the app keeps it. */
    private static DeviceConfig downloaded() {
        assertTrue(SystemAction.Instance.reDownloadConfig());
        String gwid = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        try {
            return DeviceConfig.fromXml(MyApplication.getInstance().readSDFile(ServiceUtil.getService().getFilesDir() + "/" + gwid + ".xml"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time actions of the config's timer of {@code type} for {@code fname}, as "time weeks enable". */
    private static List<String> clock(DeviceConfig config, String type, String fname) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < config.getClockEquipments().size(); i++) {
            DCClockEquipment timer = config.getClockEquipments().get(i);
            if (timer.getType().equals(type) && timer.getFname().equals(fname)) {
                for (DCClockItem action = timer.getFirstTimeaction(); !action.empty(); action = action.next()) {
                    out.add(action.getTime() + " " + action.get_attr("weeks") + " " + action.get_attr("enable"));
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------ equipment timers
    /** Sets the open TimeSettingDialog to hh:mm, Saturday only, and submits it. */
    private static void time(int hour, int minute) {
        Dialog d = dialog();
        TimePicker picker = (TimePicker) d.findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        d.findViewById(R.id.scene_saturday).performClick();
        d.findViewById(R.id.btn_time_set).performClick();
        d.findViewById(R.id.time_submit).performClick();
        Host.run(200);
    }

    private Dialog openTimers(String room, String device, String first) throws Exception {
        tap((AdapterView<?>) Host.top().findViewById(R.id.equipment_timing_left_listview), room);
        View grid = Host.top().findViewById(R.id.equipment_timing_right_gridview);
        assertTrue(shows(grid, device, 5000));
        tap((AdapterView<?>) grid, device);
        Dialog timers = dialog();
        assertTrue(shows(timers.findViewById(R.id.timing_list_title), device, 5000));
        assertTrue(shows(timers.findViewById(R.id.timing_list_listview), first, 5000));
        return timers;
    }

    @Test
    public void equipmentTimerIsAddedThroughTheDeviceDialog() throws Exception {
        Dialog timers = openTimers("客厅", "客厅窗帘", "");
        timers.findViewById(R.id.add_new_timing_btn).performClick();
        Host.run(200);
        time(6, 45);
        Dialog curtain = dialog();
        curtain.findViewById(R.id.xinfeng_low).performClick();
        curtain.findViewById(R.id.TextView_submit).performClick();
        assertTrue(shows(timers.findViewById(R.id.timing_list_listview), "每周 六,06:45,启用", 5000));
        assertEquals("[06:45 6, true]", clock(downloaded(), "0", "6").toString());
        // the action chosen in the curtain's dialog (close) is the timer's
        assertEquals("6 X7100", found("/config/clockequipments/clockequipment[@fname='6']/timeaction/attr/@eqname") + " "
                + found("/config/clockequipments/clockequipment[@fname='6']/timeaction/attr/X1001/text()"));
    }

    /** The n-th row's button of the timer list. */
    private static void row(Dialog timers, int n, int button) {
        AdapterView<?> list = (AdapterView<?>) timers.findViewById(R.id.timing_list_listview);
        list.getAdapter().getView(n, null, list).findViewById(button).performClick();
        Host.run(200);
    }

    private static boolean rows(final Dialog timers, final int n) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((AdapterView<?>) timers.findViewById(R.id.timing_list_listview)).getCount() == n;
            }
        }, 5000);
    }

    @Test
    public void equipmentTimersAreEditedAndRemoved() throws Exception {
        Dialog timers = openTimers("客厅", "客厅灯", "07:00");
        timers.findViewById(R.id.add_new_timing_btn).performClick();
        Host.run(200);
        time(22, 5);
        dialog().findViewById(R.id.TextView_submit).performClick();
        assertTrue(shows(timers.findViewById(R.id.timing_list_listview), "22:05", 5000));
        // one of two removed: the record is made anew with the other
        row(timers, 1, R.id.delete_timing);
        assertTrue(rows(timers, 1));
        assertEquals("[07:00 1,2,3,4,5, true]", clock(downloaded(), "0", "1").toString());
        row(timers, 0, R.id.edit_timing);
        dialog().findViewById(R.id.btn_time_set).performClick();
        dialog().findViewById(R.id.time_submit).performClick();
        Host.run(200);
        dialog().findViewById(R.id.TextView_submit).performClick();
        assertTrue(shows(timers.findViewById(R.id.timing_list_listview), "每周 一二三四五,07:00,不启用", 5000));
        // the row shows the edited item at once; the gateway has it when the edit returns
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return clock(downloaded(), "0", "1").toString().equals("[07:00 1,2,3,4,5, false]");
            }
        }, 5000));
        // the only timer removed: the gateway keeps no record for the device
        row(timers, 0, R.id.delete_timing);
        assertTrue(rows(timers, 0));
        assertEquals("[]", clock(downloaded(), "0", "1").toString());
    }

    @Test
    public void roomPickedReachesTheGridOnlyAsTheGridIsTold() throws Exception {
        AdapterView<?> grid = (AdapterView<?>) Host.top().findViewById(R.id.equipment_timing_right_gridview);
        tap((AdapterView<?>) Host.top().findViewById(R.id.equipment_timing_left_listview), "厨房");
        // the timers are looked up meanwhile; until the screen's thread runs, the grid counts what its adapter holds
        Thread.sleep(1000);
        assertEquals(grid.getAdapter().getCount(), grid.getCount());
        assertTrue(shows(grid, "厨房温度计", 5000));
    }

    // ------------------------------------------------------------------------------------------ scenes
    /** The scene of the config labelled {@code label}, as "name icon", or null. */
    private static String scene(DeviceConfig config, String label) {
        for (int i = 0; i < config.getScenes().size(); i++) {
            com.solrono.assistance.DCScene sc = config.getScenes().get(i);
            if (sc.getLabel().equals(label)) {
                return sc.getName() + " " + sc.getIcon();
            }
        }
        return null;
    }

    private static View scenes() throws Exception {
        click(R.id.text_scene);
        return shown(R.id.scene_left_listview, "回家");
    }

    /** Types the name into the open EditSceneInfoDialog, picks icon n of SelectSceneIcoDialog, submits. */
    private static void nameAndIcon(String name, int icon) {
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.scene_name)).setText(name);
        if (icon >= 0) {
            edit.findViewById(R.id.scene_image).performClick();
            Dialog icons = dialog();
            ((AdapterView<?>) icons.findViewById(R.id.select_scene_ico_gridview)).performItemClick(null, icon, icon);
            icons.findViewById(R.id.select_submit).performClick();
        }
        edit.findViewById(R.id.select_submit).performClick();
    }

    /** The scene tab opened, the screen turned: the new one is built and nothing of the old crashes. */
    private static void turnedOnTheScenes(boolean asTheyLoad) throws Exception {
        FragmentActivity maintenance = (FragmentActivity) Host.top();
        click(R.id.text_scene);
        maintenance.getSupportFragmentManager().executePendingTransactions();
        if (!asTheyLoad) {
            Thread.sleep(1000);
        }
        maintenance.recreate();
        Host.run(2000);
        assertTrue(maintenance.isDestroyed() && Host.top() instanceof EquipmentMaintenanceActivity && !Host.top().isFinishing());
    }

    @Test
    public void screenTurnedWhileTheScenesLoadIsBuiltAnew() throws Exception {
        turnedOnTheScenes(true);
    }

    @Test
    public void screenTurnedAsTheFirstScenesDevicesLoadIsBuiltAnew() throws Exception {
        // the scenes are in; the turn comes as the first scene's devices are being looked up
        turnedOnTheScenes(false);
    }

    @Test
    public void sceneIsAddedWithItsIcon() throws Exception {
        View list = scenes();
        click(R.id.text_add_mode);
        nameAndIcon("观影", 3);
        assertTrue(toast("情景模式添加-成功", 5000));
        assertTrue(shows(list, "观影", 5000));
        assertEquals("5 Scene_DianYing_Icon", scene(downloaded(), "观影"));
    }

    @Test
    public void sceneNameOfOtherSignsIsRefused() throws Exception {
        scenes();
        click(R.id.text_add_mode);
        nameAndIcon("my room", -1);
        assertEquals("只能使用汉字英文字母数字组合", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
    }

    /** What {@code xpath} finds in the config as last downloaded (after {@link #downloaded()}), joined by spaces. */
    private static String found(String xpath) throws Exception {
        String gwid = ServiceUtil.getService().getZytCore().getAppInfo().getGwid();
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.File(ServiceUtil.getService().getFilesDir(), gwid + ".xml"));
        org.w3c.dom.NodeList nodes = (org.w3c.dom.NodeList) javax.xml.xpath.XPathFactory.newInstance().newXPath()
                .evaluate(xpath, doc, javax.xml.xpath.XPathConstants.NODESET);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < nodes.getLength(); i++) {
            out.append(i == 0 ? "" : " ").append(nodes.item(i).getNodeValue());
        }
        return out.toString();
    }

    @Test
    public void sceneGetsADeviceWithItsDelayThenIsRenamedAndDeleted() throws Exception {
        tap((AdapterView<?>) scenes(), "睡眠");
        shown(R.id.scene_title_name, "睡眠");
        click(R.id.text_add_device);
        android.widget.ExpandableListView rooms = (android.widget.ExpandableListView) dialog().findViewById(R.id.add_equipment_expandablelistview);
        int room = 0;
        while (!texts(rooms.getExpandableListAdapter().getGroupView(room, false, null, rooms)).contains("客厅")) {
            room++;
        }
        rooms.expandGroup(room);
        AdapterView<?> devices = (AdapterView<?>) rooms.getExpandableListAdapter().getChildView(room, 0, true, null, rooms)
                .findViewById(R.id.add_equipment_expandlist_child_gridview);
        tap(devices, "客厅灯");
        Dialog light = dialog();
        light.findViewById(R.id.time_delay).performClick();
        android.widget.PopupWindow delays = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((AdapterView<?>) delays.getContentView().findViewById(R.id.spinner_list)).performItemClick(null, 2, 2);
        light.findViewById(R.id.TextView_submit).performClick();
        shown(R.id.scene_expandablelistview, "客厅灯");
        downloaded();
        assertEquals("2  1", found("/config/scenes/scene[@name='3']/attr/@eqname"));
        assertEquals("0 0 6", found("/config/scenes/scene[@name='3']/attr/@delay"));
        // an editable scene offers its renaming
        shown(R.id.text_edit, "编辑");
        click(R.id.text_edit);
        nameAndIcon("午睡", 6);
        assertTrue(toast("情景模式修改-成功", 5000));
        shown(R.id.scene_left_listview, "午睡");
        downloaded();
        assertEquals("午睡 Scene_QiChuang_Icon", found("/config/scenes/scene[@name='3']/@label") + " "
                + found("/config/scenes/scene[@name='3']/@icon"));
        click(R.id.scene_left_del);
        tap((AdapterView<?>) Host.top().findViewById(R.id.scene_left_listview), "午睡");
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("情景模式删除-成功", 5000));
        assertTrue(!texts(Host.top().findViewById(R.id.scene_left_listview)).contains("午睡"));
        downloaded();
        assertEquals("", found("/config/scenes/scene[@name='3']/@label"));
    }

    @Test
    public void sceneDeviceGetsAnotherActionAndDelayThenIsTakenOut() throws Exception {
        tap((AdapterView<?>) scenes(), "回家");
        tap((AdapterView<?>) shown(R.id.scene_expandlist_child_gridview, "客厅灯"), "客厅灯");
        Host.run(500);
        Dialog light = dialog();
        light.findViewById(R.id.appliance_close).performClick();
        light.findViewById(R.id.time_delay).performClick();
        android.widget.PopupWindow delays = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((AdapterView<?>) delays.getContentView().findViewById(R.id.spinner_list)).performItemClick(null, 1, 1);
        light.findViewById(R.id.TextView_submit).performClick();
        assertTrue(toast("编辑成功", 5000));
        // the edit reloads the scene's devices: the user waits for the list to show them anew
        Host.run(1000);
        downloaded();
        assertEquals("3 X7100", found("/config/scenes/scene[@name='1']/attr[@eqname='1']/@delay") + " "
                + found("/config/scenes/scene[@name='1']/attr[@eqname='1']/X1001/text()"));
        View details = shown(R.id.scene_expandablelistview, "客厅空调");
        ((View) details.getParent()).findViewById(R.id.text_delete).performClick();
        tap((AdapterView<?>) shown(R.id.scene_expandlist_child_gridview, "客厅空调"), "客厅空调");
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(Host.top().findViewById(R.id.scene_expandablelistview)).contains("客厅空调");
            }
        }, 5000));
        downloaded();
        assertEquals(" 1", found("/config/scenes/scene[@name='1']/attr/@eqname"));
    }

    @Test
    public void sceneTimerIsAdded() throws Exception {
        tap((AdapterView<?>) scenes(), "回家");
        click(R.id.text_time_mode);
        Host.run(500);
        click(R.id.text_add_timing);
        Host.run(200);
        time(7, 30);
        shown(R.id.scene_timing_gridview, "07:30");
        assertEquals("[07:30 6, true]", clock(downloaded(), "2", "1").toString());
    }

    /** The grid's delete mode (its sibling button {@code delete}), the timer tapped and the deletion confirmed: it leaves the grid. */
    private static void deleted(AdapterView<?> grid, int delete, final String time) throws Exception {
        ((View) grid.getParent()).findViewById(delete).performClick();
        tap(grid, time);
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return !texts(Host.top().findViewById(grid.getId())).contains(time);
            }
        }, 5000));
    }

    @Test
    public void sceneTimerIsEditedThenDeleted() throws Exception {
        tap((AdapterView<?>) scenes(), "离家");
        click(R.id.text_time_mode);
        AdapterView<?> grid = (AdapterView<?>) shown(R.id.scene_timing_gridview, "08:30");
        tap(grid, "08:30");
        Host.run(200);
        time(9, 10);
        shown(R.id.scene_timing_gridview, "09:10");
        assertEquals("[09:10 1,2,3,4,5,6, false]", clock(downloaded(), "2", "2").toString());
        deleted(grid, R.id.scene_timing_text_delete, "09:10");
        assertEquals("[]", clock(downloaded(), "2", "2").toString());
    }

    @Test
    public void sceneIsRecordedFromTheCommandsSentMeanwhile() throws Exception {
        // the recorder is offered on "433" gateways (MainActivity keeps the config's gatewaytype); the stand-in's is type 1
        MyApplication.getInstance().setGateway("433");
        tap((AdapterView<?>) scenes(), "睡眠");
        shown(R.id.scene_title_name, "睡眠");
        click(R.id.text_add);
        Dialog recorder = dialog();
        Host.run(1500);
        // meanwhile the curtain is opened from another controller on the LAN (its command socket, as the pads send it)
        com.solrono.assistance.ProtocolMessage pm = new com.solrono.assistance.ProtocolMessage(com.solrono.assistance.MSG_TYPE_E.MSG_REQUEST);
        com.solrono.assistance.ControlXML command = pm.getAttrEditable();
        command.setCmdId(com.solrono.assistance.HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
        command.setEqName("6");
        command.setValue(com.solrono.assistance.HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS,
                com.solrono.assistance.zyt.ha_attr2str(com.solrono.assistance.HA_ATTR_E.HA_ATTR_ON));
        java.util.zip.Deflater zlib = new java.util.zip.Deflater();
        zlib.setInput(pm.toXml().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        zlib.finish();
        byte[] packed = new byte[4096];
        packed = java.util.Arrays.copyOf(packed, zlib.deflate(packed));
        try (java.net.Socket other = new java.net.Socket("127.0.0.1", 65455)) {
            other.getOutputStream().write((java.util.Base64.getEncoder().encodeToString(packed) + "\r\n").getBytes("US-ASCII"));
            other.getOutputStream().flush();
            Host.run(1000);
        }
        recorder.findViewById(R.id.select_submit).performClick();
        assertTrue(toast("设置成功", 5000));
        downloaded();
        assertEquals("2  6", found("/config/scenes/scene[@name='3']/attr/@eqname"));
    }

    // ------------------------------------------------------------------------------------------ security schedules
    private static void mode(String label) throws Exception {
        click(R.id.text_security);
        tap((AdapterView<?>) shown(R.id.security_timing_left_listview, label), label);
        Host.run(500);
    }

    @Test
    public void securityScheduleIsAddedToAnArmMode() throws Exception {
        mode("周界布防");
        click(R.id.text_add_device);
        Host.run(200);
        time(21, 15);
        shown(R.id.security_timing_gridview, "21:15");
        assertEquals("[21:15 6, true]", clock(downloaded(), "1", "2").toString());
    }

    @Test
    public void securityScheduleIsEditedThenDeleted() throws Exception {
        mode("正常布防");
        AdapterView<?> grid = (AdapterView<?>) shown(R.id.security_timing_gridview, "23:00");
        tap(grid, "23:00");
        Host.run(200);
        time(23, 30);
        shown(R.id.security_timing_gridview, "23:30");
        assertEquals("[23:30 1,2,3,4,5,7, false]", clock(downloaded(), "1", "3").toString());
        deleted(grid, R.id.text_delete, "23:30");
        assertEquals("[]", clock(downloaded(), "1", "3").toString());
    }

    // ------------------------------------------------------------------------------------------ IP cameras
    private static void type(int id, String text) {
        ((EditText) Host.top().findViewById(id)).setText(text);
    }

    private static void cameraTab() throws Exception {
        click(R.id.text_camera);
        shown(R.id.gv, "客厅摄像机");
    }

    /** The config's camera opened from the camera tab, its password changed from old to 135790 and submitted. */
    private static void changePassword(String old) throws Exception {
        cameraTab();
        tap((AdapterView<?>) Host.top().findViewById(R.id.gv), "客厅摄像机");
        assertTrue(topIs(CameraSetDialogActivity.class, 3000));
        type(R.id.camera_old_password, old);
        type(R.id.camera_new_password, "135790");
        type(R.id.camera_submit_password, "135790");
        click(R.id.camera_update);
    }

    @Test
    public void cameraPasswordIsChangedOnTheCameraAndInTheConfig() throws Exception {
        changePassword("888888");
        assertTrue(toast("提交成功", 10000));
        assertTrue(topIs(EquipmentMaintenanceActivity.class, 3000));
        downloaded();
        assertEquals("135790", found("/config/equipments/equipment[@name='13']/params/parm[@content='password']/@value"));
    }

    @Test
    public void cameraWithAWrongOldPasswordOrUnlikeNewOnesIsRefused() throws Exception {
        changePassword("123456");
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.camera_old_password, "888888");
        type(R.id.camera_submit_password, "135791");
        click(R.id.camera_update);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top() instanceof CameraSetDialogActivity);
    }

    @Test
    public void cameraFoundOnTheLanIsAdded() throws Exception {
        cameraTab();
        click(R.id.camera_lan_search);
        AdapterView<?> found = (AdapterView<?>) shown(R.id.gv, "VSTB000777XYZAB");
        for (int i = 0; i < found.getCount(); i++) {
            View row = found.getAdapter().getView(i, null, found);
            if (texts(row).contains("VSTB000777XYZAB")) {
                row.findViewById(R.id.add_eq_camera).performClick();
            }
        }
        assertTrue(topIs(CameraSetDialogActivity.class, 3000));
        assertEquals("VSTB000777XYZAB", ((EditText) Host.top().findViewById(R.id.camera_uid)).getText().toString());
        type(R.id.camera_account, "admin");
        type(R.id.camera_password, "246810");
        click(R.id.camera_add);
        assertTrue(toast("提交成功", 10000));
        assertTrue(topIs(EquipmentMaintenanceActivity.class, 3000));
        downloaded();
        assertEquals("VSTB000777XYZAB 246810 33", found("/config/equipments/equipment[params/parm[@value='VSTB000777XYZAB']]/params/parm[@content='deviceid' or @content='password']/@value")
                + " " + found("/config/equipments/equipment[params/parm[@value='VSTB000777XYZAB']]/@controlequipmentname"));
    }

    /** The camera on the set screen named and given its account, added: it shows in the tab and the new config holds it. */
    private static void addedAs(String name, String password, String uid) throws Exception {
        type(R.id.camera_name, name);
        type(R.id.camera_account, "admin");
        type(R.id.camera_password, password);
        click(R.id.camera_add);
        assertTrue(toast("提交成功", 10000));
        assertTrue(topIs(EquipmentMaintenanceActivity.class, 3000));
        shown(R.id.gv, name);
        downloaded();
        assertEquals(name, found("/config/equipments/equipment[params/parm[@value='" + uid + "']]/@label"));
    }

    @Test
    public void cameraIsAddedByATypedUid() throws Exception {
        cameraTab();
        click(R.id.camera_manual_add);
        assertTrue(topIs(CameraSetDialogActivity.class, 3000));
        type(R.id.camera_uid, "vstc-000999-typed");
        addedAs("车库摄像机", "445566", "VSTC000999TYPED");
    }

    @Test
    public void cameraIsAddedByTheScannedUid() throws Exception {
        cameraTab();
        click(R.id.camera_manual_add);
        assertTrue(topIs(CameraSetDialogActivity.class, 3000));
        click(R.id.camera_scan);
        assertTrue(topIs(com.google.zxing.client.android.CaptureActivity.class, 3000));
        ViewGroup scanner = (ViewGroup) ((ViewGroup) Host.top().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) scanner.getChildAt(0)).setText("vstb-000888-qrcod");
        scanner.getChildAt(1).performClick();
        assertTrue(topIs(CameraSetDialogActivity.class, 3000));
        assertEquals("VSTB000888QRCOD", ((EditText) Host.top().findViewById(R.id.camera_uid)).getText().toString());
        click(R.id.camera_add);
        assertEquals("摄像机别名不能为空", ShadowToast.getTextOfLatestToast());
        addedAs("门口摄像机", "112233", "VSTB000888QRCOD");
    }
}
