package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ContextDependentUtils;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.fragment.FragmentHomeSecurity;
import com.dalravex.smarthome.fragment.FragmentHomeSecurityChangePass;
import com.dalravex.smarthome.fragment.FragmentHomeSecurityLog;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The security tab's menu: the password change on the gateway, the security log. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPasswordJobsTest extends Workspace {
    private static void menu(ActivityWorkspace w, int item) {
        w.findViewById(R.id.buttonRefresh1).performClick();
        Host.run(200);
        Fragment security = w.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        clickItem((AdapterView<?>) ReflectionHelpers.getField(security, "mListView"), item);
        Host.run(300);
    }

    @Test
    public void changesThePasswordThenShowsTheLog() throws Exception {
        final ActivityWorkspace w = workspace();
        tab(w, 3);
        assertTrue(until(() -> "撤防".equals(text(w, R.id.lable))));
        w.findViewById(R.id.securityAround).performClick();
        assertTrue(until(() -> "周界布防".equals(text(w, R.id.lable))));

        menu(w, 1);
        assertTrue(w.getSupportFragmentManager().findFragmentById(R.id.fragmentContent) instanceof FragmentHomeSecurityChangePass);
        assertEquals("旧密码", text(w, R.id.lable));
        keypad(w, "000000");
        toastIs("密码输入错误");
        keypad(w, "123654");
        assertEquals("新密码", text(w, R.id.lable));
        keypad(w, "246800");
        assertEquals("确认新密码", text(w, R.id.lable));
        keypad(w, "246801");
        toastIs("密码错误");
        keypad(w, "246800");
        // the change runs as an AsyncTask, behind any task an earlier screen left on the serial executor
        assertTrue(toast() + "\n" + Host.screen(Host.top()), Host.until(() -> "修改密码成功".equals(toast()), 30000));
        assertTrue(until(() -> w.getSupportFragmentManager().findFragmentById(R.id.fragmentContent) instanceof FragmentHomeSecurity));
        assertEquals(ContextDependentUtils.MD5("246800"), ServiceUtil.getService().getZytCore().getConfigManager()
                .getDeviceConfig().getSystemNodeValue("security"));

        menu(w, 2);
        assertTrue(w.getSupportFragmentManager().findFragmentById(R.id.fragmentContent) instanceof FragmentHomeSecurityLog);
        final ListView log = (ListView) w.findViewById(R.id.zyt_listview);
        assertTrue(Host.screen(w), until(() -> log.getCount() > 0));
        assertEquals("周界布防", text(log.getAdapter().getView(0, null, log), R.id.info));
    }
}
