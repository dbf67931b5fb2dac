/*
 * Drives the type=63 upgrade task for com.example.newapp with version_upgrade_id 77. The screen
 * offers "立即下载", and the receive button downloads the apk from the backend's static path. An
 * installer intent of the package-archive type must follow, with version_log types 2 and 3 logged
 * for id 77. After the package is faked as installed, initViews must lead to
 * NewAppInstalledActivity and a type 6 event.
 */
package com.io.splash.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTaskActivityTest {

    @Test
    public void upgradeTaskDownloadsInstallsAndThenOffersToOpenTheNewApp() throws Exception {
        MainActivity main = AppHost.startApp();
        // Lets the shadow package manager report that install requests are allowed, so the
        // download flow can go on to the installer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        String apk = AppHost.backend().baseUrl() + "/static/apk/newapp.apk";

        ActivityLauncher.openUri("lezhuan://jump?type=63&content={\"package_name\":\"com.example.newapp\",\"down_url\":\""
                + apk + "\",\"app_name\":\"新应用\",\"version_upgrade_id\":\"77\"}");
        UpdateTaskActivity task = (UpdateTaskActivity) AppHost.follow(main, UpdateTaskActivity.class, 10_000);
        assertTrue(AppHost.texts(task), AppHost.texts(task).contains("立即下载"));

        task.receiveButton.performClick();
        AppHost.run(3_000);
        Intent installer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        String events = AppHost.backend().state().events().toString();
        // The events list is the assertion message, so a failure shows which version_log entries
        // did arrive.
        assertTrue(events, events.contains("version_log type=2 id=77") && events.contains("version_log type=3 id=77"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.newapp";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Re-runs the view setup by hand so the screen checks the package manager again and sees
        // the newly installed package.
        task.initViews();
        assertTrue(AppHost.follow(task, NewAppInstalledActivity.class, 5_000) instanceof NewAppInstalledActivity);
        AppHost.run(1_000);
        assertTrue(AppHost.backend().state().events().toString().contains("version_log type=6 id=77"));
    }
}
