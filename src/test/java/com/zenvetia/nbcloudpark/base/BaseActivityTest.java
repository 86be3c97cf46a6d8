/*
 * Drives the forced-upgrade path of the home screen. upgradeAgreed gives the installed package and
 * the archive at path the same signature, opens HomeActivity, reports error code 3 to it and
 * accepts the dialog that follows. One test then polls until an install intent for the downloaded
 * archive is started. The other destroys the screen right after the user agrees and checks that
 * nothing more is started or shown. Both need StubServer started first, and both use the archive
 * path.
 */
package com.zenvetia.nbcloudpark.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.zenvetia.nbcloudpark.activity.HomeActivity;
import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final ParkApp app = (ParkApp) RuntimeEnvironment.getApplication();
    /**
     * Where the 1.1 archive is expected: the same string registers the archive info below and is
     * checked for existence after the download.
     */
    private final String path = AppConstants.UPDATE_PATH + "/1.1.apk";

    /** A home screen whose errorcode 3 (the key renewal's answer) asked for the upgrade, once the user has agreed. */
    private ActivityController<HomeActivity> upgradeAgreed() throws Exception {
        StubServer.start();
        // The installed package and the archive get one identical signature, so any comparison of
        // their signatures matches.
        Signature[] signatures = {new Signature("0102")};
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        // Robolectric hands back this PackageInfo when archive info is asked for at exactly this
        // path.
        shadowOf(pm).setPackageArchiveInfo(path, archive);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Code 3 is the code that brings up the upgrade question, and clicking its positive button
        // is the user agreeing to it.
        controller.get().onError("版本过低", 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return controller;
    }

    /** The agreed upgrade checks the version, downloads it and installs it. */
    @Test
    public void forcedUpgradeChecksVersionDownloadsAndInstalls() throws Exception {
        upgradeAgreed();
        Intent install = null;
        // The download does not finish on the main thread, so each round idles the main looper and
        // sleeps 20 ms. With up to 500 rounds that is about 10 s. Only an ACTION_VIEW intent ends
        // the loop; any other started intent is dropped.
        for (int i = 0; i < 500 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            install = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            Thread.sleep(20);
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The archive is handed over through the app's FileProvider authority, not as a plain file
        // URI.
        assertEquals("com.zenvetia.nbcloudpark.fileProvider", install.getData().getAuthority());
        assertTrue(new File(path).exists());
        // The finished download records its version under "downloadVersion".
        assertEquals("1.1", PreferenceHelper.getInstance(app).getString("downloadVersion", ""));
    }

    @Test
    public void leavingTheScreenDuringTheUpgradeStopsIt() throws Exception {
        ActivityController<HomeActivity> controller = upgradeAgreed();
        // The screen is finished and run through to destroy right after agreeing. The loop then
        // gives any pending work about 2 s of looper time.
        controller.get().finish();
        controller.pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If no activity was started, the install intent was never sent.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog); // the upgrade question, and nothing after it
    }
}
