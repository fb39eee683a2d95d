package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.dalravex.assistance.core.ext.R;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The workspace app's login: the cloud account reaches the workspace, whose tabs come from the systemconfig indexes. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceLoginTest extends Workspace {
    @Test
    public void cloudLoginOpensTheWorkspaceWithTheConfiguredTabs() throws Exception {
        ActivityWorkspace w = workspace();
        String screen = Host.screen(w);
        for (String label : new String[] {"消息", "常用", "对讲", "安防", "情景", "分类", "设置"}) {
            assertTrue(screen, screen.contains("TextView #label: " + label));
        }
        // the indexes name "shortcut" as the first choice: its scenes show
        assertEquals("情景设备", text(w, R.id.sub_title));
    }

    @Test
    public void loginChecksItsFieldsAndTheCloudsAnswer() throws Exception {
        Activity login = loginScreen();
        typeLogin(login, "", PASSWORD);
        toastIs("输入用户名为空，请检查！");
        typeLogin(login, USER, "wrong1");
        toastIs("密码错误");
        Host.run(600);
        assertTrue(Host.top() instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
    }
}
