package com.dalravex.assistance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;
import com.dalravex.assistance.core.ext.R;
import host.Host;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The security phones of the gateway (settings → 系统设置 → 安防报警电话设置), kept by the cloud for the gateway of
 * the account logged in: added, switched, edited and removed on the phone's screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2000dp")
public class PhonesAndInfoJobsTest extends Workspace {
    private static final String CLOUD = "http://127.0.0.1:8090/AssistanceWeb/service/mobileAuthorize/";

    private static String phones() throws Exception {
        try (InputStream in = new URL(CLOUD + "getSecurityPhone?gwid=AB12CD34EF56").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The workspace after a cloud login, on the security phone list behind the settings lock. */
    private static void phoneList() throws Exception {
        Workspace.workspace();
        openList();
    }

    private static void openList() throws Exception {
        com.dalravex.smarthome.Workspace.settings("135790");
        com.dalravex.smarthome.Workspace.click("系统设置");
        com.dalravex.smarthome.Workspace.click("安防报警电话设置");
        assertTrue(Workspace.until(() -> "没有绑定安防报警联系人".equals(Workspace.text(Host.top(), R.id.zyt_empty)) || list().getCount() > 0));
    }

    /** The row of the phone list showing {@code phone}, -1 when none. */
    private static int row(String phone) {
        ListView list = list();
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (phone.equals(Workspace.text(list.getAdapter().getView(i, null, list), R.id.phone_label))) {
                return i;
            }
        }
        return -1;
    }

    private static ListView list() {
        return (ListView) com.dalravex.smarthome.Workspace.visible(Host.top().getWindow().getDecorView(), R.id.zyt_listview, ListView.class);
    }

    @Test
    public void addsASecurityPhone() throws Exception {
        phoneList();
        com.dalravex.smarthome.Workspace.visible(Host.top().getWindow().getDecorView(), R.id.buttonRefresh, View.class).performClick();
        Host.run(300);
        assertEquals("添加安防报警电话", Workspace.text(Host.top(), R.id.sub_title));
        com.dalravex.smarthome.Workspace.click("保存");
        Workspace.toastIs("请输入联系人名称和手机号");
        com.dalravex.smarthome.Workspace.type(R.id.userName, "张三");
        com.dalravex.smarthome.Workspace.type(R.id.phone, "1390000009");
        com.dalravex.smarthome.Workspace.click("保存");
        Workspace.toastIs("手机号码不正确");
        com.dalravex.smarthome.Workspace.type(R.id.phone, "13900000099");
        ((ToggleButton) Host.top().findViewById(R.id.isSend)).setChecked(true);
        com.dalravex.smarthome.Workspace.click("保存");
        Workspace.toastIs("添加安防报警电话成功");
        assertTrue(phones(), phones().contains("{\"phone\":\"13900000099\",\"username\":\"张三\",\"isSend\":\"1\"}"));

        // back to the settings, whose lock asks again; the list now shows the phone
        com.dalravex.smarthome.Workspace.click("返回");
        openList();
        assertTrue(Workspace.until(() -> row("13900000099") >= 0));
        View row = list().getAdapter().getView(row("13900000099"), null, list());
        assertEquals("张三", Workspace.text(row, R.id.user_label));
        assertEquals("13900000099", Workspace.text(row, R.id.phone_label));
    }

    @Test
    public void switchesEditsAndRemovesAPhone() throws Exception {
        Workspace.workspace();
        Workspace.post(CLOUD + "saveOrUpdateSecurityPhone", "gwid=AB12CD34EF56&username=Li&phone=13900000088&isSend=1");
        openList();
        assertTrue(Workspace.until(() -> row("13900000088") >= 0));
        list().getAdapter().getView(row("13900000088"), null, list()).findViewById(R.id.startImage).performClick();
        assertTrue(Workspace.until(() -> phones().contains("\"phone\":\"13900000088\",\"username\":\"Li\",\"isSend\":\"0\"")));

        // the list is read again once the switch is saved
        assertTrue(Workspace.until(() -> Boolean.FALSE.equals(((java.util.Map<?, ?>) list().getAdapter().getItem(row("13900000088"))).get("isSend"))));
        Workspace.clickItem(list(), row("13900000088"));
        Host.run(300);
        assertEquals("修改安防报警电话", Workspace.text(Host.top(), R.id.sub_title));
        assertEquals("13900000088", Workspace.text(Host.top(), R.id.phone));
        com.dalravex.smarthome.Workspace.type(R.id.userName, "李四");
        com.dalravex.smarthome.Workspace.click("保存");
        Workspace.toastIs("修改安防报警电话成功");
        assertTrue(phones(), phones().contains("\"phone\":\"13900000088\",\"username\":\"李四\",\"isSend\":\"0\""));

        com.dalravex.smarthome.Workspace.click("返回");
        openList();
        assertTrue(Workspace.until(() -> row("13900000088") >= 0));
        ListView list = list();
        int at = row("13900000088");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(at, null, list), at, at);
        assertEquals("是否删除安防报警联系人【李四】", Workspace.text(com.dalravex.smarthome.Workspace.dialog(), R.id.zyt_dialog_message));
        com.dalravex.smarthome.Workspace.text(com.dalravex.smarthome.Workspace.dialog(), "确 定").performClick();
        Workspace.toastIs("删除安防报警联系人成功");
        assertTrue(phones(), !phones().contains("13900000088"));
        assertTrue(Workspace.until(() -> row("13900000088") < 0));
    }
}
