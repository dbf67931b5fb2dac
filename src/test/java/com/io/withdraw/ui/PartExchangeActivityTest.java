/*
 * Checks the partial exchange page reached from the newbie activity. openPartExchange, shared with
 * ExchangeSuccessActivityTest, opens a route through ActivityLauncher, waits for
 * NewbiesActActivity and taps its withdrawal button. The test then exchanges ¥0.50 out of 150
 * cents and checks that the coupons drop by 50.
 */
package com.io.withdraw.ui;

import android.app.Activity;

import com.adjust.prosperous.approximation.R;
import com.io.active.activity.NewbiesActActivity;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.route.ActivityLauncher;
import testsupport.AppHost;

import static com.io.withdraw.ui.WithdrawalActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartExchangeActivityTest {

    static PartExchangeActivity openPartExchange(MainActivity main) throws Exception {
        // The route is opened as a link would open it; the helper relies only on it leading to
        // NewbiesActActivity.
        ActivityLauncher.openUri("lezhuan://jump?type=59");
        Activity newbies = AppHost.follow(main, NewbiesActActivity.class, 30_000);
        newbies.findViewById(R.id.btn_withdrawal).performClick();
        return (PartExchangeActivity) AppHost.follow(newbies, PartExchangeActivity.class, 30_000);
    }

    @Test
    public void theNewbiePageExchangesItsCoupons() throws Exception {
        MainActivity main = AppHost.startApp();
        giveCouponsAndWeChat(150);
        long coupons = (Long) get("coupon");
        PartExchangeActivity exchange = openPartExchange(main);
        List<String> texts = texts(exchange);
        // The page shows the coupon total through yuan, so 150 reads "1.50", along with the
        // "¥0.50" option.
        assertTrue(texts.toString(), texts.contains(yuan(coupons)) && texts.contains("¥0.50"));

        AppHost.click(exchange, "¥0.50");
        exchange.findViewById(R.id.exchange_submit).performClick();
        AppHost.follow(exchange, ExchangeSuccessActivity.class, 30_000);

        assertEquals(coupons - 50, get("coupon"));
    }
}
