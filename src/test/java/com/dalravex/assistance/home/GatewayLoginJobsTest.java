package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertTrue;

import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ServiceUtil;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gateway login: once the account has logged in on this phone, the next login on the gateway's LAN checks the
 * cached account and logs in to the gateway itself (found by SSDP), the cloud login following in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayLoginJobsTest extends Workspace {
    @Test
    public void secondLoginGoesToTheGatewayOnTheLan() throws Exception {
        workspace();
        // the app is started again on the same phone
        Host.launch("home.StartActivity");
        assertTrue(until(() -> Host.top() instanceof LoginActivity && ServiceUtil.getService() != null));
        typeLogin(Host.top(), USER, PASSWORD);
        toastIs("判断离线内网登录网关成功！");
        assertTrue(until(() -> Host.top() instanceof ActivityWorkspace));
        final ActivityWorkspace w = (ActivityWorkspace) Host.top();
        assertTrue(ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true));
        tab(w, 3);
        w.findViewById(R.id.securityFamily).performClick();
        assertTrue(Host.screen(w), until(() -> "居家布防".equals(text(w, R.id.lable))));
    }
}
