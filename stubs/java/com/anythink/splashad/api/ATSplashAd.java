/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATSplashAd. A load always succeeds; showing the loaded ad puts nothing
 * in the container and reports its show and then its dismissal. Every callback is posted to the
 * main looper.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.BaseFullScreenAd;

public class ATSplashAd extends BaseFullScreenAd<ATSplashAdListener> {

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        setAdListener(listener);
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity);
    }

    @Override
    protected void onLoaded(ATSplashAdListener listener) {
        listener.onAdLoaded();
    }

    @Override
    protected void onShown(ATSplashAdListener listener, ATAdInfo adInfo) {
        listener.onAdShow(adInfo);
        listener.onAdDismiss(adInfo);
    }
}
