package com.dalravex.smarthome.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import com.dalravex.smarthome.widget.ThermometerView;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * The sensor screens of the workspace (分类 tab → 厨房 → 其他 → sensor): each shows the readings the gateway stand-in
 * reports for its sensor.
 */
public class SensorScreensJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
        Workspace.tab("分类");
    }

    /** The first visible text under v starting with prefix (the room's label carries its count). */
    private static TextView startingWith(View v, String prefix) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = startingWith(((ViewGroup) v).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void sensor(String label) {
        Workspace.click(startingWith(screen(), "厨房 (").getText().toString());
        Workspace.typeTab("其他");
        Workspace.click(label);
    }

    private static String text(int id) {
        TextView t = (TextView) Workspace.visible(screen(), id, TextView.class);
        return t == null ? null : t.getText().toString();
    }

    private static double gauge(int id) {
        View v = Workspace.visible(screen(), id, ThermometerView.class);
        return v == null ? -1 : ((ThermometerView) v).getValue();
    }

    @Test
    public void thermometerAndHumiditySensorShowTheirReadings() throws Exception {
        sensor("厨房温度计");
        assertTrue(Host.until(() -> gauge(R.id.zyt_thermometer) == 23.5, 5000));
        assertTrue(Workspace.gatewayGot("HA_CMDID_DEV_READ", "16"));
        Workspace.click("厨房温湿度");
        assertTrue(Host.until(() -> gauge(R.id.thermometer) == 21 && gauge(R.id.humidity) == 60, 5000));
        // the humidity sensor opens a page of its own, which reads the sensor when it opens
        Workspace.click("厨房湿度");
        assertTrue(Host.until(() -> Host.top() instanceof ActivitySingleEquipment && gauge(R.id.zyt_humidity) == 45, 5000));
    }

    @Test
    public void pmGasAndAirSensorsShowTheirReadings() throws Exception {
        sensor("厨房PM2.5");
        // the temperature row (hidden at first) shows once the reading carries a temperature
        assertTrue(Host.until(() -> "35".equals(text(R.id.textVPM)) && "22".equals(text(R.id.textVTemperature)), 5000));
        assertEquals("50", text(R.id.textVHumidity));
        Workspace.click("厨房燃气");
        assertTrue(Host.screen(Host.top()), Host.until(() -> "2".equals(text(R.id.equipment_gas_level)), 5000));
        assertEquals("120", text(R.id.equipment_gas_value));
        Workspace.click("厨房空气");
        assertTrue(Host.until(() -> "5".equals(text(R.id.equipment_air_co)), 5000));
        assertEquals("6 7 8 9", text(R.id.equipment_air_ethanol) + " " + text(R.id.equipment_air_hygrogen) + " "
                + text(R.id.equipment_air_isprutane) + " " + text(R.id.equipment_air_anmonia));
    }
}
