/*
 * Reads display metrics from the application resources on each call, so values follow the current
 * configuration; the status bar height comes from the platform dimen resource.
 */
package com.io.util;

import android.content.Context;
import android.util.DisplayMetrics;

import app.core.AppContext;

/**
 * Screen size and dp/px conversion.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getApplication().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenWidthDp() {
        return metrics().widthPixels / metrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such resource.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
