/*
 * Opens the ranking tab inside the home fragment and checks that today's earners are listed in
 * order with their amounts. It also checks that tapping a row opens that earner's detail.
 */
package com.io.index.ui.fragment;

import android.view.View;

import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexZhuanListFragmentTest {

    @Test
    public void rankingTabListsTodaysEarnersAndARowOpensItsDetail() throws Exception {
        MainActivity main = AppHost.startApp();
        IndexHomeFragment home = (IndexHomeFragment) main.fragments.get(0);
        View tab = home.tabLayout.getTabAt(1).getCustomView();
        // The tab's custom view has no click listener of its own, so the loop climbs to the first
        // ancestor that has one; it assumes such an ancestor exists.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        AppHost.run(2_000);

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.indexOf("阿杰") >= 0 && texts.indexOf("阿杰") < texts.indexOf("小橙"));
        assertTrue(texts, texts.contains("5.60"));
        AppHost.click(main, "阿杰");
        texts = AppHost.texts(main);
        assertTrue(texts, texts.contains("游戏奖励"));
    }
}
