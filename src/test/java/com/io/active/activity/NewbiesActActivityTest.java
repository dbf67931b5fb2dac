/*
 * Tests the red-envelope page on route 59. It checks that the page lists its tasks with progress
 * 0.00/1.00. It also checks that each finished task opens exactly one envelope, which raises the
 * server's exchange coupon from 0.00 to 0.50 only once.
 */
package com.io.active.activity;

import com.adjust.prosperous.approximation.R;
import com.io.ad.ui.VideoRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.RewardSettleDialog;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewbiesActActivityTest {

    /**
     * Reads exchange_coupon straight from the server's part_job/index5 reply, so the checks do not
     * depend on what the page displays.
     */
    private static String coupon() throws Exception {
        return UserHost.server("part_job/index5").getAsJsonObject("data").get("exchange_coupon").getAsString();
    }

    /** The newbie page's red-packet popup floats on a timer of its own: close it so it can't fire in a later test. */
    @After
    public void closeDialogs() {
        UserHost.closeDialogs();
    }

    @Test
    public void route59ShowsTheRedEnvelopeTasks() throws Exception {
        MainActivity main = UserHost.startFresh();

        NewbiesActActivity page = UserHost.open(main, "lezhuan://jump?type=59", NewbiesActActivity.class);

        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("- 做任务拆红包 -") && texts.contains("看一个视频") && texts.contains("试玩一款应用")
                && texts.contains("0.00/1.00"));
    }

    @Test
    public void eachDoneTaskOpensOneRedEnvelope() throws Exception {
        MainActivity main = UserHost.startFresh();
        NewbiesActActivity page = UserHost.open(main, "lezhuan://jump?type=59", NewbiesActActivity.class);
        // The page opens its red-packet popup on start. Dismissing it first means the next
        // getLatestDialog can only be the settle dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // No task done yet: the envelope stays shut.
        page.findViewById(R.id.act_submit).performClick();
        AppHost.run(1_000);
        assertEquals("完成任务后才能拆红包", UserHost.toast());
        assertEquals("0.00", coupon());

        AppHost.click(page, "看一个视频");
        assertNotNull(UserHost.next(page, VideoRewardActivity.class));
        AppHost.run(8_000);
        assertTrue(AppHost.texts(page), AppHost.texts(page).contains("已完成"));

        page.findViewById(R.id.act_submit).performClick();
        AppHost.run(1_500);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof RewardSettleDialog);
        assertEquals("0.50", coupon());

        // With its only finished task already used, a second submit gives the same toast and the
        // coupon stays at 0.50.
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.run(1_500);
        page.findViewById(R.id.act_submit).performClick();
        AppHost.run(1_000);
        assertEquals("完成任务后才能拆红包", UserHost.toast());
        assertEquals("0.50", coupon());
    }
}
