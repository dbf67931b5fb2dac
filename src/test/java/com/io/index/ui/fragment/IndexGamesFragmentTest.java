/*
 * Checks the games page both as a MainActivity tab and inside XWGameListActivity. It covers the
 * list from the server, the banner ad that the list answer brings, the joined-games badge on the
 * home tiles, and the jump route that pairs the page with the app tasks page. The games helper
 * finds the live fragment in the activity's fragment manager so a test can reach its views.
 */
package com.io.index.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.anythink.banner.api.ATBannerView;
import com.io.ad.view.ExpressAdView;
import com.io.index.view.IndexGameHeadTakeView;

import com.io.cpa.ui.fragment.TaskAppsFragment;
import com.io.game.ui.XWGameListActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexGamesFragmentTest {

    @Test
    public void gamesTabListsTheServersGames() throws Exception {
        MainActivity main = AppHost.startApp();

        AppHost.click(main.tabItem, "游戏");
        AppHost.run(2_000);

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains("开心消消乐") && texts.contains("答题赢现金"));
    }

    /** The list's answer brings the tab's banner ad, shown by the ad SDK; a blank ad type hides it. */
    @Test
    public void theGamesListBringsTheBannerAdAndABlankAdTypeHidesIt() throws Exception {
        MainActivity main = AppHost.startApp();
        AppHost.click(main.tabItem, "游戏");
        AppHost.run(2_000);
        ExpressAdView ad = games(main).thirdBanner;
        assertTrue(ad.isShown() && ad.container.getChildAt(0) instanceof ATBannerView);

        // Only the backend config changes on this line; the banner hides only after a new list
        // answer, which the tap on 答题 is relied on to bring.
        AppHost.backend().state().setConfig("games.other_ads", "{\"ad_type\":\"\"}");
        AppHost.click(main, "答题");
        AppHost.run(2_000);
        assertEquals(View.GONE, ad.getVisibility());
    }

    /** Taking a game, then refreshing the tab's 我的游戏 count, redraws the home tiles' badge while the user stays here. */
    @Test
    public void theJoinedGamesCountRedrawsTheHomeTilesBadge() throws Exception {
        MainActivity main = AppHost.startApp();
        AppHost.click(main.tabItem, "游戏");
        AppHost.run(2_000);
        TextView badge = AppHost.find(main.getWindow().getDecorView(), IndexGameHeadTakeView.class).findViewById(R.id.item_num);
        // With no game taken yet, the badge is hidden rather than drawn.
        assertEquals(View.GONE, badge.getVisibility());

        // Takes game 300001 on the server directly. The badge changes only after gameView.update
        // refreshes the count, and it then shows 1 for this one game.
        UserHost.server("cpl/receive", "cpl_id", "300001");
        games(main).gameView.update();
        AppHost.run(2_000);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    /**
     * Scans the attached fragments for the first IndexGamesFragment and returns null when there is
     * none, which the callers dereference without a check.
     */
    private static IndexGamesFragment games(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexGamesFragment) {
                return (IndexGamesFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void route37ShowsTheGamesAndTheAppTasksPages() throws Exception {
        MainActivity main = AppHost.startApp();

        XWGameListActivity list = UserHost.open(main, "lezhuan://jump?type=37", XWGameListActivity.class);

        // Route 37 sets up two targets, in the same order as the two fragments checked next.
        assertEquals(Arrays.asList("11", "12"), list.targetIds);
        assertTrue(list.mFragments.get(0) instanceof IndexGamesFragment && list.mFragments.get(1) instanceof TaskAppsFragment);

        // Opened again with the app tasks as target, the open page moves to them.
        list.onNewIntent(new Intent().putExtra("target_id", "12"));
        assertEquals(1, list.viewPager.getCurrentItem());
    }
}
