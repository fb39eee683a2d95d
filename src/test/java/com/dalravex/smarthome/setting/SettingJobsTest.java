package com.dalravex.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.smarthome.AdminGatewayTest;
import com.dalravex.smarthome.Workspace;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * The workspace's settings tab (SettingFragment, its menu list from the systemconfig menus): each area's edit goes to
 * the gateway stand-in and shows once the config comes back. The gateway's admin password (the keypad takes six
 * digits) is set on the gateway first, as its installer would.
 */
public class SettingJobsTest extends AdminGatewayTest {
    @Before
    public void open() throws Exception {
        Workspace.open();
    }

    @Test
    public void wrongAdminPasswordKeepsTheSettingsLocked() throws Exception {
        Workspace.settings("111111");
        assertEquals("用户密码不正确。", Workspace.toast());
        assertTrue(shows("1"));
        assertTrue(!shows("区域设置"));
    }

    @Test
    public void addsARoom() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("+");
        Workspace.click("保存");
        assertEquals("请输入空间名称", Workspace.toast());
        Workspace.type(R.id.label, "书房");
        Workspace.item(R.id.zyt_gridview, 1);
        Workspace.click("保存");
        assertTrue(Host.until(() -> "添加空间成功".equals(Workspace.toast()), 5000));
        assertTrue(Workspace.gateway("spatial/list").contains("label=\"书房\""));
        assertTrue(Host.until(() -> Workspace.visible(screen(), R.id.btn_one, View.class) != null, 5000));
        Workspace.settings(ADMIN);
        assertTrue(Host.until(() -> shows("书房"), 5000));
    }

    @Test
    public void savesTheGatewayNameAndRoomNumber() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("网关设置");
        assertTrue(Host.until(() -> shows("AB12CD34EF56"), 5000));
        Workspace.type(R.id.useralias, "我的网关");
        Workspace.click("保存");
        assertEquals("房号输入格式不正确，请参照:0001-01-01-01！", Workspace.toast());
        Workspace.click("更新房号");
        ((android.widget.EditText) Workspace.dialog().findViewById(R.id.textbox_Password)).setText(ADMIN);
        Workspace.text(Workspace.dialog(), "确定").performClick();
        assertTrue(Host.until(() -> Workspace.visible(screen(), R.id.setting_roomno, View.class).isEnabled(), 5000));
        Workspace.type(R.id.setting_roomno, "0001-02-03-04");
        Workspace.click("保存");
        assertTrue(Host.until(() -> "网关数据保存成功".equals(Workspace.toast()), 5000));
        String config = Workspace.gateway("system/config");
        assertTrue(config, config.contains("<useralias>我的网关</useralias>") && config.contains("<roomno>0001-02-03-04</roomno>"));
    }

    @Test
    public void renamesAnEquipment() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("设备设置");
        Workspace.click("客厅 (9)");
        Workspace.click("客厅灯");
        assertTrue(Host.until(() -> shows("客厅灯详细设置"), 5000));
        Workspace.type(R.id.equipmentedit_textlabel, "落地灯");
        Workspace.click("提交");
        assertTrue(Host.until(() -> Workspace.gatewayHas("equipment/get?name=1", "落地灯"), 8000));
        assertTrue(Host.until(() -> shows("落地灯"), 5000));
    }

    @Test
    public void addsAScene() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("情景设置");
        Host.run(1500);
        Workspace.click("+");
        Workspace.type(R.id.label, "观影");
        Workspace.item(R.id.zyt_gridview, 1);
        Workspace.click("保存");
        assertTrue(Host.until(() -> "添加情景成功".equals(Workspace.toast()), 5000));
        assertTrue(Workspace.gateway("scene/ls").contains("观影"));
        assertTrue(Host.until(() -> shows("观影"), 5000));
    }

    @Test
    public void switchesATimerOff() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("定时设置");
        assertTrue(Host.until(() -> Workspace.visible(screen(), R.id.startImage, View.class) != null, 5000));
        Workspace.visible(screen(), R.id.startImage, View.class).performClick();
        assertTrue(Host.until(() -> "执行命令：【关闭】 定时成功.".equals(Workspace.toast()), 5000));
        assertTrue(Workspace.gateway("equipmentclock/list").contains("<clockequipment name=\"1\" fname=\"1\" label=\"客厅灯\" type=\"0\" enable=\"false\""));
    }

    @Test
    public void changesTheAdminPassword() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("系统设置");
        Workspace.click("修改密码");
        Workspace.type(R.id.userNewName, "admin");
        Workspace.type(R.id.userNewPass, "abcd12");
        Workspace.type(R.id.userNewPassOK, "ABCD12");
        Workspace.click("确定");
        assertEquals("两次输入密码不相同，请检查！", Workspace.toast());
        Workspace.type(R.id.userNewPass, "246800");
        Workspace.type(R.id.userNewPassOK, "246801");
        Workspace.click("确定");
        assertEquals("两次输入密码不相同，请检查！", Workspace.toast());
        Workspace.type(R.id.userNewPassOK, "246800");
        Workspace.click("确定");
        assertTrue(Host.until(() -> "修改成功。".equals(Workspace.toast()), 5000));
        assertTrue(Workspace.gateway("system/adminverify?username=admin&password=246800").startsWith("200"));
        Workspace.gateway("system/adminedit?user=admin&pass=" + ADMIN);
    }

    @Test
    public void restartsTheGatewayAndGoesBackToTheLogin() throws Exception {
        Workspace.settings(ADMIN);
        Workspace.click("系统设置");
        Workspace.click("重启网关");
        assertNotNull(Workspace.text(Workspace.dialog(), "是否对【智能网关【AB12CD34EF56】】重启"));
        Workspace.text(Workspace.dialog(), "确 定").performClick();
        assertTrue(Host.until(() -> Host.top() instanceof com.dalravex.assistance.home.LoginActivity, 8000));
        assertEquals("重启成功", Workspace.toast());
        assertTrue(Workspace.gateway("system/logs").contains("网关重启"));
    }
}
