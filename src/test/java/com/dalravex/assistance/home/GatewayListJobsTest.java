package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.GatewayInfoEntity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.assistance.utils.ToolbarUtils;
import com.dalravex.smarthome.client.AppVersionAction;
import com.dalravex.smarthome.fragment.InSideGWListActivity;
import com.dalravex.smarthome.fragment.InternetGWListActivity;
import host.Host;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The workspace app's gateway lists, from its login screen: the LAN list (the gateways the SSDP search finds,
 * joined on the LAN) and, from it, the cloud list (the account's gateways, joined through the cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayListJobsTest extends Workspace {
    /**
     * Each test is a new start of the app, a new process, but the host keeps the classes' static fields: the spinner
     * views an earlier test's workspace left in ToolbarUtils would be posted to by this one's.
     */
    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(ToolbarUtils.class, "mWaitingObject", new ArrayList<View>());
    }

    /** The list of the gateway list on top, once it shows a row (the LAN search lasts a third of the broadcast time). */
    private static ListView rows() throws Exception {
        final ListView list = (ListView) Host.top().findViewById(R.id.zyt_listview);
        assertTrue(Host.screen(Host.top()), Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30000));
        return list;
    }

    private static String row(ListView list) {
        return text(list.getAdapter().getView(0, null, list), R.id.label);
    }

    /** The LAN list, opened from the login screen of a fresh start. */
    private static ListView lanList() throws Exception {
        Host.launch("home.StartActivity");
        assertTrue(until(() -> Host.top() instanceof LoginActivity && ServiceUtil.getService() != null));
        Host.top().findViewById(R.id.lanGatewayBtn).performClick();
        assertTrue(until(() -> Host.top() instanceof InSideGWListActivity));
        return rows();
    }

    /** Sets the version of the app installed on the phone; the one it had. */
    private static String installed(String versionName) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String was = info.versionName;
        info.versionName = versionName;
        return was;
    }

    @Test
    public void lanListShowsTheGatewayAndJoinsItOnTheLanWhenTheVersionsFit() throws Exception {
        ListView list = lanList();
        Activity screen = Host.top();
        assertEquals("智能网关【127.0.0.1】", row(list));
        assertEquals("AB12CD34EF56", ((GatewayInfoEntity) ((Map<?, ?>) list.getAdapter().getItem(0)).get("object")).getUserName());
        screen.findViewById(R.id.gotoButton).performClick();
        toastIs("请先选择网关再加入系统");

        // versions are read to their first two digits: the gateway's NT-WG1302/5.11.0 as 5.1, this app as 5.4
        String version = installed("5.41.100");
        clickItem(list, 0);
        toastIs("请切换外网网关，登录系统，进行版本更新");
        ShadowToast.reset();
        screen.findViewById(R.id.gotoButton).performClick();
        toastIs("请切换外网网关，登录系统，进行版本更新");
        assertTrue(AppVersionAction.instance.checkGWVersion(screen, "NT-WG1302/5.30.0"));
        assertTrue(Host.top() instanceof InSideGWListActivity);
        installed("5.4.0");
        assertFalse(AppVersionAction.instance.checkGWVersion(screen, "NT-WG1302/5.11.0"));

        installed(version);
        screen.findViewById(R.id.gotoButton).performClick();
        assertTrue(until(() -> Host.top() instanceof ActivityWorkspace));
        assertTrue(ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true));
        assertEquals("AB12CD34EF56", ServiceUtil.getService().getZytCore().getAppInfo().getGwid());
    }

    @Test
    public void cloudListShowsTheBoundGatewayAndJoinsItThroughTheCloud() throws Exception {
        loginScreen();
        Host.top().findViewById(R.id.lanGatewayBtn).performClick();
        assertTrue(until(() -> Host.top() instanceof InSideGWListActivity));
        Host.top().findViewById(R.id.changeGWList).performClick();
        assertTrue(until(() -> Host.top() instanceof InternetGWListActivity));
        ListView list = rows();
        assertEquals("智能网关【AB12CD34EF56】", row(list));
        clickItem(list, 0);
        Host.top().findViewById(R.id.gotoButton).performClick();
        assertTrue(until(() -> Host.top() instanceof ActivityWorkspace));
        final GridView scenes = (GridView) Host.top().findViewById(R.id.zyt_gridview);
        assertTrue(until(() -> scenes.getCount() > 0));
        // a scene of the joined gateway runs through the cloud: the phone is not linked on the LAN
        assertFalse(ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true));
        tapScene((ActivityWorkspace) Host.top(), scenes, 0);
        toastIs("情景控制成功");
    }
}
