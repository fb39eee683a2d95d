package com.dalravex.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.home.LoginActivity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import host.Host;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The gateway pages of the workspace's settings not covered by SettingJobsTest: the cloud accounts bound to the
 * gateway (网关设置 → 云端用户), the alarm push settings (报警消息推送设置) and the gateway's city (所属城市, the cloud's
 * area tree page). The gateway's admin password is set on the gateway first, as its installer would.
 */
public class GatewaySettingsJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
    }

    private static String cloudUsers() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8090/AssistanceWeb/service/mobileAuthorize/getUserListName?gwid=AB12CD34EF56").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An account registered, activated and bound to the gateway through the app's own calls. */
    private static void account(String phone) throws Exception {
        assertEquals(1, LoginBusinessHelper.userRegister(phone, "pw3131").getCode());
        assertEquals(1, LoginBusinessHelper.activateUser(phone, "pw3131", Host.verifyCode(phone)).getCode());
        assertEquals(1, LoginBusinessHelper.userBindGateway(phone, "pw3131", "AB12CD34EF56").getCode());
    }

    @Test
    public void removesACloudAccountOfTheGatewayThenTheOwnOneLogsOut() throws Exception {
        account("13900000031");
        account("13900000032");
        Workspace.settings(ADMIN);
        Workspace.click("网关设置");
        Workspace.click("云端用户");
        assertTrue(Host.until(() -> shows("13900000031") && shows("13900000032"), 5000));
        Workspace.click("删除");
        assertEquals("确定要删除关联用户13900000031吗？", ((android.widget.TextView) Workspace.dialog().findViewById(R.id.zyt_dialog_message)).getText().toString());
        Workspace.text(Workspace.dialog(), "确定").performClick();
        assertTrue(Host.until(() -> "关联用户已删除".equals(Workspace.toast()), 5000));
        assertTrue(Host.until(() -> !shows("13900000031") && shows("13900000032"), 5000));
        assertTrue(cloudUsers(), cloudUsers().contains("13900000032") && !cloudUsers().contains("13900000031"));

        // the account the app last signed in with is this phone's own: removing it ends the session
        assertEquals("13900000032", ServiceUtil.getService().getZytCore().getAppInfo().getUser());
        Workspace.click("删除");
        assertEquals("确定要删除账户【13900000032】吗?如果删除您将退出", ((android.widget.TextView) Workspace.dialog().findViewById(R.id.zyt_dialog_message)).getText().toString());
        Workspace.text(Workspace.dialog(), "确定").performClick();
        assertTrue(Host.until(() -> Host.top() instanceof LoginActivity, 8000));
        assertTrue(cloudUsers(), !cloudUsers().contains("13900000032"));
    }

    @Test
    public void savesTheAlarmPushSettings() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("网关设置");
        Workspace.click("报警消息推送设置");
        // the gateway keeps milliseconds, the page shows seconds
        assertTrue(Host.until(() -> shows("30") && shows("60"), 5000));
        Workspace.type(R.id.setting_security_alarm_time, "");
        Workspace.click("保存");
        assertEquals("安防电器报警时间为空！", Workspace.toast());
        Workspace.type(R.id.setting_security_alarm_time, "45");
        Workspace.type(R.id.setting_door_alarm_time, "90");
        ((ToggleButton) Workspace.visible(screen(), R.id.toggleButton_isStart, ToggleButton.class)).performClick();
        Workspace.click("保存");
        assertTrue(Host.until(() -> "保存成功！".equals(Workspace.toast()), 5000));
        String properties = Workspace.gateway("system/get_config_properties");
        assertTrue(properties, properties.contains("alarm_interval=\"45000\"") && properties.contains("lock_alarm_interval=\"90000\"") && properties.contains("push_local=\"0\""));
    }

    @Test
    public void cityOpensTheCloudAreaPageForTheGateway() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("所属城市");
        WebView page = (WebView) Workspace.visible(screen(), View.NO_ID, WebView.class);
        assertEquals("HTTP://127.0.0.1:8090/AssistanceWeb/application/manager/AreaTree.jsp", Shadows.shadowOf(page).getLastLoadedUrl());
        // the page has loaded (Robolectric's WebView loads nothing; this is the part Android's WebView plays)
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:getGwid('AB12CD34EF56')", Shadows.shadowOf(page).getLastLoadedUrl());
        // a page that cannot be had is replaced by the app's error page
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", "HTTP://127.0.0.1:8090/AssistanceWeb/application/manager/AreaTree.jsp");
        assertEquals("file:///android_asset/HtmlPage/error.html", Shadows.shadowOf(page).getLastLoadedUrl());
        try (InputStream in = page.getContext().getAssets().open("HtmlPage/error.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("网络连接失败"));
        }
    }
}
