package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.PadUi.check;
import static neat.smart.assistance.pad.PadUi.click;
import static neat.smart.assistance.pad.PadUi.dialog;
import static neat.smart.assistance.pad.PadUi.gatewayValue;
import static neat.smart.assistance.pad.PadUi.loginLan;
import static neat.smart.assistance.pad.PadUi.stateText;
import static neat.smart.assistance.pad.PadUi.tap;
import static neat.smart.assistance.pad.PadUi.text;
import static neat.smart.assistance.pad.PadUi.toastIs;
import static neat.smart.assistance.pad.PadUi.until;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import com.dalravex.smarthome.Workspace;
import com.dalravex.smarthome.equipment.ActivitySingleEquipment;
import com.dalravex.smarthome.equipment.FragmentSwitchFlow;
import com.dalravex.smarthome.equipment.MonitorActivity;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.HA_ATTR_E;
import host.Host;
import java.net.URLEncoder;
import neat.smart.assistance.pad.cam.ControlCameraActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import zytdroid.Msg;

/** Each kind of equipment controlled from the home screen; the gateway stand-in then holds the new state. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {
    private static final int ON_OFF = HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS.swigValue();
    private static final String ON = Msg.key(HA_ATTR_E.HA_ATTR_ON.swigValue());

    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    /** Taps label on the home screen; its control has read the state. */
    private static void open(String label) {
        tap(label);
    }

    /** The home screen comes to show text as the state of label. */
    private static void stateIs(final String label, String text) throws Exception {
        check(until(() -> text.equals(stateText(label))));
    }

    private static boolean gatewayHas(final String eqname, final int id, final String value) throws Exception {
        return until(() -> value.equals(gatewayValue(eqname, id)));
    }

    @Test
    public void applianceSwitchesOnAndTheHomeShowsIt() throws Exception {
        loginLan();
        open("客厅灯");
        check(dialog() instanceof DeviceControlApplianceActivity);
        click(R.id.appliance_open);
        check(toastIs("命令发送成功"));
        check(gatewayHas("1", ON_OFF, ON));
        dialog().dismiss();
        stateIs("客厅灯", "开");
    }

    @Test
    public void smartLightSwitchesOnAndDims() throws Exception {
        loginLan();
        open("卧室调光灯");
        check(dialog() instanceof DeviceControlSmartLightActivity);
        click(R.id.smart_light_open);
        check(gatewayHas("2", ON_OFF, ON));
        // a touch at the top of the ring: half of the level range 0..10
        View ring = dialog().findViewById(R.id.circle_seekbar);
        int half = Math.min(ring.getWidth(), ring.getHeight()) / 2, radius = half - half / 12 - 25;
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ring.getWidth() / 2, ring.getHeight() / 2 - radius, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, ring.getWidth() / 2, ring.getHeight() / 2 - radius, 0));
        PadUi.settle();
        check(gatewayHas("2", HA_ATTRID_E.HA_ATTRID_LEVEL.swigValue(), "5"));
    }

    @Test
    public void airConditionerTakesATemperature() throws Exception {
        loginLan();
        open("客厅空调");
        check(dialog() instanceof DeviceControlAirConditionActivity);
        click(R.id.air_condition_open);
        check(gatewayHas("3", ON_OFF, ON));
        click(R.id.air_condition_temp_22);
        check(gatewayHas("3", HA_ATTRID_E.HA_ATTRID_LEVEL.swigValue(), "22"));
        assertEquals("22℃", text(dialog().getWindow().getDecorView(), R.id.air_condition_temperature));
    }

    @Test
    public void centralAirConditionerTakesAModeOnceOn() throws Exception {
        loginLan();
        open("中央空调");
        check(dialog() instanceof DeviceControlCenterAirActivity);
        // switched off, a mode button sends nothing
        click(R.id.centerair_btn_heating);
        Host.run(500);
        assertEquals(Msg.key(HA_ATTR_E.HA_ATTR_AUTO.swigValue()), gatewayValue("4", HA_ATTRID_E.HA_ATTRID_AIR_MODE.swigValue()));
        click(R.id.centerair_add);
        check(gatewayHas("4", ON_OFF, ON));
        Host.run(500);
        click(R.id.centerair_btn_heating);
        check(gatewayHas("4", HA_ATTRID_E.HA_ATTRID_AIR_MODE.swigValue(), Msg.key(HA_ATTR_E.HA_ATTR_HEATING.swigValue())));
        // a touch of the ring left at the set 26℃ sends a step up, not its value
        View ring = dialog().findViewById(R.id.circle_seekbar);
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ring.getWidth() / 2, ring.getHeight() / 2, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, ring.getWidth() / 2, ring.getHeight() / 2, 0));
        check(gatewayHas("4", HA_ATTRID_E.HA_ATTRID_SET_TEMP.swigValue(), "27"));
    }

    @Test
    public void freshAirAndCurtainOpenAndStop() throws Exception {
        loginLan();
        open("新风");
        check(dialog() instanceof DeviceControlXinFengActivity);
        click(R.id.xinfeng_height);
        check(toastIs("命令发送成功"));
        check(gatewayHas("5", ON_OFF, ON));
        dialog().dismiss();
        stateIs("新风", "开");
        open("客厅窗帘");
        click(R.id.xinfeng_stop);
        check(toastIs("命令发送成功"));
        check(gatewayHas("6", ON_OFF, Msg.key(HA_ATTR_E.HA_ATTR_STOP.swigValue())));
    }

    @Test
    public void ventilatorOnTheSecondPageSwitchesOn() throws Exception {
        MainActivity home = loginLan();
        // the kitchen is on the second page of rooms
        ((ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(1);
        Host.run(500);
        open("新风换气");
        check(dialog() instanceof DeviceControlXinFeng56Activity);
        click(R.id.xinfeng56_onTV);
        check(toastIs("命令发送成功"));
        check(gatewayHas("7", ON_OFF, ON));
        dialog().dismiss();
        stateIs("新风换气", "开");
    }

    @Test
    public void ventilatorOfOneAirflowShowsItsWindModeWhenOpened() throws Exception {
        // the ventilator made one airflow for in and out (wind style 1), on, with its wind mode "in" set
        String params = "<params paramsid=\"56\"><parm name=\"1\" label=\"线路\" edit=\"2\" content=\"line\" value=\"1\"></parm>"
                + "<parm name=\"2\" label=\"风量\" edit=\"0\" content=\"attr\" value=\"%s\"></parm>"
                + "<parm name=\"3\" label=\"模式1\" edit=\"0\" content=\"modelist1\" value=\"1,1,1,1,0,0,0,0\"></parm>"
                + "<parm name=\"4\" label=\"模式2\" edit=\"0\" content=\"modelist2\" value=\"1,1,0,0,0,0,0,0\"></parm></params>";
        Workspace.gateway("equipment/save?name=7&xml_data=" + URLEncoder.encode(String.format(params, "1;3"), "UTF-8"));
        try {
            PadUi.gateway(HA_CMDID_E.HA_CMDID_DEV_ON_OFF.swigValue(), "7", ON_OFF, ON);
            PadUi.gateway(HA_CMDID_E.HA_CMDID_FAN_SPEED_MODE.swigValue(), "7", HA_ATTRID_E.HA_ATTRID_VENTILATOR_MODE.swigValue(),
                    Msg.key(HA_ATTR_E.HA_ATTR_VENTILATOR_WIND_IN_MODE_IN.swigValue()));
            MainActivity home = loginLan();
            ((ViewPager) home.findViewById(R.id.home_viewPager)).setCurrentItem(1);
            Host.run(500);
            open("新风换气");
            check(dialog() instanceof DeviceControlXinFeng56Activity);
            check(until(() -> ((ColorDrawable) dialog().findViewById(R.id.xinfeng56_windmode_in).getBackground()).getColor() == 0xFF3FD528));
            dialog().dismiss();
        } finally {
            Workspace.gateway("equipment/save?name=7&xml_data=" + URLEncoder.encode(String.format(params, "0;3"), "UTF-8"));
        }
    }

    @Test
    public void roomsOfBothPagesKeepTheirEquipmentAfterAFullScreenControl() throws Exception {
        MainActivity home = loginLan();
        ViewPager pages = (ViewPager) home.findViewById(R.id.home_viewPager);
        pages.setCurrentItem(1);
        Host.run(500);
        pages.setCurrentItem(0);
        Host.run(500);
        open("背景音乐");
        check(Host.top() instanceof DeviceControlMusicActivity);
        Host.top().finish();
        Host.run(500);
        // the kitchen, on the page not shown, still lists its equipment
        check(PadUi.grid(home.getWindow().getDecorView(), "新风换气") != null);
        check(PadUi.grid(home.getWindow().getDecorView(), "背景音乐") != null);
    }

    @Test
    public void bothMusicKindsSwitchOn() throws Exception {
        loginLan();
        open("背景音乐");
        check(Host.top() instanceof DeviceControlMusicActivity);
        click(R.id.music_open_current);
        check(toastIs("命令发送成功"));
        check(gatewayHas("8", ON_OFF, ON));
        Host.top().finish();
        Host.run(500);
        open("卧室音乐");
        check(Host.top() instanceof DeviceControlMusic54Activity);
        click(R.id.music_open_current);
        check(toastIs("命令发送成功"));
        check(gatewayHas("9", ON_OFF, ON));
    }

    @Test
    public void remoteSendsTheCodeOfItsKey() throws Exception {
        loginLan();
        open("客厅电视");
        check(Host.top() instanceof DeviceControlTelecontrolActivity);
        click(R.id.tv_yinliang_jia);
        check(gatewayHas("10", HA_ATTRID_E.HA_ATTRID_INFRARED_CMD.swigValue(), "20DF40BF"));
    }

    @Test
    public void doorLockOpensBehindTheGesture() throws Exception {
        loginLan();
        open("入户门锁");
        check(Host.top() instanceof GestureLockActivity);
        PadUi.gesture(1, 2, 3, 6);
        assertEquals("密码输入错误", text(Host.top().getWindow().getDecorView(), R.id.gesture_hint));
        Host.run(500);
        PadUi.gesture(1, 2, 3, 6, 5, 4);
        check(until(() -> Host.top() instanceof DeviceControlSmartLockActivity));
        Host.run(1000);
        click(R.id.smart_lock_open);
        check(gatewayHas("11", ON_OFF, ON));
    }

    @Test
    public void intercomOpensTheFragmentItsConfigNamesAndItsMonitor() throws Exception {
        loginLan();
        open("门口机");
        check(until(() -> Host.top() instanceof ActivitySingleEquipment));
        check(((FragmentActivity) Host.top()).getSupportFragmentManager()
                .findFragmentById(com.dalravex.assistance.core.ext.R.id.zyt_fragment_equipment_view) instanceof FragmentSwitchFlow);
        check(Host.screen(Host.top()).contains("门口机"));
        Button monitor = (Button) PadUi.find(Host.top().getWindow().getDecorView(), Button.class);
        check("监控".equals(monitor.getText().toString()));
        monitor.performClick();
        check(until(() -> Host.top() instanceof MonitorActivity && Host.screen(Host.top()).contains("监控 0012")));
    }

    @Test
    public void cameraComesOnLineWithItsPassword() throws Exception {
        loginLan();
        System.setProperty("vstc2.cameras", "VSTC000001ABCDE,888888,127.0.0.1,8554");
        open("客厅摄像机");
        check(Host.top() instanceof ControlCameraActivity);
        final String online = Host.top().getString(R.string.pppp_status_online);
        check(until(() -> Host.screen(Host.top()).contains(online)));
    }

    @Test
    public void cameraWithAnotherPasswordShowsTheError() throws Exception {
        loginLan();
        System.setProperty("vstc2.cameras", "VSTC000001ABCDE,123456,127.0.0.1,8554");
        open("客厅摄像机");
        final String wrong = Host.top().getString(R.string.pppp_status_pwd_error);
        check(until(() -> Host.screen(Host.top()).contains(wrong)));
    }
}
