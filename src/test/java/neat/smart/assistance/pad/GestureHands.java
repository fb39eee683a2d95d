package neat.smart.assistance.pad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.dalravex.assistance.client.ApplicationStatusService;
import com.dalravex.assistance.service.LocalService;
import com.dalravex.assistance.service.PushService;
import host.Host;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import neat.smart.assistance.pad.gesture.GestureDrawline;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the user's hands do on the pad in the security and settings tests: gestures, waits. */
final class GestureHands {
    private GestureHands() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T top(final Class<T> screen, long ms) throws Exception {
        if (!Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(Host.top());
            }
        }, ms)) {
            throw new AssertionError("not on " + screen.getSimpleName() + ":\n" + Host.screen(Host.top()));
        }
        return (T) Host.top();
    }

    static boolean untilText(final Activity a, final int id, final String text, long ms) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                View v = a.findViewById(id);
                return v != null && text.equals(((android.widget.TextView) v).getText().toString());
            }
        }, ms);
    }

    static boolean untilToast(final String text, long ms) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, ms);
    }

    /** Draws code (the points 1-9 of the 3x3 pad, row by row) with a finger on the pad in the container. */
    static void draw(Activity a, int container, String code) {
        ViewGroup box = (ViewGroup) a.findViewById(container);
        View line = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof GestureDrawline) {
                line = box.getChildAt(i);
            }
        }
        int[] at = new int[2];
        line.getLocationInWindow(at);
        float block = line.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < code.length(); i++) {
            int n = code.charAt(i) - '1';
            x = at[0] + (n % 3 + 0.5f) * block;
            y = at[1] + (n / 3 + 0.5f) * block;
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * code.length(), MotionEvent.ACTION_UP, x, y, 0));
        Host.run(100);
    }

    /**
     * Ends the app as Android does when its process goes: its services are stopped (the host keeps them across
     * tests), so no link or poll of this test reaches the next one.
     */
    static void endApp() {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[] {ApplicationStatusService.class, LocalService.class, PushService.class}) {
            app.stopService(new Intent(app, c));
        }
    }

    /** The body of a page (GET), as a browser would fetch it. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
