/*
 * Opens the activity center through route 55 and checks that two new cards show no participants.
 * It then taps one and checks, on screen and in the server's data, that the visit was counted
 * once.
 */
package com.io.active.activity;

import com.google.gson.JsonObject;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActCenterActivityTest {

    @Test
    public void route55ListsTheActivitiesAndATapCountsTheVisit() throws Exception {
        MainActivity main = UserHost.startFresh();

        ActCenterActivity page = UserHost.open(main, "lezhuan://jump?type=55", ActCenterActivity.class);
        List<String> texts = AppHost.visibleTexts(page.getWindow().getDecorView());
        // Two activity cards of this week, each marked new and with no visitor yet.
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "新活动"));
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "0人参与"));

        // After the tap, only one card should still carry the new ("新活动") mark.
        AppHost.click(page, "新活动");

        texts = AppHost.visibleTexts(page.getWindow().getDecorView());
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "新活动"));
        // Reads the server's own reply: the first details_list entry must now show is_visit "1"
        // and a join_user_num of "1".
        JsonObject first = UserHost.server("activity/index_top_activity").getAsJsonObject("data")
                .getAsJsonArray("details_list").get(0).getAsJsonObject();
        assertEquals("1", first.get("is_visit").getAsString());
        assertEquals("1", first.getAsJsonObject("user_list").get("join_user_num").getAsString());
    }
}
