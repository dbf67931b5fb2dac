/*
 * Drives the app's deep links through ActivityLauncher.openUri and checks where they land, using
 * Robolectric's record of started activities. The started intent is only recorded, not delivered.
 * Each test therefore hands it to the running MainActivity through onNewIntent, then lets the app
 * run before it checks the page, the dialog or the extras.
 */
package com.io.index.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.adjust.prosperous.approximation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.RedPacketDialog;
import app.route.ActivityLauncher;
import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Takes the next recorded activity start off Robolectric's queue and returns null when none is
     * left. Each call consumes one intent, so the calls must follow the order of the openUri
     * calls.
     */
    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void navigationLinksSwitchTabsAndUnknownTypesFallBackToTheMainPage() throws Exception {
        MainActivity main = AppHost.startApp();

        // The content is the percent-encoded form of {"index":"3"}, which is why page 3 is
        // expected once the intent is delivered.
        ActivityLauncher.openUri("lezhuan://navigation?type=1&content=%7B%22index%22%3A%223%22%7D");
        Intent navigation = nextStarted();
        assertEquals(MainActivity.class.getName(), navigation.getComponent().getClassName());
        assertEquals("navigation", navigation.getStringExtra("intent"));
        main.onNewIntent(navigation);
        AppHost.run(500);
        assertEquals(3, main.viewPager.getCurrentItem());

        // Type 4 is not routed to a page of its own, so the link falls back to MainActivity with
        // CLEAR_TOP and still carries the id from its JSON content as an extra.
        ActivityLauncher.openUri("lezhuan://jump?type=4&content={\"id\":\"7\"}");
        Intent fallback = nextStarted();
        assertEquals(MainActivity.class.getName(), fallback.getComponent().getClassName());
        assertTrue((fallback.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("7", fallback.getStringExtra("id"));
    }

    @Test
    public void theHomeDialogLinkOpensThePopupWithItsImageAndItsCloseIconClosesIt() throws Exception {
        MainActivity main = AppHost.startApp();

        ActivityLauncher.openUri("lezhuan://navigation?type=1&content={\"parext_show_home_dialog\":\"1\"}");
        main.onNewIntent(nextStarted());
        AppHost.run(1_000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(popup), popup instanceof RedPacketDialog && popup.isShowing());
        ImageView image = popup.findViewById(R.id.icon_hongbao_bg);
        // The layout's own drawable is a shape: a bitmap here is the image_max picture loaded.
        assertTrue(String.valueOf(image.getDrawable()), image.isShown() && image.getDrawable() instanceof BitmapDrawable);

        popup.findViewById(R.id.icon_hongbao_close).performClick();
        AppHost.run(1_500);
        assertFalse(popup.isShowing());
    }
}
