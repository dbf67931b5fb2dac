/*
 * Checks the coupon exchange page reached through "兑换券兑换" on the withdraw page. It must show the
 * coupon balance and its amounts, an exchange must lower the coupons, and an amount above the
 * coupons must be stopped by a dialog with no change on the server. Coupons and WeChat are set
 * directly on the backend user record through the WithdrawalActivityTest helpers.
 */
package com.io.withdraw.ui;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppHost;

import static com.io.withdraw.ui.WithdrawalActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CashExchangeActivityTest {

    @Test
    public void couponsAreExchangedFromTheWithdrawPage() throws Exception {
        MainActivity main = AppHost.startApp();
        giveCouponsAndWeChat(50);
        // Coupons are kept in cents; yuan(coupons) gives the balance text that the page must show.
        long coupons = (Long) get("coupon");
        CashExchangeActivity exchange = openFromWithdrawal(main, "兑换券兑换", CashExchangeActivity.class);
        List<String> texts = texts(exchange);
        assertTrue(texts.toString(), texts.contains(yuan(coupons)) && texts.contains("¥0.50") && texts.contains("¥1.00"));

        exchange.findViewById(R.id.exchange_submit).performClick();
        // Submitting without picking an amount exchanges 50 cents' worth, as the coupon check
        // below shows. follow waits up to 30 seconds for the success page.
        AppHost.follow(exchange, ExchangeSuccessActivity.class, 30_000);

        assertEquals(coupons - 50, get("coupon"));
    }

    @Test
    public void anAmountAboveTheCouponsIsStoppedOnTheScreen() throws Exception {
        MainActivity main = AppHost.startApp();
        set("coupon", 60L);
        // Adding 0 leaves the 60 coupons just set and only binds WeChat.
        giveCouponsAndWeChat(0);
        CashExchangeActivity exchange = openFromWithdrawal(main, "兑换券兑换", CashExchangeActivity.class);

        // ¥1.00 needs 100 cents, which is more than the 60 held.
        AppHost.click(exchange, "¥1.00");
        exchange.findViewById(R.id.exchange_submit).performClick();
        AppHost.run(1000);

        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The refusal dialog, with its "知道了" button, is shown instead of any request, so the
        // coupons stay at 60.
        assertTrue(AppHost.visibleTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("知道了"));
        assertEquals(60L, get("coupon"));
    }
}
