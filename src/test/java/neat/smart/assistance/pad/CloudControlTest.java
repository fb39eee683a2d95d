package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.PadUi.check;
import static neat.smart.assistance.pad.PadUi.until;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import com.dalravex.assistance.manager.MessageManager;
import com.dalravex.assistance.utils.ServiceUtil;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import host.Host;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import zytdroid.Msg;

import static org.robolectric.Shadows.shadowOf;

/** Control from away: an account registered, bound and logged in through the cloud reaches the gateway by the relay. */
@RunWith(RobolectricTestRunner.class)
public class CloudControlTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    private static void type(int id, String text) {
        ((EditText) Host.top().findViewById(id)).setText(text);
    }

    /** The pad is away from home: on mobile data, not on the gateway's Wi-Fi. */
    static void mobileData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(mobile);
    }

    @Test
    public void lightSwitchedThroughTheCloudRelay() throws Exception {
        Host.launch("pad.LoginActivity");
        mobileData();
        Host.run(1500);
        Host.top().findViewById(R.id.btn_register_account).performClick();
        check(until(() -> Host.top() instanceof com.dalravex.assistance.home.RegisterActivity));
        type(com.dalravex.assistance.core.ext.R.id.editTextUserName, "13800138013");
        type(com.dalravex.assistance.core.ext.R.id.editTextPassword, "secret13");
        Host.top().findViewById(com.dalravex.assistance.core.ext.R.id.buttonResgister).performClick();
        check(until(() -> Host.verifyCode("13800138013") != null));
        type(com.dalravex.assistance.core.ext.R.id.editTextVerifyCode, Host.verifyCode("13800138013"));
        Host.top().findViewById(com.dalravex.assistance.core.ext.R.id.buttonVerify).performClick();
        check(until(() -> Host.top() instanceof LoginActivity));
        type(R.id.edit_username, "13800138013");
        type(R.id.edit_password, "secret13");
        Host.top().findViewById(R.id.btn_login).performClick();
        // not bound yet: the login asks for the gateway
        check(until(() -> Host.top() instanceof com.dalravex.assistance.home.BindGatewayActivity));
        type(com.dalravex.assistance.core.ext.R.id.editTextGWId, "AB12CD34EF56");
        Host.top().findViewById(com.dalravex.assistance.core.ext.R.id.buttonBind).performClick();
        check(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        check(Host.until(() -> Host.top() instanceof MainActivity, 15000));

        MessageManager link = ServiceUtil.getService().getZytCore().getMessageManager();
        check(!link.isConnected(true) && link.isConnected(false));
        PadUi.tap("客厅灯");
        PadUi.click(R.id.appliance_open);
        check(PadUi.toastIs("命令发送成功"));
        check(until(() -> Msg.key(HA_ATTR_E.HA_ATTR_ON.swigValue())
                .equals(PadUi.gatewayValue("1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS.swigValue()))));
    }
}
