/*
 * Follows a cold start from SplashActivity, with permissions granted, to MainActivity within 90 s.
 * It then looks for the tab labels the backend serves: "首页", "我的" and "试玩".
 */
package com.io.splash.activity;

import android.app.Activity;

import com.io.index.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Calls AppHost.backend() once before the tests, so the backend exists before the splash
        // screen sends its first request.
        AppHost.backend();
    }

    @Test
    public void splashLogsInAndOpensTheMainPageWithTheServedTabs() throws Exception {
        AppHost.grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Activity reached = AppHost.follow(splash, MainActivity.class, 90_000);

        assertTrue(reached instanceof MainActivity);
        // Collects texts from the whole decor view. The list is also passed as the assertion
        // message, so a failure shows what was on screen.
        List<String> texts = AppHost.visibleTexts(reached.getWindow().getDecorView());
        // The bottom tabs and the home tab's task tags come from the stand-in's app config.
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("我的") && texts.contains("试玩"));
    }
}
