/*
 * Sets up a mix of taken and finished tasks on the test backend, then opens the route 19 list of
 * the user's tasks and checks both its tabs. The apps tab lists the taken CPA tasks with their
 * earnings and days left. The games tab lists the CPL game that was received.
 */
package com.io.cpa.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.io.cpa.CpaHost;
import com.io.user.UserHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpaPartakeActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void route19ListsTheAppTasksTheUserHasTaken() throws Exception {
        AppHost.startApp();
        // This task is taken through the UI, where closing its step guide registers it; the server
        // calls below take or finish the other tasks directly.
        CpaHost.openRoute("lezhuan://jump?type=30&content={\"cpa_id\":\"100003\",\"task_id\":\"5003\",\"cpa_type\":\"answer_confirm\"}",
                CpaScreenshotActivity.class);
        CpaHost.closeStepGuide("100003");
        UserHost.server("cpl/receive", "cpl_id", "300001");
        UserHost.server("user/receive", "cpa_id", "100001");
        UserHost.server("user/receive", "cpa_id", "100002");
        // Completes task 100002 with an answer, which gives the finished row showing an amount
        // earned.
        UserHost.server("user/complete", "adid", "100002", "answer", "开始");

        CpaPartakeActivity mine = (CpaPartakeActivity) CpaHost.openRoute("lezhuan://jump?type=19", CpaPartakeActivity.class);
        ViewPager pager = AppHost.find(mine.getWindow().getDecorView(), ViewPager.class);
        // The tab order is not assumed: the page whose fragment is the activity's appsFragment is
        // found by scanning the adapter, then selected.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i) == mine.appsFragment) {
                pager.setCurrentItem(i);
            }
        }
        CpaHost.waitFor(() -> AppHost.visibleTexts(mine.appsFragment.getView()).contains("跑酷达人"), 10_000);

        List<String> texts = AppHost.visibleTexts(mine.appsFragment.getView());
        assertTrue(texts.toString(), texts.contains("跑酷达人") && texts.contains("去完成0.80元"));
        // A task the user never took must not be listed.
        assertTrue(texts.toString(), !texts.contains("小球快跑"));
        // Paid so far and the days left of the reward plan: taken, taken with a two-day plan, finished.
        assertTrue(texts.toString(), texts.contains("已赚0.00元 剩余0天") && texts.contains("已赚0.00元 剩余2天")
                && texts.contains("已赚0.50元 剩余0天"));

        // The games tab lists the CPL game the user took.
        pager.setCurrentItem(0);
        View games = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        CpaHost.waitFor(() -> AppHost.visibleTexts(games).contains("传奇冒险"), 10_000);
        assertTrue(AppHost.visibleTexts(games).toString(), AppHost.visibleTexts(games).contains("传奇冒险"));
    }
}
