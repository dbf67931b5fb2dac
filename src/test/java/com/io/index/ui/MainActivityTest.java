/*
 * Walks the bottom tabs of MainActivity by their labels and checks the fragment behind each page.
 * It then checks the back-key sequence: back from another page returns to page 0, the next back
 * only shows a toast, and only the one after that finishes the activity.
 */
package com.io.index.ui;

import com.io.cpa.ui.fragment.TaskAppsFragment;
import com.io.index.ui.fragment.IndexGamesFragment;
import com.io.user.ui.fragment.IndexMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomTabsSwitchPagesAndBackReturnsHomeBeforeAskingToLeave() throws Exception {
        MainActivity main = AppHost.startApp();

        AppHost.click(main.tabItem, "游戏");
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.fragments.get(1) instanceof IndexGamesFragment);
        AppHost.click(main.tabItem, "应用");
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.fragments.get(2) instanceof TaskAppsFragment);
        AppHost.click(main.tabItem, "我的");
        assertEquals(4, main.viewPager.getCurrentItem());
        assertTrue(main.fragments.get(4) instanceof IndexMineFragment);

        // Order matters here, because each back press is checked against the state the previous
        // one left; moving or dropping one press shifts every later expectation.
        main.onBackPressed();
        assertEquals(0, main.viewPager.getCurrentItem());
        main.onBackPressed();
        assertEquals("再按一次离开", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
