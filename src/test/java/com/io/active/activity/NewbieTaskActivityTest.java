/*
 * Tests the newbie task page on route 54 with two tests. The first checks that it lists three demo
 * tasks and that a row opens its task. The second checks that withdraw only shows a toast until
 * all three tasks are received and completed on the server, and then opens WithdrawalActivity with
 * source "newbie".
 */
package com.io.active.activity;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.ui.activity.CpaAnswerActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;
import com.io.withdraw.ui.WithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewbieTaskActivityTest {

    @Test
    public void route54ShowsTheDemoTasksAndARowOpensItsTask() throws Exception {
        MainActivity main = UserHost.startFresh();
        NewbieTaskActivity page = UserHost.open(main, "lezhuan://jump?type=54", NewbieTaskActivity.class);
        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("进阶任务") && texts.contains("答题赢现金") && texts.contains("截图任务"));

        AppHost.click(page, "答题赢现金");

        assertNotNull(UserHost.next(page, CpaAnswerActivity.class));
    }

    @Test
    public void withdrawOpensOnlyOnceEveryNewbieTaskIsDone() throws Exception {
        MainActivity main = UserHost.startFresh();
        NewbieTaskActivity page = UserHost.open(main, "lezhuan://jump?type=54", NewbieTaskActivity.class);

        page.findViewById(R.id.submit_btn).performClick();
        assertEquals("请先完成全部任务", UserHost.toast());

        // Each task is received and then completed with the proof its kind needs: a total runtime
        // of 180000, an answer, or a list of images.
        UserHost.server("user/receive", "adid", "100001");
        UserHost.server("user/complete", "adid", "100001", "total_runtime", "180000");
        UserHost.server("user/receive", "adid", "100002");
        UserHost.server("user/complete", "adid", "100002", "answer", "开始");
        UserHost.server("user/receive", "adid", "100003");
        UserHost.server("user/complete", "adid", "100003", "images", "[\"shot.png\"]");
        // onResume is called directly so the page reloads its task state, and 1.5 s lets the reply
        // arrive before the second tap.
        page.onResume();
        AppHost.run(1_500);
        page.findViewById(R.id.submit_btn).performClick();

        WithdrawalActivity withdrawal = UserHost.next(page, WithdrawalActivity.class);
        assertNotNull(withdrawal);
        assertEquals("newbie", withdrawal.getIntent().getStringExtra("source"));
    }
}
