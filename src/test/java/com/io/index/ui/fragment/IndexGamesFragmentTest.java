package com.io.index.ui.fragment;

import com.io.cpa.ui.fragment.TaskAppsFragment;
import com.io.game.ui.XWGameListActivity;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void route37ShowsTheGamesAndTheAppTasksPages() throws Exception {
        MainActivity main = AppHost.startApp();

        XWGameListActivity list = UserHost.open(main, "lezhuan://jump?type=37", XWGameListActivity.class);

        assertEquals(Arrays.asList("11", "12"), list.targetIds);
        assertTrue(list.mFragments.get(0) instanceof IndexGamesFragment && list.mFragments.get(1) instanceof TaskAppsFragment);
    }
}
