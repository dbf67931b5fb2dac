/*
 * Runs a game search end to end. From the games tab it opens the search page, submits a query with
 * the Enter key, checks that the results are narrowed to the query and checks that the query is
 * kept in the history list.
 */
package com.io.index.ui.activity;

import android.view.KeyEvent;
import android.widget.EditText;

import com.adjust.prosperous.approximation.R;
import com.io.index.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameSearchActivityTest {

    @Test
    public void searchFromTheGamesTabFindsTheMatchingGame() throws Exception {
        MainActivity main = AppHost.startApp();
        // The search button is reached from the games tab, so the tab is selected before the
        // click.
        AppHost.click(main.tabItem, "游戏");
        main.findViewById(R.id.btn_search).performClick();
        GameSearchActivity search = (GameSearchActivity) AppHost.follow(main, GameSearchActivity.class, 10_000);

        EditText input = search.findViewById(R.id.et_input);
        input.setText("消消乐");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHost.run(2_000);

        String results = AppHost.visibleTexts(search.findViewById(R.id.recyler_view)).toString();
        assertTrue(results, results.contains("开心消消乐"));
        // The second game is listed on the games tab, so its absence here shows the query narrowed
        // the results.
        assertFalse(results, results.contains("答题赢现金"));
        String history = AppHost.visibleTexts(search.findViewById(R.id.ll_hirstory)).toString();
        assertTrue(history, history.contains("消消乐"));
    }
}
