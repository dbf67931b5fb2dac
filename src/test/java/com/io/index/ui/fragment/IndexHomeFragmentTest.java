/*
 * Checks the home tab for a new user: the asset card, the recommended games, the header tiles, and
 * the banner whose tap opens sign-in and is counted as an ad click. It also checks the video
 * reward that credits coins through the deep link, and the playing-now badge. Each test starts
 * from UserHost.startFresh, and the first and third let the page load before reading it.
 */
package com.io.index.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.ad.bean.AdStatisticsBean;
import com.io.gold.ui.activity.GoldRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.index.view.IndexGameHeadTakeView;
import com.io.splash.manager.AppManager;
import com.io.user.UserHost;
import com.io.user.ui.SignActivity;
import com.io.view.widget.CustomBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.manager.AdStatisticsManager;
import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexHomeFragmentTest {

    @Test
    public void homeTabShowsTheAssetCardAndTheRecommendedGames() throws Exception {
        MainActivity main = UserHost.startFresh();
        AppHost.run(2_000);

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains("我的余额(元)") && texts.contains("今日推荐") && texts.contains("赚钱榜"));
        assertTrue(texts, texts.contains("开心消消乐"));
        // The three header tiles draw their labels.
        assertTrue(texts, texts.contains("我的资产") && texts.contains("我的卡券") && texts.contains("站内信"));

        // The header's banner shows its picture, and tapping it opens the sign-in page.
        CustomBannerLayout banner = main.findViewById(R.id.item_banner);
        ImageView picture = AppHost.find(banner, ImageView.class);
        assertTrue(banner.isShown() && picture != null);
        picture.performClick();
        assertNotNull(UserHost.next(main, SignActivity.class));
        boolean clickCounted = false;
        // The flag is OR-ed over every pending stat, so one stat with ad source 6 and click 1 is
        // enough, whatever else is queued.
        for (AdStatisticsBean stat : AdStatisticsManager.getInstance().pendingStats) {
            clickCounted |= "6".equals(stat.ad_source) && "1".equals(stat.click);
        }
        assertTrue("the tap is counted as the banner's click", clickCounted);
    }

    @Test
    public void theHomeVideoCreditsItsCoinsAndShowsThemInThePopupEachTime() throws Exception {
        MainActivity main = UserHost.startFresh();
        // Two rounds check that the reward is paid each time: after round i the stored coins are
        // 300 * i, so 300 and then 600.
        for (int i = 1; i <= 2; i++) {
            ActivityLauncher.openUri("lezhuan://navigation?type=1&content={\"show_video\":\"1\"}");
            main.onNewIntent(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            GoldRewardActivity popup = UserHost.next(main, GoldRewardActivity.class);
            assertNotNull(popup);
            assertTrue(AppHost.texts(popup), AppHost.texts(popup).contains("+300金币"));
            assertEquals(String.valueOf(300 * i), UserHost.profile("coin"));
            // My coins' worth at 10000 coins a yuan.
            assertTrue(AppHost.texts(popup), AppHost.texts(popup).contains("≈0.0" + 3 * i));
            // Both steps return to MainActivity, so the next round starts from the same place.
            popup.finish();
            AppHost.back(main);
        }
    }

    @Test
    public void thePlayingNowBadgeShowsTheUnreadCountNotTheTaskId() throws Exception {
        MainActivity main = UserHost.startFresh();
        AppHost.run(2_000);
        // The task taken has id 100001 and the unread count is set to 2, so the badge text shows
        // which of the two numbers is drawn.
        UserHost.server("user/receive", "cpa_id", "100001");
        AppManager.getInstance().setCpaMsgNum(2);
        IndexGameHeadTakeView take = AppHost.find(main.getWindow().getDecorView(), IndexGameHeadTakeView.class);
        take.presenter.requestData();
        AppHost.run(2_000);
        assertEquals("2", ((TextView) take.findViewById(R.id.item_num)).getText().toString());
    }
}
