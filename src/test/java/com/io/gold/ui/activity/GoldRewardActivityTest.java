/*
 * Claims a browse task's coins from the task tab, checks the coin popup and the profile, then
 * watches the reward video from the popup and checks that the coins doubled and the doubling offer
 * is gone.
 */
package com.io.gold.ui.activity;

import com.adjust.prosperous.approximation.R;
import com.io.ad.ui.VideoRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoldRewardActivityTest {

    @Test
    public void aClaimedTaskShowsTheCoinPopupAndTheVideoDoublesItOnce() throws Exception {
        MainActivity main = UserHost.startFresh();
        AppHost.click(main.tabItem, "任务");
        // The first tap does the browsing task, the second claims its coins.
        AppHost.click(main, "浏览活动页");
        AppHost.run(2_000);
        AppHost.click(main, "浏览活动页");
        GoldRewardActivity popup = UserHost.next(main, GoldRewardActivity.class);
        assertNotNull(popup);
        String texts = AppHost.texts(popup);
        assertTrue(texts, texts.contains("+30金币") && texts.contains("奖励翻倍"));
        // 30 coins here and 60 after the video: the doubling adds the same 30 again.
        assertEquals("30", UserHost.profile("coin"));

        popup.findViewById(R.id.btn_watch_video).performClick();
        assertNotNull(UserHost.next(popup, VideoRewardActivity.class));
        // 8 s of clock lets the video screen finish and the doubling call return before the
        // profile is read.
        AppHost.run(8_000);

        // Doubled: the popup turns into the plain reward, with no second doubling offered.
        assertEquals("60", UserHost.profile("coin"));
        texts = AppHost.texts(popup);
        assertTrue(texts, texts.contains("30") && !texts.contains("奖励翻倍"));
    }
}
