package com.io.active.activity;

import android.app.Dialog;

import com.adjust.prosperous.approximation.R;
import com.io.ad.ui.VideoRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.PartJobSettleDialog;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartJobActivityTest {

    /** Taps a card, confirms the steps popup where it shows, and lets the reward video play. */
    private static void claim(PartJobActivity page, String card) throws Exception {
        AppHost.click(page, card);
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing() && popup.findViewById(R.id.btn_submit) != null) {
            popup.findViewById(R.id.btn_submit).performClick();
        }
        assertNotNull(UserHost.next(page, VideoRewardActivity.class));
        AppHost.run(8_000);
    }

    @Test
    public void route44ShowsThePartJobCardsAndTheRecommendedTask() throws Exception {
        MainActivity main = UserHost.startFresh();

        PartJobActivity page = UserHost.open(main, "lezhuan://jump?type=44", PartJobActivity.class);

        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("兼职红包") && texts.contains("进阶红包") && texts.contains("答题赢现金"));
    }

    @Test
    public void aCardPaysOnceAndALockedCardWaitsForTheUnlockTasks() throws Exception {
        MainActivity main = UserHost.startFresh();
        PartJobActivity page = UserHost.open(main, "lezhuan://jump?type=44", PartJobActivity.class);
        long before = Long.parseLong(UserHost.profile("coin"));

        claim(page, "兼职红包");
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof PartJobSettleDialog);
        assertEquals(before + 300, Long.parseLong(UserHost.profile("coin")));
        assertEquals("奖励已领取", UserHost.server("part_job/receive8", "reward_code", "pj8_card_1").get("msg").getAsString());

        claim(page, "进阶红包");
        assertEquals("完成试玩任务后才能领取", UserHost.toast());
        assertEquals(before + 300, Long.parseLong(UserHost.profile("coin")));
    }
}
