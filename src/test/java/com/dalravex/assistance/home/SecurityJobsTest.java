package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.core.ext.R;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The security tab: arming on the gateway, disarming with the security password. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest extends Workspace {
    @Test
    public void armsAroundThenDisarmsWithThePassword() throws Exception {
        final ActivityWorkspace w = workspace();
        tab(w, 3);
        assertTrue(Host.screen(w), until(() -> "撤防".equals(text(w, R.id.lable))));
        w.findViewById(R.id.securityAround).performClick();
        assertTrue(until(() -> "周界布防".equals(text(w, R.id.lable))));
        assertTrue(!w.findViewById(R.id.securityAround).isEnabled() && w.findViewById(R.id.securityClose).isEnabled());
        w.findViewById(R.id.securityClose).performClick();
        assertEquals("输入密码", text(w, R.id.lable));
        keypad(w, "111111");
        toastIs("密码输入错误");
        keypad(w, "123654");
        assertTrue(until(() -> "撤防".equals(text(w, R.id.lable))));
        assertTrue(w.findViewById(R.id.securityAround).isEnabled());
    }
}
