/*
 * Tests the part-job page on route 44. One test checks that the cards and the recommended task
 * show. Another checks that a card pays once its reward video has played, and that a locked card
 * only shows a toast and pays nothing.
 */
package com.io.active.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.ad.ui.VideoRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.dialog2.PartJobSettleDialog;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartJobActivityTest {

    /** Taps a card, confirms the steps popup where it shows, and lets the reward video play. */
    private static void claim(PartJobActivity page, String card) throws Exception {
        // Some cards show a steps popup first. Only a showing dialog that has btn_submit gets
        // confirmed; otherwise the video is expected to start straight away.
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
        // BigDecimal compares the balances exactly, with no floating-point tolerance.
        BigDecimal before = new BigDecimal(UserHost.profile("money"));

        // The card reads ¥+0.30元; that much is paid and the dialog says so.
        assertTrue(AppHost.texts(page), AppHost.texts(page).contains("¥+0.30元"));
        claim(page, "兼职红包");
        Dialog settle = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(settle), settle instanceof PartJobSettleDialog);
        assertEquals("运气最佳，再得0.30元", ((TextView) settle.findViewById(R.id.reward_money_title)).getText().toString());
        assertEquals(before.add(new BigDecimal("0.30")), new BigDecimal(UserHost.profile("money")));
        // Asking the server to receive pj8_card_1 again returns "奖励已领取", which confirms the card
        // is already claimed.
        assertEquals("奖励已领取", UserHost.server("part_job/receive8", "reward_code", "pj8_card_1").get("msg").getAsString());

        // The advanced card is still locked, so a toast asks for the trial tasks first and the
        // balance keeps only the 0.30.
        claim(page, "进阶红包");
        assertEquals("完成试玩任务后才能领取", UserHost.toast());
        assertEquals(before.add(new BigDecimal("0.30")), new BigDecimal(UserHost.profile("money")));
    }
}
