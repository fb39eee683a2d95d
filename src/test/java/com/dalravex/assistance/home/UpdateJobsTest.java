package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import com.dalravex.assistance.core.ext.R;
import com.dalravex.assistance.utils.ContextDependentUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageInstaller;

import static org.robolectric.Shadows.shadowOf;

/** The app update: the cloud offers a newer package, the workspace offers it, the update screen downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateJobsTest.HeldSession.class)
public class UpdateJobsTest extends Workspace {
    /** An install session whose commit waits for the system's answer, which the test gives. */
    @Implements(PackageInstaller.Session.class)
    public static class HeldSession extends ShadowPackageInstaller.ShadowSession {
        static IntentSender status;

        @Implementation
        protected void commit(IntentSender statusReceiver) {
            status = statusReceiver;
        }
    }

    /** The version of the app installed on the phone. */
    private static void installed(String versionName) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    private static boolean installerGotThePackage() {
        PackageInstaller installer = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller();
        // the package the cloud serves (the app's own build here) went into an install session
        return !installer.getAllSessions().isEmpty();
    }

    @Test
    public void workspaceOffersTheNewerVersionAndTheUpdateScreenInstallsIt() throws Exception {
        installed("5.10.0");
        workspace();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("可更新至5.11.2316", text(offer.getWindow().getDecorView(), R.id.updateVersion));
        HeldSession.status = null;
        offer.findViewById(R.id.ok).performClick();
        // the update screen downloads the package and hands it to the installer
        assertTrue(until(() -> HeldSession.status != null));
        // the system asks the user to confirm the install: its confirmation screen opens
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        HeldSession.status.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_INTENT, confirm)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void loginWithTooOldAnAppOpensTheUpdateScreen() throws Exception {
        installed("4.9");
        HeldSession.status = null;
        typeLogin(loginScreen(), USER, PASSWORD);
        assertTrue(until(() -> HeldSession.status != null));
        assertTrue(installerGotThePackage());
    }

    @Test
    public void aDownloadedFileKeepsTheLeadingZeroOfItsMd5() throws Exception {
        // a downloaded ad is checked by its MD5 in the standard 32 hex digits, leading zeros kept: "a60" gives 0f07...
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1.png.tmp");
        Files.write(file.toPath(), "a60".getBytes(StandardCharsets.US_ASCII));
        assertEquals("0f071dc8a75fe1d896a637feba15c3d1", ContextDependentUtils.getFileMD5(file));
    }
}
