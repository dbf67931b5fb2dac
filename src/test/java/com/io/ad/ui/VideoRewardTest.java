/*
 * Requests a reward video through RewardVideoManager with a popup and follows the app to
 * VideoRewardActivity. It lets the video play out, then checks that the subscriber got exactly one
 * AdConfig carrying an ad source and a non-negative eCPM.
 */
package com.io.ad.ui;

import com.io.ad.bean.AdConfig;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.control.RewardVideoManager;
import rx.functions.Action1;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoRewardTest {

    @Test
    public void aWatchedVideoGivesItsCallerTheAdSourceAndEcpm() throws Exception {
        MainActivity main = AppHost.startApp();
        final List<AdConfig> results = new ArrayList<>();
        RewardVideoManager.getInstance().requestWithPopup("新手8.0", "13", "0", "0", "0", "0")
                .subscribe(new Action1<AdConfig>() {
                    @Override
                    public void call(AdConfig config) {
                        results.add(config);
                    }
                });

        // follow waits up to 10 s of app time for the video screen to be started; the next 3 s let
        // the video end and the screen finish.
        VideoRewardActivity video = (VideoRewardActivity) AppHost.follow(main, VideoRewardActivity.class, 10_000);
        AppHost.run(3000);

        assertTrue(video.isFinishing());
        // Exactly one result is expected, so the observable must not emit twice for one watched
        // video.
        assertEquals(1, results.size());
        assertNotNull(results.get(0));
        assertTrue(results.get(0).getAd_source().length() > 0);
        assertTrue(Double.parseDouble(results.get(0).getEcpm()) >= 0);
    }
}
