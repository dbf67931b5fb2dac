/*
 * Opens a game link through the type=3 route and checks that the game page shows the link's title
 * and loads its URL.
 */
package com.io.game.ui;

import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XWGameWebActivityTest {

    @Test
    public void gameLinkOpensTheGamePageWithItsTitleAndPage() throws Exception {
        MainActivity main = AppHost.startApp();
        String page = AppHost.backend().baseUrl() + "/static/game.html";

        ActivityLauncher.openUri("lezhuan://jump?type=3&content={\"title\":\"开心消消乐\",\"url\":\"" + page + "\"}");
        XWGameWebActivity game = (XWGameWebActivity) AppHost.follow(main, XWGameWebActivity.class, 10_000);

        assertTrue(AppHost.texts(game), AppHost.texts(game).contains("开心消消乐"));
        // The URL is compared whole, so any parameter added to it would fail the test.
        assertEquals(page, game.webView.getUrl());
    }
}
