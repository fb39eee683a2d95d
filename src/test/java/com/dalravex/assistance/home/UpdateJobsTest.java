package com.dalravex.assistance.home;

import static com.dalravex.assistance.home.Workspace.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInstaller;
import com.dalravex.assistance.core.ext.R;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The app update: the cloud offers a newer package, the workspace offers it, the update screen downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends Workspace {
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
        offer.findViewById(R.id.ok).performClick();
        assertTrue(until(() -> Host.top() instanceof UpdateAppActivity));
        assertTrue(until(UpdateJobsTest::installerGotThePackage));
    }

    @Test
    public void loginWithTooOldAnAppOpensTheUpdateScreen() throws Exception {
        installed("4.9");
        typeLogin(loginScreen(), USER, PASSWORD);
        assertTrue(until(() -> Host.top() instanceof UpdateAppActivity));
        assertTrue(until(UpdateJobsTest::installerGotThePackage));
    }
}
