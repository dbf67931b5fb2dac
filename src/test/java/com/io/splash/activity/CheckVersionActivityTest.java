/*
 * Publishes version 2 "1.1.0" on the backend and follows the app to CheckVersionActivity. It
 * checks the version text, the hidden close button and that a back press leaves the screen open.
 * The update button must start DownloadService, and the button must read "立即安装" after the
 * download. onError resets the button to "重新下载" only when its url matches this update's apk. The
 * finally block restores version 1 "1.0.0" so later tests see no update.
 */
package com.io.splash.activity;

import android.content.Intent;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.splash.update.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionActivityTest {

    @Test
    public void newerServerVersionOpensAForcedUpdateThatDownloadsTheApk() throws Exception {
        AppHost.backend().state().publishVersion(2, "1.1.0");
        try {
            MainActivity main = AppHost.startApp();
            CheckVersionActivity update = (CheckVersionActivity) AppHost.follow(main, CheckVersionActivity.class, 10_000);

            assertEquals("发现新版本 1.1.0", ((TextView) update.findViewById(R.id.version_name)).getText().toString());
            assertFalse(update.findViewById(R.id.btn_close).isShown());
            // With no close button shown the update is forced, so back must not finish the
            // activity.
            update.onBackPressed();
            assertFalse(update.isFinishing());

            update.updateButton.performClick();
            Intent download;
            // Skips other services started since launch until the DownloadService intent turns up.
            // A null ends the loop and makes assertNotNull fail.
            do {
                download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName()));
            assertNotNull(download);
            // Robolectric only records startService calls, so the service is created and given a
            // start command by hand, with start id 1.
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            AppHost.run(3_000);
            assertEquals("立即安装", update.updateButton.getText().toString());

            // Another download's error leaves the button alone; this update's own error offers a retry.
            update.callback.onError(-1, "failed", "http://other.example/other.apk");
            assertEquals("立即安装", update.updateButton.getText().toString());
            update.callback.onError(-1, "failed", update.apkInfo.getDown_url());
            assertEquals("重新下载", update.updateButton.getText().toString());
        } finally {
            AppHost.backend().state().publishVersion(1, "1.0.0");
        }
    }
}
