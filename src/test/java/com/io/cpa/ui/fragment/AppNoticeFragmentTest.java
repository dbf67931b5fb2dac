/*
 * Opens the notice list by its route, taps the reminder button and checks the toast, then opens
 * the list again to see the reminder state come back from the server and cancels it. The second
 * visit is what shows the state is kept outside the first screen.
 */
package com.io.cpa.ui.fragment;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppNoticeFragmentTest {
    /**
     * Both visits use this same route, so the second screen asks for the same target_id as the
     * first.
     */
    private static final String NOTICES = "lezhuan://jump?type=50&content={\"target_id\":\"21\"}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void aReminderIsSetOnTheServerAndCanBeTakenBack() throws Exception {
        AppHost.startApp();
        Activity notices = CpaHost.openRoute(NOTICES, Activity.class);
        CpaHost.waitFor(() -> AppHost.find(notices.getWindow().getDecorView(), "提醒我") != null, 10_000);
        List<String> texts = AppHost.visibleTexts(notices.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("星际农场") && texts.contains("提醒我"));

        AppHost.click(notices, "提醒我");
        // The toast is polled rather than read at once because the reminder is set by a server
        // call.
        CpaHost.waitFor(() -> "设置成功，请及时查看消息提醒".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("设置成功，请及时查看消息提醒", ShadowToast.getTextOfLatestToast());

        // A new visit shows the reminder the server keeps.
        Activity again = CpaHost.openRoute(NOTICES, Activity.class);
        CpaHost.waitFor(() -> AppHost.find(again.getWindow().getDecorView(), "已设置提醒") != null, 10_000);
        assertNotNull(AppHost.find(again.getWindow().getDecorView(), "已设置提醒"));
        AppHost.click(again, "已设置提醒");
        CpaHost.waitFor(() -> "取消设置".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals("取消设置", ShadowToast.getTextOfLatestToast());
        // After cancelling, the button text goes back to the unset label.
        assertNotNull(AppHost.find(again.getWindow().getDecorView(), "提醒我"));
    }
}
