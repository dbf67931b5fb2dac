/*
 * Runs an answer-type CPA task end to end against the test backend. Opening its link shows the
 * answer screen, and closing the step guide takes the task. A wrong answer brings an error dialog
 * and leaves the task unpaid. The right one completes the task with exactly one payment and
 * removes the submit button.
 */
package com.io.cpa.ui.activity;

import android.widget.EditText;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.CpaHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpaAnswerActivityTest {
    private static final String TASK = "lezhuan://jump?type=30&content={\"cpa_id\":\"100008\",\"task_id\":\"5008\",\"cpa_type\":\"answer_auto\"}";

    /**
     * Starting the backend once per class, before any test opens the app, lets the app's requests
     * reach it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void aWrongAnswerIsRefusedAndTheRightOneIsPaidOnce() throws Exception {
        AppHost.startApp();
        CpaAnswerActivity task = (CpaAnswerActivity) CpaHost.openRoute(TASK, CpaAnswerActivity.class);
        CpaHost.closeStepGuide("100008");
        // The state reads as a status, a colon, then the reported step codes; right after the task
        // is taken none are reported yet.
        assertEquals("received:", AppHost.backend().state().cpaState("100008"));

        EditText answer = task.findViewById(R.id.view_input);
        answer.setText("脚");
        AppHost.click(task, "提交");
        CpaHost.waitFor(() -> AppHost.find(CpaHost.dialogView(), "答案不正确，请重新提交") != null, 10_000);

        assertTrue(AppHost.visibleTexts(CpaHost.dialogView()).toString(),
                AppHost.visibleTexts(CpaHost.dialogView()).contains("答案不正确，请重新提交"));
        assertEquals("received:", AppHost.backend().state().cpaState("100008"));
        assertEquals(0, AppHost.backend().state().cpaPayments("100008"));

        // Dismisses the error dialog through its btn_submit before the second answer is typed.
        CpaHost.dialogView().findViewById(R.id.btn_submit).performClick();
        answer.setText("足");
        AppHost.click(task, "提交");
        CpaHost.waitFor(() -> "任务已完成,奖励已发放".equals(task.downloadButton.getText().toString()), 10_000);

        assertEquals("completed:", AppHost.backend().state().cpaState("100008"));
        assertEquals(1, AppHost.backend().state().cpaPayments("100008"));
        // Once done, the screen says so and offers no second submit.
        assertEquals("任务已完成,奖励已发放", task.downloadButton.getText().toString());
        assertNull(AppHost.find(task.getWindow().getDecorView(), "提交"));
    }
}
