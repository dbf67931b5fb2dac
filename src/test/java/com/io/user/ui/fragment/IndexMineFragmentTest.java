package com.io.user.ui.fragment;

import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexMineFragmentTest {

    @Test
    public void mineTabShowsTheServersProfileAndBalances() throws Exception {
        MainActivity main = UserHost.startFresh();

        AppHost.click(main.tabItem, "我的");
        AppHost.run(2_000);

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains(UserHost.profile("nickname")));
        assertTrue(texts, texts.contains(UserHost.profile("money")));
        assertTrue(texts, texts.contains(UserHost.profile("coin")));
        assertTrue(texts, texts.contains("ID(邀请码)：" + UserHost.profile("invitation_code")));
        assertTrue(texts, texts.contains("设置"));
    }
}
