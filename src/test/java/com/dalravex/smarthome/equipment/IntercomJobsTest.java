package com.dalravex.smarthome.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.ActivityWorkspace;
import com.dalravex.smarthome.Workspace;
import host.Host;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The workspace's 对讲 tab: the gateway's P2P device, called from its cell; a door station's call coming in hangs up the
 * monitor; a call the device refuses ends with the reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2000dp")
public class IntercomJobsTest {
    @Before
    public void standIns() throws Exception {
        Host.standIns();
    }

    private static View screen() {
        return Host.top().getWindow().getDecorView();
    }

    /** Whether the app has told the user text (its toasts: one toast view whose text each message replaces). */
    private static boolean told(String text) {
        for (Intent broadcast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("dalravex.smarthome.messageState".equals(broadcast.getAction()) && text.equals(broadcast.getStringExtra("message"))) return true;
        }
        return false;
    }

    @Test
    public void theTabCallsItsP2PDeviceAndADoorStationCallingInHangsUpTheMonitor() throws Exception {
        Workspace.open();
        Workspace.tab("对讲");
        AdapterView<?> grid = (AdapterView<?>) Workspace.visible(screen(), R.id.zyt_gridview, AdapterView.class);
        assertEquals(1, grid.getCount());
        Workspace.click("客厅摄像机");
        assertTrue(Host.until(() -> Host.top() instanceof MonitorActivity, 8000));
        assertTrue(Workspace.text(screen(), "监控 0013") != null);
        Host.gateway("call 12");
        assertTrue(Host.until(() -> Host.top() instanceof ActivityWorkspace, 8000));
        assertTrue(told("接收到门口机呼叫"));
    }

    @Test
    public void aCallTheDeviceRefusesEndsWithTheReason() throws Exception {
        // the camera's call password is taken off on the gateway: the device refuses the call
        String params = "<params paramsid=\"13\"><parm name=\"1\" label=\"设备类型\" edit=\"0\" content=\"type\" value=\"WIFI\"></parm>"
                + "<parm name=\"2\" label=\"P2P账号\" edit=\"2\" content=\"three_number\" value=\"7100013\"></parm>"
                + "<parm name=\"3\" label=\"P2P码1\" edit=\"2\" content=\"code1\" value=\"1234\"></parm>"
                + "<parm name=\"4\" label=\"P2P码2\" edit=\"2\" content=\"code2\" value=\"5678\"></parm></params>";
        assertTrue(Workspace.gateway("equipment/save?name=13&xml_data=" + URLEncoder.encode(params, StandardCharsets.UTF_8)).startsWith("200"));
        Workspace.open();
        Workspace.tab("对讲");
        Workspace.click("客厅摄像机");
        assertTrue(Host.until(() -> told("密码错误"), 8000));
        assertTrue(Host.until(() -> Host.top() instanceof ActivityWorkspace, 5000));
        assertFalse(told("挂断"));
    }
}
