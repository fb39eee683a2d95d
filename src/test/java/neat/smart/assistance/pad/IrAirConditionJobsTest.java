package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.PadUi.check;
import static neat.smart.assistance.pad.PadUi.click;
import static neat.smart.assistance.pad.PadUi.dialog;
import static neat.smart.assistance.pad.PadUi.gatewayValue;
import static neat.smart.assistance.pad.PadUi.loginLan;
import static neat.smart.assistance.pad.PadUi.toastIs;
import static neat.smart.assistance.pad.PadUi.until;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import host.Host;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import zytdroid.Msg;

/** The infrared air conditioner (control id 14, sub type X72C0) from its room: the gateway sends its learned codes. */
@RunWith(RobolectricTestRunner.class)
public class IrAirConditionJobsTest {
    private static final int ON_OFF = HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS.swigValue();

    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    /** From the pad's start: the bedroom's dialog, then a tap on its IR air conditioner. */
    private static DeviceControlAirConditionActivity open() throws Exception {
        loginLan();
        PadUi.openRoom("卧室");
        GridView room = (GridView) dialog().findViewById(R.id.details_grid_view);
        int i = PadUi.position(room, "卧室空调");
        room.performItemClick(room.getChildAt(0), i, i);
        PadUi.settle();
        check(dialog() instanceof DeviceControlAirConditionActivity);
        return (DeviceControlAirConditionActivity) dialog();
    }

    private static boolean gatewayHas(int id, String value) throws Exception {
        return until(() -> value.equals(gatewayValue("15", id)));
    }

    private static String temperature(DeviceControlAirConditionActivity ac) {
        return PadUi.text(ac.getWindow().getDecorView(), R.id.air_condition_temperature);
    }

    @Test
    public void powerHeatingTemperatureAndFanReachTheGatewayAndTheHomeShowsItOn() throws Exception {
        DeviceControlAirConditionActivity ac = open();
        assertEquals("卧室空调", PadUi.text(ac.getWindow().getDecorView(), R.id.air_condition_title));
        click(R.id.air_condition_open);
        check(toastIs("命令发送成功"));
        check(gatewayHas(ON_OFF, key(HA_ATTR_E.HA_ATTR_ON)));
        click(R.id.air_condition_temp_22);
        check(gatewayHas(HA_ATTRID_E.HA_ATTRID_SET_TEMP.swigValue(), "22"));
        assertEquals(key(HA_ATTR_E.HA_ATTR_HEATING), gatewayValue("15", HA_ATTRID_E.HA_ATTRID_AIR_MODE.swigValue()));
        assertEquals("22℃", temperature(ac));
        click(R.id.air_condition_speed);
        check(gatewayHas(HA_ATTRID_E.HA_ATTRID_FAN_SPEED.swigValue(), key(HA_ATTR_E.HA_ATTR_HIGHT)));
        // the room dialog and the home show the air conditioner on once its dialog closes
        ac.dismiss();
        Host.run(300);
        check(until(() -> "开".equals(PadUi.stateText("卧室空调"))));
    }

    @Test
    public void aKeyWithNoLearnedCodeShowsTheGatewaysErrorAndOffIsSentAfter() throws Exception {
        DeviceControlAirConditionActivity ac = open();
        click(R.id.air_condition_temp_26or30);
        check(gatewayHas(HA_ATTRID_E.HA_ATTRID_SET_TEMP.swigValue(), "26"));
        // 28 ℃ was never learned: the gateway refuses the empty code, the dialog still shows what was tapped
        click(R.id.air_condition_temp_28orno);
        check(toastIs("红外码为空"));
        assertEquals("28℃", temperature(ac));
        assertEquals("26", gatewayValue("15", HA_ATTRID_E.HA_ATTRID_SET_TEMP.swigValue()));
        click(R.id.air_condition_close);
        check(toastIs("命令发送成功"));
        check(gatewayHas(ON_OFF, key(HA_ATTR_E.HA_ATTR_OFF)));
        ac.dismiss();
        check(until(() -> "关".equals(PadUi.stateText("卧室空调"))));
    }

    private static String key(HA_ATTR_E value) {
        return Msg.key(value.swigValue());
    }
}
