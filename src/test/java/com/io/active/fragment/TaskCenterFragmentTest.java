/*
 * Drives the main screen's task tab on a fresh user. The openTaskTab helper starts the app, taps
 * the tab and waits for the task list. The tests then read the shown tasks, open the sign-in
 * screen from its task, and check that a browse task pays its coins only once.
 */
package com.io.active.fragment;

import com.io.gold.ui.activity.GoldRewardActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;
import com.io.user.ui.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterFragmentTest {

    /**
     * The 1.5 s run after the tab tap lets the task list arrive before any test reads it.
     */
    private static MainActivity openTaskTab() throws Exception {
        MainActivity main = UserHost.startFresh();
        AppHost.click(main.tabItem, "任务");
        AppHost.run(1_500);
        return main;
    }

    @Test
    public void theTaskTabShowsTheTaskGroups() throws Exception {
        MainActivity main = openTaskTab();

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains("每日签到") && texts.contains("看视频领金币") && texts.contains("试玩一款应用"));
        // The daily tasks are task cells (with their progress) under a section title.
        assertTrue(texts, texts.contains("每日任务") && texts.contains("去观看（0/3）"));

        AppHost.click(main, "去签到（0/1）");
        assertNotNull(UserHost.next(main, SignActivity.class));
    }

    @Test
    public void aDoneTaskPaysItsCoinsOnceAndAClaimAfterThatIsRefused() throws Exception {
        MainActivity main = openTaskTab();
        // The starting coin count is read from the profile, so the +30 checks hold whatever
        // balance the fresh user starts with.
        long before = Long.parseLong(UserHost.profile("coin"));
        assertFalse(AppHost.texts(main), AppHost.texts(main).contains("领取"));

        // The browse task opens its page and reports the visit, which makes it claimable.
        AppHost.click(main, "浏览活动页");
        AppHost.run(1_500);
        AppHost.click(main, "领取");

        assertNotNull(UserHost.next(main, GoldRewardActivity.class));
        assertEquals(before + 30, Long.parseLong(UserHost.profile("coin")));
        assertFalse(AppHost.texts(main), AppHost.texts(main).contains("领取"));
        // A second claim of task 21, sent straight to the server, is answered with the
        // already-claimed message, and the balance after it still holds only the one +30.
        assertEquals("奖励已领取", UserHost.server("task/receive_reward", "task_id", "21").get("msg").getAsString());
        assertEquals(before + 30, Long.parseLong(UserHost.profile("coin")));
    }
}
