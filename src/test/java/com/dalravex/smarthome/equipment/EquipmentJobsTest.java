package com.dalravex.smarthome.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import com.dalravex.smarthome.widget.RangeBar;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * The equipment screens of the workspace (分类 tab → room → type → equipment): the Fragment* the config names for the
 * kind controls its device on the gateway stand-in and shows the state the gateway reports back.
 */
public class EquipmentJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
        Workspace.tab("分类");
    }

    /** Whether an equipment screen under fm still waits for the gateway's answer to its request. */
    private static boolean waiting(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AbstractEquipmentFragment && ((AbstractEquipmentFragment) f).mIsTaskRun
                    || f != null && f.isAdded() && waiting(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    private static void equipment(String room, String type, String label) {
        Workspace.click(room);
        Workspace.typeTab(type);
        Workspace.click(label);
    }

    @Test
    public void airConditionerAndVentilatorControlTheirDevices() throws Exception {
        equipment("客厅 (9)", "空调", "客厅空调");
        assertTrue(Host.until(() -> shows("18℃"), 5000));
        Workspace.click("开");
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_ON_OFF", "3"), 5000));
        Workspace.click("新风");
        assertTrue(Host.until(() -> shows("运行状态:关"), 5000));
        Workspace.click("低");
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_FAN_SPEED", "5"), 5000));
    }

    @Test
    public void curtainAndRoomMusicControlTheirDevices() throws Exception {
        equipment("客厅 (9)", "电器", "客厅窗帘");
        View bar = Workspace.visible(screen(), R.id.rangebar, View.class);
        assertTrue(bar != null);
        // the bar is ignored while the screen's first read is out
        assertTrue(Host.until(() -> !waiting(((FragmentActivity) Host.top()).getSupportFragmentManager()), 5000));
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 5, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 200, 5, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 200, 5, 0));
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_LEVEL", "6"), 5000));
        assertTrue(Host.until(() -> !waiting(((FragmentActivity) Host.top()).getSupportFragmentManager()), 5000));
        int level = ((RangeBar) bar).getValue();
        // the gateway reports the curtain switched on, with no level (the stand-in always adds the level, so the test
        // hands the report to the app as its link does): the bar keeps the last level
        ServiceUtil.getService().getZytCore().getMessageManager().process(true, "<message type=\"2\" uuid=\"r1\" "
                + "from=\"AB12CD34EF56@127.0.0.1\" to=\"\" error=\"\"><attr cmd=\"4353\" eqname=\"6\"><X1001>X7101</X1001></attr></message>");
        Host.run(300);
        assertEquals(level, ((RangeBar) bar).getValue());
        Workspace.tab("常用");
        Workspace.tab("分类");
        equipment("卧室 (4)", "影音", "卧室音乐");
        assertTrue(Host.until(() -> shows("MP3"), 5000));
        Workspace.click("播放");
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_AUDIO_PLAY", "9"), 5000));
    }

    @Test
    public void centralAirConditionerTurnsOn() throws Exception {
        equipment("卧室 (4)", "空调", "中央空调");
        assertTrue(Host.until(() -> shows("制冷"), 5000));
        Workspace.visible(screen(), R.id.conditioning_open, View.class).performClick();
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_ON_OFF", "4"), 5000));
    }

    @Test
    public void televisionAndMusicSendTheirKeys() throws Exception {
        equipment("客厅 (9)", "影音", "客厅电视");
        assertTrue(Host.until(() -> shows("频道+"), 5000));
        Workspace.click("频道+");
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_INFRARED_CMD", "10"), 5000));
        Workspace.click("背景音乐");
        assertTrue(Host.until(() -> shows("播放"), 5000));
        Workspace.click("播放");
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_AUDIO_PLAY", "8"), 5000));
    }

    @Test
    public void switchesALightOnFromItsCell() throws Exception {
        Workspace.click("客厅 (9)");
        assertTrue(Host.until(() -> "关".equals(status("客厅灯")), 5000));
        Host.run(1500);
        Workspace.click("客厅灯");
        assertTrue(Host.until(() -> "开".equals(status("客厅灯")), 5000));
        assertTrue(Workspace.gatewayGot("HA_CMDID_DEV_ON_OFF", "1"));
    }

    @Test
    public void doorLockOpensAndASensorHasNoScreen() throws Exception {
        equipment("客厅 (9)", "安防", "入户门锁");
        assertTrue(Host.until(() -> shows("输入密码"), 5000));
        // the lock's keys show behind the security password
        Workspace.keypad("123654");
        assertTrue(Host.until(() -> shows("门锁状态:关闭"), 5000));
        Workspace.visible(screen(), R.id.openBtn, View.class).performClick();
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_ON_OFF", "11"), 5000));
        assertTrue(Host.until(() -> shows("门锁状态:打开"), 5000));
        Workspace.click("入户门磁");
        assertEquals("该设备没有操作界面", Workspace.toast());
    }
}
