package com.dalravex.smarthome.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import com.dalravex.smarthome.widget.RangeBar;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * More equipment screens of the workspace (分类 tab → 厨房 → type → equipment): the neat bus switch, dimmable light and
 * curtain, the colour LED light, the Gree air conditioner and the IR set-top box control their device on the gateway
 * stand-in and show the state it reports back; the curtain's and the LED light's setting screens (settings → 情景设置 →
 * a scene's +) put their command into a scene on the gateway.
 */
public class MoreScreensJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
    }

    private static void equipment(String type, String label) {
        Workspace.tab("分类");
        Workspace.click("厨房 (17)");
        Workspace.typeTab(type);
        Workspace.click(label);
    }

    /** Drags the front range bar from its start to {@code x}. */
    private static void drag(int x) {
        drag(Workspace.visible(screen(), R.id.rangebar, View.class), x);
    }

    private static void drag(View bar, int x) {
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void neatSwitchAndDimmableLightControlTheirDevices() throws Exception {
        equipment("灯光", "厨房开关");
        assertTrue(Host.until(() -> shows("当前状态：关"), 5000));
        press(R.id.equipment_open);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_ON_OFF", "28"), 5000));
        assertTrue(Host.until(() -> shows("当前状态：开"), 5000));
        Workspace.click("厨房调光灯");
        assertTrue(Host.until(() -> "关".equals(status("厨房调光灯")), 5000));
        drag(200);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_LEVEL", "29"), 5000));
        assertTrue(Host.until(() -> "开".equals(status("厨房调光灯")), 5000));
    }

    @Test
    public void colourLightSetsItsBrightness() throws Exception {
        equipment("灯光", "厨房彩灯");
        assertTrue(Host.until(() -> "关".equals(status("厨房彩灯")), 5000));
        drag(200);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_COLOR", "31"), 5000));
        Workspace.click("刷新");
        assertTrue(Host.until(() -> "开".equals(status("厨房彩灯")), 5000));
    }

    @Test
    public void neatCurtainStops() throws Exception {
        equipment("电器", "厨房窗帘");
        press(R.id.equipment_stop);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_ON_OFF", "30"), 5000));
    }

    @Test
    public void greeAirConditionerTurnsOnCooling() throws Exception {
        equipment("空调", "厨房空调");
        assertTrue(Host.until(() -> shows("开机状态:关机") && shows("温度:26"), 5000));
        press(R.id.onBtn);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_AIR_MODE", "32"), 5000));
        assertTrue(Host.until(() -> shows("开机状态:开机"), 5000));
    }

    @Test
    public void setTopBoxSendsItsKeys() throws Exception {
        equipment("影音", "厨房机顶盒");
        press(R.id.equipment_settopbox_volume_plus);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_INFRARED_CMD", "33"), 5000));
        assertTrue(Host.until(() -> "操作成功".equals(Workspace.toast()), 5000));
    }

    /** Opens the setting screen of the scene row showing {@code label}. */
    private static void setting(String label) {
        View row = Workspace.text(screen(), label);
        while (Workspace.text(row, "设置") == null) {
            row = (View) row.getParent();
        }
        press(row, "设置");
    }

    /** Adds kitchen equipment {@code label} (on scene 睡眠's + list) with the command chosen on its setting screen. */
    private static void addToScene(String label, Runnable choose) throws Exception {
        assertTrue(Host.until(() -> shows(label), 5000));
        setting(label);
        choose.run();
        press(Workspace.dialog(), "设置");
        Workspace.click(label);
        Workspace.click("+");
    }

    private static String sleepScene() throws Exception {
        return Workspace.gateway("scene/eq_ls?name=3");
    }

    @Test
    public void curtainStopAndColourLightBrightnessGoIntoAScene() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("情景设置");
        assertTrue(Host.until(() -> shows("睡眠"), 5000));
        Workspace.click("睡眠");
        Workspace.click("+");
        assertTrue(Host.until(() -> shows("厨房 (2)"), 5000));
        Workspace.click("厨房 (2)");
        addToScene("厨房窗帘", () -> Workspace.visible(Workspace.dialog(), R.id.equipment_stop, View.class).performClick());
        assertTrue(Host.until(() -> sleepScene().contains("<attr cmd=\"4353\" eqname=\"30\" delay=\"0\"><X1001>X7103</X1001>"), 5000));
        addToScene("厨房彩灯", () -> drag(Workspace.visible(Workspace.dialog(), R.id.rangebar, View.class), 200));
        assertTrue(Host.until(() -> sleepScene().contains("<attr cmd=\"4375\" eqname=\"31\" delay=\"0\"><X1034>0.0</X1034><X1035>0.0</X1035><X1036>90.0</X1036>"), 5000));
        Workspace.click("返回");
        assertTrue(Host.until(() -> shows("睡眠"), 5000));
        Workspace.click("睡眠");
        assertTrue(Host.until(() -> shows("厨房:厨房彩灯"), 5000));
        setting("厨房:厨房彩灯");
        assertEquals(9, ((RangeBar) Workspace.visible(Workspace.dialog(), R.id.rangebar, RangeBar.class)).getValue());
    }
}
