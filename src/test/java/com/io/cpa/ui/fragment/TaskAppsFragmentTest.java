package com.io.cpa.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.adjust.prosperous.approximation.R;
import com.io.cpa.CpaHost;
import com.io.cpa.ui.activity.CpaAnswerActivity;
import com.io.cpa.ui.activity.CpaTaskListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        while (item.getTag() == null) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent nav = CpaHost.nextStarted("com.io.cpa.");
        assertNotNull(nav);
        Activity router = Robolectric.buildActivity(CpaHost.activityClass(nav), nav).setup().get();
        Intent task = CpaHost.nextStarted("com.io.cpa.");

        assertTrue(router.isFinishing());
        assertEquals(CpaAnswerActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("100002", task.getStringExtra("cpa_id"));
    }
}
