/*
 * Checks the balance detail list opened through "余额明细" on the withdraw page. It must show the
 * latest earning with its amount, and when paged it must keep one day header and no repeated rows.
 * Earnings are booked straight into the backend with WithdrawalActivityTest.earn before the page
 * opens.
 */
package com.io.withdraw.ui;

import android.support.v7.widget.RecyclerView;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.withdraw.bean.BalanceDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testsupport.AppHost;

import static com.io.withdraw.ui.WithdrawalActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BalanceDetailActivityTest {

    @Test
    public void balanceDetailListsTheLatestEarning() throws Exception {
        MainActivity main = AppHost.startApp();
        earn(20, "试玩奖励");
        BalanceDetailActivity detail = openFromWithdrawal(main, "余额明细", BalanceDetailActivity.class);

        List<String> texts = texts(detail);
        // The amount is the visible text right after the title. Twenty cents read "+ 0.20元".
        assertTrue(texts.toString(), texts.get(texts.indexOf("试玩奖励") + 1).equals("+ 0.20元"));
    }

    @Test
    public void theListPagesOnWithoutRepeatingTheDayHeader() throws Exception {
        MainActivity main = AppHost.startApp();
        for (int i = 1; i <= 25; i++) {
            // Books 25 one-cent earnings on the same day, with distinct titles "任务奖励1" to
            // "任务奖励25".
            earn(1, "任务奖励" + i);
        }
        BalanceDetailActivity detail = openFromWithdrawal(main, "余额明细", BalanceDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        for (int i = 0; i < 4; i++) {
            // Scrolling to the last item four times, with 1.5 seconds after each scroll, lets the
            // adapter load its following pages.
            list.scrollToPosition(detail.adapter.getItemCount() - 1);
            AppHost.run(1500);
        }

        int headers = 0;
        Set<String> titles = new HashSet<>();
        for (BalanceDetailBean row : detail.adapter.getData()) {
            headers += "1".equals(row.getData_type()) ? 1 : 0;
            // Each title starting with "任务" must be new to the set, because titles.add returns
            // false for a repeat. Null and other titles pass.
            assertTrue(row.getTitle(), row.getTitle() == null || row.getTitle().startsWith("任务") && titles.add(row.getTitle()) || !row.getTitle().startsWith("任务"));
        }
        // All 25 earnings share one day, so exactly one row has data_type "1".
        assertEquals(1, headers);
        assertEquals(25, titles.size());
    }
}
