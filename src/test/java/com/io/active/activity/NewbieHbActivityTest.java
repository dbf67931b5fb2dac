/*
 * Follows a fresh user from privacy consent, through the first-login coin popup, into
 * NewbieHbActivity and a reward video, and on to PartJobActivity. It then checks the money paid,
 * that the step counter reads 2, and that advancing the step again completes without paying more.
 */
package com.io.active.activity;

import android.app.Dialog;

import com.adjust.prosperous.approximation.R;
import com.io.ad.ui.VideoRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api2.NewbieReward;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewbieHbActivityTest {

    @Test
    public void aNewUsersRedPacketPaysBothNewbieStepsOnceAndOpensThePartJobPage() throws Exception {
        MainActivity main = UserHost.startFresh();
        // A new user first agrees to the privacy terms; the red packet shows after that.
        Dialog privacy = UserHost.dialogWith(R.id.dialog_provacy_text);
        assertNotNull(privacy);
        privacy.findViewById(R.id.btn_submit).performClick();
        AppHost.run(2_000);
        Dialog coins = UserHost.dialogWith(R.id.reward_money);
        assertNotNull(coins);
        // The balance is read after consent but before the packet is opened, so the later +0.50
        // counts only the two newbie steps.
        double before = Double.parseDouble(UserHost.profile("money"));

        coins.findViewById(R.id.root_view).performClick();
        NewbieHbActivity hb = UserHost.next(main, NewbieHbActivity.class);
        assertNotNull(hb);
        UserHost.dialogWith(R.id.dialog_todo).findViewById(R.id.dialog_todo).performClick();
        assertNotNull(UserHost.next(hb, VideoRewardActivity.class));
        // The 8 s wait lets the reward video finish and the page move on to the part-job page.
        AppHost.run(8_000);
        assertNotNull(UserHost.next(hb, PartJobActivity.class));

        // The first-login packet (0.30) and the second step (0.20) are paid; the chain is then done.
        assertEquals(before + 0.50, Double.parseDouble(UserHost.profile("money")), 0.001);
        assertEquals(2, NewbieReward.getStep());
        // A one-element array lets the anonymous callback set a flag that the test reads
        // afterwards.
        final boolean[] completed = new boolean[1];
        NewbieReward.advanceStep("30", new NewbieReward.RewardCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                completed[0] = true;
            }

            @Override
            public void onError(int errCode, String msg) {
            }
        });
        AppHost.run(1_000);
        assertTrue(completed[0]);
        // The balance is unchanged, so the completed step paid nothing further.
        assertEquals(before + 0.50, Double.parseDouble(UserHost.profile("money")), 0.001);
    }
}
