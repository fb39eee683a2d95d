package com.dalravex.assistance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.WorkConfig;
import com.dalravex.assistance.manager.ZytCore;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import com.dalravex.smarthome.fragment.SceneListFragment;
import com.dalravex.smarthome.fragment.ShortcutViewFragment;
import host.Host;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps of the workspace app's tests: its start (home.StartActivity), an account bound to the gateway in the
 * cloud stand-in, the cloud login, the tabs. One login per test class: the host keeps the services of earlier
 * tests alive, so each class (a subclass) starts fresh stand-ins (Host.standIns) and logs in once.
 */
public class Workspace {
    static final String USER = "13900000017", PASSWORD = "pw1717";
    private static boolean registered;

    protected Workspace() {
    }

    /** Fresh stand-ins. */
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
        registered = false;
    }

    /** Ends the app's background work (automatic login, links to the gateway and cloud), as its exit does. */
    @AfterClass
    public static void close() {
        if (ServiceUtil.getService() != null) {
            ZytCore core = ServiceUtil.getService().getZytCore();
            core.getModuleManager().getUserModule().stopAutoLogin();
            core.getNetworkManager().stopIPBroadCast();
            core.getMessageManager().destroy(true, true);
        }
    }

    static void post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    static boolean until(Callable<Boolean> done) throws Exception {
        return Host.until(done, 15000);
    }

    /** The text of the latest toast (the app's toasts have a view of their own). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        TextView v = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_message);
        return v != null ? v.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void toastIs(final String text) throws Exception {
        assertTrue(toast() + "\n" + Host.screen(Host.top()), until(() -> text.equals(toast())));
    }

    /** The workspace's login screen from the start, with an account bound to the gateway. */
    static Activity loginScreen() throws Exception {
        Host.launch("home.StartActivity");
        assertTrue(until(() -> Host.top() instanceof LoginActivity && ServiceUtil.getService() != null));
        // a phone where nobody has logged in yet: the login goes to the cloud
        ServiceUtil.getService().getSharedPreferences(WorkConfig.LOGIN_INFO, Context.MODE_PRIVATE).edit().clear().commit();
        if (!registered) {
            assertEquals(1, LoginBusinessHelper.userRegister(USER, PASSWORD).getCode());
            assertEquals(1, LoginBusinessHelper.activateUser(USER, PASSWORD, Host.verifyCode(USER)).getCode());
            assertEquals(1, LoginBusinessHelper.userBindGateway(USER, PASSWORD, "AB12CD34EF56").getCode());
            registered = true;
        }
        return Host.top();
    }

    static void typeLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Logs in through the cloud from the start; the workspace. */
    static ActivityWorkspace workspace() throws Exception {
        typeLogin(loginScreen(), USER, PASSWORD);
        assertTrue(Host.screen(Host.top()) + toast(), until(() -> Host.top() instanceof ActivityWorkspace));
        Host.run(500);
        return (ActivityWorkspace) Host.top();
    }

    static void tab(Activity w, int i) {
        ((LinearLayout) w.findViewById(R.id.tabsContent)).getChildAt(i).performClick();
        Host.run(300);
    }

    static void clickItem(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Taps a scene once its page's own request is answered: a scene page ignores taps while it has one out. */
    static void tapScene(final FragmentActivity w, AdapterView<?> scenes, int position) throws Exception {
        assertTrue(until(() -> idle(w.getSupportFragmentManager())));
        clickItem(scenes, position);
    }

    private static boolean idle(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f != null && ((f instanceof SceneListFragment || f instanceof ShortcutViewFragment)
                    && ReflectionHelpers.getField(f, "mHomeSceneActionThread") != null
                    || f.isAdded() && !idle(f.getChildFragmentManager()))) {
                return false;
            }
        }
        return true;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types digits on the number pad of the security screens. */
    static void keypad(Activity a, String digits) {
        int[] keys = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five,
                R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_neigh};
        for (char c : digits.toCharArray()) {
            a.findViewById(keys[c - '0']).performClick();
        }
        Host.run(100);
    }
}
