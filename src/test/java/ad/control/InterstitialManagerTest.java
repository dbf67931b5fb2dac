/*
 * With the user-center interstitial switched on, visits the Mine ("我的") tab three times. It checks
 * that only one ad log for position 2 ever appears, so the popup shows once per process.
 */
package ad.control;

import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    @Test
    public void theMineInterstitialShowsOnceAProcessAndItsShowIsLoggedForTheMinePosition() throws Exception {
        AppHost.backend().state().setConfig("app_config.inster_global.user_center", "{\"switch\":\"1\"}");
        MainActivity main = UserHost.startFresh();

        for (int visit = 1; visit <= 3; visit++) {
            AppHost.click(main.tabItem, "我的");
            AppHost.run(2_000);
            // The first visit is not asserted. Visits 2 and 3 must still find exactly one log, so
            // later visits add none.
            if (visit > 1) {
                assertEquals("visit " + visit, 1, mineAdLogs());
            }
            AppHost.click(main.tabItem, "首页");
        }
    }

    private static int mineAdLogs() throws Exception {
        // Counts backend events that are ad logs whose payload carries ad_position "2".
        int n = 0;
        for (String event : AppHost.backend().state().events()) {
            n += event.contains(" log {") && event.contains("log_type=ad_log") && event.contains("\"ad_position\":\"2\"") ? 1 : 0;
        }
        return n;
    }
}
