package neat.smart.assistance.pad;


import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dalravex.assistance.entity.UIErrorEntity;
import com.dalravex.assistance.utils.ServiceUtil;
import com.dalravex.smarthome.business.LoginBusinessHelper;
import host.Host;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the login screens, for the login tests. */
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

    /** The title of the showing alert dialog. */
    static String title() {
        Dialog d = dialog();
        return d instanceof android.app.AlertDialog ? Shadows.shadowOf((android.app.AlertDialog) d).getTitle().toString()
                : ((TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The message of the showing alert dialog, "" when none shows. */
    static String message() {
        return dialog() != null && dialog().isShowing() ? ((TextView) dialog().findViewById(android.R.id.message)).getText().toString() : "";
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

    /** Waits until this test's app has its service running (the class keeps the last test's one till then). */
    static void serviceUp() throws Exception {
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return ServiceUtil.getService() != null && ServiceUtil.getService().getApplication() == RuntimeEnvironment.getApplication();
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

    /** What the screen shows, without the latest toast (MainActivity: the rooms and their equipment). */
    static String rooms() {
        return Host.screen(Host.top()).replaceAll("(?s)-- toast.*", "");
    }
}
