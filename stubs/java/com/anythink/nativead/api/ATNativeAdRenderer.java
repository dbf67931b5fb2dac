/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATNativeAdRenderer, implemented by the app to make and fill the view of
 * a native ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int layoutType);

    void renderAdView(View view, T ad);
}
