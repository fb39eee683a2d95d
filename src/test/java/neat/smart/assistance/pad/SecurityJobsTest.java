package neat.smart.assistance.pad;

import static neat.smart.assistance.pad.GestureHands.draw;
import static neat.smart.assistance.pad.GestureHands.fetch;
import static neat.smart.assistance.pad.PadUi.loginLan;
import static neat.smart.assistance.pad.GestureHands.top;
import static neat.smart.assistance.pad.GestureHands.untilText;
import static neat.smart.assistance.pad.GestureHands.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;
import com.dalravex.assistance.client.ApplicationStatusService;
import host.Host;
import java.util.Collections;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Security from home through the gesture lock, alarms in the foreground and the background. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.standIns();
    }

    /** Each test is a fresh start of the app: no service of an earlier test still runs (the host keeps them). */
    @After
    public void endApp() {
        GestureHands.endApp();
    }

    private static SecurityActivity openSecurity(MainActivity home) throws Exception {
        home.findViewById(R.id.btn_open_security).performClick();
        draw(top(GestureLockActivity.class, 3000), R.id.password_gesture_container, "123654");
        return top(SecurityActivity.class, 3000);
    }

    private static AlertDialog alarmDialog(final String title) throws Exception {
        assertTrue(Host.until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing() && ((TextView) d.findViewById(android.R.id.message)).getText().toString().contains(title);
            }
        }, 8000));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("收到报警消息", shadowOf(d).getTitle().toString());
        return d;
    }

    @Test
    public void armsThePerimeterThenNormallyThenDisarms() throws Exception {
        MainActivity home = loginLan();
        assertTrue(untilText(home, R.id.btn_open_security, "未布防", 8000));
        SecurityActivity security = openSecurity(home);
        security.findViewById(R.id.security_zhoujie_bufang).performClick();
        assertTrue(untilText(home, R.id.btn_open_security, "周界布防", 8000));
        assertEquals("命令发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fetch("http://127.0.0.1:8081/service/security/logs").contains("周界布防"));

        // back home and in again: the screen reads the mode the gateway now holds
        security.findViewById(R.id.translucent_layout).performClick();
        top(MainActivity.class, 3000);
        security = openSecurity(home);
        assertEquals(R.drawable.security_selected,
                shadowOf(security.findViewById(R.id.security_zhoujie_bufang).getBackground()).getCreatedFromResId());
        security.findViewById(R.id.security_safe_bufang).performClick();
        assertTrue(untilText(home, R.id.btn_open_security, "正常布防", 8000));
        security.findViewById(R.id.security_quxiao_bufang).performClick();
        assertTrue(untilText(home, R.id.btn_open_security, "未布防", 8000));
        assertTrue(fetch("http://127.0.0.1:8081/service/security/logs").contains("撤防"));
    }

    @Test
    public void aWrongGestureIsRefusedAndTheRightOneStillOpens() throws Exception {
        MainActivity home = loginLan();
        home.findViewById(R.id.btn_open_security).performClick();
        GestureLockActivity lock = top(GestureLockActivity.class, 3000);
        draw(lock, R.id.password_gesture_container, "1236");
        assertEquals("密码输入错误", ((TextView) lock.findViewById(R.id.gesture_hint)).getText().toString());
        Host.run(300);
        assertTrue(Host.top() == lock);
        draw(lock, R.id.password_gesture_container, "123654");
        top(SecurityActivity.class, 3000);
    }

    @Test
    public void anAlarmIsShownOverTheScreenAndSilencedThroughTheGestureLock() throws Exception {
        loginLan();
        Host.run(1000);
        Host.gateway("alarm 客厅烟感报警");
        alarmDialog("客厅烟感报警").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GestureLockActivity lock = top(GestureLockActivity.class, 3000);
        draw(lock, R.id.password_gesture_container, "123654");
        top(MainActivity.class, 3000);
        assertEquals("正发送消警命令", ShadowToast.getTextOfLatestToast());
        assertTrue(untilToast("消警成功", 8000));
        assertTrue(fetch("http://127.0.0.1:8081/service/security/logs").contains("消警"));

        // the alarm is on the security page the cloud keeps for this gateway
        SecurityActivity security = openSecurity((MainActivity) Host.top());
        String url = shadowOf((WebView) security.findViewById(R.id.security_webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8090/icos/push/msg/toList.html?gwid=AB12CD34EF56&type=1", url);
        assertTrue(fetch(url).contains("客厅烟感报警"));
        // the page loads (the WebView's part): the progress shown while it loads closes
        WebView page = (WebView) security.findViewById(R.id.security_webview);
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.loadUrl(url);
        Host.run(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** What Android reports of the app's process: in the foreground (shown) or not (the user went home). */
    private static void foreground(boolean shown) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = shown ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void inTheBackgroundAnAlarmIsANotificationThatOpensHome() throws Exception {
        foreground(true);
        loginLan();
        try {
            Host.run(1500);
            foreground(false);
            assertTrue(Host.until(new Callable<Boolean>() {
                public Boolean call() {
                    return ApplicationStatusService.isAppBackground;
                }
            }, 5000));
            Host.gateway("alarm 入户门磁报警");
            final NotificationManager nm = (NotificationManager) Host.top().getSystemService(Context.NOTIFICATION_SERVICE);
            boolean posted = Host.until(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(nm).size() == 1;
                }
            }, 8000);
            assertTrue(posted);
            Notification notification = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("入户门磁报警", shadowOf(notification).getContentTitle().toString());
            assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

            // the user taps it: home again, with the alarm that came meanwhile
            foreground(true);
            notification.contentIntent.send();
            alarmDialog("入户门磁报警");
            assertTrue(Host.top() instanceof MainActivity);
            assertEquals(0, shadowOf(nm).size());
        } finally {
            // as Robolectric leaves it for the next test (no process in front), and seen so by the service
            foreground(false);
            Host.run(1500);
            ApplicationStatusService.isAppBackground = false;
        }
    }
}
