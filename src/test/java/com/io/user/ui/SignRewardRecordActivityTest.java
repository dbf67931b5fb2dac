/*
 * Checks the sign-in reward record page. After the first-login red envelope is received on the
 * server, the page opened from the sign page's record flag lists "新人红包" and today's total from the
 * profile. Its bottom button opens FragContainerActivity.
 */
package com.io.user.ui;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;
import com.io.index.ui.activity.FragContainerActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignRewardRecordActivityTest {

    @Test
    public void theRecordPageListsTodaysRewardsAndItsButtonOpensTheTaskCentre() throws Exception {
        MainActivity main = UserHost.startFresh();
        // Receiving the first-login red envelope on the server gives the record today's entry and
        // today's total.
        UserHost.server("user/receive_first_login_red_envelopes");
        AppHost.click(main.tabItem, "我的");
        AppHost.click(main, "每日签到");
        SignActivity sign = UserHost.next(main, SignActivity.class);
        assertNotNull(sign);

        sign.findViewById(R.id.sign_record_flag).performClick();
        SignRewardRecordActivity record = UserHost.next(sign, SignRewardRecordActivity.class);
        assertNotNull(record);
        // 1.5 seconds let the record list load before its texts are read.
        AppHost.run(1_500);

        String texts = AppHost.texts(record);
        // Today's total must appear exactly as the profile's "today_money" string.
        assertTrue(texts, texts.contains("新人红包") && texts.contains(UserHost.profile("today_money")));
        record.findViewById(R.id.record_bottom_btn).performClick();
        assertNotNull(UserHost.next(record, FragContainerActivity.class));
    }
}
