package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.GestureHands.draw;
import static neat.smart.assistance.pad.GestureHands.fetch;
import static neat.smart.assistance.pad.PadUi.loginLan;
import static neat.smart.assistance.pad.GestureHands.top;
import static neat.smart.assistance.pad.GestureHands.untilText;
import static neat.smart.assistance.pad.GestureHands.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalravex.assistance.entity.UserListNameEntity.Extdata;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.client.RequestManager;
import host.Host;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message page, the settings (cloud accounts, gesture password, gateway info, manuals, about, advice) and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    /** Each test is a fresh start of the app: no service of an earlier test still runs (the host keeps them). */
    @After
    public void endApp() {
        GestureHands.endApp();
    }

    @Before
    public void noManualSetting() {
        System.clearProperty("zyt.instruction.url");
    }

    private static SettingActivity settings() throws Exception {
        loginLan().findViewById(R.id.home_setting).performClick();
        return top(SettingActivity.class, 3000);
    }

    @Test
    public void newsShowsTheCloudsMessagePageOfThisGateway() throws Exception {
        loginLan().findViewById(R.id.home_message).performClick();
        NewsActivity news = top(NewsActivity.class, 3000);
        String url = shadowOf((WebView) news.findViewById(R.id.news_webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8090/icos/push/msg/toList.html?gwid=AB12CD34EF56&type=0", url);
        assertTrue(fetch(url).contains("<h3>消息</h3>"));
        news.findViewById(R.id.news_go_back).performClick();
        top(MainActivity.class, 3000);
    }

    private static void account(String phone) throws Exception {
        assertEquals(1, RequestManager.registerUser(phone, "secret1").getResult());
        assertEquals(1, RequestManager.verifyCode(phone, Host.verifyCode(phone)).getResult());
        assertEquals(1, RequestManager.bindGateway(phone, "AB12CD34EF56").getResult());
    }

    private static List<String> cloudAccounts() {
        List<String> names = new ArrayList<String>();
        for (Extdata user : RequestManager.userListName("AB12CD34EF56").getExtdata()) {
            names.add(user.getUsername());
        }
        return names;
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.cloud_account_text)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theCloudAccountsOfThisGatewayAreListedAndUnbound() throws Exception {
        SettingActivity settings = settings();
        account("13800000001");
        account("13800000002");
        settings.findViewById(R.id.set_cloud).performClick();
        Host.run(300);
        final ListView list = (ListView) settings.findViewById(R.id.cloud_swiplistview);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        }, 5000));

        // one was unbound elsewhere meanwhile: the cloud's refusal is shown and the row stays
        RequestManager.deleteUser("AB12CD34EF56", "13800000001");
        row(list, "13800000001").findViewById(R.id.cloud_account_delete).performClick();
        assertTrue(untilToast("该账号未绑定此网关", 5000));
        row(list, "13800000002").findViewById(R.id.cloud_account_delete).performClick();
        assertTrue(untilToast("解绑成功", 5000));
        Host.run(200);
        assertEquals(1, list.getChildCount());
        assertEquals(new ArrayList<String>(), cloudAccounts());
    }

    /** A new account bound to the gateway signs in through the cloud from the login on screen and opens the settings. */
    private static SettingActivity cloudSettings(String phone) throws Exception {
        Host.run(1000);
        account(phone);
        LoginActivity login = (LoginActivity) Host.top();
        ((EditText) login.findViewById(R.id.edit_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        top(MainActivity.class, 20000).findViewById(R.id.home_setting).performClick();
        return top(SettingActivity.class, 3000);
    }

    @Test
    public void unbindingTheSignedInAccountReturnsToTheLogin() throws Exception {
        Host.launch("pad.LoginActivity");
        SettingActivity settings = cloudSettings("13800000003");
        settings.findViewById(R.id.set_cloud).performClick();
        Host.run(300);
        final ListView list = (ListView) settings.findViewById(R.id.cloud_swiplistview);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        }, 5000));
        row(list, "13800000003(当前)").findViewById(R.id.cloud_account_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要解绑此账号吗？这将会使您回到登录页面！", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top(LoginActivity.class, 8000);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), cloudAccounts());
    }

    @Test
    public void awayFromTheLanTheGesturePasswordIsNotOffered() throws Exception {
        Host.launch("pad.LoginActivity");
        CloudControlTest.mobileData();
        SettingActivity settings = cloudSettings("13800000004");
        settings.findViewById(R.id.set_password).performClick();
        assertEquals("请在局域网操作", ShadowToast.getTextOfLatestToast());
        Host.run(300);
        assertNull(settings.findViewById(R.id.password_gesture_old));
        RequestManager.deleteUser("AB12CD34EF56", "13800000004");
    }

    @Test
    public void logoutAsksThenReturnsToTheLogin() throws Exception {
        MainActivity home = loginLan();
        home.findViewById(R.id.home_setting).performClick();
        SettingActivity settings = top(SettingActivity.class, 3000);
        settings.findViewById(R.id.set_logout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top(LoginActivity.class, 8000);
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertTrue(ServiceUtil.getService()
                .getSharedPreferences(WorkConfig.LOGIN_INFO, 0).getAll().isEmpty());
    }

    @Test
    public void theGesturePasswordIsChangedOnTheGateway() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.set_password).performClick();
        Host.run(300);
        draw(settings, R.id.password_gesture_old, "123654");
        assertTrue(untilText(settings, R.id.gesture_hint, "请输入新密码", 1000));
        draw(settings, R.id.password_gesture_container, "147");
        assertTrue(untilText(settings, R.id.gesture_hint, "连点不能少于4个", 1000));
        Host.run(200);
        draw(settings, R.id.password_gesture_container, "14789");
        assertTrue(untilText(settings, R.id.gesture_hint, "请再次输入密码", 1000));
        Host.run(300);
        draw(settings, R.id.password_gesture_container, "1478");
        assertTrue(untilText(settings, R.id.gesture_hint, "2次密码输入不一致,请重试", 1000));
        Host.run(1700);
        draw(settings, R.id.password_gesture_container, "14789");
        Host.run(300);
        draw(settings, R.id.password_gesture_container, "14789");
        assertTrue(untilText(settings, R.id.gesture_hint, "设置手势密码成功", 8000));

        // the security gesture is now the new one
        settings.findViewById(R.id.setting_close).performClick();
        MainActivity home = top(MainActivity.class, 3000);
        home.findViewById(R.id.btn_open_security).performClick();
        GestureLockActivity lock = top(GestureLockActivity.class, 3000);
        draw(lock, R.id.password_gesture_container, "123654");
        assertEquals("密码输入错误", ((TextView) lock.findViewById(R.id.gesture_hint)).getText().toString());
        Host.run(200);
        draw(lock, R.id.password_gesture_container, "14789");
        top(SecurityActivity.class, 3000);
    }

    @Test
    public void gatewayInfoAndTheManualsOfAppAndGatewayModel() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.set_info).performClick();
        assertTrue(untilText(settings, R.id.setting_device_id, "AB12CD34EF56", 5000));
        assertEquals("智能网关", ((TextView) settings.findViewById(R.id.useralias)).getText().toString());

        settings.findViewById(R.id.set_instruction).performClick();
        Host.run(300);
        assertTrue(((TextView) settings.findViewById(R.id.setting_instruction_text)).getText().toString().contains("安防"));

        // no manual service configured: the screen says so
        TextView gw = (TextView) settings.findViewById(R.id.set_instruction_gw);
        assertEquals("网关说明书(NT-WG1302)", gw.getText().toString());
        gw.performClick();
        assertTrue(untilText(settings, R.id.setting_instruction_gw_state, "获取网关说明书失败，请检查网络后重试", 5000));

        // the manual service is the cloud stand-in: the model's manual is downloaded and shown
        System.setProperty("zyt.instruction.url", "http://127.0.0.1:8090");
        settings.findViewById(R.id.set_instruction).performClick();
        gw.performClick();
        final WebView page = (WebView) settings.findViewById(R.id.setting_instruction_gw_webview);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        }, 5000));
        File shown = new File(shadowOf(page).getLastLoadedUrl().substring("file://".length()));
        assertEquals(new String(Files.readAllBytes(new File("stubs/cloud/manuals/NT-WG1302.html").toPath()), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(shown.toPath()), StandardCharsets.UTF_8));
        assertEquals(View.GONE, settings.findViewById(R.id.setting_instruction_gw_state).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndAdviceGoesToTheCloud() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.set_about).performClick();
        assertTrue(untilText(settings, R.id.about_version, "5.11.2316", 1000));
        settings.findViewById(R.id.set_advice).performClick();
        Host.run(300);
        settings.findViewById(R.id.setting_advice_submit).performClick();
        assertEquals("请输入内容后在提交", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.setting_advice_edit)).setText("窗帘&灯 一起定时");
        settings.findViewById(R.id.setting_advice_submit).performClick();
        assertTrue(untilToast("感谢您的反馈", 5000));
        assertEquals("", ((EditText) settings.findViewById(R.id.setting_advice_edit)).getText().toString());
        assertTrue(new String(Files.readAllBytes(new File("target", "cloud.CloudStandIn.log").toPath()), StandardCharsets.UTF_8)
                .contains("feedback from AB12CD34EF56: 窗帘&灯 一起定时"));
    }
}
