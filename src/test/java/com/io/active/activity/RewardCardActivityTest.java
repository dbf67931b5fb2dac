/*
 * Opens the reward-card page through the route 13 link on a fresh user. It checks that the card
 * shows its state, its kind and its amount, and that tapping its use button starts MainActivity
 * with the navigation extra.
 */
package com.io.active.activity;

import android.content.Intent;

import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardCardActivityTest {

    @Test
    public void route13ShowsTheUsersCardAndUsingItOpensItsTasks() throws Exception {
        MainActivity main = UserHost.startFresh();
        RewardCardActivity page = UserHost.open(main, "lezhuan://jump?type=13", RewardCardActivity.class);
        String texts = AppHost.texts(page);
        // All three texts must appear in one joined string; passing that string as the message
        // prints the whole page text when the check fails.
        assertTrue(texts, texts.contains("可使用") && texts.contains("游戏加成") && texts.contains("¥0.50"));

        AppHost.click(page, "去使用");

        // The card's link goes to the main page's try-out tab.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("navigation", next.getStringExtra("intent"));
    }
}
