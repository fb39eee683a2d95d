package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import com.dalravex.assistance.core.ext.R;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void aVerifiedRegistrationLogsInWithTheNewAccount() throws Exception {
        loginScreen().findViewById(R.id.registerButton).performClick();
        assertTrue(until(() -> Host.top() instanceof RegisterActivity));
        Activity register = Host.top();
        ((EditText) register.findViewById(R.id.editTextUserName)).setText("13900000018");
        ((EditText) register.findViewById(R.id.editTextPassword)).setText("pw1818");
        register.findViewById(R.id.buttonResgister).performClick();
        assertTrue(until(() -> Host.verifyCode("13900000018") != null && ShadowDialog.getLatestDialog() != null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) register.findViewById(R.id.editTextVerifyCode)).setText(Host.verifyCode("13900000018"));
        register.findViewById(R.id.buttonVerify).performClick();
        // the new account has no gateway yet: its login goes on to binding one
        assertTrue(Host.screen(Host.top()) + toast(), until(() -> Host.top() instanceof BindGatewayActivity));
        assertEquals("13900000018", Host.top().getIntent().getStringExtra("username"));
    }
}
