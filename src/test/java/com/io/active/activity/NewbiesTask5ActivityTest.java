/*
 * Opens route 60 and checks the newbie game list with its done counter at (0/3). Tapping a game
 * must open CpaRuntimeActivity with show_success "1".
 */
package com.io.active.activity;

import com.io.cpa.ui.activity.CpaRuntimeActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewbiesTask5ActivityTest {

    @Test
    public void route60ListsTheNewbieGamesWithTheDoneCounterAndARowOpensItsTask() throws Exception {
        MainActivity main = UserHost.startFresh();
        NewbiesTask5Activity page = UserHost.open(main, "lezhuan://jump?type=60", NewbiesTask5Activity.class);
        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("新手专属任务") && texts.contains("(0/3)") && texts.contains("开心消消乐"));

        AppHost.click(page, "开心消消乐");

        CpaRuntimeActivity task = UserHost.next(page, CpaRuntimeActivity.class);
        assertNotNull(task);
        assertEquals("1", task.getIntent().getStringExtra("show_success"));
    }
}
