/*
 * Turns on the backend's majia flag and expects the splash screen to lead to FullGameActivity with
 * its web view on getGameUrl(). A show_reward_video call through the JavaScript bridge must open
 * VideoRewardActivity. After five seconds the web view's last load must be
 * javascript:continue_game(). The flag is switched off in finally so other tests take the normal
 * path.
 */
package com.io.splash.activity;

import android.app.Activity;

import com.io.ad.ui.VideoRewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FullGameActivityTest {

    @Test
    public void majiaUserIsSentToTheFullScreenGameWhoseRewardVideoResumesIt() throws Exception {
        AppHost.backend().state().setMajia(true);
        try {
            AppHost.grantPermissions();
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Activity reached = AppHost.follow(splash, FullGameActivity.class, 30_000);

            assertTrue(String.valueOf(reached), reached instanceof FullGameActivity);
            FullGameActivity game = (FullGameActivity) reached;
            assertEquals(game.getGameUrl(), game.webView.getUrl());

            // JsBridge is an inner class, so it is created through the game instance it reports
            // to.
            game.new JsBridge().setJsContent("show_reward_video", "");
            assertTrue(AppHost.follow(game, VideoRewardActivity.class, 10_000) instanceof VideoRewardActivity);
            AppHost.run(5_000);
            assertEquals("javascript:continue_game()", Shadows.shadowOf(game.webView).getLastLoadedUrl());
        } finally {
            AppHost.backend().state().setMajia(false);
        }
    }
}
