package com.io.index.ui.fragment;

import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexGamesFragmentTest {

    @Test
    public void gamesTabListsTheServersGames() throws Exception {
        MainActivity main = AppHost.startApp();

        AppHost.click(main.tabItem, "游戏");
        AppHost.run(2_000);

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains("开心消消乐") && texts.contains("答题赢现金"));
    }
}
