package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** What Android does for the app here: launches activities, lets time pass, and shows what the screen holds. */
public final class Host {
    private Host() {
    }

    /**
     * (Re)starts the gateway and cloud stand-ins (stubs/) as programs of their own on this machine, fresh: a test class
     * calls it first. They are kept in the system properties, which every class loader of the JVM shares.
     */
    public static synchronized void standIns() throws Exception {
        stopStandIns();
        System.getProperties().put("host.gateway", program("gateway.GatewayStandIn"));
        System.getProperties().put("host.cloud", program("cloud.CloudStandIn"));
        if (System.getProperties().put("host.hook", "set") == null) {
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                public void run() {
                    stopStandIns();
                }
            }));
        }
        Thread.sleep(1500);
    }

    private static void stopStandIns() {
        for (String name : new String[] {"host.gateway", "host.cloud"}) {
            Process p = (Process) System.getProperties().remove(name);
            if (p != null) {
                p.destroy();
                try {
                    p.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static Process program(String main) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        return new ProcessBuilder(java, "-cp", System.getProperty("standins.classpath"), main)
                .redirectErrorStream(true).redirectOutput(new File("target", main + ".log")).start();
    }

    /** Types a line into the gateway stand-in's console, e.g. {@code alarm <title>}. */
    public static void gateway(String line) throws Exception {
        OutputStream in = ((Process) System.getProperties().get("host.gateway")).getOutputStream();
        in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
    }

    /** The last verify code the cloud stand-in printed for {@code phone} (standing in for the SMS), or null. */
    public static String verifyCode(String phone) throws Exception {
        String code = null;
        for (String line : Files.readAllLines(new File("target", "cloud.CloudStandIn.log").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("verify code for " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1).trim();
            }
        }
        return code;
    }

    /** The activity the manifest names MAIN/LAUNCHER whose class name ends with {@code name}. */
    public static Intent launcher(String name) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        for (ResolveInfo info : found) {
            if (info.activityInfo.name.endsWith(name)) {
                return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        throw new IllegalArgumentException("no launcher " + name + " in " + found.size());
    }

    /** Launches the launcher activity {@code name} as the first screen of a fresh task. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(String name) throws Exception {
        stack.clear();
        HostServices.endEarlierProcess();
        wifi();
        return (ActivityController<T>) open(launcher(name), -1);
    }

    /** The device is on a Wi-Fi LAN with this machine: it has the address 127.0.0.1, like the stand-ins. */
    private static void wifi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The activity on top: the screen the user sees. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private static final class Entry {
        ActivityController<? extends Activity> controller;
        int requestCode;
    }

    private static final List<Entry> stack = new ArrayList<Entry>();
    private static Activity known;

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Intent intent, int requestCode) throws Exception {
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (resolved == null) {
            System.out.println("host: no activity for " + intent);
            return null;
        }
        ActivityInfo info = resolved.activityInfo;
        if (intent.getComponent() == null) {
            intent.setClassName(info.packageName, info.name);
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        System.out.println("host: opens " + activityClass.getName());
        Entry entry = new Entry();
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(activityClass, intent);
        stack.add(entry);
        known = entry.controller.get();
        entry.controller.setup();
        return entry.controller;
    }

    /** The activity manager's part: opens the activities the app started, closes the finished ones with their results. */
    private static void follow() throws Exception {
        for (boolean changed = true; changed; ) {
            changed = false;
            ShadowActivity.IntentForResult started;
            // the started activities are one queue of the instrumentation, read through any activity's shadow
            while (known != null && (started = shadowOf(known).getNextStartedActivityForResult()) != null) {
                open(started.intent, started.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                Activity activity = entry.controller.get();
                if (activity.isFinishing()) {
                    System.out.println("host: closes " + activity.getClass().getName());
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    entry.controller.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> caller = stack.get(stack.size() - 1).controller;
                        caller.restart();
                        if (entry.requestCode >= 0) {
                            shadowOf(caller.get()).callOnActivityResult(entry.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                        }
                        if (!caller.get().isFinishing()) {
                            caller.resume();
                        }
                    }
                    changed = true;
                }
            }
        }
    }

    /** Lets {@code ms} of time pass, on the main looper's clock and for the app's other threads. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                follow();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets time pass until {@code done} holds, at most {@code ms}; tells whether it held. */
    public static boolean until(Callable<Boolean> done, long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            if (Boolean.TRUE.equals(done.call())) {
                return true;
            }
            run(100);
        }
        return Boolean.TRUE.equals(done.call());
    }

    /** The visible texts and controls of the activity's window, its showing dialog and the latest toast. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), out, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), out, "");
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void describe(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (v instanceof EditText && text.isEmpty() && t.getHint() != null) {
                text = "(" + t.getHint() + ")";
            }
            if (v instanceof CompoundButton) {
                text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
            }
            line = text.isEmpty() && !v.isClickable() ? null : text;
        } else if (v instanceof ImageView && (v.isClickable() || v.getContentDescription() != null)) {
            line = v.getContentDescription() == null ? "" : v.getContentDescription().toString();
        }
        if (line != null) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (v.getId() > 0) {
                try {
                    out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException noName) {
                    // an id made in code
                }
            }
            out.append(line.isEmpty() ? "" : ": " + line).append(v.isEnabled() ? "" : " (disabled)").append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }
}
