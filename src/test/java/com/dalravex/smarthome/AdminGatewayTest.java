package com.dalravex.smarthome;

import android.view.View;
import android.widget.TextView;
import com.dalravex.assistance.core.ext.R;
import host.Host;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the workspace's settings and equipment screen tests: the stand-ins are started once per class; ADMIN is the
 * gateway's admin password (the settings keypad takes six digits).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2000dp")
public abstract class AdminGatewayTest {
    protected static final String ADMIN = "135790";

    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    protected static View screen() {
        return Host.top().getWindow().getDecorView();
    }

    protected static boolean shows(String text) {
        return Workspace.text(screen(), text) != null;
    }

    /** Clicks the clickable view (or parent) showing {@code text} under {@code root}. */
    protected static void press(View root, String text) {
        View v = Workspace.text(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.run(300);
    }

    /** Clicks the front view {@code id}. */
    protected static void press(int id) {
        Workspace.visible(screen(), id, View.class).performClick();
        Host.run(300);
    }

    /** The status line of the cell of equipment {@code label}. */
    protected static String status(String label) {
        View name = Workspace.text(screen(), label);
        return name == null ? null : ((TextView) ((View) name.getParent()).findViewById(R.id.label2)).getText().toString();
    }
}
