package com.dalravex.smarthome.equipment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import com.dalravex.smarthome.client.SystemAction;
import host.Host;
import java.net.URLEncoder;
import org.junit.Before;
import org.junit.Test;

/**
 * The equipment setting screens (AbstractEquipmentSettingFragment and the Fragment*Setting the control list names for a
 * kind): the workspace opens them where a command for an equipment is chosen, not from the equipment screen itself:
 * settings tab → 情景设置 → a scene (its equipment rows: a toggle, or a 设置 button that opens the setting screen in
 * DialogSingleEquipment), its + (equipment that has a setting screen, per room), and 定时设置 → an equipment timer's
 * time dialog. The chosen command goes to the gateway stand-in and shows again once the scene or timer comes back.
 */
public class EquipmentSettingJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
        Workspace.settings(ADMIN);
        Workspace.click("情景设置");
    }

    /** Opens scene {@code label}'s equipment list. */
    private static void scene(String label) throws Exception {
        assertTrue(Host.until(() -> Workspace.text(screen(), label) != null, 5000));
        Workspace.click(label);
    }

    /** Opens the scene's + (equipment it can add, per room) and the room {@code label} once listed. */
    private static void add(String room) throws Exception {
        Workspace.click("+");
        assertTrue(room, Host.until(() -> {
            try {
                Workspace.click(room);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        }, 5000));
    }

    /** The row of the visible grid that shows {@code label} (laid out or not), once the grid has it. */
    private static View row(String label) throws Exception {
        View[] found = new View[1];
        assertTrue(label, Host.until(() -> {
            AdapterView<?> grid = (AdapterView<?>) Workspace.visible(screen(), R.id.zyt_gridview, AdapterView.class);
            for (int i = 0; grid != null && i < grid.getCount(); i++) {
                View cell = i - grid.getFirstVisiblePosition() < grid.getChildCount() && i >= grid.getFirstVisiblePosition()
                        ? grid.getChildAt(i - grid.getFirstVisiblePosition()) : grid.getAdapter().getView(i, null, grid);
                if (Workspace.text(cell, label) != null) {
                    found[0] = cell;
                    return true;
                }
            }
            return false;
        }, 5000));
        return found[0];
    }

    private static CompoundButton check(View root, int id) {
        return (CompoundButton) Workspace.visible(root, id, CompoundButton.class);
    }

    private static void drag(View bar, int x) {
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static String steps(String scene) {
        try {
            return Workspace.gateway("scene/eq_ls?name=" + scene);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void dimmerLevelInASceneIsHeldAndShownAgain() throws Exception {
        scene("睡眠");
        press(row("卧室:卧室调光灯"), "设置");
        SeekBar bar = (SeekBar) Workspace.visible(Workspace.dialog(), R.id.seekbar, SeekBar.class);
        drag(bar, bar.getWidth() / 2);
        press(Workspace.dialog(), "设置");
        assertTrue(Host.until(() -> steps("3").contains("<attr cmd=\"4354\" eqname=\"2\" delay=\"0\"><X1001>X7100</X1001><X1010>5</X1010>"), 5000));
        assertTrue(Host.until(() -> "设备设置成功".equals(Workspace.toast()), 5000));
        Workspace.click("返回");
        scene("睡眠");
        press(row("卧室:卧室调光灯"), "设置");
        assertEquals(5, ((SeekBar) Workspace.visible(Workspace.dialog(), R.id.seekbar, SeekBar.class)).getProgress());
    }

    @Test
    public void airConditionerTemperatureAndLightSwitchInAScene() throws Exception {
        scene("回家");
        press(row("客厅:客厅空调"), "设置");
        press(Workspace.dialog(), "26℃");
        press(Workspace.dialog(), "设置");
        assertTrue(Host.until(() -> steps("1").contains("<attr cmd=\"4354\" eqname=\"3\" delay=\"0\"><X1001>X7101</X1001><X1010>26</X1010>"), 5000));
        assertTrue(Host.until(() -> "设备设置成功".equals(Workspace.toast()), 5000));
        CompoundButton light = check(row("客厅:客厅灯"), R.id.toggleButton_open);
        assertTrue(light.isChecked());
        light.performClick();
        assertTrue(Host.until(() -> steps("1").contains("<attr cmd=\"4353\" eqname=\"1\" delay=\"0\"><X1001>X7100</X1001>"), 5000));
        Workspace.click("返回");
        scene("回家");
        assertTrue(!check(row("客厅:客厅灯"), R.id.toggleButton_open).isChecked());
    }

    @Test
    public void curtainAndDoorLockAreAddedToASceneOnceChosenAndSet() throws Exception {
        scene("睡眠");
        add("客厅 (4)");
        row("客厅窗帘");
        Workspace.click("+");
        assertEquals("请选择设备", Workspace.toast());
        Workspace.click("客厅窗帘");
        Workspace.click("+");
        assertEquals("请设置电器状态!", Workspace.toast());
        press(row("客厅窗帘"), "设置");
        drag(Workspace.visible(Workspace.dialog(), R.id.rangebar, View.class), 200);
        press(Workspace.dialog(), "设置");
        Workspace.click("+");
        assertTrue(Host.until(() -> steps("3").contains("<attr cmd=\"4354\" eqname=\"6\" delay=\"0\"><X1001>X7101</X1001><X1010>9</X1010>"), 5000));
        assertTrue(Host.until(() -> "设备添加成功".equals(Workspace.toast()), 5000));
        press(row("入户门锁"), "设置");
        Workspace.visible(Workspace.dialog(), R.id.openBtn, View.class).performClick();
        press(Workspace.dialog(), "设置");
        Workspace.click("入户门锁");
        Workspace.click("+");
        assertTrue(Host.until(() -> steps("3").contains("<attr cmd=\"4353\" eqname=\"11\" delay=\"0\"><X1001>X7101</X1001>"), 5000));
    }

    @Test
    public void centralAirConditionerModeAndMusicInAScene() throws Exception {
        scene("离家");
        add("卧室 (4)");
        press(row("中央空调"), "设置");
        press(Workspace.dialog(), "制热");
        press(Workspace.dialog(), "设置");
        Workspace.click("中央空调");
        Workspace.click("+");
        assertTrue(Host.until(() -> steps("2").contains("<attr cmd=\"4358\" eqname=\"4\" delay=\"0\"><X1001>X7100</X1001><X1007>X7201</X1007>"), 5000));
        assertTrue(Host.until(() -> "设备添加成功".equals(Workspace.toast()), 5000));
        Workspace.click("卧室音乐");
        Workspace.click("+");
        assertTrue(Host.until(() -> steps("2").contains("<attr cmd=\"4353\" eqname=\"9\" delay=\"0\"><X1001>X7101</X1001><X000C>0</X000C>"), 5000));
        Workspace.click("返回");
        check(row("卧室:卧室音乐"), R.id.toggleButton_open).performClick();
        assertTrue(Host.until(() -> steps("2").contains("<attr cmd=\"4353\" eqname=\"9\" delay=\"0\"><X1001>X7100</X1001><X000C>0</X000C>"), 5000));
        press(row("卧室:中央空调"), "设置");
        assertTrue(check(Workspace.dialog(), R.id.equipment_conditioning_radioheat).isChecked());
    }

    @Test
    public void lightTimerSwitchesOffOnceSaved() throws Exception {
        Workspace.click("返回");
        Workspace.click("定时设置");
        assertTrue(Host.until(() -> Workspace.text(screen(), "客厅:客厅灯") != null, 5000));
        Workspace.click("客厅:客厅灯");
        assertTrue(Host.until(() -> Workspace.text(screen(), "07:00") != null, 5000));
        Workspace.item(R.id.listView, 0);
        check(Workspace.dialog(), R.id.togButton).performClick();
        press(Workspace.dialog(), "确定");
        Workspace.click("保存");
        assertTrue(Host.until(() -> Workspace.gateway("equipmentclock/get?name=1").contains("<attr cmd=\"4353\" eqname=\"1\"><X1001>X7100</X1001></attr>"), 5000));
        assertTrue(Host.until(() -> Workspace.text(screen(), "07:00【关】") != null, 5000));
    }

    @Test
    public void infraredAirConditionerCommandInAScene() throws Exception {
        scene("回家");
        add("卧室 (4)");
        press(row("卧室空调"), "设置");
        press(Workspace.dialog(), "制热26℃");
        press(Workspace.dialog(), "设置");
        Workspace.click("卧室空调");
        Workspace.click("+");
        assertTrue(Host.until(() -> steps("1").contains("<attr cmd=\"4359\" eqname=\"15\" delay=\"0\"><X0002>1</X0002><X1004>B24DBF40DC03</X1004>"), 5000));
        Workspace.click("返回");
        press(row("卧室:卧室空调"), "设置");
        assertTrue(Workspace.text(Workspace.dialog(), "当前：制热26°") != null);
    }

    @Test
    public void televisionInASceneIsSwitchedToStandby() throws Exception {
        // the TV was put into the scene on the pad, with its OK key's code
        Workspace.gateway("scene/equipment_add?name=4&eq_id=10&xml_data="
                + URLEncoder.encode("<attr cmd=\"4359\" eqname=\"10\"><X1004>20DF22DD</X1004></attr>", "UTF-8"));
        scene("报警联动");
        CompoundButton tv = check(row("客厅:客厅电视"), R.id.toggleButton_open);
        assertTrue(tv.isChecked());
        tv.performClick();
        assertTrue(Host.until(() -> steps("4").contains("<attr cmd=\"4359\" eqname=\"10\" delay=\"0\"><X1004>20DF10EF</X1004>"), 5000));
        assertTrue(Host.until(() -> "设备设置成功".equals(Workspace.toast()), 5000));
        Workspace.click("返回");
        scene("报警联动");
        assertTrue(!check(row("客厅:客厅电视"), R.id.toggleButton_open).isChecked());
    }

    @Test
    public void televisionInASceneIsSwitchedOn() throws Exception {
        // the TV's on key has a code of its own (the sample's on, off and standby share one), and the TV is in standby
        Workspace.gateway("equipment/save?name=10&paramsid=20&xml_data=" + URLEncoder.encode("<params paramsid=\"20\">"
                + "<parm name=\"1\" content=\"sub_type\" value=\"X72C1\"></parm><parm name=\"2\" content=\"code_type\" value=\"X72A8\"></parm>"
                + "<parm name=\"3\" content=\"command_on\" value=\"20DF23DC\"></parm>"
                + "<parm name=\"5\" content=\"command_standby\" value=\"20DF10EF\"></parm></params>", "UTF-8"));
        assertTrue(SystemAction.Instance.reDownloadConfig());
        Workspace.gateway("scene/equipment_add?name=4&eq_id=10&xml_data="
                + URLEncoder.encode("<attr cmd=\"4359\" eqname=\"10\"><X1004>20DF10EF</X1004></attr>", "UTF-8"));
        scene("报警联动");
        CompoundButton tv = check(row("客厅:客厅电视"), R.id.toggleButton_open);
        assertTrue(!tv.isChecked());
        tv.performClick();
        assertTrue(Host.until(() -> steps("4").contains("<attr cmd=\"4359\" eqname=\"10\" delay=\"0\"><X1004>20DF23DC</X1004>"), 5000));
        Workspace.click("返回");
        scene("报警联动");
        assertTrue(check(row("客厅:客厅电视"), R.id.toggleButton_open).isChecked());
    }
}
