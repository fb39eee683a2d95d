package neat.smart.assistance.pad;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import host.Host;
import java.util.concurrent.Callable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** What a user does on the login screens, for the login job tests. */
final class LoginSteps {
    private LoginSteps() {
    }

    static View view(int id) {
        return Host.top().findViewById(id);
    }

    static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    static void click(int id) {
        view(id).performClick();
    }

    /** Clicks the row at {@code position} of a list as a finger would. */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the showing alert dialog, of either AlertDialog kind. */
    static void press(int which) {
        Dialog d = dialog();
        View b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        b.performClick();
        Host.run(100);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean waitFor(final Class<? extends Activity> screen, long ms) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isInstance(Host.top());
            }
        }, ms);
    }

    static boolean waitForToast(final String text, long ms) throws Exception {
        return Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        }, ms);
    }

    /** Waits until the app's service has started and told the login screen so. */
    static void serviceUp() throws Exception {
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return ServiceUtil.getService() != null;
            }
        }, 5000);
        Host.run(300);
    }

    /** A cloud account made, activated and bound to the gateway through the app's own calls (the service must run). */
    static void account(String phone, String password) throws Exception {
        check(LoginBusinessHelper.userRegister(phone, password));
        check(LoginBusinessHelper.activateUser(phone, password, Host.verifyCode(phone)));
        check(LoginBusinessHelper.userBindGateway(phone, password, "AB12CD34EF56"));
    }

    private static void check(UIErrorEntity result) {
        if (result.getCode() != 1) {
            throw new IllegalStateException(result.getError());
        }
    }

    /** The rooms' titles MainActivity shows. */
    static String rooms() {
        return Host.screen(Host.top()).replaceAll("(?s)-- toast.*", "");
    }

    /**
     * Android does not resume an activity that finished while it got its result (ActivityThread skips a finished
     * one); the host's controller would, restarting work the screen only does while shown.
     */
    @Implements(Activity.class)
    public static class FinishedStaysPaused extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        protected void performResume(boolean followedByPause, String reason) {
            if (!real.isFinishing()) {
                reflector(Real.class, real).performResume(followedByPause, reason);
            }
        }

        @ForType(Activity.class)
        interface Real {
            @Direct
            void performResume(boolean followedByPause, String reason);
        }
    }
}
