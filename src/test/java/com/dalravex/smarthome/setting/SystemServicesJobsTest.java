package com.dalravex.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * The system settings' services page (SettingSystemServices: the servers of the gateway, their tests, the connection
 * test of ConnectionTester), the gateway's network card (SettingGatewayIPFragment) and the protocol page
 * (SettingSystemProtocol), from the workspace's settings tab, against the gateway and cloud stand-ins.
 */
public class SystemServicesJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
        Workspace.settings(ADMIN);
        Workspace.click("系统设置");
    }

    private static boolean shows(View root, String text) {
        return Workspace.text(root, text) != null;
    }

    private static boolean toast(String text) throws Exception {
        return Host.until(() -> text.equals(Workspace.toast()), 8000);
    }

    private static void services() throws Exception {
        Workspace.click("服务设置");
        assertTrue(Host.until(() -> shows(Host.top().getWindow().getDecorView(), "127.0.0.1:8090"), 5000));
    }

    /** Runs the connection test and waits for its end; the dialog's rows then show each node's result. */
    private static View connectionTest() throws Exception {
        Workspace.click("测试");
        assertTrue(Host.until(() -> {
            try {
                return shows(Workspace.dialog(), "完成");
            } catch (AssertionError notYet) {
                return false;
            }
        }, 30000));
        return Workspace.dialog();
    }

    /** The result a row of the connection test shows: "ok", "failed", or its text. */
    private static String result(View dialog, String label) {
        View row = (View) Workspace.text(dialog, label).getParent();
        if (row.findViewById(R.id.icon_ok).getVisibility() == View.VISIBLE) {
            return "ok";
        }
        if (row.findViewById(R.id.icon_failed).getVisibility() == View.VISIBLE) {
            return "failed";
        }
        return ((android.widget.TextView) row.findViewById(R.id.icon_testing)).getText().toString();
    }

    @Test
    public void savesTheServersThatTheConnectionTestThenChecks() throws Exception {
        services();
        Workspace.type(R.id.setting_service_ser, "127.0.0.1");
        Workspace.type(R.id.setting_manager_ser, "127.0.0.2");
        Workspace.type(R.id.setting_update_ser, "127.0.0.3");
        Workspace.click("保存");
        assertTrue(toast("数据已保存"));
        String servers = Workspace.gateway("system/server_ls");
        assertTrue(servers, servers.contains("<service_ser>127.0.0.1</service_ser>") && servers.contains("<manager_ser>127.0.0.2</manager_ser>")
                && servers.contains("<update_ser>127.0.0.3</update_ser>"));
        View dialog = connectionTest();
        assertTrue(shows(dialog, "127.0.0.2") && shows(dialog, "127.0.0.3"));
        for (String node : new String[] {"网关设备", "网关与远程服务器连接", "远程服务器", "物业中心服务器", "管理机服务器", "更新服务器"}) {
            assertEquals(node, "ok", result(dialog, node));
        }
    }

    @Test
    public void testsEachServerFromItsButton() throws Exception {
        services();
        Workspace.type(R.id.setting_service_ser, "127.0.0.1");
        Workspace.click("测试网关服务");
        assertTrue(toast("连接物业中心服务器成功。"));
        Workspace.type(R.id.setting_manager_ser, "127.0.0.1");
        Workspace.click("测试管理服务");
        assertTrue(toast("连接管理机服务器成功。"));
        Workspace.click("测试云服务");
        assertTrue(toast("连接远程服务器成功。"));
    }

    @Test
    public void refusesAnEmptyOrMalformedAddress() throws Exception {
        services();
        Workspace.click("测试网关服务");
        assertTrue(toast("物业中心服务器IP地址为空！"));
        Workspace.type(R.id.setting_service_ser, "127.0.0.1");
        Workspace.type(R.id.setting_manager_ser, "127.0.0.256");
        Workspace.type(R.id.setting_update_ser, "127.0.0.1");
        Workspace.click("保存");
        assertTrue(toast("管理机服务器IP格式不正确！"));
        assertTrue(!Workspace.gateway("system/server_ls").contains("127.0.0.256"));
    }

    @Test
    public void withTheCloudDownItsLinksTestFailed() throws Exception {
        ((Process) System.getProperties().get("host.cloud")).destroy();
        try {
            assertTrue(Host.until(() -> Workspace.gateway("system/test_cloud_server").startsWith("503"), 8000));
            services();
            Workspace.click("测试云服务");
            assertTrue(toast("连接远程服务器失败。"));
            View dialog = connectionTest();
            assertEquals("ok", result(dialog, "网关设备"));
            assertEquals("failed", result(dialog, "网关与远程服务器连接"));
            assertEquals("failed", result(dialog, "远程服务器"));
        } finally {
            standIns();
        }
    }

    @Test
    public void setsTheGatewayNetworkCard() throws Exception {
        Workspace.click("返回");
        Workspace.click("网关设置");
        Workspace.click("网关IP设置");
        // one card: its fields show the gateway's address, without the card's name (internetCarNameContent is hidden)
        assertTrue(Host.until(() -> shows(Host.top().getWindow().getDecorView(), "255.0.0.0"), 5000));
        Workspace.type(R.id.textbox_ip_address_internet, "127.0.0");
        Workspace.click("保存");
        assertTrue(toast("输入IP格式不正确,请检查！"));
        Workspace.type(R.id.textbox_ip_address_internet, "127.0.0.9");
        Workspace.click("保存");
        Workspace.text(Workspace.dialog(), "确 定").performClick();
        assertTrue(Host.until(() -> Workspace.gateway("system/netcard").contains("ip=\"127.0.0.9\""), 5000));
        // the saved card restarts the service and brings the login back
        assertTrue(Host.until(() -> Host.top() instanceof com.dalravex.assistance.home.LoginActivity, 5000));
    }

    @Test
    public void listsTheGatewayProtocolsAndShowsOne() throws Exception {
        Workspace.click("协议设置");
        assertTrue(Host.until(() -> shows(Host.top().getWindow().getDecorView(), "ZigBee"), 5000));
        Workspace.click("485");
        assertTrue(Host.until(() -> shows(Host.top().getWindow().getDecorView(), "协议详细信息"), 5000));
        View screen = Host.top().getWindow().getDecorView();
        assertTrue(shows(screen, "label=485") && shows(screen, "profile=0800") && shows(screen, "enable=已启用"));
        Workspace.click("返回");
        assertTrue(Host.until(() -> shows(Host.top().getWindow().getDecorView(), "ZigBee"), 5000));
    }
}
