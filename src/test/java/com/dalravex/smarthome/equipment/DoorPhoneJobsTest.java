package com.dalravex.smarthome.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.dalravex.assistance.home.ActivityWorkspace;
import com.dalravex.smarthome.Workspace;
import host.Host;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The P2P door phone / camera from the workspace (分类 → room → 监控): CallActivity places the call through the P2P
 * stand-in, which answers it; MonitorActivity shows the device until the user hangs up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2000dp")
public class DoorPhoneJobsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    @Test
    public void callIsAnsweredThenHungUp() throws Exception {
        Workspace.open();
        Workspace.tab("分类");
        Workspace.click("客厅 (9)");
        Workspace.typeTab("监控");
        Workspace.click("客厅摄像机");
        assertTrue(Host.until(() -> Host.top() instanceof MonitorActivity, 8000));
        assertTrue(Workspace.text(Host.top().getWindow().getDecorView(), "监控 0013") != null);
        Workspace.click("挂断");
        assertTrue(Host.until(() -> Host.top() instanceof ActivityWorkspace, 5000));
        assertEquals("挂断", Workspace.toast());
    }

    @Test
    public void aCallOfAnotherTypeEndsOnceReady() throws Exception {
        ActivityWorkspace w = Workspace.open();
        // a call of type 0 (not a monitor call) to the camera, placed as its row places a monitor call
        CallActivity call = Robolectric.buildActivity(CallActivity.class, new Intent(w, CallActivity.class)
                .putExtra("callId", "0013").putExtra("contactName", "客厅摄像机").putExtra("password", "888888")
                .putExtra("isOutCall", true).putExtra("type", 0)).setup().get();
        // once ready, the call has no screen to hand over to: it hangs up and no screen opens
        assertTrue(Host.until(call::isFinishing, 8000));
        Host.run(300);
        assertSame(w, Host.top());
        assertTrue(Host.until(() -> "挂断".equals(Workspace.toast()), 3000));
    }

    @Test
    public void aCallNeedsADigitInItsId() {
        assertTrue(CallActivity.hasDigit("cam1"));
        assertFalse(CallActivity.hasDigit("cam"));
    }
}
