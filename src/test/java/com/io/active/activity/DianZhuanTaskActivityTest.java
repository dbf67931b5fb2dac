/*
 * Opens route 12 and checks that the page shows the cumulative earnings label and the current
 * game's name. It then taps "换一个" and checks that a different game is shown.
 */
package com.io.active.activity;

import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DianZhuanTaskActivityTest {

    @Test
    public void route12ShowsAGameToPlayAndRefreshMovesToTheNext() throws Exception {
        MainActivity main = UserHost.startFresh();

        DianZhuanTaskActivity page = UserHost.open(main, "lezhuan://jump?type=12", DianZhuanTaskActivity.class);
        String first = page.gameInfo.getAdname();
        String texts = AppHost.texts(page);
        assertTrue(texts, texts.contains("累计收益") && texts.contains(first));

        AppHost.click(page, "换一个");

        texts = AppHost.texts(page);
        // Both conditions are needed: gameInfo must have changed, and the screen must show the new
        // name.
        assertTrue(texts, !first.equals(page.gameInfo.getAdname()) && texts.contains(page.gameInfo.getAdname()));
    }
}
