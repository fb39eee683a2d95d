package neat.smart.assistance.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.dalravex.assistance.utils.ServiceUtil;
import host.Host;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void padStartsTheServiceAndShowsTheLogin() throws Exception {
        ActivityController<LoginActivity> app = Host.launch("pad.LoginActivity");
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return ServiceUtil.getService() != null;
            }
        }, 5000));
        assertEquals(View.VISIBLE, app.get().findViewById(R.id.btn_login).getVisibility());
    }
}
