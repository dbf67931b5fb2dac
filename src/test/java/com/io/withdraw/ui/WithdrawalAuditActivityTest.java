/*
 * Makes a one-yuan withdrawal, taps the withdrawal page's audit-progress entry and checks that the
 * audit screen shows the manual-audit notice, the WeChat customer-service prompt and the
 * save-QR-code button.
 */
package com.io.withdraw.ui;

import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppHost;

import static com.io.withdraw.ui.WithdrawalActivityTest.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalAuditActivityTest {

    @Test
    public void aWithdrawalUnderManualAuditShowsTheAuditStepsAndTheQrCode() throws Exception {
        MainActivity main = AppHost.startApp();
        earn(100, "试玩奖励");
        giveAlipay();
        WithdrawalActivity page = openWithdrawal(main);
        withdrawOneYuan(page);

        AppHost.click(page, "人工审核进度");
        // If the audit screen never comes up within 30 s, follow returns whatever activity showed
        // last, and this cast then throws instead of the assertion failing.
        WithdrawalAuditActivity audit = (WithdrawalAuditActivity) AppHost.follow(page, WithdrawalAuditActivity.class, 30_000);

        List<String> texts = texts(audit);
        assertTrue(texts.toString(), texts.contains("提现1元及以上需人工审核") && texts.contains("添加客服微信加快审核") && texts.contains("保存二维码"));
    }
}
