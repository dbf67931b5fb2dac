/*
 * Checks the guided exchange from the newbie page. After ¥1.00 of 150 cents of coupons is
 * exchanged, the success page shows a guide dialog. Its button finishes the success page and leads
 * back to PartExchangeActivity.
 */
package com.io.withdraw.ui;

import android.app.Dialog;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHost;

import static com.io.withdraw.ui.PartExchangeActivityTest.openPartExchange;
import static com.io.withdraw.ui.WithdrawalActivityTest.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeSuccessActivityTest {

    @Test
    public void aGuidedExchangeShowsItsResultAndLeadsBackToTheExchangePage() throws Exception {
        MainActivity main = AppHost.startApp();
        giveCouponsAndWeChat(150);
        PartExchangeActivity exchange = openPartExchange(main);
        AppHost.click(exchange, "¥1.00");
        exchange.findViewById(R.id.exchange_submit).performClick();
        ExchangeSuccessActivity success = (ExchangeSuccessActivity) AppHost.follow(exchange, ExchangeSuccessActivity.class, 30_000);

        // The latest dialog is the guide shown over the success page.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_dialog).performClick();
        AppHost.run(500);

        assertTrue(success.isFinishing());
        // follow waits up to 30 seconds for a PartExchangeActivity started from the success page.
        assertTrue(AppHost.follow(success, PartExchangeActivity.class, 30_000) instanceof PartExchangeActivity);
    }
}
