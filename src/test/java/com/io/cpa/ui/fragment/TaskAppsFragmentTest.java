/*
 * Opens the CPA task list by route, checks the default tab and the header row, then taps an answer
 * task and follows the router activity it starts to the answer screen. It then completes that task
 * on the server directly and checks that a fresh list shows a finished dialog for the same row and
 * starts nothing.
 */
package com.io.cpa.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.CpaHost;
import com.io.cpa.ui.activity.CpaAnswerActivity;
import com.io.cpa.ui.activity.CpaTaskListActivity;
import com.io.user.UserHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskAppsFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void listsTheAppTasksAndOpensATappedOne() throws Exception {
        AppHost.startApp();
        Activity list = CpaHost.openRoute("lezhuan://jump?type=34", CpaTaskListActivity.class);
        CpaHost.waitFor(() -> AppHost.find(list.getWindow().getDecorView(), "跑酷达人") != null, 10_000);

        View root = list.getWindow().getDecorView();
        List<String> texts = AppHost.visibleTexts(root);
        // The default "全部" tab lists every app task; the header row shows the recommended ones.
        assertTrue(texts.toString(), texts.contains("全部") && texts.contains("开心消消乐") && texts.contains("答题赢现金")
                && texts.contains("跑酷达人"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.header_recycler_view).getVisibility());

        View item = AppHost.find(root.findViewById(R.id.recycler_view), "答题赢现金");
        // A width above 50 shows the row was laid out, so the click below acts on a measured view.
        assertTrue(String.valueOf(item.getWidth()), item.getWidth() > 50);
        // The text view found sits inside the row; the loop climbs to the first ancestor with a
        // tag, and that is the view clicked.
        while (item.getTag() == null) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent nav = CpaHost.nextStarted("com.io.cpa.");
        assertNotNull(nav);
        // Robolectric does not run started activities, so the router is built from its intent; its
        // setup starts the task screen and finishes itself.
        Activity router = Robolectric.buildActivity(CpaHost.activityClass(nav), nav).setup().get();
        Intent task = CpaHost.nextStarted("com.io.cpa.");

        assertTrue(router.isFinishing());
        assertEquals(CpaAnswerActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("100002", task.getStringExtra("cpa_id"));

        // Once done, the task's row is checked with the server, which says so, instead of reopening it.
        UserHost.server("user/receive", "cpa_id", "100002");
        // Both server calls use the same cpa_id 100002 that the tap opened, so the next list sees
        // that task as done.
        UserHost.server("user/check_answer", "cpa_id", "100002", "answer", "开始");
        Activity again = CpaHost.openRoute("lezhuan://jump?type=34", CpaTaskListActivity.class);
        CpaHost.waitFor(() -> AppHost.find(again.getWindow().getDecorView(), "答题赢现金") != null, 10_000);
        View done = AppHost.find(again.getWindow().getDecorView().findViewById(R.id.recycler_view), "答题赢现金");
        while (done.getTag() == null) {
            done = (View) done.getParent();
        }
        done.performClick();
        CpaHost.waitFor(() -> AppHost.find(CpaHost.dialogView(), "该任务已经完成") != null, 10_000);
        assertNotNull(AppHost.find(CpaHost.dialogView(), "该任务已经完成"));
        // Null here means the tap on the finished task started no activity, only the dialog.
        assertNull(CpaHost.nextStarted("com.io.cpa."));
    }
}
