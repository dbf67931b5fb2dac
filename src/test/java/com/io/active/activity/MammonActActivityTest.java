/*
 * Covers the four-step reward page reached from the newbie page's red-packet popup. The first test
 * checks that tapping the popup opens MammonActActivity, listing steps 1 to 4 and the join button.
 * The second checks that both install paths start a package installer for the apk downloaded for
 * the pending url.
 */
package com.io.active.activity;

import android.app.Application;
import android.content.Intent;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.core.download.manager.DownloadManager;
import app.dialog2.HongbaoDialog;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MammonActActivityTest {

    /** The newbie page's red-packet popup floats on a timer of its own: close it so it can't fire in a later test. */
    @After
    public void closeDialogs() {
        UserHost.closeDialogs();
    }

    @Test
    public void theNewbiePagesRedPacketOpensTheFourStepReward() throws Exception {
        MainActivity main = UserHost.startFresh();
        NewbiesActActivity newbies = UserHost.open(main, "lezhuan://jump?type=59", NewbiesActActivity.class);
        // Opening route 59 shows a HongbaoDialog straight away. The assertion message prints
        // whichever dialog actually showed.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof HongbaoDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.icon_hongbao_bg).performClick();
        MammonActActivity mammon = UserHost.next(newbies, MammonActActivity.class);

        assertNotNull(mammon);
        String texts = AppHost.texts(mammon);
        assertTrue(texts, texts.contains("1.观看视频并点击广告") && texts.contains("4.返回领取奖励") && texts.contains("立即参与"));
    }

    @Test
    public void theInstallStepInstallsTheApkDownloadedForThePendingUrl() throws Exception {
        MainActivity main = UserHost.startFresh();
        Application application = RuntimeEnvironment.getApplication();
        // Allows the app to request package installs, so the install intents are started.
        Shadows.shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        NewbiesActActivity newbies = UserHost.open(main, "lezhuan://jump?type=59", NewbiesActActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.icon_hongbao_bg).performClick();
        MammonActActivity mammon = UserHost.next(newbies, MammonActActivity.class);

        // The apk is served by the test backend. The download is given 2 s to finish before the
        // pending url is set.
        String url = AppHost.backend().baseUrl() + "/static/apk/paoku.apk";
        DownloadManager.getInstance().startDownload(url);
        AppHost.run(2_000);
        // The pending url is set on the DownloadManager in app.countdown, a different class from
        // the one that ran the download.
        app.countdown.DownloadManager.getInstance().setPendingUrl(url);
        mammon.receiveReward();
        // Empties the queue of started activities, so the two intents read below come only from
        // the two clicks.
        while (Shadows.shadowOf(application).getNextStartedActivity() != null) {
        }

        // The dialog's button, then the step-2 button, each install the file fetched for the url.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        mammon.btnReceive.performClick();
        // Each of the two intents must be an apk installer whose data ends in paoku.apk.
        for (int i = 0; i < 2; i++) {
            Intent install = Shadows.shadowOf(application).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("paoku.apk", install.getData().getLastPathSegment());
        }
    }
}
