/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATInterstitial. A load always succeeds; showing the loaded ad reports
 * its show and then its close. Every callback is posted to the main looper.
 */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.BaseFullScreenAd;

public class ATInterstitial extends BaseFullScreenAd<ATInterstitialListener> {

    public ATInterstitial(Context context, String placementId) {
    }

    @Override
    protected void onLoaded(ATInterstitialListener listener) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onShown(ATInterstitialListener listener, ATAdInfo adInfo) {
        listener.onInterstitialAdShow(adInfo);
        listener.onInterstitialAdClose(adInfo);
    }
}
