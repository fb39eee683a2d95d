package com.dalravex.smarthome.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import host.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Adding equipment in the workspace's settings (设备设置, its "+" menu): by pairing code (对码, the device switched on
 * in pairing mode: the gateway stand-in's console "join"), as Wi-Fi equipment, as a P2P camera the gateway's search
 * finds, and as a channel of a multi-channel equipment; and an equipment's parameters. Each ends with the gateway
 * stand-in holding the equipment and the settings showing it once the config has come back.
 */
public class AddEquipmentJobsTest extends AdminGatewayTest {
    private static final int PAIRING = 1, WIFI = 2, MULTI = 4, P2P = 5;

    @Before
    public void open() throws Exception {
        Workspace.open();
        Workspace.settings(ADMIN);
        Workspace.click("设备设置");
    }

    /** Opens row {@code row} of the equipment page's "+" menu. */
    private static void menu(int row) {
        Workspace.click("+");
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.zyt_listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.run(300);
    }

    /** Waits until the gateway's equipment list holds {@code text}. */
    private static boolean gatewayHolds(String text) throws Exception {
        return Host.until(() -> Workspace.gateway("equipment/list").contains(text), 8000);
    }

    /** The text fields of the showing dialog, in order. */
    private static List<EditText> fields(View v, List<EditText> into) {
        if (v instanceof EditText) {
            into.add((EditText) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            fields(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** Sets parameter {@code label} on the parameter page through its dialog. */
    private static void param(String label, String value) {
        Workspace.click("*" + label);
        fields(Workspace.dialog(), new ArrayList<>()).get(0).setText(value);
        Workspace.text(Workspace.dialog(), "确定").performClick();
        Host.run(300);
    }

    /** The detail page: names the equipment and submits it; waits until the page has gone. */
    private static void submit(String label) throws Exception {
        assertTrue(Host.until(() -> Workspace.visible(screen(), R.id.equipmentedit_textlabel, View.class) != null, 5000));
        Workspace.type(R.id.equipmentedit_textlabel, label);
        Workspace.click("提交");
        assertTrue(Host.until(() -> Workspace.visible(screen(), R.id.equipmentedit_textlabel, View.class) == null, 8000));
    }

    /** The first visible text under {@code v} that starts with {@code prefix}, or null. */
    private static String starting(View v, String prefix) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String found = starting(((ViewGroup) v).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the room {@code room} (its row reads "room (count)") of the equipment page's list, going back to it first. */
    private static void room(String room) throws Exception {
        while (!shows("设备设置")) {
            Workspace.click("返回");
        }
        Workspace.click(starting(screen(), room + " ("));
    }

    private static void study() {
        Workspace.visible(screen(), R.id.equipmentedit_studys, View.class).performClick();
    }

    @Test
    public void addsEquipmentByItsPairingCode() throws Exception {
        Host.gateway("join 08000320 3A7F 新风机");
        menu(PAIRING);
        assertTrue(Host.until(() -> shows("新风"), 5000));
        Workspace.click("新风");
        assertTrue(Host.until(() -> shows("新风详细设置"), 5000));
        Workspace.type(R.id.equipmentedit_textlabel, "书房新风");
        study();
        assertTrue(Host.until(() -> "保存电器基本信息成功，对码成功。".equals(Workspace.toast()), 8000));
        assertTrue(Host.until(() -> shows("3A7F"), 5000));
        submit("书房新风");
        assertTrue(gatewayHolds("label=\"书房新风\""));
        assertTrue(Workspace.gateway("equipment/list").matches("(?s).*label=\"书房新风\" equipmentid=\"3A7F\" haid=\"08000320\" controlequipmentname=\"4\".*"));
        room("默认区域");
        assertTrue(Host.until(() -> shows("书房新风"), 5000));
    }

    @Test
    public void pairingWithNoDeviceWaitingDropsTheNewEquipment() throws Exception {
        menu(PAIRING);
        assertTrue(Host.until(() -> shows("智能门锁"), 5000));
        Workspace.click("智能门锁");
        assertTrue(Host.until(() -> shows("智能门锁详细设置"), 5000));
        Workspace.type(R.id.equipmentedit_textlabel, "");
        study();
        assertTrue(Host.until(() -> "请输入设备名称".equals(Workspace.toast()), 3000));
        Workspace.type(R.id.equipmentedit_textlabel, "后门门锁");
        study();
        assertTrue(Host.until(() -> "对码失败，请检查。".equals(Workspace.toast()), 8000));
        assertFalse(Workspace.gateway("equipment/list").contains("后门门锁"));
    }

    @Test
    public void addsAWifiCamera() throws Exception {
        menu(WIFI);
        assertTrue(Host.until(() -> shows("网络摄像机"), 5000));
        assertFalse(shows("新风"));
        Workspace.click("网络摄像机");
        assertTrue(Host.until(() -> shows("网络摄像机设备信息"), 5000));
        param("设备编号", "VSTC000002FGHIJ");
        assertTrue(shows("VSTC000002FGHIJ"));
        Workspace.click("下一步");
        submit("阳台摄像机");
        assertTrue(gatewayHolds("label=\"阳台摄像机\""));
        assertTrue(Workspace.gateway("equipment/list").matches(
                "(?s).*label=\"阳台摄像机\"[^>]*haid=\"01090410\".*?content=\"deviceid\" value=\"VSTC000002FGHIJ\".*"));
        room("默认区域");
        assertTrue(Host.until(() -> shows("阳台摄像机"), 5000));
    }

    @Test
    public void addsAP2PCameraTheGatewayFinds() throws Exception {
        Host.gateway("join 01090410 7100042 门厅摄像机 contactType=7");
        Host.gateway("join 08000200 5C01 音乐面板");
        menu(P2P);
        assertTrue(Host.until(() -> shows("门厅摄像机"), 8000));
        assertFalse(shows("音乐面板"));
        Workspace.click("门厅摄像机");
        List<EditText> account = fields(Workspace.dialog(), new ArrayList<>());
        account.get(0).setText("7100099");
        account.get(1).setText("4321");
        account.get(2).setText("8765");
        Workspace.text(Workspace.dialog(), "确定").performClick();
        assertTrue(Host.until(() -> shows("门厅摄像机设备信息"), 5000));
        assertTrue(shows("7100099"));
        Workspace.click("下一步");
        submit("门厅摄像机");
        assertTrue(gatewayHolds("equipmentid=\"7100042\""));
        String camera = Workspace.gateway("equipment/get3?eqid=7100042");
        assertTrue(camera, camera.contains("content=\"three_number\" value=\"7100099\"") && camera.contains("content=\"code1\" value=\"4321\"")
                && camera.contains("content=\"code2\" value=\"8765\"") && camera.contains("content=\"contactType\" value=\"7\""));
        room("默认区域");
        assertTrue(Host.until(() -> shows("门厅摄像机"), 5000));
    }

    @Test
    public void addsAChannelToAnInfraredTransmitter() throws Exception {
        menu(MULTI);
        assertTrue(Host.until(() -> shows("红外转发器(客厅)"), 5000));
        Workspace.click("红外转发器(客厅)");
        assertTrue(Host.until(() -> shows("客厅电视"), 5000));
        Workspace.click("电视机");
        assertTrue(Host.until(() -> shows("电视机设备信息"), 5000));
        Workspace.click("下一步");
        submit("卧室电视");
        assertTrue(gatewayHolds("label=\"卧室电视\""));
        String channels = Workspace.gateway("equipment/get3?eqid=0010");
        assertTrue(channels, channels.contains("label=\"卧室电视\" equipmentid=\"0010\" haid=\"01040190\""));
        assertTrue(Host.until(() -> shows("卧室电视") && shows("客厅电视"), 5000));
    }

    @Test
    public void changesAParameterOfAnEquipment() throws Exception {
        room("卧室");
        Workspace.click("中央空调");
        assertTrue(Host.until(() -> shows("中央空调设备信息"), 5000));
        param("线路", "2");
        Workspace.click("下一步");
        submit("中央空调");
        assertTrue(Host.until(() -> Workspace.gatewayHas("equipment/get?name=4", "content=\"line\" value=\"2\""), 8000));
    }

    @Test
    public void aFullInfraredTransmitterTakesNoMoreChannels() throws Exception {
        for (int i = 1; i <= 8; i++) {
            Workspace.gateway("equipment/save?label=" + java.net.URLEncoder.encode("遥控" + i, "UTF-8")
                    + "&haid=01040190&equipmentid=00AA&spatialname=3&controlequipmentname=14&typename=5");
        }
        menu(MULTI);
        assertTrue(Host.until(() -> shows("红外转发器(厨房)"), 5000));
        Workspace.click("红外转发器(厨房)");
        assertTrue(Host.until(() -> shows("遥控8"), 5000));
        Workspace.click("空调");
        assertTrue(Host.until(() -> "电器数量已达到最大值".equals(Workspace.toast()), 3000));
        assertFalse(shows("空调设备信息"));
    }
}
