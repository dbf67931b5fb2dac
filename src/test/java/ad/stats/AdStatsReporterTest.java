/*
 * Fills AdStatisticsManager's pending list to one short of maxStatCount and checks that nothing is
 * uploaded yet. The next stat must send the whole batch at once and leave the list empty.
 */
package ad.stats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.manager.AdStatisticsManager;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdStatsReporterTest {

    @Test
    public void statisticsAreSentOnlyAsAFullBatch() throws Exception {
        AppHost.startApp();
        AdStatisticsManager stats = AdStatisticsManager.getInstance();
        int before = AppHost.backend().state().count("ad_stats");
        // Loops on size rather than a fixed count, so stats already pending from startup count
        // toward the batch; with a maximum of 10, it stops at 9 pending.
        while (stats.pendingStats.size() < AdStatisticsManager.maxStatCount - 1) {
            stats.addShowStat("2", "1", "0", "banner");
        }
        AppHost.run(1500);
        assertEquals(before, AppHost.backend().state().count("ad_stats"));

        stats.addClickStat("2", "1", "0");
        AppHost.run(1500);
        assertEquals(before + AdStatisticsManager.maxStatCount, AppHost.backend().state().count("ad_stats"));
        assertEquals(0, stats.pendingStats.size());
    }
}
