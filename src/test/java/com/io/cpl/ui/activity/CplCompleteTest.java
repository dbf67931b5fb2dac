/*
 * Opens the finished-tasks page straight from an intent after the app has started and checks that
 * its task group holds a single CplFinishTaskView with a money view.
 */
package com.io.cpl.ui.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import com.adjust.prosperous.approximation.R;
import com.io.cpl.view.CplFinishTaskView;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CplCompleteTest {

    /** Nothing in the app starts this page, so it is opened by its class after the start. */
    @Test
    public void thePageShowsOneFinishedTaskCard() throws Exception {
        MainActivity main = AppHost.startApp();
        // setup() runs the activity through create, start and resume, so the task group is filled
        // before it is read.
        CplCompleteActivity page = Robolectric.buildActivity(CplCompleteActivity.class,
                new Intent(main, CplCompleteActivity.class)).setup().get();

        LinearLayout group = page.findViewById(R.id.task_group);
        assertEquals(1, group.getChildCount());
        assertTrue(group.getChildAt(0) instanceof CplFinishTaskView);
        assertTrue(group.getChildAt(0).findViewById(R.id.view_money) != null);
    }
}
