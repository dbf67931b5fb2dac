package com.io.withdraw.ui;

import android.graphics.Color;
import android.widget.TextView;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.Duration;
import java.util.List;

import backend.State;
import testsupport.AppHost;

import static com.io.withdraw.ui.WithdrawalActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalDetailActivityTest {

    /**
     * A method declared here shadows every statically imported method of the same name, so the
     * call below to WithdrawalActivityTest's overload must be qualified or it would not compile.
     */
    static WithdrawalActivity withdrawOneYuan(MainActivity main) throws Exception {
        earn(100, "试玩奖励");
        giveAlipay();
        WithdrawalActivity page = openWithdrawal(main);
        WithdrawalActivityTest.withdrawOneYuan(page);
        return page;
    }

    @Test
    public void aWithdrawalRecordOpensItsOrderDetail() throws Exception {
        WithdrawalActivity page = withdrawOneYuan(AppHost.startApp());

        AppHost.click(page, "¥1.00");
        WithdrawalDetailActivity detail = (WithdrawalDetailActivity) AppHost.follow(page, WithdrawalDetailActivity.class, 30_000);

        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("1.00") && texts.contains((String) get("alipay")) && texts.contains((String) get("alipayName")));
    }

    @Test
    public void theOrderShowsItsPayoutOnceTheReviewIsOver() throws Exception {
        WithdrawalActivity page = withdrawOneYuan(AppHost.startApp());
        State state = AppHost.backend().state();
        // Moves the backend's clock 61 seconds ahead without waiting in real time, and does so
        // before the tap, so the detail that the tap opens is fetched at the later time.
        state.clock = Clock.offset(state.clock, Duration.ofSeconds(61));

        AppHost.click(page, "¥1.00");
        WithdrawalDetailActivity detail = (WithdrawalDetailActivity) AppHost.follow(page, WithdrawalDetailActivity.class, 30_000);

        TextView paid = detail.findViewById(R.id.withdrawal_waiting_desp);
        TextView asked = detail.findViewById(R.id.withdrawal_doing_desp);
        assertTrue(paid.getText().length() > 0);
        assertNotEquals(asked.getText().toString(), paid.getText().toString());
        assertEquals(Color.parseColor("#06C30F"), ((TextView) detail.findViewById(R.id.withdrawal_waiting_label)).getCurrentTextColor());
    }
}
