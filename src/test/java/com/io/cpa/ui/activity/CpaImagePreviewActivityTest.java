/*
 * Starts the screenshot preview with three image URLs served by the test backend and a start index
 * of 1. It checks the pager position and the page counter, and that an images extra of the wrong
 * type makes the screen finish with a toast.
 */
package com.io.cpa.ui.activity;

import android.content.Intent;

import com.io.cpa.CpaHost;
import com.io.index.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CpaImagePreviewActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.backend();
    }

    @Test
    public void showsThePickedScreenshotAndCountsAsTheUserSwipes() throws Exception {
        MainActivity main = AppHost.startApp();
        String base = AppHost.backend().baseUrl() + "/static/shot/";
        // The index is zero-based while the counter is one-based: index 1 shows as "2/3", and
        // moving to item 2 shows "3/3".
        CpaImagePreviewActivity.start(main, new ArrayList<>(Arrays.asList(base + "1.png", base + "2.png", base + "3.png")), 1);
        Intent intent = CpaHost.nextStarted("com.io.cpa.");
        CpaImagePreviewActivity preview = Robolectric.buildActivity(CpaImagePreviewActivity.class, intent).setup().get();
        AppHost.run(1500);

        assertEquals(1, preview.pager.getCurrentItem());
        assertTrue(AppHost.visibleTexts(preview.getWindow().getDecorView()).contains("2/3"));
        preview.pager.setCurrentItem(2);
        AppHost.run(500);
        assertTrue(AppHost.visibleTexts(preview.getWindow().getDecorView()).contains("3/3"));

        // A list that is no list closes the screen with a tip.
        intent.putExtra("images", "not a list");
        CpaImagePreviewActivity broken = Robolectric.buildActivity(CpaImagePreviewActivity.class, intent).setup().get();
        assertTrue(broken.isFinishing());
        assertEquals("多张图片路径格式不合法", ShadowToast.getTextOfLatestToast());
    }
}
