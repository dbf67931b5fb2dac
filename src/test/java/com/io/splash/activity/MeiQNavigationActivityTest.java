/*
 * Opens the type=48 route with source 1 from the main page. MeiQNavigationActivity must start a
 * chat activity carrying the current user id under chat.extra.USER_ID. It must also pass a
 * client-info map whose "用户入口" entry is "签到", and then finish itself.
 */
package com.io.splash.activity;

import android.content.Intent;

import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;

import app.core.user.manager.UserManager;
import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeiQNavigationActivityTest {

    @Test
    public void customerServiceLinkOpensTheChatWithTheUserAndItsEntry() throws Exception {
        MainActivity main = AppHost.startApp();

        ActivityLauncher.openUri("lezhuan://jump?type=48&content={\"source\":\"1\"}");
        MeiQNavigationActivity nav = (MeiQNavigationActivity) AppHost.follow(main, MeiQNavigationActivity.class, 10_000);
        // Two seconds on the test clock let the navigation screen start the chat before its
        // started activities are read.
        AppHost.run(2_000);

        Intent chat = Shadows.shadowOf(nav).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(UserManager.getInstance().getUserId(), chat.getStringExtra("chat.extra.USER_ID"));
        HashMap<?, ?> info = (HashMap<?, ?>) chat.getSerializableExtra("chat.extra.CLIENT_INFO");
        assertEquals("签到", info.get("用户入口"));
        assertTrue(nav.isFinishing());
    }
}
