package host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part for services, as Android does it (Robolectric only records the calls): a started service is created
 * once and gets onStartCommand on the main thread; a bound one is created and the binder of its onBind reaches the
 * ServiceConnection; a stopped one is destroyed.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostServices extends ShadowContextImpl {
    private static final Map<String, Service> running = new HashMap<>();
    private static int startId;

    @Implementation
    @Override
    protected ComponentName startService(final Intent intent) {
        super.startService(intent);
        final ComponentName target = resolve(intent);
        if (target != null) {
            post(new Runnable() {
                public void run() {
                    service(target).onStartCommand(intent, 0, ++startId);
                }
            });
        }
        return target;
    }

    @Implementation
    @Override
    protected boolean bindService(final Intent intent, final ServiceConnection conn, int flags) {
        final ComponentName target = resolve(intent);
        if (target == null) {
            return super.bindService(intent, conn, flags);
        }
        post(new Runnable() {
            public void run() {
                conn.onServiceConnected(target, service(target).onBind(intent));
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        super.stopService(intent);
        ComponentName target = resolve(intent);
        Service s = target == null ? null : running.remove(target.getClassName());
        if (s != null) {
            s.onDestroy();
        }
        return s != null;
    }

    @Resetter
    public static void reset() {
        ShadowContextImpl.reset();
        endProcess();
    }

    /**
     * A process of an earlier test's application ends when a test starts the app (Host.launch): its services are
     * destroyed, which stops their threads and links, and the app's next start creates them anew.
     */
    public static void endEarlierProcess() {
        for (Service s : running.values()) {
            if (s.getApplication() != RuntimeEnvironment.getApplication()) {
                endProcess();
                return;
            }
        }
    }

    public static void endProcess() {
        for (Service s : running.values()) {
            try {
                s.onDestroy();
            } catch (RuntimeException e) {
                System.out.println("host: " + s.getClass().getName() + ".onDestroy: " + e);
            }
        }
        running.clear();
        endWaitingThreads();
    }

    /**
     * The process's threads that wait in the app's own code (for a gateway's reply) end with it: left waiting, one
     * would post its timeout into a later test's screens.
     */
    private static void endWaitingThreads() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            int i = 0;
            while (i < stack.length && stack[i].getClassName().equals("java.lang.Object")) {
                i++;
            }
            if (i > 0 && i < stack.length && stack[0].getMethodName().startsWith("wait") && stack[i].getClassName().matches(
                    "(neat\\.smart|com\\.dalravex|com\\.ys7|com\\.solrono)\\..*")) {
                thread.getKey().interrupt();
            }
        }
    }

    private static ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Service service(ComponentName target) {
        Service s = running.get(target.getClassName());
        if (s == null) {
            try {
                Class<? extends Service> serviceClass = (Class<? extends Service>) Class.forName(target.getClassName());
                ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass);
                s = controller.get();
                running.put(target.getClassName(), s);
                controller.create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return s;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
