package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.home.BindGatewayActivity;
import com.dalravex.assistance.home.FindPasswordActivity;
import com.dalravex.assistance.home.RegisterActivity;
import host.Host;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 1, 2, 5, 6 and 27 of the pad: cloud accounts, from the pad's LoginActivity, with the cloud and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginSteps.FinishedStaysPaused.class)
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
                return dialog().isShowing() && ((TextView) dialog().findViewById(android.R.id.message)).getText().toString().equals("绑定成功.");
            }
        }, 5000));
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(waitFor(MainActivity.class, 20000));
        assertTrue(waitForToast("登录成功", 1000));
        String screen = rooms();
        assertTrue(screen, screen.contains("客厅") && screen.contains("卧室") && screen.contains("厨房"));
    }

    private static String message() {
        return dialog().isShowing() ? ((TextView) dialog().findViewById(android.R.id.message)).getText().toString() : "";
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
}
