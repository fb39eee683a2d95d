package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program as a user would: the gateway and cloud stand-ins, then, under Robolectric as the Android host,
 * the Application of the manifest and the launcher activity named by the first argument (default: the pad's
 * LoginActivity); lets it run and prints what the screen shows. README: "Start".
 */
public class Start {
    public static void main(String[] args) throws Exception {
        System.setProperty("host.launch", args.length > 0 ? args[0] : "pad.LoginActivity");
        Host.standIns();
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            ActivityController<?> app = Host.launch(System.getProperty("host.launch"));
            Host.run(Long.getLong("host.seconds", 5) * 1000);
            System.out.println(Host.screen(Host.top()));
        }
    }
}
