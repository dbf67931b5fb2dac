/*
 * Checks that an exchanged order appears in the exchange record with a "领取" action that moves its
 * value into the balance once. The test exchanges 50 cents of coupons, reopens the exchange page,
 * and follows title_more to the record list. It then claims and checks the toast, a money increase
 * of 50 and the action's change to "已领取".
 */
package com.io.withdraw.ui;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHost;

import static com.io.withdraw.ui.WithdrawalActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordActivityTest {

    @Test
    public void anExchangedOrderIsClaimedIntoTheBalanceOnce() throws Exception {
        MainActivity main = AppHost.startApp();
        giveCouponsAndWeChat(50);
        CashExchangeActivity exchange = openFromWithdrawal(main, "兑换券兑换", CashExchangeActivity.class);
        exchange.findViewById(R.id.exchange_submit).performClick();
        AppHost.follow(exchange, ExchangeSuccessActivity.class, 30_000);
        // The success page is left on top, so the exchange page is reached again from main.
        exchange = openFromWithdrawal(main, "兑换券兑换", CashExchangeActivity.class);

        exchange.findViewById(R.id.title_more).performClick();
        ExchangeRecordActivity records = (ExchangeRecordActivity) AppHost.follow(exchange, ExchangeRecordActivity.class, 30_000);
        assertTrue(texts(records).toString(), texts(records).contains("领取"));
        long money = (Long) get("money");
        AppHost.click(records, "领取");
        AppHost.run(1000);

        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Money is in cents, and the 50-cent order adds exactly 50.
        assertEquals(money + 50, get("money"));
        assertTrue(texts(records).toString(), texts(records).contains("已领取"));
        // Texts are whole view strings, so a plain "领取" must no longer appear once the row reads
        // "已领取".
        assertFalse(texts(records).toString(), texts(records).contains("领取"));
    }
}
