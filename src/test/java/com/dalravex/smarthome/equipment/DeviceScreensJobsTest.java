package com.dalravex.smarthome.equipment;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * The kitchen's UPS, water valve, humidifier and drying rack (分类 tab → 厨房): each opens the screen the config
 * names for its kind, shows what the gateway stand-in reports and sends its controls to the gateway.
 */
public class DeviceScreensJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
        Workspace.tab("分类");
        Workspace.click("厨房 (17)");
        Workspace.typeTab("电器");
    }

    /** The text of view {@code id} of the screen in front. */
    private static String shown(int id) {
        TextView v = (TextView) Workspace.visible(screen(), id, TextView.class);
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void upsShowsItsReadingsAndValveTogglesFromItsCell() throws Exception {
        Workspace.click("UPS电源");
        assertTrue(Host.until(() -> "220V".equals(shown(R.id.ups_vol_in)) && "31℃".equals(shown(R.id.ups_temperature))
                && "50Hz".equals(shown(R.id.ups_f_in)), 5000));
        press(R.id.ups_self_test);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_SELF_TEST", "22"), 5000));
        assertTrue(Host.until(() -> "关".equals(status("进水阀")), 5000));
        Host.run(1500);
        Workspace.click("进水阀");
        assertTrue(Host.until(() -> "开".equals(status("进水阀")), 5000));
        Host.run(1500);
        Workspace.click("进水阀");
        assertTrue(Host.until(() -> "关".equals(status("进水阀")), 5000));
    }

    @Test
    public void humidifierAndDryingRackFollowTheirControls() throws Exception {
        Workspace.click("加湿器");
        assertTrue(Host.until(() -> "开机状态:待机".equals(shown(R.id.hintTextV)) && "风速:无".equals(shown(R.id.hintTextV4)), 5000));
        press(R.id.openBtn);
        assertTrue(Host.until(() -> "开机状态:开机".equals(shown(R.id.hintTextV)) && "风速:低".equals(shown(R.id.hintTextV4)), 5000));
        press(R.id.purgeBtn);
        assertTrue(Host.until(() -> "工作模式:净化".equals(shown(R.id.hintTextV3)), 5000));
        press(R.id.standbyBtn);
        assertTrue(Host.until(() -> "工作模式:无".equals(shown(R.id.hintTextV3)), 5000));
        Workspace.click("晾衣架");
        assertTrue(Host.until(() -> "照明状态:关".equals(shown(R.id.hintTextV)), 5000));
        press(R.id.lightBtn);
        assertTrue(Host.until(() -> "照明状态:开".equals(shown(R.id.hintTextV)), 5000));
        press(R.id.lightBtn);
        assertTrue(Host.until(() -> "照明状态:关".equals(shown(R.id.hintTextV)), 5000));
        press(R.id.riseBtn);
        assertTrue(Host.until(() -> Workspace.gatewayGot("HA_CMDID_DEV_ON_OFF", "25"), 5000));
    }
}
