package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.ListView;
import android.widget.TextView;
import com.dalravex.assistance.utils.ServiceUtil;
import host.Host;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pad's login to a gateway on the LAN, by its IP and id or found by the search, with the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LanLoginJobsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    private static void openIpLogin() throws Exception {
        Host.launch("pad.LoginActivity");
        serviceUp();
        click(R.id.btn_login_lan);
        assertTrue(waitFor(LanIPLoginActivity.class, 2000));
    }

    private static void ipLogin(String ip, String id) {
        type(R.id.lan_ip_login_input_ip, ip);
        type(R.id.lan_ip_login_input_id, id);
        click(R.id.lan_ip_login_btn);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_lan", Context.MODE_PRIVATE);
    }

    @Test
    public void ipLoginDownloadsTheConfigLinksAndOpensTheRooms() throws Exception {
        openIpLogin();
        ipLogin("127.0.0.1", "ab12cd34ef56");
        assertTrue(waitFor(MainActivity.class, 15000));
        String screen = rooms();
        assertTrue(screen, screen.contains("客厅") && screen.contains("卧室") && screen.contains("厨房"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "AB12CD34EF56.xml").length() > 0);
        assertTrue(ServiceUtil.getService().getZytCore().getMessageManager().isConnected(true));
        assertEquals("127.0.0.1", saved().getString("AB12CD34EF56", ""));
    }

    @Test
    public void ipLoginMistakesShowTheCodesMessages() throws Exception {
        openIpLogin();
        ipLogin("127.0.0.1", "");
        assertEquals("请填写完整", toast());
        ipLogin("256.0.0.1", "AB12CD34EF56");
        assertEquals("请填写有效的ip地址", toast());
        ipLogin("127.0.0.1", "AB12CD34EF57");
        assertTrue(waitForToast("请检查输入信息是否正确、局域网内网关是否在线", 10000));
        Host.run(500);
        assertTrue(Host.top() instanceof LanIPLoginActivity);
        assertTrue(saved().getAll().isEmpty());
    }

    private static ListView savedList() {
        return (ListView) ((android.view.ViewGroup) dialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
    }

    @Test
    public void savedGatewayIsPickedThenDeleted() throws Exception {
        openIpLogin();
        ipLogin("127.0.0.1", "AB12CD34EF56");
        assertTrue(waitFor(MainActivity.class, 15000));

        openIpLogin();
        assertEquals("127.0.0.1", text(R.id.lan_ip_login_input_ip));
        assertEquals("AB12CD34EF56", text(R.id.lan_ip_login_input_id));
        type(R.id.lan_ip_login_input_ip, "");
        type(R.id.lan_ip_login_input_id, "");
        click(R.id.lan_ip_login_input_more);
        clickRow(savedList(), 0);
        assertEquals("127.0.0.1", text(R.id.lan_ip_login_input_ip));
        assertEquals("AB12CD34EF56", text(R.id.lan_ip_login_input_id));

        click(R.id.lan_ip_login_input_more);
        ListView list = savedList();
        list.getAdapter().getView(0, null, list).findViewById(R.id.saved_username_item_delete_btn).performClick();
        assertEquals("网关IP：127.0.0.1\n网关ID：AB12CD34EF56", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(R.id.lan_ip_login_input_id));
        assertEquals(Collections.emptyMap(), saved().getAll());
        click(R.id.lan_ip_login_input_more);
        assertEquals("没有已保存的信息", toast());
    }

    @Test
    public void searchFindsTheGatewayAndLogsInWithItsUser() throws Exception {
        Host.launch("LanSearchLogin");
        serviceUp();
        assertTrue(waitFor(LanGWSearchActivity.class, 2000));
        final ListView found = (ListView) view(R.id.lan_gwsearch_listview);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return found.getCount() > 0;
            }
        }, 8000));
        TextView row = (TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.lan_searched_gw_item_gwlabel);
        assertEquals("智能网关@127.0.0.1", row.getText().toString());
        clickRow(found, 0);
        assertTrue(waitFor(LanLoginActivity.class, 2000));

        click(R.id.lan_login_btn);
        assertEquals("请输入用户名、密码", text(R.id.lan_login_error_label));
        type(R.id.lan_login_input_username, "admin");
        type(R.id.lan_login_input_password, "admim");
        click(R.id.lan_login_btn);
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.lan_login_error_label).equals("登录失败，用户名密码错误");
            }
        }, 8000));
        type(R.id.lan_login_input_password, "135790");
        // the first tap on the eye shows the password, which starts hidden
        click(R.id.lan_login_input_password_visible);
        assertTrue(((TextView) view(R.id.lan_login_input_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(R.id.lan_login_btn);
        assertTrue(waitFor(MainActivity.class, 15000));
        assertTrue(rooms().contains("客厅"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LAN_LOGIN", Context.MODE_PRIVATE)
                .getStringSet("AB12CD34EF56", Collections.<String>emptySet()).contains("user: admin"));
    }
}
