package neat.smart.assistance.pad.neat.smart.assistance.pad.maintenance;

import android.app.Activity;
import android.widget.EditText;
import host.Host;
import java.util.concurrent.Callable;
import neat.smart.assistance.pad.MainActivity;
import neat.smart.assistance.pad.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "xlarge-land")
public class ExploreMaint {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    static void dump(android.view.View v, String ind) {
        String name = "";
        try { if (v.getId() > 0) name = v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " #" + name + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    static void click(int id) {
        Host.top().findViewById(id).performClick();
    }

    @Test
    public void explore() throws Exception {
        Host.launch("pad.LoginActivity");
        Host.run(1000);
        click(R.id.btn_login_lan);
        Host.run(500);
        ((EditText) Host.top().findViewById(R.id.lan_ip_login_input_ip)).setText("127.0.0.1");
        ((EditText) Host.top().findViewById(R.id.lan_ip_login_input_id)).setText("AB12CD34EF56");
        click(R.id.lan_ip_login_btn);
        Host.until(new Callable<Boolean>() { public Boolean call() { return Host.top() instanceof MainActivity; } }, 15000);
        Host.run(1000);
        click(R.id.btn_slid_more);
        Host.run(300);
        click(R.id.down_down);
        Host.until(new Callable<Boolean>() { public Boolean call() { return Host.top() instanceof EquipmentMaintenanceActivity; } }, 5000);
        Host.run(3000);
        for (int id : new int[] {R.id.text_scene, R.id.text_security, R.id.text_camera}) {
            click(id);
            Host.run(3000);
            System.out.println(Host.screen(Host.top()));
        }
    }
}
