package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.BindGatewayActivity;
import com.dalravex.assistance.home.FindPasswordActivity;
import com.dalravex.assistance.home.RegisterActivity;
import com.dalravex.assistance.utils.ServiceUtil;
import host.Host;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud accounts, from the pad's LoginActivity, with the cloud and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginJobsTest {
    private static final int USER = com.dalravex.assistance.core.ext.R.id.editTextUserName;
    private static final int CODE = com.dalravex.assistance.core.ext.R.id.editTextVerifyCode;

    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    private static void start() throws Exception {
        Host.launch("pad.LoginActivity");
        serviceUp();
    }

    private static void logIn(String phone, String password) {
        type(R.id.edit_username, phone);
        type(R.id.edit_password, password);
        click(R.id.btn_login);
    }

    private static boolean codeSentTo(final String phone) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Host.verifyCode(phone) != null && dialog() != null && dialog().isShowing();
            }
        }, 5000);
    }

    @Test
    public void registerLogInBindAndSeeTheRooms() throws Exception {
        start();
        click(R.id.btn_register_account);
        assertTrue(waitFor(RegisterActivity.class, 2000));
        type(USER, "13800000001");
        type(com.dalravex.assistance.core.ext.R.id.editTextPassword, "secret1");
        click(com.dalravex.assistance.core.ext.R.id.buttonResgister);
        assertTrue(codeSentTo("13800000001"));
        press(DialogInterface.BUTTON_POSITIVE);
        type(CODE, Host.verifyCode("13800000001"));
        click(com.dalravex.assistance.core.ext.R.id.buttonVerify);
        assertTrue(waitFor(LoginActivity.class, 5000));

        logIn("13800000001", "secret1");
        assertTrue(waitFor(BindGatewayActivity.class, 10000));
        type(com.dalravex.assistance.core.ext.R.id.editTextGWId, "AB12CD34EF56");
        click(com.dalravex.assistance.core.ext.R.id.buttonBind);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return message().equals("绑定成功.");
            }
        }, 5000));
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(waitFor(MainActivity.class, 20000));
        assertTrue(waitForToast("登录成功", 1000));
        String screen = rooms();
        assertTrue(screen, screen.contains("客厅") && screen.contains("卧室") && screen.contains("厨房"));
        assertTrue(ServiceUtil.getService().getZytCore().getMessageManager().isConnected(false));
    }

    @Test
    public void registrationAndBindingMistakesShowTheCodesMessages() throws Exception {
        start();
        account("13800000002", "secret2");
        click(R.id.btn_register_account);
        waitFor(RegisterActivity.class, 2000);
        type(USER, "1380000000");
        type(com.dalravex.assistance.core.ext.R.id.editTextPassword, "secret3");
        click(com.dalravex.assistance.core.ext.R.id.buttonResgister);
        assertEquals("请输入正确的手机号!", toast());
        type(USER, "13800000002");
        click(com.dalravex.assistance.core.ext.R.id.buttonResgister);
        assertTrue(waitForToast("该账号已注册", 5000));
        type(USER, "13800000003");
        click(com.dalravex.assistance.core.ext.R.id.buttonResgister);
        assertTrue(codeSentTo("13800000003"));
        press(DialogInterface.BUTTON_POSITIVE);
        String code = Host.verifyCode("13800000003");
        type(CODE, code.equals("000000") ? "111111" : "000000");
        click(com.dalravex.assistance.core.ext.R.id.buttonVerify);
        assertTrue(waitForToast("验证失败!", 5000));
        type(CODE, code);
        click(com.dalravex.assistance.core.ext.R.id.buttonVerify);
        assertTrue(waitFor(LoginActivity.class, 5000));

        logIn("13800000003", "secret3");
        assertTrue(waitFor(BindGatewayActivity.class, 10000));
        click(com.dalravex.assistance.core.ext.R.id.buttonBind);
        assertEquals("请输入标识码.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        type(com.dalravex.assistance.core.ext.R.id.editTextGWId, "AB12CD34EF00");
        click(com.dalravex.assistance.core.ext.R.id.buttonBind);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return message().equals("网关标识码错误");
            }
        }, 5000));
        assertTrue(Host.top() instanceof BindGatewayActivity);
    }

    @Test
    public void wrongPasswordUnknownUserAndEmptyFieldShowTheCodesErrors() throws Exception {
        start();
        account("13800000004", "secret4");
        logIn("", "secret4");
        assertEquals("用户名不能为空！", toast());
        logIn("13800000004", "secret9");
        assertTrue(waitForToast("密码错误(11)", 10000));
        logIn("13800000009", "secret4");
        assertTrue(waitForToast("用户和密码校验失败!(14)", 10000));
        assertTrue(view(R.id.btn_login).isShown());
        assertTrue(Host.top() instanceof LoginActivity);
    }

    private static ListView savedList() {
        return (ListView) ((android.view.ViewGroup) dialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
    }

    @Test
    public void savedAccountIsPickedThenDeleted() throws Exception {
        start();
        account("13800000005", "secret5");
        ((CheckBox) view(R.id.keep_password)).setChecked(false);
        logIn("13800000005", "secret5");
        assertTrue(waitFor(MainActivity.class, 20000));

        start();
        type(R.id.edit_username, "");
        click(R.id.login_show_userlist_btn);
        clickRow(savedList(), 0);
        assertEquals("13800000005", ((TextView) view(R.id.edit_username)).getText().toString());
        assertEquals("", ((TextView) view(R.id.edit_password)).getText().toString());

        click(R.id.login_show_userlist_btn);
        ListView list = savedList();
        list.getAdapter().getView(0, null, list).findViewById(R.id.saved_username_item_delete_btn).performClick();
        assertEquals("账号：13800000005", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", ((TextView) view(R.id.edit_username)).getText().toString());
        click(R.id.login_show_userlist_btn);
        assertEquals("没有已保存的账户信息", toast());
    }

    @Test
    public void recoverPasswordThenLogInWithTheNewOne() throws Exception {
        start();
        account("13800000006", "secret6");
        click(R.id.btn_find_account);
        assertTrue(waitFor(FindPasswordActivity.class, 2000));
        type(USER, "13800000006");
        click(com.dalravex.assistance.core.ext.R.id.getVerifyCodeBtn);
        assertTrue(codeSentTo("13800000006"));
        press(DialogInterface.BUTTON_POSITIVE);
        String code = Host.verifyCode("13800000006");
        type(CODE, code.equals("000000") ? "111111" : "000000");
        click(com.dalravex.assistance.core.ext.R.id.verifyBtn);
        assertTrue(waitForToast("验证失败!", 5000));
        type(CODE, code);
        click(com.dalravex.assistance.core.ext.R.id.verifyBtn);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return view(com.dalravex.assistance.core.ext.R.id.passwordEditT1) != null;
            }
        }, 5000));
        type(com.dalravex.assistance.core.ext.R.id.passwordEditT1, "newpass6");
        type(com.dalravex.assistance.core.ext.R.id.passwordEditT2, "newpass7");
        click(com.dalravex.assistance.core.ext.R.id.btnOK);
        assertEquals("输入的密码不一致！", toast());
        type(com.dalravex.assistance.core.ext.R.id.passwordEditT2, "newpass6");
        click(com.dalravex.assistance.core.ext.R.id.btnOK);
        assertTrue(waitForToast("重置密码成功！", 5000));
        assertTrue(waitFor(LoginActivity.class, 2000));

        logIn("13800000006", "newpass6");
        assertTrue(waitFor(MainActivity.class, 20000));
    }

    @Test
    public void logoutReturnsToTheLoginWithTheSavedLoginCleared() throws Exception {
        start();
        account("13800000007", "secret7");
        logIn("13800000007", "secret7");
        assertTrue(waitFor(MainActivity.class, 20000));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("13800000007", app.getSharedPreferences(WorkConfig.LOGIN_INFO, 0).getString(WorkConfig.USER, ""));

        click(R.id.btn_slid_more);
        click(R.id.home_setting);
        assertTrue(waitFor(SettingActivity.class, 2000));
        click(R.id.set_logout);
        assertEquals("确定退出登录吗", title());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(LoginActivity.class, 5000));
        Host.run(500);
        assertTrue(Host.top() instanceof LoginActivity);
        assertFalse(app.getSharedPreferences(WorkConfig.LOGIN_INFO, 0).contains(WorkConfig.USER));
        assertEquals("13800000007", ((TextView) view(R.id.edit_username)).getText().toString());
    }
}
