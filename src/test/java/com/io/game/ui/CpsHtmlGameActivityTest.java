/*
 * Opens a CPS game link through the type=49 route and checks the web view's URL and the shown
 * title.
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
public class CpsHtmlGameActivityTest {

    @Test
    public void cpsLinkOpensTheGameWithTheCpsParameters() throws Exception {
        MainActivity main = AppHost.startApp();
        String game = AppHost.backend().baseUrl() + "/static/h5/game.html?gid=200001";

        ActivityLauncher.openUri("lezhuan://jump?type=49&content={\"url\":\"" + game + "\",\"title\":\"神仙道\",\"label\":\"神仙道\"}");
        CpsHtmlGameActivity page = (CpsHtmlGameActivity) AppHost.follow(main, CpsHtmlGameActivity.class, 10_000);

        // The game URL already has a query (gid=200001), so the two CPS parameters are expected
        // joined with & at its end.
        assertEquals(game + "&sdw_sy=1&sdw_dl=1", page.webView.getUrl());
        assertTrue(AppHost.texts(page), AppHost.texts(page).contains("神仙道"));
    }
}
