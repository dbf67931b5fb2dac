/*
 * Earns coins through walking calls to the server, opens the coin record from the Mine tab and
 * checks what it lists, how a pull-to-refresh during paging behaves, and what the exchange button
 * does with enough and with too few coins. Private fields of SwipeRefreshLayout and of the record
 * screen are read through reflection to fire a refresh and to watch the paging state.
 */
package com.io.gold.ui.activity;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoldRewardRecordActivityTest {

    /** Coins earned by walking (the step counter's own job). */
    private static void walk(int steps) throws Exception {
        // In these tests 6000 steps end as 300 coins and 2000 steps as 100, so each coin takes 20
        // steps.
        UserHost.server("walk/report_walk", "num", String.valueOf(steps));
        UserHost.server("walk/receive_reward", "type", "3");
    }

    private static GoldRewardRecordActivity openRecord(MainActivity main) throws Exception {
        AppHost.click(main.tabItem, "我的");
        main.findViewById(R.id.mine_gold_layout).performClick();
        GoldRewardRecordActivity record = UserHost.next(main, GoldRewardRecordActivity.class);
        assertNotNull(record);
        AppHost.run(1_500);
        return record;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> owner, Object of, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(of);
    }

    @Test
    public void theCoinRecordListsEarningsAndExchangesCoinsIntoCash() throws Exception {
        MainActivity main = UserHost.startFresh();
        walk(6000);
        GoldRewardRecordActivity record = openRecord(main);
        String texts = AppHost.texts(record);
        assertTrue(texts, texts.contains("300") && texts.contains("+300"));

        // A pull while the list's next page is still loading leaves the rows on screen.
        SwipeRefreshLayout.OnRefreshListener pull = field(SwipeRefreshLayout.class, record.refreshLayout, "mListener");
        pull.onRefresh();
        // Waits at most 200 rounds of 20 ms, 4 s in all, for pageIndex to reach 2, then pulls a
        // second time.
        for (int wait = 0; wait < 200 && (int) field(GoldRewardRecordActivity.class, record, "pageIndex") != 2; wait++) {
            AppHost.run(20);
        }
        pull.onRefresh();
        AppHost.run(1_500);
        assertTrue(AppHost.texts(record), AppHost.texts(record).contains("+300"));
        double money = Double.parseDouble(UserHost.profile("money"));

        record.findViewById(R.id.gold_exchange_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        AppHost.run(2_000);

        assertEquals("0", UserHost.profile("coin"));
        // 300 coins are exchanged for 0.03 of balance; the doubles are compared with a 0.001
        // tolerance to allow for rounding.
        assertEquals(money + 0.03, Double.parseDouble(UserHost.profile("money")), 0.001);
        assertTrue(AppHost.texts(record), AppHost.texts(record).contains("-300"));
    }

    @Test
    public void tooFewCoinsOnlyExplainTheMinimumAndTheTitleExplainsCoins() throws Exception {
        MainActivity main = UserHost.startFresh();
        walk(2000);
        GoldRewardRecordActivity record = openRecord(main);

        record.findViewById(R.id.gold_exchange_btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        String shown = String.valueOf(((android.widget.TextView) tips.findViewById(R.id.tv_content)).getText());
        assertTrue(shown, shown.contains("满300金币可兑换"));
        // The tips dialog leaves the coins untouched: still the 100 earned from 2000 steps.
        assertEquals("100", UserHost.profile("coin"));

        record.findViewById(R.id.title_more).performClick();
        assertTrue(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币每日可兑换成余额"));
    }
}
