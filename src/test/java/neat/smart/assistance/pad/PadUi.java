package neat.smart.assistance.pad;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import host.Host;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import neat.smart.assistance.pad.gesture.GestureContentView;
import neat.smart.assistance.pad.gesture.GestureDrawline;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import zytdroid.El;
import zytdroid.Msg;

import static org.robolectric.Shadows.shadowOf;

/** What a user of the pad does in the tests (log in, tap, draw the gesture), and the gateway's side of a result. */
final class PadUi {
    private PadUi() {
    }

    /** The LAN login from the pad's start, as a user does it, up to the home screen. */
    static MainActivity loginLan() throws Exception {
        Host.launch("pad.LoginActivity");
        Host.run(1000);
        Host.top().findViewById(R.id.btn_login_lan).performClick();
        Host.run(500);
        ((EditText) Host.top().findViewById(R.id.lan_ip_login_input_ip)).setText("127.0.0.1");
        ((EditText) Host.top().findViewById(R.id.lan_ip_login_input_id)).setText("AB12CD34EF56");
        Host.top().findViewById(R.id.lan_ip_login_btn).performClick();
        if (!Host.until(() -> Host.top() instanceof MainActivity, 15000)) throw new AssertionError(Host.screen(Host.top()));
        return (MainActivity) Host.top();
    }

    /** Fails with what the screen shows when ok is false. */
    static void check(boolean ok) {
        if (!ok) {
            Activity a = Host.top();
            Dialog d = dialog();
            StringBuilder b = new StringBuilder(a == null ? "no screen" : Host.screen(a));
            if (d != null) describe(d.getWindow().getDecorView(), b);
            throw new AssertionError(b.toString());
        }
    }

    private static void describe(View v, StringBuilder b) {
        if (v instanceof TextView && v.isShown()) b.append("  [control dialog] ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), b);
        }
    }

    static boolean until(Callable<Boolean> done) throws Exception {
        return Host.until(done, 8000);
    }

    /** The equipment grid (of the home or of a room dialog) that shows label, under v. */
    static GridView grid(View v, String label) {
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            if (position(g, label) >= 0) return g;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i), label);
                if (g != null) return g;
            }
        }
        return null;
    }

    static int position(GridView g, String label) {
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            Object o = g.getAdapter().getItem(i);
            if (o instanceof EquipmentInfo && ((EquipmentInfo) o).getEquipmentName().equals(label)) return i;
        }
        return -1;
    }

    /** Taps the equipment label on the home screen. */
    static void tap(String label) {
        GridView g = grid(Host.top().getWindow().getDecorView(), label);
        int i = position(g, label);
        g.performItemClick(g.getChildAt(0), i, i);
        settle();
    }

    /** The title of the room label on the home screen. */
    private static View roomTitle(View v, String label) {
        if (v.getId() == R.id.title_layout && label.equals(text((View) v.getParent(), R.id.home_location_text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = roomTitle(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A tap on the room label's title on the home screen: its dialog of devices opens. */
    static void openRoom(String label) {
        roomTitle(Host.top().getWindow().getDecorView(), label).performClick();
        Host.run(300);
    }

    /** The state text the home screen shows under label. */
    static String stateText(String label) {
        GridView g = grid(Host.top().getWindow().getDecorView(), label);
        return ((EquipmentInfo) g.getAdapter().getItem(position(g, label))).getStateText();
    }

    /** The control dialog showing over the screen (not a progress dialog), or null. */
    static Dialog dialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof ProgressDialog)) found = d;
        }
        return found;
    }

    /** Clicks the control id in the showing dialog, else on the screen on top. */
    static void click(int id) {
        ShadowToast.reset();
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        (v != null ? v : Host.top().findViewById(id)).performClick();
        settle();
    }

    /** Lets the app answer: until no progress dialog shows any more (a command's reply came or it timed out). */
    static void settle() {
        Host.run(400);
        try {
            Host.until(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
                return true;
            }, 12000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    static boolean toastIs(final String text) throws Exception {
        return until(() -> text.equals(toast()));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Long-presses the item at position of grid g. */
    static void longPress(GridView g, int position) {
        g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(0), position, position);
    }

    /** Draws the gesture through points (1..9 of the 3x3 pad) on the gesture lock screen. */
    static void gesture(int... points) {
        View root = Host.top().getWindow().getDecorView();
        View pad = find(root, GestureContentView.class), line = find(root, GestureDrawline.class);
        int block = pad.getWidth() / 3;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length; k++) {
            int i = points[k] - 1;
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (i % 3) * block + block / 2f, (i / 3) * block + block / 2f, 0));
        }
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.run(300);
    }

    /** A fling of the finger over the activity from (x1, y1) to (x2, y2). */
    static void fling(Activity a, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        Host.run(300);
    }

    static View find(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * What the gateway stand-in holds for equipment eqname: the value of attribute id (HA_ATTRID_E code) in its answer
     * to a DEV_READ on its command socket, as another app on the LAN would ask; "" when none.
     */
    static String gatewayValue(String eqname, int id) throws Exception {
        return Msg.value(gateway(4097, eqname, 0, null), id);
    }

    /** Sends command cmd (HA_CMDID_E code) for eqname, with attribute id = value when value is set, to the gateway. */
    static El gateway(int cmd, String eqname, int id, String value) throws Exception {
        El m = Msg.create(1).set("from", "test@127.0.0.1");
        El a = Msg.attr(m, true).set("cmd", String.valueOf(cmd)).set("eqname", eqname);
        if (value != null) Msg.value(a, id, value);
        try (Socket socket = new Socket("127.0.0.1", 65455)) {
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write((Base64.getEncoder().encodeToString(deflate(m.toString())) + "\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = socket.getInputStream();
            StringBuilder buf = new StringBuilder();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.append(new String(b, 0, n, StandardCharsets.US_ASCII));
                for (int i; (i = buf.indexOf("\r\n")) >= 0; buf.delete(0, i + 2)) {
                    El reply = Msg.parse(inflate(buf.substring(0, i)));
                    if (reply != null && reply.attribute("uuid").equals(m.attribute("uuid"))) return Msg.attr(reply, false);
                }
            }
        }
        throw new AssertionError("no answer from the gateway for " + eqname);
    }

    private static byte[] deflate(String s) {
        Deflater deflater = new Deflater();
        deflater.setInput(s.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        while (!deflater.finished()) out.write(b, 0, deflater.deflate(b));
        return out.toByteArray();
    }

    private static String inflate(String line) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.getDecoder().decode(line.trim()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(b);
            if (n == 0 && inflater.needsInput()) break;
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
