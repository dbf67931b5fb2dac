package com.io.index.ui.fragment;

import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexHomeFragmentTest {

    @Test
    public void homeTabShowsTheAssetCardAndTheRecommendedGames() throws Exception {
        MainActivity main = AppHost.startApp();
        AppHost.run(2_000);

        String texts = AppHost.texts(main);
        assertTrue(texts, texts.contains("我的余额(元)") && texts.contains("今日推荐") && texts.contains("赚钱榜"));
        assertTrue(texts, texts.contains("开心消消乐"));
    }
}
