/*
 * Checks the APK download service against the app's broadcasts: a package-added broadcast reaches
 * the countdown download manager, and an install request for a downloaded file that is no APK
 * starts no installer and drops the download. The service is taken from the start intent the app
 * sent and run by hand.
 */
package com.io.download.service;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import app.core.download.manager.DownloadManager;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void theServiceFollowsInstallsAndRefusesABrokenApk() throws Exception {
        AppHost.startApp();
        Application application = RuntimeEnvironment.getApplication();
        Intent started = Shadows.shadowOf(application).getNextStartedService();
        assertNotNull(started);
        assertEquals(ApkDownloadService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is created and
        // given one start command with start id 1.
        Robolectric.buildService(ApkDownloadService.class, started).create().startCommand(0, 1);

        application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.paoku")));
        AppHost.run(300);
        // This DownloadManager is the one in app.countdown, written in full because the imported
        // simple name refers to app.core.download.manager.
        assertEquals("com.example.paoku", app.countdown.DownloadManager.getInstance().getPendingUrl());

        // A downloaded file that is no APK is not handed to the installer, and its download is dropped.
        String url = AppHost.backend().baseUrl() + "/static/apk/paoku.apk";
        DownloadManager.getInstance().startDownload(url, "com.example.paoku", "跑酷达人", false);
        AppHost.run(2000);
        File file = new File(DownloadManager.getInstance().getFilePath(url));
        assertTrue(file.isFile());
        // The empty loop drains activities already started so the null check below sees only what
        // the install broadcast starts.
        while (Shadows.shadowOf(application).getNextStartedActivity() != null) {
        }
        application.sendBroadcast(new Intent("com.sampleapp.intent.action.install.apk")
                .putExtra("package_name", "com.example.paoku").putExtra("file_path", file.getAbsolutePath()));
        AppHost.run(300);

        assertNull(Shadows.shadowOf(application).getNextStartedActivity());
        assertFalse(DownloadManager.getInstance().hasTask(url));
    }
}
