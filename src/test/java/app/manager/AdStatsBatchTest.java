/*
 * Checks that show stats are uploaded in batches of ten and that reporting the same position twice
 * sends it only once.
 */
package app.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdStatsBatchTest {

    @Test
    public void showStatsGoUpInBatchesOfTheConfiguredSizeAndAPositionIsReportedOnce() throws Exception {
        AppHost.startApp();
        State state = AppHost.backend().state();
        AdStatisticsManager stats = AdStatisticsManager.getInstance();
        // Flushes stats left over from startup, so the batch count below starts from an empty
        // list.
        stats.flush();
        AppHost.run(1_000);
        int sent = state.count("ad_stats");

        for (int i = 0; i < 9; i++) {
            stats.addShowStat("8", "0", "0", "");
        }
        AppHost.run(1_000);
        assertEquals(sent, state.count("ad_stats"));
        // The tenth stat completes the batch: the count goes from sent after 9 additions to sent +
        // 10 after this one.
        stats.addShowStat("8", "0", "0", "");
        AppHost.run(1_500);
        assertEquals(sent + 10, state.count("ad_stats"));

        int once = state.count("position:newbies8_A");
        stats.reportPosition("newbies8_A");
        AppHost.run(1_000);
        // This repeat report must be dropped, so the count rises by only one in total.
        stats.reportPosition("newbies8_A");
        AppHost.run(1_000);
        assertEquals(once + 1, state.count("position:newbies8_A"));
    }
}
