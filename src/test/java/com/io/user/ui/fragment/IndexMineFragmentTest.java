/*
 * Checks MainActivity's "我的" tab. It shows the server profile's nickname, money, coin and
 * invitation code, and its 走路赚钱 row opens the step counter. Across three visits, the red-packet
 * popup and the tips dialog must appear on the second visit only. Each visit taps the tab, runs
 * two seconds for requests, inspects RedPacketDialog.instance and the dialog holding
 * icon_hongbao_close, then goes back to "首页" so the next tap is a fresh showing. popupClicks reads
 * the pending ad statistics in AdStatisticsManager to confirm that a tap on the popup is recorded.
 */
package com.io.user.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.adjust.prosperous.approximation.R;
import com.io.ad.bean.AdStatisticsBean;
import com.io.cpa.CpaHost;
import com.io.index.ui.MainActivity;
import com.io.invite.ui.InviteActActivity;
import com.io.stepcount.ui.WalkCountActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog4.RedPacketDialog;
import app.manager.AdStatisticsManager;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexMineFragmentTest {

    @Test
    public void mineTabShowsTheServersProfileAndBalances() throws Exception {
        MainActivity main = UserHost.startFresh();

        AppHost.click(main.tabItem, "我的");
        // Two seconds let the tab's profile request return before its texts are read.
        AppHost.run(2_000);

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains(UserHost.profile("nickname")));
        assertTrue(texts, texts.contains(UserHost.profile("money")));
        assertTrue(texts, texts.contains(UserHost.profile("coin")));
        assertTrue(texts, texts.contains("ID(邀请码)：" + UserHost.profile("invitation_code")));
        assertTrue(texts, texts.contains("设置"));

        // Its 走路赚钱 row opens the step counter.
        AppHost.click(main, "走路赚钱");
        // CpaHost.nextStarted yields the next started activity with that class name, asserted
        // non-null.
        assertNotNull(CpaHost.nextStarted(WalkCountActivity.class.getName()));
    }

    /**
     * The tips popup and the tab's own popup (个人中心弹窗, from the tab's answer) come with the tab's second
     * showing, carry the server's images, and come once; the tab's popup opens its link.
     */
    @Test
    public void laterVisitsToTheMineTabShowTheTipsAndTheTabsPopupOnceAndNoEmptyDialog() throws Exception {
        MainActivity main = UserHost.startFresh();

        for (int visit = 1; visit <= 3; visit++) {
            AppHost.click(main.tabItem, "我的");
            AppHost.run(2_000);
            // RedPacketDialog.instance is static and may be left from before, so it counts as this
            // visit's popup only while it is showing.
            Dialog popup = RedPacketDialog.instance != null && RedPacketDialog.instance.isShowing() ? RedPacketDialog.instance : null;
            // The expectation is true only on visit 2. Visits 1 and 3 must show no popup.
            assertEquals("visit " + visit, visit == 2, popup != null);
            if (popup != null) {
                popup.findViewById(R.id.icon_hongbao_bg).performClick();
                // Exactly one pending statistic with source "2" and click "1" must exist after the
                // single tap.
                assertEquals("a tap is counted as a click", 1, popupClicks());
                assertNotNull(CpaHost.nextStarted(InviteActActivity.class.getName()));
            }
            Dialog tips = UserHost.dialogWith(R.id.icon_hongbao_close);
            assertEquals("visit " + visit, visit == 2, tips != null);
            if (tips != null) {
                ImageView image = tips.findViewById(R.id.icon_hongbao_bg);
                // The image must be visible and hold a BitmapDrawable, meaning an image was loaded
                // into it.
                assertTrue(image.isShown() && image.getDrawable() instanceof BitmapDrawable);
                tips.findViewById(R.id.icon_hongbao_close).performClick();
            }
            // Leaving the tab makes the next loop's tap a new showing of it.
            AppHost.click(main.tabItem, "首页");
        }
    }

    /** The popup's statistics (source 2) still waiting to be sent that count a click. */
    private static int popupClicks() {
        // Counts only rows with ad_source "2" and click "1"; other sources and impressions are
        // skipped. With nothing pending, the count is 0.
        int count = 0;
        for (AdStatisticsBean stat : AdStatisticsManager.getInstance().pendingStats) {
            count += "2".equals(stat.ad_source) && "1".equals(stat.click) ? 1 : 0;
        }
        return count;
    }
}
