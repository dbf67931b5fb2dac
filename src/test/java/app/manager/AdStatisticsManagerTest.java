/*
 * Checks that switching the home fragment's tabs reports a position each time. Selecting tab 1
 * adds one index_F2 count, and going back to tab 0 adds one index_F1 count.
 */
package app.manager;

import android.view.View;

import com.io.index.ui.MainActivity;
import com.io.index.ui.fragment.IndexHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticsManagerTest {

    static void clickTab(IndexHomeFragment home, int index) {
        View tab = home.tabLayout.getTabAt(index).getCustomView();
        // The tab's custom view may not hold the click listener itself, so the loop climbs to the
        // nearest ancestor that does.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        AppHost.run(1_500);
    }

    @Test
    public void homeTabSwitchesAreReportedAsPositions() throws Exception {
        MainActivity main = AppHost.startApp();
        State state = AppHost.backend().state();
        // Baselines are read first because startup may already have reported these positions.
        int ranking = state.count("position:index_F2");
        int recommends = state.count("position:index_F1");

        clickTab((IndexHomeFragment) main.fragments.get(0), 1);
        clickTab((IndexHomeFragment) main.fragments.get(0), 0);

        assertEquals(ranking + 1, state.count("position:index_F2"));
        assertEquals(recommends + 1, state.count("position:index_F1"));
    }
}
