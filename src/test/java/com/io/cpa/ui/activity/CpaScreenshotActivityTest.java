/*
 * Runs a screenshot-type CPA task after the step guide has taken it. Submitting with no picture
 * gives a toast and changes nothing on the server. Picking a picture through the first screenshot
 * slot and submitting again completes the task with one payment.
 */
package com.io.cpa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.CpaHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CpaScreenshotActivityTest {
    private static final String TASK = "lezhuan://jump?type=30&content={\"cpa_id\":\"100010\",\"task_id\":\"5010\",\"cpa_type\":\"answer_confirm\"}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void aScreenshotIsRequiredAndAPickedOneIsSubmittedAndPaid() throws Exception {
        AppHost.startApp();
        CpaScreenshotActivity task = (CpaScreenshotActivity) CpaHost.openRoute(TASK, CpaScreenshotActivity.class);
        CpaHost.closeStepGuide("100010");

        // The submit button has its background drawable set once the screen is set up.
        assertNotNull(task.findViewById(R.id.btn_post).getBackground());
        // Without a picture nothing is sent.
        AppHost.click(task, "提交");
        assertEquals("请先上传截图", ShadowToast.getTextOfLatestToast());
        assertEquals("received:", AppHost.backend().state().cpaState("100010"));

        ImageView slot = task.scrollView.screenshots.get(0);
        slot.performClick();
        // peekNextStartedActivityForResult leaves the chooser intent queued and returns it;
        // receiveResult below needs that intent to route the result back to the activity.
        Intent chooser = Shadows.shadowOf(task).peekNextStartedActivityForResult().intent;
        assertNotNull(chooser);
        // The gallery answers with a picture (a resource picture: file pictures need java.io opened to Robolectric).
        Uri shot = Uri.parse("android.resource://" + task.getPackageName() + "/" + R.drawable.ic_cpa_add_screenshot);
        // Answers RESULT_OK with the picture's URI as the data, the shape a gallery pick returns.
        Shadows.shadowOf(task).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(shot));
        AppHost.click(task, "提交");
        CpaHost.waitFor(() -> CpaHost.server().cpaState("100010").startsWith("completed"), 10_000);

        assertEquals("completed:", AppHost.backend().state().cpaState("100010"));
        assertEquals(1, AppHost.backend().state().cpaPayments("100010"));
    }
}
