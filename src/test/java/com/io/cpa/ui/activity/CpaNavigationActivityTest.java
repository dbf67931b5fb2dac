/*
 * Checks the route 30 dispatcher. A link whose cpa_type is answer_auto ends on CpaAnswerActivity
 * showing its question. A link with cpa_type survey and no task_id leaves CpaNavigationActivity
 * finishing, starts no task screen and shows a toast.
 */
package com.io.cpa.ui.activity;

import android.app.Activity;

import com.io.cpa.CpaHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpaNavigationActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void route30OpensTheScreenOfTheTaskTypeAndRefusesAnUnknownType() throws Exception {
        AppHost.startApp();

        // openRoute builds the intent from the link, then keeps building each started com.io.cpa
        // screen until one is a CpaAnswerActivity.
        Activity shown = CpaHost.openRoute("lezhuan://jump?type=30&content={\"cpa_id\":\"100002\",\"task_id\":\"5002\",\"cpa_type\":\"answer_auto\"}",
                CpaAnswerActivity.class);

        assertTrue(String.valueOf(shown), shown instanceof CpaAnswerActivity);
        CpaHost.waitFor(() -> AppHost.find(shown.getWindow().getDecorView(), "1. 应用首页第一个按钮的文字") != null, 10_000);
        List<String> texts = AppHost.visibleTexts(shown.getWindow().getDecorView());
        // The answer task's template from the stand-in: its question with an answer box.
        assertTrue(texts.toString(), texts.contains("1. 应用首页第一个按钮的文字"));

        // No CpaRuntimeActivity is started here, so openRoute stops once no further screen was
        // started and returns the dispatcher itself.
        Activity refused = CpaHost.openRoute("lezhuan://jump?type=30&content={\"cpa_id\":\"100002\",\"cpa_type\":\"survey\"}",
                CpaRuntimeActivity.class);

        assertTrue(String.valueOf(refused), refused instanceof CpaNavigationActivity && refused.isFinishing());
        assertNull(CpaHost.nextStarted("com.io.cpa."));
        assertEquals("无法打开落地页,未知的CPA_TYPE类型!", ShadowToast.getTextOfLatestToast());
    }
}
