package neat.smart.assistance.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.dalravex.assistance.utils.ServiceUtil;
import host.Host;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three starts of the manifest: each shows its first screen with the service running (the pad's: config loaded,
 * the cloud address saved back to systemconfig.xml, the device id made). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    private static boolean serviceRuns() throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return ServiceUtil.getService() != null;
            }
        }, 5000);
    }

    private static boolean topIs(final Class<? extends Activity> screen) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(Host.top());
            }
        }, 5000);
    }

    @Test
    public void padShowsTheLogin() throws Exception {
        Host.launch("pad.LoginActivity");
        assertTrue(serviceRuns());
        assertEquals(View.VISIBLE, Host.top().findViewById(R.id.btn_login).getVisibility());
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "systemconfig.xml");
        String saved = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("cloudser=\"127.0.0.1:8090\""));
        String id = ServiceUtil.getService().getZytCore().getAppInfo().getLocalID();
        assertTrue(id, id.matches("[0-9A-F]{16}"));
    }

    @Test
    public void workspaceStartsTheServiceThenShowsItsLogin() throws Exception {
        Host.launch("home.StartActivity");
        assertTrue(topIs(com.dalravex.assistance.home.LoginActivity.class));
        assertTrue(serviceRuns());
        assertEquals(View.VISIBLE, Host.top().findViewById(com.dalravex.assistance.core.ext.R.id.loginButton).getVisibility());
    }

    @Test
    public void lanSearchFindsTheGateway() throws Exception {
        Host.launch("LanSearchLogin");
        assertTrue(topIs(LanGWSearchActivity.class));
        assertTrue(serviceRuns());
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) Host.top().findViewById(R.id.lan_gwsearch_listview)).getCount() > 0;
            }
        }, 8000));
    }
}
