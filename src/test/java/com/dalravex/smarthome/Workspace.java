package com.dalravex.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import org.robolectric.shadows.ShadowToast;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.home.ActivityWorkspace;
import com.dalravex.assistance.home.LoginActivity;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import host.Host;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Test steps for the workspace app: from its start (StartActivity) to ActivityWorkspace. The login goes to the
 * gateway on the LAN (LoginBusinessHelper's IP login) and hands its result to the workspace LoginActivity the way
 * the app does (its "UIErrorEntity" extra), which opens the workspace.
 */
public final class Workspace {
    private Workspace() {
    }

    public static boolean until(Callable<Boolean> c, long ms) throws Exception {
        return Host.until(c, ms);
    }

    public static ActivityWorkspace open() throws Exception {
        Host.launch("home.StartActivity");
        until(() -> Host.top() instanceof LoginActivity, 8000);
        Activity login = Host.top();
        UIErrorEntity result = LoginBusinessHelper.login(login, "127.0.0.1", "AB12CD34EF56");
        login.startActivity(new Intent(login, LoginActivity.class).putExtra("UIErrorEntity", result));
        until(() -> Host.top() instanceof ActivityWorkspace, 8000);
        return (ActivityWorkspace) Host.top();
    }

    /** Opens the settings tab and types the gateway's admin password on its keypad. */
    public static void settings(String password) {
        tab("设置");
        keypad(password);
        Host.run(1500);
    }

    /** Types digits on the number pad the screen shows. */
    public static void keypad(String digits) {
        int[] keys = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six,
                R.id.btn_seven, R.id.btn_eight, R.id.btn_neigh};
        for (char c : digits.toCharArray()) {
            Host.top().findViewById(keys[c - '0']).performClick();
        }
    }

    /** The text of the latest toast (the app's toasts show their text in a view of their own). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_message);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Clicks row {@code position} of the visible list or grid {@code id}. */
    public static void item(int id, int position) {
        View v = visible(Host.top().getWindow().getDecorView(), id, AdapterView.class);
        AdapterView<?> list = (AdapterView<?>) v;
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Host.run(300);
    }

    /** The showing dialog's window, or fails. */
    public static View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog on " + Host.screen(Host.top()));
        }
        return d.getWindow().getDecorView();
    }

    /** Types {@code text} into the field {@code id} of the top screen. */
    public static void type(int id, String text) {
        EditText field = (EditText) visible(Host.top().getWindow().getDecorView(), id, EditText.class);
        if (field == null) {
            throw new AssertionError("no field " + id + " in " + Host.screen(Host.top()));
        }
        field.setText(text);
    }

    /** The last visible view {@code id} in drawing order (the screen in front). */
    public static View visible(View v, int id, Class<?> kind) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = v.getId() == id && kind.isInstance(v) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = visible(((ViewGroup) v).getChildAt(i), id, kind);
                if (f != null) {
                    found = f;
                }
            }
        }
        return found;
    }

    /** Clicks the workspace tab labelled {@code label}. */
    public static void tab(String label) {
        ViewGroup tabs = Host.top().findViewById(R.id.tabsContent);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView t = tabs.getChildAt(i).findViewById(R.id.label);
            if (t.getText().toString().equals(label)) {
                tabs.getChildAt(i).performClick();
            }
        }
        Host.run(300);
    }

    /** The first visible view under {@code root} showing {@code text}, or null. */
    public static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing {@code text} on the top screen (or its clickable parent). */
    public static void click(String text) {
        View v = text(Host.top().getWindow().getDecorView(), text);
        if (v == null && row(Host.top().getWindow().getDecorView(), text)) {
            Host.run(300);
            return;
        }
        if (v == null) {
            throw new AssertionError("no " + text + " in " + Host.screen(Host.top()));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                Host.run(300);
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        Host.run(300);
    }

    /** Clicks the row of a visible list showing {@code text} that the list has not laid out. */
    private static boolean row(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (text(row, text) != null) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (row(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the equipment-type tab {@code label} of a room: its indicator in the TabHost's TabWidget. */
    public static void typeTab(String label) {
        View indicator = text(visible(Host.top().getWindow().getDecorView(), android.R.id.tabhost, TabHost.class), label);
        while (!indicator.isClickable()) {
            indicator = (View) indicator.getParent();
        }
        indicator.performClick();
        Host.run(800);
    }

    /** True once the gateway stand-in has logged command {@code cmd} (e.g. HA_CMDID_DEV_ON) for equipment {@code name}. */
    public static boolean gatewayGot(String cmd, String name) throws Exception {
        for (String line : java.nio.file.Files.readAllLines(new java.io.File("target", "gateway.GatewayStandIn.log").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("gateway: <- ") && line.endsWith(" " + cmd + " " + name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the gateway's answer to call holds text (no answer: not yet). */
    public static boolean gatewayHas(String call, String text) {
        try {
            return gateway(call).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    /** Calls the gateway stand-in's HTTP API, e.g. {@code system/adminedit?user=admin&pass=135790}; returns the body. */
    public static String gateway(String call) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8081/service/" + call).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return connection.getResponseCode() + (in == null ? "" : " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
