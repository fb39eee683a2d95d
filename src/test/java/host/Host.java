package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What Android does for the app here: launches activities, lets time pass, and shows what the screen holds. */
public final class Host {
    private static Process gateway, cloud;

    private Host() {
    }

    /** Starts the gateway and cloud stand-ins (stubs/) once per JVM, as programs of their own on this machine. */
    public static synchronized void standIns() throws Exception {
        if (System.getProperty("host.standins") != null) {
            return;
        }
        gateway = program("gateway.GatewayStandIn");
        cloud = program("cloud.CloudStandIn");
        System.setProperty("host.standins", "up");
        Thread.sleep(1500);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                gateway.destroy();
                cloud.destroy();
            }
        }));
    }

    private static Process program(String main) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        return new ProcessBuilder(java, "-cp", System.getProperty("standins.classpath"), main)
                .redirectErrorStream(true).redirectOutput(new File("target", main + ".log")).start();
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

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(String name) throws ClassNotFoundException {
        Intent intent = launcher(name);
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup();
    }

    /** Lets {@code ms} of time pass, on the main looper's clock and for the app's other threads. */
    public static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), out, indent);
            }
        }
    }
}
