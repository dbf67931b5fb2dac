/*
 * Checks that route 6 opens the ranking page with the configured week title and the ranked users,
 * when given a config whose JSON sits as a string inside the content JSON.
 */
package com.io.active.activity;

import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopActActivityTest {

    @Test
    public void route6ShowsTheWeekRankingOfTheConfiguredActivity() throws Exception {
        MainActivity main = UserHost.startFresh();

        // The config value is itself JSON and is escaped twice: once for Java and once for being a
        // string within the outer JSON.
        TopActActivity page = UserHost.open(main,
                "lezhuan://jump?type=6&content={\"config\":\"{\\\"week_title\\\":\\\"周榜\\\",\\\"week_activity\\\":\\\"7001\\\"}\"}",
                TopActActivity.class);
        // Gives the ranking request 1.5 s of app time before the rows are read.
        AppHost.run(1_500);

        List<String> texts = AppHost.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("周榜") && texts.contains("阿杰") && texts.contains("小橙"));
        // Only the user's own row, which the page puts on top, is marked as theirs.
        assertEquals(texts.toString(), 1, texts.stream().filter(t -> t.endsWith("(我)")).count());
    }
}
